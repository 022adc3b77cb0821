/*
 * Immutable holder of three values set once in the constructor; ListHandler builds a row from the
 * title and icon and passes actionId back to its listener.
 */
package com.galmenix.quickaction;

import android.graphics.drawable.Drawable;

/**
 * One entry of a ListHandler menu: the id passed back on a tap, a title and an icon.
 */
public class QuickAction {
	private final int actionId;
	private final String title;
	private final Drawable icon;

	public QuickAction(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
