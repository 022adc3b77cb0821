package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Back in the create-playlist dialog: closes it.
 */
public class CreatePlaylistBackListener implements View.OnClickListener {
	private final Dialog dialog;

	public CreatePlaylistBackListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
