/*
 * Robolectric tests that drive MainActivity's settings dialog and check both the live effect of
 * each control and what a freshly built MainActivity reads back later. Each test gets a new
 * activity from start(), and openSettings() clicks the settings menu item and returns that
 * activity's settingDialog, so it must be called again whenever the activity field is replaced.
 * Robolectric keeps the app's preferences for the length of one test, which the restart checks
 * rely on: a second activity built in the same test sees what the first one stored. Radio groups
 * are driven by checking one button and reading the mapped field or requested orientation.
 */
package com.galmenix.tube;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.galmenix.video.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	MainActivity activity;

	@Before
	public void start() {
		// setup() takes the activity through create, start, resume and visible, so its menu items
		// and fields exist before any click.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	Dialog openSettings() {
		// settingDialog is read only after the click, so it is the dialog that click opened on the
		// current activity.
		activity.findViewById(R.id.item_setting_application).performClick();
		return activity.settingDialog;
	}

	@Test
	public void changedSettingsTakeEffectAndSurviveARestart() {
		Dialog settings = openSettings();
		((CheckBox) settings.findViewById(R.id.check_box_setting_bottom_indicator)).setChecked(true);
		// Checking the indicator box acts at once: the tab strip is already GONE before any
		// restart.
		assertEquals(View.GONE, activity.tabIndicator.getVisibility());
		((CheckBox) settings.findViewById(R.id.check_box_auto_cached)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.check_box_play_next_error)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.check_box_auto_loadmore)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.check_box_resume_position)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.check_box_setting_no_status_bar)).setChecked(true);
		// The unticked boxes reach the fields straight away, so auto caching reads 0 and autoPlay
		// false in this same activity.
		assertEquals(0, activity.autoCacheSetting);
		assertFalse(activity.autoPlay);

		// The rebuilt activity must bring back every value set above from storage, without the
		// dialog being touched.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.tabIndicatorHidden);
		assertEquals(0, activity.autoCacheSetting);
		assertEquals(0, activity.playNextOnErrorSetting);
		assertFalse(activity.autoPlay);
		assertEquals(0, activity.resumePosition);
		// Ticking no-status-bar shows up as FLAG_FULLSCREEN on the new window; masking with &
		// ignores the window's other flags.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The reopened dialog belongs to the new activity, and its boxes show the stored values
		// rather than defaults.
		settings = openSettings();
		assertTrue(((CheckBox) settings.findViewById(R.id.check_box_setting_bottom_indicator)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(R.id.check_box_auto_cached)).isChecked());

		// A saved position of 30000 under one video id; the reset button must leave the cache
		// empty.
		activity.positionCache.put("vCat0001", "30000");
		settings.findViewById(R.id.reset_resume_position).performClick();
		assertTrue(activity.positionCache.isEmpty());
	}

	@Test
	public void eachOrientationButtonSetsItsCodeNowAndAtTheNextStart() {
		assertEquals(-1, activity.getRequestedOrientation()); // unset: unspecified
		// Pairs of button id and expected requested orientation, using Android's codes -1
		// unspecified, 0 landscape, 1 portrait and 4 sensor. Portrait comes last, after
		// unspecified, so the restart below must give 1 and not -1.
		int[][] buttons = { { R.id.radio_portrait, 1 }, { R.id.radio_sensor, 4 }, { R.id.radio_landscape, 0 },
				{ R.id.radio_unspec, -1 }, { R.id.radio_portrait, 1 } };
		// Each round reopens the dialog so the button is looked up in the current one.
		for (int[] button : buttons) {
			((RadioButton) openSettings().findViewById(button[0])).setChecked(true);
			assertEquals(button[1], activity.getRequestedOrientation());
		}
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, activity.getRequestedOrientation());
	}

	@Test
	public void qualityButtonsMapToItagsAndAreNotStored() {
		// Pairs of button id and the value qualityLevel takes; 720 is picked twice with 360 in
		// between, so choosing a button again is checked too, and the last pick is 22.
		int[][] buttons = { { R.id.radio_quality_144, 17 }, { R.id.radio_quality_240, 36 },
				{ R.id.radio_quality_720, 22 }, { R.id.radio_quality_360, 18 }, { R.id.radio_quality_720, 22 } };
		for (int[] button : buttons) {
			((RadioButton) openSettings().findViewById(button[0])).setChecked(true);
			assertEquals(button[1], activity.qualityLevel);
		}
		// A new activity starts at 18, the 360 value, although 22 was the last choice; this is how
		// the test shows quality is not stored.
		assertEquals(18, Robolectric.buildActivity(MainActivity.class).setup().get().qualityLevel);
	}

	@Test
	public void theGuideBoxIsInverted() {
		CheckBox guide = openSettings().findViewById(R.id.check_box_show_guide_window);
		assertTrue(guide.isChecked()); // the first resume clears the guide flag
		// Unticking sets the flag to 1, the inverse of the box, and writes it to the activity's
		// preferences at once.
		guide.setChecked(false);
		assertEquals(1, activity.autoShowGuideFlag);
		// The default -1 makes a missing key fail the check instead of passing as a stored 0 or 1.
		assertEquals(1, activity.getPreferences(0).getInt("tubenowsettingautoshowguide", -1));
		// Ticking again gives 0, so the mapping is checked in both directions.
		guide.setChecked(true);
		assertEquals(0, activity.autoShowGuideFlag);
	}

	@Test
	public void explanationsRateShareAndHelpOpen() {
		Dialog settings = openSettings();
		// Pairs of explanation button and the string its alert must use as title; each click opens
		// a new AlertDialog, which getLatestAlertDialog returns.
		int[][] explanations = { { R.id.what_this_play_position, R.string.what_this_play_pos },
				{ R.id.what_this_continue_error, R.string.what_this_play_continue },
				{ R.id.imagebutton_what_this, R.string.what_this_autoload_more } };
		for (int[] button : explanations) {
			settings.findViewById(button[0]).performClick();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(activity.getString(button[1]), shadowOf(alert).getTitle().toString());
		}
		// Robolectric records started intents instead of launching them, and
		// getNextStartedActivity hands them back in order.
		settings.findViewById(R.id.button_rate_app).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.galmenix.video", rate.getDataString());
		settings.findViewById(R.id.textview_share_app_on_facebook).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		// Sharing goes through a chooser; the intent wrapped in EXTRA_INTENT carries the same
		// store link as its text.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("market://details?id=com.galmenix.video",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		settings.findViewById(R.id.button_ok).performClick();
		assertFalse(settings.isShowing());

		// The help item opens a separate dialog, taken from ShadowDialog, and its OK button closes
		// it.
		activity.findViewById(R.id.item_help_application).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.button_ok).performClick();
		assertFalse(help.isShowing());
	}
}
