/*
 * Checks the enterprise tab of the taxi-duty screens. The open helper may first store a login,
 * then builds Taxi and taps its first image button. It replays the intent that tap started to
 * build TaxiQuery, then takes the content intent of the tab tagged enterprise and builds
 * TaxiQueryEn from it. Each test starts from AppHost.setUp and judges the result by text views,
 * the chart layout's children and which of the result and description layouts is visible.
 */
package cn.org.garrorel;

import static cn.org.garrorel.Screens.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.utils.UserUtils;
import cn.org.garrorel.xxt.view.Taxi;
import cn.org.garrorel.xxt.view.TaxiQuery;
import cn.org.garrorel.xxt.view.TaxiQueryEn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: taxi company duty (Taxi -> TaxiQuery -> TaxiQueryEn) for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class TaxiCompanyTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void companyUserSeesTodaysDuty() {
		TaxiQueryEn screen = open("xingchen", "xc123456");
		// Screens.until is given the condition that the company text is non-empty, and only then
		// are the exact values compared.
		Screens.until(() -> text(screen, R.id.companyTextView).length() > 0);
		assertEquals("广州星辰出租汽车有限公司", text(screen, R.id.companyTextView));
		assertEquals("3", text(screen, R.id.carCountTextView));
		assertEquals("2", text(screen, R.id.onDutyCountTextView));
		assertEquals("1", text(screen, R.id.offDutyCountTextView));
		// The rate comes from 2 on duty out of 3 cars: 2 / 3 is 66.7 percent, which is shown
		// rounded as 67%.
		assertEquals("67%", text(screen, R.id.onDutyRatesTextView));
		// Exactly one child view is expected in the chart layout, the chart for this one result.
		assertEquals(1, ((LinearLayout) screen.findViewById(R.id.chartLinearLayout)).getChildCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.resultLinearLayout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.descLinearLayout).getVisibility());
	}

	@Test
	public void noCompanyIsAlertedAndNoUserKeepsTheDescription() {
		// With no user saved there must be no dialog, and the description stays shown in place of
		// a result.
		TaxiQueryEn screen = open(null, null);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.descLinearLayout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.resultLinearLayout).getVisibility());

		// The second open saves a user without company rights on top of the same application, and
		// that user is expected to get the refusal alert.
		open("zhangsan", "zs123456");
		assertEquals("对不起！您无权查看公司考勤信息！", Screens.alertText());
	}

	// stores the user as a type-3 login does, then goes Taxi -> TaxiQuery -> its enterprise tab
	static TaxiQueryEn open(String user, String pwd) {
		// A null user skips the save entirely, so nothing is written for this open.
		if (user != null) {
			UserUtils.saveCurrentUser(RuntimeEnvironment.getApplication(), user, pwd);
		}
		Taxi taxi = Robolectric.buildActivity(Taxi.class).setup().get();
		// Robolectric only records the activity a click starts, so the recorded intent is taken
		// with getNextStartedActivity and built by hand.
		taxi.findViewById(R.id.taxiImageButton1).performClick();
		TaxiQuery tabs = Robolectric.buildActivity(TaxiQuery.class, shadowOf(taxi).getNextStartedActivity())
				.setup().get();
		// Tab content activities are not run by Robolectric here, so the intent behind the
		// enterprise tab spec is pulled out and built directly.
		Intent en = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("enterprise")).getContentAsIntent();
		return Robolectric.buildActivity(TaxiQueryEn.class, en).setup().get();
	}
}
