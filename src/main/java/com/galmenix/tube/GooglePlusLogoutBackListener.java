/*
 * Any click dismisses the dialog through DismissDialogListener without calling
 * MainActivity.signOut.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Back in the G+ logout dialog: closes it.
 */
public class GooglePlusLogoutBackListener extends DismissDialogListener {
	public GooglePlusLogoutBackListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
