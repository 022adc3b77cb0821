package com.galmenix.tube;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.lib.data.DataSource;
import com.lib2.lib2.MultipleOrientationSlidingDrawer;
import com.galmenix.adapter.PlaylistAdapter;
import com.galmenix.adapter.PlaylistPickerAdapter;
import com.galmenix.adapter.VideoListAdapter;
import com.galmenix.cache.CacheStore;
import com.galmenix.playback.PlaybackHelper;
import com.galmenix.quickaction.ActionItem;
import com.galmenix.quickaction.ListHandler;
import com.galmenix.uicontroller.UiController;
import com.galmenix.util.AppInitializer;
import com.galmenix.util.AppUtils;
import com.galmenix.video.R;
import com.prefs.FlagStore;
import com.sweettube.data.ManageForPlaylists;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;
import java.util.Collections;

public class MainActivity extends FragmentActivity implements
		View.OnClickListener, GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		PlusClient.OnAccessRevokedListener {

	/**
	 * These labels are shared by both quick-action menus.
	 */
	public static String playOnApp = "Play on App";
	public static String playOnWindow = "Play on Window";

	public ViewPager viewPager;

	ImageButton drawerToggleButton;
	ImageButton adToggleButton;


	ProgressBar loadingBar2;

	ImageView alphaAnimImage;

	ListView playlistList;
	
	public UiController uiController;

	VideoListAdapter historyAdapter2;
	PlaylistAdapter playlistAdapter;
	PlaylistPickerAdapter playlistPickerAdapter;

	ListView playlistList2;

	public int selectedIndex = 0;
	
	public int mode = 0;
	
	Dialog optionsDialog;

	
	ListHandler channelAdapter, commentAdapter;

	public static MainActivity instance;

	public DataSource dataSource;
	PlaybackHelper dataManager;

	public boolean autoPlay = true;
	boolean autoStart = true;

	public ManageForPlaylists playlistManager;

	public MultipleOrientationSlidingDrawer slidingDrawer;

	ImageView avatarView;

	public int pendingPosition = -1;

	private final class LabelHolder {
		public String text;

		public LabelHolder(String text) {
			this.text = text;
		}
	}

		
	/**
	 * This wires the playlist tab from its root view. It builds the two quick-action menus, binds
	 * the tab's buttons and starts loading the playlists in the background.
	 */
	public void initControlPlaylistTab(View playlistTabView){

		this.uiController = new UiController(this, playlistTabView, dataSource);

		// The playlist quick-action menu gets play-in-app (id 1) and change position (id 7). The
		// play-on-window item built next is not added to it.
		ActionItem playAppItem = new ActionItem(1, playOnApp,

		getResources().getDrawable(R.drawable.quickaction_play));

		new ActionItem(2, playOnWindow,

		getResources().getDrawable(R.drawable.quickaction_cloud));
		

		ActionItem changePosition = new ActionItem(7, getString(R.string.txt_command_change_position), getResources().getDrawable(R.drawable.ic_pencil_change_position));

		channelAdapter = new ListHandler(this);

		channelAdapter.addActionItem(playAppItem);
		channelAdapter.addActionItem(changePosition);
		
		channelAdapter.setOnActionItemClickListener(new PlaylistQuickActionClickListener(this));
		channelAdapter.setOnDismissListener(new PlaylistQuickActionDismissListener(this));

		// The comment menu gets its own ActionItem instances with ids 1 and 2, separate from those
		// given to the playlist menu.
		ActionItem commentPlayAppItem = new ActionItem(1, playOnApp,
				getResources().getDrawable(R.drawable.quickaction_play));
		ActionItem commentPlayBackgroundItem = new ActionItem(2, playOnWindow,
				getResources().getDrawable(R.drawable.quickaction_cloud));

		commentAdapter = new ListHandler(this);

		commentAdapter.addActionItem(commentPlayAppItem);
		commentAdapter.addActionItem(commentPlayBackgroundItem);

		commentAdapter.setOnActionItemClickListener(new PlayQuickActionClickListener(this));
		commentAdapter.setOnDismissListener(new PlayQuickActionDismissListener(this));
		
		this.playlistList = (ListView) playlistTabView.findViewById(R.id.listview_list_playlist);
		this.adToggleButton = (ImageButton) playlistTabView.findViewById(R.id.imageview_add_new_playlist);
		this.drawerToggleButton = (ImageButton) playlistTabView.findViewById(R.id.imageview_open_local);
		this.loadingBar2 = (ProgressBar) playlistTabView.findViewById(R.id.progressBar_loading_playlist);
		this.alphaAnimImage = (ImageView) playlistTabView.findViewById(R.id.playlist_youtube_slice_icon);

		slidingDrawer = (MultipleOrientationSlidingDrawer) playlistTabView.findViewById(R.id.youtube_sliding);
		avatarView = (ImageView) playlistTabView.findViewById(R.id.icon_help_playlisttab);
		// The help icon is shown only until the user has dragged the sliding drawer once
		if (FlagStore.getInstance() != null
				&& FlagStore.getInstance().isMarked("com.adtube.tube.slidingdrag")) {
			avatarView.setVisibility(View.GONE);
		}
		// The listener body hides the help icon and marks the flag, so the icon stays hidden on
		// later launches.
		slidingDrawer.a(new MultipleOrientationSlidingDrawer.c() {

			@Override
			public final void a() {
				avatarView.setVisibility(View.GONE);
				FlagStore.getInstance().mark("com.adtube.tube.slidingdrag");
			}
		});
		// This runs only when a data source exists and its slidingState equals 1.
		if (dataSource != null
				&& dataSource.slidingState == 1) {
			slidingDrawer.c();
		}

		View reverseBtn = (View) playlistTabView.findViewById(R.id.youtube_reverse_playlist_right);
		reverseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				// The adapter stays null until the background load has finished, so a tap on
				// reverse before then does nothing.
				if (playlistAdapter != null && playlistAdapter.items != null) {
					// The order is reversed in place on the adapter's list and then persisted, so
					// a reversed order survives the next load.
					java.util.Collections.reverse(playlistAdapter.items);
					playlistAdapter.notifyDataSetChanged();
					savePlaylists();
				}
			}
		});
		
		adToggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View p1) {
				showCreatePlaylistDialog(MainActivity.this);
			}
		});

		drawerToggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				showPlaylistDialog();

			}
		});

		// Load the playlists in the background
		this.loadingBar2.setVisibility(View.VISIBLE);

		// The playlists load on a worker thread. The adapter is built there too, but it is
		// attached to the list only inside runOnUiThread, because list views may be touched only
		// from the UI thread.
		Thread work = new Thread(new Runnable() {

			@Override
			public final void run() {
				// The load uses the static instance and dataManager, while the adapter and
				// callbacks are bound to this activity.
				playlistManager = CacheStore.loadPlaylists(instance,
						dataManager);

				playlistAdapter = new PlaylistAdapter(MainActivity.this,
						playlistManager.getAll_playlist());
				playlistAdapter.setOnDeleteListener(new PlaylistAdapter.OnDeleteListener() {

					@Override
					public final void onDelete(int p1) {
						showDeletePlaylistDialog(MainActivity.this, p1);
					}
				});
				playlistAdapter
						.setOnRenameListener(new PlaylistAdapter.OnRenameListener() {

							@Override
							public final void onRename(int p1) {
								// The rename dialog receives the PlaylistObject itself, so its OK
								// listener works on that object, not on an index.
								showRenamePlaylistDialog(MainActivity.this,
										playlistManager.getPlaylist(p1));
							}
						});

				playlistAdapter
						.setOnOpenListener(new PlaylistAdapter.OnOpenListener() {

							@Override
							public final void onOpen(int p1) {
								// The index is stored before the videos dialog opens, so the
								// dialog's listeners can read which playlist it shows.
								pendingPosition = p1;
								showPlaylistVideosDialog(MainActivity.this,
										(PlaylistObject) playlistManager
												.getAll_playlist().get(p1));
							}
						});
				MainActivity.this.runOnUiThread(new Runnable() {

					@Override
					public final void run() {
						playlistList.setAdapter(playlistAdapter);
						loadingBar2.setVisibility(View.GONE);
					}
				});
			}
		});
		work.start();
		
		playlistList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public final void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				PlaylistObject tempItem = (PlaylistObject) playlistManager
						.getAll_playlist().get(position);

				// The new marker is cleared before notifyDataSetChanged so the row redraws without
				// it.
				tempItem.setNew(false);
				playlistAdapter.notifyDataSetChanged();
				// This records which playlist is open. It stays -1 until a playlist is opened,
				// from a row tap or from the adapter's open callback.
				pendingPosition = position;
				showPlaylistVideosDialog(MainActivity.this,
						(PlaylistObject) playlistManager.getAll_playlist().get(position));
			}
		});
		
		playlistList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public final boolean onTouch(View arg0, MotionEvent arg1) {
				AppUtils.hideSoftKeyboard(MainActivity.this);
				// Returning false lets the list keep its own scrolling and item clicks. The
				// keyboard is hidden on any touch.
				return false;

			}
		});
	}
	
	/**
	 * Each call starts its own thread, and AppInitializer.prepare runs on that thread before the
	 * write. Two quick calls can run at the same time.
	 */
	public final void savePlaylists(){
		new Thread(new Runnable() {

			@Override
			public final void run() {
				AppInitializer.prepare();
				CacheStore.savePlaylists(
						playlistManager);
				
			}
		}).start();
		
	}

	static void showCreatePlaylistDialog(MainActivity activity) {
		// Every dialog here drops the window title because its layout supplies its own title text
		// and back button. It can be cancelled with back or an outside touch.
		Dialog dialog = new Dialog(activity, R.style.styledialogholo);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_create_new_playlist);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		EditText inputEditText = (EditText) dialog
				.findViewById(R.id.edit_text_input_playlist_name);

		Button okBtn = (Button) dialog.findViewById(R.id.button_ok);
		okBtn.setOnClickListener(new CreatePlaylistOkListener(activity, inputEditText, dialog));

		ImageButton cancelBtn = (ImageButton) dialog
				.findViewById(R.id.imagebutton_back);
		cancelBtn.setOnClickListener(new CreatePlaylistBackListener(activity, dialog));

		dialog.show();
	}

	static void showLogoutYoutubeDialog(MainActivity activity) {
		Dialog dialog = new Dialog(activity, R.style.styledialogholo);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_confirm_action);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		TextView bodyTextView = (TextView) dialog
				.findViewById(R.id.textview_body_content);
		bodyTextView
				.setText("When logout YouTube you can not see your YouTube playlist, your subscription channel on this app. Are you sure logout YouTube?");

		Button okBtn = (Button) dialog.findViewById(R.id.button_ok);
		okBtn.setText(R.string.txt_logout);
		okBtn.setOnClickListener(new YoutubeLogoutOkListener(activity, dialog));

		Button cancelBtn = (Button) dialog.findViewById(R.id.button_cancel);
		cancelBtn.setOnClickListener(new YoutubeLogoutCancelListener(activity, dialog));

		ImageButton backBtn = (ImageButton) dialog
				.findViewById(R.id.imagebutton_back);
		backBtn.setOnClickListener(new YoutubeLogoutBackListener(activity, dialog));

		dialog.show();
	}

	static void showLogoutFacebookDialog(MainActivity activity) {
		Dialog dialog = new Dialog(activity, R.style.styledialogholo);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_confirm_action);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		TextView bodyTextView = (TextView) dialog
				.findViewById(R.id.textview_body_content);
		bodyTextView.setText(activity.getString(R.string.confirm_logout_fb));

		Button okBtn = (Button) dialog.findViewById(R.id.button_ok);
		okBtn.setText(R.string.txt_logout);
		okBtn.setOnClickListener(new FacebookLogoutOkListener(activity, dialog));

		Button cancelBtn = (Button) dialog.findViewById(R.id.button_cancel);
		cancelBtn.setOnClickListener(new FacebookLogoutCancelListener(activity, dialog));

		ImageButton backBtn = (ImageButton) dialog
				.findViewById(R.id.imagebutton_back);
		backBtn.setOnClickListener(new FacebookLogoutBackListener(activity, dialog));

		dialog.show();
	}

	static void showRevokeGooglePlusDialog(MainActivity activity) {
		Dialog dialog = new Dialog(activity, R.style.styledialogholo);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_confirm_action);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		TextView bodyTextView = (TextView) dialog
				.findViewById(R.id.textview_body_content);
		bodyTextView.setText(activity.getString(R.string.confirm_revok_access_gplus));

		Button okBtn = (Button) dialog.findViewById(R.id.button_ok);
		okBtn.setText(R.string.txt_revoke_access_g_plus);
		okBtn.setOnClickListener(new GooglePlusRevokeOkListener(activity, dialog));

		Button cancelBtn = (Button) dialog.findViewById(R.id.button_cancel);
		cancelBtn.setOnClickListener(new GooglePlusRevokeCancelListener(activity, dialog));

		ImageButton backBtn = (ImageButton) dialog
				.findViewById(R.id.imagebutton_back);
		backBtn.setOnClickListener(new GooglePlusRevokeBackListener(activity, dialog));

		dialog.show();
	}

	static void showLogoutGooglePlusDialog(MainActivity activity) {
		Dialog dialog = new Dialog(activity, R.style.styledialogholo);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_confirm_action);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		TextView bodyTextView = (TextView) dialog
				.findViewById(R.id.textview_body_content);
		bodyTextView.setText(activity.getString(R.string.confirm_logout_gplus));

		Button okBtn = (Button) dialog.findViewById(R.id.button_ok);
		okBtn.setText(R.string.txt_logout);
		okBtn.setOnClickListener(new GooglePlusLogoutOkListener(activity, dialog));

		Button cancelBtn = (Button) dialog.findViewById(R.id.button_cancel);
		cancelBtn.setOnClickListener(new GooglePlusLogoutCancelListener(activity, dialog));

		ImageButton backBtn = (ImageButton) dialog
				.findViewById(R.id.imagebutton_back);
		backBtn.setOnClickListener(new GooglePlusLogoutBackListener(activity, dialog));

		dialog.show();
	}

	static void showDeleteVideoDialog(MainActivity activity, PlaylistObject playlist, int position) {
		Dialog dialog = new Dialog(activity, R.style.styledialogholo);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_confirm_action);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		TextView bodyTextView = (TextView) dialog
				.findViewById(R.id.textview_body_content);
		// The position must index the playlist's video list, because that video's title is
		// formatted into the confirmation text.
		bodyTextView.setText(String.format(
				activity.getString(R.string.txt_delete_confirmation),
				((VideoData) playlist.getList_videos().get(position)).getTitle()));

		Button okBtn = (Button) dialog.findViewById(R.id.button_ok);
		okBtn.setText(R.string.txt_title_delete);
		okBtn.setOnClickListener(new DeleteVideoOkListener(activity, playlist, position, dialog));

		Button cancelBtn = (Button) dialog.findViewById(R.id.button_cancel);
		cancelBtn.setOnClickListener(new DeleteVideoCancelListener(activity, dialog));

		ImageButton backBtn = (ImageButton) dialog
				.findViewById(R.id.imagebutton_back);
		backBtn.setOnClickListener(new DeleteVideoBackListener(activity, dialog));

		dialog.show();
	}

	static void showDeletePlaylistDialog(MainActivity activity, int position) {
		Dialog dialog = new Dialog(activity, R.style.styledialogholo);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_confirm_action);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		TextView bodyTextView = (TextView) dialog
				.findViewById(R.id.textview_body_content);
		// The position indexes playlistManager, so the playlists must already be loaded when this
		// dialog opens.
		bodyTextView.setText(String.format(
				activity.getString(R.string.txt_delete_confirmation),
				activity.playlistManager.getPlaylist(position).getmNamePlayList()));

		Button okBtn = (Button) dialog.findViewById(R.id.button_ok);
		okBtn.setText(R.string.txt_title_delete);
		okBtn.setOnClickListener(new DeletePlaylistOkListener(activity, position, dialog));

		Button cancelBtn = (Button) dialog.findViewById(R.id.button_cancel);
		cancelBtn.setOnClickListener(new DeletePlaylistCancelListener(activity, dialog));

		ImageButton backBtn = (ImageButton) dialog
				.findViewById(R.id.imagebutton_back);
		backBtn.setOnClickListener(new DeletePlaylistBackListener(activity, dialog));

		dialog.show();
	}

	static void showRenamePlaylistDialog(MainActivity activity, PlaylistObject currentPlaylist) {
		Dialog dialog = new Dialog(activity, R.style.styledialogholo);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_create_new_playlist);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		TextView titleText = (TextView) dialog
				.findViewById(R.id.textview_playlist_name);
		titleText.setText(activity.getString(R.string.txt_title_rename_playlist));
		EditText inputEditText = (EditText) dialog
				.findViewById(R.id.edit_text_input_playlist_name);
		// The field starts with the current name so the user edits it rather than retyping it.
		inputEditText.setText(currentPlaylist.getmNamePlayList());

		Button okBtn = (Button) dialog.findViewById(R.id.button_ok);
		okBtn.setOnClickListener(new RenamePlaylistOkListener(activity, inputEditText,
				currentPlaylist, dialog));

		ImageButton cancelBtn = (ImageButton) dialog
				.findViewById(R.id.imagebutton_back);
		cancelBtn.setOnClickListener(new RenamePlaylistBackListener(activity, dialog));

		dialog.show();
	}

	/**
	 * The position must be a valid index into playlist.list_videos, because the title is read from
	 * it before the dialog shows.
	 */
	static void showChangePositionDialog(MainActivity activity, PlaylistObject playlist,
			int position, int extra) {
		Dialog dialog = new Dialog(activity, R.style.styledialogholo);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog_set_position);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		TextView titleText = (TextView) dialog
				.findViewById(R.id.textview_playlist_name);
		titleText.setText(activity.getString(R.string.txt_command_change_position));
		TextView bodyText = (TextView) dialog.findViewById(R.id.textView_body);
		// The position is 0-based but shown 1-based. With position 2 and a title "Song", the hint
		// gets "3.Song" and the range 1 to list size.
		bodyText.setText(String.format(
				activity.getString(R.string.txt_hint_set_position),
				String.valueOf(position + 1) + "."
						+ playlist.list_videos.get(position).getTitle(),
				1, playlist.list_videos.size()));

		EditText inputEditText = (EditText) dialog
				.findViewById(R.id.edit_text_input_playlist_name);
		// The field is prefilled with the current 1-based position, so OK without edits keeps the
		// item where it is.
		inputEditText.setText(String.valueOf(position + 1));
		inputEditText.setHint(activity.getString(R.string.txt_hint_set_position_edit_text));

		Button okBtn = (Button) dialog.findViewById(R.id.button_ok);
		okBtn.setOnClickListener(new ChangePositionOkListener(activity, inputEditText,
				playlist, position, extra, dialog));

		ImageButton cancelBtn = (ImageButton) dialog
				.findViewById(R.id.imagebutton_back);
		cancelBtn.setOnClickListener(new ChangePositionBackListener(activity, dialog));

		dialog.show();
	}

	static void showPlaylistVideosDialog(MainActivity activity, PlaylistObject currentPlaylist) {
		// Unlike the other dialogs, this one is kept in a field because its back, reverse and item
		// listeners receive only the activity. Each call replaces the previous reference.
		activity.optionsDialog = new Dialog(activity, R.style.styledialogholo);
		activity.optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.optionsDialog.setCanceledOnTouchOutside(true);
		activity.optionsDialog.setCancelable(true);

		LayoutInflater inflator = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mainView = inflator.inflate(
				R.layout.layout_list_videos_of_playlist, null, false);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		activity.optionsDialog.setContentView(mainView, params);
		Display display = ((WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		// The dialog takes 80% of the display height, truncated to int, for example 1920 px gives
		// 1536 px and 1001 px gives 800 px.
		activity.optionsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (display.getHeight() * .8f));

		ProgressBar loadingBar = (ProgressBar) activity.optionsDialog
				.findViewById(R.id.progressBar_loading_youtube);
		ImageButton reloadVideoButton = (ImageButton) activity.optionsDialog
				.findViewById(R.id.youtube_imageview_reload_video_playlist);
		activity.optionsDialog.findViewById(R.id.youtube_reverse_playlist_left)
				.setVisibility(View.GONE);

		// The videos come from the playlist object already in memory. So the loading bar and
		// reload button are hidden, and the left reverse control is removed.
		loadingBar.setVisibility(View.GONE);
		reloadVideoButton.setVisibility(View.GONE);

		TextView playlistNameText = (TextView) activity.optionsDialog
				.findViewById(R.id.textview_playlist_name);
		playlistNameText.setText(currentPlaylist.getmNamePlayList());
		ImageButton backButton = (ImageButton) activity.optionsDialog
				.findViewById(R.id.imagebutton_back);
		playlistNameText.setText(currentPlaylist.getmNamePlayList());
		backButton.setOnClickListener(new PlaylistVideosBackListener(activity));

		activity.optionsDialog.findViewById(R.id.youtube_reverse_playlist_right)
				.setOnClickListener(new PlaylistVideosReverseListener(activity));

		activity.playlistList2 = (ListView) activity.optionsDialog
				.findViewById(R.id.listview_listvideo_playlist);

		activity.historyAdapter2 = new VideoListAdapter(activity,
				currentPlaylist.getList_videos(), 2);
		activity.historyAdapter2.setOnRemoveCallback(
				new PlaylistVideoRemoveListener(activity, currentPlaylist));
		activity.playlistList2.setAdapter(activity.historyAdapter2);
		activity.playlistList2.setOnItemClickListener(new PlaylistVideoItemClickListener(activity));
		activity.optionsDialog.show();
	}

	/**
	 * The dialog is built on the given context, while the inflater and display size come from the
	 * activity.
	 */
	static void showAddToPlaylistDialog(MainActivity activity, Activity context, VideoData video) {
		Dialog dialog = new Dialog(context, R.style.styledialogholo);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		LayoutInflater inflator = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialog.setContentView(inflator.inflate(R.layout.layout_playlist_dialog, null, false),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		Display display = ((WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (display.getHeight() * .8f));

		ImageButton backBtn = (ImageButton) dialog
				.findViewById(R.id.imagebutton_back);
		backBtn.setOnClickListener(new AddToPlaylistBackListener(activity, dialog));

		ListView playlistView = (ListView) dialog
				.findViewById(R.id.listview_list_playlist);
		ImageButton addButton = (ImageButton) dialog
				.findViewById(R.id.imageview_add_new_playlist);
		addButton.setOnClickListener(new AddToPlaylistNewListener(activity, dialog));

		// The picker adapter is rebuilt on every call over the current playlists list and replaces
		// the previous one on the activity.
		activity.playlistPickerAdapter = new PlaylistPickerAdapter(activity,
				activity.playlistManager.getAll_playlist());
		playlistView.setAdapter(activity.playlistPickerAdapter);
		playlistView.setOnItemClickListener(new AddToPlaylistItemClickListener(activity, video, dialog));
		playlistView.setOnTouchListener(new AddToPlaylistTouchListener(activity));
		dialog.show();
	}
}
