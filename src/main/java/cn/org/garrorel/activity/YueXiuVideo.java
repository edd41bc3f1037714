/*
 * Shows eight clickable road labels, each of which opens PlayVideo for its live stream. onCreate
 * looks up the eight TextViews and underlines their existing text. It then registers each view in
 * view2UrlMap with a VideoInfoModel built from roadNames and areaurlarray at the same index. The
 * shared listener looks up the clicked view in that map and passes the road name and URL on as
 * Intent extras. The map is filled in onCreate, before any click can arrive.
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

/**
 * 
 * 查看实时视频页面
 *
 */
public class YueXiuVideo extends Activity {
    /**
     * Keyed by the view instance itself, so a lookup succeeds only for the exact objects
     * registered in onCreate.
     */
    private Map<View, VideoInfoModel> view2UrlMap = new HashMap<View, VideoInfoModel>();//存放实时视频按钮和对应的视频信息
    /**
     * Holds the same eight views as roadTextView in onCreate, and its length drives the underline
     * loop. The size 8 must match the eight layout ids and both string arrays.
     */
    private TextView[] areadetailsview = new TextView[8];

    // 给每个确定了地区的实时视频TextView 设置Click事件
    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The result would be null for an unregistered view, but only the eight registered
            // views get this listener, so each click finds an entry.
            VideoInfoModel video = view2UrlMap.get(v);
            Intent intent = new Intent();
            intent.setClass(YueXiuVideo.this, PlayVideo.class);
            intent.putExtra("RoadName", video.getRoadName());
            // The extra names "RoadName" and "URL" are the only thing that carries the chosen road
            // and stream to PlayVideo.
            intent.putExtra("URL",video.getUrl());
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView; called afterwards it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yuexiu_video);
        // 所有实时视频信息的名字
        final String roadNames[] = new String[] { "宝岗大道南田路交界",
                "东濠涌高架-南往北", "燕岭路-燕塘企业门口", "东濠涌高架-越秀北路北往南双层",
                "东濠涌高架-越秀桥附近大转盘", "海珠桥南-上落桥位", "东风东路-建设六马路立交桥面",
                "黄石西路-黄石立交-小北东往西" };
        // 所有实时视频信息的URL
        final String areaurlarray[] = new String[] {
                "rtsp://203.0.113.10:554/live/1/200266C7506B5B53/nam4mnaq77f1belr.sdp",
                "rtsp://203.0.113.10:554/live/1/550566C91624504E/ylhpmezcur9ql2m9.sdp",
                "rtsp://203.0.113.10:554/live/1/7ABC57606A8C7E69/wcfbqjoo80jsyiub.sdp",
                "rtsp://203.0.113.10:554/live/1/0F8A14850AE076DD/ntrc9epejgvrufr0.sdp",
                "rtsp://203.0.113.10:554/live/1/613041B663B336C3/e6gz1ogm4nak9aj5.sdp",
                "rtsp://203.0.113.10:554/live/1/0AEE74C05C0832A4/6zufq5wp97io4x1k.sdp",
                "rtsp://203.0.113.10:554/live/1/283F639155D662CC/s65u0yluoxiz1tmm.sdp",
                "rtsp://203.0.113.10:554/live/1/31666925048730F5/gb4lobe12fdbbg8w.sdp" };
        // Index i in roadTextView, roadNames and areaurlarray refers to the same road. For
        // example, index 2 pairs the view of column 3 with the third name and the third URL.
        View roadTextView[] = new View[8];
        // 确定所有的实时视频TextView 用于后面给它们赋正确的地址
        roadTextView[0] = areadetailsview[0] = (TextView) findViewById(R.id.txtYuexiuTableAreaVideoHeaderColumn1);
        roadTextView[1] = areadetailsview[1] = (TextView) findViewById(R.id.txtYuexiuTableAreaVideoHeaderColumn2);
        roadTextView[2] = areadetailsview[2] = (TextView) findViewById(R.id.txtYuexiuTableAreaVideoHeaderColumn3);
        roadTextView[3] = areadetailsview[3] = (TextView) findViewById(R.id.txtYuexiuTableAreaVideoHeaderColumn4);
        roadTextView[4] = areadetailsview[4] = (TextView) findViewById(R.id.txtYuexiuTableAreaVideoHeaderColumn5);
        roadTextView[5] = areadetailsview[5] = (TextView) findViewById(R.id.txtYuexiuTableAreaVideoHeaderColumn6);
        roadTextView[6] = areadetailsview[6] = (TextView) findViewById(R.id.txtYuexiuTableAreaVideoHeaderColumn7);
        roadTextView[7] = areadetailsview[7] = (TextView) findViewById(R.id.txtYuexiuTableAreaVideoHeaderColumn8);
        // 美化文本的显示,为每个文本添加下划线
        for (int i = 0; i < areadetailsview.length; i++) {
            TextView tmp = areadetailsview[i];
            // Wraps the layout's text in <u> tags and re-parses it as HTML, so any < or & in the
            // label text would be read as markup.
            tmp.setText(Html.fromHtml("<u>" + tmp.getText().toString()+ "</u>"));
        }
        // 给每个确定了地区的实时视频TextView 设置Click事件
        for (int i = 0; i < 8; i++) {
            // All eight views share one listener, and view2UrlMap decides which video a click
            // opens.
            roadTextView[i].setOnClickListener(onClickListener);
            // 把每个视频按钮和其相关的视频地址对应起来
            VideoInfoModel video = new VideoInfoModel();
            video.setRoadName(roadNames[i]);
            video.setUrl(areaurlarray[i]);
            // Without this entry onClick would get null and fail when reading the road name.
            view2UrlMap.put(roadTextView[i], video);

        }
    }

    /**
     * 封装实时视频信息对象
     * 
     *
     */
    class VideoInfoModel {
        /**
         * Inner, non-static class, so each instance keeps a reference to the enclosing activity.
         * Both fields stay null until their setters run.
         */
        private String roadName;
        private String url;

        public String getRoadName() {
            return roadName;
        }

        public void setRoadName(String rName) {
            roadName = rName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String u) {
            url = u;
        }
    }
}
