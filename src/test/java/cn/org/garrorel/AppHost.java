package cn.org.garrorel;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.io.IOException;
import java.lang.reflect.Field;

import standin.StandInServer;

/**
 * What the Android host gives the app, set up for Robolectric: the flag that lets
 * LocalActivityManager start module pages, and the stand-in services on the port that the
 * build's proxy settings name. The start and the tests share it.
 */
public class AppHost {

	public static void setUp() throws Exception {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
		field.setAccessible(true);
		field.set(null, flags);
		try {
			StandInServer.start(Integer.getInteger("http.proxyPort"));
		} catch (IOException alreadyRunning) {
			// an earlier test class started it on this port
		}
	}
}
