/*
 * Closes the rename-playlist dialog through DismissDialogListener, which holds the dialog.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Back in the rename-playlist dialog: closes it.
 */
public class RenamePlaylistBackListener extends DismissDialogListener {
	public RenamePlaylistBackListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
