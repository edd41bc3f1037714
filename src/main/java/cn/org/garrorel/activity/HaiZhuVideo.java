/*
 * Shows nine underlined road labels, each tied to a road name and an RTSP stream address, and
 * opens PlayVideo for whichever label is tapped. onCreate has to run first, because it fills the
 * view-to-model map that the shared click listener reads. On a tap, the listener looks up the
 * tapped view, copies that entry's name and address into the Intent, and starts playback. The
 * nested model class only carries that pair.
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
 * 海珠的视频页面
 *
 */
public class HaiZhuVideo extends Activity {
	/**
	 * Keyed by the view object itself, so a click finds its entry by identity. Every view that
	 * gets the listener is also put here in onCreate.
	 */
	private Map<View, VideoInfoModel> view2UrlMap = new HashMap<View, VideoInfoModel>();
	/**
	 * Holds the same nine views as the local array in onCreate. It is kept only so their layout
	 * text can be underlined.
	 */
	private TextView[] areadetailsview = new TextView[9];

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Finds the road name and URL bound to this exact label in the loop in onCreate.
			VideoInfoModel vim = view2UrlMap.get(v);
			Intent intent = new Intent();
			intent.setClass(HaiZhuVideo.this, PlayVideo.class);
			// PlayVideo receives the pair under the keys RoadName and URL.
			intent.putExtra("RoadName", vim.getRoadName());
			intent.putExtra("URL", vim.getUrl());
			startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires this before setContentView; calling it after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.haizhu_video);
		
		// roadName and urlArray are parallel: index i of each belongs to header column i+1. Both
		// must keep nine entries to match the loop bound of 9.
		final String[] roadName = new String[] { "鹤洞大桥-海珠端", "广州大道南-上涌", "广州大道南-墩和", "解放大桥-北往南路面", "北环高速-三元里机场高速入口", "机场路-白云花园段", "人民桥南往北", "机场路-汇桥新城北往南段", "中山八路" };
		final String[] urlArray = new String[] { "rtsp://203.0.113.10:554/live/1/11720F95101A19B0/of025czsucw75hr7.sdp", "rtsp://203.0.113.10:554/live/1/43C52E4110E8078E/qq164ajs176j0c11.sdp", "rtsp://203.0.113.10:554/live/1/37853A990AA87D46/6n6i4fnjpczsfohq.sdp",
				"rtsp://203.0.113.10:554/live/1/6F9C4F1375246B84/3fo9ks77h2eggmc0.sdp", "rtsp://203.0.113.10:554/live/1/49FF50D40C372417/u6tdfdth9ga7dzxd.sdp", "rtsp://203.0.113.10:554/live/1/669F1B2D36F40737/ra2azl52x0gkpkq1.sdp",
				"rtsp://203.0.113.10:554/live/1/46680FC655F649BB/4bhsnbupq7h13pek.sdp", "rtsp://203.0.113.10:554/live/1/545B2D017111480A/r6ws79ew4nis3wya.sdp", "rtsp://203.0.113.10:554/live/1/222362DD49B0081F/wplv84api5ej3o8l.sdp" };
		// Filled in column order, so position 0 is column 1 and position 8 is column 9; the
		// binding loop depends on this order.
		final TextView[] txtvedioArray = new TextView[9];
		TextView txtvedio;
		txtvedio = (TextView) findViewById(R.id.txthaizhuTableAreaVideoHeaderColumn1);
		txtvedioArray[0] = txtvedio;
		areadetailsview[0] = txtvedio;
		txtvedio = (TextView) findViewById(R.id.txthaizhuTableAreaVideoHeaderColumn2);
		txtvedioArray[1] = txtvedio;
		areadetailsview[1] = txtvedio;
		txtvedio = (TextView) findViewById(R.id.txthaizhuTableAreaVideoHeaderColumn3);
		txtvedioArray[2] = txtvedio;
		areadetailsview[2] = txtvedio;
		txtvedio = (TextView) findViewById(R.id.txthaizhuTableAreaVideoHeaderColumn4);
		txtvedioArray[3] = txtvedio;
		areadetailsview[3] = txtvedio;
		txtvedio = (TextView) findViewById(R.id.txthaizhuTableAreaVideoHeaderColumn5);
		txtvedioArray[4] = txtvedio;
		areadetailsview[4] = txtvedio;
		txtvedio = (TextView) findViewById(R.id.txthaizhuTableAreaVideoHeaderColumn6);
		txtvedioArray[5] = txtvedio;
		areadetailsview[5] = txtvedio;
		txtvedio = (TextView) findViewById(R.id.txthaizhuTableAreaVideoHeaderColumn7);
		txtvedioArray[6] = txtvedio;
		areadetailsview[6] = txtvedio;
		txtvedio = (TextView) findViewById(R.id.txthaizhuTableAreaVideoHeaderColumn8);
		txtvedioArray[7] = txtvedio;
		areadetailsview[7] = txtvedio;
		txtvedio = (TextView) findViewById(R.id.txthaizhuTableAreaVideoHeaderColumn9);
		txtvedioArray[8] = txtvedio;
		areadetailsview[8] = txtvedio;
		// Binds each column to its pair. For example, i = 0 gives column 1 the first road name and
		// the first URL.
		for (int i = 0; i < 9; i++) {
			txtvedioArray[i].setOnClickListener(onClickListener);
			VideoInfoModel vim = new VideoInfoModel();
			vim.setRoadName(roadName[i]);
			vim.setUrl(urlArray[i]);
			view2UrlMap.put(txtvedioArray[i], vim);
		}
		// Wraps the label's existing layout text in <u> tags and parses it, so the text shown
		// comes from the layout, not from roadName.
		for (int i = 0; i < areadetailsview.length; i++) {
			TextView tw = areadetailsview[i];
			tw.setText(Html.fromHtml("<u>" + tw.getText().toString() + "</u>"));
		}
		txtvedio.setOnClickListener(onClickListener);
	}

	/**
	 * Inner holder pairing one road name with one stream URL. One instance is made per label in
	 * onCreate.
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
