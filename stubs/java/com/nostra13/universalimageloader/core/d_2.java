// Stand-in for an obfuscated Universal Image Loader build's loader (d_2 = ImageLoader); hands on to the real library.
package com.nostra13.universalimageloader.core;

public class d_2 {
	private static final d_2 INSTANCE = new d_2();

	/** ImageLoader.getInstance() */
	public static d_2 a() {
		return INSTANCE;
	}

	/** init(configuration) */
	public void a(e config) {
		ImageLoader.getInstance().init(config.configuration);
	}
}
