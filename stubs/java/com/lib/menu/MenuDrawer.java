// Stand-in for the sliding menu-drawer library's MenuDrawer (attach to an Activity, menu panel at the left or right edge).
package com.lib.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MenuDrawer extends FrameLayout {
	public static final int STATE_CLOSED = 0;
	/**
	 * The library's STATE_CLOSING (1) and STATE_DRAGGING (2) never occur here: a swipe starts an
	 * animated open instead of following the finger, and closing jumps straight to closed.
	 */
	public static final int STATE_OPENING = 4;
	public static final int STATE_OPEN = 8;

	public interface OnDrawerStateChangeListener {
		void onDrawerStateChange(int oldState, int newState);

		void onDrawerSlide(float openRatio, int offsetPixels);
	}

	private final boolean left;
	private final View scrim;
	private final FrameLayout panel;
	private View menuView;
	private View activeView;
	private int state = STATE_CLOSED;
	private int touchMode;
	private float ratio;
	private float downX;
	private ValueAnimator animator;
	private OnDrawerStateChangeListener listener;
	private final Runnable peekClose = new Runnable() {
		@Override
		public void run() {
			closeMenu();
		}
	};

	private MenuDrawer(Context context, Position position) {
		super(context);
		left = position != Position.RIGHT;
		scrim = new View(context);
		scrim.setBackgroundColor(0x99000000);
		scrim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		panel = new FrameLayout(context);
		panel.setClickable(true);
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		panel.setBackgroundDrawable(a.getDrawable(0));
		a.recycle();
		addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				left ? Gravity.LEFT : Gravity.RIGHT));
		panel.setVisibility(View.GONE);
		scrim.setVisibility(View.GONE);
	}

	/** Attaches a drawer over the activity's current content view. */
	public static MenuDrawer attach(Activity activity, Position position) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		MenuDrawer drawer = new MenuDrawer(activity, position);
		content.addView(drawer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return drawer;
	}

	/** Puts the drawer in its closed state at once. */
	public void closeMenuImmediately() {
		closeMenu();
	}

	/** Inflates the menu layout into the panel. */
	public void setMenuView(int layoutRes) {
		panel.removeAllViews();
		menuView = LayoutInflater.from(getContext()).inflate(layoutRes, panel, false);
		panel.addView(menuView);
	}

	public View getMenuView() {
		return menuView;
	}

	public int getDrawerState() {
		return state;
	}

	/** Touch mode: 0 none, 1 swipe in from the edge. */
	public void setTouchMode(int mode) {
		// Any mode but 1 disables swiping here, so the library's fullscreen mode 2 acts like 0.
		touchMode = mode;
	}

	public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener l) {
		listener = l;
	}

	public void setActiveView(View view) {
		if (activeView != null) {
			activeView.setSelected(false);
		}
		activeView = view;
		if (view != null) {
			view.setSelected(true);
		}
	}

	/** Opens the menu. */
	public void openMenu(boolean animate) {
		removeCallbacks(peekClose);
		if (state == STATE_OPEN || (state == STATE_OPENING && animate)) {
			return;
		}
		cancelAnimation();
		if (!animate) {
			apply(1f);
			setState(STATE_OPEN);
			return;
		}
		setState(STATE_OPENING);
		animator = ValueAnimator.ofFloat(ratio, 1f);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator va) {
				apply((Float) va.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean canceled;

			@Override
			public void onAnimationCancel(Animator an) {
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator an) {
				if (!canceled) {
					animator = null;
					setState(STATE_OPEN);
				}
			}
		});
		animator.start();
	}

	/** Closes the menu. */
	public void closeMenu() {
		// Never animates, unlike the library's closeMenu(), which slides the panel out; listeners
		// get a single onDrawerSlide at ratio 0.
		removeCallbacks(peekClose);
		if (state == STATE_CLOSED && animator == null) {
			return;
		}
		cancelAnimation();
		apply(0f);
		setState(STATE_CLOSED);
	}

	/** Peeks: opens the menu briefly, then closes it. */
	public void peekDrawer() {
		openMenu(true);
		postDelayed(peekClose, 1500);
	}

	public Parcelable saveState() {
		Bundle b = new Bundle();
		b.putInt("state", state);
		b.putInt("activeViewId", activeView != null ? activeView.getId() : View.NO_ID);
		return b;
	}

	public void restoreState(Parcelable saved) {
		if (!(saved instanceof Bundle)) {
			return;
		}
		Bundle b = (Bundle) saved;
		int id = b.getInt("activeViewId", View.NO_ID);
		View active = id != View.NO_ID ? panel.findViewById(id) : null;
		if (active != null) {
			setActiveView(active);
		}
		int s = b.getInt("state", STATE_CLOSED);
		if (s == STATE_OPEN || s == STATE_OPENING) {
			openMenu(false);
		} else {
			closeMenu();
		}
	}

	private void cancelAnimation() {
		if (animator != null) {
			ValueAnimator an = animator;
			animator = null;
			an.cancel();
		}
	}

	private void setState(int s) {
		int old = state;
		state = s;
		int vis = s == STATE_CLOSED ? View.GONE : View.VISIBLE;
		panel.setVisibility(vis);
		scrim.setVisibility(vis);
		if (old != s && listener != null) {
			listener.onDrawerStateChange(old, s);
		}
	}

	private void apply(float r) {
		ratio = r;
		int w = panel.getLayoutParams().width > 0 ? panel.getLayoutParams().width : panel.getWidth();
		panel.setTranslationX((left ? -1 : 1) * (1f - r) * w);
		scrim.setAlpha(r);
		if (listener != null) {
			listener.onDrawerSlide(r, (int) (r * w) * (left ? 1 : -1));
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = MeasureSpec.getSize(widthSpec);
		int max = (int) (320 * getResources().getDisplayMetrics().density);
		panel.getLayoutParams().width = Math.min(width * 4 / 5, max);
		super.onMeasure(widthSpec, heightSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (state != STATE_CLOSED) {
			return super.dispatchTouchEvent(ev);
		}
		if (touchMode != 1) {
			return false;
		}
		float x = ev.getX();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			float bezel = 24 * getResources().getDisplayMetrics().density;
			if (left ? x > bezel : x < getWidth() - bezel) {
				return false;
			}
			downX = x;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& (left ? x - downX : downX - x) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			openMenu(true);
		}
		return true;
	}
}
