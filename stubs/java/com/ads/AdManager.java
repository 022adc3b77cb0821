// Stand-in for the app's ad helper library: ads show nothing, so nothing is loaded or bound.
package com.ads;

import android.app.Activity;
import android.widget.ImageButton;

public class AdManager {
	public AdManager(Activity activity) {
	}

	public void load() {
	}

	/** Leaves the button as it is: there is no ad to show on it. */
	public void bind(ImageButton button) {
	}
}
