/*
 * Holds mutable static UI texts; the six search filter texts start as the English sort labels, in
 * the same order.
 */
package com.galmenix.util;

/**
 * Texts shared across classes; MainActivity.onCreate replaces them with localized ones.
 */
public final class AppStrings {

	public static String rateAppText = "Rate this app";
	/**
	 * These fields are not final, so classes must read them when they are used to get the
	 * localized values.
	 */
	public static String searchFilter1 = SortLabels.DATE;
	public static String searchFilter2 = SortLabels.RATING;
	public static String searchFilter3 = SortLabels.RELEVANCE;
	public static String searchFilter4 = SortLabels.TITLE;
	public static String searchFilter5 = SortLabels.VIDEO_COUNT;
	public static String searchFilter6 = SortLabels.VIEW_COUNT;
	public static String shareFacebookToast = "Share on Facebook";

	private AppStrings() {
	}
}
