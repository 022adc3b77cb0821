/*
 * Holds the fields of one video and moves them between components in two ways: as a Parcelable,
 * and through Java serialization for lists that are saved. The Parcel constructor reads the fields
 * in exactly the order that writeToParcel writes them. Unlike Java serialization, a Parcel also
 * carries the transient cached flag and the edit-mode check state.
 */
package com.sweettube.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One video: a YouTube item (id, title, view count, length) or a file on the device (id = path).
 */
public class VideoData implements Parcelable, Serializable {

	/**
	 * The explicit serialVersionUID keeps serialized copies readable across builds as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String video_Id;
	private String title;
	private String video_viewcount;
	private String video_length;
	private String video_published;
	private boolean sdCardVideo = false;
	// Set by the cache check; not saved.
	private transient boolean cached = false;

	/** Check box state in edit mode: 1 checked, 0 not. */
	public int mStateCheck = 0;

	public VideoData() {
	}

	/**
	 * This must read the fields in the same order and with the same types as writeToParcel writes
	 * them, so adding or moving a field means changing both methods together.
	 */
	protected VideoData(Parcel in) {
		video_Id = in.readString();
		title = in.readString();
		video_viewcount = in.readString();
		video_length = in.readString();
		video_published = in.readString();
		// Booleans travel as ints: any nonzero value reads back as true.
		sdCardVideo = in.readInt() != 0;
		cached = in.readInt() != 0;
		mStateCheck = in.readInt();
	}

	public String getVideo_Id() {
		return video_Id;
	}

	public void setVideo_Id(String id) {
		this.video_Id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideo_viewcount() {
		return video_viewcount;
	}

	public void setVideo_viewcount(String viewcount) {
		this.video_viewcount = viewcount;
	}

	public String getVideo_length() {
		return video_length;
	}

	public void setVideo_length(String length) {
		this.video_length = length;
	}

	public String getVideo_published() {
		return video_published;
	}

	public void setVideo_published(String published) {
		this.video_published = published;
	}

	public boolean isSDCardVideo() {
		return sdCardVideo;
	}

	public void setSDCardVideo(boolean sdCardVideo) {
		this.sdCardVideo = sdCardVideo;
	}

	/** True when a complete local copy of the stream exists (see com.lib.loader.CacheTask). */
	public boolean isCached() {
		return cached;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(video_Id);
		dest.writeString(title);
		dest.writeString(video_viewcount);
		dest.writeString(video_length);
		dest.writeString(video_published);
		dest.writeInt(sdCardVideo ? 1 : 0);
		dest.writeInt(cached ? 1 : 0);
		dest.writeInt(mStateCheck);
	}

	/**
	 * Android uses this creator to rebuild VideoData objects, and arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<VideoData> CREATOR = new Parcelable.Creator<VideoData>() {
		@Override
		public VideoData createFromParcel(Parcel in) {
			return new VideoData(in);
		}

		@Override
		public VideoData[] newArray(int size) {
			return new VideoData[size];
		}
	};
}
