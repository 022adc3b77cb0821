/*
 * Closes the YouTube logout dialog through DismissDialogListener, which holds the dialog.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Back in the YouTube logout dialog: closes it.
 */
public class YoutubeLogoutBackListener extends DismissDialogListener {
	public YoutubeLogoutBackListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
