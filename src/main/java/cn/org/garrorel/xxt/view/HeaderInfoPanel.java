/*
 * Header bar view that inflates header_info_bar, shows the current date in tvTime, and offers
 * setWeather to fill weather, wind and temperature labels. Date refresh is split between
 * ClockThread, which posts a MSG_CLOCK message every second, and mHandler, which reformats the
 * date on the thread the handler belongs to, since views may only be touched there.
 */
package cn.org.garrorel.xxt.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomButton;

import cn.org.garrorel.xxt.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HeaderInfoPanel extends LinearLayout {
	public static final FrameLayout.LayoutParams DEFAULT_PARAMS = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);

	private final int MAX_BUTTONS = 2;
	private final ZoomButton[] mButtons;

	private TextView tvTime;

	/**
	 * Created with no Looper argument, so it handles messages on the thread that built the panel,
	 * normally the UI thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CLOCK:
				// Same year-month-day pattern with a trailing space as the constructor, so ticks
				// and the initial text look alike.
				SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd ");
				String datetime = tempDate.format(new Date());
				tvTime.setText(datetime);
				break;
			}
			super.handleMessage(msg);
		}
	};

	protected Date date;

	protected static final int MSG_CLOCK = 0x1234;

	private Thread mClockThread;

	class ClockThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				while (true) {
					Message m = new Message();
					m.what = MSG_CLOCK;
					mHandler.sendMessage(m);
					Thread.sleep(1000);
					// An interrupt during sleep throws InterruptedException and ends the loop
					// through the catch; this check covers one arriving between sleeps.
					if (Thread.interrupted())
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public HeaderInfoPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutParams(DEFAULT_PARAMS);

		mButtons = new ZoomButton[MAX_BUTTONS];

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.header_info_bar, this, true);

		tvTime = (TextView) findViewById(R.id.tvTime);
		// The date is set here at once, so the label is filled even before any MSG_CLOCK message
		// arrives.
		SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd ");
		String datetime = tempDate.format(new Date());
		tvTime.setText(datetime);
	}

	/**
	 * Looks the three labels up on every call and shows each argument as given.
	 */
	public void setWeather(String weather, String wind, String temperature) {
		TextView weatherView = (TextView) findViewById(R.id.tvWeather);
		weatherView.setText(weather);

		TextView windView = (TextView) findViewById(R.id.tvWind);
		windView.setText(wind);

		TextView temperatureView = (TextView) findViewById(R.id.tvTemperature);
		temperatureView.setText(temperature);

	}

}
