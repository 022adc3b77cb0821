/*
 * Stand-in for a device: starts the app in its host, Robolectric. Not a test: stubs/start.sh runs
 * main(), which starts the stand-in server, then has Robolectric build MusicApplication and MainActivity, lets the screen settle,
 * writes target/screen.png and prints the tab titles and the title of the dialog that shows.
 */
package com.galmenix.launcher;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmenix.server.StandInServer;
import com.galmenix.tube.MainActivity;
import com.galmenix.video.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(java.nio.file.Paths.get("stubs/server/catalogue.tsv"));
		System.setProperty("galmenix.server", server.start(0));
		Result result = JUnitCore.runClasses(AppLauncher.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Tabs:");
		android.view.ViewGroup strip = (android.view.ViewGroup) activity.findViewById(R.id.indicator);
		for (int i = 0; i < strip.getChildCount(); i++) {
			System.out.println("  " + ((TextView) strip.getChildAt(i)).getText());
		}
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog) {
			System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle());
		}
		System.out.println("Picture: target/screen.png");
	}
}
