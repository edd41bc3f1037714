package cn.org.garrorel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * What the Android host gives the app, set up for Robolectric: the flag that lets
 * LocalActivityManager start module pages, getParent() for those pages (Robolectric's
 * ShadowActivity answers it from its own field, which only setParent fills), and the stand-in
 * services on the port that the build's proxy settings name. The start and the tests share it.
 */
public class AppHost {

	public static void setUp() throws Exception {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
		field.setAccessible(true);
		// Replaces the static flag holder through reflection; the target is null because the field
		// is static.
		field.set(null, flags);
		Field parent = Activity.class.getDeclaredField("mParent");
		parent.setAccessible(true);
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Callbacks() {

			@Override
			public void onActivityPreCreated(Activity activity, Bundle state) {
				try {
					// This hook runs before onCreate, so a module page already sees its parent
					// during its own creation.
					shadowOf(activity).setParent((Activity) parent.get(activity));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		try {
			// The port is read from the http.proxyPort system property, so traffic sent through
			// the build's proxy setting reaches this server.
			StandInServer.start(Integer.getInteger("http.proxyPort"));
		} catch (IOException alreadyRunning) {
			// an earlier test class started it on this port
		}
	}

	/**
	 * Gives empty implementations of every callback, so the hook above overrides only the one it
	 * needs.
	 */
	private static class Callbacks implements Application.ActivityLifecycleCallbacks {
		public void onActivityCreated(Activity activity, Bundle state) {}
		public void onActivityStarted(Activity activity) {}
		public void onActivityResumed(Activity activity) {}
		public void onActivityPaused(Activity activity) {}
		public void onActivityStopped(Activity activity) {}
		public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
		public void onActivityDestroyed(Activity activity) {}
	}
}
