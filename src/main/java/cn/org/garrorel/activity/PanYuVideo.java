/*
 * Shows two underlined road labels and plays the tapped one's RTSP stream by starting PlayVideo
 * with its road name and URL. onCreate fills the view-to-model map, and the shared click listener
 * depends on it. Here the labels are underlined before they are bound, which is harmless: setText
 * keeps the same view object, so the map keys still match.
 */
package cn.org.garrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.org.garrorel.xxt.R;

import java.util.HashMap;
import java.util.Map;

public class PanYuVideo extends Activity {

	public String path = "";
	public String roadName;

	/**
	 * Maps each label view to its road and URL; both labels are entered in onCreate.
	 */
	private Map<View, VideoInfoModel> view2UrlMap = new HashMap<View, VideoInfoModel>();

	private TextView[] areadetailsview = new TextView[2];

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Resolves the clicked label to the model stored for that same view.
			VideoInfoModel vim = view2UrlMap.get(v);
			Intent intent = new Intent();
			intent.setClass(PanYuVideo.this, PlayVideo.class);
			// The pair is passed under the keys RoadName and URL.
			intent.putExtra("RoadName", vim.getRoadName());
			intent.putExtra("URL", vim.getUrl());
			startActivity(intent);
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.panyu_video);
		
		// Index-aligned with urlArray: entry 0 is column 1 and entry 1 is column 2. Both arrays
		// must stay at two entries, matching the loop bound of 2.
		final String[] roadName = new String[] { "洛溪大桥南-上桥面", "南岸路" };
		final String[] urlArray = new String[] { "rtsp://203.0.113.10:554/live/1/3F585C4A70844795/x5sn4xrdxblb9v3g.sdp", "rtsp://203.0.113.10:554/live/1/69CC49AC093F655C/ky5gzjiy0yfpliao.sdp" };
		final TextView[] txtvedioArray = new TextView[2];
		TextView txtvedio;
		txtvedio = (TextView) findViewById(R.id.txtpanyuTableAreaVideoHeaderColumn1);
		txtvedioArray[0] = txtvedio;
		areadetailsview[0] = txtvedio;
		txtvedio = (TextView) findViewById(R.id.txtpanyuTableAreaVideoHeaderColumn2);
		txtvedioArray[1] = txtvedio;
		areadetailsview[1] = txtvedio;
		// Underlines the layout text of both labels through an HTML <u> wrap.
		for (int i = 0; i < areadetailsview.length; i++) {
			TextView tw = areadetailsview[i];
			tw.setText(Html.fromHtml("<u>" + tw.getText().toString() + "</u>"));
		}
		// For i = 1, column 2 is bound to the second road name and the second URL.
		for (int i = 0; i < 2; i++) {
			txtvedioArray[i].setOnClickListener(onClickListener);
			VideoInfoModel vim = new VideoInfoModel();
			vim.setRoadName(roadName[i]);
			vim.setUrl(urlArray[i]);
			view2UrlMap.put(txtvedioArray[i], vim);
		}
		txtvedio.setOnClickListener(onClickListener);
	}
	/**
	 * Stores one road name and stream URL pair per label for the click listener.
	 */
	class VideoInfoModel {

		private String roadName;
		private String url;

		public String getRoadName() {
			return roadName;
		}

		public void setRoadName(String roadName) {
			this.roadName = roadName;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}

}
