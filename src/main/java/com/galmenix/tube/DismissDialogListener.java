/*
 * Holds one dialog and dismisses it on any click; subclasses for each dialog's Back and Cancel
 * buttons pass only that dialog up.
 */
package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * A Back or Cancel button of a dialog: closes it.
 */
public class DismissDialogListener implements View.OnClickListener {
	private final Dialog dialog;

	public DismissDialogListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
