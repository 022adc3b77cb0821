package com.galmenix.engine;

/**
 * Adds nothing to MediaEntry; only its type sets it apart.
 */
public final class SourceEntryA extends MediaEntry {
	public SourceEntryA(final String name) {
		super(name);
	}
}
