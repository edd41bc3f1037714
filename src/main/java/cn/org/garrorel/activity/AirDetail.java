/*
 * Shows the details of one flight, read from the "AirInfo" parcelable and the "startFromGZ" flag
 * that AirList puts in the intent. The flag picks the layout. For a departure from Guangzhou, the
 * two time rows show planned and actual departure, those labels are renamed, and the pickup-area
 * row is hidden. Otherwise they show planned and actual arrival, and the pickup area is worked out
 * from the airline prefix of the flight number.
 */
package cn.org.garrorel.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.model.AirInfo;
import cn.org.garrorel.xxt.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 显示单个航班详情
 *
 */
public class AirDetail extends Activity {
	// 是否从广州出发?
	private boolean startFromGZ = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.air_detail);
		
		// The model and flag are read once here, and every field below is filled from them.
		AirInfo model = getIntent().getParcelableExtra("AirInfo");
		startFromGZ = getIntent().getBooleanExtra("startFromGZ", false);
			
		((TextView)this.findViewById(R.id.txtLabelAirDate)).setText("日         期:");
		((TextView)this.findViewById(R.id.txtLabelAirNumber)).setText("航  班  号:");
		((TextView)this.findViewById(R.id.txtLabelReceiveArea)).setText("接  机  区:");
		((TextView)this.findViewById(R.id.txtLabelStatus)).setText("状         态:");
		
		TextView txtFlightNum = (TextView)this.findViewById(R.id.txtFlightNum);
		txtFlightNum.setText(model.getCalSign());
		
		TextView txtAirDate = (TextView)this.findViewById(R.id.txtAirDate);
		// The date shown comes from the expected arrival time, in both directions.
		String date = DateTimeUtil.getDateString(model.getExpectArriveTime());
		txtAirDate.setText(date);
		
		TextView txtAirNumber = (TextView)this.findViewById(R.id.txtAirNumber);
		txtAirNumber.setText(model.getCalSign());
		
		TextView txtAirCompany = (TextView)this.findViewById(R.id.txtAirCompany);
		txtAirCompany.setText(model.getCompanyName());	
		
		TextView txtStartCity = (TextView)this.findViewById(R.id.txtStartCity);
		txtStartCity.setText(model.getStartCityName());	
		
		TextView txtEndCity = (TextView)this.findViewById(R.id.txtEndCity);
		txtEndCity.setText(model.getArriveCityName());	
		
		// In the departure branch the views named for arrival time are reused for departure times;
		// the labels at the end of the branch are changed to match.
		if(startFromGZ)
		{	
			TextView txtPlanArrivalTime = (TextView)this.findViewById(R.id.txtPlanArrivalTime);
			String planArriveTime = DateTimeUtil.getHourMinuteString(model.getPlanStartTime());	
			txtPlanArrivalTime.setText(planArriveTime);	
			
			TextView txtRealArrivalTime = (TextView)this.findViewById(R.id.txtRealArrivalTime);
			// A flight that has not yet left has no actual time, so "未知" is shown in place of a
			// formatted time.
			if(DateTimeUtil.isNullDate(model.getActualStartTime())){
				planArriveTime = "未知";
			}else{
				planArriveTime = DateTimeUtil.getHourMinuteString(model.getActualStartTime());
			}		
			txtRealArrivalTime.setText(planArriveTime);
			
			TextView txtStatus = (TextView)this.findViewById(R.id.txtStatus);
			// The status text depends on the direction flag, so the same model can read
			// differently in the two branches.
			txtStatus.setText(DateTimeUtil.getFlyStatus(model,startFromGZ));
			
			Resources res = getResources();
			TextView txtLabelPlanLeaveTime = (TextView)this.findViewById(R.id.txtLabelPlanLeaveTime);
			txtLabelPlanLeaveTime.setText(res.getString(R.string.air_detail_plan_leave_time));
			
			TextView txtLabelRealArrivalTime = (TextView)this.findViewById(R.id.txtLabelRealArrivalTime);
			txtLabelRealArrivalTime.setText(res.getString(R.string.air_detail_actual_leave_time)); 

			// A departing flight has no pickup area, so both the label and the value are hidden.
			TextView txtLabelReceiveArea = (TextView)this.findViewById(R.id.txtLabelReceiveArea);
			txtLabelReceiveArea.setVisibility(View.GONE);
			TextView txtReceiveArea = (TextView)this.findViewById(R.id.txtReceiveArea);
			txtReceiveArea.setVisibility(View.GONE);
		}
		else
		{
			TextView txtPlanArrivalTime = (TextView)this.findViewById(R.id.txtPlanArrivalTime);
			String planArriveTime = DateTimeUtil.getHourMinuteString(model.getPlanArriveTime());	
			txtPlanArrivalTime.setText(planArriveTime);	
			
			TextView txtRealArrivalTime = (TextView)this.findViewById(R.id.txtRealArrivalTime);			
			if(DateTimeUtil.isNullDate(model.getActualArriveTime())){
				planArriveTime = "未知";
			}else{
				planArriveTime = DateTimeUtil.getHourMinuteString(model.getActualArriveTime());
			}
			txtRealArrivalTime.setText(planArriveTime);
			
			TextView txtStatus = (TextView)this.findViewById(R.id.txtStatus);
			txtStatus.setText(DateTimeUtil.getFlyStatus(model,startFromGZ));
			
			// Arrivals default to area A unless the airline prefix is in the list below.
			String receiveArea = "A区";
			// Assumes the flight number has at least two characters; for "CZ3101" the prefix is
			// "CZ", which is in the list, so "B区" is shown, while "XX123" gives "XX" and keeps
			// "A区".
			String calSign = model.getCalSign().substring(0, 2);
			List<String> bAreaList = new ArrayList<String>();
			bAreaList.add("CZ");// 南航
			bAreaList.add("MU");// 东方
			bAreaList.add("FM");
			bAreaList.add("MF");
			bAreaList.add("NS");
			bAreaList.add("OQ");// 重航
			if (bAreaList.contains(calSign)) {
				receiveArea = "B区";
			}
			TextView txtReceiveArea = (TextView)this.findViewById(R.id.txtReceiveArea);
			txtReceiveArea.setText(receiveArea);
		}
	}
}
