/*
 * Checks the parking lookup on ParkQuery. A name or address is typed and queried, and the results
 * fill an ExpandableListView with one group per lot and one detail child each. Empty or unmatched
 * input raises an alert instead.
 */
package cn.org.garrorel;

import static cn.org.garrorel.Screens.text;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.org.garrorel.activity.ParkQuery;
import cn.org.garrorel.xxt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: parking lots by name or address (ParkQuery). */
@RunWith(RobolectricTestRunner.class)
public class ParkTest {
	ParkQuery screen;

	/**
	 * Each test starts on a fresh ParkQuery.
	 */
	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		screen = Robolectric.buildActivity(ParkQuery.class).setup().get();
	}

	@Test
	public void nameOrAddressFindsLots() {
		query("天河");
		ExpandableListView view = (ExpandableListView) screen.findViewById(R.id.resListView);
		// Results come back asynchronously, so the test waits for the first group.
		Screens.until(() -> view.getExpandableListAdapter().getGroupCount() > 0);
		ExpandableListAdapter lots = view.getExpandableListAdapter();
		assertEquals(3, lots.getGroupCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutResult).getVisibility());
		View lot = lots.getGroupView(0, false, null, null);
		assertEquals("天河城停车场", text(lot, R.id.txtParkName));
		assertEquals("800", text(lot, R.id.txtParkSpaceCount));
		assertEquals("020-80000001", text(lot, R.id.txtPhone));
		// Each lot has a single child row holding its details.
		assertEquals(1, lots.getChildrenCount(0));
		View detail = lots.getChildView(0, 0, true, null, null);
		assertEquals("天河区天河路208号", text(detail, R.id.txtParkAddr));
		assertEquals("125", text(detail, R.id.txtParkRemainCount));
		assertEquals("10元/小时", text(detail, R.id.txtParkPrice));
		assertEquals("23.132,113.324", text(detail, R.id.txtParkPosition));
	}

	/**
	 * After the second search's threads end, its result waits in the main looper queue, so the old
	 * three lots stay shown. Once the looper runs, the one match for 北京路 replaces them.
	 */
	@Test
	public void aNewSearchReachesTheListOnlyWhenItIsShown() throws Exception {
		query("天河");
		ExpandableListView view = (ExpandableListView) screen.findViewById(R.id.resListView);
		Screens.until(() -> view.getExpandableListAdapter().getGroupCount() == 3);
		query("北京路");
		Screens.threadsEnd(ParkQuery.class);
		assertEquals(3, view.getExpandableListAdapter().getGroupCount());
		Screens.until(() -> view.getExpandableListAdapter().getGroupCount() == 1);
	}

	@Test
	public void nothingFoundOrNoInputIsAlerted() {
		query("不存在的路");
		assertEquals("抱歉，没有找到符合条件的停车场。", Screens.alertText());
		query("");
		assertEquals("请输入停车场的名称或街道地址！", Screens.alertText());
		// Neither rejected search made the result area visible.
		assertNotEquals(View.VISIBLE, screen.findViewById(R.id.layoutResult).getVisibility());
	}

	/**
	 * Types the text and clicks query; callers then wait for the outcome.
	 */
	void query(String text) {
		((EditText) screen.findViewById(R.id.editPark)).setText(text);
		screen.findViewById(R.id.btnQuery).performClick();
	}
}
