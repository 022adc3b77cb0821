/*
 * Robolectric tests of local playlists in MainActivity. Playlists are created through the name
 * dialog, filled by picking search results with "add to playlist" and a playlist row, and edited
 * from the row buttons and the video-list dialog. Persistence is checked by launching a fresh
 * activity that loads the saved lists. The helpers always act on ShadowDialog.getLatestDialog, so
 * each one assumes the dialog it needs was the last to open. PlaylistObject's shuffle mapping is
 * also tested directly.
 */
package com.galmenix.tube;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.galmenix.video.R;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static com.galmenix.tube.AppTestSupport.clickMenuItem;
import static com.galmenix.tube.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

	MainActivity activity;

	@Before
	public void start() throws Exception {
		AppTestSupport.startServer();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
		activity = launch();
	}

	/**
	 * Waits for playlistAdapter because the saved playlists arrive after setup. It is also used to
	 * relaunch and read back what was saved.
	 */
	MainActivity launch() throws Exception {
		MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> started.playlistAdapter != null);
		return started;
	}

	/**
	 * Robolectric does not lay out ListView children, so populateItems is needed before getChildAt
	 * can return the playlist row to click.
	 */
	void addResultToPlaylist(String query, int row, int playlist) throws Exception {
		AppTestSupport.pickFromResult(activity, query, row, R.string.txt_title_add_to_playlist);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_local_playlist).performClick();
		ListView playlists = ShadowDialog.getLatestDialog().findViewById(R.id.listview_list_playlist);
		shadowOf(playlists).populateItems();
		playlists.performItemClick(playlists.getChildAt(playlist), playlist, playlist);
	}

	/**
	 * Acts on whichever dialog opened last. Idling lets the work posted after OK run, and
	 * returning the dialog lets a caller check whether it stayed open.
	 */
	Dialog typeAndOk(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_text_input_playlist_name)).setText(text);
		dialog.findViewById(R.id.button_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** The open, rename and delete buttons of a playlist row are its last three views. */
	void rowButton(int row, int fromEnd) {
		ListView list = activity.findViewById(R.id.listview_list_playlist);
		// Without populating, getChildAt would have no row to return.
		shadowOf(list).populateItems();
		ViewGroup item = (ViewGroup) list.getChildAt(row);
		item.getChildAt(item.getChildCount() - fromEnd).performClick();
	}

	/**
	 * Ids joined with single spaces in list order; an empty playlist gives "".
	 */
	String titles(PlaylistObject playlist) {
		StringBuilder ids = new StringBuilder();
		for (VideoData video : playlist.list_videos) {
			ids.append(ids.length() > 0 ? " " : "").append(video.getVideo_Id());
		}
		return ids.toString();
	}

	/**
	 * Playlist 0 is the one created by the test.
	 */
	PlaylistObject first() {
		return (PlaylistObject) activity.playlistManager.getAll_playlist().get(0);
	}

	@Test
	public void aPlaylistIsCreatedFilledEditedAndSurvivesARestart() throws Exception {
		activity.findViewById(R.id.imageview_add_new_playlist).performClick();
		typeAndOk("Road trip");
		// Entries are appended in the order added: funny cat row 0 is vCat0002, row 1 is vCat0001,
		// then vLyr0001.
		addResultToPlaylist("funny cat", 0, 0);
		addResultToPlaylist("funny cat", 1, 0);
		addResultToPlaylist("lyrics songs", 0, 0);
		assertEquals("vCat0002 vCat0001 vLyr0001", titles(first()));

		rowButton(0, 2); // rename
		typeAndOk("Summer");
		rowButton(0, 3); // open
		Dialog videos = ShadowDialog.getLatestDialog();
		ListView list = videos.findViewById(R.id.listview_listvideo_playlist);
		assertEquals(3, list.getAdapter().getCount());
		// The reverse button rewrites the stored order, not just the displayed one.
		videos.findViewById(R.id.youtube_reverse_playlist_right).performClick();
		assertEquals("vLyr0001 vCat0001 vCat0002", titles(first()));
		shadowOf(list).populateItems();
		// Selects the row at index 2 (vCat0002) and moves it. Positions are 1-based, so "4" is
		// rejected for three videos and "1" puts it first.
		list.performItemClick(list.getChildAt(2), 2, 2);
		clickMenuItem(activity.getString(R.string.txt_command_change_position));
		Dialog position = typeAndOk("4"); // out of 1..3: stays open
		assertTrue(position.isShowing());
		typeAndOk("1");
		assertEquals("vCat0002 vLyr0001 vCat0001", titles(first()));
		// The last child of a video row is its remove button, and removal needs the OK
		// confirmation.
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		row.getChildAt(row.getChildCount() - 1).performClick(); // remove
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		assertEquals("vCat0002 vCat0001", titles(first()));

		// A fresh activity must show the rename and the edits, and after the delete a further
		// launch must find no playlists.
		activity = launch();
		assertEquals("Summer", first().getmNamePlayList());
		assertEquals("vCat0002 vCat0001", titles(first()));
		rowButton(0, 1); // delete
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		assertEquals(0, activity.playlistManager.getAll_playlist().size());
		assertEquals(0, launch().playlistManager.getAll_playlist().size());
	}

	@Test
	public void aVideoOfAnOpenPlaylistPlaysWithItsRepeatShuffleAndMoreMenu() throws Exception {
		activity.findViewById(R.id.imageview_add_new_playlist).performClick();
		typeAndOk("Mix");
		addResultToPlaylist("funny cat", 0, 0);
		addResultToPlaylist("funny cat", 1, 0);
		addResultToPlaylist("lyrics songs", 0, 0);
		rowButton(0, 3);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview_listvideo_playlist);
		shadowOf(list).populateItems();
		// Row 1 is vCat0001; playing it switches to tab 4.
		list.performItemClick(list.getChildAt(1), 1, 1);
		clickMenuItem(activity.getString(R.string.txt_title_play_on_app));
		waitFor(() -> activity.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(4, activity.viewPager.getCurrentItem());
		assertEquals("vCat0001", activity.currentVideo.getVideo_Id());
		assertTrue(activity.videoView.isPlaying());

		// From option 0, repeat goes to 2 (all); shuffle goes to 4, then to 5.
		activity.findViewById(R.id.btn_repeat).performClick();
		assertEquals(2, first().getRepeatOption());
		activity.findViewById(R.id.btn_shuffle).performClick();
		assertEquals(4, first().getShuffleOption());
		activity.findViewById(R.id.btn_shuffle).performClick();
		assertEquals(5, first().getShuffleOption());

		activity.findViewById(R.id.btn_show_playlist).performClick();
		ListView more = activity.findViewById(R.id.playing_listview_listvideo_playlist);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(3, more.getAdapter().getCount());
		shadowOf(more).populateItems();
		more.performItemClick(more.getChildAt(2), 2, 2);
		waitFor(() -> activity.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("vLyr0001", activity.currentVideo.getVideo_Id());

		// 61 s ends vLyr0001 at index 2, and repeat all wraps to index 0, vCat0002.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // repeat all: back to the first
		waitFor(() -> activity.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("vCat0002", activity.currentVideo.getVideo_Id());
	}

	@Test
	public void theShuffleOrderVisitsEveryVideoOnce() {
		PlaylistObject playlist = new PlaylistObject("five");
		for (int i = 0; i < 5; i++) {
			playlist.list_videos.add(new VideoData());
		}
		// With option 4, slots 0 to 4 map to five distinct real indices, so the order is a
		// permutation; with option 5, slot 3 maps to itself.
		playlist.setShuffleOption(4);
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 5; i++) {
			seen.add(playlist.getRealIndexFromIndexOfArrayListShuffle(i));
		}
		assertEquals(5, seen.size());
		playlist.setShuffleOption(5);
		assertEquals(3, playlist.getRealIndexFromIndexOfArrayListShuffle(3));
	}
}
