/*
 * Like the Back button, it only dismisses the dialog via DismissDialogListener; signOut is not
 * called.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Cancel in the G+ logout dialog: closes it.
 */
public class GooglePlusLogoutCancelListener extends DismissDialogListener {
	public GooglePlusLogoutCancelListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
