/*
 * Holds the fixed activity-type strings that are handed to the Google+ client builder.
 */
package com.galmenix.tube;

/**
 * App activity types the Google+ client is built with (PlusClient.Builder.setActions).
 */
public final class PlusActions {
	public static final String[] appActions = { "http://schemas.google.com/AddActivity",
			"http://schemas.google.com/BuyActivity" };

	private PlusActions() {
	}
}
