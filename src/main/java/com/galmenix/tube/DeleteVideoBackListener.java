package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Back in the delete-video dialog: closes it.
 */
public class DeleteVideoBackListener implements View.OnClickListener {
	private final Dialog dialog;

	public DeleteVideoBackListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
