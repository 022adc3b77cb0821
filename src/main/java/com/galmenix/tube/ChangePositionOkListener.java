/*
 * Parses the typed number and checks it against playlist.getmTotalVideos(). It then moves the
 * entry with a remove followed by an add, and refreshes through PlaylistVideosReverseListener
 * before saving.
 */
package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.galmenix.video.R;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;

/**
 * OK in the change-position dialog: moves the video at the position to the typed 1-based
 * position and saves the playlists. A number outside 1..size keeps the dialog open.
 */
public class ChangePositionOkListener implements View.OnClickListener {
	private final MainActivity activity;
	private final EditText input;
	private final PlaylistObject playlist;
	private final int position;
	private final Dialog dialog;

	/** playlistIndex is the playlist's index among the playlists (pendingPosition); it is not needed. */
	public ChangePositionOkListener(MainActivity activity, EditText input, PlaylistObject playlist,
			int position, int playlistIndex, Dialog dialog) {
		this.activity = activity;
		this.input = input;
		this.playlist = playlist;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int target;
		try {
			// Converts to 0-based; empty, non-numeric or out-of-int input fails to parse and
			// becomes -1, which the range check rejects.
			target = Integer.parseInt(input.getText().toString().trim()) - 1;
		} catch (NumberFormatException ex) {
			target = -1;
		}
		if (target < 0 || target >= playlist.getmTotalVideos()) {
			input.setError(activity.getString(R.string.txt_hint_set_position_edit_text));
			return;
		}
		// Typing the current position closes the dialog without refreshing or saving.
		if (target != position) {
			// Removing first shifts later entries down, so the insert index is the final one: in
			// [A,B,C,D,E], moving position 0 to typed 3 gives [B,C,A,D,E].
			VideoData video = playlist.list_videos.remove(position);
			playlist.list_videos.add(target, video);
			PlaylistVideosReverseListener.refresh(activity, playlist);
			activity.savePlaylists();
		}
		dialog.dismiss();
	}
}
