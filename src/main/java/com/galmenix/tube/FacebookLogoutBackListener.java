/*
 * Dismisses the dialog through DismissDialogListener and never calls MainActivity.logoutFacebook.
 */
package com.galmenix.tube;

import android.app.Dialog;

/**
 * Back in the Facebook logout dialog: closes it.
 */
public class FacebookLogoutBackListener extends DismissDialogListener {
	public FacebookLogoutBackListener(MainActivity activity, Dialog dialog) {
		super(dialog);
	}
}
