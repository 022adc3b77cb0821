/*
 * Robolectric tests of playback in the floating WidgetsWindow service. The activity asks for the
 * window with startService, and deliver stands in for the system: it takes the next
 * started-service intent, creates the service once, sends startCommand, and destroys the service
 * if it stopped itself. WidgetsWindow keeps static activeWindow and video fields, so setup and
 * teardown clear them to keep one test's window out of the next. The tests check the window's
 * entry videoView and MediaController, reuse of one window, playlist hand-over with repeat and
 * shuffle, the sleep broadcast and the controller's time display.
 */
package com.galmenix.tube;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmenix.cache.CacheStore;
import com.galmenix.enginepopout.MediaController;
import com.galmenix.enginepopout.WidgetsWindow;
import com.galmenix.video.R;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static com.galmenix.tube.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopOutTest {

	MainActivity activity;
	/**
	 * One controller serves every deliver call, so later intents reach the same service instance;
	 * the reuse test depends on this.
	 */
	ServiceController<WidgetsWindow> window;

	@Before
	public void start() throws Exception {
		AppTestSupport.startServer();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
		// Cleared before the activity is built, so nothing left over from a previous test is
		// played.
		WidgetsWindow.activeWindow = null;
		WidgetsWindow.video = null;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** A stream still resolving for this test's window is then not played in the next test's setup. */
	@After
	public void stop() {
		WidgetsWindow.activeWindow = null;
	}

	/** The host's part: delivers the app's startService intent to the window service, ends it when it stops. */
	WidgetsWindow deliver() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (window == null) {
			window = Robolectric.buildService(WidgetsWindow.class, intent).create();
		}
		window.withIntent(intent).startCommand(0, 1);
		// Mirrors the system by destroying a service that called stopSelf during the command.
		if (shadowOf(window.get()).isStoppedBySelf()) {
			window.destroy();
		}
		return window.get();
	}

	void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	WidgetsWindow playResultOnWindow(String query, int row) throws Exception {
		AppTestSupport.pickFromResult(activity, query, row, R.string.txt_title_play_on_window);
		WidgetsWindow opened = deliver();
		// The stream resolves off the main thread, so playback is polled for rather than asserted
		// at once.
		waitFor(() -> opened.entry.videoView.isPlaying());
		return opened;
	}

	@Test
	public void aResultPlaysInTheWindowWhichIsReusedAndControlled() throws Exception {
		// Quality level 22 shows as "High Bandwidth" in the window's controller. The activity's
		// own player stays stopped, and the video still goes into history.
		activity.qualityLevel = 22;
		WidgetsWindow opened = playResultOnWindow("funny cat", 1);
		assertSame(opened, WidgetsWindow.activeWindow);
		MediaController controller = opened.entry.mediaController;
		assertEquals("High Bandwidth", controller.qualityText.getText().toString());
		assertTrue(opened.entry.videoView.isPlaying());
		assertFalse(activity.videoView.isPlaying());
		assertEquals("vCat0001", CacheStore.loadHistory().list_videos.get(0).getVideo_Id());

		controller.findViewById(R.id.mediacontroller_play_pause).performClick();
		assertFalse(opened.entry.videoView.isPlaying());
		controller.findViewById(R.id.mediacontroller_play_pause).performClick();
		assertTrue(opened.entry.videoView.isPlaying());
		// A headset-hook down and up pair toggles playback, pausing it here.
		controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
		controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
		assertFalse(opened.entry.videoView.isPlaying());
		// Resumes playback, so the next pick's waitFor on isPlaying can succeed.
		controller.findViewById(R.id.mediacontroller_play_pause).performClick();

		// A second pick reuses the same service instance and controller, and only the title
		// changes.
		WidgetsWindow again = playResultOnWindow("lyrics songs", 0);
		assertSame(opened, again);
		assertEquals("Lyrics songs of the summer",
				((TextView) controller.findViewById(R.id.mediacontroller_file_name)).getText().toString());
	}

	@Test
	public void thePlayingTabHandsItsPlaylistToTheWindowWhichPlaysOnFollowingRepeatAndShuffle() throws Exception {
		PlaylistObject playlist = new PlaylistObject("mix");
		for (String id : new String[] { "vCat0001", "vCat0002", "vLyr0001" }) {
			VideoData video = new VideoData();
			video.setVideo_Id(id);
			video.setTitle(id);
			playlist.list_videos.add(video);
		}
		activity.currentPlaylist = playlist;
		activity.playlistIndex = 0;
		activity.playVideo(playlist.list_videos.get(1), false);
		waitFor(() -> activity.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		// Aligns the playlist's current index with the video at index 1 before the floating button
		// hands the playlist to the window.
		playlist.setIndexCurrentPlayingVideo(1);
		playlist.setRealCurrentIndexPlayVideo(1);
		activity.findViewById(R.id.nowplaying_btn_floating).performClick();
		WidgetsWindow opened = deliver();
		waitFor(() -> opened.entry.videoView.isPlaying());
		MediaController controller = opened.entry.mediaController;
		controller.playlistButton.performClick();
		assertEquals(View.VISIBLE, controller.playlistView.getVisibility());
		assertEquals(3, controller.playlistView.getAdapter().getCount());

		controller.repeatButton.performClick(); // 0 -> 2: repeat all
		assertEquals(2, playlist.getRepeatOption());
		idle(61000); // 1 -> 2
		// Compared with ==, so the window must play the very VideoData objects of the handed-over
		// playlist.
		waitFor(() -> WidgetsWindow.video == playlist.list_videos.get(2) && opened.entry.videoView.isPlaying());
		idle(61000); // the end wraps to 0
		waitFor(() -> WidgetsWindow.video == playlist.list_videos.get(0) && opened.entry.videoView.isPlaying());
		controller.shuffleButton.performClick();
		assertEquals(4, playlist.getShuffleOption());
		// Read right after shuffle is enabled: the entry at shuffle slot 1 is the one expected
		// next, and once it plays the real current index must be its list index.
		VideoData expected = playlist.list_videos.get(playlist.getRealIndexFromIndexOfArrayListShuffle(1));
		idle(61000);
		waitFor(() -> WidgetsWindow.video == expected && opened.entry.videoView.isPlaying());
		assertEquals(playlist.list_videos.indexOf(expected), playlist.getRealCurrentIndexPlayVideo());
	}

	@Test
	public void theSleepBroadcastClosesTheWindowAndTheActivity() throws Exception {
		WidgetsWindow opened = playResultOnWindow("funny cat", 0);
		activity.sendBroadcast(new Intent("com.galmenix.tube.SleepIntent"));
		idle(10);
		assertTrue(activity.isFinishing());
		// Forwards any pending service intent; afterwards the window has cleared activeWindow and
		// its video has stopped.
		deliver();
		assertNull(WidgetsWindow.activeWindow);
		assertFalse(opened.entry.videoView.isPlaying());
	}

	@Test
	public void theControllerShowsTimeAndProgressAndHidesAfterThreeSeconds() throws Exception {
		// 3725000 ms is 1 h 2 min 5 s, giving "1:02:05". Seeking to 931250 ms (15 min 31.25 s)
		// gives "15:31" and progress 250, a quarter of a 1000 scale.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3725000, 10));
		WidgetsWindow opened = playResultOnWindow("funny cat", 0);
		MediaController controller = opened.entry.mediaController;
		opened.entry.videoView.seekTo(931250);
		controller.show();
		idle(500);
		assertEquals("1:02:05", ((TextView) controller.findViewById(R.id.mediacontroller_time_total)).getText().toString());
		assertEquals("15:31", ((TextView) controller.findViewById(R.id.mediacontroller_time_current)).getText().toString());
		assertEquals(250, ((SeekBar) controller.findViewById(R.id.mediacontroller_seekbar)).getProgress());
		assertTrue(controller.isShowing());
		// 3.5 s after show the controller is hidden and GONE.
		idle(3000);
		assertFalse(controller.isShowing());
		assertEquals(View.GONE, controller.getVisibility());
	}
}
