/*
 * Shared test steps: open XingXunTong at a module index, pump the main looper until a condition
 * holds, wait for a screen's query threads, and read pages, tables and alerts by walking the view
 * tree. until is the core wait that page and alert build on. Every read helper collects TextViews
 * from the decor view down, in depth-first order.
 */
package cn.org.garrorel;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.org.garrorel.activity.XingXunTong;
import cn.org.garrorel.xxt.R;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the module tests share: open a module in XingXunTong, wait for the app's threads, read
 * the page in svPage, its table and its alerts.
 */
public class Screens {

	/**
	 * The ViewIndex extra chooses which module page the host opens first.
	 */
	public static XingXunTong host(int viewIndex) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XingXunTong.class)
				.putExtra("ViewIndex", viewIndex);
		return Robolectric.buildActivity(XingXunTong.class, intent).setup().get();
	}

	/**
	 * Runs the main looper until done holds, for up to 10 s: in the PAUSED looper mode the app's
	 * threads and AsyncTasks run on real background threads.
	 */
	public static void until(BooleanSupplier done) {
		// 200 rounds of 50 ms give the 10 s limit.
		for (int i = 0; i < 200; i++) {
			// Idling first lets queued main-thread work run before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("the screen did not change within 10 s");
	}

	/**
	 * Waits, without running the main looper, until the query threads that this screen started
	 * have ended: their results are then queued for the UI thread but not yet handled.
	 */
	public static void threadsEnd(Class<? extends Activity> screen) throws InterruptedException {
		// Threads are matched by a class name that starts with the screen's name and a dollar
		// sign, that is, nested or anonymous Thread subclasses of that screen. After 10 s it
		// returns without failing.
		for (int i = 0; i < 200 && Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getClass().getName().startsWith(screen.getName() + "$")); i++) {
			Thread.sleep(50);
		}
	}

	/** The module page of this type, once it is the current one and shown in svPage. */
	public static <T extends Activity> T page(XingXunTong host, Class<T> type) {
		ScrollView sv = (ScrollView) host.findViewById(R.id.svPage);
		until(() -> {
			Activity current = host.getLocalActivityManager().getCurrentActivity();
			// Both checks are needed: the manager can switch to the page before the page's decor
			// view is placed as the first child of svPage.
			return type.isInstance(current) && sv.getChildAt(0) == current.getWindow().getDecorView();
		});
		return type.cast(host.getLocalActivityManager().getCurrentActivity());
	}

	public static void type(Activity page, int id, String text) {
		((TextView) page.findViewById(id)).setText(text);
	}

	public static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The texts of all TextViews on the page, trimmed, in view order. */
	public static List<String> texts(Activity page) {
		return texts(page.getWindow().getDecorView());
	}

	public static List<String> texts(View page) {
		List<TextView> views = new ArrayList<TextView>();
		collect(page, views);
		// Texts are trimmed, so padding in the layout does not affect matches.
		return views.stream().map(v -> v.getText().toString().trim()).collect(Collectors.toList());
	}

	/** The flight, train or trip numbers in a table, in row order. */
	public static List<String> codes(Activity page) {
		return codes(page.getWindow().getDecorView());
	}

	public static List<String> codes(View page) {
		// Only upper-case letters followed by digits pass: CZ3103 does, while B区 and 06:00 do not.
		return texts(page).stream().filter(s -> s.matches("[A-Z]+\\d+")).collect(Collectors.toList());
	}

	public static TextView find(Activity page, String text) {
		List<TextView> views = new ArrayList<TextView>();
		collect(page.getWindow().getDecorView(), views);
		// The first match in tree order wins; if none matches, get throws NoSuchElementException.
		return views.stream().filter(v -> v.getText().toString().trim().equals(text)).findFirst().get();
	}

	private static void collect(View view, List<TextView> out) {
		// Buttons and EditTexts are TextView subclasses, so they are collected too.
		if (view instanceof TextView) {
			out.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Clicks and returns the message of the alert that follows. */
	public static String alert(View button) {
		// Remembering the previous dialog keeps an old alert from being returned.
		Dialog before = ShadowDialog.getLatestDialog();
		button.performClick();
		until(() -> ShadowDialog.getLatestDialog() != before
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The showing alert (not a progress dialog), once there is one. */
	public static AlertDialog alert() {
		until(() -> shownAlert() != null);
		return shownAlert();
	}

	/** The message of the alert that came, which is then closed. */
	public static String alertText() {
		AlertDialog d = alert();
		// Dismissing it means the next call waits for a new alert, since shownAlert ignores
		// dialogs that are not showing.
		d.dismiss();
		return String.valueOf(shadowOf(d).getMessage());
	}

	static AlertDialog shownAlert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
	}

	/** A shown HH:mm is this many minutes from now (a minute either way for the clock's tick). */
	public static void assertClock(int minutesFromNow, String shown) {
		long off = Duration.between(LocalTime.now().plusMinutes(minutesFromNow), LocalTime.parse(shown)).getSeconds();
		// floorMod folds the difference into one day, so times across midnight still compare. For
		// example, expecting 10:00 and showing 09:59 gives -60 s, which folds to 86340, within 120
		// s of 86400.
		off = Math.floorMod(off, 86400);
		assertTrue(shown + " is not " + minutesFromNow + " min from now", off <= 120 || off >= 86400 - 120);
	}
}
