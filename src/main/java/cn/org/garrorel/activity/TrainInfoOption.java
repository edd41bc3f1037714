/*
 * Lets the user query train times either by start and end station, one of which must be 广州, or by
 * train number, then shows the results in TrainList inside the parent ActivityGroup. Tapping the
 * query button builds the request URL on the UI thread, shows a cancelable progress dialog and
 * starts a worker thread that validates input, calls RemoteService.httpCall, parses the JSON into
 * list, keeps one record per train number and sorts by StrPlanTime. The worker reports through
 * mHandler, either QUERY_OK with a copy of the list or QUERY_FAIL with an error text. The handler
 * then switches pages or shows an alert, and the dialog is dismissed whatever the outcome.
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
import cn.org.garrorel.xxt.model.TrainInfo;
import cn.org.garrorel.xxt.service.RemoteService;
import cn.org.garrorel.xxt.utils.AlertUtils;
import cn.org.garrorel.xxt.utils.DateTimeUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainInfoOption extends Activity {
	/**
	 * Message codes the worker puts in msg.what; mHandler switches on them to choose between the
	 * alert and the results page.
	 */
	protected static final int QUERY_FAIL = -1;
	protected static final int QUERY_OK = 1;
    public ProgressDialog processDialog=null;
	/**
	 * Working list for the worker: JSON2List clears and refills it, then the field is replaced by
	 * the deduplicated list and finally by the sorted one.
	 */
	private ArrayList<TrainInfo> list = new ArrayList<TrainInfo>();
	private RadioButton rbtnQueryByCity;
	private RadioButton rbtnQueryByNum;
	private TextView txtStartCity;
	private TextView txtEndCity;
	private TextView txtNum;
	
	
	/**
	 * Sets both radio buttons by hand so that exactly one stays checked, and enables only the
	 * inputs of the chosen mode: the two station fields for a city query, the number field for a
	 * number query.
	 */
	View.OnClickListener radioButtonClick = new View.OnClickListener() {
		public void onClick(View v) {
			if(v.getId() == R.id.rbtnQueryByCity) {
				rbtnQueryByCity.setChecked(true);
				rbtnQueryByNum.setChecked(false);
				txtStartCity.setEnabled(true);
				txtEndCity.setEnabled(true);
				txtNum.setEnabled(false);
			} else if(v.getId() == R.id.rbtnQueryByNumber) {
				rbtnQueryByCity.setChecked(false);
				rbtnQueryByNum.setChecked(true);
				txtStartCity.setEnabled(false);
				txtEndCity.setEnabled(false);
				txtNum.setEnabled(true);
			}
		}
	};
	
	View.OnClickListener onQueryClick = new View.OnClickListener() {
		public void onClick(View view) {
			final CharSequence strDialogTitle = getString(R.string.train_query_dialog_title);
			final CharSequence strDialogBody = getString(R.string.query_dialog_body);
			// The URL is built from the current inputs before the worker starts; checkInput later
			// validates the same fields, and any failure is reported as QUERY_FAIL instead.
			final String url=makeUrl();
			processDialog = ProgressDialog.show(TrainInfoOption.this,strDialogTitle, strDialogBody, true);  //初始化ProgressDialog
			processDialog.setIcon(R.drawable.icon);
			processDialog.setCancelable(true);
			// Captured in a final local so the worker dismisses the dialog it showed even if a
			// later click reassigns processDialog.
			final ProgressDialog dialog = processDialog;
			new Thread() {
				public void run() {
					 
					try {
						if (checkInput()) {
							String response = RemoteService.httpCall(url);

							// A reply is accepted only when it is non-empty and contains the
							// EndTime key fragment; anything else ends in the same no-information
							// error as an unknown train.
							if (response != null && !response.equals("") && response.indexOf("{\"EndTime\":") > -1) {
								Message msg = new Message();
								// Queries run one at a time, and the UI thread gets a copy of the list.
								synchronized (TrainInfoOption.this) {
									// json转成list
									JSON2List(response);

									// 同一车次去重
									list = getUniqueTrainList(list);

									// 按计划时间正序排序
									list = sortList(list);

									// Only a number query with no rows fails here; a city query
									// with no rows still goes on as QUERY_OK and opens TrainList
									// with an empty list.
									if (rbtnQueryByNum.isChecked() && list.isEmpty()) {
										throw new Exception("抱歉，没有该班次的信息。");
									}
									msg.obj = new ArrayList<TrainInfo>(list);
								}
								msg.what = QUERY_OK;
								mHandler.sendMessage(msg);
							} else {
								throw new Exception("抱歉，没有该班次的信息。");
							}
						}
					} catch (Exception ex) {
						// Validation errors, network errors and JSON parse errors all end here,
						// and their message becomes the alert body shown by showFailDialog.
						Message msg = new Message();
						msg.what = QUERY_FAIL;
						msg.obj = ex.getMessage();
						mHandler.sendMessage(msg);
					} finally {
						// Runs on every path, including when checkInput throws before any request
						// is made.
						dialog.dismiss();
					}
				};
				
				// Returns true or throws, and the exception text is what the user sees. In city
				// mode, from 上海 to 广州 passes, while two stations neither of which is exactly 广州
				// after trimming fail.
				private boolean checkInput() throws Exception {
					if (rbtnQueryByCity.isChecked()) {
						EditText editText = (EditText) findViewById(R.id.editStartCity);
						String tempStartCity = editText.getText().toString()
								.trim();
						if (editText.getText() == null
								|| editText.getText().length() <= 0) {
							throw new Exception("出发站不能为空。");
						}

						editText = (EditText) findViewById(R.id.editEndCity);
						String tempEndCity = editText.getText().toString()
								.trim();
						if (editText.getText() == null
								|| editText.getText().length() <= 0) {
							throw new Exception("目的站不能为空。");
						}

						if (!(tempStartCity.equals("广州") || tempEndCity
								.equals("广州"))) {
							throw new Exception("[出发站] 或 [目的站] 必须要有一个是 [广州]。");
						}

					} else {
						EditText editText = (EditText) findViewById(R.id.editNumber);
						if (editText.getText() == null
								|| editText.getText().length() <= 0) {
							throw new Exception("班次不能为空。");
						}
						
					}

					return true;
				}
			}.start();
		}

	};

	/**
	 * Created on the UI thread while the activity is constructed, so handleMessage runs there and
	 * may touch views; msg.obj holds a String for QUERY_FAIL and a TrainInfo list for QUERY_OK.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case QUERY_FAIL:
				showFailDialog((String) msg.obj);
				break;
			case QUERY_OK:
				turnActivity((ArrayList<TrainInfo>) msg.obj);
				break;
			}
		}
	};	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.train_option);

		initControls();
	}

	/**
	 * The three text fields are kept in fields so radioButtonClick can enable and disable them
	 * when the mode changes.
	 */
	private void initControls() {
		ImageView button = (ImageView) findViewById(R.id.btnQuery);
		button.setOnClickListener(onQueryClick);

		rbtnQueryByCity = (RadioButton) findViewById(R.id.rbtnQueryByCity);
		rbtnQueryByCity.setOnClickListener(radioButtonClick);

		rbtnQueryByNum = (RadioButton) findViewById(R.id.rbtnQueryByNumber);
		rbtnQueryByNum.setOnClickListener(radioButtonClick);
		
		txtStartCity = (EditText)findViewById(R.id.editStartCity);
		txtEndCity = (EditText)findViewById(R.id.editEndCity);
		txtNum = (EditText)findViewById(R.id.editNumber);
	}

	// json转成list
	private void JSON2List(String response) throws Exception {
		// Clearing first keeps results from an earlier query out; every EntityJson element must
		// carry each key read below, or getString throws and the whole query fails.
		list.clear();

		JSONObject jsonObject1 = new JSONObject(response);
		JSONArray jsonArray = jsonObject1.getJSONArray("EntityJson");

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
			TrainInfo model = new TrainInfo();

			model.setTrainNO(jsonObject2.getString("TrainNO"));
			model.setStationName(jsonObject2.getString("StationName"));
			model.setFromStat(jsonObject2.getString("FromStat"));
			model.setToStat(jsonObject2.getString("Tostat"));
			model.setStrExpectTime(jsonObject2.getString("StrExpectTime"));
			model.setStrPlanTime(jsonObject2.getString("StrPlanTime"));
			model.setStrActulTime(jsonObject2.getString("StrActulTime"));
			model.setEndExpectTime(jsonObject2.getString("EndExpectTime"));
			model.setEndPlanTime(jsonObject2.getString("EndPlanTime"));
			model.setEndActulTime(jsonObject2.getString("EndActulTime"));
			model.setInTime(jsonObject2.getString("InTime"));

			list.add(model);
		}
	}

	// 生成访问http的url
	private String makeUrl() {
		// The request always uses a fixed dataKey and queryRule, plus empty timeParam, cityCode
		// and ticketKey parameters.
		final String URL_PREFIX = RemoteService.AIR_TRAIN_URL;
		final String queryRule = "0,-1,,";
		final String timeParam = "";
		final String cityCode = "";
		final String ticketKey = "";
		String url = null;

		try {
			StringBuilder sb = new StringBuilder(64);
			sb.append(URL_PREFIX);
			sb.append("dataKey=TrainOnTimeCache");
			sb.append("&queryRule=" + queryRule);
			sb.append("&queryStr=");

			if (rbtnQueryByCity.isChecked()) {
				// 收尾站
				
				EditText editText = (EditText) findViewById(R.id.editStartCity);
				String startCity = editText.getText().toString()
						.trim();
				editText = (EditText) findViewById(R.id.editEndCity);
				String endCity = editText.getText().toString()
						.trim();
				
				// When the start is 广州 only the end station is sent, as Tostat; otherwise only the
				// start is sent, as FromStat. For example, start 广州 and end 深圳 appends Tostat,
				// followed by the URL-encoded 深圳.
				if (startCity.equals("广州")) {
					sb.append("Tostat," + URLEncoder.encode(endCity, "UTF-8"));
				} else {
					sb.append("FromStat," + URLEncoder.encode(startCity, "UTF-8"));
				}

			} else {
				// 车次
				EditText editText = (EditText) findViewById(R.id.editNumber);
				// Train numbers are trimmed and upper-cased before encoding, so an input of g123
				// is sent as G123.
				sb.append("TrainNO="
						+ URLEncoder.encode(editText.getText().toString().trim().toUpperCase(), "UTF-8"));
			}

			sb.append("&timeParam=" + timeParam);
			sb.append("&cityCode=" + cityCode);
			sb.append("&ticketKey=" + ticketKey);

			url = sb.toString();
		} catch (Exception ex) {
		}

		// If encoding throws, the exception is swallowed and null is returned in place of a URL.
		return url;
	}

	/**
	 * 同一车次，重复的仅取一个
	 * 
	 */
	private ArrayList<TrainInfo> getUniqueTrainList(List<TrainInfo> srcList) {
		// Keeps one record per TrainNO in a HashMap. For a start at 广州 the record whose
		// StrPlanTime compares greater under DateTimeUtil.compare wins; otherwise the smaller one
		// wins. For example, two rows of one train with plan times ranked 1 and 2 keep the rank 2
		// row from 广州 and the rank 1 row otherwise.
		ArrayList<TrainInfo> list = new ArrayList<TrainInfo>();

		Map<String, TrainInfo> map = new HashMap<String, TrainInfo>();
		EditText editText = (EditText) findViewById(R.id.editStartCity);
		String startCity = editText.getText().toString().trim();
		boolean startFromGZ = false;
		if (startCity.trim().equals("广州"))
			startFromGZ = true;

		for (TrainInfo model : srcList) {
			String trainNum = model.getTrainNO();
			if (!map.containsKey(trainNum)) {
				map.put(trainNum, model);
			} else {
				TrainInfo prevModel = map.get(trainNum);
				if (startFromGZ) {
					if (DateTimeUtil.compare(model.getStrPlanTime(),
							prevModel.getStrPlanTime()) > 0) {
						map.put(trainNum, model);
					}
				} else {
					if (DateTimeUtil.compare(model.getStrPlanTime(),
							prevModel.getStrPlanTime()) < 0) {
						map.put(trainNum, model);
					}
				}
			}
		}

		// HashMap iteration order is unspecified, which is why the worker sorts this result
		// afterwards.
		for (TrainInfo model : map.values()) {
			list.add(model);
		}

		return list;
	}

	// 按计划时间正序排序
	private ArrayList<TrainInfo> sortList(ArrayList<TrainInfo> srcList) {
		TrainInfo tempModel = null;
		// Bubble sort over an array copy that swaps only on a strictly greater plan time, so equal
		// times keep their relative order; for example, ranks 3,1,2 become 1,3,2 and then 1,2,3
		// during the first pass.
		TrainInfo[] infoArray = new TrainInfo[srcList.size()];

		for (int i = 0; i < srcList.size(); i++) {
			infoArray[i] = srcList.get(i);
		}

		// Each outer pass bubbles the latest remaining train to the end of the unsorted part.
		for (int i = 0; i < infoArray.length; i++) {
			for (int j = 0; j < infoArray.length - 1 - i; j++) {
				TrainInfo currModel = infoArray[j];
				TrainInfo nextModel = infoArray[j + 1];
				if (DateTimeUtil.compare(currModel.getStrPlanTime(),
						nextModel.getStrPlanTime()) > 0) {
					tempModel = currModel;
					infoArray[j] = nextModel;
					infoArray[j + 1] = tempModel;
				}
			}
		}

		// The sorted order is written back into the same list object, which is then returned.
		srcList.clear();
		for (int i = 0; i < infoArray.length; i++) {
			srcList.add(infoArray[i]);
		}

		return srcList;
	}

	// 切换到下一个页面
	private void turnActivity(ArrayList<TrainInfo> list) {
		// Expects this activity to run inside an ActivityGroup whose window holds the svPage
		// scroll view; the results page replaces that view's content.
		ActivityGroup parent = ((ActivityGroup) getParent());
		ScrollView sv = (ScrollView) parent.getWindow().findViewById(
				R.id.svPage);

		// startCity
		EditText editText = (EditText) findViewById(R.id.editStartCity);
		String startCity = editText.getText().toString().trim();

		// endCity
		editText = (EditText) findViewById(R.id.editEndCity);
		String endCity = editText.getText().toString().trim();

		// Num
		editText = (EditText) findViewById(R.id.editNumber);
		String num = editText.getText().toString().trim();

		Intent intent = new Intent();
		intent.setClass(this, TrainList.class);

		// A query by number has no city input, so both ends are taken from the first result; the
		// worker reports an empty result as an unknown train, so this list holds one.
		if (rbtnQueryByNum.isChecked()) {
			TrainInfo model = list.get(0);
			startCity = model.getFromStat();
			endCity = model.getToStat();
		}

		// TrainList receives the result list, both station names and the trimmed text of the
		// number field as typed.
		intent.putExtra("InfoList", list);
		intent.putExtra("StartCity", startCity);
		intent.putExtra("EndCity", endCity);
		intent.putExtra("Num", num);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		LocalActivityManager lam = parent.getLocalActivityManager();
		// The page is started under the fixed id TrainList with FLAG_ACTIVITY_CLEAR_TOP, and its
		// decor view is pushed onto ActivityContainer.stackView. It then replaces the scroll
		// view's content, and the page is scrolled to the top.
		Window subActivity = lam.startActivity("TrainList", intent);

		View view = subActivity.getDecorView();
		ActivityContainer.stackView.push(view);
		sv.removeAllViews();
		sv.addView(view);
		sv.scrollTo(0, 0);
	}

	// 请求失败提示框
	private void showFailDialog(String message) {
		// Alerts reuse the progress dialog's title, with the worker's exception message as the
		// body.
		final CharSequence strDialogTitle = getString(R.string.train_query_dialog_title);
		AlertUtils.alert(strDialogTitle.toString(), message, this, null);
	}

}
