package com.galmenix.config;

/**
 * When true, favourites and history live in the SQLite VideoRepository instead of CacheStore.
 */
public final class AppConfig {

	public static boolean useDatabase = false;

	private AppConfig() {
	}
}
