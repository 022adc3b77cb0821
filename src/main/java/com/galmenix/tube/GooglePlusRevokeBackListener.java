/*
 * Any click dismisses the dialog through DismissDialogListener without calling
 * MainActivity.revokeAccess.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Back in the G+ revoke dialog: closes it.
 */
public class GooglePlusRevokeBackListener extends DismissDialogListener {
	public GooglePlusRevokeBackListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
