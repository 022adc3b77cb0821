/*
 * Builds one page of the main pager from a fixed layout chosen by the position stored in its
 * arguments, then hands the inflated view to an OnTabViewListener that wires its widgets. The
 * listener comes from whoever creates the page, or is taken from the activity's adapter when the
 * system recreated the fragment.
 */
package com.galmenix.tube;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmenix.video.R;

/**
 * One page of the main pager: 0 search, 1 favorite, 2 history, 3 playlist, 4 playing.
 * Each time its view is made, the OnTabViewListener wires it.
 */
public class TabFragment extends Fragment {

	public interface OnTabViewListener {
		void onTabView(View root, int position);
	}

	private static final String ARG_POSITION = "position";
	/**
	 * Indexed by page position, so positions must stay between 0 and 4; any other value throws
	 * when the view is inflated.
	 */
	private static final int[] LAYOUTS = { R.layout.tab_search, R.layout.tab_favorite,
			R.layout.tab_history, R.layout.tab_playlist, R.layout.tab_playing };

	private OnTabViewListener listener;

	public static TabFragment newInstance(int position) {
		TabFragment fragment = new TabFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	public void setOnTabViewListener(OnTabViewListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fragment without arguments falls back to page 0, the search page.
		int position = getArguments() != null ? getArguments().getInt(ARG_POSITION) : 0;
		View root = inflater.inflate(LAYOUTS[position], container, false);
		// A fragment restored by the FragmentManager after recreation lost its listener and the
		// pager will not call getItem for it: take the listener a fresh page of the adapter gets.
		if (listener == null && getActivity() instanceof MainActivity) {
			MainActivity activity = (MainActivity) getActivity();
			if (activity.mAdapter != null) {
				listener = ((TabFragment) activity.mAdapter.getItem(position)).listener;
			}
		}
		if (listener != null) {
			listener.onTabView(root, position);
		}
		return root;
	}
}
