/*
 * Binds each video of a list to a code-built VideoListAdapter.Row, numbering titles from 1 and
 * tinting the row whose position equals the playlist's real current index. The playing row is
 * looked up again through activity.currentPlaylist on every getView, so the highlight moves only
 * when notifyDataSetChanged redraws the rows after the index changes.
 */
package com.galmenix.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmenix.tube.MainActivity;
import com.sweettube.data.VideoData;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of the playing playlist; the row of the video now playing is highlighted.
 */
public class MediaSource extends BaseAdapter {
	private final MainActivity activity;
	private final List<VideoData> videos;

	/** No caller passes true; the flag changes nothing. */
	public MediaSource(MainActivity activity, List<VideoData> videos, boolean flag) {
		this.activity = activity;
		this.videos = videos != null ? videos : new ArrayList<VideoData>();
	}

	public VideoData getVideo(int position) {
		return videos.get(position);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views carry their Row in the tag, so the row's widgets are reused rather than
		// rebuilt.
		VideoListAdapter.Row row = convertView != null ? (VideoListAdapter.Row) convertView.getTag()
				: new VideoListAdapter.Row(activity, false);
		VideoData video = videos.get(position);
		row.check.setVisibility(View.GONE);
		// Numbers start at 1: position 0 shows "1. " before the title.
		row.title.setText((position + 1) + ". " + video.getTitle());
		row.details.setText(VideoListAdapter.join(video.getVideo_length(), video.getVideo_viewcount()));
		boolean playing = activity.currentPlaylist != null
				&& activity.currentPlaylist.getRealCurrentIndexPlayVideo() == position;
		// The colour is set in both cases because a recycled row may still carry the tint of the
		// row it showed before.
		row.root.setBackgroundColor(playing ? 0x5533B5E5 : 0);
		return row.root;
	}
}
