/*
 * Main screen that embeds one module's activity view at a time in a ScrollView and shows Guangzhou
 * weather in its header. onCreate binds the header and navigation panels, starts a weather fetch
 * if none has succeeded yet, and shows the module chosen by the "ViewIndex" extra.
 * naviControlPanelClick resets the shared ActivityContainer.stackView to the new module's view.
 * The header back button pops that stack and finishes the activity once it is empty. The fetch
 * thread writes static fields and posts QUERY_OK to mHandler, which marks the weather as fetched
 * and redraws it on the UI thread.
 */
package cn.org.garrorel.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.service.WeatherService;
import cn.org.garrorel.xxt.view.BusQueryResult;
import cn.org.garrorel.xxt.view.HeaderControlPanel;
import cn.org.garrorel.xxt.view.HeaderControlPanel.OnButtonsClickListener;
import cn.org.garrorel.xxt.view.HeaderInfoPanel;
import cn.org.garrorel.xxt.view.NaviControlPanel;

import java.util.Stack;

public class XingXunTong extends ActivityGroup {
	
	
	protected static final int	QUERY_OK	= 1;
	protected static final int	QUERY_FAIL	= -1;
	/**
	 * Static, so the weather fetched once is reused by later instances of this activity without
	 * another request.
	 */
	private static boolean		hadGotWeather	= false;
	private static String		weather			= "";
	private static String		temperature		= "";
	private static String		wind			= "";
	private static String		weatherIconName	= "";
	private ScrollView			svPage			= null;
	private String[]			weatherInfo		= null;
	/**
	 * Built during construction on the UI thread, so handleMessage runs there. Only QUERY_OK is
	 * handled; after QUERY_FAIL hadGotWeather stays false, so the panel stays blank and the next
	 * onCreate fetches again.
	 */
	private Handler				mHandler		= new Handler() {
													
													@Override
													public void handleMessage(Message msg) {
														switch (msg.what) {
														case QUERY_OK: {
															hadGotWeather = true;
															refreshWeather();
															break;
														}
														}
													}
												};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		svPage = (ScrollView) findViewById(R.id.svPage);
		// Each onCreate replaces the shared stack, dropping any views from an earlier instance.
		ActivityContainer.stackView = new Stack<View>();
		
		//绑定头部控制面板事件处理
		HeaderControlPanel headerControlPanel =
			(HeaderControlPanel) findViewById(R.id.headerControlPanel);
		headerControlPanel.setOnButtonsClickListener(new
			OnButtonsClickListener() {
				
				public void onClick(View v, int index) {
					headerControlPanelClick(v, index);
				}
			});
		//绑定导航面板事件处理
		NaviControlPanel naviControlPanel = (NaviControlPanel) findViewById(R.id.naviControlPanel);
		naviControlPanel.setOnButtonsClickListener(new NaviControlPanel.OnButtonsClickListener() {
			
			public void onClick(View v, int index) {
				naviControlPanelClick(v, index);
			}
		});
		
		//如未获取天气信息，则另开线程获取
		if (hadGotWeather) {
			HeaderInfoPanel headerInfoPanel = (HeaderInfoPanel) findViewById(R.id.headerInfoPanel);
			headerInfoPanel.setWeather(weather, wind, temperature);
		} else {
			new Thread() {
				
				public void run() {
					try {
						WeatherService ws = new WeatherService();
						// Array slots: 0 is temperature, 1 conditions, 2 wind, 3 icon name suffix.
						// For example, "20/25" becomes "20~25".
						weatherInfo = ws.getWeather("广州");
						weather = weatherInfo[1];
						temperature = weatherInfo[0].replace("/", "~");
						XingXunTong.wind = weatherInfo[2];
						// Keeps only the wind text's last two characters. A shorter string throws
						// and the catch posts QUERY_FAIL.
						XingXunTong.wind =
							XingXunTong.wind.substring(XingXunTong.wind.length() - 2,
								XingXunTong.wind.length());
						
						//如果要显示天气的实景图片，图片名称要加上下面的前缀
						XingXunTong.weatherIconName = "b_" + weatherInfo[3];
						
						Message msg = new Message();
						msg.what = QUERY_OK;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						Message msg = new Message();
						msg.what = QUERY_FAIL;
						mHandler.sendMessage(msg);
					}
				}
			}.start();
		}
		
		//模拟用户正在点击控制面板的操作，以触发其对应的响应，显示默认界面
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Extras must be present; the index picks a module as if its navigation button had been
		// pressed.
		int action = bundle.getInt("ViewIndex");
		//添加默认的导航页面
		naviControlPanelClick(null, action);
		// Fills or blanks the weather panel now; a pending fetch refreshes it again through
		// mHandler.
		refreshWeather();
	}
	
	/**
	 * Cases 0 to 3 clear the stack, replace the page with the embedded module's decor view under a
	 * fixed "ModuleN" id, and push that view as the stack's base. Cases 4 and 5 open full
	 * activities for result and leave the page and stack untouched. Other indexes do nothing, and
	 * v is not used.
	 */
	private void naviControlPanelClick(View v, int index) {
		TextView tvTitle = (TextView)findViewById(R.id.txtTitle);
		switch (index) {
		case 0:/*路况视频*/{
			ActivityContainer.stackView.clear();
			
			tvTitle.setText("路况视频");
			svPage.removeAllViews();
			View videoPortalView = getLocalActivityManager()
					.startActivity("Module0",
							new Intent(this, TrafficVideo.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView();
			svPage.addView(videoPortalView);
			ActivityContainer.stackView.push(videoPortalView);
			break;
		}
		case 1:/*航班信息*/{
			ActivityContainer.stackView.clear();
			
			tvTitle.setText("航班信息");
			svPage.removeAllViews();
			View airPortalView = getLocalActivityManager()
			.startActivity("Module1",
					new Intent(this, AirInfoOption.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
			.getDecorView();
			svPage.addView(airPortalView);
			ActivityContainer.stackView.push(airPortalView);
			break;}
		case 2:/*铁路信息*/{
			ActivityContainer.stackView.clear();
			
			tvTitle.setText("铁路信息");
			svPage.removeAllViews();
			View trainPortalView = getLocalActivityManager()
			.startActivity("Module2",
					new Intent(this, TrainInfoOption.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
			.getDecorView();
			svPage.addView(trainPortalView);
			ActivityContainer.stackView.push(trainPortalView);
			break;}
		case 3:/*长途客运*/{
			ActivityContainer.stackView.clear();
			
			tvTitle.setText("长途客运");
			svPage.removeAllViews();
			View busPortalView = getLocalActivityManager()
			.startActivity("Module3",
					new Intent(this, BusInfoOption.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
			.getDecorView();
			svPage.addView(busPortalView);
			ActivityContainer.stackView.push(busPortalView);
			break;}
		case 4:/*跳转到公交查询*/{
			Intent intent = new Intent();
			intent.setClass(this,
					BusQueryResult.class);
			startActivityForResult(intent, 0);
			break;}
		case 5:/*跳转到停车场查询*/{
			Intent intent = new Intent();
			intent.setClass(this,
					ParkQuery.class);
			startActivityForResult(intent, 0);
			break;}
		}
	}
	
	/**
	 * Back pops the current view, then reads the new top by popping and pushing it back. With
	 * [portal, detail] it shows portal scrolled to the top; with just [portal] the stack empties
	 * and the activity finishes.
	 */
	private void headerControlPanelClick(View view, int buttonIndex) {
		//返回按钮
		if (buttonIndex == 0) {
			//导航至上一页
			if (ActivityContainer.stackView.size() <= 0 ||
				ActivityContainer.stackView.empty()) {
				return;
			}
			ActivityContainer.stackView.pop();
			if (!ActivityContainer.stackView.empty()) {
				View lastView = ActivityContainer.stackView.pop();
				ActivityContainer.stackView.push(lastView);
				svPage.removeAllViews();
				svPage.addView(lastView);
				svPage.scrollTo(0, 0);
			} else {
				finish();
			}
		}
		//退出按钮
		else if (buttonIndex == 1) {
			// "No" only closes the dialog. "Yes" returns RESULT_CANCELED with ExitFlag true to the
			// caller, then finishes.
			new AlertDialog.Builder(XingXunTong.this).setIcon(R.drawable.icon).setTitle(R.string.exit_alarm_prompt).setMessage(R.string.exit_alarm_quit_message).setNegativeButton(R.string.exit_alarm_quit_no,
					new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog,
								int which) {
						}
					}).setPositiveButton(R.string.exit_alarm_quit_yes,
					new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog,
								int whichButton) {
							Intent intent = new Intent();
							intent.putExtra("ExitFlag", true);
							XingXunTong.this.setResult(RESULT_CANCELED, intent);
							XingXunTong.this.finish();
						}
					}).show();
		}
	}
	
	//刷新天气框视图
	private void refreshWeather() {
		//刷新天气环境信息
		if (hadGotWeather) {
			TextView txtWeather = (TextView) findViewById(R.id.tvWeather);
			txtWeather.setText(weather);
			
			TextView txtTemperature = (TextView) findViewById(R.id.tvTemperature);
			txtTemperature.setText(temperature);
			
			TextView txtWind = (TextView) findViewById(R.id.tvWind);
			txtWind.setText(wind);
			
			// The icon name is "b_" plus slot 3; getIdentifier returns 0 when no such drawable
			// exists, leaving the image as it was.
			if (!"".equals(weatherIconName)) {
				//根据图片名称查找对应的drawable资源
				Resources resource = this.getResources();
				int weatherRid = resource.getIdentifier("cn.org.garrorel.xxt:drawable/"
						+ weatherIconName, null, null);
				if (weatherRid > 0) {
					ImageView imgView = (ImageView) findViewById(R.id.imgWeather);
					imgView.setImageResource(weatherRid);
				}
			}
		} else {
			//绘制空的天气面板
			TextView txtWeather = (TextView) findViewById(R.id.tvWeather);
			txtWeather.setText("");
			
			TextView txtTemperature = (TextView) findViewById(R.id.tvTemperature);
			txtTemperature.setText("");
			
			TextView txtWind = (TextView) findViewById(R.id.tvWind);
			txtWind.setText("");
		}
	}
}
