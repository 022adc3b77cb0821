/*
 * Calls MainActivity.logoutFacebook before dismissing; if that call throws, dismiss is not reached
 * and the dialog stays open.
 */
package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * OK in the Facebook logout dialog: logs out of Facebook, then closes the dialog.
 */
public class FacebookLogoutOkListener implements View.OnClickListener {
	private final MainActivity activity;
	private final Dialog dialog;

	public FacebookLogoutOkListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.logoutFacebook();
		dialog.dismiss();
	}
}
