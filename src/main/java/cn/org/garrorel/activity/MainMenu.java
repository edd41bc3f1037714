/*
 * Builds the start menu: each of the seven icons opens another screen with startActivityForResult.
 * Four icons open XingXunTong and pass a ViewIndex choosing its page: video 0, air 1, train 2, bus
 * 3. The other three open the taxi, parking and bus-arrival screens. When any started screen
 * returns an Intent whose ExitFlag extra is true, this menu finishes too, so a child screen can
 * close the menu behind it.
 */
package cn.org.garrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.view.BusQueryResult;
import cn.org.garrorel.xxt.view.TaxiQueryPersonal;

/**
 * 主页面
 *
 */
public class MainMenu extends Activity {

	private final int INTENT_REQUEST_CODE_EXIT = -99;

	private String[] weatherInfo = null;

	protected static final int QUERY_OK = 1;

	protected static final int QUERY_FAIL = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main_menu);
		initEvents();
	}

	/**
	 * Dispatches on msg.what, and only QUERY_OK triggers any work. QUERY_FAIL and all other codes
	 * fall through untouched.
	 */
	private Handler mHandler = new Handler() { /* 接受消息,并且处理消息 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_OK:
				refreshWeather();
				break;
			}
		}

		private void refreshWeather() {
			if (weatherInfo != null) {

			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when a child finishes without setting a result Intent, so the check guards
		// the extra lookup. The request code is not checked, so any child that returns ExitFlag
		// true closes the menu.
		if (data != null) {
			boolean exitFlag = data.getBooleanExtra("ExitFlag", false);
			if (exitFlag) {
				finish();
			}
		}
	}

	private View.OnClickListener iconOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The cast holds because initEvents attaches this listener only to ImageViews.
			ImageView iconImageView = (ImageView) v;
			switch (iconImageView.getId()) {
			case R.id.imgMenuBus:
				Intent intent = new Intent();
				intent.setClass(MainMenu.this, XingXunTong.class);
				// ViewIndex 3 selects the bus page inside XingXunTong.
				intent.putExtra("ViewIndex", 3);
				startActivityForResult(intent, 0);
				break;
			
			case R.id.imgMenuAir:
				Intent intent2 = new Intent();
				intent2.setClass(MainMenu.this, XingXunTong.class);
				intent2.putExtra("ViewIndex", 1);
				startActivityForResult(intent2, 0);
				break;
			case R.id.imgMenuTrain:
				Intent intent3 = new Intent();
				intent3.setClass(MainMenu.this, XingXunTong.class);
				intent3.putExtra("ViewIndex", 2);
				startActivityForResult(intent3, 0);
				break;
			case R.id.imgMenuVideo:
				//视频服务
				Intent intent4 = new Intent();
				intent4.setClass(MainMenu.this, XingXunTong.class);
				intent4.putExtra("ViewIndex", 0);
				startActivityForResult(intent4, 0);
				break;
			case R.id.imgMenuTaxi:
				// 出租车
				Intent intentTaxi = new Intent();
				intentTaxi.setClass(MainMenu.this, TaxiQueryPersonal.class);
				// The request codes 0, 5 and 4 differ, but onActivityResult ignores them, so every
				// child's result is treated the same.
				startActivityForResult(intentTaxi, 5);
				break;
			case R.id.imgMenuPark:
				// 停车场
				Intent intentPark = new Intent();
				intentPark.setClass(MainMenu.this, ParkQuery.class);
				startActivityForResult(intentPark, 5);
				break;
			case R.id.imgMenuArrival:
				Intent intent7 = new Intent();
				intent7.setClass(MainMenu.this, BusQueryResult.class);
				startActivityForResult(intent7, 4);
				break;
			}
		}
	};

	private void initEvents() {

		// All seven icon ids must exist in main_menu; a missing one gives null and the loop below
		// throws when attaching the listener.
		ImageView[] iconArray = { (ImageView) findViewById(R.id.imgMenuVideo), (ImageView) findViewById(R.id.imgMenuAir), (ImageView) findViewById(R.id.imgMenuTrain),
				(ImageView) findViewById(R.id.imgMenuBus),
				(ImageView) findViewById(R.id.imgMenuArrival), (ImageView) findViewById(R.id.imgMenuTaxi),
				(ImageView) findViewById(R.id.imgMenuPark) };
		for (ImageView iv : iconArray) {
			iv.setOnClickListener(iconOnClickListener);
		}
	}
 }
