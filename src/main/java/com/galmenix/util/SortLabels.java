/*
 * Default English labels for the sort choices; AppStrings starts its search filter texts from
 * them. Being compile-time constants, they are copied into every class that uses them.
 */
package com.galmenix.util;

/**
 * Labels of the search sort spinner, in the order of MainActivity.searchOrders.
 */
public final class SortLabels {

	public static final String DATE = "Date";
	public static final String RATING = "Rating";
	public static final String RELEVANCE = "Relevance";
	public static final String TITLE = "Title";
	public static final String VIDEO_COUNT = "Video Count";
	public static final String VIEW_COUNT = "View Count";

	private SortLabels() {
	}
}
