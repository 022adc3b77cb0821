/*
 * A click only dismisses the dialog, via DismissDialogListener; no logout call is made.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Cancel in the Facebook logout dialog: closes it.
 */
public class FacebookLogoutCancelListener extends DismissDialogListener {
	public FacebookLogoutCancelListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
