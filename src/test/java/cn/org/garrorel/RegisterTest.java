package cn.org.garrorel;

import static org.junit.Assert.assertTrue;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.view.Register;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: Register's back button. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@Test
	public void backButtonFinishes() {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		register.findViewById(R.id.backButton).performClick();
		assertTrue(register.isFinishing());
	}
}
