/*
 * Wraps a PopupWindow sized to its content that drops down below an anchor view; callers set the
 * content and background, then show and dismiss it.
 */
package com.galmenix.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down panel: a PopupWindow shown under an anchor view.
 */
public class PanelController {
	public LayoutInflater inflater;
	private final PopupWindow popup;

	public PanelController(Context context) {
		inflater = LayoutInflater.from(context);
		popup = new PopupWindow(context);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, so a tap outside the panel closes it and its content
		// can take input.
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
	}

	public void show(View anchor) {
		// Without content there is nothing to show, and a panel that is already up is not shown a
		// second time.
		if (popup.getContentView() != null && !popup.isShowing()) {
			popup.showAsDropDown(anchor);
		}
	}

	public void dismiss() {
		popup.dismiss();
	}

	public void setBackgroundDrawable(Drawable drawable) {
		popup.setBackgroundDrawable(drawable);
	}

	public void setContentView(View view) {
		popup.setContentView(view);
	}
}
