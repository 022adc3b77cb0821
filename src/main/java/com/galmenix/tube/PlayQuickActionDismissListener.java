/*
 * Does nothing, so activity.deviceVideoIndex is not reset when ListHandler dismisses the popup on
 * a tap before reporting it.
 */
package com.galmenix.tube;

import com.galmenix.quickaction.ListHandler;

/**
 * Dismiss of the device-video menu; the selection is kept for the action that follows.
 */
public class PlayQuickActionDismissListener implements ListHandler.OnDismissListener {

	public PlayQuickActionDismissListener(MainActivity activity) {
	}

	@Override
	public void onDismiss() {
	}
}
