/*
 * Turns VideoData entries into rows built by the nested Row class, choosing the row shape from the
 * mode given at construction. getView rebinds every field and listener, so a recycled row shows
 * the video at its new position. The check box writes back into the video itself, and the remove
 * button hands its position to the callback. The static join helper, shared with the other
 * adapters, builds the details line.
 */
package com.galmenix.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sweettube.data.VideoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of videos (title and details). The list passed in is used as it is, so changes to it
 * show after notifyDataSetChanged. Mode 2 (videos of a playlist) adds a remove button per row;
 * mode 3 (videos on the device) shows the size in MB.
 */
public class VideoListAdapter extends BaseAdapter {

	public interface OnRemoveCallback {
		void onRemove(int position);
	}

	public static final int MODE_PLAYLIST = 2;
	public static final int MODE_LOCAL = 3;

	public List<VideoData> items;
	/** Shows a check box per row, bound to VideoData.mStateCheck. */
	public boolean editMode = false;

	private final Context context;
	private final int mode;
	private OnRemoveCallback removeCallback;

	/** No caller passes true; both values give plain rows. */
	public VideoListAdapter(Context context, List<VideoData> items, boolean flag) {
		// true becomes mode 1 and false becomes mode 0; neither equals MODE_PLAYLIST or
		// MODE_LOCAL.
		this(context, items, flag ? 1 : 0);
	}

	public VideoListAdapter(Context context, List<VideoData> items, int mode) {
		this.context = context;
		// A null list becomes a new empty list, so add, remove and clear never meet null.
		this.items = items != null ? items : new ArrayList<VideoData>();
		this.mode = mode;
	}

	public void setOnRemoveCallback(OnRemoveCallback callback) {
		removeCallback = callback;
	}

	public void add(VideoData video) {
		items.add(video);
	}

	/**
	 * Removes the first element that equals the video; the list view is not refreshed here.
	 */
	public void remove(VideoData video) {
		items.remove(video);
	}

	public void clear() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public VideoData getVideo(int position) {
		return items.get(position);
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
		// Rows built in MODE_PLAYLIST get a remove button; every other mode gets none.
		Row row = convertView != null ? (Row) convertView.getTag() : new Row(context, mode == MODE_PLAYLIST);
		final VideoData video = items.get(position);
		row.title.setText(video.getTitle());
		// In MODE_LOCAL the view-count field carries the size, which gets " MB" appended unless it
		// is empty.
		String size = video.getVideo_viewcount();
		if (mode == MODE_LOCAL && !TextUtils.isEmpty(size)) {
			size = size + " MB";
		}
		// For example, length "3:45", size "12" in MODE_LOCAL and a cached video give "3:45  |  12
		// MB  |  saved"; empty parts drop out together with their separator.
		row.details.setText(join(join(video.getVideo_length(), size), video.isCached() ? "saved" : null));
		row.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// Clears any change listener first, so setChecked during binding cannot report into
		// another video.
		row.check.setOnCheckedChangeListener(null);
		row.check.setChecked(video.mStateCheck == 1);
		// A click listener fires only on user taps, so setting the state during binding never
		// writes it back; 1 means checked and 0 unchecked.
		row.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				video.mStateCheck = ((CheckBox) v).isChecked() ? 1 : 0;
			}
		});
		if (row.remove != null) {
			row.remove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (removeCallback != null) {
						removeCallback.onRemove(position);
					}
				}
			});
		}
		return row.root;
	}

	/**
	 * Joins two parts with a wide bar and drops empty ones: join("3:45", "") gives "3:45", and
	 * join(null, null) gives "".
	 */
	static String join(String a, String b) {
		if (TextUtils.isEmpty(a)) return b == null ? "" : b;
		if (TextUtils.isEmpty(b)) return a;
		return a + "  |  " + b;
	}

	/** A row built in code: [check box] title over details [remove button]. */
	static final class Row {
		final LinearLayout root;
		final CheckBox check;
		final TextView title;
		final TextView details;
		final ImageButton remove;

		Row(Context context, boolean withRemove) {
			// 8 dp converted to pixels and truncated: a density of 1.5 gives 12 px on each side.
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			root = new LinearLayout(context);
			root.setOrientation(LinearLayout.HORIZONTAL);
			root.setGravity(Gravity.CENTER_VERTICAL);
			root.setPadding(pad, pad, pad, pad);
			// Children of the row never take focus, so the ListView still receives item clicks on
			// the row.
			root.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			check = new CheckBox(context);
			check.setFocusable(false);
			root.addView(check);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			title = new TextView(context);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			title.setMaxLines(2);
			title.setEllipsize(TextUtils.TruncateAt.END);
			details = new TextView(context);
			details.setSingleLine(true);
			texts.addView(title);
			texts.addView(details);
			// Width 0 with weight 1 lets the text column take all the space that the check box and
			// button leave.
			root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			if (withRemove) {
				remove = new ImageButton(context);
				remove.setImageResource(android.R.drawable.ic_menu_delete);
				remove.setFocusable(false);
				root.addView(remove);
			} else {
				remove = null;
			}
			root.setTag(this);
		}
	}
}
