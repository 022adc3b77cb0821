package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * Back in the add-to-playlist dialog: closes it.
 */
public class AddToPlaylistBackListener implements View.OnClickListener {
	private final Dialog dialog;

	public AddToPlaylistBackListener(MainActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
