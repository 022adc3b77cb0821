/*
 * Keeps watched videos in a serializable list with each id at most once, using the favourite
 * list's id helpers.
 */
package com.sweettube.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Watched videos, newest first.
 */
public class HistoryListSerializable implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<VideoData> list_videos = new ArrayList<VideoData>();

	/** Puts the video first unless one with the same id is already there. */
	public boolean insertToHistory(VideoData video) {
		if (video == null || FavoriteListSerializable.indexOf(list_videos, video.getVideo_Id()) >= 0) {
			return false;
		}
		// Example: with b then a stored, watching c gives c, b, a; watching a again leaves the
		// order as it is.
		list_videos.add(0, video);
		return true;
	}

	/** Removes the video with the same id; false when there is none. */
	public boolean deleteVideo(VideoData video) {
		return video != null && FavoriteListSerializable.removeById(list_videos, video.getVideo_Id());
	}
}
