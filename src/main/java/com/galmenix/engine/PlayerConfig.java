/*
 * Seven global, mutable strings that stay null until assigned; this class only holds them and
 * checks nothing.
 */
package com.galmenix.engine;

/**
 * Values read by MainActivity.loadPreferences from the stored keys "v1" to "v7".
 */
public final class PlayerConfig {

	public static String v1;
	public static String v2;
	public static String v3;
	public static String v4;
	public static String v5;
	public static String v6;
	public static String v7;

	private PlayerConfig() {
	}
}
