package com.galmenix.enginepopout;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.librarywindow.popout.CheckWin;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;

/**
 * The pop-out player window. MainActivity sets video (and playlist) before showing it.
 */
public class WidgetsWindow extends CheckWin {
	public static String windowGuide1;
	public static String windowGuide2;
	public static String windowGuide3;
	public static String shareText;
	public static PlaylistObject playlist;
	public static VideoData video;
	public static WidgetsWindow activeWindow;

	public VideoView videoView;
	public MediaController mediaController;
	private int windowId;

	public int getWindowId() {
		return windowId;
	}

	@Override
	protected void createAndAttachView(int id, FrameLayout frame) {
		windowId = id;
		videoView = new VideoView(this);
		frame.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mediaController = new MediaController(this);
		frame.addView(mediaController, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		videoView.setMediaController(mediaController);
		activeWindow = this;
	}

	@Override
	public void close(int id) {
		if (id == windowId) {
			if (videoView != null) {
				videoView.release();
			}
			if (activeWindow == this) {
				activeWindow = null;
			}
		}
		super.close(id);
	}

	@Override
	public void onDestroy() {
		if (videoView != null) {
			videoView.release();
		}
		if (activeWindow == this) {
			activeWindow = null;
		}
		super.onDestroy();
	}
}
