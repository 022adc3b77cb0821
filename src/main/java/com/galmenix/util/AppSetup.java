/*
 * Gives MainActivity.onCreate one static start-up call to make.
 */
package com.galmenix.util;

import android.app.Activity;

/**
 * Start-up hook run from MainActivity.onCreate; it sets nothing up.
 */
public final class AppSetup {

	private AppSetup() {
	}

	public static void setup(Activity activity) {
	}
}
