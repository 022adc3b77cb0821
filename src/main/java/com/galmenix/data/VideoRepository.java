/*
 * Keeps favourites and history in two tables of one SQLite file, each with the same five columns
 * and video_id as the primary key. Reads map rows back into new VideoData objects column by
 * column, and writes go through insert and delete helpers keyed on the video id. Every public
 * method locks on the repository, so one instance never runs two of these calls at once.
 */
package com.galmenix.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sweettube.data.VideoData;

import java.util.ArrayList;

/**
 * Favourites and history in SQLite (used when AppConfig.useDatabase is set). isBusy is true
 * while a call is working on the database.
 */
public class VideoRepository extends SQLiteOpenHelper {

	/**
	 * Static, so it reflects calls from any instance; each helper sets it at the start and clears
	 * it in finally, even when the call throws.
	 */
	public static volatile boolean isBusy = false;

	private static final String FAVORITES = "favorites";
	private static final String HISTORY = "history";

	public VideoRepository(Context context) {
		super(context, "videos.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables get the same schema; the loop builds one CREATE statement per table name.
		for (String table : new String[] { FAVORITES, HISTORY }) {
			db.execSQL("CREATE TABLE " + table + " (video_id TEXT PRIMARY KEY, title TEXT, "
					+ "viewcount TEXT, length TEXT, sdcard INTEGER)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Favourites in the order they were added. */
	public synchronized ArrayList<VideoData> getVideos() {
		return query(FAVORITES, "rowid ASC");
	}

	/** History, newest first. */
	public synchronized ArrayList<VideoData> loadHistory() {
		return query(HISTORY, "rowid DESC");
	}

	public synchronized boolean addFavorite(VideoData video) {
		return insert(FAVORITES, video);
	}

	public synchronized boolean addHistory(VideoData video) {
		return insert(HISTORY, video);
	}

	public synchronized boolean removeFavorite(VideoData video) {
		return delete(FAVORITES, video);
	}

	public synchronized boolean removeHistory(VideoData video) {
		return delete(HISTORY, video);
	}

	public synchronized void release() {
		close();
	}

	private ArrayList<VideoData> query(String table, String order) {
		ArrayList<VideoData> list = new ArrayList<VideoData>();
		isBusy = true;
		Cursor c = null;
		try {
			// The order of these columns fixes the indexes 0 to 4 read below.
			c = getReadableDatabase().query(table,
					new String[] { "video_id", "title", "viewcount", "length", "sdcard" },
					null, null, null, null, order);
			while (c.moveToNext()) {
				VideoData v = new VideoData();
				v.setVideo_Id(c.getString(0));
				v.setTitle(c.getString(1));
				v.setVideo_viewcount(c.getString(2));
				v.setVideo_length(c.getString(3));
				// sdcard is stored as 1 or 0, and any non-zero value reads as true.
				v.setSDCardVideo(c.getInt(4) != 0);
				list.add(v);
			}
		} finally {
			if (c != null) {
				c.close();
			}
			isBusy = false;
		}
		return list;
	}

	private boolean insert(String table, VideoData video) {
		// A video without an id cannot be keyed, so it is refused with false.
		if (video == null || video.getVideo_Id() == null) {
			return false;
		}
		isBusy = true;
		try {
			SQLiteDatabase db = getWritableDatabase();
			Cursor c = db.query(table, new String[] { "video_id" }, "video_id = ?",
					new String[] { video.getVideo_Id() }, null, null, null);
			boolean exists;
			try {
				exists = c.moveToFirst();
			} finally {
				c.close();
			}
			// Duplicates are refused, not moved: a video seen again keeps its old rowid, and so
			// its old place in loadHistory.
			if (exists) {
				return false;
			}
			ContentValues values = new ContentValues();
			values.put("video_id", video.getVideo_Id());
			values.put("title", video.getTitle());
			values.put("viewcount", video.getVideo_viewcount());
			values.put("length", video.getVideo_length());
			values.put("sdcard", video.isSDCardVideo() ? 1 : 0);
			// SQLiteDatabase.insert returns -1 on failure, which becomes false.
			return db.insert(table, null, values) != -1;
		} finally {
			isBusy = false;
		}
	}

	private boolean delete(String table, VideoData video) {
		if (video == null || video.getVideo_Id() == null) {
			return false;
		}
		isBusy = true;
		try {
			// True only if at least one row with that id was deleted; a video that is not there
			// gives false.
			return getWritableDatabase().delete(table, "video_id = ?",
					new String[] { video.getVideo_Id() }) > 0;
		} finally {
			isBusy = false;
		}
	}
}
