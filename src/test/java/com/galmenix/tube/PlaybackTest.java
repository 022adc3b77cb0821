/*
 * Robolectric tests of MainActivity's in-app playback, against the local server from
 * AppTestSupport and a ShadowMediaPlayer that turns every stream into a 60 s clip. A test either
 * picks a search result (playResult) or sets currentPlaylist and playlistIndex and calls playVideo
 * itself. Stream loading is asynchronous, so settle waits for loadTask to finish and then runs the
 * main looper briefly. idle moves the looper clock forward, and the simulated player's position
 * moves with it. Assertions read activity fields directly (videoView, currentStream, statusText,
 * positionCache) and the stored history and favourites in CacheStore.
 */
package com.galmenix.tube;

import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmenix.cache.CacheStore;
import com.galmenix.enginepopout.VideoView;
import com.galmenix.video.R;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.galmenix.tube.AppTestSupport.pickFromResult;
import static com.galmenix.tube.AppTestSupport.findText;
import static com.galmenix.tube.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	/**
	 * Kept so tests can drive the lifecycle directly: pause, stop, restart, destroy and
	 * configuration changes.
	 */
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void start() throws Exception {
		// Restarted before every test and before the activity is built, so each test starts
		// against the same server data.
		AppTestSupport.startServer();
		// the device's part: every stream the app picks is a 60 s video, prepared after 10 ms
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * The row is a zero-based index into the result list; the menu entry is matched by the
	 * txt_title_play_on_app string.
	 */
	void playResult(String query, int row) throws Exception {
		pickFromResult(activity, query, row, R.string.txt_title_play_on_app);
		settle();
	}

	/**
	 * loadTask finishing is not enough on its own: the 50 ms idle lets the 10 ms prepare and any
	 * posted start run, so isPlaying is true when the asserts run.
	 */
	void settle() throws Exception {
		waitFor(() -> activity.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		idle(50);
	}

	/**
	 * Runs every main-looper task due within ms and advances the clock, so a playing shadow player
	 * gains the same ms of position.
	 */
	void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Only the id and title are set, which is all the playlist tests here need; ids beginning with
	 * "gone" have no streams on the server.
	 */
	static VideoData video(String id, String title) {
		VideoData video = new VideoData();
		video.setVideo_Id(id);
		video.setTitle(title);
		return video;
	}

	@Test
	public void aTappedResultPlaysInThePlayingTabAndGoesToHistory() throws Exception {
		// Row 1 of "funny cat" is vCat0001, because the server lists vCat0002 first.
		playResult("funny cat", 1);
		assertEquals(4, activity.viewPager.getCurrentItem());
		assertTrue(activity.videoView.isPlaying());
		// At the default quality level, itag 18 is chosen and labelled "Good Bandwidth".
		assertEquals("18", activity.currentStream.getSelected().getItag());
		assertEquals(activity.getString(R.string.txt_play_video_msg_goodband),
				((TextView) activity.findViewById(R.id.textView_loading)).getText().toString());
		assertEquals("Good Bandwidth", activity.qualityLabel.getText().toString());
		activity.mediaController.show();
		// 2000 ms of idle shows as "00:02" in the controller's mm:ss current time.
		idle(2000);
		assertEquals("00:02", ((TextView) activity.mediaController.findViewById(R.id.mediacontroller_time_current))
				.getText().toString());
		// Index 0 of history holds the video just played.
		assertEquals("vCat0001", CacheStore.loadHistory().list_videos.get(0).getVideo_Id());
	}

	@Test
	public void qualityFollowsTheSettingFallsBackAndSwitchesAtTheSamePosition() throws Exception {
		// Prefers itag 22. "funny cat" offers it, so it is chosen with the high-band message;
		// "lyrics songs" lacks 22, so selection falls back to 18.
		activity.qualityLevel = 22;
		playResult("funny cat", 1); // 17, 18, 22, 36
		assertEquals("22", activity.currentStream.getSelected().getItag());
		assertEquals(activity.getString(R.string.txt_play_video_msg_hiband), activity.statusText.getText().toString());
		playResult("lyrics songs", 1); // 17, 18, 36: falls back to 18
		assertEquals("18", activity.currentStream.getSelected().getItag());

		// Plays 10 s first so the quality switch can be checked to resume at no earlier position.
		idle(10000);
		activity.qualityLabel.performClick();
		View row = findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				"Low Bandwidth");
		((View) row.getParent()).performClick();
		idle(50);
		assertEquals("Low Bandwidth", activity.qualityLabel.getText().toString());
		assertTrue(activity.videoView.getCurrentPosition() >= 10000);
		assertTrue(activity.videoView.isPlaying());
	}

	@Test
	public void thePlayerButtonsPlayPauseSeekStopMuteAndKeepFavourites() throws Exception {
		playResult("funny cat", 1);
		activity.findViewById(R.id.nowplaying_btn_playpause).performClick();
		assertFalse(activity.videoView.isPlaying());
		activity.findViewById(R.id.nowplaying_btn_playpause).performClick();
		assertTrue(activity.videoView.isPlaying());

		// Playback is only about 60 ms in at this point, so ahead >= 15000 means fast-forward
		// jumps at least 15 s; rewind then lands 5 s earlier, within 50 ms.
		activity.findViewById(R.id.nowplaying_btn_fastforward).performClick();
		idle(10);
		int ahead = activity.videoView.getCurrentPosition();
		assertTrue(ahead >= 15000);
		activity.findViewById(R.id.nowplaying_btn_rewind).performClick();
		idle(10);
		assertEquals(ahead - 5000, activity.videoView.getCurrentPosition(), 50);

		AudioManager audio = activity.getSystemService(AudioManager.class);
		((SeekBar) activity.findViewById(R.id.now_playing_seekbar_volume)).setProgress(4);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.findViewById(R.id.btn_sound_onoff).performClick();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

		activity.findViewById(R.id.nowplaying_btn_favorite).performClick();
		waitFor(() -> !CacheStore.loadFavorites().list_videos.isEmpty()); // written on a thread of its own
		assertEquals("vCat0001", CacheStore.loadFavorites().list_videos.get(0).getVideo_Id());

		// Stop also hides the buffering bar, not only the player.
		activity.findViewById(R.id.nowplaying_btn_stop).performClick();
		assertFalse(activity.videoView.isPlaying());
		assertEquals(View.GONE, activity.bufferingBar.getVisibility());
	}

	@Test
	public void aFailingStreamIsRetriedThreeTimesThenTheErrorTextShows() throws Exception {
		// MediaPlayer error what=1 (unknown) fires 1000 ms into every prepared stream; the 1 shows
		// up later as "type of error: 1".
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 10);
			info.scheduleErrorAtOffset(1000, 1, -1004);
			return info;
		});
		playResult("funny cat", 1);
		// Each 1100 ms idle passes the 1 s error point, and settle waits for the reload it
		// triggers, so errorCount rises by one per round: 1, 2, 3. The fourth error shows the text
		// instead of retrying.
		for (int retry = 0; retry < 3; retry++) {
			idle(1100);
			settle();
			assertEquals(retry + 1, activity.errorCount);
		}
		idle(1100);
		assertTrue(activity.statusText.getText().toString().startsWith(
				activity.getString(R.string.VideoView_error_text_unknown) + " type of error: 1"));
	}

	@Test
	public void noStreamsShowTheErrorAndInAPlaylistTheNextVideoIsTried() throws Exception {
		// The first entry has no streams. Because playlistIndex is 0, the activity toasts and
		// moves on to the second entry instead of showing an error.
		PlaylistObject playlist = new PlaylistObject("mix");
		playlist.list_videos.add(video("gone0001", "Gone one"));
		playlist.list_videos.add(video("vCat0002", "Funny cat 2014 fails"));
		activity.currentPlaylist = playlist;
		activity.playlistIndex = 0;
		activity.playVideo(playlist.list_videos.get(0), false);
		settle();
		assertEquals(activity.getString(R.string.txt_alert_error_playnext_video), ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals("vCat0002", activity.currentVideo.getVideo_Id());
		assertTrue(activity.videoView.isPlaying());

		// -1 marks the video as outside any playlist, so a missing stream gives the error text and
		// a dialog rather than a skip.
		activity.playlistIndex = -1;
		activity.playVideo(video("gone0002", "Gone two"), false);
		settle();
		assertEquals(activity.getString(R.string.VideoView_error_text_unknown), activity.statusText.getText().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theNextVideoFollowsRepeatAndShuffle() throws Exception {
		PlaylistObject playlist = new PlaylistObject("mix");
		playlist.list_videos.add(video("vCat0001", "Funny cat 2014 compilation"));
		playlist.list_videos.add(video("vCat0002", "Funny cat 2014 fails"));
		playlist.list_videos.add(video("vLyr0001", "Lyrics songs of the summer"));
		activity.currentPlaylist = playlist;
		activity.playlistIndex = 0;
		activity.playVideo(playlist.list_videos.get(0), false);
		settle();

		// Each 61000 ms idle outlasts the 60 s clip, so completion fires. Repeat option 0 advances
		// the index, 1 replays the same entry and 2 wraps from the end.
		idle(61000); // repeat none: 0 -> 1
		settle();
		assertEquals("vCat0002", activity.currentVideo.getVideo_Id());
		playlist.setRepeatOption(1); // repeat one: 1 again
		idle(61000);
		assertEquals("vCat0002", activity.currentVideo.getVideo_Id());
		assertTrue(activity.videoView.isPlaying());
		playlist.setRepeatOption(0);
		idle(61000);
		settle();
		assertEquals("vLyr0001", activity.currentVideo.getVideo_Id());
		idle(61000); // the end of the list without repeat: nothing more
		assertEquals("vLyr0001", activity.currentVideo.getVideo_Id());
		assertFalse(activity.videoView.isPlaying());

		playlist.setRepeatOption(2); // repeat all wraps around
		// Restarts the last entry (index 2) so that repeat all can be seen wrapping from 2 to 0.
		activity.playVideo(playlist.list_videos.get(2), true);
		settle();
		idle(61000);
		settle();
		assertEquals("vCat0001", activity.currentVideo.getVideo_Id());

		playlist.setShuffleOption(4); // shuffle: the next slot's real index
		// Shuffle slot 1 gives the expected next real index. If it maps to 0, the video now
		// playing, the test expects the real index of slot 2 instead.
		int expected = playlist.getRealIndexFromIndexOfArrayListShuffle(1);
		if (expected == 0) {
			expected = playlist.getRealIndexFromIndexOfArrayListShuffle(2);
		}
		idle(61000);
		settle();
		assertEquals(playlist.list_videos.get(expected).getVideo_Id(), activity.currentVideo.getVideo_Id());
	}

	@Test
	public void leavingPausesKeepsThePositionByTheRuleAndComingBackOffersToResume() throws Exception {
		playResult("funny cat", 1);
		// After 30 s, pause plus stop stores the position as a string under the video id; the
		// check allows 100 ms of slack.
		idle(30000);
		controller.pause().stop();
		assertFalse(activity.videoView.isPlaying());
		waitFor(() -> activity.positionCache.containsKey("vCat0001"));
		assertEquals(30000, Integer.parseInt(activity.positionCache.get("vCat0001")), 100);
		// On return, the status asks to resume and the buffering bar is shown; playback does not
		// restart on its own.
		controller.restart().start().resume();
		idle(10);
		assertEquals(activity.getString(R.string.txt_pause_resume_video), activity.statusText.getText().toString());
		assertEquals(View.VISIBLE, activity.bufferingBar.getVisibility());

		activity.videoView.start();
		idle(28000); // 58 s of 60: less than 3 s left, so the position is dropped
		controller.pause();
		waitFor(() -> !activity.positionCache.containsKey("vCat0001"));
		controller.resume();
		activity.videoView.seekTo(4000); // not past 5 s: not kept either
		idle(10);
		// A stale entry is planted so that this pause has to remove a saved position, not merely
		// skip saving one.
		activity.positionCache.put("vCat0001", "1");
		controller.pause();
		waitFor(() -> !activity.positionCache.containsKey("vCat0001"));

		// The reference is taken before destroy; a duration of -1 is what the released player
		// reports.
		VideoView view = activity.videoView;
		controller.stop().destroy();
		waitFor(() -> view.getDuration() == -1); // the player is released
	}

	@Test
	public void backClosesLayersThenExitsOnADoublePressAndLandscapeGoesFullscreen() throws Exception {

		// Back first closes the open drawer (state 0). A press at event time 100000 only shows the
		// double-click toast; a second press 1500 ms later finishes the activity.
		activity.menuDrawer.openMenu(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, activity.menuDrawer.getDrawerState());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(100000, 100000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		assertEquals(activity.getString(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(101500, 101500, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		assertTrue(activity.isFinishing());

		playResult("funny cat", 1);
		// In landscape the video height becomes -1 (MATCH_PARENT), and by 3.5 s later the tab
		// indicator is hidden.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertEquals(-1, activity.videoView.getLayoutParams().height);
		idle(3500);
		assertEquals(View.GONE, activity.tabIndicator.getVisibility());
	}
}
