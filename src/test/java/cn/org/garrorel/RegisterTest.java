/*
 * Drives Register's form: each call fills all four fields, clicks register and reads the alert
 * that is shown. Validation is checked one field at a time. A successful sign-up must finish the
 * screen only after its alert is confirmed.
 */
package cn.org.garrorel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.org.garrorel.xxt.R;
import cn.org.garrorel.xxt.view.Register;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: register (Register), and its back button. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	Register screen;

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		screen = Robolectric.buildActivity(Register.class).setup().get();
	}

	@Test
	public void backButtonFinishes() {
		screen.findViewById(R.id.backButton).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void registeredUserClosesTheScreenWithTheAlert() {
		// A name built from System.nanoTime differs on every run, so it cannot collide with a name
		// that is already taken.
		fill("u" + System.nanoTime(), "13900000000", "pw1234", "pw1234");
		AlertDialog done = Screens.alert();
		assertEquals("您已经注册成功！", String.valueOf(shadowOf(done).getMessage()));
		// The screen stays open until the alert's positive button is clicked.
		assertFalse(screen.isFinishing());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(screen::isFinishing);
	}

	@Test
	public void firstFailingFieldIsAlerted() {
		// Each case fills only what the earlier checks need, so only the named field fails; the
		// lines follow the order of the checks.
		assertEquals("用户名必须输入!", alertFor("", "", "", ""));
		assertEquals("手机号码必须输入!", alertFor("lisi", "", "", ""));
		// Six digits fail the phone check even though the other fields are filled.
		assertEquals("手机号码格式不正确！请重新输入!", alertFor("lisi", "139000", "pw", "pw"));
		assertEquals("密码必须输入!", alertFor("lisi", "13900000000", "", "pw"));
		assertEquals("请再输一次密码!", alertFor("lisi", "13900000000", "pw", ""));
		assertEquals("确认密码与原密码不相同！请再输一次密码!", alertFor("lisi", "13900000000", "pw", "pw2"));
		// zhangsan is already taken, so even a complete, well-formed form fails.
		assertEquals("用户名 zhangsan 已被注册！", alertFor("zhangsan", "13900000000", "pw", "pw"));
		assertFalse(screen.isFinishing());
	}

	// the text of the alert that registering with these fields gives (null when none)
	String alertFor(String name, String phone, String pwd, String confirm) {
		fill(name, phone, pwd, confirm);
		return Screens.alertText();
	}

	void fill(String name, String phone, String pwd, String confirm) {
		((EditText) screen.findViewById(R.id.loginNameEditText)).setText(name);
		((EditText) screen.findViewById(R.id.phoneEditText)).setText(phone);
		((EditText) screen.findViewById(R.id.loginPwdEditText)).setText(pwd);
		((EditText) screen.findViewById(R.id.loginConfirmPwdEditText)).setText(confirm);
		screen.findViewById(R.id.registerButton).performClick();
	}
}
