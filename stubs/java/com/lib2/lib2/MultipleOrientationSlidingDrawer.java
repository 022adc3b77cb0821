// Stand-in for the MultipleOrientationSlidingDrawer library view: open shows its content, closed hides it.
// A child with android:tag="handle" stays visible and opens or closes the drawer when tapped or dragged.
package com.lib2.lib2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MultipleOrientationSlidingDrawer extends FrameLayout {
	/** Told when the drawer opens. */
	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	private boolean open;
	private OnDrawerOpenListener listener;

	public MultipleOrientationSlidingDrawer(Context context) {
		this(context, null);
	}

	public MultipleOrientationSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if ("handle".equals(child.getTag())) {
				child.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent ev) {
						if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
							if (open) {
								close();
							} else {
								open();
							}
						}
						return true;
					}
				});
			}
		}
		update();
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener l) {
		listener = l;
	}

	/** Opens the drawer. */
	public void open() {
		if (open) {
			return;
		}
		open = true;
		update();
		if (listener != null) {
			listener.onDrawerOpened();
		}
	}

	/** Closes the drawer. */
	public void close() {
		open = false;
		update();
	}

	/** Whether the drawer is open. */
	public boolean isOpened() {
		return open;
	}

	private void update() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!"handle".equals(child.getTag())) {
				child.setVisibility(open ? View.VISIBLE : View.GONE);
			}
		}
	}
}
