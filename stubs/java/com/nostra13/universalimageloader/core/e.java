// Stand-in for an obfuscated Universal Image Loader build's configuration (e = ImageLoaderConfiguration); hands on to the real library.
package com.nostra13.universalimageloader.core;

import android.content.Context;

public class e {
	final ImageLoaderConfiguration configuration;

	e(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	/** ImageLoaderConfiguration.Builder. */
	public static class a_2 {
		private final ImageLoaderConfiguration.Builder builder;

		public a_2(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		/** defaultDisplayImageOptions(options) */
		public a_2 a(c_2 options) {
			builder.defaultDisplayImageOptions(options.options);
			return this;
		}

		/** build() */
		public e a() {
			return new e(builder.build());
		}
	}
}
