/*
 * Calls MainActivity.signOut before dismissing; an exception from signOut propagates and leaves
 * the dialog open.
 */
package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * OK in the G+ logout dialog: signs out of G+, then closes the dialog.
 */
public class GooglePlusLogoutOkListener implements View.OnClickListener {
	private final MainActivity activity;
	private final Dialog dialog;

	public GooglePlusLogoutOkListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.signOut();
		dialog.dismiss();
	}
}
