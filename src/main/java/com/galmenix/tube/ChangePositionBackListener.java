/*
 * Only the dialog reaches DismissDialogListener, whose click handler dismisses it and changes no
 * playlist.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Back in the change-position dialog: closes it.
 */
public class ChangePositionBackListener extends DismissDialogListener {
	public ChangePositionBackListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
