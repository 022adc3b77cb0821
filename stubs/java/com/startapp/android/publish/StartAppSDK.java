// Stand-in for the StartApp ads SDK entry point: ads show nothing, so init does nothing.
package com.startapp.android.publish;

import android.app.Activity;

public final class StartAppSDK {
	private StartAppSDK() {
	}

	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
	}
}
