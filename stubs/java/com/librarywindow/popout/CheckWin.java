// Stand-in for the floating-window library's service base class: each window is a FrameLayout added to the WindowManager.
package com.librarywindow.popout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class CheckWin extends Service {
	public static final String ACTION_SHOW = "com.librarywindow.popout.SHOW";
	public static final String ACTION_CLOSE_ALL = "com.librarywindow.popout.CLOSE_ALL";
	public static final String EXTRA_ID = "id";

	private final SparseArray<FrameLayout> windows = new SparseArray<FrameLayout>();

	public static void show(Context context, Class<?> service, int id) {
		context.startService(new Intent(context, service).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id));
	}

	public static void closeAll(Context context, Class<?> service) {
		context.startService(new Intent(context, service).setAction(ACTION_CLOSE_ALL));
	}

	/** Builds the window's views inside frame. */
	protected abstract void createAndAttachView(int id, FrameLayout frame);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent != null ? intent.getAction() : null;
		if (ACTION_SHOW.equals(action)) {
			int id = intent.getIntExtra(EXTRA_ID, 0);
			if (windows.get(id) == null) {
				FrameLayout frame = new FrameLayout(this);
				createAndAttachView(id, frame);
				windowManager().addView(frame, params());
				windows.put(id, frame);
			}
		} else if (ACTION_CLOSE_ALL.equals(action)) {
			removeAll();
		}
		if (windows.size() == 0) {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	public void close(int id) {
		FrameLayout frame = windows.get(id);
		if (frame != null) {
			windows.remove(id);
			windowManager().removeView(frame);
		}
		if (windows.size() == 0) {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		removeAll();
		super.onDestroy();
	}

	private void removeAll() {
		while (windows.size() > 0) {
			FrameLayout frame = windows.valueAt(0);
			windows.removeAt(0);
			windowManager().removeView(frame);
		}
	}

	private WindowManager windowManager() {
		return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}

	@SuppressWarnings("deprecation")
	private static WindowManager.LayoutParams params() {
		WindowManager.LayoutParams p = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		p.gravity = Gravity.TOP | Gravity.LEFT;
		return p;
	}
}
