/*
 * Entry screen for a bus route search: the query button reads the route name, alerts and refocuses
 * the field when it is empty, and otherwise opens BusQueryResult with the name under the routeName
 * extra, which BusQueryResult reads back through ROUTE_NAME_KEY.
 */
package cn.org.garrorel.xxt.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.utils.AlertUtils;

/**
 * 
 * Description: Bus Query Class
 */
public class BusQuery extends AbsActivityWithTitle {
	/**
	 * RoadName EditText
	 */
	EditText busPathET;
	/**
	 * Search
	 */
	Button busQueryBtn;

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (R.id.busQueryButton == v.getId()) {
				String routeName = busPathET.getText().toString();
				if (null == routeName || routeName.equals("")) {
					AlertUtils.alert("请输入公交路线名称！", BusQuery.this);
					busPathET.requestFocus();
				} else {
					Intent intent = new Intent();
					intent.setClass(BusQuery.this, BusQueryResult.class);
					intent.putExtra("routeName", routeName);
					// Started for a result with request code 0, so BusQueryResult's exit
					// confirmation can hand back RESULT_CANCELED with an ExitFlag extra.
					startActivityForResult(intent, 0);
				}
			}
		}
	};

	@Override
	void prepareAll(Bundle savedInstanceState) {
		setContentView(R.layout.bus_query);
		initElement();
	}

	private void initElement() {
		busPathET = (EditText) findViewById(R.id.busPathEditText);
		busQueryBtn = (Button) findViewById(R.id.busQueryButton);
		busQueryBtn.setOnClickListener(listener);
	}
}
