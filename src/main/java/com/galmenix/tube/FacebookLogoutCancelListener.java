package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel in the Facebook logout dialog: closes it.
 */
public class FacebookLogoutCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	public FacebookLogoutCancelListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
