package com.galmenix.engine;

/**
 * Adds nothing to MediaEntry; only its type sets it apart.
 */
public final class SourceEntryB extends MediaEntry {
	public SourceEntryB(final String name) {
		super(name);
	}
}
