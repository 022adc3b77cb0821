/*
 * Hands only the dialog to DismissDialogListener; a click closes it without removing the video.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Cancel in the delete-video dialog: closes it.
 */
public class DeleteVideoCancelListener extends DismissDialogListener {
	public DeleteVideoCancelListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
