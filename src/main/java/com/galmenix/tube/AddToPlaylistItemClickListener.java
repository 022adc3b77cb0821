/*
 * Looks up the tapped playlist by its list position in activity.playlistManager, so the dialog's
 * rows must be in the manager's order. When a video is set, it scans the playlist for a matching
 * id and only on a miss adds the video and saves. The toast shows either way, and the dialog
 * closes in every case.
 */
package com.galmenix.tube;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.galmenix.video.R;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;

/**
 * Tap on a playlist in the add-to-playlist dialog: adds the video to it unless a video with the
 * same id is there already, saves the playlists and closes the dialog.
 */
public class AddToPlaylistItemClickListener implements AdapterView.OnItemClickListener {
	private final MainActivity activity;
	private final VideoData video;
	private final Dialog dialog;

	public AddToPlaylistItemClickListener(MainActivity activity, VideoData video, Dialog dialog) {
		this.activity = activity;
		this.video = video;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlaylistObject playlist = activity.playlistManager.getPlaylist(position);
		if (video != null) {
			boolean present = false;
			for (VideoData v : playlist.list_videos) {
				// Entries with a null id never match; a video whose own id is null matches nothing
				// and is always added.
				if (v.getVideo_Id() != null && v.getVideo_Id().equals(video.getVideo_Id())) {
					present = true;
					break;
				}
			}
			if (!present) {
				playlist.list_videos.add(video);
				if (activity.playlistPickerAdapter != null) {
					activity.playlistPickerAdapter.notifyDataSetChanged();
				}
				PlaylistVideosReverseListener.refresh(activity, playlist);
				activity.savePlaylists();
			}
			activity.showToast(activity.getString(R.string.txt_title_add_to_playlist) + ": "
					+ playlist.getmNamePlayList());
		}
		dialog.dismiss();
	}
}
