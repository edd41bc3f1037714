package cn.org.garrorel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Waits (up to 10 s) for the app's background work against the stand-in. In Robolectric's PAUSED
 * looper mode AsyncTasks and threads run on real background threads (its background scheduler is
 * not used), so this runs the main looper until the screen reaches the state asked for.
 */
public class ScreenWait {

	/** True once done holds, false if it did not within the time. */
	public static boolean until(BooleanSupplier done) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return false;
	}

	/** The showing alert (not a progress dialog), once there is one; null if none came. */
	public static AlertDialog alert() {
		until(() -> shownAlert() != null);
		return shownAlert();
	}

	/** The message of the alert that came (which is then closed), or null. */
	public static String alertText() {
		AlertDialog d = alert();
		if (d == null) {
			return null;
		}
		d.dismiss();
		return String.valueOf(shadowOf(d).getMessage());
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static AlertDialog shownAlert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
	}
}
