/*
 * End-to-end tests of automatic caching. They play search results through MainActivity against the
 * test server, then watch the file at activity.currentUrl fill up, get marked as cached by the
 * detect task, and get reused on the next play. A copy cut short must be deleted and then fetched
 * again. Other tests cover turning caching off and calling VerifyCacheTask and
 * CacheVideoTask.cacheFile directly.
 */
package com.galmenix.tube;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.ListView;

import com.galmenix.video.R;
import com.videocache.task.CacheVideoTask;
import com.videocache.task.VerifyCacheTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;

import static com.galmenix.tube.AppTestSupport.clickMenuItem;
import static com.galmenix.tube.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutoCacheTest {

	/**
	 * 16 * 1024 + 18 * 512 = 16384 + 9216 = 25600 bytes, the length a complete copy must reach.
	 */
	static final int ITAG_18_BYTES = 16 * 1024 + 18 * 512; // the stand-in server's itag-18 stream

	MainActivity activity;

	@Before
	public void start() throws Exception {
		AppTestSupport.startServer();
		// Every source reports a 60000 ms duration with a 10 ms preparation delay, so playback can
		// start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	ListView search(String query) throws Exception {
		ListView list = AppTestSupport.search(activity, query);
		// Also waits for detectTask, which runs after the search and sets the cached flag on rows.
		waitFor(() -> activity.detectTask.getStatus() == AsyncTask.Status.FINISHED);
		return list;
	}

	File play(String query, int row) throws Exception {
		ListView list = search(query);
		list.performItemClick(list.getChildAt(row), row, row);
		clickMenuItem(activity.getString(R.string.txt_title_play_on_app));
		// The returned file is the path in currentUrl, which the tests then watch fill up to the
		// full stream length.
		waitFor(() -> activity.loadTask.getStatus() == AsyncTask.Status.FINISHED && activity.videoView.isPlaying());
		return new File(activity.currentUrl);
	}

	@Test
	public void aPlayedVideoIsKeptAndPlaysFromTheCopyNextTimeAndACutShortCopyIsFetchedAgain() throws Exception {
		File copy = play("funny cat", 1);
		// The copy is written by a background download, so the test polls until it reaches full
		// size.
		waitFor(() -> copy.length() == ITAG_18_BYTES);
		// the device can read the copy as a video
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(copy.getPath()),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
		search("funny cat"); // the detect task marks the row of the kept copy
		assertTrue(activity.searchAdapter.getVideo(1).isCached());
		assertFalse(activity.searchAdapter.getVideo(0).isCached());

		play("funny cat", 1);
		assertTrue(activity.currentStream.localCopy);
		assertEquals(activity.getString(R.string.txt_play_video_msg_local), activity.statusText.getText().toString());
		// Gives any unwanted new download 300 ms to change the file; an unchanged length shows
		// that playing from the copy started no download.
		Thread.sleep(300);
		assertEquals(ITAG_18_BYTES, copy.length());

		File other = play("funny cat", 0);
		waitFor(() -> other.length() == ITAG_18_BYTES);
		// Truncated to 1000 bytes, and no metadata is registered for the path, so the retriever
		// reports no duration.
		new RandomAccessFile(other, "rw").setLength(1000); // cut short: the device cannot read it
		play("funny cat", 0);
		// The play above triggers verification, which deletes the unreadable copy.
		waitFor(() -> !other.exists());
		// With the copy gone, this play streams from the server and starts a new download, which
		// must reach full size again.
		play("funny cat", 0);
		assertFalse(activity.currentStream.localCopy);
		waitFor(() -> other.length() == ITAG_18_BYTES);
	}

	@Test
	public void withAutoCacheOffNothingIsKept() throws Exception {
		// A setting of 0 turns automatic caching off.
		activity.autoCacheSetting = 0;
		File copy = play("lyrics songs", 0);
		// Gives any download 500 ms of real time to create the file before checking that it is
		// absent.
		Thread.sleep(500);
		assertFalse(copy.exists());
	}

	@Test
	public void verifyKeepsAReadableCopyAndRemovesEmptyUnreadableAndLeftoverPartialOnes() throws Exception {
		File dir = activity.getFilesDir();
		File good = new File(dir, "good.mp4");
		File empty = new File(dir, "empty.mp4");
		File unreadable = new File(dir, "unreadable.mp4");
		// good and unreadable are both 10 bytes and differ only in whether duration metadata is
		// registered; empty has metadata but zero length.
		new RandomAccessFile(good, "rw").setLength(10);
		new RandomAccessFile(empty, "rw").setLength(0);
		new RandomAccessFile(unreadable, "rw").setLength(10);
		File part = new File(dir, "good.mp4.part");
		// A leftover ".part" next to good; verifying good must delete it.
		new RandomAccessFile(part, "rw").setLength(10);
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(good.getPath()),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(empty.getPath()),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");

		// get() blocks until the pool thread finishes, so the results are known without running
		// the looper.
		assertTrue(new VerifyCacheTask(good.getPath()).execute().get());
		assertTrue(good.exists());
		assertFalse(part.exists());
		assertFalse(new VerifyCacheTask(empty.getPath()).execute().get());
		assertFalse(empty.exists());
		assertFalse(new VerifyCacheTask(unreadable.getPath()).execute().get());
		assertFalse(unreadable.exists());
		// Robolectric provides an external files dir, so cacheFile takes the external branch here.
		assertEquals(new File(activity.getExternalFilesDir(null), "videocache/x.mp4"),
				CacheVideoTask.cacheFile(activity, "x"));
	}
}
