package cn.org.garrorel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.utils.UserUtils;
import cn.org.garrorel.xxt.view.BusQueryResult;
import cn.org.garrorel.xxt.view.Main;
import cn.org.garrorel.xxt.view.SingleMain;
import cn.org.garrorel.xxt.view.Traffic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: log in (SingleMain, type 3, and view.Main). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	SingleMain screen;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		screen = Robolectric.buildActivity(SingleMain.class).setup().get();
	}

	@Test
	public void type3LoginStoresTheUserAndOpensTraffic() {
		logIn("zhangsan", "zs123456");
		// The login answer arrives asynchronously, so the test waits until an activity has been
		// queued to start.
		Screens.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Traffic.class.getName(), next.getComponent().getClassName());
		// The stored pair is exactly what was typed.
		assertArrayEquals(new String[] { "zhangsan", "zs123456" }, UserUtils.getCurrentUserNameAndPwd(screen));

		Traffic traffic = Robolectric.buildActivity(Traffic.class, next).setup().get();
		traffic.findViewById(R.id.busQueryButton1).performClick();
		assertEquals(BusQueryResult.class.getName(),
				shadowOf(traffic).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongOrMissingCredentialsAreAlerted() {
		logIn("zhangsan", "wrong");
		assertEquals("用户名或密码错误！", Screens.alertText());
		// An empty password gets its own message, distinct from the wrong-password one.
		logIn("zhangsan", "");
		assertEquals("请输入完整的用户名和密码", Screens.alertText());
		assertNull(shadowOf(screen).getNextStartedActivity());
		// Nothing was stored, so the lookup returns null.
		assertNull(UserUtils.getCurrentUserNameAndPwd(screen));
	}

	@Test
	public void mainAsksBeforeQuitting() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = Screens.alert();
		assertEquals("确定要退出吗?", String.valueOf(shadowOf(ask).getMessage()));
		// Back only opens the question; finishing waits for the positive button.
		assertFalse(main.isFinishing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(main::isFinishing);
	}

	/**
	 * Fills both fields and clicks login; the caller reads the outcome.
	 */
	void logIn(String user, String pwd) {
		((EditText) screen.findViewById(R.id.loginName)).setText(user);
		((EditText) screen.findViewById(R.id.loginPwd)).setText(pwd);
		screen.findViewById(R.id.loginButton).performClick();
	}
}
