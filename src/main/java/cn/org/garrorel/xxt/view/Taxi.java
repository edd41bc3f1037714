/*
 * Taxi screen whose only wired control, taxiImageButton1, opens TaxiQuery.
 */
package cn.org.garrorel.xxt.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.org.garrorel.xxt.R;

public class Taxi extends AbsActivityWithTitle {
	Button taxiQuery;
	
	@Override
	void prepareAll(Bundle savedInstanceState) {
		setContentView(R.layout.taxi);
		initElement();
	}
	
	private void initElement(){
		// The view with this id is cast to Button and given the listener, which checks the same id
		// before starting TaxiQuery.
		taxiQuery = (Button)findViewById(R.id.taxiImageButton1);
		taxiQuery.setOnClickListener(listener);
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(R.id.taxiImageButton1==v.getId()){
				final Intent intent = new Intent();
				intent.setClass(Taxi.this, TaxiQuery.class);
				startActivityForResult(intent, 0);
			}
		}
	};
}
