/*
 * Passes the adapter's remove callback on to MainActivity's delete confirmation for one playlist.
 */
package com.galmenix.tube;

import com.galmenix.adapter.VideoListAdapter;
import com.sweettube.data.PlaylistObject;

/**
 * Remove button of a video row in a playlist: asks before deleting it.
 */
public class PlaylistVideoRemoveListener implements VideoListAdapter.OnRemoveCallback {
	private final MainActivity activity;
	/**
	 * Fixed at construction, so each adapter needs a listener built for the playlist it shows.
	 */
	private final PlaylistObject playlist;

	public PlaylistVideoRemoveListener(MainActivity activity, PlaylistObject playlist) {
		this.activity = activity;
		this.playlist = playlist;
	}

	@Override
	public void onRemove(int position) {
		MainActivity.showDeleteVideoDialog(activity, playlist, position);
	}
}
