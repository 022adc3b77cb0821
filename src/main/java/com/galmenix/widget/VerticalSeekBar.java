/*
 * Turns the stock horizontal SeekBar on its side: measuring and sizing swap width and height,
 * drawing rotates the canvas, and touches are mapped from the vertical position to progress by
 * hand. The listener is kept here so touch handling can send start and stop tracking itself.
 */
package com.galmenix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn bottom to top: the top end is the maximum.
 */
public class VerticalSeekBar extends SeekBar {
	private OnSeekBarChangeListener changeListener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		changeListener = l;
		super.setOnSeekBarChangeListener(l);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// Measured with the specs swapped, then the result is swapped back, so the view is tall
		// where the parent measured it wide.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		c.rotate(-90);
		// After turning by -90 degrees the drawing would lie above the view; shifting by the
		// height brings it back, with the start of the track at the bottom.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Reruns sizing at the current size so the thumb is placed again for the new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (changeListener != null) changeListener.onStartTrackingTouch(this);
				setPressed(true);
				trackTouch(event);
				break;
			case MotionEvent.ACTION_MOVE:
				trackTouch(event);
				break;
			case MotionEvent.ACTION_UP:
				trackTouch(event);
				setPressed(false);
				if (changeListener != null) changeListener.onStopTrackingTouch(this);
				break;
			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				if (changeListener != null) changeListener.onStopTrackingTouch(this);
				break;
		}
		return true;
	}

	private void trackTouch(MotionEvent event) {
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (h <= 0) return;
		float y = Math.max(0, Math.min(h, event.getY() - getPaddingTop()));
		// Top maps to max: with a 200 px track, max 100 and a touch 50 px below the top padding,
		// progress is 100 - 25 = 75; touches past either end are clamped.
		setProgress(getMax() - (int) (getMax() * y / h));
	}
}
