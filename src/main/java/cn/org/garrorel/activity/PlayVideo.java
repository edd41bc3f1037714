/*
 * Plays the video stream whose address comes in the intent's URL extra and shows the RoadName
 * extra as a caption above it. onCreate reads both extras, then PlayRtsp points the layout's
 * VideoView at the path, gives it focus and starts playback at once.
 */
package cn.org.garrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.VideoView;

import cn.org.garrorel.xxt.R;

public class PlayVideo extends Activity{
	public String roadName;
	public String path="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playvideo);
		Intent play=getIntent();
		roadName=play.getStringExtra("RoadName");
		TextView txtview = (TextView) findViewById(R.id.txtplayvideoroadname); 
		txtview.setText(roadName);
		path=play.getStringExtra("URL");
		PlayRtsp(path);
	}
    public void PlayRtsp(String path){
    	VideoView  mVideoView  =  (VideoView)findViewById(R.id.VideoView01); 
    	// VideoView prepares the source asynchronously, so calling start right away asks it to
    	// play as soon as it is ready.
    	mVideoView.setVideoPath(path); 
    	mVideoView.requestFocus();
    	mVideoView.start(); 
    }
}
