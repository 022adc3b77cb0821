package com.galmenix.engine;

import com.galmenix.enginepopout.MediaController;
import com.galmenix.enginepopout.VideoView;

/**
 * Keeps a name; the view and controller fields are assigned from outside.
 */
public abstract class MediaEntry {

	public VideoView videoView;
	public MediaController mediaController;

	protected String name;

	public MediaEntry(final String name) {
		super();
		this.name = name;
	}
}
