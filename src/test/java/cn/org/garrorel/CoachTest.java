/*
 * Drives the coach module inside a XingXunTong host opened at ViewIndex 3. A destination, and
 * optionally a date, is entered on the option page, and the query opens BusList. Tapping a trip
 * opens BusDetail, whose price and seat counts load later. ActivityContainer.stackView is read to
 * check that two quick queries each produce their own list page.
 */
package cn.org.garrorel;

import static cn.org.garrorel.Screens.alert;
import static cn.org.garrorel.Screens.codes;
import static cn.org.garrorel.Screens.page;
import static cn.org.garrorel.Screens.text;
import static cn.org.garrorel.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import cn.org.garrorel.activity.ActivityContainer;
import cn.org.garrorel.activity.BusDetail;
import cn.org.garrorel.activity.BusInfoOption;
import cn.org.garrorel.activity.BusList;
import cn.org.garrorel.activity.XingXunTong;
import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.model.BusInfo;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: coach trips by destination and date -> BusList -> BusDetail with seats and price. */
@RunWith(RobolectricTestRunner.class)
public class CoachTest {

	private XingXunTong host;
	private Activity option;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		host = Screens.host(3);
		option = host.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void tripsForDateThenSeatsAndPrice() throws Exception {
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		type(option, R.id.editEndCity, "深圳");
		option.findViewById(R.id.imgSelectDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, hence the minus one.
		picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		option.findViewById(R.id.btnQuery).performClick();
		BusList list = page(host, BusList.class);
		assertEquals(Arrays.asList("S1001", "S1003", "S2001"), codes(list));
		// The list shows the date unpadded, as year, month and day joined by hyphens.
		assertEquals(tomorrow.getYear() + "-" + tomorrow.getMonthValue() + "-" + tomorrow.getDayOfMonth(),
				text(list, R.id.txtDate));

		// S2001 has 39 seats at 65, 12 of them sold for tomorrow
		Screens.find(list, "S2001").performClick();
		BusDetail detail = page(host, BusDetail.class);
		// The price field holds a placeholder until its background load finishes.
		Screens.until(() -> !text(detail, R.id.txtPrice).equals("正在获取..."));
		assertEquals("65.00 元", text(detail, R.id.txtPrice));
		// 27 is the 39 seats minus the 12 sold.
		assertEquals("27 张", text(detail, R.id.txtRemainCount));
		assertEquals("39", text(detail, R.id.txtSeatCount));
	}

	@Test
	public void aSecondQueryBeforeTheFirstIsShownKeepsEachResult() throws Exception {
		type(option, R.id.editEndCity, "深圳");
		option.findViewById(R.id.btnQuery).performClick();
		// Waiting for the first query's threads without running the main looper leaves its result
		// queued while the second query starts.
		Screens.threadsEnd(BusInfoOption.class);
		type(option, R.id.editEndCity, "湛江");
		option.findViewById(R.id.btnQuery).performClick();
		Screens.threadsEnd(BusInfoOption.class);
		// The three entries are the option page plus one list page per query, in query order.
		Screens.until(() -> ActivityContainer.stackView.size() == 3);
		assertEquals(Arrays.asList("S1001", "S1003", "S2001"), codes(ActivityContainer.stackView.get(1)));
		assertEquals(Arrays.asList("Z3001", "Z3005"), codes(ActivityContainer.stackView.get(2)));
	}

	@Test
	public void noTripsInTheResultShowAnEmptyTable() {
		// Builds BusList directly with an empty trip list; through the option page, a destination
		// with no trips raises an alert instead.
		Intent intent = new Intent(option, BusList.class).putExtra("EndCity", "深圳")
				.putParcelableArrayListExtra("InfoList", new ArrayList<BusInfo>());
		BusList list = Robolectric.buildActivity(BusList.class, intent).setup().get();
		assertEquals(Arrays.asList(), codes(list));
		assertEquals("深圳", text(list, R.id.txtEndCity));
	}

	@Test
	public void noDestinationOrNoTripsAreAlerted() throws Exception {
		View query = option.findViewById(R.id.btnQuery);
		// With no destination typed, the first check fails.
		assertEquals("目的站不能为空。", alert(query));
		type(option, R.id.editEndCity, "北京");
		assertEquals("抱歉，没有到达此目的地的客运信息。", alert(query));
		// Both rejected queries leave the option page current.
		assertEquals(option, host.getLocalActivityManager().getCurrentActivity());
	}
}
