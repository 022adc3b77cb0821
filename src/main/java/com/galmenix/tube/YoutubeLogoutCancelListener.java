/*
 * Closes the YouTube logout dialog on cancel, through DismissDialogListener's hold on the dialog.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Cancel in the YouTube logout dialog: closes it.
 */
public class YoutubeLogoutCancelListener extends DismissDialogListener {
	public YoutubeLogoutCancelListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
