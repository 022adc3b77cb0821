// Stand-in for Google Play services PlusShare (old API): builds a plain text share intent.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
	public static class Builder {
		private String text;
		private Uri contentUrl;

		public Builder(Activity activity, PlusClient client) {
		}

		/**
		 * Ignored, like setContentDeepLinkId; the library puts both into the share intent.
		 */
		public Builder addCallToAction(String label, Uri uri, String deepLinkId) {
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			contentUrl = uri;
			return this;
		}

		public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnailUri) {
			return this;
		}

		public Builder setText(String text) {
			this.text = text;
			return this;
		}

		/** ACTION_SEND with the text, followed by the content URL when one is set. */
		public Intent getIntent() {
			String body = text != null ? text : "";
			if (contentUrl != null) {
				body = body.length() > 0 ? body + "\n" + contentUrl : contentUrl.toString();
			}
			return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, body);
		}
	}
}
