/*
 * Reacts to the playlist-video menu closing and leaves selectedIndex and pendingPosition as they
 * are, for the chosen action to read.
 */
package com.galmenix.tube;

import com.galmenix.quickaction.ListHandler;

/**
 * Dismiss of the playlist-video menu; the selection is kept for the action that follows.
 */
public class PlaylistQuickActionDismissListener implements ListHandler.OnDismissListener {

	public PlaylistQuickActionDismissListener(MainActivity activity) {
	}

	@Override
	public void onDismiss() {
	}
}
