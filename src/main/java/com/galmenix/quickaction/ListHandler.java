/*
 * Builds a PopupWindow around a vertical LinearLayout, and each added QuickAction becomes a
 * clickable row with an icon and a title. The popup's own dismiss callback goes to the optional
 * OnDismissListener. Each row's click handler closes the popup and then calls the optional
 * OnActionItemClickListener. Listeners are read when events fire, so they can be set before or
 * after items are added. setAnchor must come before show.
 */
package com.galmenix.quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup menu of QuickAction rows shown under an anchor view. A tap on a row dismisses the
 * popup and reports the row position and the action id.
 */
public class ListHandler {

	public interface OnActionItemClickListener {
		void onItemClick(ListHandler source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private final Context context;
	private final LinearLayout list;
	private final PopupWindow popup;
	private View anchor;
	/**
	 * Next row position; rows are numbered from 0 in the order addActionItem is called.
	 */
	private int count = 0;
	private OnActionItemClickListener clickListener;
	private OnDismissListener dismissListener;

	public ListHandler(Context context) {
		this.context = context;
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The popup is focusable (last constructor argument) and outside-touchable with a
		// background set, so a touch outside it dismisses it.
		popup.setBackgroundDrawable(new ColorDrawable(0xF0202020));
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}
		});
	}

	public void addActionItem(final QuickAction action) {
		final int pos = count++;
		// Ten density-independent pixels in screen pixels; at density 2.0 pad is 20, the icon
		// 60x60 and the right padding 40.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad * 2, pad);
		row.setClickable(true);
		ImageView icon = new ImageView(context);
		icon.setImageDrawable(action.getIcon());
		row.addView(icon, new LinearLayout.LayoutParams(pad * 3, pad * 3));
		TextView title = new TextView(context);
		title.setText(action.getTitle());
		title.setTextColor(0xFFFFFFFF);
		title.setPadding(pad, 0, 0, 0);
		row.addView(title);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes on every tap, whether or not a click listener is set; pos was
				// fixed when the row was added.
				popup.dismiss();
				if (clickListener != null) {
					clickListener.onItemClick(ListHandler.this, pos, action.getActionId());
				}
			}
		});
		list.addView(row);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		clickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	public void setAnchor(View anchor) {
		this.anchor = anchor;
	}

	/** Shows the menu below the anchor; without an anchor nothing is shown. */
	public void show() {
		// Calling show while the popup is already up does nothing, so a second call never reopens
		// or moves it.
		if (anchor != null && !popup.isShowing()) {
			popup.showAsDropDown(anchor);
		}
	}
}
