package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Back in the delete-playlist dialog: closes it.
 */
public class DeletePlaylistBackListener implements View.OnClickListener {
	private final Dialog dialog;

	public DeletePlaylistBackListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
