/*
 * Clears the stored account name on the activity's data source, if there is one, and then
 * dismisses the logout dialog.
 */
package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * OK in the YouTube logout dialog: forgets the YouTube account, then closes the dialog.
 */
public class YoutubeLogoutOkListener implements View.OnClickListener {
	private final MainActivity activity;
	private final Dialog dialog;

	public YoutubeLogoutOkListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (activity.dataSource != null) {
			activity.dataSource.accountName = null;
		}
		// Dismissed even when there is no data source, so OK always closes the dialog.
		dialog.dismiss();
	}
}
