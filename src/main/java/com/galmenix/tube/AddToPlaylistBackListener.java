/*
 * All behavior comes from DismissDialogListener, which dismisses the given dialog on any click.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Back in the add-to-playlist dialog: closes it.
 */
public class AddToPlaylistBackListener extends DismissDialogListener {
	public AddToPlaylistBackListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
