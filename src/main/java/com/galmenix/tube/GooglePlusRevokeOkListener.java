/*
 * Calls MainActivity.revokeAccess, then dismisses; should revokeAccess throw, the dialog is not
 * dismissed.
 */
package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * OK in the G+ revoke dialog: revokes the app's access, then closes the dialog.
 */
public class GooglePlusRevokeOkListener implements View.OnClickListener {
	private final MainActivity activity;
	private final Dialog dialog;

	public GooglePlusRevokeOkListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.revokeAccess();
		dialog.dismiss();
	}
}
