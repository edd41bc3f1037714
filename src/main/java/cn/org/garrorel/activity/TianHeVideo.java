/*
 * Shows a table whose first header cell is underlined like a link and can be tapped. Tapping it
 * opens PlayVideo with a fixed road name and stream address, passed in the RoadName and URL extras
 * that PlayVideo reads.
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

public class TianHeVideo extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tianhe_video);
		TextView txtview = (TextView) findViewById(R.id.txtTianheTableAreaVideoHeaderColumn1);
		txtview.setOnClickListener(onClickListener);

		// Wraps the cell's own layout text in underline markup so it looks tappable; the text is
		// not escaped before it is parsed as HTML.
		txtview.setText(Html.fromHtml("<u>" + txtview.getText().toString()
				+ "</u>"));

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The extra keys must match the names PlayVideo reads, or it gets null for the caption
			// and the stream path.
			intent.setClass(TianHeVideo.this, PlayVideo.class);
			intent.putExtra("RoadName", "东风西路-德坭立交和平新村段");
			intent
					.putExtra("URL",
							"rtsp://203.0.113.10:554/live/1/173D03440A607D67/ie64ktill1gueljx.sdp");
			startActivity(intent);

		}

	};
}
