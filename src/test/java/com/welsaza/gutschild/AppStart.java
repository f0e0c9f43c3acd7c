/*
 * Runs under Robolectric with native graphics so views really draw. Its two static helpers are
 * shared with the flow tests: startLauncher finds and fully starts the launcher activity, and
 * drawToPng lays that activity's decor view out at a fixed phone size and saves it as an image.
 * The start test calls them in that order and prints the activity class and the file path.
 */
package com.welsaza.gutschild;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host's part of starting the app under Robolectric: resolves the launcher activity from the
 * manifest, starts it (GutschildApplication.onCreate has run) and draws its window to a PNG.
 * Run it with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity activity = startLauncher();
		File png = drawToPng(activity, "start");
		System.out.println("Started " + activity.getClass().getName() + ", screen drawn to " + png);
	}

	public static Activity startLauncher() throws ClassNotFoundException {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// resolveActivity returns null when this package declares no launcher activity, and the
		// next line then throws a NullPointerException.
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		// asSubclass throws ClassCastException if the resolved class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setup drives create, start and resume and makes the window visible, so the returned
		// activity is ready for clicks.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/**
	 * Lays the window out at a phone's size and writes it to target/screens/NAME.png.
	 */
	public static File drawToPng(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		int width = 720;
		int height = 1280;
		// EXACTLY specs force the root to 720 by 1280 whatever the emulated display is, so every
		// image has the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Falls back to the working directory when project.basedir is unset. The result of mkdirs
		// is ignored because a directory that already exists serves as well.
		File dir = new File(System.getProperty("project.basedir", "."), "target/screens");
		dir.mkdirs();
		File png = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}
}
