/*
 * Exercises the real-time bus screens as standalone activities. A route name is typed and the
 * query button clicked, and the test waits until the ExpandableListView gets an adapter with
 * groups. It then reads the group and child rows that adapter builds. Alerts are read through
 * Screens, and one test follows the form screen's intent into the result screen.
 */
package cn.org.garrorel;

import static cn.org.garrorel.Screens.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.view.BusQuery;
import cn.org.garrorel.xxt.view.BusQueryResult;
import cn.org.garrorel.xxt.view.BusQueryResultGt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: city bus in real time (BusQueryResult, BusQuery), and job 13 (BusQueryResultGt). */
@RunWith(RobolectricTestRunner.class)
public class CityBusTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void oneMatchIsQueriedAtOnce() {
		BusQueryResult screen = Robolectric.buildActivity(BusQueryResult.class).setup().get();
		query(screen, "83");
		// Passing null as the old group accepts the first non-empty result.
		ExpandableListAdapter list = waitForRoute(screen, null);
		assertEquals(2, list.getGroupCount());
		View up = list.getGroupView(0, false, null, null);
		assertEquals("上行", text(up, R.id.directionTextView));
		assertEquals("广州火车站→海珠广场", text(up, R.id.endTextView));
		assertEquals("06:00", text(up, R.id.startTimeTextView));
		assertEquals("22:00", text(up, R.id.endTimeTextView));
		assertEquals("5", text(up, R.id.stopCountTextView));
		assertEquals(5, list.getChildrenCount(0));
		// Child index 1 is the second stop, which is shown with a 1-based number prefix.
		View stop = list.getChildView(0, 1, false, null, null);
		assertEquals("2.流花路", text(stop, R.id.stationTextView));
		assertEquals("(1辆)", text(stop, R.id.busCountTextView));
	}

	@Test
	public void severalMatchesOfferAListAndRefreshRepeatsThePick() {
		BusQueryResult screen = Robolectric.buildActivity(BusQueryResult.class).setup().get();
		query(screen, "b1");
		AlertDialog choice = Screens.alert();
		// Several matches produce a pick list instead of a result; item 1 of that list is B10.
		assertArrayEquals(new CharSequence[] { "B1", "B10", "B12" }, shadowOf(choice).getItems());
		shadowOf(choice).clickOnItem(1);
		ExpandableListAdapter list = waitForRoute(screen, null);
		assertEquals("B10", ((EditText) screen.findViewById(R.id.busPathEditText)).getText().toString());
		assertEquals("员村→天河北", text(list.getGroupView(0, false, null, null), R.id.endTextView));

		((EditText) screen.findViewById(R.id.busPathEditText)).setText("83");
		screen.findViewById(R.id.busRefreshButton).performClick();
		// Waiting for a different first group object proves the refresh reloaded. Its content
		// still shows B10, not the 83 typed into the field.
		waitForRoute(screen, list.getGroup(0));
		assertEquals("员村→天河北", text(list.getGroupView(0, false, null, null), R.id.endTextView));
		// The route title still names the earlier pick.
		assertEquals("B10公交车", text(screen, R.id.routeNameTextView));
	}

	@Test
	public void busQueryHandsTheNameOn() {
		BusQuery form = Robolectric.buildActivity(BusQuery.class).setup().get();
		((EditText) form.findViewById(R.id.busPathEditText)).setText("B12");
		form.findViewById(R.id.busQueryButton).performClick();
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(BusQueryResult.class.getName(), next.getComponent().getClassName());
		// The captured intent is fed to a new activity, so the typed name must travel in the
		// intent's extras.
		BusQueryResult screen = Robolectric.buildActivity(BusQueryResult.class, next).setup().get();
		ExpandableListAdapter list = waitForRoute(screen, null);
		assertEquals("环线", text(list.getGroupView(0, false, null, null), R.id.directionTextView));
	}

	@Test
	public void missingOrUnknownRoutesAreAlerted() {
		BusQueryResult screen = Robolectric.buildActivity(BusQueryResult.class).setup().get();
		query(screen, "");
		assertEquals("请输入公交路线名称！", Screens.alertText());
		query(screen, "999");
		assertEquals("未找到相关公交信息！", Screens.alertText());
		// Neither failing query left an adapter behind.
		assertNull(((ExpandableListView) screen.findViewById(R.id.resListView)).getExpandableListAdapter());
	}

	@Test
	public void groupRowOpensAsAScreen() {
		BusQueryResultGt screen = Robolectric.buildActivity(BusQueryResultGt.class).setup().get();
		// The group-row screen is only checked for inflating its layout.
		assertNotNull(screen.findViewById(R.id.stopCountTextView));
	}

	/**
	 * Types a name and clicks query; results arrive asynchronously, so callers wait afterwards.
	 */
	static void query(BusQueryResult screen, String name) {
		((EditText) screen.findViewById(R.id.busPathEditText)).setText(name);
		screen.findViewById(R.id.busQueryButton).performClick();
	}

	// the list's adapter once it shows a route whose first group is not oldGroup (a new query)
	static ExpandableListAdapter waitForRoute(BusQueryResult screen, Object oldGroup) {
		ExpandableListView view = (ExpandableListView) screen.findViewById(R.id.resListView);
		// The group is compared by identity, so a reload with equal content still counts as new.
		// The wait fails once Screens.until reaches its 10 s limit.
		Screens.until(() -> view.getExpandableListAdapter() != null
				&& view.getExpandableListAdapter().getGroupCount() > 0
				&& view.getExpandableListAdapter().getGroup(0) != oldGroup);
		return view.getExpandableListAdapter();
	}
}
