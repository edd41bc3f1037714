/*
 * Pie chart whose renderer and series are built once in the constructor. drawView embeds the chart
 * as a View, and execute returns an Intent that shows it with the title; both reuse the same
 * series and renderer.
 */
package cn.org.garrorel.common.chart;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/*
 * 饼形图
 */
public class PieChart extends AbsChart {
	String[] label = null;
	String title = null;
	double[] values = null;
	int[] colors = null;
	CategorySeries categorySeries = null;
	private DefaultRenderer renderer = null;

	public PieChart(String title, String[] label, double[] values, int[] colors) {
		this.title = title;
		renderer = buildCategoryRenderer(colors);
		// Replaces the label size of 15 set in buildCategoryRenderer with 14 for this pie.
		renderer.setLabelsTextSize(14);
		// The series title is also passed as the chart title in execute.
		categorySeries = buildCategoryDataset(title, label, values);
	}

	@Override
	public View drawView(Context context) {
		return ChartFactory.getPieChartView(context, categorySeries, renderer);
	}

	@Override
	Intent execute(Context context) {
		return ChartFactory.getPieChartIntent(context, categorySeries,
				renderer, this.title);
	}

}
