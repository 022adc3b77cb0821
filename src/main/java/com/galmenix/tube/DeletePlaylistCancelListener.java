package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel in the delete-playlist dialog: closes it.
 */
public class DeletePlaylistCancelListener implements View.OnClickListener {
	private final Dialog dialog;

	public DeletePlaylistCancelListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
