// Stand-in for the outside AChartEngine library, written for this project (no registry serves it).
// The colour of one pie slice; used by common/chart/AbsChart.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
	private int color = Color.BLUE;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
