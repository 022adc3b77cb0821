package com.galmenix.engine;

/**
 * Adds nothing to MediaEntry; only its type sets it apart.
 */
public final class SourceEntryC extends MediaEntry {
	public SourceEntryC(final String name) {
		super(name);
	}
}
