/*
 * Overrides onScrollChanged to turn the vertical offset into an item index and pass it to the
 * listener set with setOnScrollListener.
 */
package com.galmenix.tube;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * The left menu's scroll view; it reports each scroll with the index of the top visible item.
 */
public class MenuScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int index);
	}

	private OnScrollListener scrollListener;

	public MenuScrollView(Context context) {
		super(context);
	}

	public MenuScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScroll(topIndex(t));
		}
	}

	/**
	 * Walks the direct children of the scroll view's single content ViewGroup and returns the
	 * first whose bottom lies below scrollY. For rows 100px tall and scrollY 250, the bottoms are
	 * 100, 200 and 300, so the index is 2. Content that is not a ViewGroup, or content scrolled
	 * past every row, gives 0.
	 */
	private int topIndex(int scrollY) {
		View content = getChildCount() > 0 ? getChildAt(0) : null;
		if (content instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) content;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i).getBottom() > scrollY) {
					return i;
				}
			}
		}
		return 0;
	}
}
