/*
 * Checks the module host XingXunTong. Two static helpers are shared with other tests. open builds
 * MainMenu, clicks one icon and builds XingXunTong from the intent that click started. assertPage
 * checks which activity the host's LocalActivityManager holds, that its window's decor view is the
 * first child of svPage, and the header title, then returns that activity. The tests cover the
 * navigation panel, stepping back through embedded pages, and the close dialog that hands an exit
 * flag back to MainMenu.
 */
package cn.org.garrorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.org.garrorel.activity.AirInfoOption;
import cn.org.garrorel.activity.BusInfoOption;
import cn.org.garrorel.activity.MainMenu;
import cn.org.garrorel.activity.ParkQuery;
import cn.org.garrorel.activity.TrafficVideo;
import cn.org.garrorel.activity.TrainInfoOption;
import cn.org.garrorel.activity.XingXunTong;
import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.view.BusQueryResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 2: the module host XingXunTong. */
@RunWith(RobolectricTestRunner.class)
public class XingXunTongTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	/** Opens XingXunTong the way MainMenu's icon does. */
	static XingXunTong open(int icon) {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(icon).performClick();
		// Robolectric only records the intent MainMenu started, so that intent is replayed here
		// with its extras.
		return Robolectric.buildActivity(XingXunTong.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	/** The module page shown in svPage under its title. */
	static Activity assertPage(XingXunTong xxt, Class<?> page, String title) {
		Activity current = xxt.getLocalActivityManager().getCurrentActivity();
		assertEquals(page, current.getClass());
		// assertSame requires the embedded page's own decor view to be the first child of svPage,
		// not an equal copy.
		assertSame(current.getWindow().getDecorView(), ((ViewGroup) xxt.findViewById(R.id.svPage)).getChildAt(0));
		assertEquals(title, ((TextView) xxt.findViewById(R.id.txtTitle)).getText().toString());
		return current;
	}

	@Test
	public void naviButtonsSwitchModules() {
		// Each row holds a button id, the expected activity and its title. A null title marks a
		// button that starts a separate activity instead of embedding a page.
		Object[][] buttons = {
				{ R.id.btnRoadVedio, TrafficVideo.class, "路况视频" },
				{ R.id.btnAir, AirInfoOption.class, "航班信息" },
				{ R.id.btnTrain, TrainInfoOption.class, "铁路信息" },
				{ R.id.btnBus, BusInfoOption.class, "长途客运" },
				{ R.id.btnArrival, BusQueryResult.class, null },
				{ R.id.btnPark, ParkQuery.class, null } };
		// The air icon only picks the module shown first; the loop then switches from there in
		// this order.
		XingXunTong xxt = open(R.id.imgMenuAir);
		View panel = xxt.findViewById(R.id.naviControlPanel);
		for (Object[] b : buttons) {
			panel.findViewById((Integer) b[0]).performClick();
			if (b[2] != null) {
				assertPage(xxt, (Class<?>) b[1], (String) b[2]);
			} else {
				// For these buttons the intent XingXunTong started must name the expected
				// activity.
				assertEquals(((Class<?>) b[1]).getName(), shadowOf(xxt).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void backReturnsToQueryPageThenFinishes() {
		XingXunTong xxt = open(R.id.imgMenuBus);
		Activity option = assertPage(xxt, BusInfoOption.class, "长途客运");
		((EditText) option.findViewById(R.id.editEndCity)).setText("深圳");
		option.findViewById(R.id.btnQuery).performClick();
		// Screens.until is given the condition that the manager holds a page with id BusList
		// before svPage is checked.
		Screens.until(() -> xxt.getLocalActivityManager().getActivity("BusList") != null);
		ViewGroup svPage = xxt.findViewById(R.id.svPage);
		assertSame(xxt.getLocalActivityManager().getActivity("BusList").getWindow().getDecorView(), svPage.getChildAt(0));
		// The first back shows the query page again and keeps the host open.
		xxt.findViewById(R.id.imgHeaderBack).performClick();
		assertSame(option.getWindow().getDecorView(), svPage.getChildAt(0));
		assertFalse(xxt.isFinishing());
		// With no earlier page left, the second back finishes the host.
		xxt.findViewById(R.id.imgHeaderBack).performClick();
		assertTrue(xxt.isFinishing());
	}

	@Test
	public void closeAsksThenReturnsExitFlagThatFinishesMenu() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.imgMenuTrain).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		XingXunTong xxt = Robolectric.buildActivity(XingXunTong.class, intent).setup().get();
		// Close only asks first, so the host is not finishing yet.
		xxt.findViewById(R.id.imgHeaderClose).performClick();
		assertFalse(xxt.isFinishing());
		// Clicking the positive button of the latest dialog confirms the close.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's click is handled through the main looper, so pending work is run before the
		// result is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The result is RESULT_CANCELED, carrying an ExitFlag extra set to true.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(xxt).getResultCode());
		assertTrue(shadowOf(xxt).getResultIntent().getBooleanExtra("ExitFlag", false));
		assertTrue(xxt.isFinishing());
		// Robolectric delivers no results on its own, so the host's result is handed to MainMenu,
		// matched by the intent that started XingXunTong.
		shadowOf(menu).receiveResult(intent, shadowOf(xxt).getResultCode(), shadowOf(xxt).getResultIntent());
		assertTrue(menu.isFinishing());
	}
}
