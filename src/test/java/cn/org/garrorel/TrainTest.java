/*
 * Checks the train queries inside the module host. setUp opens XingXunTong through Screens.host(2)
 * and keeps the activity its LocalActivityManager currently embeds as the option page. Each test
 * types stations or a train number into that page and clicks query. It then takes the TrainList
 * page from the host and compares the train codes, cell texts or the alert text.
 */
package cn.org.garrorel;

import static cn.org.garrorel.Screens.alert;
import static cn.org.garrorel.Screens.codes;
import static cn.org.garrorel.Screens.page;
import static cn.org.garrorel.Screens.text;
import static cn.org.garrorel.Screens.texts;
import static cn.org.garrorel.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import cn.org.garrorel.activity.TrainList;
import cn.org.garrorel.activity.XingXunTong;
import cn.org.garrorel.xxt.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: trains by station or number -> TrainList, one row per train, sorted; errors alerted. */
@RunWith(RobolectricTestRunner.class)
public class TrainTest {

	private XingXunTong host;
	/**
	 * The embedded query page, whose views are looked up on it rather than on the host.
	 */
	private Activity option;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		host = Screens.host(2);
		option = host.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void stationListsEachTrainOnceByPlannedTime() throws Exception {
		type(option, R.id.editStartCity, "广州");
		type(option, R.id.editEndCity, "北京西");
		option.findViewById(R.id.btnQuery).performClick();
		TrainList list = page(host, TrainList.class);
		// The expected order is T16, K600, Z14, with each train appearing once.
		assertEquals(Arrays.asList("T16", "K600", "Z14"), codes(list));

		// K600 has left on its plan but has no actual time yet
		List<String> cells = texts(list);
		// The cells are in row order, so K600's row is found by its code. The two cells 3 and 4
		// places after it are checked: if K600 sits at index 10, the subList holds cells 13 and
		// 14.
		int k600 = cells.indexOf("K600");
		assertEquals(Arrays.asList("--------", "晚点40分"), cells.subList(k600 + 3, k600 + 5));
		// T16 has left: its row is grey
		assertEquals(0xff888888, ((ColorDrawable) Screens.find(list, "T16").getBackground()).getColor());
	}

	@Test
	public void trainsAreSortedByPlannedTimeOrShownAsAnEmptyTable() throws Exception {
		type(option, R.id.editStartCity, "广州");
		type(option, R.id.editEndCity, "长沙");
		option.findViewById(R.id.btnQuery).performClick();
		assertEquals(Arrays.asList("T289", "G1001", "K9071"), codes(page(host, TrainList.class)));

		// Back in the header returns to the same option page, so its start station 广州 is kept and
		// only the end station is retyped.
		host.findViewById(R.id.imgHeaderBack).performClick();
		type(option, R.id.editEndCity, "拉萨");
		option.findViewById(R.id.btnQuery).performClick();
		TrainList none = page(host, TrainList.class);
		// A route with no trains still opens TrainList, with the end station filled in and no
		// rows.
		assertEquals("拉萨", text(none, R.id.txtEndCity));
		assertEquals(Arrays.asList(), codes(none));
	}

	@Test
	public void trainNumberShowsItsStations() throws Exception {
		option.findViewById(R.id.rbtnQueryByNumber).performClick();
		// The number is typed in lower case and the train is still found as Z14.
		type(option, R.id.editNumber, "z14");
		option.findViewById(R.id.btnQuery).performClick();
		TrainList list = page(host, TrainList.class);
		assertEquals(Arrays.asList("Z14"), codes(list));
		assertEquals("广州", text(list, R.id.txtStartCity));
		assertEquals("北京西", text(list, R.id.txtEndCity));
	}

	@Test
	public void inputErrorsAndUnknownTrainAreAlerted() throws Exception {
		View query = option.findViewById(R.id.btnQuery);
		type(option, R.id.editStartCity, "长沙");
		type(option, R.id.editEndCity, "北京西");
		// Neither station is 广州, so the click raises this alert instead of opening a list.
		assertEquals("[出发站] 或 [目的站] 必须要有一个是 [广州]。", alert(query));

		option.findViewById(R.id.rbtnQueryByNumber).performClick();
		// After switching to number mode with the number field still empty, the click raises the
		// empty-number alert.
		assertEquals("班次不能为空。", alert(query));
		type(option, R.id.editNumber, "G9999");
		assertEquals("抱歉，没有该班次的信息。", alert(query));
		// None of the failed queries moved the host off the option page.
		assertEquals(option, host.getLocalActivityManager().getCurrentActivity());
	}
}
