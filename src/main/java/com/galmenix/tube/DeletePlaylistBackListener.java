/*
 * Clicking only dismisses the dialog via DismissDialogListener, so no playlist is removed or
 * saved.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Back in the delete-playlist dialog: closes it.
 */
public class DeletePlaylistBackListener extends DismissDialogListener {
	public DeletePlaylistBackListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
