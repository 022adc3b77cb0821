package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Back in the YouTube logout dialog: closes it.
 */
public class YoutubeLogoutBackListener implements View.OnClickListener {
	private final Dialog dialog;

	public YoutubeLogoutBackListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
