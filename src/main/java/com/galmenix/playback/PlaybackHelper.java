/*
 * Stores the MainActivity passed to its constructor in a final field and defines no other state or
 * behavior.
 */
package com.galmenix.playback;

import com.galmenix.tube.MainActivity;

/**
 * Ties playlist loading to the activity that plays them (see CacheStore.loadPlaylists).
 */
public class PlaybackHelper {

	private final MainActivity activity;

	public PlaybackHelper(MainActivity activity) {
		this.activity = activity;
	}
}
