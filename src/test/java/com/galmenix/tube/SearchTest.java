/*
 * Robolectric tests of MainActivity's search tab against the local server. They cover result
 * order, reruns on a sort or type change, paging with load-more and scrolling, the no-match toast
 * and offline dialog, typed suggestions and their cache, preset drawer items, and restoring state
 * after recreation. search delegates to AppTestSupport, settle waits for searchTask to finish
 * after a rerun, and ids reads the adapter's video ids in order.
 */
package com.galmenix.tube;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galmenix.search.PageTokenHolder;
import com.galmenix.video.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galmenix.tube.AppTestSupport.clickMenuItem;
import static com.galmenix.tube.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void start() throws Exception {
		AppTestSupport.startServer();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	void search(String query) throws Exception {
		AppTestSupport.search(activity, query);
	}

	/**
	 * Spinner and radio changes start a new searchTask, so its FINISHED status marks the rerun's
	 * results as in place.
	 */
	void settle() throws Exception {
		waitFor(() -> activity.searchTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
	}

	/**
	 * Returns "" when the adapter is null or empty.
	 */
	String ids() {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; activity.searchAdapter != null && i < activity.searchAdapter.getCount(); i++) {
			ids.append(i > 0 ? " " : "").append(activity.searchAdapter.getVideo(i).getVideo_Id());
		}
		return ids.toString();
	}

	@Test
	public void aQueryListsTheMatchesAndATappedResultPlaysFromItsMenu() throws Exception {
		search("funny cat");
		ListView list = activity.findViewById(R.id.listView_search_result);
		// The server lists vCat0002 before vCat0001; other tests' row indices rely on this order.
		assertEquals("vCat0002 vCat0001", ids());

		list.performItemClick(list.getChildAt(1), 1, 1);
		clickMenuItem(activity.getString(R.string.txt_title_play_on_app));
		assertEquals("vCat0001", activity.currentVideo.getVideo_Id());
		assertEquals(4, activity.viewPager.getCurrentItem());
	}

	@Test
	public void changingTheOrderOrTheTypeRerunsTheSearch() throws Exception {
		search("cartoon");
		activity.filterSpinner.setSelection(5); // viewCount
		settle();
		assertEquals("vCch0001 vCar0001 vCch0002 vCar0002", ids());
		activity.filterSpinner.setSelection(3); // title
		settle();
		assertEquals("vCch0001 vCch0002 vCar0001 vCar0002", ids());

		((RadioButton) activity.findViewById(R.id.button_playlist)).performClick();
		settle();
		assertEquals("pCar0001", ids());
		((RadioButton) activity.findViewById(R.id.button_channel)).performClick();
		settle();
		assertEquals("cCar0001", ids());
	}

	@Test
	public void loadMoreAndScrollingAppendTheNextPageUntilThereIsNone() throws Exception {
		search("i");
		View loadMore = activity.findViewById(R.id.button_load_morevideo_in_search_tab);
		// "i" returns 20 on the first page and 4 more on the next. After that page no token is
		// left, so load-more hides and pageToken is null.
		assertEquals(20, activity.searchAdapter.getCount());
		assertEquals(View.VISIBLE, loadMore.getVisibility());
		loadMore.performClick();
		waitFor(() -> activity.searchAdapter.getCount() == 24);
		assertEquals(View.GONE, loadMore.getVisibility());
		assertNull(PageTokenHolder.pageToken);

		search("i");
		ListView list = activity.findViewById(R.id.listView_search_result);
		// Scrolling to row 19, the last of the first page, appends the same next page.
		list.setSelection(19);
		waitFor(() -> activity.searchAdapter.getCount() == 24);

		search("i");
		loadMore.performClick();
		Thread.sleep(1000); // the next page has come; a new search drops it
		search("cartoon");
		// The late page for "i" was not added to the 4 "cartoon" results.
		assertEquals(4, activity.searchAdapter.getCount());
	}

	@Test
	public void noMatchShowsTheErrorToastAndNoNetworkTheFailedDialog() throws Exception {
		search("funny cat");
		// A query with no match after a good one shows the error toast and leaves the list empty.
		search("zzzz");
		assertEquals(activity.getString(R.string.txt_search_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) activity.findViewById(R.id.listView_search_result)).getChildCount());

		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// No active network plus a server address on port 1 makes the search fail; startServer
		// runs in finally even if search throws.
		shadowOf(cm).setActiveNetworkInfo(null);
		System.setProperty("galmenix.server", "http://127.0.0.1:1");
		try {
			search("funny cat");
		} finally {
			AppTestSupport.startServer();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.textView_inforhelp) != null);
	}

	@Test
	public void suggestionsShowSearchClearAndAreCachedAcrossAStart() throws Exception {
		EditText box = activity.findViewById(R.id.editText_searchyoutube);
		ListView suggestions = activity.findViewById(R.id.listView_search_suggestion_spell);
		box.setText("f");
		box.setText("fu");
		// Two keystrokes are typed; the suggestion list appears only once it has its three
		// entries.
		waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
		assertEquals(3, suggestions.getAdapter().getCount());
		assertEquals("funny cat 2014 compilation", suggestions.getAdapter().getItem(0));

		// Tapping suggestion 1 searches it: only vCat0002 matches, and the list hides.
		suggestions.performItemClick(suggestions.getChildAt(1), 1, 1);
		settle();
		assertEquals("vCat0002", ids());
		assertEquals(View.GONE, suggestions.getVisibility());

		activity.findViewById(R.id.image_btn_close_searchbox).performClick();
		assertEquals("", box.getText().toString());

		// A new activity must load the suggestions cached under "fu".
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> next.cachedResults != null && next.cachedResults.containsKey("fu"));
	}

	@Test
	public void aPresetMenuItemSearchesItsHintAndClosesTheMenu() throws Exception {
		activity.menuDrawer.openMenu(false);
		TextView item = activity.findViewById(R.id.item_funny_cat_2014);
		item.performClick();
		settle();
		// The preset item's hint is the keyword it searches; the drawer ends closed (state 0).
		assertEquals(item.getHint().toString(), activity.searchKeyword);
		assertTrue(activity.searchAdapter.getCount() > 0);
		assertEquals(0, activity.menuDrawer.getDrawerState());
	}

	@Test
	public void resultsKeywordAndFilterComeBackAfterRecreation() throws Exception {
		search("funny cat");
		activity.filterSpinner.setSelection(5);
		settle();
		// After recreation the keyword, filter 5 and results return, in the viewCount order
		// vCat0001 vCat0002 rather than the default order.
		controller.recreate();
		activity = controller.get();
		waitFor(() -> activity.searchAdapter != null && activity.searchAdapter.getCount() == 2);
		assertEquals("funny cat", activity.searchKeyword);
		assertEquals(5, activity.filterSpinner.getSelectedItemPosition());
		assertEquals("vCat0001 vCat0002", ids());
	}
}
