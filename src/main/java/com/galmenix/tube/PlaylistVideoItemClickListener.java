/*
 * Records the tapped row and opens the playlist-video menu anchored to that row.
 */
package com.galmenix.tube;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tap on a video of an open playlist: keeps its index and shows the playlist-video menu there.
 */
public class PlaylistVideoItemClickListener implements AdapterView.OnItemClickListener {
	private final MainActivity activity;

	public PlaylistVideoItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored before the menu opens because PlaylistQuickActionClickListener reads this index
		// when an item is picked; it is stored even when there is no menu.
		activity.selectedIndex = position;
		if (activity.playlistVideoActions != null) {
			activity.playlistVideoActions.setAnchor(view);
			activity.playlistVideoActions.show();
		}
	}
}
