/*
 * Only dismisses the dialog via DismissDialogListener, leaving MainActivity.revokeAccess uncalled.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Cancel in the G+ revoke dialog: closes it.
 */
public class GooglePlusRevokeCancelListener extends DismissDialogListener {
	public GooglePlusRevokeCancelListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
