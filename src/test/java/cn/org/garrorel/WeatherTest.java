/*
 * Checks the weather in XingXunTong's header. setUp clears a private static flag by reflection so
 * the host fetches the weather again. The test opens the host through Screens.host(1) and waits
 * until the weather text appears. It then compares the weather, temperature and wind texts and the
 * resource the icon was made from.
 */
package cn.org.garrorel;

import static cn.org.garrorel.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import cn.org.garrorel.activity.XingXunTong;
import cn.org.garrorel.xxt.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: XingXunTong's header shows the weather for 广州 from WeatherService. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
		// the weather is kept in statics once fetched: fetch it again for this test
		Field got = XingXunTong.class.getDeclaredField("hadGotWeather");
		got.setAccessible(true);
		// The target is null because the field is static.
		got.set(null, false);
	}

	@Test
	public void headerShowsWeatherOfGuangzhou() throws Exception {
		XingXunTong host = Screens.host(1);
		Screens.until(() -> !text(host, R.id.tvWeather).isEmpty());
		assertEquals("多云转阵雨", text(host, R.id.tvWeather));
		assertEquals("22℃~29℃", text(host, R.id.tvTemperature));
		assertEquals("4级", text(host, R.id.tvWind));
		ImageView icon = (ImageView) host.findViewById(R.id.imgWeather);
		assertNotNull("no weather icon", icon.getDrawable());
		// The icon must be created from the drawable b_1.
		assertEquals(R.drawable.b_1, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
