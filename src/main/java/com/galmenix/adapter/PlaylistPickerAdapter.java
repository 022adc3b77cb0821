/*
 * Lists playlists in code-built rows without a check box, showing each one's name and video count.
 * The list is held as given, a null list gives an empty one, and rows are recycled through the Row
 * kept in each view's tag.
 */
package com.galmenix.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmenix.tube.MainActivity;
import com.sweettube.data.PlaylistObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The local playlists to pick from when adding a video: name and number of videos.
 */
public class PlaylistPickerAdapter extends BaseAdapter {
	private final MainActivity activity;
	private final List<PlaylistObject> playlists;

	public PlaylistPickerAdapter(MainActivity activity, List<PlaylistObject> playlists) {
		this.activity = activity;
		this.playlists = playlists != null ? playlists : new ArrayList<PlaylistObject>();
	}

	@Override
	public int getCount() {
		return playlists.size();
	}

	@Override
	public Object getItem(int position) {
		return playlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoListAdapter.Row row = convertView != null ? (VideoListAdapter.Row) convertView.getTag()
				: new VideoListAdapter.Row(activity, false);
		PlaylistObject playlist = playlists.get(position);
		// Hidden on every bind, since Row always creates the check box.
		row.check.setVisibility(View.GONE);
		row.title.setText(playlist.getmNamePlayList());
		// The count is shown as a bare number, for example 12.
		row.details.setText(String.valueOf(playlist.getmTotalVideos()));
		return row.root;
	}
}
