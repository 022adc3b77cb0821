/*
 * Runs AppUtils.hideSoftKeyboard on every event of the gesture, down, move and up alike; returning
 * false hands each event on to the list's own handling.
 */
package com.galmenix.tube;

import android.view.MotionEvent;
import android.view.View;

import com.galmenix.util.AppUtils;

/**
 * Touch on the playlists of the add-to-playlist dialog: hides the keyboard; the list still
 * scrolls and takes taps.
 */
public class AddToPlaylistTouchListener implements View.OnTouchListener {
	private final MainActivity activity;

	public AddToPlaylistTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppUtils.hideSoftKeyboard(activity);
		return false;
	}
}
