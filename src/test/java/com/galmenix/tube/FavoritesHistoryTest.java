/*
 * Tests favourites and history as the user edits them through MainActivity, and checks that they
 * survive a restart, simulated by launching a new activity that reads the saved lists. Favourites
 * keep the order in which they were added, and history lists the newest video first. Both lists
 * reject duplicate ids. The database branch is turned on through static flags; these must be reset
 * after each test.
 */
package com.galmenix.tube;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.galmenix.config.AppConfig;
import com.galmenix.data.VideoRepository;
import com.galmenix.video.R;
import com.sweettube.data.FavoriteListSerializable;
import com.sweettube.data.HistoryListSerializable;
import com.sweettube.data.VideoData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.galmenix.tube.AppTestSupport.clickMenuItem;
import static com.galmenix.tube.AppTestSupport.pickFromResult;
import static com.galmenix.tube.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavoritesHistoryTest {

	/**
	 * Reassigned by launch() to stand for a restarted app.
	 */
	MainActivity activity;

	@Before
	public void start() throws Exception {
		AppTestSupport.startServer();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
		activity = launch();
	}

	@After
	public void reset() {
		// The static flags outlive the test, so they are reset to keep later tests on the file
		// branch and not busy.
		AppConfig.useDatabase = false;
		VideoRepository.isBusy = false;
	}

	MainActivity launch() throws Exception {
		MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The adapters are created asynchronously, so launch waits until both exist.
		waitFor(() -> started.favoriteAdapter != null && started.historyAdapter != null);
		return started;
	}

	void searchAndPick(String query, int row, String item) throws Exception {
		// A null item means "add to favourites", and any other value means "play"; only a play
		// waits for loadTask.
		pickFromResult(activity, query, row, item == null ? R.string.txt_title_add_to_fav : R.string.txt_title_play_on_app);
		if (item != null) {
			waitFor(() -> activity.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		}
	}

	/**
	 * Returns the ids separated by spaces, or "" when there is no adapter or it is empty.
	 */
	static String ids(ListView list) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			ids.append(i > 0 ? " " : "").append(((VideoData) list.getAdapter().getItem(i)).getVideo_Id());
		}
		return ids.toString();
	}

	@Test
	public void favouritesAreAddedListedDeletedAndSurviveARestart() throws Exception {
		searchAndPick("funny cat", 0, null);
		searchAndPick("lyrics songs", 0, "play");
		activity.findViewById(R.id.nowplaying_btn_favorite).performClick();
		searchAndPick("cartoon children", 0, null);
		ListView favourites = activity.findViewById(R.id.listView_favorite);
		// Favourites keep the order in which they were added: funny cat row 0 (vCat0002), the
		// playing lyrics video (vLyr0001), then cartoon children row 0 (vCch0001).
		assertEquals("vCat0002 vLyr0001 vCch0001", ids(favourites));

		activity.viewPager.setCurrentItem(1);
		// Row 1 is vLyr0001, so the delete removes the middle entry.
		favourites.performItemClick(favourites.getChildAt(1), 1, 1);
		clickMenuItem(activity.getString(R.string.txt_title_delete));
		assertEquals("vCat0002 vCch0001", ids(favourites));

		activity = launch();
		favourites = activity.findViewById(R.id.listView_favorite);
		assertEquals("vCat0002 vCch0001", ids(favourites));
		activity.viewPager.setCurrentItem(1);
		activity.findViewById(R.id.button_edit_favorite).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_topbutton_favorite_tab).getVisibility());
		assertTrue(activity.favoriteAdapter.editMode);
		((CheckBox) activity.findViewById(R.id.checkBox_select_all_favorite)).setChecked(true);
		activity.findViewById(R.id.button_delete_favorite).performClick();
		assertEquals("", ids(favourites));
		// A fresh launch shows that the empty list was saved as well.
		assertEquals("", ids(launch().<ListView>findViewById(R.id.listView_favorite)));
	}

	@Test
	public void playedVideosGoToHistoryWhichIsEditedAndSurvivesARestart() throws Exception {
		searchAndPick("funny cat", 0, "play");
		searchAndPick("funny cat", 1, "play");
		searchAndPick("lyrics songs", 0, "play");
		ListView history = activity.findViewById(R.id.listView_history_viewed);
		// Newest first: the lyrics video was played last, then funny cat row 1 (vCat0001), then
		// row 0 (vCat0002).
		assertEquals("vLyr0001 vCat0001 vCat0002", ids(history));

		activity = launch();
		history = activity.findViewById(R.id.listView_history_viewed);
		assertEquals("vLyr0001 vCat0001 vCat0002", ids(history));
		activity.viewPager.setCurrentItem(2);
		// On the history page the menu key turns on edit mode.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(activity.historyAdapter.editMode);
		history.performItemClick(history.getChildAt(0), 0, 0);
		clickMenuItem(activity.getString(R.string.txt_title_delete));
		assertEquals("vCat0001 vCat0002", ids(history));
		assertEquals("vCat0001 vCat0002", ids(launch().<ListView>findViewById(R.id.listView_history_viewed)));
	}

	@Test
	public void deleteCheckedStepsBackOverAdjacentCheckedRowsAndSelectAllClears() throws Exception {
		// Newest first puts the items in the order d, c, b, a, so the checked indices 0, 1 and 3
		// are d, c and a, and only b remains.
		for (String id : new String[] { "a", "b", "c", "d" }) {
			VideoData video = new VideoData();
			video.setVideo_Id(id);
			activity.addToHistory(video);
		}
		// checked rows next to each other: each deletion moves the next row into the same slot
		activity.historyAdapter.items.get(0).mStateCheck = 1;
		activity.historyAdapter.items.get(1).mStateCheck = 1;
		activity.historyAdapter.items.get(3).mStateCheck = 1;
		activity.viewPager.setCurrentItem(2);
		MainActivity.deleteCheckedHistory(activity);
		assertEquals(1, activity.historyData.list_videos.size());
		assertEquals("b", activity.historyData.list_videos.get(0).getVideo_Id());

		((CheckBox) activity.findViewById(R.id.checkBox_select_all_history)).setChecked(true);
		// "Select all" sets mStateCheck to 1 on every row, and unchecking it sets them back to 0.
		assertEquals(1, activity.historyAdapter.items.get(0).mStateCheck);
		((CheckBox) activity.findViewById(R.id.checkBox_select_all_history)).setChecked(false);
		assertEquals(0, activity.historyAdapter.items.get(0).mStateCheck);
		// Deletion only acts while the history page is showing.
		activity.viewPager.setCurrentItem(1); // not on the history page: nothing is deleted
		MainActivity.deleteCheckedHistory(activity);
		assertEquals(1, activity.historyData.list_videos.size());
	}

	@Test
	public void listsRefuseDuplicates() {
		VideoData video = new VideoData();
		video.setVideo_Id("x");
		VideoData same = new VideoData();
		same.setVideo_Id("x");
		FavoriteListSerializable favourites = new FavoriteListSerializable();
		assertTrue(favourites.insertToFavoriteList(video));
		assertFalse(favourites.insertToFavoriteList(same));
		HistoryListSerializable history = new HistoryListSerializable();
		assertTrue(history.insertToHistory(video));
		assertFalse(history.insertToHistory(same));
		assertEquals(1, history.list_videos.size());
		assertTrue(history.deleteVideo(same));
		// Once the video has been removed, a second delete reports false.
		assertFalse(history.deleteVideo(same));
	}

	@Test
	public void theDatabaseBranchKeepsFavouritesAndHistoryAndTabsWaitWhileItIsBusy() throws Exception {
		// The database branch is switched on before launch so that the activity reads from the
		// repository.
		AppConfig.useDatabase = true;
		activity = launch();
		searchAndPick("funny cat", 0, null);
		// Adding the same favourite twice keeps a single entry.
		searchAndPick("funny cat", 0, null);
		searchAndPick("funny cat", 1, "play");
		assertEquals("vCat0002", ids(activity.findViewById(R.id.listView_favorite)));
		assertEquals("vCat0001", ids(activity.findViewById(R.id.listView_history_viewed)));

		// While the repository is busy, a new activity does not create its adapters.
		VideoRepository.isBusy = true;
		MainActivity waiting = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits 300 ms of real time to show that the adapter stays null while the flag is set.
		Thread.sleep(300);
		assertNull(waiting.favoriteAdapter);
		VideoRepository.isBusy = false;
		waitFor(() -> waiting.favoriteAdapter != null && waiting.favoriteAdapter.getCount() == 1);
		waiting.viewPager.setCurrentItem(1);
		// Deleting the favourite at index 0 removes it from both the adapter and the repository.
		MainActivity.deleteFavoriteAt(waiting, 0);
		assertEquals(0, waiting.favoriteAdapter.getCount());
		assertEquals(0, waiting.videoRepository.getVideos().size());
	}
}
