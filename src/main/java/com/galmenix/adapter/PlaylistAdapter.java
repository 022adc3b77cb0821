/*
 * Shows each saved playlist as a code-built row with three image buttons and passes each tap, with
 * the row position, to whichever listener was set. Each getView rebinds the title, count and all
 * three click listeners, so a recycled row always reports the position it now shows. A listener
 * left unset makes its button do nothing.
 */
package com.galmenix.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.galmenix.tube.MainActivity;
import com.sweettube.data.PlaylistObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The local playlists: name, number of videos, and open / rename / delete buttons per row.
 * A playlist marked new shows its name in bold.
 */
public class PlaylistAdapter extends BaseAdapter {

	public interface OnDeleteListener {
		void onDelete(int position);
	}

	public interface OnRenameListener {
		void onRename(int position);
	}

	public interface OnOpenListener {
		void onOpen(int position);
	}

	/**
	 * The list is held, not copied, so changes made to it show once notifyDataSetChanged is
	 * called.
	 */
	public List<PlaylistObject> items;
	private final MainActivity activity;
	private OnDeleteListener deleteListener;
	private OnRenameListener renameListener;
	private OnOpenListener openListener;

	public PlaylistAdapter(MainActivity activity, List<PlaylistObject> items) {
		this.activity = activity;
		this.items = items != null ? items : new ArrayList<PlaylistObject>();
	}

	public void setOnDeleteListener(OnDeleteListener l) {
		deleteListener = l;
	}

	public void setOnRenameListener(OnRenameListener l) {
		renameListener = l;
	}

	public void setOnOpenListener(OnOpenListener l) {
		openListener = l;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder h = convertView != null ? (Holder) convertView.getTag() : new Holder();
		PlaylistObject playlist = items.get(position);
		h.row.title.setText(playlist.getmNamePlayList());
		// Set in both cases: Row makes titles bold by default, and a recycled row keeps the
		// typeface it had before.
		h.row.title.setTypeface(playlist.isNew() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		h.row.details.setText(String.valueOf(playlist.getmTotalVideos()));
		h.open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (openListener != null) openListener.onOpen(position);
			}
		});
		h.rename.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (renameListener != null) renameListener.onRename(position);
			}
		});
		h.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteListener != null) deleteListener.onDelete(position);
			}
		});
		return h.row.root;
	}

	/**
	 * Field order matters: row is built first because button() adds each button to row.root, which
	 * gives title, open, rename and delete from left to right.
	 */
	private final class Holder {
		final VideoListAdapter.Row row = new VideoListAdapter.Row(activity, false);
		final ImageButton open = button(android.R.drawable.ic_media_play);
		final ImageButton rename = button(android.R.drawable.ic_menu_edit);
		final ImageButton delete = button(android.R.drawable.ic_menu_delete);

		Holder() {
			row.check.setVisibility(View.GONE);
			// Replaces the tag that Row set on itself, so a recycled view's tag is this Holder and
			// getView can reach the buttons again.
			row.root.setTag(this);
		}

		private ImageButton button(int icon) {
			ImageButton b = new ImageButton(activity);
			b.setImageResource(icon);
			// Not focusable, so taps on the rest of the row still reach the list.
			b.setFocusable(false);
			row.root.addView(b);
			return b;
		}
	}
}
