package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Back in the rename-playlist dialog: closes it.
 */
public class RenamePlaylistBackListener implements View.OnClickListener {
	private final Dialog dialog;

	public RenamePlaylistBackListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
