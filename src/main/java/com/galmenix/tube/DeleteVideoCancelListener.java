package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel in the delete-video dialog: closes it.
 */
public class DeleteVideoCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	public DeleteVideoCancelListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
