// Stand-in for the analytics tracker library: tracks nothing.
package com.stats.tracker;

import android.app.Activity;

public final class StatsTracker {
	private StatsTracker() {
	}

	public static void start(Activity activity) {
	}
}
