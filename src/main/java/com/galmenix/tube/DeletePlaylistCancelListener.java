/*
 * Same as the Back button: DismissDialogListener dismisses the dialog and the playlists stay
 * unchanged.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Cancel in the delete-playlist dialog: closes it.
 */
public class DeletePlaylistCancelListener extends DismissDialogListener {
	public DeletePlaylistCancelListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
