// Stand-in for Google Play services GooglePlayServicesUtil: Play services are never available here.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SERVICE_MISSING;
	}

	/** Nothing the user does can install Play services for this stand-in, so no error is recoverable. */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	/**
	 * Both codes are ignored here; the library picks the dialog's text and fix from them.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage("Google Play services are not available.")
				.setPositiveButton(android.R.string.ok, null).setCancelable(true).create();
	}
}
