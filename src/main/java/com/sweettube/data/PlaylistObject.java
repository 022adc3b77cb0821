/*
 * Holds one local playlist's videos together with its name, id, current position and repeat and
 * shuffle settings, and can be passed in a Parcel or serialized whole. Playback walks positions;
 * with shuffle on, getRealIndexFromIndexOfArrayListShuffle maps each position through a random
 * permutation built by buildShuffleOrder, and turning shuffle off drops that permutation.
 */
package com.sweettube.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A local playlist. Repeat option: 0 none, 1 one, 2 all. Shuffle option: 5 off, 4 on.
 */
public class PlaylistObject implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	private static final int SHUFFLE_ON = 4;
	private static final int SHUFFLE_OFF = 5;

	public ArrayList<VideoData> list_videos = new ArrayList<VideoData>();
	private String mNamePlayList;
	private String mPlaylistID;
	/**
	 * Two indices are kept so that a position in the shuffled order and the real index into
	 * list_videos can differ; PlaylistQuickActionClickListener sets both to the tapped index.
	 */
	private int indexCurrentPlayingVideo = 0;
	private int realCurrentIndexPlayVideo = 0;
	private int repeatOption = 0;
	private int shuffleOption = SHUFFLE_OFF;
	private boolean mHasCaptionPlayList = false;
	private boolean isNew = false;
	// Shuffled order: position -> real index in list_videos; only kept while shuffle is on.
	private ArrayList<Integer> shuffleOrder;

	public PlaylistObject() {
	}

	public PlaylistObject(String name) {
		this.mNamePlayList = name;
	}

	@SuppressWarnings("unchecked")
	protected PlaylistObject(Parcel in) {
		// Fields are read in exactly the order writeToParcel writes them; changing one side
		// without the other scrambles every field after that point.
		list_videos = in.createTypedArrayList(VideoData.CREATOR);
		mNamePlayList = in.readString();
		mPlaylistID = in.readString();
		indexCurrentPlayingVideo = in.readInt();
		realCurrentIndexPlayVideo = in.readInt();
		repeatOption = in.readInt();
		shuffleOption = in.readInt();
		mHasCaptionPlayList = in.readInt() != 0;
		isNew = in.readInt() != 0;
		// The shuffle order travels as a serialized list and may be null.
		shuffleOrder = (ArrayList<Integer>) in.readSerializable();
	}

	public ArrayList<VideoData> getList_videos() {
		return list_videos;
	}

	public String getmNamePlayList() {
		return mNamePlayList;
	}

	public void setmNamePlayList(String name) {
		this.mNamePlayList = name;
	}

	public String getmPlaylistID() {
		return mPlaylistID;
	}

	public void setmPlaylistID(String id) {
		this.mPlaylistID = id;
	}

	public int getmTotalVideos() {
		// Null-safe because the parcel can rebuild a null list.
		return list_videos == null ? 0 : list_videos.size();
	}

	public int getIndexCurrentPlayingVideo() {
		return indexCurrentPlayingVideo;
	}

	public void setIndexCurrentPlayingVideo(int index) {
		this.indexCurrentPlayingVideo = index;
	}

	public int getRealCurrentIndexPlayVideo() {
		return realCurrentIndexPlayVideo;
	}

	public void setRealCurrentIndexPlayVideo(int index) {
		this.realCurrentIndexPlayVideo = index;
	}

	public int getRepeatOption() {
		return repeatOption;
	}

	public void setRepeatOption(int repeatOption) {
		this.repeatOption = repeatOption;
	}

	public int getShuffleOption() {
		return shuffleOption;
	}

	public void setShuffleOption(int shuffleOption) {
		this.shuffleOption = shuffleOption;
		// Turning shuffle on always draws a new permutation, even when it was already on; any
		// other value clears the permutation.
		if (shuffleOption == SHUFFLE_ON) {
			buildShuffleOrder();
		} else {
			shuffleOrder = null;
		}
	}

	/**
	 * Maps a position in the shuffled order to the index in list_videos. With shuffle off (or an
	 * index outside the list) the index is returned as it is.
	 */
	public int getRealIndexFromIndexOfArrayListShuffle(int index) {
		if (shuffleOption != SHUFFLE_ON) {
			return index;
		}
		// Rebuilt when it is missing or the video count has changed, so adding or removing a video
		// reshuffles and the earlier order is lost.
		if (shuffleOrder == null || shuffleOrder.size() != getmTotalVideos()) {
			buildShuffleOrder();
		}
		if (index < 0 || index >= shuffleOrder.size()) {
			return index;
		}
		// Example: with three videos and order 2, 0, 1, position 0 plays video 2 and position 2
		// plays video 1.
		return shuffleOrder.get(index);
	}

	private void buildShuffleOrder() {
		int total = getmTotalVideos();
		shuffleOrder = new ArrayList<Integer>(total);
		for (int i = 0; i < total; i++) {
			shuffleOrder.add(i);
		}
		// Collections.shuffle uses its own random source, so each rebuild gives an independent
		// order.
		Collections.shuffle(shuffleOrder);
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean ismHasCaptionPlayList() {
		return mHasCaptionPlayList;
	}

	public void setmHasCaptionPlayList(boolean hasCaption) {
		this.mHasCaptionPlayList = hasCaption;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(list_videos);
		dest.writeString(mNamePlayList);
		dest.writeString(mPlaylistID);
		dest.writeInt(indexCurrentPlayingVideo);
		dest.writeInt(realCurrentIndexPlayVideo);
		dest.writeInt(repeatOption);
		dest.writeInt(shuffleOption);
		dest.writeInt(mHasCaptionPlayList ? 1 : 0);
		dest.writeInt(isNew ? 1 : 0);
		// writeSerializable accepts null, which matches the nullable read.
		dest.writeSerializable(shuffleOrder);
	}

	public static final Parcelable.Creator<PlaylistObject> CREATOR = new Parcelable.Creator<PlaylistObject>() {
		@Override
		public PlaylistObject createFromParcel(Parcel in) {
			return new PlaylistObject(in);
		}

		@Override
		public PlaylistObject[] newArray(int size) {
			return new PlaylistObject[size];
		}
	};
}
