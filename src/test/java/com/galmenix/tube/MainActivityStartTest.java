/*
 * Smoke tests of MainActivity's startup and recreation. They check that the five tabs show in
 * order with their pages inflated, that both drawers are attached, and that the image loader is
 * ready. They also check that the signature dialog appears and that the search keyword and views
 * survive a rotation followed by recreation.
 */
package com.galmenix.tube;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmenix.video.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

	@Test
	public void startShowsFiveTabsWithTheirPagesBehindTheSignatureDialog() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the work posted during startup before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		// the application set up the image loader
		assertTrue(ImageLoader.getInstance().isInited());

		ViewGroup strip = activity.findViewById(R.id.indicator);
		// The tab order is fixed; other tests rely on index 1 being FAVORITE, 2 HISTORY and 4
		// PLAYING.
		String[] titles = { "SEARCH", "FAVORITE", "HISTORY", "PLAYLIST", "PLAYING" };
		assertEquals(titles.length, strip.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
		}
		// each tab's layout was inflated and handed to its initControl... method
		assertNotNull(activity.findViewById(R.id.listView_search_result));
		assertNotNull(activity.favoriteList);
		assertNotNull(activity.historyListView);
		assertNotNull(activity.findViewById(R.id.listview_list_playlist));
		assertNotNull(activity.videoView);
		// both drawers are attached
		assertNotNull(activity.menuDrawer);
		assertNotNull(activity.menuDrawer2);
		// the signature check fails here (no key is made for it), so its dialog shows
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.txt_invalid_title), shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void rotatingAndRecreatingKeepsTheSearchStateAndTheViews() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The field is set on the first instance, before the configuration change.
		controller.get().searchKeyword = "funny cat";

		RuntimeEnvironment.setQualifiers("+land");
		// Applies the landscape qualifier, then recreate() builds a new activity instance; the
		// assertions check that the keyword and views are present in it.
		controller.configurationChange();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();

		MainActivity activity = controller.get();
		assertEquals("funny cat", activity.searchKeyword);
		assertNotNull(activity.findViewById(R.id.listView_search_result));
		assertNotNull(activity.videoView);
	}
}
