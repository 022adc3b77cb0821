/*
 * Builds a popup menu from those of four Playing-tab buttons that are found under the anchor's
 * root view and enabled when the menu opens, and makes each entry click its button. The menu item
 * id is the index into ids, which ties each label, button and handler together.
 */
package com.galmenix.advancedwidget;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.galmenix.tube.MainActivity;
import com.galmenix.video.R;

/**
 * The Playing tab's "advanced options" menu: it offers the tab's own actions (favourite, add to
 * playlist, play on window, share on G+) and runs them through their buttons.
 */
public final class CommonDialogs {

	private CommonDialogs() {
	}

	public static void showAdvancedOptions(MainActivity activity, View anchor) {
		final View root = anchor.getRootView();
		final int[] ids = { R.id.nowplaying_btn_favorite, R.id.btn_add_to_playlist,
				R.id.nowplaying_btn_floating, R.id.nowplaying_btn_share_gplus };
		String[] labels = { MainActivity.addToFavoriteLabel, MainActivity.addToPlaylistLabel,
				MainActivity.playOnWindow, MainActivity.shareGplusTitle };
		PopupMenu menu = new PopupMenu(activity, anchor);
		for (int i = 0; i < ids.length; i++) {
			View button = root.findViewById(ids[i]);
			if (button != null && button.isEnabled()) {
				menu.getMenu().add(0, i, i, labels[i]);
			}
		}
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The button is looked up again at click time; if it is gone or has no click
				// listener, the item reports that it was not handled.
				View button = root.findViewById(ids[item.getItemId()]);
				return button != null && button.performClick();
			}
		});
		menu.show();
	}
}
