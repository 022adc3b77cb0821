/*
 * Static helpers for MainActivity: string values in the default shared preferences, pixel
 * conversion, hiding the soft keyboard, and the landscape player layout that decides when the tabs
 * and the ad banner show. Several methods are aliases that forward to one method, so a change to
 * readValue or hideKeyboard reaches all of them.
 */
package com.galmenix.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galmenix.enginepopout.VideoView;
import com.galmenix.tube.MainActivity;
import com.galmenix.tube.MusicApplication;
import com.lib.pager.TabPageIndicator;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;

public final class AppUtils {

	/**
	 * Pager index of the Playing tab, the fifth page of TabFragment.
	 */
	private static final int PLAYING_TAB = 4;

	private AppUtils() {
	}

	// Values in the app's default SharedPreferences

	public static void saveValue(String key, String value) {
		// Always uses the application context, so a save works from any caller; apply writes to
		// disk in the background and returns at once.
		SharedPreferences prefs = prefs(MusicApplication.getContext());
		if (prefs != null) {
			prefs.edit().putString(key, value).apply();
		}
	}

	/** The stored value, or null when there is none. */
	public static String readValue(Context context, String key) {
		// Falls back to the application context when none is given; with neither context, the
		// result is null, as if the key were absent.
		SharedPreferences prefs = prefs(context != null ? context : MusicApplication.getContext());
		return prefs == null ? null : prefs.getString(key, null);
	}

	public static String lookupKey(Context context, String key) {
		return readValue(context, key);
	}

	public static String getConfigValue(Context context, String key) {
		return readValue(context, key);
	}

	private static SharedPreferences prefs(Context context) {
		return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	public static int dpToPx(int dp, Context context) {
		// Rounded to the nearest pixel: 10 dp at density 1.5 gives 15, and at density 1.33 gives
		// 13.3, which rounds to 13.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	// Keyboard

	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			// With nothing focused, the decor view's window token still lets this window's
			// keyboard be hidden.
			focus = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void closeKeyboard(Activity activity) {
		hideKeyboard(activity);
	}

	public static void hideSoftKeyboard(Activity activity) {
		hideKeyboard(activity);
	}

	// Layout around the player

	/** Landscape shows the player full screen. */
	public static boolean isFullscreen(MainActivity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean shouldHideTabs(MainActivity activity) {
		return isFullscreen(activity);
	}

	/**
	 * The banner shows when idle is true, or when no video is playing on the Playing tab;
	 * it is hidden while a video plays there.
	 */
	public static void updateBanner(MainActivity activity, BannerStandard banner,
			VideoView videoView, ViewPager pager, boolean idle) {
		if (banner == null) {
			return;
		}
		// Example: a video playing while page 4 is shown hides the banner unless idle is true; the
		// same video playing on page 0 leaves the banner visible.
		boolean playingOnTab = videoView != null && videoView.isPlaying() && pager != null
				&& pager.getCurrentItem() == PLAYING_TAB;
		banner.setVisibility(idle || !playingOnTab ? View.VISIBLE : View.GONE);
	}

	public static void layoutBanner(MainActivity activity, BannerStandard banner,
			VideoView videoView, ViewPager pager, boolean idle) {
		updateBanner(activity, banner, videoView, pager, idle);
	}

	/** Brings back the tabs, controls and banner once playback has ended. */
	public static void restorePlayerLayout(MainActivity activity, TabPageIndicator indicator,
			View bottomPanel, View landscapeControls, BannerStandard banner) {
		if (indicator != null) {
			// Landscape passes 3000 to showTabIndicator and portrait passes 3600000.
			activity.showTabIndicator(isFullscreen(activity) ? 3000 : 3600000);
		}
		if (bottomPanel != null) {
			bottomPanel.setVisibility(View.VISIBLE);
		}
		if (landscapeControls != null) {
			landscapeControls.setVisibility(View.VISIBLE);
		}
		if (banner != null) {
			banner.setVisibility(View.VISIBLE);
		}
	}

	/** Counts touches on the pager in MainActivity.adCounter. */
	public static void trackTouch(MainActivity activity) {
		activity.adCounter++;
	}

	/** Back from a dialog: the keyboard is closed. */
	public static void onDialogBack(MainActivity activity) {
		hideKeyboard(activity);
	}

	public static String getVideoUrl(String videoId) {
		// The id is appended as given, without encoding; a null id puts the text null at the end.
		return "http://www.youtube.com/watch?v=" + videoId;
	}

	public static double toMegabytes(long bytes) {
		// Binary megabytes: 5242880 bytes gives 5.0, and 1572864 gives 1.5.
		return bytes / (1024.0 * 1024.0);
	}
}
