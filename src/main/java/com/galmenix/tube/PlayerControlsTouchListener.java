/*
 * Keeps the Playing tab's controls on screen while a control is touched: any touch on the volume
 * bar renews the seek bar, and each down or up renews the panels, the landscape timer and a media
 * controller that is already showing.
 */
package com.galmenix.tube;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on a control of the Playing tab: keeps the controls up while they are used (the
 * panels, the landscape controls' hide timer, a showing media controller, and the volume bar
 * being dragged). Returns false so the control still gets its click or drag.
 */
public class PlayerControlsTouchListener implements View.OnTouchListener {
	private final MainActivity activity;

	public PlayerControlsTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Checked for every action, so each move while the volume bar is dragged renews it, not
		// only the down and up.
		if (v == activity.verticalVolumeSeekBar) {
			activity.showSeekBar(3000);
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
			activity.showControls();
			activity.showLandscapeControls(3000);
			if (activity.mediaController != null && activity.mediaController.isShowing()) {
				activity.mediaController.show();
			}
		}
		return false;
	}
}
