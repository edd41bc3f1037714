// Stand-in for the outside AChartEngine library, written for this project (no registry serves it).
// Text size, margins and slice colours of a pie; used by common/chart/AbsChart and PieChart.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
	private float labelsTextSize = 10;
	private int[] margins = { 0, 0, 0, 0 };
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	// The stand-in chart draws no legend, so the size is accepted and not used.
	public void setLegendTextSize(float size) {
	}

	// Margins in pixels: top, left, bottom, right.
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public int[] getMargins() {
		return margins;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}
}
