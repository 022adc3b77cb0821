/*
 * A final MediaEntry subclass whose constructor passes one name through unchanged.
 */
package com.galmenix.engine;

/**
 * Adds nothing to MediaEntry; only its type sets it apart.
 */
public final class FileEntry extends MediaEntry {
	public FileEntry(final String name) {
		super(name);
	}
}
