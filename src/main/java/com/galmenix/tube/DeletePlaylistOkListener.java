/*
 * Removes by index from playlistManager's list, notifies playlistAdapter, saves, then dismisses
 * the dialog.
 */
package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

import com.sweettube.data.PlaylistObject;

import java.util.List;

/**
 * OK in the delete-playlist dialog: removes the playlist at the position and saves the playlists.
 */
public class DeletePlaylistOkListener implements View.OnClickListener {
	private final MainActivity activity;
	private final int position;
	private final Dialog dialog;

	public DeletePlaylistOkListener(MainActivity activity, int position, Dialog dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		List<PlaylistObject> all = activity.playlistManager.getAll_playlist();
		// A position outside 0..size-1 removes and saves nothing, yet the dialog still closes.
		if (position >= 0 && position < all.size()) {
			all.remove(position);
			if (activity.playlistAdapter != null) {
				activity.playlistAdapter.notifyDataSetChanged();
			}
			activity.savePlaylists();
		}
		dialog.dismiss();
	}
}
