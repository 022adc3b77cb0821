/*
 * Dismisses through DismissDialogListener; the typed name is discarded and no playlist is added.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Back in the create-playlist dialog: closes it.
 */
public class CreatePlaylistBackListener extends DismissDialogListener {
	public CreatePlaylistBackListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
