package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Back in the G+ revoke dialog: closes it.
 */
public class GooglePlusRevokeBackListener implements View.OnClickListener {
	private final Dialog dialog;

	public GooglePlusRevokeBackListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
