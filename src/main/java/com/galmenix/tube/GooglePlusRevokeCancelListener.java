package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel in the G+ revoke dialog: closes it.
 */
public class GooglePlusRevokeCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	public GooglePlusRevokeCancelListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
