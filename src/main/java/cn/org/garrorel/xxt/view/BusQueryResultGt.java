/*
 * Displays the bus_query_result_gt layout as a full screen; the base class requires that layout to
 * contain backButton.
 */
package cn.org.garrorel.xxt.view;

import android.os.Bundle;

import cn.org.garrorel.xxt.R;

/**
 * 
 * Description: BusQueryResultGt
 */
public class BusQueryResultGt extends AbsActivityWithTitle {

	@Override
	void prepareAll(Bundle savedInstanceState) {
		setContentView(R.layout.bus_query_result_gt);
	}

}
