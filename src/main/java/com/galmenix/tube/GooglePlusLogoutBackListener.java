package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Back in the G+ logout dialog: closes it.
 */
public class GooglePlusLogoutBackListener implements View.OnClickListener {
	private final Dialog dialog;

	public GooglePlusLogoutBackListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
