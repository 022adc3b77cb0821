package com.galmenix.tube;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusShare;
import com.lib.pager.TabPageIndicator;
import com.makeramen.segmented.SegmentedRadioGroup;
import com.galmenix.a.ListHandler;
import com.galmenix.b.VideoListAdapter;
import com.galmenix.c.CacheStore;
import com.galmenix.e.PlaybackHelper;
import com.galmenix.f.AppInitializer;
import com.galmenix.f.AppUtils;
import com.galmenix.video.R;
import com.galmenix.widget.MediaController;
import com.galmenix.widget.VerticalSeekBar;
import com.galmenix.widget.VideoView;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

/**
 * Activity that plays video and hosts Google+ sign-in and sharing. It also records playback
 * positions in positionCache, which CacheStore persists.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, PlusClient.OnAccessRevokedListener
{
	public static MainActivity instance;
	public BannerStandard bannerAd;
	TextView durationText;
	TextView revokeAccessGplusText;
	VerticalSeekBar seekBar2;
	View landscapeControls = null;
	View topPanel = null;
	public static String errorTitle = "Communications Error";
	//google plus
	SignInButton googleSignInButton;
	ProgressBar loadingBar3;
	TextView signedInText;
	StringBuilder timeBuilder;
	ListView downloadList;
	TextView seekHint;
	Formatter timeFormatter;
	Button button;
	SegmentedRadioGroup segmentedGroup;
	public ViewPager viewPager;
	MediaController mediaController;
	public TabPageIndicator tabIndicator;
	PlaybackHelper dataManager;
	ListView listView;
	/* Request code used to invoke sign in user interactions. */
	private static final int RC_SIGN_IN = 150;
	private static final int PLUS_SHARE = 152;
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	/* The Google+ account name */
	private String accountName = "";
	private boolean accountSelected = false;
	/** Client used to interact with Google APIs. */
	private PlusClient plusClient;

	/** Set when a share has to wait until the user is signed in. */
	boolean pendingShare = false;
	private ConnectionResult connectionResult;
	String pendingTitle;
	String pendingDescription;
	String pendingDescription2;

	public int mode = 0;
	public boolean autoPlay = true;
	public boolean autoNext = true;
	int pageChangeCounter = 0;
	int adShowCounter = 0;
	boolean flagR = false;
	ArrayList<VideoData> videoList = null;
	boolean autoStart = true;
	VideoData currentVideo;
	public int counter = 0;
	public PlaylistObject currentPlaylist = null;
	public int currentQuality = 0;
	boolean isPrepared = false;

	/**
	 * Returns null when Play Services is available, so showDialog shows nothing. A recoverable
	 * error gets the Play Services dialog with request code 151. Any other error gets a plain
	 * cancelable alert.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		switch (id) 
		{
		case DIALOG_GET_GOOGLE_PLAY_SERVICES:
			final int availableCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
			if (availableCode == ConnectionResult.SUCCESS) {
				return null;
			}
			if (GooglePlayServicesUtil.isUserRecoverableError(availableCode)) {
				return GooglePlayServicesUtil.getErrorDialog(availableCode, this, 151);
			}
			// otherwise alert the user that Google Play Services is unavailable
			return new AlertDialog.Builder(this).setMessage(R.string.plus_generic_error).setCancelable(true).create();
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with disconnect in onStop, so the client is only connected while the activity is
		// visible.
		plusClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (videoView != null) {
			// currentQuality holds the playback position in milliseconds here. isPrepared and the
			// pause only happen when that position is above zero.
			currentQuality = videoView.getCurrentPosition();
			if (currentQuality > 0) {
				isPrepared = true;
				try {
					if (videoView.canPause()) {
						videoView.pause();
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		plusClient.disconnect();
	}

	/**
	 * The resolution intent is only started when a connectionResult is stored. Without one, only
	 * the status text and progress bar change.
	 */
	public final void startSignIn()
	{	
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) {
			this.showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
		}
		else {
			try {
				if (signedInText != null) {
					signedInText.setText(getString(R.string.signing_in_status));
					signedInText.setVisibility(View.VISIBLE);
				}
				if (loadingBar3 != null) {
					loadingBar3.setVisibility(View.VISIBLE);
				}
				if (connectionResult != null) {
					connectionResult.startResolutionForResult(this, RC_SIGN_IN);
				}
			}
			catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent.  Return to the default
				// state and attempt to connect to get an updated ConnectionResult.
				plusClient.connect();
			}
		}
	}

	/**
	 * Only a connected client is reset. Clearing the default account, then disconnecting and
	 * reconnecting, brings the account chooser back. AppInitializer.reset runs either way.
	 */
	public final void signOut() {
		AppInitializer.reset();
		if (plusClient.isConnected()) {
			// Clear the default account in order to allow the user to potentially choose a different account from the 
			// account chooser.
			accountSelected = false;
			plusClient.clearDefaultAccount();
			plusClient.disconnect();
			plusClient.connect();
		}
	}

	/**
	 * Revoking access from Google will disconnect the user from the application and revoke all consent
	 * and permissions previously given.
	 */
	public final void revokeAccess() {
		if (plusClient.isConnected()) {
			plusClient.revokeAccessAndDisconnect(this);
		}
	}

	/**
	 * When signed out, a null connectionResult counts as still loading. In that case the spinner
	 * and loading text show and the sign-in button stays hidden. Once a result exists, the button
	 * shows and the spinner hides.
	 */
	private void updateSignInUi(final boolean isSignedIn)
	{  
		if (isSignedIn)
		{
			if (googleSignInButton != null) {
				googleSignInButton.setVisibility(View.GONE);
			}
			if (durationText != null) {
				durationText.setVisibility(View.VISIBLE);
			}

			if (signedInText != null) {
				signedInText.setVisibility(View.VISIBLE);
				String gplusUserTxt = getString(R.string.signed_in_status, accountName);
				signedInText.setText(Html.fromHtml(gplusUserTxt));
			}
			if (loadingBar3 != null) {
				loadingBar3.setVisibility(View.GONE);
			}
			if (revokeAccessGplusText != null) {
				revokeAccessGplusText.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			AppInitializer.reset();
			if (googleSignInButton != null) {
				if (this.connectionResult == null) {
					googleSignInButton.setVisibility(View.GONE);
				}
				else {
					googleSignInButton.setVisibility(View.VISIBLE);
				}
			}
			if (signedInText != null) {
				if (this.connectionResult == null) {
					signedInText.setText(getString(R.string.loading_status));
					signedInText.setVisibility(View.VISIBLE);
				}
				else {
					signedInText.setText("Not Log in");
					signedInText.setVisibility(View.VISIBLE);
				}
			}
			if (loadingBar3 != null) {
				if (this.connectionResult == null) {
					loadingBar3.setVisibility(View.VISIBLE);
				}
				else {
					loadingBar3.setVisibility(View.GONE);
				}
			}
			if (durationText != null) {
				durationText.setVisibility(View.GONE);
			}
			if (revokeAccessGplusText != null) {
				revokeAccessGplusText.setVisibility(View.GONE);
			}
		}
	}

	public final void shareVideo(final VideoData ytbVideo)
	{
		if (ytbVideo != null)
		{
			sharePlus(AppUtils.getVideoUrl(ytbVideo.getVideo_Id()), "?v=" + ytbVideo.getVideo_Id(), getString(R.string.content_share_gplus_video));
		}
	}

	public final void shareApp()
	{
		sharePlus("https://play.google.com/store/apps/details?id=com.galmenix.video", "/store/apps/details?id=com.galmenix.video", this.getString(R.string.content_share_app_plus));
	}

	/**
	 * The arguments are stored first, so a share requested while signed out still has its data
	 * after sign-in starts. For a video, deeplink is "?v=" plus the video id. The call-to-action
	 * then gets "?v=<id>/?view=true", while the content URL and deep-link id stay unchanged.
	 */
	private void sharePlus(final String id, final String deeplink, final String description)
	{		
		this.pendingTitle = id;
		this.pendingDescription = deeplink;
		this.pendingDescription2 = description;
		if (plusClient == null || !plusClient.isConnected()) {
			pendingShare = true;
			this.startSignIn();
		}
		else {
			pendingShare = false;
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) {
				this.showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
			}
			else {
				Uri id2 = Uri.parse(id + "/?view=true");
				String deeplink2 = deeplink + "/?view=true";
				String description2 = description;
				PlusShare.Builder share = new PlusShare.Builder(this, plusClient);
				share.addCallToAction("VIEW_ITEM", id2, deeplink2);
				share.setContentUrl(Uri.parse(id));
				share.setContentDeepLinkId(deeplink, null, null, null);
				share.setText(description2);
				startActivityForResult(share.getIntent(), PLUS_SHARE);
			}
		}
	}

	public final void hideSeekBar() {
		if (seekBar2 != null) {
			seekBar2.setVisibility(View.GONE);
			if (seekHint != null) {
				seekHint.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Works only in portrait. A delay of 0 shows the bar without scheduling a hide. Removing
	 * pending messages first leaves only the latest timer active.
	 */
	public final void showSeekBar(final int delay) {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (seekBar2 != null) {
				seekBar2.setVisibility(View.VISIBLE);
				if (seekHint != null) {
					seekHint.setVisibility(View.VISIBLE);
				}
			}
			if (delay != 0) {
				commandHandler.removeMessages(MSG_HIDE_SEEKBAR);
				commandHandler.sendMessageDelayed(commandHandler.obtainMessage(MSG_HIDE_SEEKBAR), delay);
			}
		}
	}

	public final void hideControls() {
		hideLandscapeControls();
	}

	/**
	 * Shows the landscape controls and schedules them to hide after 3000 ms.
	 */
	public final void hideControlsLater() {
		this.showLandscapeControls(3000);
	}

	/**
	 * Works only in landscape, with the same single-timer rule as showSeekBar. The banner is
	 * refreshed on every call.
	 */
	public final void showLandscapeControls(final int delay) {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (topPanel != null && !topPanel.isShown()) {
				topPanel.setVisibility(View.VISIBLE);
			}
			if (landscapeControls != null && !landscapeControls.isShown()) {
				landscapeControls.setVisibility(View.VISIBLE);
			}
			if (delay != 0) {
				commandHandler.removeMessages(MSG_HIDE_CONTROLS);
				commandHandler.sendMessageDelayed(commandHandler.obtainMessage(MSG_HIDE_CONTROLS), delay);
			}
			AppUtils.updateBanner(this, bannerAd, videoView, this.viewPager, false);
		}
	}

	final void toggleSeekBar() {
		if (seekBar2 != null) {
			if (seekBar2.isShown()) {
				seekBar2.setVisibility(View.GONE);
				seekHint.setVisibility(View.GONE);
			}
			else {
				this.showSeekBar(3000);
			}
		}
	}

	private static final int MSG_HIDE_CONTROLS = 145;
	private static final int MSG_HIDE_CONTROLS_LATER = 146;
	private static final int MSG_HIDE_SEEKBAR = 148;
	/**
	 * Delayed show/hide requests arrive here. Each message id matches one hide method.
	 */
	private Handler commandHandler = new Handler()
	{
		@Override
		public final void handleMessage(final Message msg)
		{
			switch (msg.what)
			{
			case MSG_HIDE_CONTROLS:
				MainActivity.this.hideControls();
				break;
			case MSG_HIDE_CONTROLS_LATER:
				MainActivity.this.hideControlsLater();
				break;
			case MSG_HIDE_SEEKBAR:
				MainActivity.this.hideSeekBar();
				break;
			}
		}
	};

	/**
	 * Keys are video ids or playlist keys. A video key maps to a position in ms, such as "42000".
	 * A playlist key maps to "videoId,position".
	 */
	public HashMap<String, String> positionCache = new HashMap<String, String>();

	/**
	 * Any old entry for the id is removed before the size check. Above 5000 entries, the first key
	 * from the iterator is dropped. The map can therefore reach 5001 entries: 5001 drops to 5000,
	 * then the put makes 5001 again. Every call writes the whole map through CacheStore.
	 */
	public final void savePosition(String videoId, String position)
	{
		HashMap<String, String> map = positionCache;
		if (map.containsKey(videoId)) {
			map.remove(videoId);
		}
		if (map.size() > 5000)
		{
			String key = map.keySet().iterator().next();
			if (key != null)
			{
				map.remove(key);
			}
		}
		map.put(videoId, position);
		CacheStore.save(positionCache);
	}

	/**
	 * Nothing is written unless the key was present. The write always uses positionCache,
	 * whichever map is passed.
	 */
	public final void removePosition(final HashMap<String, String> map, final String videoId) {
		if (map != null && map.containsKey(videoId)) {
			map.remove(videoId);
			CacheStore.save(positionCache);
		}
	}

	/**
	 * A position is kept only if it is past 5000 ms and more than 3000 ms before the end.
	 * Otherwise the entry is removed. With a duration of 60000 ms, 58000 leaves 2000 and is
	 * removed, while 30000 is saved. Any exception is printed and swallowed.
	 */
	static void savePlaybackPositions(final MainActivity activity) {
		try {
			if (activity.hasLocalVideo() && activity.currentPlaylist != null) {
				if (activity.currentVideo != null && activity.videoView != null) {
					String pid = activity.currentPlaylist.getmPlaylistID();
					// Playlist ids shorter than 5 characters fall back to the playlist name as the
					// key.
					if (pid != null && pid.length() >= 5) {
						// we have the playlist id
						activity.savePosition(pid, activity.currentVideo.getVideo_Id() + "," + activity.videoView.getCurrentPosition());
					}
					else {
						// we do not have playlist id
						activity.savePosition(activity.currentPlaylist.getmNamePlayList(), activity.currentVideo.getVideo_Id() + "," + activity.videoView.getCurrentPosition());
					}
					if (activity.currentVideo != null && activity.videoView != null)
					{
						// save the current position of the existing video (that get interrupted)
						if (activity.videoView.getCurrentPosition() > 5000 && (activity.videoView.getDuration() - activity.videoView.getCurrentPosition()) > 3000) { 
							activity.savePosition(activity.currentVideo.getVideo_Id(), String.valueOf(activity.videoView.getCurrentPosition()));
						}
						else {
							activity.removePosition(activity.positionCache, activity.currentVideo.getVideo_Id());
						}
					}
				}
			}
			else {
				if (activity.currentVideo != null && activity.videoView != null)
				{
					// save the current position of the existing video (that get interrupted)
					if (activity.videoView.getCurrentPosition() > 5000 && (activity.videoView.getDuration() - activity.videoView.getCurrentPosition()) > 3000) { 
						activity.savePosition(activity.currentVideo.getVideo_Id(), String.valueOf(activity.videoView.getCurrentPosition()));
					}
					else {
						activity.removePosition(activity.positionCache, activity.currentVideo.getVideo_Id());
					}
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Uses the same 5000/3000 ms rule on a new thread. Non-numeric position or duration strings
	 * throw and are ignored, so the cache is left untouched.
	 */
	public final void savePositionAsync(final String videoId, final String position, final String duration) {
		new Thread(new Runnable() {
			public void run() {
				try {
					long p = Long.parseLong(position);
					long d = Long.parseLong(duration);
					if (p > 5000 && (d - p) > 3000) { 
						savePosition(videoId, position);
					}
					else {
						removePosition(positionCache, videoId);
					}
				}
				catch (Exception ignore) {
				}
			}
		}).start();
	}

	/**
	 * Does nothing until a mediaController exists.
	 */
	final void savePlaybackState() {
		if (mediaController != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					savePlaybackPositions(MainActivity.this);
				}
			}).start();
		}
	}

	static void startBackgroundSave(final MainActivity activity) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				savePlaybackPositions(activity);
			}
		}).start();
	}

	Dialog playlistDialog;
	VideoListAdapter channelListAdapter;

	int lastIndex = -1;
	ListHandler commentFetcher;
	private final class LabelHolder
	{
		public String text;
		public LabelHolder(final String t)
		{
			text = t;
		}
	}


	/**
	 * The dialog is built once, and later calls only show it again.
	 */
	private void showPlaylistDialog()
	{
		if (playlistDialog != null) {
			playlistDialog.show();
		}
		else {
			// timeBuilder and timeFormatter must exist before loadLocalVideos runs below, because
			// formatDuration writes through them.
			timeBuilder = new StringBuilder();
			timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
			playlistDialog = new Dialog(this, R.style.styledialogholo);
			playlistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			playlistDialog.setCanceledOnTouchOutside(true);
			playlistDialog.setCancelable(true);
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View mainView2 = inflater.inflate(R.layout.layout_list_videos_of_playlist, null, false);
			ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			playlistDialog.setContentView(mainView2, lp2);
			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// The dialog height is 80% of the display, e.g. 1920 px gives 1536.
			playlistDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int)(display.getHeight() * 0.8F));
			final ProgressBar loadingBar = (ProgressBar) playlistDialog.findViewById(R.id.progressBar_loading_youtube);
			final ImageButton reloadButton = (ImageButton) playlistDialog.findViewById(R.id.youtube_imageview_reload_video_playlist);
			final TextView noVideoText = (TextView) playlistDialog.findViewById(R.id.text_alert_no_video_found);
			playlistDialog.findViewById(R.id.youtube_reverse_playlist_right).setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			reloadButton.setVisibility(View.VISIBLE);
			playlistDialog.findViewById(R.id.youtube_reverse_playlist_left).setVisibility(View.VISIBLE);
			playlistDialog.findViewById(R.id.youtube_reverse_playlist_left).setOnClickListener(new View.OnClickListener()
			{
				public final void onClick(final View v)
				{
					if (channelListAdapter != null && channelListAdapter.items != null) {
						Collections.reverse(channelListAdapter.items);
						channelListAdapter.notifyDataSetChanged();
					}
				}
			});
			final TextView playlistNameText = (TextView) playlistDialog.findViewById(R.id.textview_playlist_name);
			playlistNameText.setText(this.getString(R.string.txt_menu_text_sdcard));
			ImageButton backButton = (ImageButton) playlistDialog.findViewById(R.id.imagebutton_back);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					playlistDialog.dismiss();
				}
			});

			downloadList = (ListView)playlistDialog.findViewById(R.id.listview_listvideo_playlist);

			final Thread thread = new Thread(new Runnable() {
				public void run() {
					loadingBar.setVisibility(View.VISIBLE);
					reloadButton.setVisibility(View.GONE);
					channelListAdapter = new VideoListAdapter(MainActivity.this, loadLocalVideos(), 3);
					downloadList.setAdapter(channelListAdapter);
					channelListAdapter.notifyDataSetChanged();
					loadingBar.setVisibility(View.GONE);
					reloadButton.setVisibility(View.VISIBLE);
					// An empty result shows the no-video message instead of an empty list.
					if (channelListAdapter.items.size() == 0) {
						noVideoText.setVisibility(View.VISIBLE);
						noVideoText.setText(MainActivity.this.getString(R.string.error_no_video_phone));
					}
					else {
						noVideoText.setVisibility(View.GONE);
					}
				}
			});
			// runs on the calling thread, the views are touched directly
			thread.run();
			reloadButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (channelListAdapter != null) {
						channelListAdapter.clear();
						channelListAdapter.notifyDataSetChanged();
						thread.run();
					}
				}
			});

			downloadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v,
						int position, long arg3) {
					// lastIndex keeps the tapped row for later use.
					lastIndex = position;
					commentFetcher.setAnchor(v);
					commentFetcher.show();
				}
			});

			playlistDialog.show();
		}
	}

	/**
	 * Returns an empty list when the query yields no cursor. A row that throws while being read is
	 * skipped.
	 */
	private ArrayList<VideoData> loadLocalVideos() {
		ArrayList<VideoData> list = new ArrayList<VideoData>();
		Uri imagecursor =  MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

		// Columns are read by index below, so this order must match. DATA goes to the video id,
		// SIZE to the view count, DISPLAY_NAME to the title, and DURATION to the length.
		String[] proj = { MediaStore.Video.Media.DATA,MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};

		Cursor cursor = getContentResolver()
				.query(imagecursor, proj, null, null, null);

		if (cursor != null) {
			cursor.getCount();

			while (cursor.moveToNext()) {
				try {
					VideoData f = new VideoData();
					f.setSDCardVideo(true);

					f.setVideo_Id(cursor.getString(0));
					f.setVideo_viewcount(formatViewCount(cursor.getString(1)));
					f.setTitle(cursor.getString(2));//title
					f.setVideo_length(formatDuration(cursor.getString(3)));//duration
					list.add(f);
				}
				catch (Exception ignored) {
				}
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Converts milliseconds to "H:MM:SS" when there is at least one hour, else "MM:SS". For
	 * example, 3725000 becomes 3725 s: sec 5, min 2, hours 1, giving "1:02:05". 65000 gives
	 * "01:05". Input that cannot be parsed returns "".
	 */
	private String formatDuration(String durationStr) {
		String durationLength = "";
		try {
			final long durationTotal = Long.parseLong(durationStr);
			long duration = durationTotal / 1000;
			final long sec = duration % 60;
			final long min = ((duration - sec)/ 60) % 60;
			final long hours = (duration - sec - min*60) / 3600;
			// The Formatter appends to timeBuilder, so without this reset each result would carry
			// every earlier one.
			timeBuilder.setLength(0);
			durationLength = hours > 0 ? 
					timeFormatter.format("%d:%02d:%02d", hours,min,  sec).toString() : 
						timeFormatter.format("%02d:%02d", min,  sec).toString();
		}
		catch (Exception ignore) {

		}
		return durationLength;
	}
	/**
	 * Treats the value as bytes and shows the AppUtils.toMegabytes result with two decimals, using
	 * the default locale's separator. Returns "" when parsing fails.
	 */
	private static String formatViewCount(String viewCount) {
		String viewCountStr = "";
		try {
			viewCountStr = String.format("%.2f", AppUtils.toMegabytes(Long.parseLong(viewCount)));
		} catch (Exception e) {
		}
		return viewCountStr;
	}

	public final void playVideo2(final VideoData ytbVideo, final boolean repeat) {
		if (ytbVideo != null) {
			tabIndicator.a(4);
			// currentVideo is set in onPostExecute, so it changes on the UI thread.
			new AsyncTask<Void, Void, VideoData>()
			{
				@Override
				protected final VideoData doInBackground(final Void... nothing) {
					return ytbVideo;
				}
				@Override
				protected final void onPostExecute(VideoData item)
				{
					MainActivity.this.currentVideo = item;
				}
			}.execute();
		}
	}

	/**
	 * Strings come from the static instance, but the dialog is built on the given activity. The
	 * network message is used only when checkNetwork is set and no network is available. The
	 * dialog cannot be cancelled, so only OK closes it. Failures are logged.
	 */
	static void showErrorDialog(final MainActivity activity, final boolean checkNetwork) {
		try {
			String unknownError = instance.getString(R.string.VideoView_error_text_unknown);
			String message = checkNetwork && !AppUtils.isNetworkAvailable(instance)
					? instance.getString(R.string.error_msg_network) : unknownError;
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(errorTitle);
			builder.setCancelable(false);
			builder.setMessage(message);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		catch (Exception ex) {
			Log.e(activity.getClass().getSimpleName(), "Problem showing error dialog.", ex);
		}
	}

	/**
	 * Compares the Base64 of the SHA digest of the first signing certificate against config value
	 * "ab". The package is the one named by config value "b". Base64.DEFAULT ends with a newline,
	 * which is why both sides are trimmed. No signatures, or any exception, gives false.
	 */
	private boolean checkAppSignature() {
		boolean flag = false;
		try {
			String fileName = AppUtils.getConfigValue(this, "b").trim();
			PackageInfo packageinfo = getPackageManager().getPackageInfo(fileName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageinfo.signatures;
			if (signatures.length != 0) {
				Signature signature = signatures[0];
				MessageDigest messagedigest = MessageDigest.getInstance("SHA");
				messagedigest.update(signature.toByteArray());
				String signature2 = Base64.encodeToString(messagedigest.digest(), Base64.DEFAULT).trim();
				String tmp = AppUtils.getConfigValue(this, "ab").trim();
				flag = tmp.equals(signature2);
			}
		}
		catch (Exception ignore) {

		}
		return flag;
	}

}
