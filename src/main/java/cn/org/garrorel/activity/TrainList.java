/*
 * Shows a list of trains as a table that it draws by hand inside a RelativeLayout, using header
 * cells from the layout and cells and border lines made in code. onCreate reads the start city,
 * end city and TrainInfo list from the intent, and sets startFromGZ before calling loadData.
 * startFromGZ must be set first, because initTableColumns chooses the header labels from it and
 * fillDataToTableCells chooses the cell values from it. loadData fills each row with
 * fillDataToTableCells and colours it through ColorTableRow, which uses getTrainReadyStatus. It
 * then adds one-pixel spliterline images as the vertical and horizontal borders.
 */
package cn.org.garrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.model.TrainInfo;
import cn.org.garrorel.xxt.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrainList extends Activity {
	/**
	 * Replaced in onCreate by the parcelable list from the intent; loadData calls size() on it, so
	 * the "InfoList" extra must be present.
	 */
	ArrayList<TrainInfo> infoList = new ArrayList<TrainInfo>();
	Map<View, TrainInfo> viewTrainInfoMap = new HashMap<View, TrainInfo>();
	/**
	 * True when the trains leave Guangzhou. Header labels, column 1 to 4 contents and row
	 * colouring switch on it.
	 */
	private boolean startFromGZ = false;	//是否为从广州开往其他地区
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.train_list);
		
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String startCity = bundle.getString("StartCity");         //起始站
		String endCity = bundle.getString("EndCity");             //终点站
		// The "StartCity" extra must exist, since trim() is called on it.
		if (startCity.trim().equals("广州")) {
			startFromGZ = true;
		}

		infoList = intent.getParcelableArrayListExtra("InfoList");
		TextView tvStart = (TextView)findViewById(R.id.txtStartCity);
		tvStart.setText(startCity);
		TextView tvEnd = (TextView)findViewById(R.id.txtEndCity);
		tvEnd.setText(endCity);
		loadData();
	}
	
	/**
	 * Widths are in pixels. The table is 55+65+60+60+70 = 310 wide, and with 3 rows it is 30*3+40
	 * = 130 high. With zero rows the bottom border lines up with the header.
	 */
	private void loadData() {
		int wid = 55;
		int wid2 = 65;
		int wid3 = 60;
		int wid4 = 60;
		int wid5 = 70;
		
		// Index j here is the same column index used by the header views, fillDataToTableCells and
		// initTableColumns.
		int columnWidths[] = { wid, wid2, wid3, wid4, wid5};

		int rowHeight = 30;
		int rows = infoList.size();

		int columns = columnWidths.length;
		int tableHeight = rowHeight * rows + 40;
		int tableWidth = 0;
		TextView txt[] = new TextView[columns];
		//对TableLayout进行宽度的计算
		for (int i = 0; i < columnWidths.length; i++) {
			tableWidth += columnWidths[i];
		}
		int columnIds[] = new int[columns];
		// Holds the id of each row's first cell, used later to place each row's top border line.
		int rowHeadIds[] = new int[rows];
		TextView textColumn[] = getTextViewColumnArray(columns);
		// Each body cell aligns left with the header cell of its column, so header ids anchor the
		// whole grid.
		columnIds = getColumnIdArray(textColumn);
		initTableColumns(textColumn);			//init TableColumns
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.relaLayout);
		TextView preTextView = null;
		TextView rowLeftTextView = (TextView)findViewById(R.id.txtTableHeaderColumn1);
		// Starts at the header's id, so the first data row is placed BELOW the header.
		int bttomTextViewId = rowLeftTextView.getId();
		// Incremented once per row and shared by all five cells in that row: row 0 gets 1000, row
		// 2 gets 1002.
		int viewid = 999;
		for (int i = 0; i < rows; i++) {
			viewid++;
			TrainInfo model = infoList.get(i);
			for (int j = 0; j < columns; j++) {
				TextView txtCol = new TextView(this);
				// txt is reused for every row and holds only the current row's five cells when
				// ColorTableRow runs.
				txt[j] = txtCol;
				fillDataToTableCells(txtCol, model, j);
				txtCol.setId(viewid);
				if (j == 0) {
					rowLeftTextView = txtCol;
				}
				txtCol.setTextSize(14);
		        txtCol.setTextColor(Color.BLACK);
		        txtCol.setGravity(Gravity.CENTER_VERTICAL);
		        txtCol.setWidth(textColumn[j].getMeasuredWidth());
		        
				//对RelativeLayout宽、会高、边界距离设置
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						columnWidths[j],
						rowHeight);
				lp.addRule(RelativeLayout.ALIGN_LEFT, columnIds[j]);
				//将每一单元格，放置于上一行的下边
				lp.addRule(RelativeLayout.BELOW, bttomTextViewId);
				lp.setMargins(0, 0, 0, 0);
				rl.addView(txtCol, lp);
				if (j == 0) {
					preTextView = txtCol;
				}
			}
			ColorTableRow(txt, model);
			// The next row goes below this row's first cell; the last value also anchors the
			// bottom border.
			rowHeadIds[i] = rowLeftTextView.getId();
			bttomTextViewId = preTextView.getId();
		}

		//添加RelativeLayout第1到columnWidths.length的边界
		for (int i = 0; i < columns; i++) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(R.drawable.spliterline);
			iv.setScaleType(ScaleType.FIT_XY);
			// One vertical line at the left edge of each column, starting at the header's top and
			// spanning tableHeight.
			LayoutParams lp = new LayoutParams(1, tableHeight);
			lp.addRule(RelativeLayout.ALIGN_LEFT, columnIds[i]);
			lp.addRule(RelativeLayout.ALIGN_TOP, columnIds[i]);
			rl.addView(iv, lp);
		}

		//添加RelativeLayout第columnWidths.length + 1的边界
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.spliterline);
		iv.setScaleType(ScaleType.FIT_XY);
		LayoutParams lp = new LayoutParams(1, tableHeight);
		// The closing vertical line sits on the right edge of the last header column.
		lp.addRule(RelativeLayout.ALIGN_RIGHT, columnIds[columnIds.length - 1]);
		lp.addRule(RelativeLayout.ALIGN_TOP, columnIds[0]);
		rl.addView(iv, lp);

		//添加RelativeLayout第1到rows.length的边界
		for (int i = 0; i < rows; i++) {
			iv = new ImageView(this);
			iv.setImageResource(R.drawable.spliterline);
			iv.setScaleType(ScaleType.FIT_XY);
			// A horizontal line across the full tableWidth at the top of each data row.
			lp = new LayoutParams(tableWidth, 1);
			lp.addRule(RelativeLayout.ALIGN_LEFT, columnIds[0]);
			lp.addRule(RelativeLayout.ALIGN_TOP, rowHeadIds[i]);
			rl.addView(iv, lp);
		}

		//添加表头顶部的边界
		iv = new ImageView(this);
		iv.setImageResource(R.drawable.spliterline);
		iv.setScaleType(ScaleType.FIT_XY);
		lp = new LayoutParams(tableWidth, 1);
		lp.addRule(RelativeLayout.ALIGN_LEFT, columnIds[0]);
		lp.addRule(RelativeLayout.ALIGN_TOP, columnIds[0]);
		rl.addView(iv, lp);
		
		//添加最后一行底部的边界
		iv = new ImageView(this);
		iv.setImageResource(R.drawable.spliterline);
		iv.setScaleType(ScaleType.FIT_XY);
		lp = new LayoutParams(tableWidth, 1);
		lp.addRule(RelativeLayout.ALIGN_LEFT, columnIds[0]);
		// Aligned to the bottom of the last row, or to the header when there are no rows.
		lp.addRule(RelativeLayout.ALIGN_BOTTOM, bttomTextViewId);
		rl.addView(iv, lp);
	}
	
	/**
	 * Writes one cell's text by column index, with a leading space as padding. Column 1 shows the
	 * destination for departures and the origin for arrivals. Columns 3 and 4 show dashes when
	 * DateTimeUtil.isNullDate reports no time. Indexes outside 0 to 4 leave the cell empty.
	 */
	private void fillDataToTableCells(TextView textCol, TrainInfo model, int column) {
		String space = " ";
		String val = null;
		switch(column) {
		case 0:
			val = model.getTrainNO();
			textCol.setText(space + val);
			break;
		case 1:
			if (startFromGZ) {
				val = model.getToStat();
			} else {
				val = model.getFromStat();
			}
			textCol.setText(space + val);
			break;
		case 2:
			val = model.getStrPlanTime();
			val = DateTimeUtil.getHourMinuteString(val);
			textCol.setText(space + val);
			break;
		case 3:
			if (startFromGZ) {
				val = model.getStrActulTime();
				if (DateTimeUtil.isNullDate(val)) {
					val = space + "--------";
				} else {
					val = space + DateTimeUtil.getHourMinuteString(val);
				}
			} else {
				val = model.getEndExpectTime();
				if (DateTimeUtil.isNullDate(val)) {
					val = space + "--------";
				} else {
					val = DateTimeUtil.getHourMinuteString(val);
				}
			}
			textCol.setText(val);
			break;
		case 4:
			if (startFromGZ) {
				// For departures, column 4 shows a status text computed by DateTimeUtil rather
				// than a time.
				val = DateTimeUtil.getTrainStatus(model, startFromGZ);
				val = space + val;
			} else {
				val = model.getEndActulTime();
				if (DateTimeUtil.isNullDate(val)) {
					val = space + "--------";
				} else {
					val = space + DateTimeUtil.getHourMinuteString(val);
				}
			}
			textCol.setText(val);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Collects the five header TextViews by their fixed ids; columns must be at least 5 or the
	 * array writes fail.
	 */
	private TextView[] getTextViewColumnArray(int columns) {
		TextView txtColumn[] = new TextView[columns];
		TextView tmpText = (TextView)findViewById(R.id.txtTableHeaderColumn1);
		txtColumn[0] = tmpText;
		tmpText = (TextView)findViewById(R.id.txtTableHeaderColumn2);
		txtColumn[1] = tmpText;
		tmpText = (TextView)findViewById(R.id.txtTableHeaderColumn3);
		txtColumn[2] = tmpText;
		tmpText = (TextView)findViewById(R.id.txtTableHeaderColumn4);
		txtColumn[3] = tmpText;
		tmpText = (TextView)findViewById(R.id.txtTableHeaderColumn5);
		txtColumn[4] = tmpText;
		return txtColumn;
	}
	private int[] getColumnIdArray(TextView[] txtColumn) {
		
		int[] ids = new int[txtColumn.length];
		
		for (int i = 0; i < txtColumn.length; i++) {
			ids[i] = txtColumn[i].getId();
		}
		
		return ids;
	}
	
	/**
	 * Only columns 1 to 4 are relabelled by direction; column 0 keeps its text from the layout.
	 */
	private void initTableColumns(TextView[] view) {
		Resources resource = getResources();
		if (!startFromGZ) {
			view[1].setText(resource.getString(R.string.train_list_start_place));
			view[2].setText(resource.getString(R.string.train_list_start_time));
			view[3].setText(resource.getString(R.string.train_list_arrival_time));
			view[4].setText(resource.getString(R.string.train_list_real_arrival_time));
		} else {
			view[1].setText(resource.getString(R.string.train_list_end_place));
			view[2].setText(resource.getString(R.string.train_list_start_time));
			view[3].setText(resource.getString(R.string.train_list_actual_start_time));
			view[4].setText(resource.getString(R.string.train_list_status));
		}
	}
	
	/**
	 * Status 0 returns early and leaves the default background; 1 paints the whole row grey and 2
	 * paints it red. Any other value paints every cell fully transparent (0x00000000).
	 */
	private void ColorTableRow(TextView[] tableRow, TrainInfo model) {
		int totalColor = 0x00000000;
		switch(getTrainReadyStatus(model)) {
		case 0:
			return;
		case 1:
			totalColor = 0xff888888;
			break;
		case 2:
			totalColor = 0xffff0000;
			break;
		}
		for (int i = 0; i < tableRow.length; i++) {
			tableRow[i].setBackgroundColor(totalColor);
		}
	}
	
	/**
	 * Departures are greyed only when the planned and actual departure times are both past.
	 * Arrivals are greyed as soon as an actual arrival time exists. No branch yields status 2.
	 */
	private int getTrainReadyStatus(TrainInfo model) {
		int status = 0;
		if (startFromGZ) {	//从广州始发
			// A result of 0 or more means the planned time has not been reached yet. For example,
			// a train whose planned and actual times are both before now gets 1; if its actual
			// time is still ahead, it stays 0.
			long diff = DateTimeUtil.compareToNow(model.getStrPlanTime());
			if (diff >= 0) {	//还未到计划始发时间
				status = 0;
			} else {
				if (DateTimeUtil.isNullDate(model.getStrActulTime())) {
					status = 0;
				} else {
					diff = DateTimeUtil.compareToNow(model.getStrActulTime());
					if (diff < 0) {	//已经发车了
						status = 1;
					}
				}
			}
		} else {	//到达广州火车站
			String strActual = model.getEndActulTime();
			if (!DateTimeUtil.isNullDate(strActual)) {	//已有实际时间
				status = 1;
			}
		}
		
		return status;
	}
}
