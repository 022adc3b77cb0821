package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel in the G+ logout dialog: closes it.
 */
public class GooglePlusLogoutCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	public GooglePlusLogoutCancelListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
