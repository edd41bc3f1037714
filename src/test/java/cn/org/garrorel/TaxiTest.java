/*
 * Checks the personal taxi-duty query. Before each test, setUp builds a fresh TaxiQueryPersonal
 * after AppHost's setup. The query helper types a plate or qualification number into the edit text
 * and clicks the query button. Each test then reads the driver fields or the alert the screen
 * raised.
 */
package cn.org.garrorel;

import static cn.org.garrorel.Screens.text;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.view.TaxiQueryPersonal;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: taxi duty by plate (TaxiQueryPersonal). */
@RunWith(RobolectricTestRunner.class)
public class TaxiTest {
	/**
	 * Rebuilt by setUp before every test, so no state carries over between tests.
	 */
	TaxiQueryPersonal screen;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		screen = Robolectric.buildActivity(TaxiQueryPersonal.class).setup().get();
	}

	@Test
	public void plateOrQualificationShowsTheDriversDuty() {
		query("粤A12345");
		// Screens.until is given the condition that the driver name matches the expected driver
		// before the other fields are read.
		Screens.until(() -> text(screen, R.id.driverNameTextView).equals("李志强"));
		assertEquals("粤A12345", text(screen, R.id.plateNOTextView));
		assertEquals("广州星辰出租汽车有限公司", text(screen, R.id.companyTextView));
		assertEquals("100001", text(screen, R.id.qualificationTextView));
		assertEquals("440100198001010011", text(screen, R.id.qualificationIdCardTextView));
		// LocalDate.now() prints as yyyy-MM-dd, so the expected text is today's date followed by
		// the fixed clock time of that duty.
		assertEquals(LocalDate.now() + " 07:05:12", text(screen, R.id.dutyDateTextView));
		assertEquals("已考勤", text(screen, R.id.dutyTypeTextView));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.resultLinearLayout).getVisibility());

		// A six-digit qualification number is accepted in the same field as a plate.
		query("100002");
		// The same screen still shows the first driver, so the wait is on the new name to tell the
		// new result from the old one.
		Screens.until(() -> text(screen, R.id.driverNameTextView).equals("陈国华"));
		assertEquals("未考勤", text(screen, R.id.dutyTypeTextView));
	}

	@Test
	public void badPlatesAreAlerted() {
		// This plate is well formed but unknown, so it reaches the lookup and is alerted there.
		// The result layout stays hidden.
		query("粤A99999");
		assertEquals("未找到车牌号或资格证号为 粤A99999 的的士信息！", Screens.alertText());
		assertEquals(View.GONE, screen.findViewById(R.id.resultLinearLayout).getVisibility());
		// A plate this short fails the format check before any lookup is made.
		query("粤A123");
		assertEquals("请输入正确的车牌号码或资格证号", Screens.alertText());
		query("");
		assertEquals("车牌号必须输入！", Screens.alertText());
		// After the empty query the description layout is shown again.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.descLinearLayout).getVisibility());
	}

	void query(String plate) {
		((EditText) screen.findViewById(R.id.TaxiPlatePsEditText)).setText(plate);
		screen.findViewById(R.id.taxiQueryPsButton).performClick();
	}
}
