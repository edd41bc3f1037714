/*
 * Clicks each icon of MainMenu in turn, builds the activity named by the started intent, and
 * checks it. Module icons must open XingXunTong with a ViewIndex and the named page and title,
 * while the other icons open their screen directly.
 */
package cn.org.garrorel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.org.garrorel.activity.AirInfoOption;
import cn.org.garrorel.activity.BusInfoOption;
import cn.org.garrorel.activity.MainMenu;
import cn.org.garrorel.activity.ParkQuery;
import cn.org.garrorel.activity.TrafficVideo;
import cn.org.garrorel.activity.TrainInfoOption;
import cn.org.garrorel.activity.XingXunTong;
import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.view.BusQueryResult;
import cn.org.garrorel.xxt.view.TaxiQueryPersonal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the start screen MainMenu. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void eachIconOpensItsModule() throws Exception {
		// The columns are icon id, expected ViewIndex, expected page class and expected title; a
		// null title marks an icon that opens its screen directly.
		Object[][] icons = {
				{ R.id.imgMenuVideo, 0, TrafficVideo.class, "路况视频" },
				{ R.id.imgMenuAir, 1, AirInfoOption.class, "航班信息" },
				{ R.id.imgMenuTrain, 2, TrainInfoOption.class, "铁路信息" },
				{ R.id.imgMenuBus, 3, BusInfoOption.class, "长途客运" },
				{ R.id.imgMenuArrival, null, BusQueryResult.class, null },
				{ R.id.imgMenuTaxi, null, TaxiQueryPersonal.class, null },
				{ R.id.imgMenuPark, null, ParkQuery.class, null } };
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		for (Object[] icon : icons) {
			menu.findViewById((Integer) icon[0]).performClick();
			// Taking the intent removes it from the queue, so each pass sees only the intent its
			// own click started.
			Intent intent = shadowOf(menu).getNextStartedActivity();
			// The class is resolved by name, so the built activity is the class the intent
			// actually names.
			Class<? extends Activity> started = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(started, intent).setup().get();
			if (icon[3] == null) {
				assertEquals(icon[2], screen.getClass());
			} else {
				assertEquals(XingXunTong.class, started);
				assertEquals(icon[1], intent.getIntExtra("ViewIndex", -1));
				XingXunTongTest.assertPage((XingXunTong) screen, (Class<?>) icon[2], (String) icon[3]);
			}
		}
	}
}
