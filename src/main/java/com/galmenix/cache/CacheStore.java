/*
 * Persists app state as one serialized object per file in the files directory: search suggestions,
 * favourites, history, playlists and playback positions. All access goes through read and write,
 * which lock on the class, find the directory lazily and turn I/O errors into log warnings. The
 * load methods therefore always return an object, and the save methods never throw. savePlaylist
 * combines the two to load, change and store the whole playlist file.
 */
package com.galmenix.cache;

import android.content.Context;
import android.util.Log;

import com.galmenix.playback.PlaybackHelper;
import com.galmenix.tube.MainActivity;
import com.galmenix.tube.MusicApplication;
import com.sweettube.data.FavoriteListSerializable;
import com.sweettube.data.HistoryListSerializable;
import com.sweettube.data.ManageForPlaylists;
import com.sweettube.data.PlaylistObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Java-serialized files in the app's files dir. Reads give an empty object when there is no
 * readable file; writes go to a temporary file that then replaces the old one.
 */
public final class CacheStore {

	private static final String SUGGESTIONS = "suggestions.cache";
	private static final String FAVORITES = "favorites.cache";
	private static final String HISTORY = "history.cache";
	private static final String PLAYLISTS = "playlists.cache";
	private static final String POSITIONS = "positions.cache";

	/**
	 * Null until init runs. file() then tries MusicApplication's context, and while dir stays
	 * null, reads return nothing and writes are dropped.
	 */
	private static File dir;

	private CacheStore() {
	}

	public static synchronized void init(Context context) {
		// Falls back to the given context when it has no application context.
		dir = context.getApplicationContext() != null ? context.getApplicationContext().getFilesDir()
				: context.getFilesDir();
	}

	public static HashMap<String, ArrayList<String>> load() {
		// Only the outer HashMap type is checked; a file holding anything else reads as null and
		// becomes an empty map.
		HashMap<String, ArrayList<String>> map = read(SUGGESTIONS, HashMap.class);
		return map != null ? map : new HashMap<String, ArrayList<String>>();
	}

	/** Written by com.galmenix.storage.SuggestionStore; read back by load(). */
	public static void saveSuggestions(HashMap<String, ArrayList<String>> suggestions) {
		write(SUGGESTIONS, suggestions);
	}

	/** Deletes the saved suggestion cache. */
	public static synchronized void clear() {
		File file = file(SUGGESTIONS);
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	public static FavoriteListSerializable loadFavorites() {
		FavoriteListSerializable list = read(FAVORITES, FavoriteListSerializable.class);
		return list != null ? list : new FavoriteListSerializable();
	}

	public static void saveFavorites(FavoriteListSerializable favorites) {
		write(FAVORITES, favorites);
	}

	public static HistoryListSerializable loadHistory() {
		HistoryListSerializable list = read(HISTORY, HistoryListSerializable.class);
		return list != null ? list : new HistoryListSerializable();
	}

	public static void saveHistory(HistoryListSerializable history) {
		write(HISTORY, history);
	}

	public static ManageForPlaylists loadPlaylists(MainActivity activity, PlaybackHelper helper) {
		// Sets the directory from the activity before the first read, if it is not set yet.
		if (dir == null && activity != null) {
			init(activity);
		}
		ManageForPlaylists playlists = read(PLAYLISTS, ManageForPlaylists.class);
		return playlists != null ? playlists : new ManageForPlaylists();
	}

	public static void savePlaylists(ManageForPlaylists playlists) {
		write(PLAYLISTS, playlists);
	}

	/** Replaces the saved playlist with the same name, or adds it. */
	public static synchronized void savePlaylist(PlaylistObject playlist) {
		if (playlist == null) {
			return;
		}
		// The whole load, change and write runs under the class lock (read and write re-enter it),
		// so two savePlaylist calls cannot lose each other's change.
		ManageForPlaylists playlists = loadPlaylists(null, null);
		ArrayList<PlaylistObject> all = playlists.getAll_playlist();
		String name = playlist.getmNamePlayList();
		for (int i = 0; i < all.size(); i++) {
			String other = all.get(i).getmNamePlayList();
			// Names match when both are null or when they are equal, so a playlist saved under an
			// existing name overwrites that entry instead of adding a duplicate.
			if (other == null ? name == null : other.equals(name)) {
				all.set(i, playlist);
				write(PLAYLISTS, playlists);
				return;
			}
		}
		all.add(playlist);
		write(PLAYLISTS, playlists);
	}

	/** Saved playback positions by video id or playlist key. */
	public static void save(HashMap<String, String> positions) {
		write(POSITIONS, positions);
	}

	private static File file(String name) {
		if (dir == null && MusicApplication.getContext() != null) {
			init(MusicApplication.getContext());
		}
		return dir == null ? null : new File(dir, name);
	}

	@SuppressWarnings("unchecked")
	private static synchronized <T> T read(String name, Class<?> type) {
		File file = file(name);
		if (file == null || !file.isFile()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			Object value = in.readObject();
			// A readable file of the wrong type yields null, the same as a missing file.
			return type.isInstance(value) ? (T) value : null;
		} catch (Exception e) {
			Log.w("CacheStore", "cannot read " + name, e);
			return null;
		} finally {
			close(in);
		}
	}

	private static synchronized void write(String name, Object value) {
		File file = file(name);
		// A null value is never written, so it cannot erase the saved file.
		if (file == null || value == null) {
			return;
		}
		// For example, favorites.cache is first written as favorites.cache.tmp, so the old file
		// stays whole if writing fails partway.
		File tmp = new File(file.getPath() + ".tmp");
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(tmp));
			out.writeObject(value);
			// Closed before the rename so that all bytes are flushed; out is then nulled so the
			// finally block does not close it a second time.
			out.close();
			out = null;
			if (!tmp.renameTo(file)) {
				Log.w("CacheStore", "cannot replace " + name);
			}
		} catch (Exception e) {
			Log.w("CacheStore", "cannot write " + name, e);
		} finally {
			close(out);
			// Removes a leftover temporary file after a failure; after a successful rename it no
			// longer exists.
			tmp.delete();
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}
}
