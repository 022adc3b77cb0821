/*
 * Robolectric tests for MainActivity's sharing and sign-in paths for Facebook, Google+ and
 * YouTube, run with the app's test server and with Session and PlusClient as defined in this
 * program, which never open a session or connect. The active Facebook session is a static field,
 * so start() clears it before every test; otherwise one test's session would carry into the next.
 * Every media source reports a 60000 ms duration and a 10 ms preparation delay. Most tests pick an
 * action from a search result's menu through AppTestSupport.pickFromResult and then inspect
 * activity fields, the latest dialog or the latest toast.
 */
package com.galmenix.tube;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.facebook.Session;
import com.galmenix.enginepopout.WidgetsWindow;
import com.galmenix.video.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.galmenix.tube.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {

	MainActivity activity;

	@Before
	public void start() throws Exception {
		AppTestSupport.startServer();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
		Session.setActiveSession(null);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Every pick in this class passes 0 as the third argument; the query and the item's string
	 * resource go through unchanged.
	 */
	void pickFromResult(String query, int item) throws Exception {
		AppTestSupport.pickFromResult(activity, query, 0, item);
	}

	@Test
	public void facebookSharingStartsALoginThatNeverCompletesAndLogoutClearsIt() throws Exception {
		pickFromResult("funny cat", R.string.txt_title_play_on_app);
		// Sharing is tried only after loadTask has finished.
		waitFor(() -> activity.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		// Session's constructor is private, so the active session can only come from
		// openActiveSession, which sets a new session but never opens it.
		activity.findViewById(R.id.nowplaying_btn_share_facebook).performClick();
		Session session = Session.getActiveSession();
		assertNotNull(session);
		assertFalse(session.isOpened());

		// Sharing from a result's menu switches selectedVideo to that result, here vLyr0001, while
		// the session still stays unopened.
		pickFromResult("lyrics songs", R.string.txt_title_share_fb);
		assertEquals("vLyr0001", activity.selectedVideo.getVideo_Id());
		assertFalse(Session.getActiveSession().isOpened());

		// OK on the logout dialog clears the static active session to null and closes the dialog.
		MainActivity.showLogoutFacebookDialog(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button_ok).performClick();
		assertNull(Session.getActiveSession());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void gPlusSharingWaitsForASignInThatPlayServicesCannotGive() throws Exception {
		// The pending URL is built from the picked video's id, vCat0002, and the alert that
		// follows carries plus_generic_error.
		pickFromResult("funny cat", R.string.command_text_share_gplus);
		assertTrue(activity.pendingShare);
		assertEquals("http://www.youtube.com/watch?v=vCat0002", activity.pendingShareUrl);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.plus_generic_error), shadowOf(dialog).getMessage().toString());

		activity.viewPager.setCurrentItem(4);
		activity.findViewById(R.id.nowplaying_btn_share_gplus).performClick(); // nothing playing: the app
		assertEquals("https://play.google.com/store/apps/details?id=com.galmenix.video", activity.pendingShareUrl);
	}

	@Test
	public void signInResultsReconnectOnlyOnSuccessOfTheirRequests() {
		// Rows are request code, result code and whether a connect is expected; {150,
		// RESULT_CANCELED, 0} must leave connectionResult null while {150, RESULT_OK, 1} must fill
		// it, and request 152 never reconnects.
		int[][] results = { { 150, Activity.RESULT_CANCELED, 0 }, { 150, Activity.RESULT_OK, 1 },
				{ 151, Activity.RESULT_OK, 1 }, { 152, Activity.RESULT_OK, 0 }, { 152, Activity.RESULT_CANCELED, 0 } };
		for (int[] result : results) {
			// Cleared each round so a result stored by an earlier row cannot pass the check.
			ReflectionHelpers.setField(activity, "connectionResult", null);
			activity.onActivityResult(result[0], result[1], null);
			// PlusClient.connect() posts its failure to the main looper, so the looper is idled to
			// deliver it before the field is read.
			shadowOf(Looper.getMainLooper()).idle();
			// the stand-in Play services answer every connect with a failure result
			assertEquals(result[2] == 1, ReflectionHelpers.getField(activity, "connectionResult") != null);
		}
	}

	@Test
	public void confirmationDialogsCloseOnCancelAndBack() {
		// Cancel and back both close the Google+ confirmation dialogs; OK on the YouTube logout
		// clears the data source's account name.
		MainActivity.showLogoutGooglePlusDialog(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button_cancel).performClick();
		assertFalse(dialog.isShowing());
		MainActivity.showRevokeGooglePlusDialog(activity);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.imagebutton_back).performClick();
		assertFalse(dialog.isShowing());
		activity.dataSource.accountName = "someone";
		MainActivity.showLogoutYoutubeDialog(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		assertNull(activity.dataSource.accountName);
	}

	@Test
	public void addingToAYouTubePlaylistSaysNoAccountIsSignedIn() throws Exception {
		// With no YouTube account, choosing the YouTube playlist gives a toast starting with this
		// text.
		pickFromResult("funny cat", R.string.txt_title_add_to_playlist);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_youtube_playlist).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not signed in to YouTube"));
	}

	@Test
	public void theShareExtrasOfALaunchToastOrSearchTheSharedText() throws Exception {
		// The launch uses the static shareText: with SHAREFACEBOOK it is toasted, with SHAREGPLUS
		// it becomes the search keyword, so it is set before either activity is built.
		WidgetsWindow.shareText = "funny cat";
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("SHAREFACEBOOK", "1");
		Robolectric.buildActivity(MainActivity.class, intent).setup();
		assertEquals("funny cat", ShadowToast.getTextOfLatestToast());
		intent = new Intent(Intent.ACTION_MAIN).putExtra("SHAREGPLUS", "1");
		MainActivity searching = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The search finishes asynchronously, so the test polls until the adapter holds the two
		// results for this query.
		waitFor(() -> searching.searchAdapter != null && searching.searchAdapter.getCount() == 2);
		assertEquals("funny cat", searching.searchKeyword);
	}
}
