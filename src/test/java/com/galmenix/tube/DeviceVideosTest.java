/*
 * Tests the dialog that lists the device's videos. A test ContentProvider registered under the
 * "media" authority returns the rows each test supplies. The tests check row formatting, playing a
 * video in the app and in the floating window, starting the second video from its beginning,
 * repeating a single video, and the empty-list text.
 */
package com.galmenix.tube;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmenix.enginepopout.WidgetsWindow;
import com.galmenix.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static com.galmenix.tube.AppTestSupport.clickMenuItem;
import static com.galmenix.tube.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceVideosTest {

	/** The device's media store (the host's part): the rows a test puts in. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static so that it can be set before Robolectric creates the provider; every test
		 * replaces it through openDeviceVideos.
		 */
		static Object[][] rows = new Object[0][];

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The columns come from the caller's projection, so each row must give its values in
			// the order the app asks for them.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	MainActivity openDeviceVideos(Object[][] rows) {
		MediaStoreProvider.rows = rows;
		// Registered under the "media" authority, the one that MediaStore queries go to, before
		// the activity starts.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// Reports 65 s for any source, matching the first row's duration.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 10));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opens the dialog that lists the device's videos, which then queries the provider.
		activity.findViewById(R.id.item_play_sdcard_video).performClick();
		return activity;
	}

	@Test
	public void deviceVideosAreListedAndPlayInTheAppOrInTheWindow() {
		MainActivity activity = openDeviceVideos(new Object[][] {
				{ "/sdcard/Movies/beach.mp4", "13107200", "beach.mp4", "65000" },
				{ "/sdcard/Movies/concert.mp4", "524288000", "concert.mp4", "3665000" } });
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview_listvideo_playlist);
		// Makes the ListView create its child views, so getChildAt returns rows.
		shadowOf(list).populateItems();
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(AppTestSupport.findText(list.getChildAt(0), "beach.mp4") != null);
		// 65000 ms is 65 s, shown as 01:05; 13107200 / 1048576 is 12.50 MB.
		assertTrue(AppTestSupport.findText(list.getChildAt(0), "01:05  |  12.50 MB") != null);
		// 3665000 ms is 3665 s, which is 1 h 1 min 5 s (1:01:05); 524288000 / 1048576 is 500.00
		// MB.
		assertTrue(AppTestSupport.findText(list.getChildAt(1), "1:01:05  |  500.00 MB") != null);

		list.performItemClick(list.getChildAt(0), 0, 0);
		clickMenuItem(activity.getString(R.string.txt_title_play_on_app));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// Page 4 is the PLAYING tab, and the device video's id is its file path.
		assertEquals(4, activity.viewPager.getCurrentItem());
		assertEquals("/sdcard/Movies/beach.mp4", activity.currentVideo.getVideo_Id());
		assertTrue(activity.videoView.isPlaying());

		activity.findViewById(R.id.item_play_sdcard_video).performClick();
		list.performItemClick(list.getChildAt(1), 1, 1);
		clickMenuItem(activity.getString(R.string.txt_title_play_on_window));
		// The chosen video is handed to the window service through a static field, and the service
		// start is captured by the shadow.
		assertEquals("/sdcard/Movies/concert.mp4", WidgetsWindow.video.getVideo_Id());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(WidgetsWindow.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void aDeviceVideoStartsFromItsBeginningAndItsRepeatButtonNeedsNoPlaylist() throws Exception {
		MainActivity activity = openDeviceVideos(new Object[][] {
				{ "/sdcard/Movies/beach.mp4", "13107200", "beach.mp4", "65000" },
				{ "/sdcard/Movies/concert.mp4", "524288000", "concert.mp4", "3665000" } });
		// The dialog is opened again for the second row, because picking an item closes it.
		for (int row = 0; row < 2; row++) {
			if (row > 0) {
				activity.findViewById(R.id.item_play_sdcard_video).performClick();
			}
			ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview_listvideo_playlist);
			shadowOf(list).populateItems();
			list.performItemClick(list.getChildAt(row), row, row);
			Object picked = list.getItemAtPosition(row);
			clickMenuItem(activity.getString(R.string.txt_title_play_on_app));
			// currentVideo is set from a background task; the comparison is by identity with the
			// adapter's item.
			waitFor(() -> activity.currentVideo == picked); // handed over by a background task
			// Advances 20 s of virtual playback time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
		}
		assertEquals("/sdcard/Movies/concert.mp4", activity.currentVideo.getVideo_Id());
		// About 20000 ms means the second video started at 0 instead of continuing from the first
		// video's position; the tolerance is 1000 ms.
		assertEquals(20000, activity.videoView.getCurrentPosition(), 1000);
		activity.findViewById(R.id.btn_repeat).performClick(); // no playlist: repeats the one video
		assertTrue(activity.repeatSingleVideo);
	}

	@Test
	public void anEmptyStoreShowsTheNoVideoText() {
		// With no rows the provider returns an empty cursor, so the dialog shows its no-video
		// text.
		openDeviceVideos(new Object[0][]);
		TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.text_alert_no_video_found);
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_no_video_phone), text.getText().toString());
	}
}
