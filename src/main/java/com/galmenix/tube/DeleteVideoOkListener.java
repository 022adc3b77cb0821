/*
 * Removal, refresh through PlaylistVideosReverseListener and save happen in that order, then the
 * dialog closes.
 */
package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;

import com.sweettube.data.PlaylistObject;

/**
 * OK in the delete-video dialog: removes the video at the position from the playlist and saves
 * the playlists.
 */
public class DeleteVideoOkListener implements View.OnClickListener {
	private final MainActivity activity;
	private final PlaylistObject playlist;
	private final int position;
	private final Dialog dialog;

	public DeleteVideoOkListener(MainActivity activity, PlaylistObject playlist, int position,
			Dialog dialog) {
		this.activity = activity;
		this.playlist = playlist;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The bound is getmTotalVideos(); for a negative position or one at or past it, nothing is
		// removed or saved, yet the dialog still closes.
		if (position >= 0 && position < playlist.getmTotalVideos()) {
			playlist.list_videos.remove(position);
			PlaylistVideosReverseListener.refresh(activity, playlist);
			activity.savePlaylists();
		}
		dialog.dismiss();
	}
}
