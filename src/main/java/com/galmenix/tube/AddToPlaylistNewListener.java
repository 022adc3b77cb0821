/*
 * Calls MainActivity.showCreatePlaylistDialog and leaves the current dialog open;
 * CreatePlaylistOkListener notifies playlistPickerAdapter, which refreshes the list behind it.
 */
package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

/**
 * New in the add-to-playlist dialog: opens the create-playlist dialog over it; the new playlist
 * then shows in the list to pick from.
 */
public class AddToPlaylistNewListener implements View.OnClickListener {
	private final MainActivity activity;

	public AddToPlaylistNewListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainActivity.showCreatePlaylistDialog(activity);
	}
}
