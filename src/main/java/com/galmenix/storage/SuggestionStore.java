/*
 * Passes the map straight to CacheStore.saveSuggestions; the class has no state and no instances.
 */
package com.galmenix.storage;

import com.galmenix.cache.CacheStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Saves the search-suggestion cache; CacheStore.load() reads it back.
 */
public final class SuggestionStore {

	private SuggestionStore() {
	}

	public static void save(HashMap<String, ArrayList<String>> suggestions) {
		CacheStore.saveSuggestions(suggestions);
	}
}
