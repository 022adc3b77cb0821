// Stand-in for an obfuscated Universal Image Loader build's display options (c_2 = DisplayImageOptions); hands on to the real library.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

public class c_2 {
	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	/** DisplayImageOptions.Builder. */
	public static class a_2 {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		public a_2 b() {
			builder.cacheInMemory(true);
			return this;
		}

		public a_2 a() {
			builder.cacheOnDisk(true);
			return this;
		}

		public a_2 c() {
			builder.resetViewBeforeLoading(true);
			return this;
		}

		public a_2 d() {
			builder.considerExifParams(true);
			return this;
		}

		public a_2 e() {
			builder.bitmapConfig(Bitmap.Config.RGB_565);
			return this;
		}

		/** build() */
		public c_2 f() {
			return new c_2(builder.build());
		}
	}
}
