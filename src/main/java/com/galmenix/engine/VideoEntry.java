/*
 * Built with null to hold the pop-out player, or with a video id to resolve its streams.
 */
package com.galmenix.engine;

/**
 * Adds nothing to MediaEntry; only its type sets it apart.
 */
public final class VideoEntry extends MediaEntry {
	public VideoEntry(final String name) {
		super(name);
	}
}
