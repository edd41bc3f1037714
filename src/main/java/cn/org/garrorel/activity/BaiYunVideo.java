/*
 * Shows ten underlined text labels, and tapping one opens PlayVideo with the road name and stream
 * URL paired with that label. onCreate builds one VideoInfoModel per label and stores it in
 * view2UrlMap, keyed by the label's view. All labels share one click listener, which looks up the
 * tapped view in the map and passes its two fields as the "RoadName" and "URL" extras.
 */
package cn.org.garrorel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import cn.org.garrorel.xxt.R;

import java.util.HashMap;
import java.util.Map;

public class BaiYunVideo extends Activity {

	
	/**
	 * Keyed by the label view object itself, and filled in onCreate before any click can reach the
	 * listener.
	 */
	private Map<View,VideoInfoModel> view2UrlMap=new HashMap<View,VideoInfoModel>();
	private TextView[] areadetailsview=new TextView[10];
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//hide the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.baiyun_video);
		
		// Entry i belongs to the label in column i+1 and must stay in step with urlArray[i]; both
		// arrays need at least ten entries because the loop below reads indexes 0 to 9.
		String[] roadName={
				"北环高速-广清东出口处",
				"内环路-宝岗大道段",
				"机场立交-南往北方向",
				"花地大道-往珠江隧道高架桥",
				"东风东路-陵园西至东濠涌",
				"机场路-黄石立交交界处",
				"机场高速-新市出口北往南段",
				"黄石东路-黄石东与云城西路交界",
				"江湾大桥桥面",
				"洛溪大桥南-下桥面"
				};
		String[] urlArray={
				"rtsp://203.0.113.10:554/live/1/75997D5E174334E9/73zpwhgxzqx5q62o.sdp",
				"rtsp://203.0.113.10:554/live/1/6D5C16D25FF15604/hsggsjeitv5uszbb.sdp",
				"rtsp://203.0.113.10:554/live/1/5F8B6A763B564242/en4u88u9fvp00qrw.sdp",
				"rtsp://203.0.113.10:554/live/1/537615133FDD610D/i3wwmencjofsapz4.sdp",
				"rtsp://203.0.113.10:554/live/1/339A6D8939B62033/ulhcgnz1dte8yvv7.sdp",
				"rtsp://203.0.113.10:554/live/1/38745781129F4FE1/1niwtqzuw7dsjwvz.sdp",
				"rtsp://203.0.113.10:554/live/1/13664D9F75DB0621/wcfbqjoo80jsyiub.sdp",
				"rtsp://203.0.113.10:554/live/1/1FD825F753125DC5/thtnvd0uk9xuc40j.sdp",
				"rtsp://203.0.113.10:554/live/1/193E432E67B8417F/4bhsnbupq7h13pek.sdp",
				"rtsp://203.0.113.10:554/live/1/7B9220651382439A/x5sn4xrdxblb9v3g.sdp"
				};
		// A local alias: myview and areadetailsview end up holding the same ten views.
		TextView[] myview=new TextView[10];
		myview[0]=areadetailsview[0]=(TextView)findViewById(R.id.txtbaiyunTableAreaVideoHeaderColumn1);
		myview[1]=areadetailsview[1]=(TextView)findViewById(R.id.txtbaiyunTableAreaVideoHeaderColumn2);
		myview[2]=areadetailsview[2]=(TextView)findViewById(R.id.txtbaiyunTableAreaVideoHeaderColumn3);
		myview[3]=areadetailsview[3]=(TextView)findViewById(R.id.txtbaiyunTableAreaVideoHeaderColumn4);
		myview[4]=areadetailsview[4]=(TextView)findViewById(R.id.txtbaiyunTableAreaVideoHeaderColumn5);
		myview[5]=areadetailsview[5]=(TextView)findViewById(R.id.txtbaiyunTableAreaVideoHeaderColumn6);
		myview[6]=areadetailsview[6]=(TextView)findViewById(R.id.txtbaiyunTableAreaVideoHeaderColumn7);
		myview[7]=areadetailsview[7]=(TextView)findViewById(R.id.txtbaiyunTableAreaVideoHeaderColumn8);
		myview[8]=areadetailsview[8]=(TextView)findViewById(R.id.txtbaiyunTableAreaVideoHeaderColumn9);
		myview[9]=areadetailsview[9]=(TextView)findViewById(R.id.txtbaiyunTableAreaVideoHeaderColumn10);
		int i=0;
		// Each pass attaches the shared listener and registers that view's road/URL pair, so every
		// clickable label has a map entry.
		for(i=0;i<10;i++){
			myview[i].setOnClickListener(onClickListener);
			VideoInfoModel info=new VideoInfoModel();
			info.setRoadName(roadName[i]);
			info.setUrl(urlArray[i]);
			view2UrlMap.put(myview[i], info);
		}
		
		for(i=0;i<areadetailsview.length;i++){
			// Wraps the label's current layout text in <u> tags, which Html.fromHtml renders as
			// underlined text.
			areadetailsview[i].setText(Html.fromHtml("<u>"+areadetailsview[i].getText().toString()+"</u>"));
		}
		
		areadetailsview[9].setOnClickListener(onClickListener);
	}
	//set onclick listener
    private OnClickListener onClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The listener is only attached to views put in the map, so this lookup finds an entry
			// for any label that fires it.
			VideoInfoModel info= view2UrlMap.get(v);
			Intent it=new Intent();
			it.setClass(BaiYunVideo.this, PlayVideo.class);
			it.putExtra("RoadName", info.getRoadName());
			it.putExtra("URL", info.getUrl());
			startActivity(it);
		}
	};

	/**
	 * A non-static inner class that just pairs a road name with its stream URL.
	 */
	class VideoInfoModel{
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
