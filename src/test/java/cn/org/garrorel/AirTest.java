package cn.org.garrorel;

import static cn.org.garrorel.Screens.alert;
import static cn.org.garrorel.Screens.assertClock;
import static cn.org.garrorel.Screens.codes;
import static cn.org.garrorel.Screens.page;
import static cn.org.garrorel.Screens.text;
import static cn.org.garrorel.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import cn.org.garrorel.activity.AirDetail;
import cn.org.garrorel.activity.AirList;
import cn.org.garrorel.activity.XingXunTong;
import cn.org.garrorel.xxt.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: flights by city pair or number -> AirList -> AirDetail; input errors alerted. */
@RunWith(RobolectricTestRunner.class)
public class AirTest {

	private XingXunTong host;
	private Activity option;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		host = Screens.host(1);
		// The option page is whichever page the host shows first; tests type into it and later
		// compare the current page against it.
		option = host.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void cityPairListsFlightsAndTapShowsDeparture() throws Exception {
		type(option, R.id.editStartCity, "广州");
		type(option, R.id.editEndCity, "北京");
		option.findViewById(R.id.btnQuery).performClick();
		AirList list = page(host, AirList.class);
		// codes keeps only texts shaped like flight numbers, so this checks both the table rows
		// and their order.
		assertEquals(Arrays.asList("CZ3101", "CZ3103", "CA1352"), codes(list));

		Screens.find(list, "CZ3103").performClick();
		AirDetail detail = page(host, AirDetail.class);
		assertEquals("CZ3103", text(detail, R.id.txtFlightNum));
		// Times are relative to the clock, so assertClock allows a minute either side of now plus
		// 30 minutes.
		assertClock(30, text(detail, R.id.txtPlanArrivalTime));
		assertEquals("未知", text(detail, R.id.txtRealArrivalTime));
		assertEquals("晚点45分", text(detail, R.id.txtStatus));
		assertEquals(View.GONE, detail.findViewById(R.id.txtReceiveArea).getVisibility());
	}

	@Test
	public void cityPairWithoutFlightsShowsAnEmptyTable() throws Exception {
		type(option, R.id.editStartCity, "广州");
		type(option, R.id.editEndCity, "拉萨");
		option.findViewById(R.id.btnQuery).performClick();
		AirList list = page(host, AirList.class);
		// An empty result still opens the list page, and its header keeps the destination that was
		// typed.
		assertEquals(Arrays.asList(), codes(list));
		assertEquals("拉萨", text(list, R.id.txtEndCity));
	}

	@Test
	public void flightNumberShowsArrivalWithPickupArea() throws Exception {
		option.findViewById(R.id.rbtnQueryByFlightNumber).performClick();
		// Even with lower case and a trailing space, MU5301 is expected to be listed below.
		type(option, R.id.editNumber, "mu5301 ");
		option.findViewById(R.id.btnQuery).performClick();
		AirList list = page(host, AirList.class);
		assertEquals("上海", text(list, R.id.txtStartCity));
		assertEquals("广州", text(list, R.id.txtEndCity));

		Screens.find(list, "MU5301").performClick();
		AirDetail detail = page(host, AirDetail.class);
		assertClock(-20, text(detail, R.id.txtPlanArrivalTime));
		assertClock(-5, text(detail, R.id.txtRealArrivalTime));
		assertEquals("晚点15分", text(detail, R.id.txtStatus));
		assertEquals("B区", text(detail, R.id.txtReceiveArea));
	}

	@Test
	public void inputErrorsAndUnknownFlightAreAlerted() throws Exception {
		View query = option.findViewById(R.id.btnQuery);
		type(option, R.id.editStartCity, "上海");
		type(option, R.id.editEndCity, "北京");
		assertEquals("[出发地] 或 [目的地] 必须要有一个是 [广州]。", alert(query));

		option.findViewById(R.id.rbtnQueryByFlightNumber).performClick();
		assertEquals("航班号不能为空。", alert(query));
		type(option, R.id.editNumber, "XX0000");
		assertEquals("抱歉，没有该航班的信息。", alert(query));
		// None of the three rejected queries moved the host off the option page.
		assertEquals(option, host.getLocalActivityManager().getCurrentActivity());
	}
}
