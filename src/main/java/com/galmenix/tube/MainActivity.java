package com.galmenix.tube;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ads.AdLoader;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.plus.PlusClient;
import com.lib.menu.MenuDrawer;
import com.lib.pager.TabPageIndicator;
import com.lib.util.ActivityResultHandler;
import com.lib.util.DetectTask;
import com.lib2.lib2.MultipleOrientationSlidingDrawer;
import com.librarywindow.popout.CheckWin;
import com.makeramen.segmented.SegmentedRadioGroup;
import com.galmenix.adapter.MediaSource;
import com.galmenix.adapter.MenuAdapter;
import com.galmenix.adapter.OverlayManager;
import com.galmenix.adapter.PlaylistAdapter;
import com.galmenix.adapter.VideoListAdapter;
import com.galmenix.app.AppInitializer;
import com.galmenix.cache.CacheStore;
import com.galmenix.engine.QualityManager;
import com.galmenix.enginepopout.WidgetsWindow;
import com.galmenix.panel.ListHandler;
import com.galmenix.panel.PanelController;
import com.galmenix.service.HomeWatcher;
import com.galmenix.service.VideoRepository;
import com.galmenix.uicontroller.UiController;
import com.galmenix.video.R;
import com.galmenix.widget.MediaController;
import com.galmenix.widget.VerticalSeekBar;
import com.galmenix.widget.VideoView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;
import com.sweettube.data.FavoriteListSerializable;
import com.sweettube.data.HistoryListSerializable;
import com.sweettube.data.ManageForPlaylists;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;

public class MainActivity extends FragmentActivity
		implements
		View.OnClickListener,
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		PlusClient.OnAccessRevokedListener{

	public static String pendingQuery;
	public static MainActivity instance;
	/**
	 * Entries line up by index with tabIcons, so the two arrays must keep the same order and
	 * length.
	 */
	private static String[] tabTitles = new String[] { "Search", "Favorite",
			"History" , "Playlist", "Playing"};
	private static final int[] tabIcons = {
			R.drawable.perm_group_search,
			R.drawable.perm_group_favorite,
			R.drawable.perm_group_history,
			R.drawable.perm_group_playlist,
			R.drawable.perm_group_playing
		};
	private static final String[] searchOrders = {"date", "rating", "relevance", "title", "videoCount", "viewCount"};
	private static final String[] searchTypes = {"video", "playlist", "channel"};
	public static String initMessage = "Initializing";
	public static String bandwidthMessage = "Detecting Bandwidth";
	public static String latestVideoMessage = "Determining Latest Video in YouTube Playlist";
	public static String connectingMessage = "Connecting Server...";
	public static String bufferingLowMessage = "Buffering Low-Quality Video";
	public static String bufferingMediumMessage = "Buffering Medium-Quality Video";	
	public static String bufferingGoodMessage = "Buffering Good-Quality Video";
	public static String bufferingHighMessage = "Buffering High-Quality Video"; 
	
	public static String errorTitle = "Communications Error";
	public static String errorBody = "An error occurred during the retrieval of the video.  This could be due to network issues or YouTube protocols.  Please try again later.";
	public static String windowModeTip = "WINDOW mode: when watching movie you can do another task!";
	public static String homeKeyTip = "Press HOMEKEY: to compose SMS, phone call, play game...-> your Video still playing!";
	public static String multiWindowTip = "At the same time you can view 2,3,10... movies with WINDOW mode. Let's select another video!";
	public static String deleteFromHistoryMessage = "This Video DELETE FROM Your History";
	public static String deleteFromFavoriteMessage = "This Video DELETE FROM Your Favorite";
	public static String addToFavoriteMessage = "This Video Add To Your Favorite";
	public static String facebookShareMessage = "Share This Video on Your Facebook Wall. Facebook loading...";
	
	public static String playOnApp = "Play on App";
	public static String playOnWindow = "Play on Window";
	public static String addToFavoriteLabel = "Add to Favorite";
	public static String addToPlaylistLabel = "Add to Playlist";
	public static String shareFacebookTitle = "Share on Facebook";
	public static String shareGplusTitle = "Share on G+";
	public static String deleteLabel = "Delete";
	public static String backToAppTitle = "Back to MusicPlay";
	public static String copyToClipboardLabel = "Copy to clipboard";
	public static String shareEmailLabel = "Share Email";

	View historyPanel;
	ImageButton deleteFavoriteButton;
	ImageButton editFavoriteButton;
	CheckBox autoPlayCheck;
	VideoListAdapter historyAdapter;
	View favoriteTabLayout;
	ImageButton searchButton;
	ImageButton centerToolbarButton;
	CheckBox checkBox;

	EditText searchInput;
	ImageButton closeSearchButton;
	Spinner filterSpinner;
	ProgressBar loadingBar;
	ProgressBar bufferBar;
	Button actionButton;
	SegmentedRadioGroup modeGroup;
	ImageButton adToggleButton;
	ListView playlistList;
	PlaylistAdapter playlistAdapter;
	public ManageForPlaylists playlistManager;

	VideoData currentVideo;
	VideoData selectedVideo;

	QualityManager currentStream;

	View controlsPanel;
	ImageButton forwardButton;
	ImageButton expandButton;
	ImageButton playPauseButton;
	ImageButton fastForwardButton;
	ImageButton favoriteButton;
	ImageButton facebookShareButton;
	ImageButton floatingButton;
	ImageButton moreButton;
	ImageButton repeatButton;
	ImageButton shuffleButton;
	ImageButton adToggleButton2;
	ImageButton favoriteReorderButton;
	ImageButton previousButton;
	ImageButton nextButton;
	ImageButton rewindButton;
	ListView mediaList;

	MediaSource playlistAdapter2; 
	ProgressBar loadingBar2; 
	ImageView alphaAnimImage;
	ImageView avatarView; 
	public MultipleOrientationSlidingDrawer slidingDrawer; 
	ImageButton drawerToggleButton;
	ListView playlistList2; 
	VideoListAdapter historyAdapter2; 
	Dialog optionsDialog;
	MenuAdapter menuAdapter; 
	protected ProgressBar bufferingBar; 
	protected TextView statusText; 
	public VideoView videoView; 
	protected PlayTask loadTask; 	  
	TextView signedInText; 
	TextView durationText; 
	TextView revokeAccessGplusText;
	TextView authorText; 
	ProgressBar loadingBar3; 
	Dialog loginDialog; 
	SignInButton googleSignInButton; 

	SeekBar seekBar;
	
	VerticalSeekBar seekBar2; 

	TextView volumeText;

	AudioManager audioManager; 

	TextView qualityLabel; 

	PanelController dropDownMenu; 
	VideoListAdapter searchAdapter; 
	ListView defaultList; 
	ListView historyList; 
	ListView searchList; 
	ListView favoriteList; 
	ListView historyList2; 

	TabFragment drawerHelper; 
	DetectTask detectTask; 
	SuggestionTask backgroundTask; 
	ListView suggestionList; 
	MenuDrawer menuDrawer; 
	MenuDrawer menuDrawer2;
	private int activeViewId; 
	HomeWatcher homeWatcher; 

	private long lastBackPressTime;

	private PlusClient plusClient;
	private ConnectionResult connectionResult;

	ListHandler downloadsAdapter; 
	ListHandler favoriteItemActions; 
	ListHandler favoriteQuickActionBar; 
	ListHandler channelAdapter; 
	AdLoader adLoader; 
	FavoriteListSerializable favorites;
	HistoryListSerializable historyData;

	public ActivityResultHandler dataSource;
	public UiController uiController;

	String pendingTitle; 
	String pendingDescription; 
	String pendingDescription2; 

	Dialog playlistDialog; 
	ListView downloadList; 
	VideoListAdapter channelListAdapter; 
	StringBuilder timeBuilder; 
	Formatter timeFormatter; 
	ListHandler commentAdapter; 

	public ViewPager viewPager; 
	FragmentPagerAdapter pagerAdapter; 

	MediaController mediaController;

	public TabPageIndicator tabIndicator; 

	VideoRepository connectionClient;
	ListView videoList;
	ProgressBar searchProgress;
	Button loadMoreButton;
	TextView emptyText;
	public BannerStandard bannerAd;
	VideoListAdapter videoAdapter;

	public int mode = 0;
	public int autoCacheSetting = 1;
	public int playNextOnErrorSetting = 1;
	public int autoShowGuideFlag = 1;
	public int repeatSetting = 1;
	public boolean autoPlay = true; 
	public boolean isPlaying = false; 
	public boolean isPlayingWindow = false; 
	boolean firstLaunch = true; 

	/**
	 * Each Facebook session state change is routed to onSessionStateChange, which acts only once
	 * the session has opened.
	 */
	private Session.StatusCallback sessionCallback = new Session.StatusCallback() {
		@Override
		public final void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(MainActivity.this, state);
		}
	};

	public boolean showControls = true;
	int retryCount = 0;
	int currentTab = 0;

	// Closes the popup windows and exits when the sleep timer fires.
	private final BroadcastReceiver sleepReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The action string is compared without regard to case, so any casing of the sleep
			// action triggers the shutdown.
			if (intent.getAction().equalsIgnoreCase("com.galmenix.tube.SleepIntent")) {
				// The popup windows are closed before finishing, so no WidgetsWindow stays on
				// screen once this activity is gone.
				CheckWin.closeAll(MainActivity.this, WidgetsWindow.class);
				MainActivity.this.finish();
			}
		}
	};

	boolean isSearching = false;
	/**
	 * The index fields start at -1, which is not a position in any list.
	 */
	int selectedIndex = -1;
	ArrayList<VideoData> videoResults = null;
	boolean hasMore = true;
	public int currentPage = 0;
	String nextPageToken = "";
	public boolean tabIndicatorHidden = false; 
	public boolean playingFromPlaylist = false; 

	public int playlistIndex = -1; 

	public int pendingPosition = -1;

	public PlaylistObject currentPlaylist = null;
	public boolean playlistMode = false;
	protected String currentUrl = null; 

	RelativeLayout controlLayout = null; 	
	
	View landscapeControls = null; 

	View bottomPanel = null;
	
	View adOverlayView = null; 

	int lastVolume = -1; 

	/**
	 * Message 3 updates the layout and message 4 restores it. Any other code is ignored.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
				case 3:
					MainActivity.this.updateLayout();
					break;
				case 4:
					MainActivity.this.restoreLayout();
					break;
				default:
					break;
			}
		}
	};

	public int videoWidth = 0;
	public int videoHeight = 0;
	public boolean fullScreen = false;
	boolean suggestionsLoaded = false;
	boolean suggestionsLoading = false;
	
	OverlayManager overlayManager = null; 

	HashMap<String, ArrayList<String>> suggestionCache = new HashMap<>();
	private String charsetName = "ISO-8859-1";

	/**
	 * CacheStore.load may give null; an empty map is put in its place so later lookups need no
	 * null check.
	 */
	Runnable loadCacheRunnable = new Runnable() {
		@Override
		public final void run() {
			MainActivity.this.suggestionCache = CacheStore.load();
			if (MainActivity.this.suggestionCache == null) {
				MainActivity.this.suggestionCache = new HashMap<>();
			}
		}
	};

	/**
	 * Sets the run counter back to 0 and empties the cache store in one step.
	 */
	Runnable resetCacheRunnable = new Runnable() {
		@Override
		public final void run() {
			MainActivity.this.saveRunCount(0);
			CacheStore.clear();
		}
	};

	public int adCounter = 0;
	int clickCount = 0;
	int downloadsIndex = -1;
	int favoriteActionIndex = -1;
	int quickActionIndex = -1;
	public boolean autoPlayNext = true;
	int channelIndex = -1;

	/**
	 * Message 112 refreshes the video lists and message 123 refreshes the playlists. Other codes
	 * are ignored.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
				case 112:
					MainActivity.this.refreshLists();
					break;
				case 123:
					MainActivity.this.refreshPlaylists();
					break;
				default:
					break;
			}
		}
	};

	private boolean signInClicked = false;
	private boolean intentInProgress = false;

	// Message 1 hides the controls, message 2 shows them for three seconds.
	private Handler controlsHandler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
				case 1:
					MainActivity.hideControls(MainActivity.this);
					break;
				case 2:
					MainActivity.this.showControls(3000);
					break;
				default:
					break;
			}
		}
	};

	boolean accountSelected = false;

	private String accountName = "";

	boolean isResumed = false;

	/**
	 * Message 145 plays the next video, 146 the previous one, and 148 updates the playback state.
	 * Senders must use these exact codes.
	 */
	private Handler playbackHandler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
				case 145:
					MainActivity.this.playNextVideo();
					break;
				case 146:
					MainActivity.this.playPreviousVideo();
					break;
				case 148:
					MainActivity.this.updatePlaybackState();
					break;
				default:
					break;
			}
		}
	};

	public HashMap<String, String> headers = new HashMap<>();
	int lastPosition = -1;
	int touchX = 0;
	int touchY = 0;
	/**
	 * The ad object is built during field initialisation, before onCreate has run.
	 */
	private StartAppAd startAppAd = new StartAppAd( this );

	/**
	 * Static helper that clears firstLaunch on the given activity.
	 */
	static void clearFirstLaunch(MainActivity activity) {
		activity.firstLaunch = false;        
	}

	public static boolean isFacebookSessionOpen()
	{
		Session session = Session.getActiveSession();
		if(session != null && session.isOpened())
			return true;

		return false;
	}

	/**
	 * With no open session this only starts a login; sharing resumes from sessionCallback once the
	 * session opens.
	 */
	public final void shareOnFacebook(boolean onlyShareLink)
	{
		if(isFacebookSessionOpen())
		{
				Bundle params = new Bundle();
				params.putString("name", getString(R.string.app_name));
				// A link-only post is sent when asked for, when nothing is selected, or when the
				// selected video is on the SD card and so has no YouTube id to link to.
				if(onlyShareLink || selectedVideo == null || selectedVideo.isSDCardVideo())
					params.putString("link", "http://download.example/app");
				else
				{
					params.putString("description", selectedVideo.getTitle() + "\n<b>MusicPlayTube</b> view video on YouTube. Download at Play Store: <b>http://download.example/app</b>"); 
					params.putString("link", "http://www.youtube.com/watch?v=" + selectedVideo.getVideo_Id()); 
				}
				WebDialog webDialog = new WebDialog.FeedDialogBuilder(MainActivity.this,
						Session.getActiveSession(),
						params).build();

				webDialog.show();
		}
		else
		{
			// The true flag lets the login UI appear; the result arrives through onActivityResult,
			// which passes it on to the active session.
			Session.openActiveSession(this, true, sessionCallback);
		}
	}

	/**
	 * This runs only for opened states. Since shareOnFacebook then finds the session open, it
	 * shows the dialog instead of starting another login, so the two calls cannot loop.
	 */
	static void onSessionStateChange(MainActivity activity, SessionState state) {
		if (state.isOpened()) {
			activity.shareOnFacebook(false);
		}
	}

	/**
	 * Clears the stored Facebook token even when no session is active in memory. Any failure is
	 * caught and only reported through AppInitializer.showError.
	 */
	public final void logoutFacebook()
	{
		try
		{
			Session session = Session.getActiveSession();
			if(session == null)
				session = Session.openActiveSession(this, false, null);

			if(session != null)
				session.closeAndClearTokenInformation();

			// This runs whether or not a session was found, so isFacebookSessionOpen returns false
			// afterwards.
			Session.setActiveSession(null);
		}
		catch (Exception e) {
			e.printStackTrace();
			AppInitializer.showError();
		}
	}

	/**
	 * Every result goes to the Facebook session and then to dataSource, whatever the request code.
	 * The G+ handling below comes last.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		if (Session.getActiveSession() != null)
		{
			Session.getActiveSession().onActivityResult(this, requestCode, responseCode, intent); 
		}
		dataSource.handleActivityResult(requestCode, responseCode, intent);
		// Request codes 150 and 151 are handled the same way. The client reconnects only after
		// success and only if no connection is already up or in progress, which avoids a double
		// connect.
		if ((requestCode == 150 || requestCode == 151))
		{
			if (responseCode == RESULT_OK && !plusClient.isConnected() && !plusClient.isConnecting())
			{
				plusClient.connect(); 	 
			}
		}
		else if(requestCode == 152)
		{ 
			// For request 152, any result other than RESULT_OK, including a cancel, shows the
			// error.
			if(responseCode != RESULT_OK)
				AppInitializer.showError();
		}	 
	}

	/**
	 * commit writes synchronously, so getRunCount sees the value as soon as this returns. The key
	 * must stay the same as the one in getRunCount.
	 */
	public final void saveRunCount(int countApp)
	{
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("COUNTRUN_TUBENOW", countApp);
		editor.commit();		
	}

	/**
	 * Returns 0 when no count has been saved yet.
	 */
	private int getRunCount()
	{
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		int run = preferences.getInt("COUNTRUN_TUBENOW", 0);
		return run;
	}
}
