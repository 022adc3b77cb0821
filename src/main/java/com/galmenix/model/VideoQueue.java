/*
 * Holds a list of VideoData and an int offset with plain accessors; startIndex accepts any value,
 * negative included.
 */
package com.galmenix.model;

import com.sweettube.data.VideoData;

import java.util.ArrayList;

/**
 * A page of videos and the position in the full list where the page starts.
 */
public class VideoQueue {

	private ArrayList<VideoData> videos = new ArrayList<VideoData>();
	private int startIndex = 0;

	public ArrayList<VideoData> getVideos() {
		return videos;
	}

	public void setVideos(ArrayList<VideoData> videos) {
		// A null list becomes a new empty list, so getVideos never returns null; other lists are
		// stored as given.
		this.videos = videos != null ? videos : new ArrayList<VideoData>();
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
}
