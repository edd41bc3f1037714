/*
 * Inflates the huangpu_video layout without a title bar and attaches no click handling, so this
 * screen starts no playback.
 */
package cn.org.garrorel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cn.org.garrorel.xxt.R;

public class HuangPuVideo extends Activity {

	public String path = "";
	public String roadName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Must come before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.huangpu_video);
	}

}
