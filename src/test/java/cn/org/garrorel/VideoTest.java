/*
 * Walks the road-video module. tapGroup opens XingXunTong from MainMenu's video icon and expands
 * one group of TrafficVideo's expandable list. It clicks each child row on screen and records the
 * intent each click started under the row's text. play builds PlayVideo from such an intent and
 * checks the road name and a playing rtsp stream. Group 0 holds roads played directly; group 1
 * holds district screens whose numbered header labels each start PlayVideo.
 */
package cn.org.garrorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.org.garrorel.activity.BaiYunVideo;
import cn.org.garrorel.activity.HaiZhuVideo;
import cn.org.garrorel.activity.LiWanVideo;
import cn.org.garrorel.activity.PanYuVideo;
import cn.org.garrorel.activity.PlayVideo;
import cn.org.garrorel.activity.TianHeVideo;
import cn.org.garrorel.activity.TrafficVideo;
import cn.org.garrorel.activity.YueXiuVideo;
import cn.org.garrorel.xxt.R;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: road videos, from TrafficVideo in the video module. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/** Taps each row of a group in TrafficVideo's list: row text -> Intent started. */
	private Map<String, Intent> tapGroup(int group) {
		// Reuses the helpers of XingXunTongTest, which also check that TrafficVideo is the
		// embedded page under its title.
		Activity videos = XingXunTongTest.assertPage(XingXunTongTest.open(R.id.imgMenuVideo), TrafficVideo.class, "路况视频");
		ExpandableListView list = videos.findViewById(R.id.expandList);
		list.expandGroup(group);
		// Runs the main looper's pending work so the list has built the row views of the expanded
		// group before they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		// The LinkedHashMap keeps row order. Two rows with the same text would keep only the later
		// intent, and the size checks would then fail.
		Map<String, Intent> started = new LinkedHashMap<String, Intent>();
		// Only row views that exist on screen are visited, so every expected row must fit in the
		// list's height to be tapped.
		for (int k = 0; k < list.getChildCount(); k++) {
			// Turns a child index into a flat list position: with the first visible position 0,
			// child 3 is position 3.
			int pos = list.getFirstVisiblePosition() + k;
			// Group header rows are skipped; only child rows are clicked.
			if (ExpandableListView.getPackedPositionType(list.getExpandableListPosition(pos)) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				list.performItemClick(list.getChildAt(k), pos, list.getItemIdAtPosition(pos));
				// getNextStartedActivity removes the intent it returns, so each row is paired with
				// the intent its own click started.
				started.put(((TextView) list.getChildAt(k)).getText().toString(), shadowOf(videos).getNextStartedActivity());
			}
		}
		return started;
	}

	/** PlayVideo shows the road and plays its stream, which it returns. */
	private String play(String road, Intent intent) {
		assertEquals(PlayVideo.class.getName(), intent.getComponent().getClassName());
		PlayVideo play = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
		assertEquals(road, ((TextView) play.findViewById(R.id.txtplayvideoroadname)).getText().toString());
		VideoView video = play.findViewById(R.id.VideoView01);
		// The shadow records the path that PlayVideo gave the VideoView.
		String stream = shadowOf(video).getVideoPath();
		assertTrue(stream, stream.startsWith("rtsp://"));
		// The shadow reports playing once PlayVideo has started the video.
		assertTrue(video.isPlaying());
		return stream;
	}

	@Test
	public void mainRoadPlaysItsStream() {
		Map<String, Intent> roads = tapGroup(0);
		// The main-road group must have 13 rows.
		assertEquals(13, roads.size());
		Set<String> streams = new HashSet<String>();
		for (Map.Entry<String, Intent> road : roads.entrySet()) {
			streams.add(play(road.getKey(), road.getValue()));
		}
		// 13 distinct streams means no two roads share one.
		assertEquals(13, streams.size());
		// The stream is passed to PlayVideo in the URL extra, and this row's value is compared in
		// full.
		assertEquals("rtsp://203.0.113.10:554/live/1/37853A990AA87D46/6n6i4fnjpczsfohq.sdp",
				roads.get("广州大道南-墩和").getStringExtra("URL"));
	}

	@Test
	public void districtLabelsPlayTheirRoads() throws Exception {
		// Each row holds the label text in group 1, the activity it opens, the prefix of its
		// header label ids and how many labels it has.
		Object[][] districts = {
				{ "天河区", TianHeVideo.class, "txtTianhe", 1 },
				{ "越秀区", YueXiuVideo.class, "txtYuexiu", 8 },
				{ "海珠区", HaiZhuVideo.class, "txthaizhu", 9 },
				{ "荔湾区", LiWanVideo.class, "txtliwan", 6 },
				{ "白云区", BaiYunVideo.class, "txtbaiyun", 10 },
				{ "番禺区", PanYuVideo.class, "txtpanyu", 2 } };
		Map<String, Intent> opened = tapGroup(1);
		// Group 1 must contain exactly these six districts.
		assertEquals(districts.length, opened.size());
		for (Object[] d : districts) {
			Intent intent = opened.get(d[0]);
			assertEquals(((Class<?>) d[1]).getName(), intent.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(((Class<?>) d[1]).asSubclass(Activity.class), intent).setup().get();
			Set<String> streams = new HashSet<String>();
			for (int k = 1; k <= (Integer) d[3]; k++) {
				// The id is looked up by name through reflection. For 天河区 and k = 1 the name is
				// txtTianheTableAreaVideoHeaderColumn1. getInt(null) works because R.id fields are
				// static, and a missing name throws NoSuchFieldException.
				TextView label = screen.findViewById(R.id.class.getField(d[2] + "TableAreaVideoHeaderColumn" + k).getInt(null));
				label.performClick();
				// Each label click must start PlayVideo, and the recorded intent is consumed so
				// the next label gets its own.
				streams.add(play(label.getText().toString(), shadowOf(screen).getNextStartedActivity()));
			}
			// The Integer count is compared with the boxed set size, so equal counts pass; the
			// streams within one district must all differ.
			assertEquals(d[3], streams.size());
		}
	}
}
