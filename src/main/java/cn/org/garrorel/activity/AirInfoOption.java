/*
 * Flight query form: the user searches either by departure and arrival city or by flight number,
 * and the matching flights open in AirList inside the parent ActivityGroup. A click builds the
 * request URL on the UI thread and shows a progress dialog. A worker thread then checks the input,
 * fetches the JSON and parses it into the shared list. The worker reports back only through
 * mHandler: QUERY_OK carries a copy of the list and leads to turnActivity, and QUERY_FAIL carries
 * an error text for an alert.
 */
package cn.org.garrorel.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.model.AirInfo;
import cn.org.garrorel.xxt.service.RemoteService;
import cn.org.garrorel.xxt.utils.AlertUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AirInfoOption extends Activity {
	/**
	 * QUERY_OK and QUERY_FAIL are the two message codes the worker sends to mHandler.
	 */
	protected static final int QUERY_OK = 1;

	public ProgressDialog processDialog = null;
	
	protected static final int QUERY_FAIL = -1;
    
	private  RadioButton rbtnQueryByCity;
	private  RadioButton rbtnQueryByNum;
	private TextView txtStartCity;
	private TextView txtEndCity;
	private TextView txtNum;
	
	/**
	 * Refilled by JSON2List on the worker thread under a lock on the activity. The handler gets a
	 * copy of it, not this list.
	 */
	private ArrayList<AirInfo> list = new ArrayList<AirInfo>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.air_option);

		this.initControls();
	}

	private void initControls() {
		ImageView button = (ImageView) this.findViewById(R.id.btnQuery);
		button.setOnClickListener(onQueryClick);
		
		rbtnQueryByCity = (RadioButton) this.findViewById(R.id.rbtnQueryByCity);
		rbtnQueryByCity.setOnClickListener(radioButtonClick);
		
		rbtnQueryByNum = (RadioButton) this.findViewById(R.id.rbtnQueryByFlightNumber);
		rbtnQueryByNum.setOnClickListener(radioButtonClick);
	
		txtStartCity = (EditText)this.findViewById(R.id.editStartCity);
		txtEndCity = (EditText)this.findViewById(R.id.editEndCity);
		txtNum = (EditText)this.findViewById(R.id.editNumber);
	}

	
	/**
	 * The two radio buttons are kept exclusive by hand. Only the text fields for the chosen mode
	 * stay enabled.
	 */
	View.OnClickListener radioButtonClick = new View.OnClickListener() { 
		@Override 
		public void onClick(View v) { 
			if(v.getId() == R.id.rbtnQueryByCity) 
			{ 
				rbtnQueryByCity.setChecked(true); 
				rbtnQueryByNum.setChecked(false);
				
				txtStartCity.setEnabled(true);
				txtEndCity.setEnabled(true);
				
				txtNum.setEnabled(false);
			} 
			else if(v.getId() == R.id.rbtnQueryByFlightNumber) 
			{ 
				rbtnQueryByCity.setChecked(false); 
				rbtnQueryByNum.setChecked(true); 
				
				txtStartCity.setEnabled(false);
				txtEndCity.setEnabled(false);
				
				txtNum.setEnabled(true);
			} 
		}; 
	}; 
	
	
	/**
	 * 查询按钮
	 */
	View.OnClickListener onQueryClick = new View.OnClickListener() {
		@Override
		public void onClick(View btn) {
			String strDialogTitle = getString(R.string.air_query_dialog_title);

			String strDialogBody = getString(R.string.air_query_dialog_body);
			// The URL is built from the fields as they are at click time, before the worker
			// starts.
			final String url = makeUrl();
			// The dialog can be cancelled, but that only closes it; the worker keeps running and
			// still posts its result.
			processDialog = ProgressDialog.show(AirInfoOption.this,
					strDialogTitle, strDialogBody, true);
			processDialog.setIcon(R.drawable.icon);// 设置Dialog 的 icon
			processDialog.setCancelable(true);
			// A final copy, so the worker dismisses the dialog it was started with even if a later
			// click sets processDialog to a new one.
			final ProgressDialog dialog = processDialog;

			new Thread() {
				@SuppressWarnings("unused")
				public void run() {

					// Bad input is reported by throwing, so checkInput's message reaches the user
					// through the catch branch as QUERY_FAIL.
					try {
						// 检查输入
						if (!checkInput()){
							return;
						}else{
						//查询结果并通知UI
						String result = RemoteService.httpCall(url);		
						// A null or empty response, or one without the "{\"EndTime\":" marker,
						// counts as no data and is reported as an unknown flight.
						if(result == null ||  result.equals("") || result.indexOf("{\"EndTime\":") <= -1 )
						{
							throw new Exception("抱歉，没有该航班的信息。");
						}
						
						Message msg = new Message();
						// Queries run one at a time; the list is filled on this worker thread, and
						// the screen switch runs on the UI thread through mHandler with a copy of it.
						synchronized (AirInfoOption.this) {
							JSON2List(result);
							if (rbtnQueryByNum.isChecked() && list.isEmpty()) {
								throw new Exception("抱歉，没有该航班的信息。");
							}
							msg.obj = new ArrayList<AirInfo>(list);
						}
						msg.what = QUERY_OK;
						mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						// 查询错误并通知UI
						Message msg = new Message();
						msg.what = QUERY_FAIL;
						msg.obj = e.getMessage();
						mHandler.sendMessage(msg);
					} finally {
						// Runs on every outcome, including rejected input and parse errors.
						dialog.dismiss();
					}
				}

				// Reads the fields again when the worker runs; it returns true or throws with a
				// message for the user.
				private boolean checkInput() throws Exception {
					if(rbtnQueryByCity.isChecked())
					{
                        EditText editStart = (EditText)findViewById(R.id.editStartCity);
						String startCity = editStart.getText().toString().trim();
						// Emptiness is checked on the untrimmed text. Spaces alone pass here, but
						// the trimmed value then fails the Guangzhou rule below unless the other
						// city is "广州".
						if(editStart.getText() == null || editStart.getText().length() <= 0)
						{
							throw new Exception("出发地不能为空。");
						}
								
						EditText editEnd= (EditText)findViewById(R.id.editEndCity);
						String endCity = editEnd.getText().toString().trim();
						if(editEnd.getText() == null || editEnd.getText().length() <= 0)
						{
							throw new Exception("目的地不能为空。");
						}
						
						// One end of a city query must be Guangzhou: 广州 to 北京 passes, while 上海 to
						// 北京 is rejected.
						if(!startCity.equals("广州") && !endCity.equals("广州"))
						{
							throw new Exception("[出发地] 或 [目的地] 必须要有一个是 [广州]。");
						}				
					}
					else
					{
						EditText editNumber = (EditText)findViewById(R.id.editNumber);
						if(editNumber.getText() == null || editNumber.getText().length() <= 0)
						{
							throw new Exception("航班号不能为空。");
						}
										
					}
					
					return true;
				}
			}.start();

		}
	};

	/**
	 * 用于UI通知的 Handler
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only the two known codes are handled; any other what value is ignored.
			switch (msg.what) {
			case QUERY_FAIL:
				showFailDialog((String) msg.obj);
				break;
			case QUERY_OK:
				turnActivity((ArrayList<AirInfo>) msg.obj);
				break;
			}

		}

	};
	
	/** JSON 转 List 供动态表格显示 */
	private void JSON2List(String jsonString) throws Exception {
		// Cleared first so that results from an earlier query never mix with this one.
		list.clear();

		JSONObject jsonObject = new JSONObject(jsonString);

		// 转换 EntityJson 成 List
		JSONArray jsonArray = jsonObject.getJSONArray("EntityJson");
		for (int i = 0; i < jsonArray.length(); i++) {
			// getString throws when a key is missing, and that error's message ends up in the
			// QUERY_FAIL alert.
			JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
			
			AirInfo model = new AirInfo();
			model.setFlightID(jsonObject2.getString("FlightID"));
			model.setCalSign(jsonObject2.getString("CalSign"));
			model.setAcfType(jsonObject2.getString("AcfType"));
			model.setFlyType(jsonObject2.getString("FlyType"));
			model.setPlanArriveTime(jsonObject2.getString("PlanArriveTime"));
			model.setPlanStartTime(jsonObject2.getString("PlanStartTime"));			
			model.setActualStartTime(jsonObject2.getString("ActualStartTime"));
			model.setActualArriveTime(jsonObject2.getString("ActualArriveTime"));
			// These keys are looked up exactly as the response spells them, so they must not be
			// changed to another spelling.
			model.setStartCityCode(jsonObject2.getString("StratCityCode"));
			model.setStartCityName(jsonObject2.getString("StratCityName"));
			model.setArriveCityCode(jsonObject2.getString("ArriveCityCode"));
			model.setArriveCityName(jsonObject2.getString("ArriveCityName"));
			model.setIsCancel(jsonObject2.getString("IsCancle"));
			model.setIsDelay(jsonObject2.getString("IsDelay"));
			model.setCompanyName(jsonObject2.getString("CompanyName"));
			model.setInTime(jsonObject2.getString("InTime"));
			model.setExpectArriveTime(jsonObject2.getString("ExpectArriveTime"));
			model.setExpectStartTime(jsonObject2.getString("ExpectStartTime"));
			
			list.add(model);
		}
	}

	/**
	 * 取航班查询接口 URL
	 * 
	 * @return String
	 */
	private String makeUrl() {
		String url = null;
		try {
			StringBuilder buffer = new StringBuilder(64);
			buffer
					.append(RemoteService.AIR_TRAIN_URL);
			// The fixed parameters come first, then one query clause. A city query gives
			// "StratCityName=<a>;ArriveCityName=<b>", with each city name UTF-8 percent-encoded.
			buffer.append("dataKey=AirOnTimeCache&queryRule=0,-1,,&queryStr=");
			if(rbtnQueryByCity.isChecked())
			{
				EditText editStart = (EditText)findViewById(R.id.editStartCity);
				buffer.append("StratCityName=" + URLEncoder.encode(editStart.getText().toString(), "UTF-8"));

				EditText editEnd= (EditText)findViewById(R.id.editEndCity);
				buffer.append(";ArriveCityName=" + URLEncoder.encode(editEnd.getText().toString(), "UTF-8"));
			}
			else
			{
				EditText editNumber = (EditText)findViewById(R.id.editNumber);
				// The flight number is upper-cased and trimmed before encoding, so " cz3101 " is
				// sent as "CZ3101".
				buffer.append("CalSign=" + URLEncoder.encode(editNumber.getText().toString().toUpperCase().trim(), "UTF-8"));
			}
			buffer.append("&timeParam=&cityCode=&ticketKey=");
			url = buffer.toString();
		} catch (Exception ex) {
			// url is set only after the whole string is built, so an encoding failure returns
			// null.
			return url;
		}

		return url;
	}

	/**
	 * 执行活动转向
	 */
	private void turnActivity(ArrayList<AirInfo> list) {
		// Needs this activity to be hosted in an ActivityGroup whose window holds the svPage
		// ScrollView.
		ActivityGroup parent = (ActivityGroup) getParent();
		ScrollView sv = (ScrollView) parent.getWindow().findViewById(R.id.svPage);
		
		EditText editStart = (EditText) findViewById(R.id.editStartCity);
		String startCity = editStart.getText().toString();
		EditText editEnd = (EditText) findViewById(R.id.editEndCity);
		String endCity = editEnd.getText().toString();
		EditText editNumber = (EditText) findViewById(R.id.editNumber);
		String num = editNumber.getText().toString().trim();
		
		Intent intent = new Intent();
		intent.setClass(this, AirList.class);
		if(rbtnQueryByNum.isChecked())
		{
		  // For a flight-number query the city names come from the first result; the worker
		  // reports an empty result as an unknown flight, so the list is not empty.
		  AirInfo model = list.get(0);
		  startCity = model.getStartCityName();
		  endCity = model.getArriveCityName();
		}

		//通过Intent对象传递参数
		intent.putExtra("InfoList", list);
		intent.putExtra("StartCity", startCity);
		intent.putExtra("EndCity", endCity);
		intent.putExtra("FlightNum",num);	
		// Both this screen and AirList's flight click start their activities under the id
		// "AirList", so they share one slot in the group's LocalActivityManager.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		LocalActivityManager manager = parent.getLocalActivityManager();
		Window subActivity = manager.startActivity("AirList", intent);

		View view = subActivity.getDecorView();// 获取新Activity的View
		// 向Statck<View> 中加入新的View ,以实现返回上一级 View
		ActivityContainer.stackView.push(view); 
		
		// The new screen replaces the scroll view's content and is scrolled to the top; its view
		// was pushed on the shared stack first so that it can be returned to.
		sv.removeAllViews();
		sv.addView(view);
		sv.scrollTo(0, 0);
	}

	/**
	 * 错误提示
	 */
	private void showFailDialog(String message) {
		// The error text from the worker, for example "航班号不能为空。", is shown under the query dialog
		// title.
		String strDialogTitle = getString(R.string.air_query_dialog_title);
		AlertUtils.alert(strDialogTitle, message, AirInfoOption.this, null);

	}

}
