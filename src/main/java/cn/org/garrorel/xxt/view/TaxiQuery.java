/*
 * Taxi card-swipe query screen with two tabs, enterprise and personal records, each hosting its
 * own activity. tabStyle redraws every tab indicator and marks the selected one. It runs once
 * after the tabs are added and again on each tab change.
 */
package cn.org.garrorel.xxt.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.org.garrorel.xxt.R;

public class TaxiQuery extends AbsTabActivityWithTitle {

	TabWidget tabWidget;
	TabHost tabHost;

	@Override
	void prepareAll(Bundle savedInstanceState) {
		setContentView(R.layout.taxi_query);
		initElement();
	}

	private void initElement() {
		tabHost = getTabHost();
		tabWidget = tabHost.getTabWidget();
		
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("enterprise")
                .setIndicator("企业刷卡情况")  
                .setContent(new Intent(TaxiQuery.this, TaxiQueryEn.class)); 
		tabHost.addTab(tabSpec);
		tabSpec = tabHost.newTabSpec("personal")
				.setIndicator("个人刷卡情况")
				.setContent(new Intent(this, TaxiQueryPersonal.class));
		tabHost.addTab(tabSpec);
		tabHost.setCurrentTab(0);
		// Called directly because setCurrentTab(0) ran before the change listener existed.
		tabStyle();
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {  
	        @Override  
	        public void onTabChanged(String tagString) {
	            tabStyle();  
	        }  
	    });  
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
	private void tabStyle(){
		for(int i=0; i<tabWidget.getChildCount(); i++){
            // Assumes each indicator is a RelativeLayout with its label as child 1, like the login
            // tabs in Main; the height is 40 pixels.
            RelativeLayout layout = (RelativeLayout)tabWidget.getChildAt(i);
            layout.getLayoutParams().height=40;
            TextView tv=(TextView) layout.getChildAt(1); 
            tv.setTextSize(20);
            tv.setTextColor(getResources().getColor(R.color.BLACK));   
            // Only the current tab gets hui_bg, e.g. after switching to tab 1, tab 0 gets hui_wbg.
            if(tabHost.getCurrentTab()==i){  
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.hui_bg));  
            }else{  
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.hui_wbg));
            }  
        }  
	}
}
