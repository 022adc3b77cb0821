/*
 * Closes the activity's current options dialog when its back control is clicked; with no dialog
 * open, the click does nothing.
 */
package com.galmenix.tube;

import android.view.View;

/**
 * Back in the dialog with the videos of a playlist: closes it.
 */
public class PlaylistVideosBackListener implements View.OnClickListener {
	private final MainActivity activity;

	public PlaylistVideosBackListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.optionsDialog != null) {
			activity.optionsDialog.dismiss();
		}
	}
}
