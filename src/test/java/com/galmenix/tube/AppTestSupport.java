package com.galmenix.tube;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmenix.server.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server once and waits for the app's background tasks. */
final class AppTestSupport {

	private static String server;

	static synchronized String startServer() throws Exception {
		if (server == null) {
			server = new StandInServer(Paths.get("stubs/server/catalogue.tsv")).start(0);
		}
		System.setProperty("galmenix.server", server);
		return server;
	}

	/** Runs the main looper, 10 ms at a time, until the condition holds (AsyncTask bodies run on real threads). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Clicks the row of the latest popup menu whose text is the given title. */
	static void clickMenuItem(String title) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View row = findText(popup.getContentView(), title);
		assertTrue("no menu item " + title, row != null);
		((View) row.getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View findText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private AppTestSupport() {
	}
}
