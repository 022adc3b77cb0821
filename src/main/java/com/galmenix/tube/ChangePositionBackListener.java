package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Back in the change-position dialog: closes it.
 */
public class ChangePositionBackListener implements View.OnClickListener {
	private final Dialog dialog;

	public ChangePositionBackListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
