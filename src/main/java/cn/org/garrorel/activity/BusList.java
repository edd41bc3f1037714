/*
 * Shows the departures found by BusInfoOption as a hand-built table and opens the detail page for
 * a tapped line number. onCreate reads the search values and the BusInfo list from the starting
 * intent and shows the values in header text fields. loadData then adds one row of four TextViews
 * per record to a RelativeLayout, placed against the four header cells, and draws divider images
 * around them. Each first-column cell is mapped to its BusInfo in viewBusInfoMap, and busOnClick
 * uses that map to start BusDetail inside the parent ActivityGroup's scroll view.
 */
package cn.org.garrorel.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.model.BusInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  功能描述：汽车班次列表
 */
public class BusList extends Activity{
	  ArrayList<BusInfo> infoList;
	  private int  mYear;
	    private int  mMonth;
	    private int  mDay;
	private String startCity;
	private String endCity;
	private String strDate;
	/**
	 * Keys are the first-column cells created in loadData; busOnClick looks up the clicked view
	 * here to get its record.
	 */
	Map<View, BusInfo> viewBusInfoMap = new HashMap<View, BusInfo>();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.bus_list);
        Intent intent = this.getIntent() ;
        // The keys match those set in BusInfoOption.turnActivity, so the starting intent must
        // carry them.
        Bundle bundle =intent.getExtras() ;      
        mYear = bundle.getInt("Year");
        mMonth = bundle.getInt("Month");
        mDay = bundle.getInt("Day");
        this.startCity = bundle.getString("StartCity");
        this.endCity = bundle.getString("EndCity");
        this.strDate = bundle.getString("Date");
        infoList = intent.getParcelableArrayListExtra("InfoList");
    	TextView startCityView = (TextView)this.findViewById(R.id.txtStartCity);
        startCityView.setText(this.startCity);
        TextView endCityView = (TextView)this.findViewById(R.id.txtEndCity);
        endCityView.setText(this.endCity);
        TextView dateView = (TextView)this.findViewById(R.id.txtDate);
        dateView.setText(this.strDate);
        loadData(); 
    }
	
	 private void loadData(){
			// 定义列数组
			int[] columnWidth = {56, 100, 84, 66};
			// Column widths are pixels: 56+100+84+66 gives a tableWidth of 306. The table height
			// allows 30 per record plus 40 for the header, so 3 records give 130, and the vertical
			// lines take this height.
			int rowHeight = 30;
			int rowCount = infoList.size();
			int columnCount = 4;
			int tableHeight = rowCount*rowHeight+40;
			int tableWidth = 0;
			int fontSize = 13;
			for(int i=0; i<columnWidth.length; i++){
				tableWidth += columnWidth[i];
			}
			// 定义存储列ID的数组
			int[] columnId = new int[columnCount];
			// 定义存储每行最后一个TextView ID的数组
			int[] rowLastCellId = new int[rowCount];
			// 用LayoutParams设置元素的位置
	       columnId[0] = ((TextView) this.findViewById(R.id.txtTableHeaderColumn1)).getId();
	       columnId[1] = ((TextView) this.findViewById(R.id.txtTableHeaderColumn2)).getId();
	       columnId[2] = ((TextView) this.findViewById(R.id.txtTableHeaderColumn3)).getId();
			columnId[3] = ((TextView) this.findViewById(R.id.txtTableHeaderColumn4)).getId();
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relaLayout);
			//动态加入表格(排除表头的TextView) 
			TextView tv = null;
			TextView rowFirstTextView = null;
			// Cell ids start at 1000 and rise by one per cell, row by row: with two records, row 0
			// gets 1000-1003 and row 1 gets 1004-1007, so rowLastCellId is {1003, 1007}.
			int idCount = 999;
			tv = (TextView) this.findViewById(R.id.txtTableHeaderColumn1);
			// The first row goes below the first header cell; after each row this becomes that
			// row's first cell.
			int tempRowTextViewId = tv.getId();
			for (int i = 0; i < rowCount; i++) {
				BusInfo model = infoList.get(i);
				for (int k = 0; k < columnCount; k++) {
					idCount++;
					tv = new TextView(this);
					tv.setGravity(Gravity.CENTER_VERTICAL);
					switch(k){
					case 0:
						// Only first-column cells are clickable and mapped to their records; the
						// line number is shown underlined through Html.fromHtml.
						viewBusInfoMap.put(tv, model);
						tv.setText(Html.fromHtml("<u> "+model.getLineNum()+"</u>"));
						tv.setId(idCount);
						tv.setTextSize(fontSize);
						tv.setGravity(Gravity.CENTER);
						tv.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								busOnClick(v);	
							}
						});
						break;
					case 1:
						tv.setText(" "+model.getStartStation());
						tv.setId(idCount);
						tv.setTextSize(fontSize);
						break;
					case 2:
						tv.setText(" "+model.getEndStation());
						tv.setId(idCount);
						tv.setTextSize(fontSize);
						break;
					case 3:
						tv.setText(" "+model.getLeaveTime());
						tv.setGravity(Gravity.CENTER);
						tv.setId(idCount);
						tv.setTextSize(fontSize);
						break;
					}
					
					tv.setTextColor(Color.BLACK);
					// 用LayoutParams实例绑定TextView
					LayoutParams textLp = new LayoutParams(
							columnWidth[k], rowHeight);
					// 每行的TextView都排在上一行第一个TextView的下面
					textLp.addRule(RelativeLayout.ALIGN_LEFT,
							columnId[k]);
					// Each cell lines up with its header column through ALIGN_LEFT and sits below
					// the previous row's first cell through BELOW.
					textLp.addRule(RelativeLayout.BELOW,
							tempRowTextViewId);
					
					textLp.setMargins(0, 0, 0, 0);
					relativeLayout.addView(tv, textLp);
					if (k == 0)
						rowFirstTextView = tv;
				}
				// After the inner loop, tv is the last cell of the row; all cells in a row share a
				// top edge, so the row lines still line up.
				rowLastCellId[i] = tv.getId();
				tempRowTextViewId = rowFirstTextView.getId();
			}

			// 添加分列竖线，列个数为columnCount + 1，末尾还有一个右侧框线
			for (int i = 0; i < columnCount; i++) {
				ImageView rowLine = new ImageView(this);
				rowLine.setImageResource(R.drawable.spliterline);
				rowLine.setScaleType(ScaleType.FIT_XY);
				LayoutParams lp = new LayoutParams(1, tableHeight);
				lp.addRule(RelativeLayout.ALIGN_LEFT, columnId[i]);
				lp.addRule(RelativeLayout.ALIGN_TOP, columnId[i]);
				relativeLayout.addView(rowLine, lp);
			}
			// 右侧框线
			ImageView rowLine = new ImageView(this);
			rowLine.setImageResource(R.drawable.spliterline);
			rowLine.setScaleType(ScaleType.FIT_XY);
			LayoutParams lp = new LayoutParams(1, tableHeight);
			// The right border sits on the right edge of the last header column and starts at the
			// top of the first.
			lp.addRule(RelativeLayout.ALIGN_RIGHT, columnId[columnId.length - 1]);
			lp.addRule(RelativeLayout.ALIGN_TOP, columnId[0]);
			relativeLayout.addView(rowLine, lp);

			// 添加每一个记录的分隔横线
			for (int i = 0; i < rowCount; i++) {
				// Each line sits at the top of a data row's last cell, so the lines run between
				// the header and row 0 and between each pair of rows; with the top and bottom
				// lines this makes rowCount + 2 horizontal lines of tableWidth.
				rowLine = new ImageView(this);
				rowLine.setImageResource(R.drawable.spliterline);
				rowLine.setScaleType(ScaleType.FIT_XY);
				lp = new LayoutParams(tableWidth, 1);
				lp.addRule(RelativeLayout.ALIGN_LEFT, columnId[0]);
				if (i == 0) {
					lp.addRule(RelativeLayout.ALIGN_TOP, rowLastCellId[i]);
				} else {
					lp.addRule(RelativeLayout.ALIGN_TOP, rowLastCellId[i]);
				}
				relativeLayout.addView(rowLine, lp);
			}
			// 最上的横线
	        ImageView topLining = new ImageView(this);   
	        topLining.setImageResource(R.drawable.spliterline);
	        topLining.setScaleType(ScaleType.FIT_XY);
	        LayoutParams topLp = new LayoutParams(tableWidth, 1);
	        topLp.addRule(RelativeLayout.ALIGN_LEFT,  columnId[0]);
	        // Top edge of the header.
	        topLp.addRule(RelativeLayout.ALIGN_TOP,  columnId[0]);
	        relativeLayout.addView(topLining, topLp);
	        
	        // 最下的横线
	        ImageView bottomLining = new ImageView(this);   
	        bottomLining.setImageResource(R.drawable.spliterline);
	        bottomLining.setScaleType(ScaleType.FIT_XY);
	        LayoutParams bottomLp = new LayoutParams(tableWidth, 1);
	        bottomLp.addRule(RelativeLayout.ALIGN_LEFT,  columnId[0]);
	        // Below the last row, or below the header when there are no records.
	        bottomLp.addRule(RelativeLayout.ALIGN_BOTTOM,  tempRowTextViewId);
	        relativeLayout.addView(bottomLining, bottomLp);
			
		}
	 /**
	     * 
	     * 功能描述：车票点击事件
	     *
	     * @param v
	     */
	    private void busOnClick(View v){
	    	// Works like BusInfoOption.turnActivity: it clears svPage in the parent
	    	// ActivityGroup's window and shows the started activity's decor view there, so this
	    	// activity must be hosted in an ActivityGroup.
	    	ScrollView sv = (ScrollView)((ActivityGroup)getParent()).getWindow().findViewById(R.id.svPage);
	    	sv.removeAllViews();
	    	// v is always a first-column cell, since only those cells get this listener, so the
	    	// lookup finds its record.
	    	BusInfo model = this.viewBusInfoMap.get(v);
	    	Intent intent = new Intent();
	        intent.setClass(this, BusDetail.class);
	        // The search values are passed on unchanged, together with the chosen BusInfo.
	        intent.putExtra("Year", mYear);
	        intent.putExtra("Month", mMonth);
	        intent.putExtra("Day", mDay);
	        intent.putExtra("StartCity", this.startCity);
	        intent.putExtra("EndCity", this.endCity);
	        intent.putExtra("Date", this.strDate);
	        intent.putExtra("BusInfo", model);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
			// CLEAR_TOP with a fixed id makes the local activity manager finish any earlier
			// activity under that id and start a fresh one from this intent.
			Window subActivity = ((ActivityGroup)getParent()).getLocalActivityManager().startActivity("AirList", intent);
			View view = subActivity.getDecorView();
			sv.addView(view);
			sv.scrollTo(0, 0);
			ActivityContainer.stackView.push(view);
	    }
	 
	 
    
}
