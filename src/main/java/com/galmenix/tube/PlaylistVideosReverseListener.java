/*
 * Handles reversing the videos shown in the playlist dialog, and offers a shared redraw helper
 * that other playlist edits call.
 */
package com.galmenix.tube;

import android.view.View;

import com.sweettube.data.PlaylistObject;

import java.util.Collections;

/**
 * Reverse in the dialog with the videos of a playlist: reverses the playlist in place and saves
 * the playlists.
 */
public class PlaylistVideosReverseListener implements View.OnClickListener {
	private final MainActivity activity;

	public PlaylistVideosReverseListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.playlistVideosAdapter != null) {
			// The adapter's own list is reversed, so the playlist changes only when that list is
			// the playlist's videos; with no adapter the click does nothing.
			Collections.reverse(activity.playlistVideosAdapter.items);
			activity.playlistVideosAdapter.notifyDataSetChanged();
			if (activity.localVideoAdapter != null) {
				activity.localVideoAdapter.notifyDataSetChanged();
			}
			activity.savePlaylists();
		}
	}

	/** Redraws the lists that show the playlist after its videos changed. */
	static void refresh(MainActivity activity, PlaylistObject playlist) {
		if (activity.playlistVideosAdapter != null) {
			activity.playlistVideosAdapter.notifyDataSetChanged();
		}
		if (activity.playlistAdapter != null) {
			activity.playlistAdapter.notifyDataSetChanged();
		}
		// The local video list is redrawn only when the edited playlist is the one playing,
		// compared by identity.
		if (playlist == activity.currentPlaylist && activity.localVideoAdapter != null) {
			activity.localVideoAdapter.notifyDataSetChanged();
		}
	}
}
