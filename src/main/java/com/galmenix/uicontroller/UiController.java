/*
 * Answers YouTube-account actions on the playlist tab; adding a video only shows a long toast
 * saying the user is not signed in to YouTube.
 */
package com.galmenix.uicontroller;

import android.view.View;
import android.widget.Toast;

import com.galmenix.tube.MainActivity;
import com.lib.state.SessionState;
import com.sweettube.data.VideoData;

/**
 * YouTube-account part of the playlist tab. No YouTube account can be signed in, so nothing is
 * added to a YouTube playlist.
 */
public class UiController {

	/** Set once the player has been opened. */
	public static boolean playerOpen = false;

	private final MainActivity activity;
	private final SessionState state;

	public UiController(MainActivity activity, View tabRoot, SessionState state) {
		this.activity = activity;
		this.state = state;
	}

	public void addToYoutubePlaylist(VideoData video) {
		Toast.makeText(activity, "Not signed in to YouTube: the video was not added to a YouTube playlist.",
				Toast.LENGTH_LONG).show();
	}
}
