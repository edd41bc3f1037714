// Stand-in for the outside AChartEngine library, written for this project (no registry serves it).
// Builds the pie chart of common/chart/PieChart (shown by xxt/view/TaxiQueryEn).
package org.achartengine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

	public static View getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
		// AChartEngine returns a GraphicalView here, while this stub returns a plain View that
		// only draws the pie.
		return new PieView(context, series, renderer);
	}

	// Only carries the title; nothing in the app starts it.
	public static Intent getPieChartIntent(Context context, CategorySeries series,
			DefaultRenderer renderer, String title) {
		// AChartEngine's intent targets its own chart activity and carries the chart. This one
		// names no component, so it cannot start anything.
		Intent intent = new Intent();
		intent.putExtra("title", title);
		return intent;
	}

	// One slice per value, starting at 3 o'clock and going clockwise, each with its label outside.
	// Slice k takes the colour of series renderer k, wrapping round when there are fewer renderers.
	private static class PieView extends View {
		private final CategorySeries series;
		private final DefaultRenderer renderer;
		private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		PieView(Context context, CategorySeries series, DefaultRenderer renderer) {
			super(context);
			this.series = series;
			this.renderer = renderer;
			labelPaint.setColor(Color.GRAY);
			labelPaint.setTextSize(renderer.getLabelsTextSize());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			double total = 0;
			for (int k = 0; k < series.getItemCount(); k++) {
				total += series.getValue(k);
			}
			int colors = renderer.getSeriesRendererCount();
			if (total <= 0 || colors == 0) {
				return;
			}
			int[] m = renderer.getMargins();
			float left = m[1], top = m[0], right = getWidth() - m[3], bottom = getHeight() - m[2];
			float radius = Math.min(right - left, bottom - top) * 0.3f;
			if (radius <= 0) {
				return;
			}
			float cx = (left + right) / 2, cy = (top + bottom) / 2;
			RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
			float textSize = renderer.getLabelsTextSize();
			float start = 0;
			for (int k = 0; k < series.getItemCount(); k++) {
				float sweep = (float) (series.getValue(k) / total * 360);
				slicePaint.setColor(renderer.getSeriesRendererAt(k % colors).getColor());
				canvas.drawArc(oval, start, sweep, true, slicePaint);
				double middle = Math.toRadians(start + sweep / 2);
				float x = cx + (float) Math.cos(middle) * (radius + textSize);
				float y = cy + (float) Math.sin(middle) * (radius + textSize);
				labelPaint.setTextAlign(x < cx ? Paint.Align.RIGHT : Paint.Align.LEFT);
				canvas.drawText(series.getCategory(k), x, y + textSize / 3, labelPaint);
				start += sweep;
			}
		}
	}
}
