/*
 * Trims the typed name and appends a new PlaylistObject, marked with setNew(true), to
 * playlistManager's list. Then it notifies both playlist adapters and saves.
 */
package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.sweettube.data.PlaylistObject;

/**
 * OK in the create-playlist dialog: adds a new, empty playlist with the typed name and saves the
 * playlists. An empty name keeps the dialog open.
 */
public class CreatePlaylistOkListener implements View.OnClickListener {
	private final MainActivity activity;
	private final EditText input;
	private final Dialog dialog;

	public CreatePlaylistOkListener(MainActivity activity, EditText input, Dialog dialog) {
		this.activity = activity;
		this.input = input;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String name = input.getText().toString().trim();
		// Whitespace-only input trims to empty and leaves the dialog open; a name that matches an
		// existing playlist is still added.
		if (name.length() == 0) {
			return;
		}
		// Without a playlistManager nothing is added, yet the dialog still closes below.
		if (activity.playlistManager != null) {
			PlaylistObject playlist = new PlaylistObject(name);
			playlist.setNew(true);
			activity.playlistManager.getAll_playlist().add(playlist);
			if (activity.playlistAdapter != null) {
				activity.playlistAdapter.notifyDataSetChanged();
			}
			if (activity.playlistPickerAdapter != null) {
				activity.playlistPickerAdapter.notifyDataSetChanged();
			}
			activity.savePlaylists();
		}
		dialog.dismiss();
	}
}
