/*
 * Renders the MainMenu screen once, off-screen. After AppHost's setup it builds and starts the
 * activity, then forces its window into a 480 by 800 pixel layout. It draws that window into a
 * bitmap and writes the bitmap as a PNG under the target folder.
 */
package cn.org.garrorel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.org.garrorel.activity.MainMenu;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: launches MainMenu under Robolectric and saves its screen as
 * target/main_menu.png (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost.setUp();
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		View screen = menu.getWindow().getDecorView();
		// The decor view is measured and laid out by hand with EXACTLY specs. Without a real
		// display it would otherwise keep a size of zero, and draw would paint nothing into the
		// bitmap.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream throws FileNotFoundException if the target folder does not exist, so
		// the build must have created it.
		try (FileOutputStream out = new FileOutputStream("target/main_menu.png")) {
			// PNG is lossless, so Android ignores the quality value of 100 for this format.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("MainMenu started; its screen is in target/main_menu.png");
	}
}
