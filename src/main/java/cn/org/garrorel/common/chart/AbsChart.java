/*
 * Base class for achartengine charts. buildCategoryRenderer makes one series renderer per color
 * with shared text sizes and margins, and buildCategoryDataset pairs labels with values.
 * Subclasses implement drawView for an embeddable view and execute for a chart Intent.
 */
package cn.org.garrorel.common.chart;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/*
 * 绘制图形的抽象类
 */
public abstract class AbsChart {
	
	/*
	 * 构造DefaultRenderer对象
	 */
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setMargins(new int[] { 20, 30, 15, 0 });
		// Adds one renderer per color, in order, so colors are matched to data points by position.
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/*
	 * 构造CategorySeries数据系列
	 */
	protected CategorySeries buildCategoryDataset(String title,
			String[] label, double[] values) {
		CategorySeries series = new CategorySeries(title);
		int k = 0;
		// label is read by the value's position, so it needs at least values.length entries. Extra
		// labels are ignored, and an empty values array gives an empty series.
		for (double value : values) {
			series.add(label[k], value);
			k++;
		}
		return series;
	}

	/**
	 * Package-private, so only subclasses in this package can implement it.
	 */
	abstract Intent execute(Context context);
	
	public abstract View drawView(Context context);
}
