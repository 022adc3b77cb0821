/*
 * A final MediaEntry subclass whose constructor passes one name through unchanged.
 */
package com.galmenix.engine;

/**
 * Adds nothing to MediaEntry; only its type sets it apart.
 */
public final class PlaylistEntry extends MediaEntry {
	public PlaylistEntry(final String name) {
		super(name);
	}
}
