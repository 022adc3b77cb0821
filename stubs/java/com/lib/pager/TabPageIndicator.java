// Stand-in for the ViewPager tab-indicator library's TabPageIndicator: one tab per page, the selected one underlined.
package com.lib.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private ViewPager.OnPageChangeListener pageListener;
	private int selected;
	private final Paint paint = new Paint();

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		paint.setColor(0xFF33B5E5);
	}

	/** Binds the indicator to a pager and builds its tabs. */
	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		viewPager.setOnPageChangeListener(this);
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// A pager without an adapter gives no tabs here, where the library's indicator throws
		// IllegalStateException.
		int count = adapter != null ? adapter.getCount() : 0;
		int pad = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tab.setPadding(pad, pad, pad, pad);
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title != null ? title : "");
			if (adapter instanceof TabIconAdapter) {
				int icon = ((TabIconAdapter) adapter).getIcon(i);
				if (icon != 0) {
					// The icon goes above the text here; the library places it to the left of the
					// text.
					tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
				}
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			// Tabs share the width and never scroll, while the library's indicator is a horizontal
			// scroll view.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		select(viewPager.getCurrentItem());
	}

	/** Receives the pager's page changes after the indicator has handled them. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}

	/** Selects a page. */
	public void setCurrentItem(int item) {
		// Unbound, this only moves the highlight; the library throws IllegalStateException
		// instead.
		if (pager != null) {
			pager.setCurrentItem(item);
		}
		select(item);
	}

	private void select(int item) {
		selected = item;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == item);
			tab.setTypeface(null, i == item ? Typeface.BOLD : Typeface.NORMAL);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = getChildAt(selected);
		if (tab != null) {
			int h = (int) (3 * getResources().getDisplayMetrics().density);
			canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (pageListener != null) {
			pageListener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(state);
		}
	}
}
