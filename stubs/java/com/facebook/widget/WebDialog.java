// Stand-in for Facebook SDK 3.x WebDialog: the feed dialog needs an open session, which never exists here, so show() shows nothing.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.Session;

public class WebDialog extends Dialog {
	WebDialog(Context context) {
		super(context);
	}

	@Override
	public void show() {
	}

	public static class FeedDialogBuilder {
		private final Context context;

		/**
		 * Ignores session and parameters, which the SDK builder sends in the feed request.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
		}

		public WebDialog build() {
			return new WebDialog(context);
		}
	}
}
