/*
 * Applies the name typed in the rename dialog to one playlist, redraws the playlist list, saves
 * all playlists and then closes the dialog.
 */
package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.sweettube.data.PlaylistObject;

/**
 * OK in the rename-playlist dialog: gives the playlist the typed name and saves the playlists.
 * An empty name keeps the dialog open.
 */
public class RenamePlaylistOkListener implements View.OnClickListener {
	private final MainActivity activity;
	private final EditText input;
	private final PlaylistObject playlist;
	private final Dialog dialog;

	public RenamePlaylistOkListener(MainActivity activity, EditText input, PlaylistObject playlist,
			Dialog dialog) {
		this.activity = activity;
		this.input = input;
		this.playlist = playlist;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Trimmed first, so a name of only spaces counts as empty and leading or trailing spaces
		// are never stored.
		String name = input.getText().toString().trim();
		if (name.length() == 0) {
			return;
		}
		playlist.setmNamePlayList(name);
		if (activity.playlistAdapter != null) {
			activity.playlistAdapter.notifyDataSetChanged();
		}
		activity.savePlaylists();
		// Dismissed last, and only after a valid name was applied.
		dialog.dismiss();
	}
}
