package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel in the YouTube logout dialog: closes it.
 */
public class YoutubeLogoutCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	public YoutubeLogoutCancelListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
