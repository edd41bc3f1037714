/*
 * Shows the traffic menu screen and wires its bus query button. A click opens BusQueryResult with
 * request code 0.
 */
package cn.org.garrorel.xxt.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.org.garrorel.xxt.R;

/**
 * 公交交通查询
 */
public class Traffic  extends AbsActivityWithTitle{
	
	Button busQuery;
	Button taxiQuery;
	
	@Override
	void prepareAll(Bundle savedInstanceState) {
		setContentView(R.layout.traffic);
		initElement();
	}

	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			// 首页查询
			if (R.id.busQueryButton1 == v.getId()) {
				Intent intent = new Intent();
				intent.setClass(Traffic.this, BusQueryResult.class);
				Traffic.this.startActivityForResult(intent, 0);
			}
		}
	};

	private void initElement() {		
		busQuery = (Button) findViewById(R.id.busQueryButton1);
		busQuery.setOnClickListener(listener);				
	}
		
}
