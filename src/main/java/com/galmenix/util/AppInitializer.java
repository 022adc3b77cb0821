/*
 * Collects static start-up, logging and message hooks; pause gives a short sleep for polling
 * loops, and showMessage shows a short toast when there is an activity.
 */
package com.galmenix.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Start-up and logging hooks; they hold no state.
 */
public final class AppInitializer {

	private AppInitializer() {
	}

	public static void initialize() {
	}

	public static void start() {
	}

	/** A short wait, used while polling a busy flag. */
	public static void pause() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			// The interrupt flag is set again so that a polling caller can still see it and stop.
			Thread.currentThread().interrupt();
		}
	}

	public static void prepare() {
	}

	public static void reset() {
	}

	public static void log() {
	}

	public static void reportError() {
	}

	public static void showError() {
	}

	public static void showMessage(Activity activity, String message) {
		if (activity != null) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}
}
