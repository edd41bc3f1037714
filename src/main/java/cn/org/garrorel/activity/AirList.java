/*
 * Lays out the flight results passed in the intent as a three-column table of flight number,
 * airline and status, built in code inside a RelativeLayout under the header cells. Each row is
 * anchored below the previous row, and thin image lines are then placed against the header and row
 * cells to draw the grid. The direction flag comes from the departure city and drives both the
 * status wording and the third column's title. Tapping a flight number looks up its model in
 * viewAirInfoMap and opens AirDetail in the same host scroll view, pushing that view onto the
 * shared stack.
 */
package cn.org.garrorel.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.model.AirInfo;
import cn.org.garrorel.xxt.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AirList extends Activity {
	/**
	 * Replaced in onCreate by the list from the intent; the table has one row per element.
	 */
	ArrayList<AirInfo> infoList = new ArrayList<AirInfo>();
	/**
	 * Maps only the first-column cells to their flights, which is how airlineOnClick finds the
	 * model for a tapped cell.
	 */
	Map<View, AirInfo> viewAirInfoMap = new HashMap<View, AirInfo>();
	// 是否从广州出发?
	private boolean startFromGZ = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.air_list);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		String startCity = bundle.getString("StartCity");
		String endCity = bundle.getString("EndCity");
		
		// The comparison is made after trimming, so "广州 " with a trailing space still counts as
		// leaving Guangzhou.
		if(startCity.trim().equals("广州")) {
			startFromGZ = true;
		}
		
		infoList = intent
				.getParcelableArrayListExtra("InfoList");

		TextView txtStartCity = (TextView) this
				.findViewById(R.id.txtStartCity);
		txtStartCity.setText(startCity);
		
		TextView txtEndCity = (TextView) this.findViewById(R.id.txtEndCity);
		txtEndCity.setText(endCity);

		this.loadData();
	}

	/**
	 * 加载表格数据
	 */
	@SuppressWarnings("deprecation")
	private void loadData() {
		// 表格参数
		int[] columnWidth = new int[] { 70, 150, 84 };
		// With n rows the grid lines are n * 34 + 30 pixels high, so 3 rows give 132. The table is
		// 70 + 150 + 84 = 304 pixels wide.
		int rowHeight = 34;
		int rowNums = infoList.size();
		int columnNums = 3;
		int tableHeight = rowNums * rowHeight + 30;
		int tableWidth = 0;
		int textSize = 14;
		for (int i = 0; i < columnWidth.length; i++) {
			tableWidth = tableWidth + columnWidth[i];
		}

		// 列和行的ID
		int[] columnId = new int[columnNums];
		// Holds the id of each row's first cell; the horizontal lines below are aligned to these
		// ids.
		int[] rowFirstCellId = new int[rowNums];
		columnId[0] = ((TextView) this
				.findViewById(R.id.txtTableHeaderColumn1)).getId();
		columnId[1] = ((TextView) this
				.findViewById(R.id.txtTableHeaderColumn2)).getId();
		TextView txtColumn = (TextView) this.findViewById(R.id.txtTableHeaderColumn3);
		columnId[2] = txtColumn.getId();
		// The header from the layout is kept for departures and swapped for the arrival-status
		// title otherwise.
		if(!startFromGZ) {
			txtColumn.setText(getResources().getString(R.string.air_list_arrival_status));
		}

		RelativeLayout relativeLayout = (RelativeLayout) this
				.findViewById(R.id.relaLayout);

		TextView rowFirstTextView = null;
		TextView firstCellTextView = (TextView) this
				.findViewById(R.id.txtTableHeaderColumn1);
		// Starts at the header's id, so the first data row is placed below the header.
		int lastRowTextViewId = firstCellTextView.getId();
		// Row ids start at 1000 and rise by one per row, and the three cells of a row all take
		// that row's id.
		int idCount = 999;
		for (int i = 0; i < rowNums; i++) {
			idCount = idCount + 1;
			AirInfo model = infoList.get(i);
			String ttText = "";

			for (int j = 0; j < columnNums; j++) {
				TextView textView = new TextView(this);
				textView.setId(idCount);

				switch (j) {
				case 0:
					//航班号
					ttText = model.getCalSign();
					// Only the flight-number cell is registered, so only it responds to taps.
					viewAirInfoMap.put(textView, model);
					//改变文字大小
					textView.setTextSize(textSize);
					//显示链接
					textView.setText(Html.fromHtml("<u>" + ttText + "</u>"));
					break;
				case 1:
					//航空公司
					ttText = model.getCompanyName();
					textView.setTextSize(textSize);
					textView.setText(ttText);
					break;
				case 2:
					//航班状态
					ttText = DateTimeUtil.getFlyStatus(model,startFromGZ);
					//如果状态长度大于6，截断字符串，自动换行显示
					if (ttText.length() > 6){
						int index = 6;
						ttText = ttText.substring(0, index) + "\n"
								+ ttText.substring(index, ttText.length());
					}
					textView.setTextSize(textSize);
					textView.setText(ttText);
					break;
				}
				if (j == 0) {
					firstCellTextView = textView;
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							airlineOnClick(v);
						}
					});
				}
				textView.setTextColor(Color.BLACK);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				// Each cell takes its column's width and lines up with the left edge of its header
				// cell, below the previous row.
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						columnWidth[j], rowHeight);
				param.addRule(RelativeLayout.ALIGN_LEFT, columnId[j]);
				param.addRule(RelativeLayout.BELOW, lastRowTextViewId);
				param.setMargins(4, 0, 0, 0);
				relativeLayout.addView(textView, param);

				if (j == 0) {
					rowFirstTextView = textView;
				}
			}
			rowFirstCellId[i] = firstCellTextView.getId();

			// The next row is anchored below this row's first cell.
			lastRowTextViewId = rowFirstTextView.getId();
		}

		// 纵向画线
		for (int i = 0; i < columnNums; i++) {
			// 画左边的线
			ImageView leftImageView = new ImageView(this);
			leftImageView.setImageResource(R.drawable.spliterline);
			leftImageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// Each vertical line starts at the top of a header cell and runs tableHeight down that
			// column's left edge.
			RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(1, tableHeight);
			param2.addRule(RelativeLayout.ALIGN_LEFT, columnId[i]);
			param2.addRule(RelativeLayout.ALIGN_TOP, columnId[i]);
			relativeLayout.addView(leftImageView, param2);
		}

		// 右边
		ImageView rightImageView = new ImageView(this);
		rightImageView.setImageResource(R.drawable.spliterline);
		rightImageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// The closing line sits on the right edge of the third column, from the header's top.
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(1,tableHeight);
		param2.addRule(RelativeLayout.ALIGN_RIGHT, columnId[columnId.length - 1]);
		param2.addRule(RelativeLayout.ALIGN_TOP, columnId[0]);
		relativeLayout.addView(rightImageView, param2);

		// 横向画线
		for (int i = 0; i < rowNums; i++) {
			ImageView buttomImageView = new ImageView(this);
			buttomImageView.setImageResource(R.drawable.spliterline);
			buttomImageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// Each row's horizontal line sits along the top of that row's first cell.
			RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(tableWidth, 1);
			param3.addRule(RelativeLayout.ALIGN_LEFT, columnId[0]);
			param3.addRule(RelativeLayout.ALIGN_TOP, rowFirstCellId[i]);
			relativeLayout.addView(buttomImageView, param3);
		}

		// 预防第一行无线
		ImageView buttomImageView = new ImageView(this);
		buttomImageView.setImageResource(R.drawable.spliterline);
		buttomImageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// The header is not in rowFirstCellId, so the line along its top is added on its own.
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(tableWidth, 1);
		param3.addRule(RelativeLayout.ALIGN_LEFT, columnId[0]);
		param3.addRule(RelativeLayout.ALIGN_TOP, columnId[0]);
		relativeLayout.addView(buttomImageView, param3);

		// 底部
		ImageView buttomImageView2 = new ImageView(this);
		buttomImageView2.setImageResource(R.drawable.spliterline);
		buttomImageView2.setScaleType(ImageView.ScaleType.FIT_XY);

		RelativeLayout.LayoutParams param4 = new RelativeLayout.LayoutParams(tableWidth, 1);
		param4.addRule(RelativeLayout.ALIGN_LEFT, columnId[0]);
		// The bottom line aligns with the last row, or with the header when there are no rows.
		param4.addRule(RelativeLayout.ALIGN_BOTTOM,
				lastRowTextViewId);
		relativeLayout.addView(buttomImageView2, param4);
	}

	/**
	 * 航班号点击事件
	 */
	private void airlineOnClick(View v) {
		// Needs the same ActivityGroup host with an svPage ScrollView as the query screen.
		ActivityGroup parent = (ActivityGroup) getParent();
		ScrollView sv = (ScrollView) parent.getWindow().findViewById(R.id.svPage);
		// The scroll view is emptied before the detail activity starts, then refilled with its
		// view below.
		sv.removeAllViews();
		
	    Intent intent = new Intent();
	    intent.setClass(this, AirDetail.class);
	    
	    Bundle mBundle=new Bundle();  
	    AirInfo model = viewAirInfoMap.get(v);   
	    
	    // The direction flag is passed on so that AirDetail picks the same departure or arrival
	    // wording as this table.
	    mBundle.putBoolean("startFromGZ", startFromGZ);
	    mBundle.putParcelable("AirInfo", model);
	    intent.putExtras(mBundle);
	    
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		LocalActivityManager manager = parent.getLocalActivityManager();
		// The detail screen is started under the id "AirList", the same one used when this list
		// was opened.
		Window subActivity = manager.startActivity("AirList", intent);

		View view = subActivity.getDecorView();// 获取新Activity的View
		sv.addView(view);
		sv.scrollTo(0, 0);
		
		//放入ActivityContainer容器
		ActivityContainer.stackView.push(view);
	}
}
