/*
 * Stores boolean marks in a private preferences file through one lazily created, process-wide
 * instance.
 */
package com.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmenix.tube.MusicApplication;

/**
 * One-time marks (hints already shown), kept in SharedPreferences. getInstance() is null until
 * the application has started.
 */
public final class FlagStore {

	private static FlagStore instance;

	private final SharedPreferences prefs;

	private FlagStore(Context context) {
		prefs = context.getSharedPreferences("flagstore", Context.MODE_PRIVATE);
	}

	public static synchronized FlagStore getInstance() {
		// Created only once the application context exists, so callers must check for null before
		// the app has started.
		if (instance == null && MusicApplication.getContext() != null) {
			instance = new FlagStore(MusicApplication.getContext());
		}
		return instance;
	}

	public boolean isMarked(String key) {
		return prefs.getBoolean(key, false);
	}

	public void mark(String key) {
		// apply writes in the background, but isMarked sees the mark at once from the preferences
		// held in memory.
		prefs.edit().putBoolean(key, true).apply();
	}
}
