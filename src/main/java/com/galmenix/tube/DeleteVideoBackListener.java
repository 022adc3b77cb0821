/*
 * DismissDialogListener does the work: a click dismisses the dialog and the video stays.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Back in the delete-video dialog: closes it.
 */
public class DeleteVideoBackListener extends DismissDialogListener {
	public DeleteVideoBackListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
