package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Back in the Facebook logout dialog: closes it.
 */
public class FacebookLogoutBackListener implements View.OnClickListener {
	private final Dialog dialog;

	public FacebookLogoutBackListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
