/*
 * Lists six underlined road labels for this district and starts PlayVideo with the tapped label's
 * road name and stream URL. onCreate binds each label to a model in a map, and the shared listener
 * resolves a click through that map. So the listener depends on onCreate having run, and the
 * nested class only stores the name and URL pair.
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

/**
 * 荔湾的视频页面
 *
 */
public class LiWanVideo extends Activity {
	/**
	 * Lookup table from each label view to its road and URL. It is populated once in onCreate for
	 * all six labels.
	 */
	private Map<View, VideoInfoModel> view2UrlMap = new HashMap<View, VideoInfoModel>();

	/**
	 * Sized for the six header columns. The underline loop walks its full length, so every slot
	 * must be filled before that loop.
	 */
	private TextView[] areadetailsview = new TextView[6];

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Gets the model stored for this label; the view object is the key.
			VideoInfoModel vim = view2UrlMap.get(v);
			Intent intent = new Intent();
			intent.setClass(LiWanVideo.this, PlayVideo.class);
			// The name and address travel to PlayVideo as the RoadName and URL extras.
			intent.putExtra("RoadName", vim.getRoadName());
			intent.putExtra("URL", vim.getUrl());
			startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requested before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.liwan_video);
		
		// Parallel arrays: entry i of roadName and entry i of urlArray describe the same camera,
		// shown by column i+1. Each has six entries, matching the loop bound of 6.
		final String[] roadName = new String[] { "北环高速-广园路出口处", "江湾桥脚-内环路东华南出入口", "西场立交-罗冲围段", "内环路B线-环市西往火车站段", "内环路工业大道北端", "机场高速-黄石入口北往南" };
		final String[] urlArray = new String[] { "rtsp://203.0.113.10:554/live/1/667137C854D47AEB/p10dsd7a2rgtnle6.sdp", "rtsp://203.0.113.10:554/live/1/3BD6199345243608/siwe4ef94h2ciiha.sdp", "rtsp://203.0.113.10:554/live/1/14A6388B0EBE7D72/rgyitq1vie0nwsh3.sdp",
				"rtsp://203.0.113.10:554/live/1/42D6359D66BE556D/x2trhrhby2bx3fmx.sdp", "rtsp://203.0.113.10:554/live/1/4AE239DF342A5070/x5sn4xrdxblb9v3g.sdp", "rtsp://203.0.113.10:554/live/1/27006E5616921B15/ionxlldlovtmozxq.sdp" };
		final TextView[] txtvedioArray = new TextView[6];
		TextView txtvedio;
		txtvedio = (TextView) findViewById(R.id.txtliwanTableAreaVideoHeaderColumn1);
		txtvedioArray[0] = txtvedio;
		areadetailsview[0] = txtvedio;
		txtvedio = (TextView) findViewById(R.id.txtliwanTableAreaVideoHeaderColumn2);
		txtvedioArray[1] = txtvedio;
		areadetailsview[1] = txtvedio;
		txtvedio = (TextView) findViewById(R.id.txtliwanTableAreaVideoHeaderColumn3);
		txtvedioArray[2] = txtvedio;
		areadetailsview[2] = txtvedio;
		txtvedio = (TextView) findViewById(R.id.txtliwanTableAreaVideoHeaderColumn4);
		txtvedioArray[3] = txtvedio;
		areadetailsview[3] = txtvedio;
		txtvedio = (TextView) findViewById(R.id.txtliwanTableAreaVideoHeaderColumn5);
		txtvedioArray[4] = txtvedio;
		areadetailsview[4] = txtvedio;
		txtvedio = (TextView) findViewById(R.id.txtliwanTableAreaVideoHeaderColumn6);
		txtvedioArray[5] = txtvedio;
		areadetailsview[5] = txtvedio;
		// For i = 3, column 4 is tied to the fourth road name and fourth URL, then stored under
		// that view.
		for (int i = 0; i < 6; i++) {
			txtvedioArray[i].setOnClickListener(onClickListener);
			VideoInfoModel vim = new VideoInfoModel();
			vim.setRoadName(roadName[i]);
			vim.setUrl(urlArray[i]);
			view2UrlMap.put(txtvedioArray[i], vim);
		}
		// Re-renders each label's own layout text as underlined HTML, marking it as tappable.
		for (int i = 0; i < areadetailsview.length; i++) {
			TextView tw = areadetailsview[i];
			tw.setText(Html.fromHtml("<u>" + tw.getText().toString() + "</u>"));
		}
		txtvedio.setOnClickListener(onClickListener);
	}

	/**
	 * Simple pair of road name and stream URL. It is created per label and read back in the click
	 * listener.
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
