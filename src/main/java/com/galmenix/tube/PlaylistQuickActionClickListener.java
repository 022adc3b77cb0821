/*
 * Handles a choice from the playlist-video menu using the playlist and video chosen earlier in
 * MainActivity (pendingPosition, selectedIndex). Both are range-checked first, so a selection made
 * stale by removed playlists or videos does nothing.
 */
package com.galmenix.tube;

import com.galmenix.quickaction.ListHandler;
import com.sweettube.data.PlaylistObject;

/**
 * Menu of a video in an open local playlist (pendingPosition is the playlist, selectedIndex the
 * video): 1 plays the playlist from that video, 7 asks for a new position.
 */
public class PlaylistQuickActionClickListener implements ListHandler.OnActionItemClickListener {
	private final MainActivity activity;

	public PlaylistQuickActionClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(ListHandler source, int pos, int actionId) {
		if (activity.playlistManager == null || activity.pendingPosition < 0
				|| activity.pendingPosition >= activity.playlistManager.getAll_playlist().size()) {
			return;
		}
		PlaylistObject playlist = activity.playlistManager.getPlaylist(activity.pendingPosition);
		int index = activity.selectedIndex;
		if (index < 0 || index >= playlist.getmTotalVideos()) {
			return;
		}
		// Both the shuffled and the real index get the tapped index, so playback starts at exactly
		// that video; action ids other than 1 and 7 are ignored.
		if (actionId == 1) {
			activity.currentPlaylist = playlist;
			activity.playlistIndex = activity.pendingPosition;
			activity.playingFromPlaylist = false;
			playlist.setIndexCurrentPlayingVideo(index);
			playlist.setRealCurrentIndexPlayVideo(index);
			if (activity.optionsDialog != null) {
				activity.optionsDialog.dismiss();
			}
			activity.playVideo(playlist.list_videos.get(index), false);
		} else if (actionId == 7) {
			MainActivity.showChangePositionDialog(activity, playlist, index, activity.pendingPosition);
		}
	}
}
