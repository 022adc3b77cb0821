/*
 * One static token shared across threads; volatile makes each write visible to later reads.
 */
package com.galmenix.search;

/**
 * Token of the next search page; VideoSearch.search stores it (null when there is none).
 */
public final class PageTokenHolder {

	public static volatile String pageToken;

	private PageTokenHolder() {
	}
}
