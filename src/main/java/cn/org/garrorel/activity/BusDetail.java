/*
 * Shows the details of one coach trip and then loads its seat figures from a remote GetSeats call.
 * The trip arrives through Intent extras (year, month and day, the two cities and a parcelable
 * BusInfo) and fills the labels in initControls. A background thread then makes the SOAP call,
 * stores the figures in fields and posts QUERY_OK or QUERY_FAIL to mHandler. mHandler runs on the
 * main thread and either replaces the "正在获取..." placeholders or shows an alert. ticketRemainCount
 * also serves as a status value: -1 means no result yet, -2 means the reply contained "err:", and
 * any other value is the parsed count.
 */
package cn.org.garrorel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.model.BusInfo;
import cn.org.garrorel.xxt.service.RemoteService;
import cn.org.garrorel.xxt.utils.AlertUtils;
import cn.org.garrorel.xxt.utils.DateTimeUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class BusDetail extends Activity {

	protected static final int QUERY_OK = 1;

	protected static final int QUERY_FAIL = -1;

	public ProgressDialog processDialog = null;

	/**
	 * Passed as the SOAP namespace to RemoteService.remoteCallCoachBus together with METHOD_NAME2.
	 */
	private static final String NAMESPACE = "www.96900.com.cn/";
	private static final String METHOD_NAME2 = "GetSeats";

	private static String SOAP_ACTION2 = "http://soap.example/taxiInterface/GetSeats";

	private String strDate = "20110706";

	private String station = "深圳";

	private BusInfo model;

	// 剩余票数
	private int ticketRemainCount = -1;// -2:加载失败。
	// 售价
	private double ticketPrice = -1;
	// 总座位数
	private int totalSeatCount = 0;

	// 开始城市
	private String startCity;
	// 目的城市
	private String endCity;
	// 年
	private int mYear;
	// 月
	private int mMonth;
	// 日
	private int mDay;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.bus_detail);

		Intent myintent = this.getIntent();
		Bundle bd = myintent.getExtras();

		// Callers must supply extras: getExtras() returns null when there are none, and missing
		// int keys read as 0.
		mYear = bd.getInt("Year");
		mMonth = bd.getInt("Month");
		mDay = bd.getInt("Day");
		startCity = bd.getString("StartCity");
		endCity = bd.getString("EndCity");
		strDate = bd.getString("Date");

		// Must be present, because initControls and getDataList call its getters without a null
		// check.
		model = this.getIntent().getParcelableExtra("BusInfo");

		// 初始化控件
		initControls();

		// 在后台线程中异步查询详细信息
		Thread thread = new Thread() {
			// The network call runs off the main thread, and results come back only through
			// mHandler, since the views may be touched only on the main thread.
			public void run() {
				try {
					// 查询
					getDataList();
					// 查询完毕
					Message msg = new Message();
					msg.what = QUERY_OK;
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					Message msg = new Message();
					msg.what = QUERY_FAIL;
					// The message may be null; it is passed as-is to the failure dialog.
					msg.obj = e.getMessage();
					mHandler.sendMessage(msg);
				}
			}
		};
		thread.start();
	}

	private void initControls() {
		TextView textView = (TextView) findViewById(R.id.txtLabelBusDate);
		textView.setText("日       期:");
		textView = (TextView) findViewById(R.id.txtLabelBusNumber);
		textView.setText("班       次:");
		textView = (TextView) findViewById(R.id.txtLabelSeatCount);
		textView.setText("座  位 数:");
		textView = (TextView) findViewById(R.id.txtLabelStartPlace);
		textView.setText("始 发  站:");
		textView = (TextView) findViewById(R.id.txtLabelEndPlace);
		textView.setText("终 点  站:");

		textView = (TextView) findViewById(R.id.txtStartCity);
		textView.setText(startCity);

		textView = (TextView) findViewById(R.id.txtEndCity);
		textView.setText(endCity);

		// 日期
		textView = (TextView) findViewById(R.id.txtBusDate);
		// No zero padding is added: year 2011, month 7, day 6 shows as "2011-7-6".
		textView.setText(String.valueOf(this.mYear) + "-"
				+ String.valueOf(this.mMonth) + "-" + String.valueOf(this.mDay));
		// 班次
		textView = (TextView) findViewById(R.id.txtBusNumber);
		textView.setText(model.getLineNum());
		// 线路
		textView = (TextView) findViewById(R.id.txtLineName);
		textView.setText(model.getLineName());
		// 车辆类型
		textView = (TextView) findViewById(R.id.txtBusType);
		textView.setText(model.getBusType());
		// 始发站
		textView = (TextView) findViewById(R.id.txtStartPlace);
		textView.setText(model.getStartStation());
		// 终点站
		textView = (TextView) findViewById(R.id.txtEndPlace);
		textView.setText(model.getEndStation());
		// 时间
		textView = (TextView) findViewById(R.id.txtTime);
		textView.setText(model.getLeaveTime());

		// 显示正在获取的提示
		textView = (TextView) findViewById(R.id.txtSeatCount);
		textView.setText("正在获取...");
		textView = (TextView) findViewById(R.id.txtRemainCount);
		textView.setText("正在获取...");
		textView = (TextView) findViewById(R.id.txtPrice);
		textView.setText("正在获取...");
	}

	// 定义Handler对象
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case BusDetail.QUERY_OK:

				// On -2 only the remaining-count and price labels change, so the seat count keeps
				// its placeholder. Any other negative value leaves all three placeholders.
				if (ticketRemainCount >= 0) {
					TextView textView = (TextView) findViewById(R.id.txtSeatCount);
					textView.setText(String.valueOf(totalSeatCount));

					textView = (TextView) findViewById(R.id.txtRemainCount);
					textView.setText(String.valueOf(ticketRemainCount) + " 张");

					textView = (TextView) findViewById(R.id.txtPrice);
					// With two fixed decimals and grouping, 127 shows as "127.00" and 1234.5 as
					// "1,234.50".
					DecimalFormat df = new DecimalFormat(
							"#,###,###.00");
					textView.setText(df.format(ticketPrice) + " 元");
				} else if (ticketRemainCount == -2) {
					TextView textView = (TextView) findViewById(R.id.txtRemainCount);
					textView.setText("未知");
					textView = (TextView) findViewById(R.id.txtPrice);
					textView.setText("未知");
				}

				break;

			case BusDetail.QUERY_FAIL:

				showFailDialog((String) msg.obj);

				break;
			}
		}
	};

	/**
	 * 获取查询结果
	 */
	private void getDataList() throws Exception {
		Map<String, String> request = new HashMap<String, String>();
		// The same year, month and day shown on screen are sent as the query date.
		String date = DateTimeUtil.toShortDate(mYear, mMonth, mDay);
		request.put("date", date);
		request.put("no", model.getLineNum());
		// StCode takes the end station's code, while ownerdepot, depot and area all take the start
		// station's code.
		request.put("StCode", model.getEndStationCode());
		request.put("ownerdepot", model.getStartStationCode());
		request.put("depot", model.getStartStationCode());
		request.put("area", model.getStartStationCode());

		SoapObject detail = RemoteService.remoteCallCoachBus(
				RemoteService.COACH_BUS_URL, NAMESPACE, METHOD_NAME2, request);

		// 解析票务信息
		String resString = detail.toString();
		if (resString != null) {
			if (resString.indexOf("err:") >= 0) {
				ticketRemainCount = -2;
			} else {
				// 例如：GetSeatsResult=127,15,47;
				String preString = "GetSeatsResult=";
				// Traced on "GetSeatsResult=127,15,47;", the text between the prefix and the first
				// ';' is "127,15,47". It yields a price of 127, 15 tickets remaining and 47 seats
				// in total. A missing ';', fewer than three fields or a non-numeric field throws.
				int pos = resString.indexOf(preString);
				int endPos = resString.indexOf(";");
				String param = resString.substring(pos + preString.length(),
						endPos);// param = "127,15,47".
				String[] paramArray = param.split(",");
				// The price is parsed as a whole number and widened to double, so any fractional
				// part in the reply would fail to parse.
				ticketPrice = Integer.valueOf(paramArray[0]).intValue();// 票价。
				ticketRemainCount = Integer.valueOf(paramArray[1]);// 剩余票数
				totalSeatCount = Integer.valueOf(paramArray[2]);// 总座位数
			}
		}
	}

	/**
	 * 查询失败
	 * 
	 */
	private void showFailDialog(String message) {
		// The dialog title comes from a string resource, and the body is the exception message
		// passed in by mHandler.
		CharSequence strDialogTitle = getString(R.string.bus_query_dialog_title);		
		AlertUtils.alert(strDialogTitle.toString(), message, this, null);
	}
}
