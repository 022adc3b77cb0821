/*
 * Reads the chosen row from activity.deviceVideoIndex rather than from pos, and ignores action ids
 * other than 1 and 2.
 */
package com.galmenix.tube;

import com.galmenix.enginepopout.WidgetsWindow;
import com.galmenix.quickaction.ListHandler;
import com.librarywindow.popout.CheckWin;
import com.sweettube.data.VideoData;

/**
 * Menu of a video on the device (row deviceVideoIndex of deviceVideosAdapter): 1 plays it in the app,
 * 2 plays it in the pop-out window.
 */
public class PlayQuickActionClickListener implements ListHandler.OnActionItemClickListener {
	private final MainActivity activity;

	public PlayQuickActionClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(ListHandler source, int pos, int actionId) {
		// A missing adapter or an index outside 0..count-1 makes every action do nothing.
		if (activity.deviceVideosAdapter == null || activity.deviceVideoIndex < 0
				|| activity.deviceVideoIndex >= activity.deviceVideosAdapter.getCount()) {
			return;
		}
		VideoData video = activity.deviceVideosAdapter.getVideo(activity.deviceVideoIndex);
		if (actionId == 1) {
			if (activity.deviceVideosDialog != null) {
				activity.deviceVideosDialog.dismiss();
			}
			activity.playVideo(video, false);
		} else if (actionId == 2) {
			// The video reaches WidgetsWindow through its static fields: playlist is cleared and
			// video set before CheckWin.show, which gets the active window's id, or 0 when none is
			// active.
			WidgetsWindow.playlist = null;
			WidgetsWindow.video = video;
			CheckWin.show(activity, WidgetsWindow.class,
					WidgetsWindow.activeWindow != null ? WidgetsWindow.activeWindow.getWindowId() : 0);
		}
	}
}
