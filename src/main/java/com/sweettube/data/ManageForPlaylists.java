/*
 * Wraps the list of local playlists so they can be serialized and stored together.
 */
package com.sweettube.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All local playlists, saved as one object.
 */
public class ManageForPlaylists implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<PlaylistObject> all_playlist = new ArrayList<PlaylistObject>();

	public ArrayList<PlaylistObject> getAll_playlist() {
		return all_playlist;
	}

	public PlaylistObject getPlaylist(int position) {
		// A position outside the list throws IndexOutOfBoundsException, so callers check the size
		// first.
		return all_playlist.get(position);
	}
}
