/*
 * Shared helpers for the Robolectric tests. The test server is started once per JVM and its URL is
 * published in the "galmenix.server" system property. waitFor alternates between running the main
 * looper and sleeping in real time, so results from pool threads get delivered. search,
 * pickFromResult and clickMenuItem drive the activity's search box, result list and popup menus.
 */
package com.galmenix.tube;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmenix.server.StandInServer;
import com.galmenix.video.R;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server once and waits for the app's background tasks. */
final class AppTestSupport {

	/**
	 * Cached for the whole JVM so that later test classes reuse the running server; guarded by
	 * startServer being synchronized.
	 */
	private static String server;

	static synchronized String startServer() throws Exception {
		if (server == null) {
			// The catalogue path is resolved against the working directory in which the tests run.
			server = new StandInServer(Paths.get("stubs/server/catalogue.tsv")).start(0);
		}
		System.setProperty("galmenix.server", server);
		return server;
	}

	/** Runs the main looper, 10 ms at a time, until the condition holds (AsyncTask bodies run on real threads). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Deadline of 30 s of real time. Each round advances the looper by 10 ms of virtual time,
		// checks the condition, then sleeps 20 ms so that background threads can make progress.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			if (condition.call()) {
				return;
			}
			// The condition is evaluated before the deadline assertion, so a condition that
			// becomes true in the last round still passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Types the query in the search box, presses search and waits for the results. */
	static ListView search(MainActivity activity, String query) throws Exception {
		// Page 0 holds the search box, so the page is selected before its views are used.
		activity.viewPager.setCurrentItem(0);
		EditText box = activity.findViewById(R.id.editText_searchyoutube);
		box.setText(query);
		// Sends the editor action that a keyboard's search key would send, which starts
		// activity.searchTask.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> activity.searchTask.getStatus() == AsyncTask.Status.FINISHED);
		return activity.findViewById(R.id.listView_search_result);
	}

	/** Searches, taps the result in that row and picks the item with that title from its menu. */
	static void pickFromResult(MainActivity activity, String query, int row, int title) throws Exception {
		ListView list = search(activity, query);
		// Position and id are both passed as the row index.
		list.performItemClick(list.getChildAt(row), row, row);
		clickMenuItem(activity.getString(title));
	}

	/** Clicks the row of the latest popup menu whose text is the given title. */
	static void clickMenuItem(String title) {
		// Menus open as popup windows; the latest one is taken from the application's shadow and
		// must be showing.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View row = findText(popup.getContentView(), title);
		assertTrue("no menu item " + title, row != null);
		((View) row.getParent()).performClick();
		// Runs the work that the click posted before the caller asserts anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that returns the first TextView whose text matches; contentEquals
	 * compares the characters of any CharSequence, so styled text still matches.
	 */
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
