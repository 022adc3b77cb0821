/*
 * Keeps favourite videos in a serializable list where each video id appears at most once; the
 * static id helpers are shared with the history list.
 */
package com.sweettube.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Favourite videos, kept in the order they were added.
 */
public class FavoriteListSerializable implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<VideoData> list_videos = new ArrayList<VideoData>();

	/** Adds the video unless one with the same id is already there. */
	public boolean insertToFavoriteList(VideoData video) {
		// Duplicates are judged by id only: adding a different object with the same id returns
		// false and leaves the list unchanged.
		if (video == null || indexOf(list_videos, video.getVideo_Id()) >= 0) {
			return false;
		}
		list_videos.add(video);
		return true;
	}

	/** Removes the video with the same id; false when there is none. */
	public boolean deleteVideo(VideoData video) {
		return video != null && removeById(list_videos, video.getVideo_Id());
	}

	static int indexOf(ArrayList<VideoData> list, String id) {
		for (int i = 0; i < list.size(); i++) {
			String other = list.get(i).getVideo_Id();
			// A null-safe compare, so a null id matches an entry whose id is also null.
			if (other == null ? id == null : other.equals(id)) {
				return i;
			}
		}
		return -1;
	}

	static boolean removeById(ArrayList<VideoData> list, String id) {
		int index = indexOf(list, id);
		if (index < 0) {
			return false;
		}
		list.remove(index);
		return true;
	}
}
