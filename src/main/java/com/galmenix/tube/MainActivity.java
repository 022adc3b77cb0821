/*
 * Runs a single screen for finding and playing videos. It is built on a five-page pager (search,
 * favorite, history, playlist, playing), and each page's fragment calls back into an initControl
 * method that binds its views into fields the rest of the code shares. Searches run through
 * SearchTask, with PageTokenHolder.pageToken carrying the paging, and typed text goes through
 * SuggestionTask, which has an in-memory cache. playVideo turns a video id into a MediaEntry,
 * PlayTask resolves it to streams or a cached file, and onVideoCompleted picks what plays next
 * from the local playlist's repeat and shuffle options. Lists persist through CacheStore or
 * VideoRepository, chosen by AppConfig.useDatabase.
 */
package com.galmenix.tube;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.ads.AdManager;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.galmenix.adapter.MediaSource;
import com.galmenix.adapter.MenuAdapter;
import com.galmenix.adapter.PlaylistAdapter;
import com.galmenix.adapter.PlaylistPickerAdapter;
import com.galmenix.adapter.SuggestionAdapter;
import com.galmenix.adapter.VideoListAdapter;
import com.galmenix.advancedwidget.CommonDialogs;
import com.galmenix.cache.CacheStore;
import com.galmenix.config.AppConfig;
import com.galmenix.data.VideoRepository;
import com.galmenix.engine.MediaEntry;
import com.galmenix.engine.PlayerConfig;
import com.galmenix.engine.QualityManager;
import com.galmenix.engine.PlaylistEntry;
import com.galmenix.engine.VideoEntry;
import com.galmenix.engine.FileEntry;
import com.galmenix.engine.StreamEntry;
import com.galmenix.enginepopout.MediaController;
import com.galmenix.enginepopout.VideoView;
import com.galmenix.enginepopout.WidgetsWindow;
import com.galmenix.model.VideoQueue;
import com.galmenix.playback.PlaybackHelper;
import com.galmenix.quickaction.ListHandler;
import com.galmenix.quickaction.QuickAction;
import com.galmenix.search.PageTokenHolder;
import com.galmenix.search.VideoSearch;
import com.galmenix.service.HomeWatcher;
import com.galmenix.storage.SuggestionStore;
import com.galmenix.ui.PanelController;
import com.galmenix.uicontroller.UiController;
import com.galmenix.util.AppInitializer;
import com.galmenix.util.AppSetup;
import com.galmenix.util.AppStrings;
import com.galmenix.util.AppUtils;
import com.galmenix.util.NetworkUtils;
import com.galmenix.util.SortLabels;
import com.galmenix.video.R;
import com.galmenix.widget.VerticalSeekBar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusShare;
import com.lib.account.TaskState;
import com.lib.loader.CacheTask;
import com.lib.menu.MenuDrawer;
import com.lib.menu.Position;
import com.lib.pager.TabIconAdapter;
import com.lib.pager.TabPageIndicator;
import com.lib.state.SessionState;
import com.lib2.lib2.MultipleOrientationSlidingDrawer;
import com.librarywindow.popout.CheckWin;
import com.makeramen.segmented.SegmentedRadioGroup;
import com.prefs.FlagStore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;
import com.stats.tracker.StatsTracker;
import com.sweettube.data.FavoriteListSerializable;
import com.sweettube.data.HistoryListSerializable;
import com.sweettube.data.ManageForPlaylists;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;
import com.videocache.task.CacheVideoTask;
import com.videocache.task.VerifyCacheTask;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for every left-drawer item and receives the Google+ client's
 * connection, failure and revoke callbacks. Most state lives in package-level fields that the tab
 * init methods fill and the handlers, tasks and dialogs read.
 */
public class MainActivity extends FragmentActivity
		implements
		View.OnClickListener,
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		PlusClient.OnAccessRevokedListener{

	public static String pendingQuery;

	/**
	 * Set to the running activity in onCreate. PlayTask, the player error listener and
	 * showErrorDialog read strings through it, and the playlist loader passes it to CacheStore.
	 */
	public static MainActivity instance = null;
	/**
	 * These English defaults are replaced in onCreate with localized strings. The pager's page
	 * count is this array's length, so its five entries must stay in step with tabIcons and with
	 * the position switch in TabPagerAdapter.getItem.
	 */
	private static String[] tabTitles = new String[] { "Search",
			"Favorite", "History", "Playlist", "Playing" };
	/**
	 * TabPagerAdapter.getIcon indexes this array by page position without a bounds check, so it
	 * needs at least as many entries as tabTitles.
	 */
	private static final int[] tabIcons = {
			R.drawable.perm_group_search,
			R.drawable.perm_group_favorite,
			R.drawable.perm_group_history,
			R.drawable.perm_group_playlist,
			R.drawable.perm_group_playing
		};

	/**
	 * Sort-order values passed to the search. initControlTabSearch adds the spinner labels in the
	 * same order, so a spinner position indexes this array directly. Position 2, relevance, is the
	 * spinner's default.
	 */
	private static final String[] searchOrders = { "date", "rating", "relevance", "title", "videoCount", "viewCount" };

	/**
	 * Indexed by searchTypeIndex: 0 video, 1 playlist, 2 channel, matching the three segmented
	 * buttons in initControlTabSearch.
	 */
	private static final String[] searchTypes = { "video", "playlist", "channel" };
    /**
     * Status texts shown while a video loads. onCreate replaces each default with a localized
     * string. readIntentMessages may then override the init, detect, playlist, token, low-band and
     * high-band texts from launch extras, but not the medium and good ones.
     */
    public static String initMessage = "Initializing";
    public static String bandwidthMessage = "Detecting Bandwidth";
    public static String latestVideoMessage = "Determining Latest Video in YouTube Playlist";
    public static String connectingMessage = "Connecting Server...";
    public static String bufferingLowMessage = "Buffering Low-Quality Video";
	public static String bufferingMediumMessage = "Buffering Medium-Quality Video";	
	public static String bufferingGoodMessage = "Buffering Good-Quality Video";
    public static String bufferingHighMessage = "Buffering High-Quality Video"; 
	
	/**
	 * Used as the title of the alert in showErrorDialog. Like errorBody, it can be replaced by a
	 * launch extra in readIntentMessages.
	 */
	public static String errorTitle = "Communications Error";
    public static String errorBody = "An error occurred during the retrieval of the video.  This could be due to network issues or YouTube protocols.  Please try again later.";
	/**
	 * Guide and confirmation texts. onCreate reloads each one from string resources, so the
	 * English values are only seen if a string is read before onCreate runs.
	 */
	public static String windowModeTip = "WINDOW mode: when watching movie you can do another task!";
	public static String homeKeyTip = "Press HOMEKEY: to compose SMS, phone call, play game...-> your Video still playing!";
	public static String multiWindowTip = "At the same time you can view 2,3,10... movies with WINDOW mode. Let's select another video!";
	public static String deleteFromHistoryMessage = "This Video DELETE FROM Your History";
	public static String deleteFromFavoriteMessage = "This Video DELETE FROM Your Favorite";
	public static String addToFavoriteMessage = "This Video Add To Your Favorite";
	public static String facebookShareMessage = "Share This Video on Your Facebook Wall. Facebook loading...";

	/**
	 * Labels for the quick-action menus. onCreate fills them from resources before building the
	 * menus, which is why those menus show localized text. copyToClipboardLabel and
	 * shareEmailLabel are not reloaded there.
	 */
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

    // History list
    View historyPanel;
	ImageButton deleteFavoriteButton;
    CheckBox autoPlayCheck;
    VideoListAdapter historyAdapter;

    // Favorite list
    View favoriteTabLayout;
    ImageButton searchButton;
    ImageButton centerToolbarButton;

    CheckBox checkBox;
    EditText searchInput;
    ImageButton closeSearchButton;
    Spinner filterSpinner;
	ProgressBar suggestionLoadingBar;
	ProgressBar searchLoadingBar;

    Button loadMoreResultsButton;
	SegmentedRadioGroup searchTypeGroup;
	ImageButton addPlaylistButton;

	ListView playlistList;
	PlaylistAdapter playlistAdapter;

	/**
	 * Set on the background thread in initControlPlaylistTab. It stays null until that load ends,
	 * and the playlist dialogs, the playlist list's click listener and savePlaylists read it
	 * directly.
	 */
	public ManageForPlaylists playlistManager;
    /**
     * The video the player page is working on. playVideo and playDeviceVideo set it, the floating
     * button clears it when playback moves to a popup window, and PlayTask reads its id to find
     * the cache file. It is saved and restored with the instance state.
     */
    VideoData currentVideo;
    /**
     * The video that shareOnFacebook describes. It is set only by setCurrentVideo; while it is
     * null or a device file, only the app link is shared.
     */
    VideoData selectedVideo;

	/**
	 * The result of the last PlayTask. It is either a local-copy marker for a cached file or the
	 * stream options that showQualityMenu lists.
	 */
	QualityManager currentStream;
    View verticalVolumePanel;
	ImageButton stepBackButton;
    ImageButton soundButton;
    ImageButton playPauseButton;
	ImageButton fastForwardButton;
    ImageButton favoriteButton;
	ImageButton facebookShareButton;
	ImageButton floatingButton;
    ImageButton moreButton;
	ImageButton adToggleButton2;
	ImageButton favoriteReorderButton;
	ImageButton previousButton;
	ImageButton nextButton;
	ImageButton rewindButton;
	ListView mediaList;

	MediaSource playlistAdapter2;


	ProgressBar playlistLoadingBar; 
	ImageView alphaAnimImage;

	ImageView slidingHelpIcon;
    /**
     * The playlist page's sliding drawer. The menu and back keys open and close it, and its open
     * state also marks two one-time hints in FlagStore.
     */
    public MultipleOrientationSlidingDrawer slidingDrawer; 
	ImageButton deviceVideosButton;

	ListView playlistVideosList; 
	VideoListAdapter playlistVideosAdapter;
	
	/**
	 * The dialog that shows one playlist's videos. Each call to showPlaylistVideosDialog replaces
	 * it with a new dialog.
	 */
	Dialog optionsDialog;
	MenuAdapter menuAdapter; 
	protected ProgressBar bufferingBar;
    protected TextView statusText;
    // Video player
    public VideoView videoView;
    /**
     * The PlayTask in flight. playVideo cancels a running one before starting the next, and
     * onDestroy cancels it and sets it to null.
     */
    protected PlayTask loadTask; 	  
	TextView signedInText; 
	TextView gplusLogoutText; 
	TextView revokeAccessGplusText;
	TextView authorText; 
	ProgressBar gplusLoadingBar; 
	Dialog loginDialog;
	//google plus
	SignInButton googleSignInButton;
    SeekBar volumeSeekBar;
	
	VerticalSeekBar verticalVolumeSeekBar; 

	TextView volumeText;

	AudioManager audioManager;

	/** Quality label */
	TextView qualityLabel;
    PanelController dropDownMenu;
    VideoListAdapter searchAdapter;

    // Default list
    ListView searchResultList;
    ListView historyList;

    // Search list & box
    ListView searchList; 
	ListView favoriteList; 
	ListView historyList2;
    SearchTask pendingSearchTask;

	/**
	 * The CacheTask that SearchTask starts after each page of results. A new search, a sort change
	 * or a new page cancels the running one first, and onDestroy cancels it too.
	 */
	CacheTask detectTask;
    SuggestionTask backgroundTask;

    // Suggestion list
    ListView suggestionList;

    MenuDrawer menuDrawer;
    MenuDrawer menuDrawer2;
    /**
     * The id of the drawer item clicked last. It is saved under com.sweettube.tubenow.activeViewId
     * and restored in onCreate.
     */
    private int activeViewId; 
	HomeWatcher homeWatcher;

    /**
     * The event time of the last back press that showed the exit toast. A second press whose down
     * time is within 2000 ms of it finishes the activity.
     */
    private long lastBackPressTime;
	/** Client used to interact with Google APIs. */
	private PlusClient plusClient;
    /**
     * The last failed connection result from the Google+ client. startSignIn resolves it, and
     * updateSignInUi uses whether it is set to choose between the loading state and the
     * not-logged-in state.
     */
    private ConnectionResult connectionResult;

	ListHandler favoriteItemActions; 
	AdManager adLoader; 
	HistoryListSerializable historyData;
	public SessionState dataSource;
    public UiController uiController;

    /**
     * These three hold the arguments of the last sharePlus call, so that onConnected can repeat
     * the share once sign-in completes.
     */
    String pendingShareUrl;
    String pendingShareDeepLink;
    String pendingShareDescription; 

	Dialog deviceVideosDialog; 
	ListView deviceVideosList; 
	VideoListAdapter deviceVideosAdapter; 
	/**
	 * Shared buffer and formatter for formatDuration. Both are created when the device-videos
	 * dialog is first built, before its loader formats any duration.
	 */
	StringBuilder timeBuilder; 
	Formatter timeFormatter;

	
	/**
	 * Menus for playlist videos and for device videos. Both are built in initControlPlaylistTab,
	 * each with its own listener classes.
	 */
	ListHandler playlistVideoActions, deviceVideoActions;

    // Pager
    public ViewPager viewPager;

    // Pager adapter
    FragmentPagerAdapter pagerAdapter;
    MediaController mediaController;
    public TabPageIndicator tabIndicator;


	/**
	 * Search results restored from the saved state. applyPendingResults shows them once the search
	 * page exists and then sets this field to null, so they are shown only once.
	 */
	ArrayList<VideoData> videoList = null;
	ProgressBar searchProgress;
	Button loadMoreButton;
	TextView emptyText;

    public BannerStandard bannerAd;
    VideoListAdapter videoAdapter;

    // Tab indicator

	public int autoCacheSetting = 1;
	/**
	 * This and autoShowGuideFlag below, like autoCacheSetting, are stored as 1 or 0. onCreate
	 * reads each one, and its checkbox in the settings dialog writes it back.
	 */
	public int playNextOnErrorSetting = 1;
    public int autoShowGuideFlag = 1;
	public int repeatSetting = 1;
    /**
     * Holds the "autoloadmoresearch" setting. While it is true, scrolling to the last row of
     * SearchTask's results loads the next page.
     */
    public boolean autoPlay = true;
    /**
     * One of the three conditions in hasLocalVideo; when true, the player treats what it plays as
     * a local playlist.
     */
    public boolean isPlayingWindow = false; 
	/**
	 * Lets PlayTask show the play-next-on-error toast once. onCreate sets it to true, and
	 * clearFirstLaunch turns it off after the first toast.
	 */
	boolean firstLaunch = true; 

	/**
	 * Facebook session callback passed when shareOnFacebook has to open a session. It forwards
	 * every state change to onSessionStateChange.
	 */
	private Session.StatusCallback sessionCallback = new Session.StatusCallback() {
		@Override
		public final void call(Session session, com.facebook.SessionState state, Exception exception) {
			onSessionStateChange(MainActivity.this, state);
		}
	};

	public boolean showControls = true;
	/**
	 * Counts consecutive skip-aheads after playback errors in a local playlist. PlayTask caps it
	 * at 5 and resets it on a successful start or when it gives up.
	 */
	int retryCount = 0;
	int currentTab = 0;

	// Closes the popup windows and exits when the sleep timer fires.
	private final BroadcastReceiver sleepReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The registration in onCreate filters on this same action, so this comparison is what
			// separates the sleep action from anything else that might arrive.
			if (intent.getAction().equalsIgnoreCase("com.galmenix.tube.SleepIntent")) {
				// All popup windows of type WidgetsWindow are closed before the activity finishes,
				// so playback does not continue in them once the sleep timer fires.
				CheckWin.closeAll(MainActivity.this, WidgetsWindow.class);
				MainActivity.this.finish();
			}
		}
	};

	boolean isSearching = false;
	int selectedIndex = -1;
	ArrayList<VideoData> videoResults = null;
	boolean hasMore = true;
	public int currentPage = 0;
	String nextPageToken = "";
    /**
     * Holds the "tubenowsettingindicator" setting. While it is true, every place in this class
     * that makes the tab strip visible sets it to gone instead.
     */
    public boolean tabIndicatorHidden = false;

    //Play video from sdcard
    public boolean playingFromPlaylist = false;
    /**
     * Saved and restored with the instance state. Any value of 0 or more makes hasLocalVideo true;
     * at the default of -1 this condition is false.
     */
    public int playlistIndex = -1; 

	/**
	 * The position of the playlist last opened from the playlist page, whether by tapping its row
	 * or through the adapter's open callback.
	 */
	public int pendingPosition = -1;
    //Playlist def
    public PlaylistObject currentPlaylist = null;
	public boolean playlistMode = false;
	/**
	 * The path of the current video's cache file. PlayTask sets it on its background thread, then
	 * plays the file or hands it to the verify or cache tasks.
	 */
	protected String currentUrl = null;

    /**
     * The playing page's main layout. PlayTask adds the MediaController to it, and in landscape
     * the controller is anchored on it.
     */
    RelativeLayout controlLayout = null; 	
	
	View landscapeControls = null;
    /**
     * The volume panel (layout_volume_control). The windowed layout puts the controller above it,
     * and the full-screen layout moves the panel to the top.
     */
    View bottomPanel = null;

    /**
     * An overlay on the playing page. It is hidden while that page shows a playing video and made
     * visible again on the other pages and when a new video starts loading.
     */
    View adOverlayView = null;
	/**
	 * updateVolumeUi sets this to the stream's maximum volume. The mute button restores a third of
	 * it when unmuting from zero; for example, a maximum of 15 gives volume 5.
	 */
	int lastVolume = -1; 

	/**
	 * Message 3 refreshes the menu state and message 4 shows the resume hint. Any other code is ignored.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
				case 3:
					MainActivity.this.refreshMenuState();
					break;
				case 4:
					MainActivity.this.showResumeHint();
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



	/**
	 * The charset used both to URL-encode the suggestion query and to decode the response body.
	 */
	private String charsetName = "ISO-8859-1";

	/**
	 * Loads the cached suggestions into cachedResults and falls back to an empty map when nothing
	 * is stored. It does the same work as loadCacheTask.
	 */
	Runnable loadCacheRunnable = new Runnable() {
		@Override
		public final void run() {
			MainActivity.this.cachedResults = CacheStore.load();
			if (MainActivity.this.cachedResults == null) {
				MainActivity.this.cachedResults = new HashMap<>();
			}
		}
	};

	/**
	 * Resets the run counter to 0 and clears CacheStore. resetRunnable does the same, and
	 * onDestroy starts that one.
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
	 * Message 112 hides the more-menu and message 123 shows it briefly. Other codes
	 * are ignored.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
				case 112:
					MainActivity.this.hideMoreMenu();
					break;
				case 123:
					MainActivity.this.showMoreMenuBriefly();
					break;
				default:
					break;
			}
		}
	};

	private boolean signInClicked = false;
	private boolean intentInProgress = false;

	// Message 1 hides the tab indicator, message 2 shows it for three seconds.
	private Handler controlsHandler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
				case 1:
					MainActivity.hideTabIndicator(MainActivity.this);
					break;
				case 2:
					MainActivity.this.showTabIndicator(3000);
					break;
				default:
					break;
			}
		}
	};
    /**
     * Whether the settings UI treats a Google+ account as connected. onConnected sets it;
     * onDisconnected, signOut and the logout and revoke texts clear it.
     */
    private boolean accountSelected = false;
	/* The Google+ account name */
	private String accountName = "";

	boolean isResumed = false;

	/**
	 * MSG_HIDE_CONTROLS hides the controls, MSG_HIDE_CONTROLS_LATER hides them later, and
	 * MSG_HIDE_SEEKBAR hides the seek bar.
	 */
	private Handler playbackHandler = new Handler() {
		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
				case MSG_HIDE_CONTROLS:
					MainActivity.this.hideControls();
					break;
				case MSG_HIDE_CONTROLS_LATER:
					MainActivity.this.hideControlsLater();
					break;
				case MSG_HIDE_SEEKBAR:
					MainActivity.this.hideSeekBar();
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
	 * Ad object that receives the activity's resume, pause and double-back exit events.
	 */
	private StartAppAd startAppAd = new StartAppAd( this );

	/**
	 * Called from PlayTask's error path right before the play-next toast, so the toast appears at
	 * most once per activity instance.
	 */
	static void clearFirstLaunch(MainActivity activity) {
		activity.firstLaunch = false;        
	}

	/**
	 * True only when an active session exists and is open. No session, or a session still opening
	 * or closed, counts as not open.
	 */
	public static boolean isFacebookSessionOpen()
	{
		Session session = Session.getActiveSession();
		if(session != null && session.isOpened())
			return true;

		return false;
	}

	/**
	 * With an open session this shows the feed dialog right away. Otherwise it opens a session
	 * with login UI, and sessionCallback calls back here with false once the session opens. The
	 * app link alone is shared when onlyShareLink is set, when no video is selected, or when the
	 * selected video is a device file; otherwise the description names the video and the link
	 * points to its watch page.
	 */
	public final void shareOnFacebook(boolean onlyShareLink)
	{
		if(isFacebookSessionOpen())
		{
				Bundle params = new Bundle();
				params.putString("name", getString(R.string.app_name));
				if(onlyShareLink || selectedVideo == null || selectedVideo.isSDCardVideo())
					params.putString("link", "http://download.example/app");
				else
				{
					params.putString("description", selectedVideo.getTitle() + "\n<b>MusicPlayTube</b> view video on YouTube. Download at Play Store: <b>http://download.example/app</b>"); 
					params.putString("link", "http://www.youtube.com/watch?v=" + selectedVideo.getVideo_Id()); 
				}
				// The feed dialog is built against the active session checked above.
				WebDialog webDialog = new WebDialog.FeedDialogBuilder(MainActivity.this,
						Session.getActiveSession(),
						params).build();

				webDialog.show();
		}
		else
		{
			Session.openActiveSession(this, true, sessionCallback);
		}
	}

	/**
	 * Any opened state runs the share again; closed, failed and opening states do nothing. The
	 * repeated share always passes false, so it uses the selected video when there is one.
	 */
	static void onSessionStateChange(MainActivity activity, com.facebook.SessionState state) {
		if (state.isOpened()) {
			activity.shareOnFacebook(false);
		}
	}

	/**
	 * With no active session, the cached one is opened without UI so that a stored token can still
	 * be cleared. Then the active session is set to null. Any failure is printed and reported
	 * through AppInitializer.showError.
	 */
	public final void logoutFacebook()
	{
		try
		{
			Session session = Session.getActiveSession();
			// Passing false keeps login UI from appearing; a null result means no cached session
			// exists.
			if(session == null)
				session = Session.openActiveSession(this, false, null);

			if(session != null)
				session.closeAndClearTokenInformation();

			// Cleared even when no session was found, so later checks see no session.
			Session.setActiveSession(null);
		}
		catch (Exception e) {
			e.printStackTrace();
			AppInitializer.showError();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// The Facebook session must see every result to finish a login it started, so it goes
		// first.
		super.onActivityResult(requestCode, responseCode, intent);
		if (Session.getActiveSession() != null)
		{
			Session.getActiveSession().onActivityResult(this, requestCode, responseCode, intent); 
		}
		// Every result is also passed to dataSource, whatever its request code, before the Google+
		// codes are checked.
		dataSource.handleActivityResult(requestCode, responseCode, intent);
		// RC_SIGN_IN and request code 151 are handled the same way. The client reconnects only
		// after success and only if no connection is already up or in progress, which avoids a
		// double connect.
		if ((requestCode == RC_SIGN_IN || requestCode == 151))
		{
			if (responseCode == RESULT_OK && !plusClient.isConnected() && !plusClient.isConnecting())
			{
				plusClient.connect(); 	 
			}
		}
		else if(requestCode == PLUS_SHARE)
		{ 
			// For PLUS_SHARE, any result other than RESULT_OK, including a cancel, shows the
			// error.
			if(responseCode != RESULT_OK)
				AppInitializer.showError();
		}	 
	}

	/**
	 * Stores the launch counter under COUNTRUN_TUBENOW. commit writes synchronously, so the value
	 * is stored before the call returns. onCreate adds one per creation, and the reset runnables
	 * write 0.
	 */
	public final void saveRunCount(int countApp)
	{
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("COUNTRUN_TUBENOW", countApp);
		editor.commit();		
	}

	/**
	 * Returns 0 when the counter has never been written.
	 */
	private int getRunCount()
	{
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		int run = preferences.getInt("COUNTRUN_TUBENOW", 0);
		return run;
	}
	/**
	 * The pager adapter that onCreate builds and attaches to viewPager.
	 */
	FragmentPagerAdapter mAdapter;
	public static String notificationRestoreTitle;
	AdManager adLoaderHandler;
	
	/**
	 * The playback position restored from the saved state. PlayTask sets it to 0 once playback
	 * starts, and the floating button sets it to -1 when playback moves to a window.
	 */
	public int restoredPosition = 0;
    /**
     * True from onCreate until onDestroy begins.
     */
    public boolean active = true;

	public int commentPage = 1;

	ImageButton controlButton;
	ImageButton optionsButton;
	ImageButton toggleButton;

	/**
	 * Built in onCreate and passed to CacheStore when the playlists are loaded.
	 */
	PlaybackHelper dataManager;
	/**
	 * Counts visits to the playlist page while the alpha hint is not yet marked. Past 5 visits,
	 * the hint is marked done.
	 */
	int adShowCounter = 0;

	/**
	 * True when the saved state held a video and a position of 0 or more. PlayTask clears it once
	 * playback starts.
	 */
	boolean hasRestoredPosition = false;

	/**
	 * The spinner position restored from the saved state. applyPendingResults selects it once and
	 * resets it to -1, which means nothing is pending.
	 */
	int currentFilter = -1;
	/**
	 * Set by each new search. It is cleared when a page returns fewer than 20 results or none, and
	 * a touch release on the result list sets it again.
	 */
	boolean autoStart = true;
	public int resultOffset = 0;
    /**
     * The query of the current search, reused for later pages, sort changes and type changes.
     * While it is empty, sort and type changes start nothing.
     */
    String searchKeyword = "";

	/**
	 * Runs on a background thread started later in onCreate, so cachedResults is not ready right away.
	 * When nothing can be loaded it falls back to an empty map, so it is never left null once the
	 * task ends.
	 */
	Runnable loadCacheTask = new Runnable() {
		@Override
		public final void run() {
			MainActivity.this.cachedResults = CacheStore.load();
			if (MainActivity.this.cachedResults == null) {
				MainActivity.this.cachedResults = new HashMap<>();
			}
		}
	};

	/**
	 * The stream format id to play: 17, 36, 18 or 22 from the settings dialog, or 18 by default
	 * from "tubenowsettingvideoquality". PlayTask selects the stream with this id and picks the
	 * buffering text by it.
	 */
	public int qualityLevel = 0;

	/**
	 * Wraps a status string so that PlayTask can pass it through publishProgress to the UI thread.
	 */
	private final class LabelHolder {
		public String text;

		public LabelHolder(String t) {
			text = t;
		}
	}



	/**
	 * Counts page selections and wraps past 5: the sixth selection leaves it at 0.
	 */
	int pageChangeCounter = 0;
	/**
	 * onCreate sets this to false when "COUNTHELP_TUBENOW" holds more than 1. Because the default
	 * is 100, it stays true only if that key stores 0 or 1.
	 */
	public boolean isConnected = true;

	/**
	 * The right-drawer views. onCreate looks them up inside a try block, so they stay null if the
	 * layout lacks them.
	 */
	ListView relatedVideosList;
	ProgressBar relatedLoadingBar;

	Button loadMoreRelatedButton;
	TextView nowPlayingText;

	/**
	 * Order matters here. The ad SDK and the signature check run first, then preferences are read,
	 * then the full-screen window feature is requested. Strings are loaded into the static fields
	 * before the quick-action menus are built from them, and setContentView runs before any view
	 * lookup. Tab views are not bound here: the pager creates its fragments later, and
	 * TabPagerAdapter's callbacks bind them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ad SDK is initialised with two values that AppUtils.lookupKey resolves from the
		// given names.
		StartAppSDK.init(this,
				AppUtils.lookupKey(this, "erthgkgh"),
				AppUtils.lookupKey(this, "sdrtrt"), true);
		AppSetup.setup(this);

		// A failed signature check shows a toast and a non-cancelable dialog. Its only button
		// opens the app's store page and finishes. onCreate still goes on to set up the screen
		// behind the dialog.
		if (!checkAppSignature()) {
			Toast.makeText(getApplicationContext(),
					getString(com.galmenix.video.R.string.txt_exit_an_bam), Toast.LENGTH_LONG)
					.show();
			AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
			mDialog.setTitle(com.galmenix.video.R.string.txt_invalid_title);
			mDialog.setCancelable(false);
			mDialog.setMessage(getString(com.galmenix.video.R.string.txt_exit_an_bam));
			mDialog.setPositiveButton(
					com.galmenix.video.R.string.txt_command_exit_an_bam,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// The store address is the appirator_market_url format string filled
							// with this package name.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(String.format(
											getApplicationContext().getString(
													com.galmenix.video.R.string.appirator_market_url),
											getApplicationContext()
													.getPackageName())))
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							finish();
						}
					});
			mDialog.create().show();
		}
		// Copies configuration values into PlayerConfig before any playback can start.
		loadPreferences();
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);

		// Reset on every creation, so the play-next toast can appear once per activity instance.
		firstLaunch = true;
		fullscreen = preferences.getBoolean("tubenowsettingstatusbar",
				false);
		tabIndicatorHidden = preferences.getBoolean(
				"tubenowsettingindicator", false);

		resumePosition = preferences.getInt("tubenowsettingresumeposition2", 1);
		playNextOnErrorSetting = preferences.getInt(
				"tubenowsettingplaynexterror", 1);
		autoShowGuideFlag = preferences.getInt(
				"tubenowsettingautoshowguide", 1);
		commentPage = preferences.getInt("tubenowsettinghelpblinktext", 1);
		autoCacheSetting = preferences.getInt(
				"tubenowsettingautocached", 1);

		// fullscreen holds the "tubenowsettingstatusbar" preference. A
		// window feature must be requested before any content view is installed, so this block has
		// to stay above the drawer setup and any findViewById call.
		if (fullscreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// The Plus client is built here but connected only in onStart and disconnected in onStop.
		// This activity receives all of its callbacks.
		plusClient = new PlusClient.Builder(this, this, this).setActions(
				PlusActions.appActions).build();
		// loginHelper and dataSource name the same SessionState object, which receives the
		// saved-state bundle.
		loginHelper = dataSource = new SessionState(this, savedInstanceState);

		adShowCounter = 0;
		dataManager = new PlaybackHelper(MainActivity.this);
		adLoaderHandler = new AdManager(this);

		// Localized titles replace the English defaults. getPageTitle and getCount read this
		// array, so it keeps its five entries in page order.
		tabTitles = new String[] { getString(com.galmenix.video.R.string.txt_search),
				getString(com.galmenix.video.R.string.txt_favorite),
				getString(com.galmenix.video.R.string.txt_history),
				getString(com.galmenix.video.R.string.txt_playlist),
				getString(com.galmenix.video.R.string.txt_playing) };

		windowModeTip = getString(com.galmenix.video.R.string.txt_guide1);
		homeKeyTip = getString(com.galmenix.video.R.string.txt_guide2);
		multiWindowTip = getString(com.galmenix.video.R.string.txt_guide3);
		deleteFromHistoryMessage = getString(com.galmenix.video.R.string.txt_guide_delete_his);
		deleteFromFavoriteMessage = getString(com.galmenix.video.R.string.txt_guide_delete_fav);
		addToFavoriteMessage = getString(com.galmenix.video.R.string.txt_guide_add_fav);
		facebookShareMessage = getString(com.galmenix.video.R.string.txt_guide_share_fb);

		// quick action
		playOnApp = getString(com.galmenix.video.R.string.txt_title_play_on_app);
		playOnWindow = getString(com.galmenix.video.R.string.txt_title_play_on_window);
		addToFavoriteLabel = getString(com.galmenix.video.R.string.txt_title_add_to_fav);
		addToPlaylistLabel = getString(com.galmenix.video.R.string.txt_title_add_to_playlist);
		shareFacebookTitle = getString(com.galmenix.video.R.string.txt_title_share_fb);
		shareGplusTitle = getString(com.galmenix.video.R.string.command_text_share_gplus);
		deleteLabel = getString(com.galmenix.video.R.string.txt_title_delete);
		backToAppTitle = getString(com.galmenix.video.R.string.txt_title_back_to_app);

		initMessage = getString(com.galmenix.video.R.string.txt_play_video_msg_init);
		bandwidthMessage = getString(com.galmenix.video.R.string.txt_play_video_msg_detect);
		latestVideoMessage = getString(com.galmenix.video.R.string.txt_play_video_msg_playlist);

		connectingMessage = getString(com.galmenix.video.R.string.txt_play_video_msg_token_connect);
		bufferingLowMessage = getString(com.galmenix.video.R.string.txt_play_video_msg_lowband);
		bufferingMediumMessage = getString(com.galmenix.video.R.string.txt_play_video_msg_mediumband);
		bufferingGoodMessage = getString(com.galmenix.video.R.string.txt_play_video_msg_goodband);
		bufferingHighMessage = getString(com.galmenix.video.R.string.txt_play_video_msg_hiband);
		errorTitle = getString(com.galmenix.video.R.string.txt_play_video_msg_error_title);
		errorBody = getString(com.galmenix.video.R.string.txt_play_video_msg_error_body);
		notificationRestoreTitle = getString(com.galmenix.video.R.string.txt_notifi_title_restore);
		// Other classes read these texts from static fields, so they are set here once per
		// creation.
		WidgetsWindow.windowGuide1 = getString(com.galmenix.video.R.string.txt_widget_window_guide1);
		WidgetsWindow.windowGuide2 = getString(com.galmenix.video.R.string.txt_widget_window_guide2);
		WidgetsWindow.windowGuide3 = getString(com.galmenix.video.R.string.txt_widget_window_guide3);
		AppStrings.rateAppText = getString(com.galmenix.video.R.string.txt_rate_app);
		AppStrings.searchFilter1 = getString(com.galmenix.video.R.string.txt_search_type_filer1);
		AppStrings.searchFilter2 = getString(com.galmenix.video.R.string.txt_search_type_filer2);
		AppStrings.searchFilter3 = getString(com.galmenix.video.R.string.txt_search_type_filer3);
		AppStrings.searchFilter4 = getString(com.galmenix.video.R.string.txt_search_type_filer4);
		AppStrings.searchFilter5 = getString(com.galmenix.video.R.string.txt_search_type_filer5);
		AppStrings.searchFilter6 = getString(com.galmenix.video.R.string.txt_search_type_filer6);

		AppStrings.shareFacebookToast = getString(com.galmenix.video.R.string.txt_toast_share_fb);

		// From here on, the static instance points at this activity.
		instance = this;
		active = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
		// CacheStore is initialised before the repository and before the background load that
		// reads from it.
		CacheStore.init(this);
		videoRepository = new VideoRepository(this);
		// Until this thread finishes, SuggestionTask sees the empty map that cachedResults is
		// given at its declaration.
		new Thread(loadCacheTask).start();

		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
		// The content view is set only after the window feature request above. The drawers are
		// attached to it next.
		setContentView(com.galmenix.video.R.layout.activity_main);
		// The left drawer holds the menu items bound below. It starts closed without animation.
		menuDrawer = MenuDrawer.attach(this, Position.LEFT);
		menuDrawer.closeMenuImmediately();
		menuDrawer.setMenuView(com.galmenix.video.R.layout.menu_scrollview);
		MenuScrollView menu = (MenuScrollView) menuDrawer.getMenuView();
		// Any scroll of the menu reloads the ad and refreshes the banner layout.
		menu.setOnScrollListener(new MenuScrollView.OnScrollListener() {
			@Override
			public void onScroll(int index) {
				adLoaderHandler.load();
				AppUtils.updateBanner(MainActivity.this, bannerAd,
						videoView, viewPager, false);
			}
		});

		// The right drawer holds the related-videos views. It starts closed, and its touch mode is
		// set to 0 here and again on every page change.
		menuDrawer2 = MenuDrawer.attach(this, Position.RIGHT);
		menuDrawer2.closeMenuImmediately();
		if (viewPager != null) {
			viewPager.getCurrentItem();
		}
		menuDrawer2.setTouchMode(0);
		menuDrawer2.setMenuView(com.galmenix.video.R.layout.layout_rightmenu);
		menuDrawer2.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {
			@Override
			public void onDrawerStateChange(int oldState, int newState) {

			}

			@Override
			public void onDrawerSlide(float openRatio, int offsetPixels) {
				// Do nothing
			}
		});

		// The lookups are wrapped so that a layout without the right-menu views does not stop
		// onCreate. The exception is dropped.
		try {
			relatedVideosList = (ListView) findViewById(com.galmenix.video.R.id.listView_relatedvideo);
			relatedLoadingBar = (ProgressBar) findViewById(com.galmenix.video.R.id.progressBar_loading_rightmenudrawer);
			loadMoreRelatedButton = (Button) findViewById(com.galmenix.video.R.id.button_load_morevideo_related_menuright);
			nowPlayingText = (TextView) findViewById(com.galmenix.video.R.id.video_current_playing_textview);
			// action load more related video
			loadMoreRelatedButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadMoreRelatedButton.setVisibility(View.GONE);
					relatedLoadingBar.setVisibility(View.VISIBLE);
				}
			});

		} catch (Exception ex) {
		}

		// Every drawer item uses this activity as its click listener, and onClick tells them apart
		// by view id.
		findViewById(com.galmenix.video.R.id.item_play_sdcard_video).setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_lyrics_songs).setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_saorihara).setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_mariaozawa).setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_hitomitanaka).setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_azumimizushima).setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_listjavstars).setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_upskirt).setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_uncensored).setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_tallest_girl).setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_voyeur).setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_bigboob).setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_see_more_catelory)
		.setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_thailand_dance_girl)
		.setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_help_application)
		.setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_setting_application)
		.setOnClickListener(this);

		findViewById(com.galmenix.video.R.id.item_sofia_the_first)
		.setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_britain_got_talent)
		.setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_merrychristmas)
		.setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_music_dance)
		.setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_cartoon_movie)
		.setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_cartoon_children)
		.setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_film_2014)
		.setOnClickListener(this);
		findViewById(com.galmenix.video.R.id.item_funny_cat_2014)
		.setOnClickListener(this);
		// With saved state, the last active drawer item is restored. On a fresh start, the first
		// run, while FIRSTTIME_TUBENOW is still true, peeks the drawer once and then stores false.
		if (savedInstanceState != null) {
			this.activeViewId = savedInstanceState.getInt("com.sweettube.tubenow.activeViewId");
		} else {
			SharedPreferences settings = getPreferences(MODE_PRIVATE);
			// The flag defaults to true, so a missing key counts as the first run.
			if (settings.getBoolean("FIRSTTIME_TUBENOW", true)) {
				AppInitializer.start();
				menuDrawer.peekDrawer();
				SharedPreferences prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("FIRSTTIME_TUBENOW", false);
				editor.commit();
			}
		}
		// The launch counter grows by one per creation, and onDestroy starts a reset once it
		// passes 10000.
		int runCount = getRunCount();
		saveRunCount(runCount + 1);

		// The pager adapter calls the tab init methods through each fragment's view callback.
		mAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(com.galmenix.video.R.id.pager);
		viewPager.setAdapter(mAdapter);
		// An offscreen limit of 5 covers all five pages, so the pager keeps each page once it has
		// been created.
		viewPager.setOffscreenPageLimit(5);
		tabIndicator = (TabPageIndicator) findViewById(com.galmenix.video.R.id.indicator);
		tabIndicator.setViewPager(viewPager);
		// Page events are taken through the indicator's listener.
		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the left-most visible page. While the Playing page (4) is reached, the
				// overlay is hidden. On any other page it is shown again.
				if (position == 4)// playing
				{
					if (adOverlayView != null && adOverlayView.isShown()) {
						adOverlayView.setVisibility(View.GONE);
						if(MainActivity.this.mediaController!=null && MainActivity.this.videoView!=null&& MainActivity.this.videoView.isPlaying())
						{
							mediaController.show();
						}
					}
				} else {
					if (adOverlayView != null && !adOverlayView.isShown()) {
						adOverlayView.setVisibility(View.VISIBLE);
						if(MainActivity.this.mediaController!=null && mediaController.isShowing())
						{
							mediaController.hide();
						}
					}
				}
			}

			@Override
			public void onPageSelected(int position) {

				// The counter wraps after 5, so a sixth selection leaves it at 0.
				pageChangeCounter++;
				if (pageChangeCounter > 5) {
					pageChangeCounter = 0;
				}

				// slide menu
				if (position == 0) {
					// Touch mode 1 is used on the search page and 0 on the others, so how the left
					// drawer responds to touch depends on the page. The right drawer stays at 0.
					menuDrawer.setTouchMode(1);
				} else {
					menuDrawer.setTouchMode(0);
				}
				// The right drawer's touch mode stays 0 on every page.
				menuDrawer2.setTouchMode(0);
				// end slide menu
				if (position == 2) {
					// Entering the history or favorite page closes its edit panel, because
					// toggling with true always hides it.
					toggleHistoryPanel(true);
					adLoaderHandler.load();
				}
				if (position == 1) {
					toggleFavoritePanel(true);
				}
				// On the playing page, the overlay hides if a video is playing, and the layout
				// follows the current orientation: full screen in landscape, windowed in portrait.
				if (position == 4) {
					if(videoView!=null && videoView.isPlaying() && adOverlayView != null){
						adOverlayView.setVisibility(View.GONE);
					}
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						applyFullscreenLayout();
					} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						applyWindowedLayout();
					}
					adLoaderHandler.load();
					// The device-videos dialog opens once, on the first visit to the playing page.
					// "isshowonetime" is then stored as 0.
					SharedPreferences prefs = getPreferences(MODE_PRIVATE);
					int isShowOneTime = prefs.getInt("isshowonetime", 1);
					if (isShowOneTime == 1) {
						showDeviceVideosDialog();
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("isshowonetime", 0);
						editor.commit();
					}
				}else
				{
					if(adOverlayView != null){
						adOverlayView.setVisibility(View.VISIBLE);
					}
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						if (tabIndicatorHidden) {
							tabIndicator.setVisibility(View.GONE);
						} else {
							tabIndicator.setVisibility(View.VISIBLE);
						}
					}
					if(mediaController!=null && mediaController.isShowing())
					{
						mediaController.hide();
					}
				}

				// On the playlist page, one-time hints animate until FlagStore marks them. The
				// alpha hint is marked once the drawer is open, once a query exists, or after more
				// than five visits. The animation still runs on the visit that marks it.
				if (position == 3) {
					adLoaderHandler.bind(addPlaylistButton);
					if (FlagStore.getInstance() != null && !FlagStore.getInstance().isMarked("com.adtube.tube.shakeyoutube")) {
						adShowCounter++;
						Animation mAnimation = AnimationUtils.loadAnimation(
								MainActivity.this,
								com.galmenix.video.R.anim.anim_alpha);
						alphaAnimImage.startAnimation(mAnimation);
						if (slidingDrawer != null && slidingDrawer.isOpened()) {
							FlagStore.getInstance().mark(
									"com.adtube.tube.shakeyoutube");
						}
						if (dataSource != null && dataSource.query != null
								&& dataSource.query.length() > 0) {
							FlagStore.getInstance().mark(
									"com.adtube.tube.shakeyoutube");
						}
						if (adShowCounter > 5) {
							FlagStore.getInstance().mark(
									"com.adtube.tube.shakeyoutube");
						}
					}
					// The shake hint runs only while the drawer is closed and the slidingdrag flag
					// is unset. Opening the drawer sets that flag in initControlPlaylistTab.
					if (FlagStore.getInstance() != null && !FlagStore.getInstance().isMarked("com.adtube.tube.slidingdrag")) {
						if (slidingDrawer != null && !slidingDrawer.isOpened()) {
							Animation mAnimation = AnimationUtils.loadAnimation(
									MainActivity.this, com.galmenix.video.R.anim.shakey);
							slidingHelpIcon.startAnimation(mAnimation);
						}
					}
				}
				// The banner is refreshed after every page change, whichever page was chosen.
				AppUtils.updateBanner(MainActivity.this,
						bannerAd, videoView, viewPager, false);
			}
		});

		// Every touch on the pager shows the tab strip. In full screen it shows for 3000 ms, along
		// with the landscape controls; otherwise it shows for 3600000 ms, which is one hour.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				AppUtils.trackTouch(MainActivity.this);
				if (AppUtils.isFullscreen(MainActivity.this)) {
					showTabIndicator(3000);
					showLandscapeControls(3000);
				} else {
					showTabIndicator(3600000);
				}
				// Returning false lets the pager still handle the touch, so swiping keeps working.
				return false;
			}
		});

		// The orientation preference defaults to 3, unspecified. applyOrientation maps it and also
		// closes the left drawer.
		orientationMode = preferences.getInt("flagplaybackground", 3);
		applyOrientation();

		// Format 18 is the default when no quality is stored. The settings dialog changes the
		// field but does not write this key.
		qualityLevel = preferences.getInt("tubenowsettingvideoquality", 18);
		// quick action
		// this is code setup quick action list
		QuickAction action1Play = new QuickAction(1, playOnApp, getResources()
				.getDrawable(com.galmenix.video.R.drawable.quickaction_play));
		QuickAction action1PlayOnWindow = new QuickAction(2, playOnWindow,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_cloud));
		QuickAction action1AddPlaylist = new QuickAction(6,
				addToPlaylistLabel, getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_add_playlist));
		QuickAction action1AddFav = new QuickAction(3, addToFavoriteLabel,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_add_favorite));
		QuickAction action1Share = new QuickAction(4, shareFacebookTitle,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_share_facebook));
		QuickAction action1ShareGplus = new QuickAction(8, shareGplusTitle,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.ic_share_gplus));
		// Three menus are built for search, favorite and history rows. Their ids are what
		// runQuickAction switches on: 1 play here, 2 play in window, 3 add favorite, 4 Facebook
		// share, 5 delete, 6 add to playlist, 8 Google+ share. The search menu has no delete item.
		searchItemActions = new ListHandler(this);
		searchItemActions.addActionItem(action1Play);
		searchItemActions.addActionItem(action1PlayOnWindow);
		searchItemActions.addActionItem(action1AddPlaylist);
		searchItemActions.addActionItem(action1AddFav);
		searchItemActions.addActionItem(action1Share);
		searchItemActions.addActionItem(action1ShareGplus);
		// All three menus send their clicks to runQuickAction, which finds the row from the menu
		// object.
		searchItemActions.setOnActionItemClickListener(new ListHandler.OnActionItemClickListener() {
			@Override
			public void onItemClick(ListHandler quickAction, int pos,
									int actionId) {
				runQuickAction(quickAction, actionId);
			}
		});
		searchItemActions.setOnDismissListener(new ListHandler.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// action 1
		QuickAction action2Play = new QuickAction(1, playOnApp, getResources()
				.getDrawable(com.galmenix.video.R.drawable.quickaction_play));
		// This is the favorite menu's set. It has delete but no add-to-favorite item.
		QuickAction action2PlayOnWindow = new QuickAction(2, playOnWindow,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_cloud));
		QuickAction action2AddPlaylist = new QuickAction(6,
				addToPlaylistLabel, getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_add_playlist));
		QuickAction action2Delete = new QuickAction(5, deleteLabel,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.menu_eraser));
		QuickAction action2Share = new QuickAction(4, shareFacebookTitle,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_share_facebook));
		QuickAction action2ShareGplus = new QuickAction(8, shareGplusTitle,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.ic_share_gplus));
		// Items show in the order they are added.
		favoriteItemActions = new ListHandler(this);
		favoriteItemActions.addActionItem(action2Play);
		favoriteItemActions.addActionItem(action2PlayOnWindow);
		favoriteItemActions.addActionItem(action2AddPlaylist);
		favoriteItemActions.addActionItem(action2Delete);
		favoriteItemActions.addActionItem(action2Share);
		favoriteItemActions.addActionItem(action2ShareGplus);
		favoriteItemActions
				.setOnActionItemClickListener(new ListHandler.OnActionItemClickListener() {
					@Override
					public void onItemClick(ListHandler source, int pos,
											int actionId) {
						runQuickAction(source, actionId);
					}
				});
		favoriteItemActions.setOnDismissListener(new ListHandler.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// action2
		QuickAction action3Play = new QuickAction(1, playOnApp, getResources()
				.getDrawable(com.galmenix.video.R.drawable.quickaction_play));
		QuickAction action3PlayOnWindow = new QuickAction(2, playOnWindow,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_cloud));
		QuickAction action3AddFav = new QuickAction(3, addToFavoriteLabel,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_add_favorite));
		QuickAction action3AddPlaylist = new QuickAction(6,
				addToPlaylistLabel, getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_add_playlist));
		QuickAction action3Delete = new QuickAction(5, deleteLabel,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.menu_eraser));
		QuickAction action3Share = new QuickAction(4, shareFacebookTitle,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_share_facebook));
		QuickAction action3ShareGplus = new QuickAction(8, shareGplusTitle,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.ic_share_gplus));
		// The history menu has every item, delete and add-to-favorite included.
		historyItemActions = new ListHandler(this);
		historyItemActions.addActionItem(action3Play);
		historyItemActions.addActionItem(action3PlayOnWindow);
		historyItemActions.addActionItem(action3AddFav);
		historyItemActions.addActionItem(action3AddPlaylist);
		historyItemActions.addActionItem(action3Delete);
		historyItemActions.addActionItem(action3Share);
		historyItemActions.addActionItem(action3ShareGplus);

		historyItemActions
				.setOnActionItemClickListener(new ListHandler.OnActionItemClickListener() {
					@Override
					public void onItemClick(ListHandler source, int pos,
											int actionId) {
						runQuickAction(source, actionId);
					}
				});
		historyItemActions
				.setOnDismissListener(new ListHandler.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});
		// The stored help count decides isConnected; see the field.
		int help = preferences.getInt("COUNTHELP_TUBENOW", 100);
		if (help > 1) {
			isConnected = false;
		}

		// Any stored value above 0 turns auto load-more on. The default is 1.
		int auto = preferences.getInt("autoloadmoresearch", 1);
		if (auto > 0) {
			autoPlay = true;
		} else {
			autoPlay = false;
		}

		// Restores the search state and the playing video from the saved state. An exception while
		// reading leaves the remaining fields at their defaults.
		if (savedInstanceState != null) {
			try {
				this.searchKeyword = savedInstanceState
						.getString("com.sweettube.tubenow.searchkeyword");
				PageTokenHolder.pageToken = savedInstanceState
						.getString("com.sweettube.tubenow.pagetoken");
				String filter = savedInstanceState
						.getString("com.sweettube.tubenow.currentfilter");
				// The filter was saved as a string, so it is parsed back here. A missing value
				// leaves currentFilter at -1.
				if (filter != null)
					currentFilter = Integer.parseInt(filter);
				videoList = savedInstanceState
						.getParcelableArrayList("com.sweettube.tubenow.listmoviessearch");
				this.currentVideo = savedInstanceState
						.getParcelable("com.sweettube.tubenow.currentplayingapp");
				this.restoredPosition = savedInstanceState
						.getInt("com.sweettube.tubenow.currentplayingappposition");
				// A restored video with a position of 0 or more marks the position as restored,
				// e.g. video set and 42000 gives true.
				if (this.currentVideo != null && this.restoredPosition >= 0) {
					hasRestoredPosition = true;
				} else {
					hasRestoredPosition = false;
				}
				playlistIndex = savedInstanceState.getInt(
						"mCurrentIndex_Playlist_Playing_on_app", -1);
				playingFromPlaylist = savedInstanceState.getBoolean(
						"isPlaylist_NotLocal", false);
				// hasLocalVideo here sees the playlistIndex just restored, because currentPlaylist
				// is still null. The playlist is restored only when that index is 0 or more or
				// window playback is set.
				if (hasLocalVideo())
					currentPlaylist = savedInstanceState
							.getParcelable("currentplaylist_outstate");
			} catch (Exception e) {
			}
		}

		// Launch extras: "1" under SHAREFACEBOOK shows the window's share text as a toast, and "1"
		// under SHAREGPLUS runs a search with that text.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String messageShare = bundle.getString("SHAREFACEBOOK");
			if (messageShare != null && messageShare.equalsIgnoreCase("1")) {
				showToast(WidgetsWindow.shareText);
			}
			messageShare = bundle.getString("SHAREGPLUS");
			if (messageShare != null && messageShare.equalsIgnoreCase("1")) {
				AppInitializer.start();
				// posted, so the search tab the search fills is built first
				viewPager.post(new Runnable() {
					@Override
					public void run() {
						runSearch(WidgetsWindow.shareText);
					}
				});
			}
		}

		// Usage statistics start with this activity.
		StatsTracker.start(this);
		// The banner view is found by its layout id. AppUtils.updateBanner lays it out against the
		// player and pager in many places.
		bannerAd = (BannerStandard) findViewById(com.galmenix.video.R.id.ppppp);
		updateIndicatorVisibility();

		// Receiver for the sleep action. onDestroy unregisters it as its first step.
		IntentFilter sleepFilter = new IntentFilter();
		sleepFilter.addAction("com.galmenix.tube.SleepIntent");
		registerReceiver(sleepReceiver, sleepFilter);
	}
    View titleLayout;
    ImageButton menuButton;
    TextView shareGplusText;
    Dialog settingDialog;
    ListView mainListView;
    ListView starsListView;
    ListView categoryListView;
    ListView historyListView;
    /**
     * Created in onCreate. It is used for favorites and history only when AppConfig.useDatabase is
     * set, and onDestroy releases it.
     */
    VideoRepository videoRepository;
    /**
     * The same object as dataSource. onSaveInstanceState reads the account and sliding state from
     * it.
     */
    public SessionState loginHelper;
    /**
     * Stored under "tubenowsettingresumeposition2"; 1 checks the resume-position box in settings.
     */
    public int resumePosition = 0;
    /**
     * Holds the "tubenowsettingstatusbar" setting. It takes effect on the next creation, because
     * the window feature is requested only in onCreate.
     */
    public boolean fullscreen = false;
    boolean firstRun = true;
    /**
     * The playback position written into the saved state. onSaveInstanceState refreshes it from
     * the video view first.
     */
    public int currentPosition = 0;
    /**
     * 0 landscape, 1 portrait, 2 sensor, 3 unspecified; stored under "flagplaybackground".
     */
    int orientationMode = 0;

    /**
     * Applies tabIndicatorHidden to the tab strip, and does nothing before the strip has been
     * found.
     */
    final void updateIndicatorVisibility() {
        if (tabIndicator != null) {
            if (tabIndicatorHidden) {
                tabIndicator.setVisibility(View.GONE);
            } else {
                tabIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps orientationMode to the platform's requested orientation: 0 landscape, 1 portrait, 2
     * sensor, 3 unspecified. Any other value leaves the current request unchanged, but
     * menuDrawer.closeMenu() still runs.
     */
    final void applyOrientation() {
        switch (orientationMode){
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
        if (menuDrawer != null) { menuDrawer.closeMenu(); }
    }

    /**
     * Reads the values named v1 to v7 through AppUtils.readValue into PlayerConfig's static
     * fields. onCreate runs this before any video can be played.
     */
    private void loadPreferences() {
        String sign_text = "";
        for (int i = 0; i < 4; i++) {
            sign_text = sign_text + AppUtils.readValue(this, "z" + i);
        }
        PlayerConfig.v1 = AppUtils.readValue(this, "v1");
        PlayerConfig.v2 = AppUtils.readValue(this, "v2");
        PlayerConfig.v3 = AppUtils.readValue(this, "v3");
        PlayerConfig.v4 = AppUtils.readValue(this, "v4");
        PlayerConfig.v5 = AppUtils.readValue(this, "v5");
        PlayerConfig.v6 = AppUtils.readValue(this, "v6");
        PlayerConfig.v7 = AppUtils.readValue(this, "v7");
    }

    /**
     * Saves the sign-in state, drawer state, search keyword, page token, filter, search rows, the
     * playing video with its position, and the playlist state. onCreate and onRestoreInstanceState
     * read the same keys back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SessionState localLoginHelper = loginHelper;
        outState.putString("accountName", localLoginHelper.accountName);

        outState.putInt("currentask", TaskState.currentTask);

        // A connected Plus login forces the sliding state to 1. initControlPlaylistTab then opens
        // the sliding drawer after recreation.
        if (localLoginHelper.plusLogin != null && localLoginHelper.plusLogin.client != null
                && localLoginHelper.plusLogin.client.isConnected()) {
            localLoginHelper.slidingState = 1;
        }
        outState.putInt("com.adtube.tube.statesliding", localLoginHelper.slidingState);

        // The superclass saves the view state, and the app keys are added to the same bundle
        // around that call.
        super.onSaveInstanceState(outState);
        // The drawer's own state is saved here and restored in onRestoreInstanceState.
        outState.putParcelable("com.sweettube.tubenow.menuDrawer", this.menuDrawer.saveState());
        outState.putInt("com.sweettube.tubenow.activeViewId", this.activeViewId);
        outState.putString("com.sweettube.tubenow.searchkeyword", this.searchKeyword);
        outState.putString("com.sweettube.tubenow.pagetoken", PageTokenHolder.pageToken);
        if ( filterSpinner != null ) {
            outState.putString( "com.sweettube.tubenow.currentfilter", String.valueOf(filterSpinner.getSelectedItemPosition()) );
        }
        // Each search row is copied into a parcelable list. onCreate restores it into videoList
        // for applyPendingResults.
        if ( searchAdapter != null ) {
            ArrayList<Parcelable> videos = new ArrayList<Parcelable>();
            int length = searchAdapter.getCount();
            for ( int i = 0; i < length; i++) {
                videos.add( searchAdapter.getVideo( i ) );
            }
            outState.putParcelableArrayList("com.sweettube.tubenow.listmoviessearch", videos );
            AppUtils.saveValue( "resumelist" , "2" );
        }
        outState.putParcelable("com.sweettube.tubenow.currentplayingapp", currentVideo);
        // The position is read fresh from the player so the saved value is current. Without a
        // player, the last stored value is kept.
        if ( videoView != null ) {
            this.currentPosition = videoView.getCurrentPosition();
        }
        outState.putInt("com.sweettube.tubenow.currentplayingappposition", this.currentPosition);

        outState.putInt("mCurrentIndex_Playlist_Playing_on_app", this.playlistIndex);

        outState.putBoolean("isPlaylist_NotLocal", this.playingFromPlaylist);
        // The playlist is saved only under the same condition that onCreate uses to restore it.
        if (hasLocalVideo()) {
            outState.putParcelable("currentplaylist_outstate", currentPlaylist);
        }
    }

    /**
     * Only the drawer state is restored here; onCreate reads the other keys.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.menuDrawer.restoreState( savedInstanceState.getParcelable("com.sweettube.tubenow.menuDrawer") );
    }

    /**
     * Handles clicks on the left-drawer items. It marks the item active, closes the drawer except
     * for items that open their own dialogs, hides the keyboard, and then either switches the
     * visible list, runs a search with the item's hint text, or builds the help or settings
     * dialog.
     */
    @Override
    public void onClick(View paramView) {
        if (menuDrawer != null) {
            menuDrawer.setActiveView(paramView);
            activeViewId = paramView.getId();
            // settings, help and sdcard entries open their own screens over the menu
            if (activeViewId != R.id.item_setting_application
                    && activeViewId != R.id.item_help_application
                    && activeViewId != R.id.item_play_sdcard_video) {
                menuDrawer.closeMenu();
            }
            AppUtils.closeKeyboard( this );
            // Ids not listed below fall through to default and do nothing more.
            switch (activeViewId)
            {
                default: break;
                // The four lists share one area. The chosen list is made visible and brought to
                // the front, and the others are set to gone. A list that has not been created yet
                // is skipped.
                case R.id.item_listjavstars:
                    if (mainListView != null) { mainListView.setVisibility(View.GONE); }
                    if (categoryListView != null) { categoryListView.setVisibility(View.GONE); }
                    if (historyListView != null) { historyListView.setVisibility(View.GONE); }
                    if (starsListView != null) { starsListView.setVisibility(View.VISIBLE); starsListView.bringToFront(); }
                    break;
                case R.id.item_see_more_catelory:
                    if (mainListView != null) { mainListView.setVisibility(View.GONE); }
                    if (starsListView != null) { starsListView.setVisibility(View.GONE); }
                    if (historyListView != null) { historyListView.setVisibility(View.GONE); }
                    if (categoryListView != null) { categoryListView.setVisibility(View.VISIBLE); categoryListView.bringToFront();}
                    break;

                case R.id.item_merrychristmas:
                    // Each search shortcut uses the hint text of its TextView as the query. The
                    // same pattern repeats for every shortcut case below.
                    runSearch( ((TextView)this.findViewById(R.id.item_merrychristmas)).getHint().toString());
                    break;

                case R.id.item_azumimizushima:
                    runSearch( ((TextView)this.findViewById( R.id.item_azumimizushima )).getHint().toString());
                    break;

                case R.id.item_upskirt:
                    runSearch( ((TextView)this.findViewById( R.id.item_upskirt )).getHint().toString());
                    break;

                case R.id.item_uncensored:
                    runSearch( ((TextView)this.findViewById( R.id.item_uncensored )).getHint().toString());
                    break;

                case R.id.item_saorihara:
                    runSearch(((TextView)this.findViewById( R.id.item_saorihara )).getHint().toString());
                    break;

                case R.id.item_mariaozawa:
                    runSearch( ((TextView)this.findViewById( R.id.item_mariaozawa )).getHint().toString());
                    break;

                case R.id.item_hitomitanaka:
                    runSearch( ((TextView)this.findViewById( R.id.item_hitomitanaka )).getHint().toString());
                    break;

                case R.id.item_bigboob:
                    runSearch( ((TextView)this.findViewById( R.id.item_bigboob )).getHint().toString());
                    break;

                case R.id.item_voyeur:
                    runSearch( ((TextView)this.findViewById( R.id.item_voyeur )).getHint().toString());
                    break;

                case R.id.item_music_dance:
                    runSearch( ((TextView)this.findViewById( R.id.item_music_dance )).getHint().toString());
                    break;

                case R.id.item_film_2014:
                    runSearch( ((TextView)this.findViewById( R.id.item_film_2014 )).getHint().toString());
                    break;

                case R.id.item_cartoon_movie:
                    runSearch( ((TextView)this.findViewById( R.id.item_cartoon_movie )).getHint().toString());
                    break;

                case R.id.item_cartoon_children:
                    runSearch( ((TextView)this.findViewById( R.id.item_cartoon_children )).getHint().toString());
                    break;

                case R.id.item_funny_cat_2014:
                    runSearch( ((TextView)this.findViewById( R.id.item_funny_cat_2014 )).getHint().toString());
                    break;

                case R.id.item_tallest_girl:
                    runSearch( ((TextView)this.findViewById( R.id.item_tallest_girl )).getHint().toString());
                    break;

                case R.id.item_lyrics_songs:
                    runSearch( ((TextView)this.findViewById( R.id.item_lyrics_songs )).getHint().toString());
                    break;
                case R.id.item_thailand_dance_girl:
                    runSearch( ((TextView)this.findViewById( R.id.item_thailand_dance_girl )).getHint().toString());
                    break;
                case R.id.item_sofia_the_first:
                    runSearch( ((TextView)this.findViewById( R.id.item_sofia_the_first )).getHint().toString());
                    break;
                case R.id.item_britain_got_talent:
                    runSearch( ((TextView)this.findViewById( R.id.item_britain_got_talent )).getHint().toString());
                    break;
                case R.id.item_play_sdcard_video:
                    // Opens the device-videos dialog, which is built once and reused.
                    showDeviceVideosDialog();
                    break;
                case R.id.item_help_application:
                {
                    // A new help dialog is built on every tap. It has no title, is full width, and
                    // is 80% of the display height; for example, 1280 px gives 1024 px.
                    final Dialog dialog = new Dialog(this, R.style.styledialogholo);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.layout_help_dialog);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    Display localDisplay = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int)(localDisplay.getHeight() * 0.8F));
                    ImageButton okbutton = (ImageButton)dialog.findViewById(R.id.button_ok);
                    dialog.findViewById(R.id.layout_view_video_guide).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.cancel();
                        }
                    });
                    okbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                    break;
                }
                case R.id.item_setting_application:
                {
                    // A new settings dialog is built on every tap and kept in settingDialog. Its
                    // controls update both the fields and the activity's private preferences.
                    settingDialog = new Dialog(this, R.style.styledialogholo);
                    settingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    settingDialog.setContentView(R.layout.layout_setting);
                    Display localDisplay = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    settingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int)(localDisplay.getHeight() * 0.8F));
                    TextView aboutText = (TextView)settingDialog.findViewById(R.id.textView_about);
                    aboutText.setText(Html.fromHtml(getString(R.string.str_about)));
                    aboutText.setMovementMethod(LinkMovementMethod.getInstance());
                    // Like the help dialog, it is full width and 80% of the display height.
                    settingDialog.setCanceledOnTouchOutside(true);
                    ((ImageButton)settingDialog.findViewById(R.id.button_ok)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            MainActivity.this.settingDialog.dismiss();
                        }
                    });
                    // These four buttons are checked and unchecked by hand here and in their
                    // listeners.
                    final RadioButton landscapeRadio = (RadioButton)settingDialog.findViewById(R.id.radio_landscape);
                    final RadioButton portraitRadio = (RadioButton)settingDialog.findViewById(R.id.radio_portrait);
                    final RadioButton sensorRadio = (RadioButton)settingDialog.findViewById(R.id.radio_sensor);
                    final RadioButton unspecifiedRadio = (RadioButton)settingDialog.findViewById(R.id.radio_unspec);
                    // The button for the current mode is checked before any listener is attached,
                    // so this setup neither runs the listeners nor writes preferences. Modes
                    // outside 0 to 3 leave all four as laid out.
                    switch (orientationMode) {
                        case 0:
                            landscapeRadio.setChecked(true);
                            uncheckAll(portraitRadio, sensorRadio, unspecifiedRadio);
                            break;
                        case 1:
                            portraitRadio.setChecked(true);
                            uncheckAll(landscapeRadio, sensorRadio, unspecifiedRadio);
                            break;
                        case 2:
                            sensorRadio.setChecked(true);
                            uncheckAll(portraitRadio, landscapeRadio, unspecifiedRadio);
                            break;
                        case 3:
                            unspecifiedRadio.setChecked(true);
                            uncheckAll(portraitRadio, sensorRadio, landscapeRadio);
                            break;
                    }
                    // Each orientation listener applies the mode at once, stores it under
                    // "flagplaybackground", closes the drawer and unchecks the other three
                    // buttons.
                    landscapeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                MainActivity.this.orientationMode = 0;
                                MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                getPreferences(MODE_PRIVATE).edit().putInt("flagplaybackground", 0).commit();
                                if (menuDrawer != null) { menuDrawer.closeMenu(); }
                                MainActivity.this.uncheckAll(
                                        portraitRadio, sensorRadio, unspecifiedRadio);
                            }
                        }
                    });
                    portraitRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                MainActivity.this.orientationMode = 1;
                                MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                getPreferences(MODE_PRIVATE).edit().putInt("flagplaybackground", 1).commit();
                                if (menuDrawer != null) { menuDrawer.closeMenu(); }
                                MainActivity.this.uncheckAll(
                                        landscapeRadio, sensorRadio, unspecifiedRadio);
                            }
                        }
                    });
                    sensorRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                MainActivity.this.orientationMode = 2;
                                MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                getPreferences(MODE_PRIVATE).edit().putInt("flagplaybackground", 2).commit();
                                if (menuDrawer != null) { menuDrawer.closeMenu(); }
                                MainActivity.this.uncheckAll(
                                        portraitRadio, landscapeRadio, unspecifiedRadio);
                            }
                        }
                    });
                    unspecifiedRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                MainActivity.this.orientationMode = 3;
                                MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                                getPreferences(MODE_PRIVATE).edit().putInt("flagplaybackground", 3).commit();
                                if (menuDrawer != null) { menuDrawer.closeMenu(); }
                                MainActivity.this.uncheckAll(
                                        portraitRadio, sensorRadio, landscapeRadio);
                            }
                        }
                    });
                    // The quality buttons follow the same by-hand pattern as the orientation
                    // buttons.
                    final RadioButton quality144Radio = (RadioButton)settingDialog.findViewById(R.id.radio_quality_144);
                    final RadioButton quality240Radio = (RadioButton)settingDialog.findViewById(R.id.radio_quality_240);
                    final RadioButton quality360Radio = (RadioButton)settingDialog.findViewById(R.id.radio_quality_360);
                    final RadioButton quality720Radio = (RadioButton)settingDialog.findViewById(R.id.radio_quality_720);
                    // As with orientation, the initial state is set before the listeners are
                    // attached. With qualityLevel 0 no case matches and all four buttons stay as
                    // laid out.
                    switch (qualityLevel) {
                        case 17:
                            quality144Radio.setChecked(true);
                            uncheckAll(quality240Radio, quality360Radio, quality720Radio);
                            break;
                        case 18:
                            quality360Radio.setChecked(true);
                            uncheckAll(quality240Radio, quality144Radio, quality720Radio);
                            break;
                        case 22:
                            quality720Radio.setChecked(true);
                            uncheckAll(quality240Radio, quality360Radio, quality144Radio);
                            break;
                        case 36:
                            quality240Radio.setChecked(true);
                            uncheckAll(quality144Radio, quality360Radio, quality720Radio);
                            break;
                    }
                    // The quality listeners only update the field; nothing is written to storage
                    // here. 144 maps to 17, 240 to 36, 360 to 18, 720 to 22.
                    quality144Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                qualityLevel = 17;
                                uncheckAll(
                                        quality240Radio, quality360Radio, quality720Radio);
                            }
                        }
                    });
                    quality240Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                MainActivity.this.qualityLevel = 36;
                                uncheckAll(
                                        quality144Radio, quality360Radio, quality720Radio);
                            }
                        }
                    });
                    quality360Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                MainActivity.this.qualityLevel = 18;
                                uncheckAll(
                                        quality240Radio, quality144Radio, quality720Radio);
                            }
                        }
                    });
                    quality720Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                MainActivity.this.qualityLevel = 22;
                                uncheckAll(
                                        quality240Radio, quality360Radio, quality144Radio);
                            }
                        }
                    });
                    // This box is inverted: checked means the guide flag is 0.
                    CheckBox checkboxShowGuide = (CheckBox)settingDialog.findViewById(R.id.check_box_show_guide_window);
                    // Trace: a flag of 0 shows the box checked, and 1 shows it unchecked.
                    if (MainActivity.this.autoShowGuideFlag != 1) {
                        checkboxShowGuide.setChecked(true);
                    } else {
                        checkboxShowGuide.setChecked(false);
                    }
                    checkboxShowGuide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                MainActivity.this.autoShowGuideFlag = 0;
                            } else {
                                MainActivity.this.autoShowGuideFlag = 1;
                            }
                            // Stored under the key onCreate reads; the settings below do the same.
                            getPreferences(MODE_PRIVATE).edit().putInt("tubenowsettingautoshowguide", autoShowGuideFlag).commit();
                        }
                    });
                    CheckBox autoLoadMoreCheck = (CheckBox)settingDialog.findViewById(R.id.check_box_auto_loadmore);
                    // autoPlay holds the auto load-more setting, stored as 1 or 0 under
                    // "autoloadmoresearch", which is the key onCreate reads.
                    if (MainActivity.this.autoPlay) {
                        autoLoadMoreCheck.setChecked(true);
                    } else {
                        autoLoadMoreCheck.setChecked(false);
                    }
                    autoLoadMoreCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                MainActivity.this.autoPlay = true;
                            } else {
                                MainActivity.this.autoPlay = false;
                            }
                            getPreferences(MODE_PRIVATE).edit().putInt("autoloadmoresearch", autoPlay ? 1 : 0).commit();
                        }
                    });
                    CheckBox hideIndicatorCheck = (CheckBox)settingDialog.findViewById(R.id.check_box_setting_bottom_indicator);
                    if (MainActivity.this.tabIndicatorHidden) {
                        hideIndicatorCheck.setChecked(true);
                    } else {
                        hideIndicatorCheck.setChecked(false);
                    }
                    // The tab strip changes at once through updateIndicatorVisibility, and the
                    // choice is stored as a boolean.
                    hideIndicatorCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                MainActivity.this.tabIndicatorHidden = true;
                            } else {
                                MainActivity.this.tabIndicatorHidden = false;
                            }
                            getPreferences(MODE_PRIVATE).edit().putBoolean("tubenowsettingindicator", tabIndicatorHidden).commit();
                            updateIndicatorVisibility();
                        }
                    });
                    // Holds the full-screen choice read in onCreate.
                    CheckBox noStatusBarCheck = (CheckBox)settingDialog.findViewById(R.id.check_box_setting_no_status_bar);
                    if(fullscreen) {
                        noStatusBarCheck.setChecked(true);
                    } else {
                        noStatusBarCheck.setChecked(false);
                    }
                    // This listener only stores the choice. The status bar changes on the next
                    // creation, where onCreate reads the key before setContentView.
                    noStatusBarCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                fullscreen = true;
                            } else {
                                fullscreen = false;
                            }
                            getPreferences(MODE_PRIVATE).edit().putBoolean("tubenowsettingstatusbar", fullscreen).commit();
                        }
                    });
                    // Three help icons each open a plain alert explaining one setting.
                    settingDialog.findViewById(R.id.what_this_play_position).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle(R.string.what_this_play_pos)
                                    .setMessage(R.string.why_to_continue_message)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }
                    });
                    settingDialog.findViewById(R.id.what_this_continue_error).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle(R.string.what_this_play_continue)
                                    .setMessage(R.string.play_continue_on_loading_failed)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }
                    });
                    settingDialog.findViewById(R.id.imagebutton_what_this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle(R.string.what_this_autoload_more)
                                    .setMessage(R.string.autoload_on_scroll)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }
                    });
                    // The box is checked only when resumePosition is exactly 1.
                    CheckBox resumePositionCheck = (CheckBox)settingDialog.findViewById(R.id.check_box_resume_position);
                    if (resumePosition == 1) {
                        resumePositionCheck.setChecked(true);
                    } else {
                        resumePositionCheck.setChecked(false);
                    }
                    resumePositionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                resumePosition = 1;
                            } else {
                                resumePosition = 0;
                            }
                            getPreferences(MODE_PRIVATE).edit().putInt("tubenowsettingresumeposition2", resumePosition).commit();
                        }
                    });
                    // The box is checked only when the setting is exactly 1.
                    CheckBox playNextOnErrorCheck = (CheckBox)settingDialog.findViewById(R.id.check_box_play_next_error);
                    if (playNextOnErrorSetting == 1) {
                        playNextOnErrorCheck.setChecked(true);
                    } else {
                        playNextOnErrorCheck.setChecked(false);
                    }
                    playNextOnErrorCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                playNextOnErrorSetting = 1;
                            } else {
                                playNextOnErrorSetting = 0;
                            }
                            getPreferences(MODE_PRIVATE).edit().putInt("tubenowsettingplaynexterror", playNextOnErrorSetting).commit();
                        }
                    });
                    // The box is checked only when the setting is exactly 1.
                    CheckBox autoCacheCheck = (CheckBox)settingDialog.findViewById(R.id.check_box_auto_cached);
                    if (MainActivity.this.autoCacheSetting == 1) {
                        autoCacheCheck.setChecked(true);
                    } else {
                        autoCacheCheck.setChecked(false);
                    }
                    autoCacheCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                autoCacheSetting = 1;
                            } else {
                                autoCacheSetting = 0;
                            }
                            getPreferences(MODE_PRIVATE).edit().putInt("tubenowsettingautocached", autoCacheSetting).commit();
                        }
                    });
                    // Clears every saved resume position and writes the empty map through
                    // CacheStore on the UI thread.
                    settingDialog.findViewById(R.id.reset_resume_position).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            positionCache.clear();
                            CacheStore.save(positionCache);
                            Toast.makeText(MainActivity.this,
                                    R.string.clear_resume_position, Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The Facebook login and logout texts only swap visibility with each other.
                    // Neither one calls the session code.
                    final TextView facebookLoginText = (TextView)settingDialog.findViewById(R.id.textview_login_facebook);
                    final TextView facebookLogoutText = (TextView)settingDialog.findViewById(R.id.textView_logout_facebook);
                    final TextView facebookShareAppText = (TextView)settingDialog.findViewById(R.id.textview_share_app_on_facebook);
                    ((ImageButton)settingDialog.findViewById(R.id.button_share_facebook_setting)).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                // Shares the store link as plain text through the system chooser,
                                // titled with the app name.
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + getPackageName());
                                startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
                            }
                        }
                    );
                    facebookLoginText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            facebookLogoutText.setVisibility(View.VISIBLE);
                            facebookLoginText.setVisibility(View.GONE);
                        }
                    });
                    facebookShareAppText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + getPackageName());
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
                        }
                    });
                    facebookLogoutText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            facebookLoginText.setVisibility(View.VISIBLE);
                            facebookLogoutText.setVisibility(View.GONE);
                        }
                    });
                    // These views are kept in fields so that updateSignInUi and onConnected can
                    // change them later.
                    MainActivity.this.signedInText = (TextView)MainActivity.this.settingDialog.findViewById(R.id.textview_signin_status);
                    MainActivity.this.gplusLoadingBar = (ProgressBar)MainActivity.this.settingDialog.findViewById(R.id.progressBar_login_satus);
                    MainActivity.this.gplusLogoutText = (TextView)MainActivity.this.settingDialog.findViewById(R.id.textView_logout_g_plus);
                    MainActivity.this.revokeAccessGplusText = (TextView) MainActivity.this.settingDialog.findViewById(R.id.textView_revoke_access_g_plus);
                    MainActivity.this.shareGplusText = (TextView) MainActivity.this.settingDialog.findViewById(R.id.textview_share_app_on_gplus);
                    // The revoke and logout texts only clear accountSelected and refresh the
                    // Google+ section.
                    MainActivity.this.revokeAccessGplusText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity.this.accountSelected = false;
                            MainActivity.this.updateSignInUi(MainActivity.this.accountSelected);
                        }
                    });
                    MainActivity.this.gplusLogoutText.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            MainActivity.this.accountSelected = false;
                            MainActivity.this.updateSignInUi(MainActivity.this.accountSelected);
                        }
                    });
                    MainActivity.this.googleSignInButton = ((SignInButton)MainActivity.this.settingDialog.findViewById(R.id.button_share_gp_setting));
                    // The sign-in button only shows the progress bar here.
                    MainActivity.this.googleSignInButton.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            MainActivity.this.gplusLoadingBar.setVisibility(View.VISIBLE);
                        }
                    });
                    MainActivity.this.shareGplusText.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + getPackageName());
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
                        }
                    });
                    // Sets the initial look of the Google+ section from accountSelected.
                    MainActivity.this.updateSignInUi(MainActivity.this.accountSelected);
                    // The YouTube login controls only swap the login and logout texts.
                    ImageButton youtubeLoginButton = (ImageButton)settingDialog.findViewById(R.id.button_login_yt_setting);
                    final TextView youtubeLoginText = (TextView)settingDialog.findViewById(R.id.textview_login_youtube);
                    final TextView youtubeLogoutText = (TextView)settingDialog.findViewById(R.id.textview_logout_youtube);
                    youtubeLoginButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            youtubeLogoutText.setVisibility(View.VISIBLE);
                            youtubeLoginText.setVisibility(View.GONE);
                        }
                    });
                    youtubeLoginText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            youtubeLogoutText.setVisibility(View.VISIBLE);
                            youtubeLoginText.setVisibility(View.GONE);
                        }
                    });

                    youtubeLogoutText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            youtubeLoginText.setVisibility(View.VISIBLE);
                            youtubeLogoutText.setVisibility(View.GONE);
                        }
                    });

                    ((TextView)settingDialog.findViewById(R.id.textView_rate_content)).setText(  String.format( getString(R.string.rate_message), getString(R.string.app_name)));
                    ((Button)settingDialog.findViewById(R.id.button_rate_app)).setOnClickListener(new View.OnClickListener() {
                        // Opens the store page through a market URI built from this package name.
                        public void onClick(View v) {
                            startActivity(new Intent( "android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
                        }
                    });
                    MainActivity.this.settingDialog.show();
                    break;
                }
            }
        }
    }

    /**
     * In remote mode the list comes from the repository. Otherwise favorites are reloaded from
     * CacheStore on every call and kept in favoriteData; the returned list is that object's
     * list_videos. The empty list created first is always replaced.
     */
    final ArrayList<VideoData> getVideoList() {
        ArrayList<VideoData> localArrayList = new ArrayList<VideoData>();
        if (AppConfig.useDatabase) {
            localArrayList = videoRepository.getVideos();
        } else {
            favoriteData = CacheStore.loadFavorites();
            localArrayList = favoriteData.list_videos;
        }
        System.gc();
        return localArrayList;
    }
	CheckBox selectAllFavoriteCheckBox;
    /**
     * Built on a background thread in initControlFavoriteTab, so it is null until that load
     * finishes.
     */
    VideoListAdapter favoriteAdapter;
	ImageButton deleteHistoryButton;
    ImageButton editFavoriteButton, editHistoryButton;
	CheckBox selectAllHistoryCheckBox;

	SearchTask searchTask;
	SuggestionTask suggestionTask;
	ListHandler searchItemActions;
	ListHandler historyItemActions;
	/**
	 * The cache-mode favorites. getVideoList reloads it from CacheStore on each call, and
	 * saveFavorites writes it back.
	 */
	FavoriteListSerializable favoriteData;

	/**
	 * 0 video, 1 playlist, 2 channel; it indexes searchTypes.
	 */
	public int searchTypeIndex = 0;

	boolean hasMoreResults = false;

	/**
	 * Created on the first suggestion result with more than one entry and reused after that.
	 */
	SuggestionAdapter suggestionAdapter = null;

	/**
	 * These hold the row last tapped in each list. runQuickAction reads the one that belongs to
	 * the menu that fired.
	 */
	int searchSelectedPosition = -1;
	int favoriteSelectedPosition = -1;
	int historySelectedPosition = -1;

	/**
	 * Binds the favorite page's views and loads its list on a background thread. The adapter is
	 * attached on the UI thread when ready, so favoriteAdapter is null until the load finishes.
	 */
	public void initControlFavoriteTab(View view) {

		favoriteTabLayout = view.findViewById(R.id.layout_topbutton_favorite_tab);
		deleteFavoriteButton = (ImageButton) view.findViewById(R.id.button_delete_favorite);
		selectAllFavoriteCheckBox = (CheckBox) view.findViewById(R.id.checkBox_select_all_favorite);
		editFavoriteButton = (ImageButton) view.findViewById(R.id.button_edit_favorite);
		favoriteList = (ListView) view.findViewById(R.id.listView_favorite);

		// The load runs off the UI thread, because getVideoList may read the database or the cache
		// files.
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Wait until the repository is free
				while (VideoRepository.isBusy) {
					AppInitializer.pause();
				}
				VideoRepository.isBusy = false;

				// Reads from the repository or from CacheStore, depending on
				// AppConfig.useDatabase.
				final ArrayList<VideoData> list = getVideoList();

				// The adapter is built off the UI thread, and only attaching it to the list
				// happens on the UI thread.
				favoriteAdapter = new VideoListAdapter(MainActivity.this, list, false);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						favoriteList.setAdapter(favoriteAdapter);
					}
				});
			}
		}).start();

		// Tapping a row stores its position and shows the favorite menu anchored at that row.
		favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				favoriteSelectedPosition = position;
				favoriteItemActions.setAnchor(view);
				favoriteItemActions.show();
			}
		});

		// The delete button may be missing from the layout, so it is checked before binding.
		if (deleteFavoriteButton != null) {
			deleteFavoriteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteCheckedFavorites(MainActivity.this);
				}
			});
		}

		// The select-all box checks or unchecks every row at once.
		selectAllFavoriteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkAllFavorites(MainActivity.this, isChecked);
			}
		});

		// The edit button toggles the edit panel, since false means toggle.
		editFavoriteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleFavoritePanel(false);
			}
		});

	}

	// Marks every favorite as checked or unchecked
	static void checkAllFavorites(MainActivity activity, boolean isChecked) {
		if (activity.favoriteAdapter != null) {

			if (activity.favoriteAdapter.items != null) {
				for (int position = 0; position < activity.favoriteAdapter.items.size(); position++) {
					// An mStateCheck of 1 means checked. deleteCheckedFavorites removes the rows
					// marked 1.
					activity.favoriteAdapter.items.get(position).mStateCheck = (isChecked ? 1 : 0);
				}
			}

			// The adapter is refreshed even when it has no items list.
			activity.favoriteAdapter.notifyDataSetChanged();
		}
	}

	// History Tab
	final ArrayList<VideoData> getHistoryVideos() {

		ArrayList<VideoData> apiList = new ArrayList<VideoData>();

		// Uses the same source choice as getVideoList: the repository, or history reloaded from
		// CacheStore into historyData, whose list is returned.
		if (AppConfig.useDatabase) {
			apiList = videoRepository.loadHistory();
		} else {
			historyData = CacheStore.loadHistory();
			apiList = historyData.list_videos;
		}

		System.gc();
		return apiList;
	}

	/**
	 * Mirrors initControlFavoriteTab for the history page: a background load, the adapter attached
	 * on the UI thread, and row taps that open the history menu.
	 */
	public void initControlHistoryTab(View view) {

		historyPanel = view.findViewById(R.id.layout_topbutton_history_tab);
		deleteHistoryButton = (ImageButton) view.findViewById(R.id.button_delete_history);
		selectAllHistoryCheckBox = (CheckBox) view.findViewById(R.id.checkBox_select_all_history);
		editHistoryButton = (ImageButton) view.findViewById(R.id.button_edit_history);
		historyListView = (ListView) view.findViewById(R.id.listView_history_viewed);

		// The history load waits for the same repository flag as the favorite load.
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Wait until the repository is free
				while (VideoRepository.isBusy) {
					AppInitializer.pause();
				}
				VideoRepository.isBusy = false;

				final ArrayList<VideoData> apiList = getHistoryVideos();

				historyAdapter = new VideoListAdapter(MainActivity.this, apiList, false);

				// Set history list to UI Widget

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						historyListView.setAdapter(historyAdapter);
					}
				});
			}
		}).start();

		// Tapping a row stores its position for runQuickAction and shows the history menu there.
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				historySelectedPosition = position;
				historyItemActions.setAnchor(view);
				historyItemActions.show();
			}
		});

		if (deleteHistoryButton != null) {
			deleteHistoryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteCheckedHistory(MainActivity.this);
				}
			});
		}

		selectAllHistoryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setHistoryChecked(MainActivity.this, isChecked);
			}
		});

		editHistoryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleHistoryPanel(false);
			}
		});

	}

	// Insert Video to history list
	public final void addToHistory(VideoData currentVideo) {

		if (currentVideo != null) {

			// In database mode the adapter gets the video only when the repository reports it was
			// added. In cache mode, historyData decides, and the list is saved in the background
			// only when insertToHistory returns true. A null video does nothing.
			if (AppConfig.useDatabase) {

				boolean isAdded = videoRepository.addHistory(currentVideo);

				if (isAdded) {
					historyAdapter.add(currentVideo);
					historyAdapter.notifyDataSetChanged();
				}
			} else {

				boolean isInserted = historyData.insertToHistory(currentVideo);

				if (isInserted) {
					historyAdapter.notifyDataSetChanged();
					saveHistory();
				}
			}
		}
		System.gc();
	}

	// Does what the quick-action item actionId of the search, favourite or history menu says.
	final void runQuickAction(ListHandler menu, int actionId) {
		// The menu object decides which list and which stored row the video comes from. Any menu
		// other than the search and favorite menus is treated as the history menu.
		VideoData video = menu == searchItemActions ? searchAdapter.getVideo(searchSelectedPosition)
				: menu == favoriteItemActions ? favoriteAdapter.getVideo(favoriteSelectedPosition)
						: historyAdapter.getVideo(historySelectedPosition);
		if (actionId == 1) {
			// Play here, with false because the call does not come from the local playlist.
			playVideo(video, false);
		} else if (actionId == 2) {
			// Play in window. The video becomes current, and the floating button's handler hands
			// it to the popup window.
			currentVideo = video;
			floatingButton.performClick();
		} else if (actionId == 3) {
			addToFavorites(video);
		} else if (actionId == 4) {
			// Action 4 shares on Facebook. setCurrentVideo stores the video as selectedVideo and
			// calls shareOnFacebook.
			setCurrentVideo(video);
		} else if (actionId == 5 && menu == favoriteItemActions) {
			// Delete (5) removes from favorites only when it comes from the favorite menu; from
			// any other menu it deletes from history.
			deleteFavoriteAt(this, favoriteSelectedPosition);
		} else if (actionId == 5) {
			deleteHistoryAt(this, historySelectedPosition);
		} else if (actionId == 6) {
			// Add to playlist offers a choice between a local playlist and a YouTube playlist.
			showAddDialog(this, video);
		} else if (actionId == 8) {
			shareVideo(video);
		}
	}

	/**
	 * Same pattern as addToHistory, for favorites. In database mode the adapter gets the video
	 * when the repository accepts it. In cache mode the list is saved in the background only when
	 * insertToFavoriteList reports a change. A null video does nothing.
	 */
	public final void addToFavorites(VideoData currentVideo) {

		if (currentVideo != null) {

			if (AppConfig.useDatabase) {

				boolean isAdded = videoRepository.addFavorite(currentVideo);

				if (isAdded) {
					favoriteAdapter.add(currentVideo);
					favoriteAdapter.notifyDataSetChanged();
				}
			} else {

				boolean isInserted = favoriteData.insertToFavoriteList(currentVideo);

				if (isInserted) {
					favoriteAdapter.notifyDataSetChanged();
					saveFavorites();
				}
			}
		}
		System.gc();
	}

	// SEARCH TAB
	public final void loadMoreResults() {
		// Load more videos to the search result list
		AppInitializer.pause();
		// The button is disabled and hidden while the page loads. SearchTask shows it again when
		// another page token exists.
		loadMoreResultsButton.setEnabled(false);
		loadMoreResultsButton.setVisibility(View.GONE);
		searchLoadingBar.setVisibility(View.VISIBLE);
		searchLoadingBar.bringToFront();
		// The task is stored in searchTask so that a new search or a sort change can cancel it.
		SearchTask task = new SearchTask();
		searchTask = task;
		// PageTokenHolder.pageToken holds the next page. runSearch and searchWithOrder reset it to
		// "" so that a new query starts from the first page, and cancel this page if it is still
		// loading.
		task.execute(searchKeyword, "", PageTokenHolder.pageToken, searchOrders[filterSpinner.getSelectedItemPosition()], searchTypes[searchTypeIndex]);
	}

	/**
	 * Shows search results restored from the saved state. It builds a fresh adapter, adds the
	 * restored rows, selects the saved spinner position, and clears videoList so this runs once.
	 * With nothing restored it does nothing.
	 */
	private void applyPendingResults() {
		// Update filter spinner and set video list to searchAdapter
		if ((videoList != null) && (videoList.size() > 0)) {
			final ArrayList<VideoData> emptyList = new ArrayList<VideoData>();
			searchAdapter = new VideoListAdapter(this, emptyList, false);
			searchResultList.setAdapter(searchAdapter);
			searchResultList.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// True when the last row is visible. For example, first 12, visible 8 and
					// total 20 give 12 + 8 = 20, which loads the next page.
					boolean isLoading = ((firstVisibleItem + visibleItemCount) == totalItemCount);
					if (hasMoreResults && isLoading) {
						loadMoreResults();
					}
				}

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
			});
			searchResultList.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					AppUtils.hideKeyboard(MainActivity.this);
					return false;
				}
			});
			// No next page is assumed for restored results, so the scroll listener above stays
			// idle until a new search sets hasMoreResults.
			hasMoreResults = false;
			if ((videoList != null) && (videoList.size() > 0)) {
				int msize = videoList.size();
				for (int i = 0; i < msize; i++) {
					searchAdapter.add(videoList.get(i));
				}
				searchAdapter.notifyDataSetChanged();
				searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						searchSelectedPosition = position;
						searchItemActions.setAnchor(view);
						searchItemActions.show();
					}
				});
			}
			// The restored spinner position is applied only if one was saved.
			if (currentFilter >= 0) {
				filterSpinner.setSelection(currentFilter);
			}
			// Reset so a later call does not select the old position again.
			currentFilter = -1;
			videoList = null;
		}

	}

	/**
	 * Binds the search page: the type buttons, sort spinner, restored results, search box,
	 * suggestion list and load-more button. Changing the type or the sort restarts the current
	 * query, and typing two or more characters starts a suggestion fetch.
	 */
	public void initControlTabSearch(View view) {
		searchResultList = (ListView) view.findViewById(R.id.listView_search_result);
		loadMoreResultsButton = (Button) view.findViewById(R.id.button_load_morevideo_in_search_tab);
		searchLoadingBar = (ProgressBar) view.findViewById(R.id.progressBar_loading_searching);
		filterSpinner = (Spinner) view.findViewById(R.id.spinner_search_filter);
		searchTypeGroup = (SegmentedRadioGroup) view.findViewById(R.id.segment_text_type_search);

		// The initial type comes from whichever segment is checked in the layout. If none matches,
		// searchTypeIndex keeps its value.
		int id = searchTypeGroup.getCheckedRadioButtonId();
		if (id == R.id.button_video) {
			searchTypeIndex = 0;
		} else if (id == R.id.button_playlist) {
			searchTypeIndex = 1;
		} else if (id == R.id.button_channel) {
			searchTypeIndex = 2;
		}

		// Each type change re-runs the current query with the new type, or does nothing before the
		// first search.
		searchTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.button_video) {
					searchTypeIndex = 0;
					repeatSearch();
				} else if (checkedId == R.id.button_playlist) {
					searchTypeIndex = 1;
					repeatSearch();
				} else if (checkedId == R.id.button_channel) {
					searchTypeIndex = 2;
					repeatSearch();
				}
			}
		});

		// The labels are in the same order as searchOrders, so the selected position picks the
		// matching order value.
		List<String> list = new ArrayList<String>();

		list.add(SortLabels.DATE);
		list.add(SortLabels.RATING);
		list.add(SortLabels.RELEVANCE);
		list.add(SortLabels.TITLE);
		list.add(SortLabels.VIDEO_COUNT);
		list.add(SortLabels.VIEW_COUNT);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		filterSpinner.setAdapter(dataAdapter);
		// Position 2 is relevance.
		filterSpinner.setSelection(2);

		// This listener is attached after the default selection. An empty keyword means no search
		// has run yet, so nothing restarts.
		filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (searchKeyword != null && !searchKeyword.equalsIgnoreCase("")) {
					searchWithOrder(MainActivity.this, searchOrders[position]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Uses only searchResultList and filterSpinner, which are assigned above.
		applyPendingResults();

		suggestionLoadingBar = (ProgressBar) view.findViewById(R.id.progress_layout_searchtextbox);
		suggestionLoadingBar.setVisibility(View.GONE);
		searchInput = (EditText) view.findViewById(R.id.editText_searchyoutube);

		// set a hint text
		String hint = getString(R.string.hint_text_search);
		SpannableString sp = new SpannableString(hint);
		// The hint is drawn at 72% of the text size, and the span covers the whole hint.
		sp.setSpan(new RelativeSizeSpan(0.72f), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		searchInput.setHint(sp);

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action runs a search. Other actions return false, so
				// their default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					suggestionList.setVisibility(View.GONE);
					closeSearchButton.setVisibility(View.GONE);
					runSearch(v.getText().toString());
					handled = true;
				}
				return handled;
			}
		});

		searchInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the box shows the clear button only when there is text. Returning false
				// keeps the box's own touch handling.
				if (searchInput.getText().toString().equalsIgnoreCase(""))
					closeSearchButton.setVisibility(View.GONE);
				else
					closeSearchButton.setVisibility(View.VISIBLE);
				return false;
			}
		});

		closeSearchButton = (ImageButton) view.findViewById(R.id.image_btn_close_searchbox);
		closeSearchButton.setVisibility(View.GONE);
		// Clearing resets the box and hides the suggestions, the clear button and the loading bar.
		closeSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchInput.setText("");
				suggestionList.setVisibility(View.GONE);
				closeSearchButton.setVisibility(View.GONE);
				suggestionLoadingBar.setVisibility(View.GONE);
			}
		});

		suggestionList = (ListView) view.findViewById(R.id.listView_search_suggestion_spell);
		suggestionList.setVisibility(View.GONE);

		suggestionList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppUtils.hideKeyboard(MainActivity.this);
				return false;
			}
		});

		suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppUtils.hideKeyboard(MainActivity.this);
				suggestionList.setVisibility(View.GONE);
				closeSearchButton.setVisibility(View.GONE);
				// The tapped suggestion becomes the query of a new search.
				String keyword = suggestionAdapter.getSuggestion(position);
				runSearch(keyword);
			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The clear button hides only when the text is empty and no suggestions are
				// showing.
				if (s.toString().equalsIgnoreCase("") && !suggestionList.isShown())
					closeSearchButton.setVisibility(View.GONE);
				else {
					closeSearchButton.setVisibility(View.VISIBLE);
					suggestionList.bringToFront();
				}
				// At two or more characters, a running suggestion fetch is cancelled and a new one
				// starts for the current text; one character fetches nothing. For example, typing
				// "ca" and then "cat" starts two fetches, and the first is cancelled if it is
				// still running.
				if (s.length() > 1) {
					if (suggestionTask != null && suggestionTask.getStatus() == AsyncTask.Status.RUNNING) {
						suggestionTask.cancel(true);
					}
					suggestionLoadingBar.setVisibility(View.VISIBLE);
					suggestionTask = new SuggestionTask();
					suggestionTask.execute(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		loadMoreResultsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(android.view.View v) {
				loadMoreResults();
			}
		});

	}

	/**
	 * Starts a new search for query from the first page. It resets the page token, hides load
	 * more, cancels any running search and cache task, empties the current results, and launches
	 * SearchTask with the spinner's sort order and the selected type.
	 */
	private void runSearch(String query) {
		autoStart = true;
		showMainList();
		AppUtils.hideKeyboard(this);
		// An empty token asks for the first page. loadMoreResults passes the stored token instead.
		PageTokenHolder.pageToken = "";
		loadMoreResultsButton.setVisibility(View.GONE);
		loadMoreResultsButton.setEnabled(false);
		searchKeyword = query;

		// Cancelling the old task makes its onPostExecute return early, so late results cannot mix
		// in.
		if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
			searchTask.cancel(true);
		}
		if (detectTask != null && detectTask.getStatus() == AsyncTask.Status.RUNNING) {
			detectTask.cancel(true);
		}
		// The adapter is kept and only emptied, so SearchTask appends the new first page to an
		// empty list.
		if (searchAdapter != null) {
			searchAdapter.items.clear();
			searchAdapter.notifyDataSetChanged();
		}
		searchTask = new SearchTask();
		// The arguments, in order, are query, an empty string, page token, sort order and type.
		// doInBackground passes them to VideoSearch.search unchanged.
		searchTask.execute(query, "", PageTokenHolder.pageToken, searchOrders[filterSpinner.getSelectedItemPosition()], searchTypes[searchTypeIndex]);
	}

	// Restarts the current search with the given sort order
	static void searchWithOrder(MainActivity activity, String order) {
		// Same steps as runSearch, but it reuses searchKeyword and takes the order from the
		// caller, since the spinner listener passes the order for the newly selected position.
		activity.autoStart = true;
		activity.loadMoreResultsButton.setVisibility(View.GONE);
		activity.loadMoreResultsButton.setEnabled(false);
		AppUtils.hideKeyboard(activity);
		activity.showMainList();
		PageTokenHolder.pageToken = "";
		if (activity.searchTask != null && activity.searchTask.getStatus() == AsyncTask.Status.RUNNING) {
			activity.searchTask.cancel(true);
		}
		if (activity.detectTask != null && activity.detectTask.getStatus() == AsyncTask.Status.RUNNING) {
			activity.detectTask.cancel(true);
		}
		if (activity.searchAdapter != null) {
			activity.searchAdapter.items.clear();
			activity.searchAdapter.notifyDataSetChanged();
		}
		activity.searchTask = activity.new SearchTask();
		activity.searchTask.execute(activity.searchKeyword, "", PageTokenHolder.pageToken, order, searchTypes[activity.searchTypeIndex]);
	}

	/**
	 * Restarts the current query after the type changes, and does nothing before the first search.
	 */
	public final void repeatSearch() {
		if (searchKeyword == null || searchKeyword.equalsIgnoreCase("")) {
			return;
		}
		runSearch(searchKeyword);
	}
	PlaylistPickerAdapter playlistPickerAdapter;

		
	/**
	 * Binds the playlist page. It builds the UiController, the menus for playlist videos and
	 * device videos, and the sliding drawer with its help icon. It then loads the saved playlists
	 * on a background thread and attaches the adapter on the UI thread.
	 */
	public void initControlPlaylistTab(View playlistTabView){

		// The UiController gets this page's view and the shared SessionState.
		this.uiController = new UiController(this, playlistTabView, dataSource);

		QuickAction playAppItem = new QuickAction(1, playOnApp,

		getResources().getDrawable(R.drawable.quickaction_play));

		// This window item is created but not added, so the playlist-video menu offers play (1)
		// and change position (7).
		new QuickAction(2, playOnWindow,

		getResources().getDrawable(R.drawable.quickaction_cloud));
		

		QuickAction changePosition = new QuickAction(7, getString(R.string.txt_command_change_position), getResources().getDrawable(R.drawable.ic_pencil_change_position));

		playlistVideoActions = new ListHandler(this);

		playlistVideoActions.addActionItem(playAppItem);
		playlistVideoActions.addActionItem(changePosition);
		
		// The listener classes for these menus are separate classes that take this activity.
		playlistVideoActions.setOnActionItemClickListener(new PlaylistQuickActionClickListener(this));
		playlistVideoActions.setOnDismissListener(new PlaylistQuickActionDismissListener(this));

		// The comment menu gets its own QuickAction instances with ids 1 and 2, separate from those
		// given to the playlist menu.
		QuickAction commentPlayAppItem = new QuickAction(1, playOnApp,
				getResources().getDrawable(R.drawable.quickaction_play));
		QuickAction commentPlayBackgroundItem = new QuickAction(2, playOnWindow,
				getResources().getDrawable(R.drawable.quickaction_cloud));

		// The device-video menu offers play here and play in window. Its click listener reads
		// deviceVideoIndex, which is set when a row is tapped.
		deviceVideoActions = new ListHandler(this);

		deviceVideoActions.addActionItem(commentPlayAppItem);
		deviceVideoActions.addActionItem(commentPlayBackgroundItem);

		deviceVideoActions.setOnActionItemClickListener(new PlayQuickActionClickListener(this));
		deviceVideoActions.setOnDismissListener(new PlayQuickActionDismissListener(this));
		
		this.playlistList = (ListView) playlistTabView.findViewById(R.id.listview_list_playlist);
		this.addPlaylistButton = (ImageButton) playlistTabView.findViewById(R.id.imageview_add_new_playlist);
		this.deviceVideosButton = (ImageButton) playlistTabView.findViewById(R.id.imageview_open_local);
		this.playlistLoadingBar = (ProgressBar) playlistTabView.findViewById(R.id.progressBar_loading_playlist);
		this.alphaAnimImage = (ImageView) playlistTabView.findViewById(R.id.playlist_youtube_slice_icon);

		slidingDrawer = (MultipleOrientationSlidingDrawer) playlistTabView.findViewById(R.id.youtube_sliding);
		slidingHelpIcon = (ImageView) playlistTabView.findViewById(R.id.icon_help_playlisttab);
		// The help icon is shown only until the user has dragged the sliding drawer once
		if (FlagStore.getInstance() != null
				&& FlagStore.getInstance().isMarked("com.adtube.tube.slidingdrag")) {
			slidingHelpIcon.setVisibility(View.GONE);
		}
		// Opening the drawer once hides the help icon for good by marking slidingdrag in
		// FlagStore.
		slidingDrawer.setOnDrawerOpenListener(new MultipleOrientationSlidingDrawer.OnDrawerOpenListener() {

			@Override
			public final void onDrawerOpened() {
				slidingHelpIcon.setVisibility(View.GONE);
				FlagStore.getInstance().mark("com.adtube.tube.slidingdrag");
			}
		});
		// Opens the drawer when the saved state recorded a connected Plus login (slidingState 1).
		if (dataSource != null
				&& dataSource.slidingState == 1) {
			slidingDrawer.open();
		}

		View reverseBtn = playlistTabView.findViewById(R.id.youtube_reverse_playlist_right);
		// Reverses the playlist order in place and saves all playlists in the background.
		reverseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				if (playlistAdapter != null && playlistAdapter.items != null) {
					java.util.Collections.reverse(playlistAdapter.items);
					playlistAdapter.notifyDataSetChanged();
					savePlaylists();
				}
			}
		});
		
		addPlaylistButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				showCreatePlaylistDialog(MainActivity.this);
			}
		});

		deviceVideosButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				showDeviceVideosDialog();

			}
		});

		// Load the playlists in the background
		this.playlistLoadingBar.setVisibility(View.VISIBLE);

		// The playlists load off the UI thread. The loading bar shown above is hidden when the
		// adapter is attached.
		Thread work = new Thread(new Runnable() {

			@Override
			public final void run() {
				// playlistManager stays null until this assignment.
				playlistManager = CacheStore.loadPlaylists(instance,
						dataManager);

				playlistAdapter = new PlaylistAdapter(MainActivity.this,
						playlistManager.getAll_playlist());
				// The delete, rename and open callbacks all index playlistManager's list by
				// adapter position.
				playlistAdapter.setOnDeleteListener(new PlaylistAdapter.OnDeleteListener() {

					@Override
					public final void onDelete(int position) {
						showDeletePlaylistDialog(MainActivity.this, position);
					}
				});
				playlistAdapter
						.setOnRenameListener(new PlaylistAdapter.OnRenameListener() {

							@Override
							public final void onRename(int position) {
								showRenamePlaylistDialog(MainActivity.this,
										playlistManager.getPlaylist(position));
							}
						});

				playlistAdapter
						.setOnOpenListener(new PlaylistAdapter.OnOpenListener() {

							@Override
							public final void onOpen(int position) {
								pendingPosition = position;
								showPlaylistVideosDialog(MainActivity.this,
										playlistManager
												.getAll_playlist().get(position));
							}
						});
				// The views are touched only on the UI thread.
				MainActivity.this.runOnUiThread(new Runnable() {

					@Override
					public final void run() {
						playlistList.setAdapter(playlistAdapter);
						playlistLoadingBar.setVisibility(View.GONE);
					}
				});
			}
		});
		work.start();
		
		playlistList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public final void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				PlaylistObject tempItem = playlistManager
						.getAll_playlist().get(position);

				// Opening a playlist clears its new mark before the list is redrawn.
				tempItem.setNew(false);
				playlistAdapter.notifyDataSetChanged();
				pendingPosition = position;
				showPlaylistVideosDialog(MainActivity.this,
						playlistManager.getAll_playlist().get(position));
			}
		});
		
		// Touching the list hides the soft keyboard. Returning false lets scrolling and taps go
		// on.
		playlistList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public final boolean onTouch(View arg0, MotionEvent arg1) {
				AppUtils.hideSoftKeyboard(MainActivity.this);
				return false;

			}
		});
	}
	
	/**
	 * Writes every playlist through CacheStore on a new thread after AppInitializer.prepare.
	 * Callers do not wait for the write.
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

	/**
	 * A dialog with a name field. The OK and back handlers are separate listener classes that get
	 * the activity, the field and the dialog.
	 */
	static void showCreatePlaylistDialog(MainActivity activity) {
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

	/**
	 * A confirmation dialog built on layout_confirm_action, with the OK, cancel and back buttons
	 * each given a listener class. The logout, revoke and delete dialogs below follow the same
	 * pattern with different text.
	 */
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

	/**
	 * Facebook logout confirmation, with the same layout and pattern.
	 */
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

	/**
	 * Google+ revoke confirmation. The OK label names the revoke action.
	 */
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

	/**
	 * Google+ logout confirmation.
	 */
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

	/**
	 * Confirms removing the video at position from playlist. The body names that video's title, so
	 * position must be a valid index.
	 */
	static void showDeleteVideoDialog(MainActivity activity, PlaylistObject playlist, int position) {
		Dialog dialog = new Dialog(activity, R.style.styledialogholo);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_confirm_action);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		TextView bodyTextView = (TextView) dialog
				.findViewById(R.id.textview_body_content);
		bodyTextView.setText(String.format(
				activity.getString(R.string.txt_delete_confirmation),
				(playlist.getList_videos().get(position)).getTitle()));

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

	/**
	 * Confirms deleting the playlist at position. The body names the playlist.
	 */
	static void showDeletePlaylistDialog(MainActivity activity, int position) {
		Dialog dialog = new Dialog(activity, R.style.styledialogholo);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_confirm_action);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		TextView bodyTextView = (TextView) dialog
				.findViewById(R.id.textview_body_content);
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

	/**
	 * Reuses the create-playlist layout with a rename title and the current name filled in.
	 */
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
	 * Asks for a new 1-based position for the video at a zero-based position. The body shows the
	 * video as number position+1 and the range 1 to the list size. For example, position 2 in a
	 * seven-video list shows "3." and the range 1 to 7.
	 */
	static void showChangePositionDialog(MainActivity activity, PlaylistObject playlist,
			int position, int playlistIndex) {
		Dialog dialog = new Dialog(activity, R.style.styledialogholo);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog_set_position);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		TextView titleText = (TextView) dialog
				.findViewById(R.id.textview_playlist_name);
		titleText.setText(activity.getString(R.string.txt_command_change_position));
		TextView bodyText = (TextView) dialog.findViewById(R.id.textView_body);
		// The format gets the numbered title, then the lower and upper bounds.
		bodyText.setText(String.format(
				activity.getString(R.string.txt_hint_set_position),
				String.valueOf(position + 1) + "."
						+ playlist.list_videos.get(position).getTitle(),
				1, playlist.list_videos.size()));

		EditText inputEditText = (EditText) dialog
				.findViewById(R.id.edit_text_input_playlist_name);
		inputEditText.setText(String.valueOf(position + 1));
		inputEditText.setHint(activity.getString(R.string.txt_hint_set_position_edit_text));

		Button okBtn = (Button) dialog.findViewById(R.id.button_ok);
		okBtn.setOnClickListener(new ChangePositionOkListener(activity, inputEditText,
				playlist, position, playlistIndex, dialog));

		ImageButton cancelBtn = (ImageButton) dialog
				.findViewById(R.id.imagebutton_back);
		cancelBtn.setOnClickListener(new ChangePositionBackListener(activity, dialog));

		dialog.show();
	}

	/**
	 * Shows one playlist's videos in a dialog that is 80% of the display high. The adapter uses
	 * mode 2 and has a remove callback bound to this playlist. The dialog is kept in
	 * optionsDialog, replacing any earlier one.
	 */
	static void showPlaylistVideosDialog(MainActivity activity, PlaylistObject currentPlaylist) {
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

		// For example, a 1280 px display gives a 1024 px dialog.
		activity.optionsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (display.getHeight() * .8f));

		ProgressBar loadingBar = (ProgressBar) activity.optionsDialog
				.findViewById(R.id.progressBar_loading_youtube);
		ImageButton reloadVideoButton = (ImageButton) activity.optionsDialog
				.findViewById(R.id.youtube_imageview_reload_video_playlist);
		// Playlist videos offer only the right-hand reverse control, which the reverse listener
		// handles.
		activity.optionsDialog.findViewById(R.id.youtube_reverse_playlist_left)
				.setVisibility(View.GONE);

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

		activity.playlistVideosList = (ListView) activity.optionsDialog
				.findViewById(R.id.listview_listvideo_playlist);

		// The adapter works on the playlist's own video list.
		activity.playlistVideosAdapter = new VideoListAdapter(activity,
				currentPlaylist.getList_videos(), 2);
		activity.playlistVideosAdapter.setOnRemoveCallback(
				new PlaylistVideoRemoveListener(activity, currentPlaylist));
		activity.playlistVideosList.setAdapter(activity.playlistVideosAdapter);
		activity.playlistVideosList.setOnItemClickListener(new PlaylistVideoItemClickListener(activity));
		activity.optionsDialog.show();
	}

	/**
	 * Lists the existing playlists to add video to, with a button for a new playlist. activity
	 * supplies the playlists and the picker adapter field, and context owns the dialog.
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

		// The picker adapter is kept in a field so the listener classes can reach it.
		activity.playlistPickerAdapter = new PlaylistPickerAdapter(activity,
				activity.playlistManager.getAll_playlist());
		playlistView.setAdapter(activity.playlistPickerAdapter);
		playlistView.setOnItemClickListener(new AddToPlaylistItemClickListener(activity, video, dialog));
		playlistView.setOnTouchListener(new AddToPlaylistTouchListener(activity));
		dialog.show();
	}
    public int counter = 0;
	/**
	 * Repeat for videos outside a local playlist. When it is set, onVideoCompleted restarts the
	 * same video.
	 */
	public boolean repeatSingleVideo = false;
    /**
     * onDestroy starts this once the run counter passes 10000. It writes 0 and clears CacheStore.
     */
    Runnable resetRunnable = new Runnable() {
        @Override
        public final void run() {
            com.galmenix.tube.MainActivity.this.saveRunCount(0);
            CacheStore.clear();
        }
    };
    /**
     * Counts retries after player errors. The first three errors replay the video, and the fourth
     * shows the error text and resets the count to 0.
     */
    int errorCount = 0;

    //More menu
    ListView moreMenuList;
    /**
     * The more-menu adapter for the current local playlist. playVideo rebuilds it unless the call
     * comes from the playlist itself.
     */
    MediaSource localVideoAdapter;


    /**
     * Lets the user choose between a local playlist and a YouTube playlist for video. Each choice
     * dismisses this dialog after handing the video on.
     */
    public final void showAddDialog(final Activity activity, final VideoData video) {
        final Dialog dialog = new Dialog(activity, R.style.styledialogholo);
        // The no-title feature has to be requested before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_select_yt_local);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // Add to local playlist
        Button localButton = (Button) dialog.findViewById(R.id.button_local_playlist);
        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local choice opens the playlist picker before this dialog closes.
                showAddToPlaylistDialog(MainActivity.this, activity, video);
                dialog.dismiss();
            }
        });

        // add to youtube playlist
        Button youtubeButton =
                        (Button) dialog.findViewById(R.id.button_youtube_playlist);
        youtubeButton.setText(Html.fromHtml(getString(R.string
                .txt_title_button_add_youtube)));
        youtubeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The YouTube choice goes to the UiController built on the playlist page.
                MainActivity.this.uiController.addToYoutubePlaylist(video);
                dialog.dismiss();
            }
        });

        // cancel
        ImageButton cancelButton =
                        (ImageButton) dialog.findViewById(R.id.imagebutton_back);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.onDialogBack(MainActivity.this);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Tear-down. It unregisters the sleep receiver, releases the repository, starts a counter
     * reset past 10000, cancels the play task, releases the video view on a background thread,
     * clears keep-screen-on, and cancels the remaining tasks.
     */
    @Override
    protected void onDestroy() {
        // Unregistered before anything else, matching the registration in onCreate.
        this.unregisterReceiver(this.sleepReceiver);
        this.active = false;
        super.onDestroy();
        try {
            if (this.videoRepository != null) {
                this.videoRepository.release();
            }
        } catch (Exception ignored) {
            // do nothing
        }

        // For example, a count of 10001 starts the reset thread, and the count goes back to 0.
        int pref_runCount = this.getRunCount();
        if (pref_runCount > 10000) {
            new Thread(this.resetRunnable).start();
        }

        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }

        // The view is captured before the field is cleared below, so the background release still
        // has it.
        final VideoView releasedView = this.videoView;
        (new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (releasedView != null) {
                        releasedView.release();
                        releasedView.destroyDrawingCache();
                        MainActivity.this.videoView = null;
                    }
                } catch (Exception ignored) {
                    // do nothing
                }
            }
        })).start();
        // Clears the keep-screen-on flag that playVideo sets.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.loadTask = null;
        this.videoView = null;

        // Each task is cancelled only while it is running, then all three references are dropped.
        if ((this.pendingSearchTask != null) && (this.pendingSearchTask.getStatus() == AsyncTask.Status.RUNNING)) {
            this.pendingSearchTask.cancel(true);
        }

        if ((this.detectTask != null) && (this.detectTask.getStatus() == AsyncTask.Status.RUNNING)) {
            this.detectTask.cancel(true);
        }

        if ((this.backgroundTask != null) && (this.backgroundTask.getStatus() == AsyncTask.Status.RUNNING)) {
            this.backgroundTask.cancel(true);
        }
        this.pendingSearchTask = null;
        this.detectTask = null;
        this.backgroundTask = null;

        System.gc();
    }

    /**
     * The entry point for playback. Device videos go to playDeviceVideo. Otherwise the UI switches
     * to the playing page, the old player is released, a ytv URI built from the id is parsed into
     * a MediaEntry, and PlayTask resolves it. isPlayList is true when the call comes from the
     * local playlist, which keeps its more-menu adapter.
     */
    public final void playVideo(final VideoData video, final boolean isPlayList) {
        if (video != null) {
            // Device videos skip the history, the stream lookup and PlayTask.
            if (video.isSDCardVideo()) {
                this.playDeviceVideo(video, isPlayList);
            } else {
                // The outgoing video's position is saved only when the id changes or nothing was
                // current, and only if a controller exists (see savePlaybackState).
                if ((this.currentVideo == null)
                        || ((this.currentVideo != null) && (!this.currentVideo.getVideo_Id().equals
                        (video.getVideo_Id())))) {
                    this.savePlaybackState();
                }

                // The quality label is hidden until PlayTask has stream options to list.
                this.setTitleVisible(false);
                AppUtils.updateBanner(this, this.bannerAd, this.videoView, this.viewPager, true);
                UiController.playerOpen = true;

                // An open or opening right drawer is closed before playback starts.
                if (this.menuDrawer2 != null) {
                    int mdstate = this.menuDrawer2.getDrawerState();
                    if ((mdstate == MenuDrawer.STATE_OPEN)
                            || (mdstate == MenuDrawer.STATE_OPENING)) {
                        this.menuDrawer2.closeMenu();
                    }
                }

                if (this.favoriteButton != null) {
                    this.favoriteButton
                            .setImageDrawable(this.getResources().getDrawable(R.drawable
                                    .nowplaying_favorite_button));
                }

                // Each play adds the video to history before the tab switches to the playing page
                // (4).
                this.addToHistory(video);
                this.tabIndicator.setCurrentItem(4);
                // The previous video's player is released before the new one loads. Failures are
                // dropped.
                try {
                    if (this.videoView != null) {
                        this.videoView.release();
                        this.videoView.destroyDrawingCache();
                        System.gc();
                    }
                } catch (Exception ignored) {
                    // do nothing
                }

                if ((this.adOverlayView != null) && (!this.adOverlayView.isShown())) {
                    this.adOverlayView.setVisibility(View.VISIBLE);
                }

                // The controller shows the new title even before the stream resolves.
                if (this.mediaController != null) {
                    this.mediaController.setFileName(video.getTitle());
                }

                // Launch extras may override the status texts before the first one is shown.
                this.readIntentMessages();
                // Keeps the screen awake during playback; onDestroy clears it again.
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                this.bufferingBar.bringToFront();
                this.bufferingBar.setVisibility(View.VISIBLE);
                this.statusText.bringToFront();
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setText(initMessage);
                String videoId = video.getVideo_Id();
                this.currentVideo = video;
                Uri videoUri = Uri.parse("ytv://" + videoId);
                if (videoUri == null) {
                    Toast.makeText(this, "No video", Toast.LENGTH_SHORT).show();
                }
                String scheme = videoUri.getScheme();
                String mediaSource = videoUri.getEncodedSchemeSpecificPart();
                if (mediaSource == null) {
                    Toast.makeText(this, "No video", Toast.LENGTH_SHORT).show();
                }

                if (mediaSource.startsWith("//")) {
                    if (mediaSource.length() > 2) {
                        mediaSource = mediaSource.substring(2);
                    } else {
                        Toast.makeText(this, "No video", Toast.LENGTH_SHORT).show();
                    }
                }

                // The scheme picks the entry type: ytpl a playlist, ytv a video, file a local
                // file.
                MediaEntry mediaEntry = null;
                if (scheme != null && scheme.equalsIgnoreCase("ytpl")) {
                    mediaEntry = new PlaylistEntry(mediaSource);
                } else if (scheme != null && scheme.equalsIgnoreCase("ytv")) {
                    mediaEntry = new VideoEntry(mediaSource);
                } else if (scheme != null && scheme.equalsIgnoreCase("file")) {
                    mediaEntry = new FileEntry(mediaSource);
                }

                if (mediaEntry == null) {
                    Toast.makeText(this, "No video", Toast.LENGTH_SHORT).show();
                }

                // A running PlayTask is cancelled, so its late result returns without starting the
                // old video.
                if (this.loadTask != null && (this.loadTask.getStatus() == AsyncTask.Status.RUNNING)) {
                    this.loadTask.cancel(true);
                }


                // The more menu starts closed for each new video.
                this.moreButton.setImageResource(R.drawable.ic_action_morevideo);
                this.moreMenuList.setVisibility(View.GONE);
                // When the call does not come from the playlist itself, the more menu gets a fresh
                // adapter for the local playlist. Tapping a row makes it the current index and
                // plays it with isPlayList true.
                if (this.hasLocalVideo() && !isPlayList) {
                    this.localVideoAdapter = new MediaSource(this, this
                            .currentPlaylist.getList_videos(), false);
                    this.moreMenuList.setAdapter(this.localVideoAdapter);
                    this.moreMenuList.setOnItemClickListener(new AdapterView
                            .OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View
                                view, int position, long id) {
                            MainActivity.this.currentPlaylist.setIndexCurrentPlayingVideo
                                    (position);
                            MainActivity.this.currentPlaylist.setRealCurrentIndexPlayVideo
                                    (position);
                            MainActivity.this.moreMenuList.setVisibility(View.GONE);

                            MainActivity.this.playVideo(MainActivity.this.localVideoAdapter.getVideo
                                    (position), true);
                        }
                    });
                    this.restorePlaybackModes(this.currentPlaylist);
                }

                // When the call comes from the playlist, the existing adapter only refreshes its
                // rows.
                if (this.hasLocalVideo() && isPlayList) {
                    this.localVideoAdapter.notifyDataSetChanged();
                }

                this.playPauseButton.setImageDrawable(this.getResources().getDrawable(R.drawable
                        .nowplaying_pause_button));
                // Shows or hides the more, shuffle, add and save buttons for the kind of video
                // being played.
                this.updatePlayerControls();
                // The error listener is replaced on every play and captures this call's
                // isPlayList.
                this.videoView.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
                    @Override
                    public final boolean onError(MediaPlayer player, int
                            what, int extra) {
                        if (MainActivity.this.errorCount < 3) {
                            MainActivity.this.errorCount = MainActivity.this.errorCount + 1;
                            MainActivity.this.playVideo(MainActivity.this.currentVideo, isPlayList);
                        } else {
                            // The message carries the player's what and extra codes.
                            String displayMsg = MainActivity.instance.getString(R.string
                                    .VideoView_error_text_unknown) + " type of error: "
                                    + what + " extra code:" + extra;
                            // This extra code replaces the generic text with the
                            // media_error_too_long message.
                            if (extra == Integer.MIN_VALUE) {
                                displayMsg = MainActivity.instance.getString(R.string
                                        .media_error_too_long);
                            }
                            MainActivity.this.bufferingBar.setVisibility(View.GONE);
                            MainActivity.this.statusText.setVisibility(View.VISIBLE);
                            MainActivity.this.statusText.setText(displayMsg);
                            MainActivity.this.errorCount = 0;
                            Toast.makeText(MainActivity.this, "ERROR on MediaPlayer from device "
                                            + "system!!!" + "Msg: " + what +
                                            " extra:" + extra,
                                    Toast.LENGTH_SHORT).show();
                            AppUtils.updateBanner(MainActivity.this, MainActivity.this.bannerAd,
                                    MainActivity.this.videoView, MainActivity.this.viewPager, true);
                            MainActivity.this.showLandscapeControls(3600000);
                        }
                        return false;
                    }
                });


                // PlayTask takes the entry as its only parameter.
                this.loadTask = (PlayTask) new PlayTask().execute(new MediaEntry[]{mediaEntry});
            }
        }
    }

    /**
     * Shows or hides qualityLabel, if it has been bound.
     */
    private void setTitleVisible(boolean isVisible) {
        if (this.qualityLabel != null) {
            if (isVisible) {
                this.qualityLabel.setVisibility(View.VISIBLE);
            } else {
                this.qualityLabel.setVisibility(View.GONE);
            }
        }
    }

    // Fills the quality label and its drop-down list with the available streams.
    private void showQualityMenu() {
        // The menu is built only when the current stream has at least one option; otherwise the
        // label is hidden.
        if (this.qualityLabel != null && this.currentStream != null && this.currentStream.getOptions() != null
                && this.currentStream.getOptions().size() > 0) {
            this.setTitleVisible(true);
            this.qualityLabel.setText(this.currentStream.getCurrentOption().getLabel());
            this.qualityLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.this.dropDownMenu.show(view);
                }
            });
            // A new panel is built on each call. The label's click listener above reads the field
            // when it is clicked, after this assignment.
            this.dropDownMenu = new PanelController(this);
            LinearLayout layout = new LinearLayout(this);
            // One row per stream option.
            layout.setOrientation(LinearLayout.VERTICAL);
            for (final StreamEntry option : this.currentStream.getOptions()) {
                ViewGroup group = (ViewGroup) this.dropDownMenu.inflater.inflate(R.layout.drop_down_list_item,
                        null);
                // Each row shows only the option label.
                group.findViewById(R.id.icon).setVisibility(View.GONE);
                ((TextView) group.findViewById(R.id.description)).setText(option.getLabel());
                layout.addView(group);
                group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing an option updates the label and switches to that stream at the
                        // same position.
                        MainActivity.this.qualityLabel.setText(option.getLabel());
                        MainActivity.this.switchToStream(option);
                        MainActivity.this.dropDownMenu.dismiss();
                    }
                });
            }
            Drawable drawable = this.getResources().getDrawable(R.color.md__background);
            this.dropDownMenu.setBackgroundDrawable(drawable);
            this.dropDownMenu.setContentView(layout);
            return;
        }
        if (this.qualityLabel != null) {
            this.qualityLabel.setVisibility(View.GONE);
        }
    }

    // Decides what plays next once the current video has finished.
    private void onVideoCompleted() {
        // The banner is laid out for the end of playback before the next step is chosen.
        AppUtils.updateBanner(this, this.bannerAd, this.videoView, this.viewPager, true);
        // With no local playlist, repeat restarts the same video.
        if (this.repeatSingleVideo && !this.hasLocalVideo()) {
            AppUtils.updateBanner(this, this.bannerAd, this.videoView, this.viewPager, false);
            this.videoView.start();
        } else if (this.hasLocalVideo()) {
            // From here on, the playlist's repeat and shuffle options and current index decide the
            // next video.
            PlaylistObject playlist = this.currentPlaylist;
            int repeatOption = playlist.getRepeatOption();
            int shuffleOption = playlist.getShuffleOption();
            int indexCurrentPlayingVideo = playlist.getIndexCurrentPlayingVideo();
            // repeat option 1 replays the current video, 2 loops the list, 0 stops at its end
            if (repeatOption == 1) {
                this.videoView.start();
                AppUtils.updateBanner(this, this.bannerAd, this.videoView, this.viewPager, false);
            } else if (repeatOption == 2) {
                // shuffle option 5 plays the list in order
                if (shuffleOption == 5) {
                    // In-order repeat. For example, index 4 in a five-video list wraps to (4+1) %
                    // 5 = 0.
                    int nextIndex = (indexCurrentPlayingVideo + 1) % playlist.getmTotalVideos();
                    playlist.setIndexCurrentPlayingVideo(nextIndex);
                    playlist.setRealCurrentIndexPlayVideo(nextIndex);
                    this.playVideo(playlist.getList_videos().get(nextIndex), true);
                } else {
                    // Shuffled. The next slot maps through the shuffle list to a real index. If
                    // that index is the slot just played (nextPosition - 1), the slot after it is
                    // used instead; for example, with current 2, if slot 3 maps back to 2, slot 4
                    // is used.
                    int nextPosition = indexCurrentPlayingVideo + 1;
                    int nextIndex = nextPosition % playlist.getmTotalVideos();
                    int realIndexFromIndexOfArrayListShuffle = playlist.getRealIndexFromIndexOfArrayListShuffle(nextIndex);
                    if (realIndexFromIndexOfArrayListShuffle == nextPosition - 1) {
                        nextIndex = (nextPosition + 1) % playlist.getmTotalVideos();
                        realIndexFromIndexOfArrayListShuffle = playlist.getRealIndexFromIndexOfArrayListShuffle(nextIndex);
                    }
                    playlist.setIndexCurrentPlayingVideo(nextIndex);
                    playlist.setRealCurrentIndexPlayVideo(realIndexFromIndexOfArrayListShuffle);
                    this.playVideo(playlist.getList_videos().get(realIndexFromIndexOfArrayListShuffle), true);
                }
            } else if (repeatOption == 0) {
                // No repeat. Playback stops when the next slot wraps to 0; for example, index 4 of
                // 5 gives 0, so nothing more plays.
                int nextPosition = indexCurrentPlayingVideo + 1;
                int nextIndex = nextPosition % playlist.getmTotalVideos();
                // Only slots after the first continue playback. The shuffle handling matches the
                // repeat-all branch.
                if (nextIndex > 0) {
                    if (shuffleOption == 5) {
                        playlist.setIndexCurrentPlayingVideo(nextIndex);
                        playlist.setRealCurrentIndexPlayVideo(nextIndex);
                        this.playVideo(playlist.getList_videos().get(nextIndex), true);
                    } else {
                        int realIndexFromIndexOfArrayListShuffle = playlist.getRealIndexFromIndexOfArrayListShuffle(nextIndex);
                        if (realIndexFromIndexOfArrayListShuffle == nextPosition - 1) {
                            nextIndex = (nextPosition + 1) % playlist.getmTotalVideos();
                            realIndexFromIndexOfArrayListShuffle = playlist.getRealIndexFromIndexOfArrayListShuffle(nextIndex);
                        }
                        playlist.setIndexCurrentPlayingVideo(nextIndex);
                        playlist.setRealCurrentIndexPlayVideo(realIndexFromIndexOfArrayListShuffle);
                        this.playVideo(playlist.getList_videos().get(realIndexFromIndexOfArrayListShuffle), true);
                    }
                }
            }
        } else {
            // With no local playlist and no repeat, the player layout is restored.
            AppUtils.restorePlayerLayout(this, this.tabIndicator, this.bottomPanel, this.landscapeControls, this.bannerAd);
            // Reads the current page when the right drawer is closed; nothing else happens in this
            // branch.
            if (this.menuDrawer2 != null && this.menuDrawer2.getDrawerState() == MenuDrawer.STATE_CLOSED) {
                this.viewPager.getCurrentItem();
            }
        }
    }

    // Switches to another stream quality, keeping the playback position.
    private void switchToStream(StreamEntry option) {
        // The position is read before the new URI replaces the source and is then sought to.
        // Playback restarts when the new source is prepared.
        int currentPosition = this.videoView.getCurrentPosition();
        this.videoView.setVisibility(View.VISIBLE);
        this.videoView.setVideoURI(Uri.parse(option.getUrl()));
        this.videoView.seekTo(currentPosition);
        // Replaced on every switch, so only the latest prepare starts playback.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                MainActivity.this.videoView.start();
            }
        });
    }

    // Switches to another video path, keeping the playback position.
    private void switchToPath(String path) {
        // Same as switchToStream, for a file path. It is used for cached files and device videos.
        int currentPosition = this.videoView.getCurrentPosition();
        this.videoView.setVisibility(View.VISIBLE);
        this.videoView.setVideoPath(path);
        this.videoView.seekTo(currentPosition);
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                MainActivity.this.videoView.start();
            }
        });
    }

    /**
     * Sets the repeat and shuffle images from the playlist's stored options.
     */
    private void restorePlaybackModes(PlaylistObject pl) {
        int repeatMode = pl.getRepeatOption();
        this.updateRepeatImage(repeatMode);

        int shuffledMode = pl.getShuffleOption();
        this.updateShuffleImage(shuffledMode);
    }

    /**
     * Lets the launching intent override status texts through the com.keyes.video.msg extras. A
     * missing extra keeps the localized text.
     */
    final void readIntentMessages() {
        Intent intent = this.getIntent();
        String stringExtra = intent
                .getStringExtra("com.keyes.video.msg.init");
        if (stringExtra != null) {
            initMessage = stringExtra;
        }

        String strDetect = intent
                .getStringExtra("com.keyes.video.msg.detect");
        if (strDetect != null) {
            bandwidthMessage = strDetect;
        }

        String strPlaylist = intent
                .getStringExtra("com.keyes.video.msg.playlist");
        if (strPlaylist != null) {
            latestVideoMessage = strPlaylist;
        }

        String strToken = intent
                .getStringExtra("com.keyes.video.msg.token");
        if (strToken != null) {
            connectingMessage = strToken;
        }

        String strLB = intent
                .getStringExtra("com.keyes.video.msg.loband");
        if (strLB != null) {
            bufferingLowMessage = strLB;
        }

        String strHB = intent
                .getStringExtra("com.keyes.video.msg.hiband");
        if (strHB != null) {
            bufferingHighMessage = strHB;
        }

        String strET = intent
                .getStringExtra("com.keyes.video.msg.error.title");
        if (strET != null) {
            errorTitle = strET;
        }

        String strEM = intent
                .getStringExtra("com.keyes.video.msg.error.msg");
        if (strEM != null) {
            errorBody = strEM;
        }
    }

    /**
     * The landscape layout for the playing page. The video fills the parent, the volume panel
     * moves to the top, the more menu gets a 10 dp bottom margin, the controller sits above the
     * playlist controls, and the horizontal volume controls replace the vertical panel.
     */
    private void applyFullscreenLayout() {
        // The video is resized only while the playing page is current; the panels are set either
        // way.
        if (this.viewPager.getCurrentItem() == 4) {
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            videoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (this.videoView != null) {
                this.videoView.setLayoutParams(videoParams);
                this.videoView.getHolder().setSizeFromLayout();
            }
        }

        if (this.bottomPanel != null) {
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) this.bottomPanel.getLayoutParams();
            // ABOVE with 0 removes that rule before the panel is aligned to the top.
            bottomParams.addRule(RelativeLayout.ABOVE, 0);
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.bottomPanel.setLayoutParams(bottomParams);
        }

        if (this.moreMenuList != null) {
            RelativeLayout.LayoutParams moreMenuParams = (RelativeLayout.LayoutParams) this.moreMenuList.getLayoutParams();
            // 10 dp is converted to pixels for this display.
            moreMenuParams.bottomMargin = AppUtils.dpToPx(10, this);
            this.moreMenuList.setLayoutParams(moreMenuParams);
        }

        if (this.mediaController != null) {
            RelativeLayout.LayoutParams mediaControllerControlParams = (RelativeLayout.LayoutParams) this.mediaController.getLayoutParams();
            mediaControllerControlParams.addRule(RelativeLayout.ABOVE, 0);
            mediaControllerControlParams.addRule(RelativeLayout.ABOVE, R.id.layout_playlist_control);
            this.mediaController.setLayoutParams(mediaControllerControlParams);
        }

        if (this.verticalVolumePanel != null) {
            this.verticalVolumePanel.setVisibility(View.GONE);
        }
        if (this.soundButton != null) {
            this.soundButton.setVisibility(View.VISIBLE);
        }
        if (this.volumeSeekBar != null) {
            this.volumeSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The portrait counterpart. The tab strip follows its setting, the video wraps its height, the
     * volume panel sits above the playlist controls, the more menu gets a 150 dp margin, the
     * controller sits above the volume panel, and the vertical volume panel replaces the
     * horizontal controls.
     */
    private void applyWindowedLayout() {
        if (this.tabIndicatorHidden) {
            this.tabIndicator.setVisibility(View.GONE);
        } else {
            this.tabIndicator.setVisibility(View.VISIBLE);
        }
        if (this.viewPager.getCurrentItem() == 4) {
            // Full width, and in windowed mode the video takes only the height it needs.
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            videoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (this.videoView != null) {
                this.videoView.setLayoutParams(videoParams);
                this.videoView.getHolder().setSizeFromLayout();
            }
        }

        if (this.bottomPanel != null) {
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) this.bottomPanel.getLayoutParams();
            // ALIGN_PARENT_TOP with 0 removes the landscape rule before the panel is placed above
            // the playlist controls.
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            bottomParams.addRule(RelativeLayout.ABOVE, R.id.layout_playlist_control);
            this.bottomPanel.setLayoutParams(bottomParams);
        }

        if (this.moreMenuList != null) {
            RelativeLayout.LayoutParams moreMenuParams = (RelativeLayout.LayoutParams) this.moreMenuList.getLayoutParams();
            // The larger margin keeps the more menu above the stacked portrait panels.
            moreMenuParams.bottomMargin = AppUtils.dpToPx(150, this);
            this.moreMenuList.setLayoutParams(moreMenuParams);
        }

        if (this.mediaController != null) {
            RelativeLayout.LayoutParams mediaControllerControlParams = (RelativeLayout.LayoutParams) this.mediaController.getLayoutParams();
            mediaControllerControlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            mediaControllerControlParams.addRule(RelativeLayout.ABOVE, R.id.layout_volume_control);
            this.mediaController.setLayoutParams(mediaControllerControlParams);
        }

        if (this.verticalVolumePanel != null) {
            this.verticalVolumePanel.setVisibility(View.VISIBLE);
        }
        if (this.soundButton != null) {
            this.soundButton.setVisibility(View.GONE);
        }
        if (this.volumeSeekBar != null) {
            this.volumeSeekBar.setVisibility(View.GONE);
        }
    }

	/**
	 * The vertical volume panel's mute-style button. Its click toggles the vertical bar.
	 */
	ImageButton verticalSoundButton;
	ImageButton gplusShareButton;
	ImageButton closeButton;

    // Player Controls
    ImageButton repeatButton, shuffleButton, addToPlaylistButton;
    /**
     * The save-playlist button, shown only for local playlists played from a playlist.
     */
    ImageButton playlistButton;
	TextView volumeValueText;
    /**
     * The last position in ms read from the player on pause, on stop, or when playback moves to a
     * window.
     */
    public int savedPosition = 0;
	/**
	 * Set when playback moves to the popup window.
	 */
	public boolean isBuffering = false;

	/**
	 * Fields currentIndex and currentMode; no code shown here reads them.
	 */
	public int currentIndex = 0;
	public int currentMode = 0;
	boolean firstStart = true;

	/** Plays the current video once the playing tab is set up. */
	boolean playOnInit = false;

	/**
	 * Updates the UI with volume levels.
	 */
	private void updateVolumeUi() {
		// Reads the music stream's current and maximum volume and syncs both seek bars, both sound
		// icons and the number text. The views change only when all five exist. Errors are printed
		// and ignored.
		try {
			audioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			if (volumeSeekBar != null && soundButton != null
					&& verticalSoundButton != null && verticalVolumeSeekBar != null
					&& volumeValueText != null) {
				volumeSeekBar.setMax(maxVolume);
				volumeSeekBar.setProgress(currentVolume);
				lastVolume = maxVolume;
				// A volume of 0 shows the silent icon on both buttons.
				if (currentVolume <= 0) {
					soundButton
							.setImageResource(R.drawable.ic_lock_silent_mode);
					verticalSoundButton
							.setImageResource(R.drawable.ic_lock_silent_mode);
				} else {
					soundButton
							.setImageResource(R.drawable.ic_lock_silent_mode_off);
					verticalSoundButton
							.setImageResource(R.drawable.ic_lock_silent_mode_off);
				}
				verticalVolumeSeekBar.setMax(maxVolume);
				verticalVolumeSeekBar.setProgress(currentVolume);
				volumeValueText.setText(String.valueOf(currentVolume));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Hides the loading indicators and shows the overlay view.
	 */
	static void hideLoading(MainActivity activity) {
		// Hides the buffering views and brings the overlay back.
		activity.bufferingBar.setVisibility(View.GONE);
		activity.statusText.setVisibility(View.GONE);
		if (activity.adOverlayView != null
				&& !activity.adOverlayView.isShown()) {
			activity.adOverlayView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the panels that updateControlsVisibility hid. In landscape the tab strip follows its
	 * setting.
	 */
	public final void showControls() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			if (tabIndicatorHidden) {
				tabIndicator.setVisibility(View.GONE);
			} else {
				tabIndicator.setVisibility(View.VISIBLE);
			}
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}

		// Only panels that are not already shown are changed.
		if (bottomPanel != null && !bottomPanel.isShown()) {
			bottomPanel.setVisibility(View.VISIBLE);
		}
		if (landscapeControls != null && !landscapeControls.isShown()) {
			landscapeControls.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * In landscape on the playing page, hides the tab strip and both control panels. In portrait
	 * it shows both panels again.
	 */
	public final void updateControlsVisibility() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (this.viewPager.getCurrentItem() == 4) {
				tabIndicator.setVisibility(View.GONE);
				if (landscapeControls != null) {
					landscapeControls.setVisibility(View.GONE);
				}
				if (bottomPanel != null) {
					bottomPanel.setVisibility(View.GONE);
				}
			}
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait makes both panels visible whatever the page.
			if (landscapeControls != null && !landscapeControls.isShown()) {
				landscapeControls.setVisibility(View.VISIBLE);
			}
			if (bottomPanel != null && !bottomPanel.isShown()) {
				bottomPanel.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Initializes the playing controls.
	 */
	public void initControlTabPlaying(View v) {
		// Binds every player control. The setup is one try block, so a missing view skips the rest
		// and is reported through AppInitializer.reportError.
		if (v != null) {
			try {

				// The advanced-options button opens the shared options dialog anchored on itself.
				v.findViewById(R.id.btn_advanced_options)
						.setOnClickListener(new OnClickListener() {
							@Override
							public final void onClick(View v) {
								CommonDialogs.showAdvancedOptions(MainActivity.this, v);
							}
						});

				controlLayout = (RelativeLayout) v
						.findViewById(R.id.layout_main_playing);
				adOverlayView = v.findViewById(R.id.view_over);
				videoView = (VideoView) v
						.findViewById(R.id.videoView_nowplaying);
				videoView.setVisibility(View.VISIBLE);
				bufferingBar = (ProgressBar) v
						.findViewById(R.id.progressBar_loading);
				statusText = (TextView) v.findViewById(R.id.textView_loading);
				landscapeControls = v
						.findViewById(R.id.layout_playlist_control);
				bottomPanel = v
						.findViewById(R.id.layout_volume_control);
				playPauseButton = (ImageButton) v
						.findViewById(R.id.nowplaying_btn_playpause);
				fastForwardButton = (ImageButton) v
						.findViewById(R.id.nowplaying_btn_fastforward);
				favoriteButton = (ImageButton) v
						.findViewById(R.id.nowplaying_btn_favorite);
				soundButton = (ImageButton) v
						.findViewById(R.id.btn_sound_onoff);
				volumeSeekBar = (SeekBar) v
						.findViewById(R.id.now_playing_seekbar_volume);
				verticalVolumePanel = v
						.findViewById(R.id.layout_vertical_seekbar_volume);
				verticalSoundButton = (ImageButton) v
						.findViewById(R.id.btn_sound_onoff_vertical);
				verticalVolumeSeekBar = (VerticalSeekBar) v
						.findViewById(R.id.vertical_colume_control);
				volumeValueText = (TextView) v.findViewById(R.id.txt_value_volume);
				stepBackButton = (ImageButton) v
						.findViewById(R.id.nowplaying_btn_rewind);
				facebookShareButton = (ImageButton) v
						.findViewById(R.id.nowplaying_btn_share_facebook);
				gplusShareButton = (ImageButton) v
						.findViewById(R.id.nowplaying_btn_share_gplus);
				floatingButton = (ImageButton) v
						.findViewById(R.id.nowplaying_btn_floating);
				closeButton = (ImageButton) v
						.findViewById(R.id.nowplaying_btn_stop);
				playlistButton = (ImageButton) v
						.findViewById(R.id.btn_save_playlist_local);
				qualityLabel = (TextView) v
						.findViewById(R.id.spinner_quality_option);

				v.findViewById(R.id.imageview_open_local).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								showDeviceVideosDialog();

							}
						});

				// The quality label and save-playlist button stay hidden until a stream or a local
				// playlist needs them.
				qualityLabel.setVisibility(View.GONE);
				playlistButton.setVisibility(View.GONE);

				statusText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showDeviceVideosDialog();

					}
				});

				// Syncs the volume controls with the device volume before their listeners are
				// attached.
				updateVolumeUi();

				// Only online videos can be favorited. The icon turns yellow right away.
				favoriteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						if (currentVideo != null
								&& !currentVideo.isSDCardVideo()) {
							favoriteButton
									.setImageResource(R.drawable.favourites_selected_yellow);
							addToFavorites(currentVideo);
							Toast.makeText(MainActivity.this,
									"This Video Add To Your Favorite",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

				// Mute toggle. At volume 0 it unmutes and sets a third of the last known maximum;
				// otherwise it mutes the stream.
				soundButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
						int currentVolume = audioManager
								.getStreamVolume(AudioManager.STREAM_MUSIC);
						if (currentVolume <= 0) {
							audioManager
									.setStreamMute(AudioManager.STREAM_MUSIC,
											false);
							// For example, lastVolume 15 gives 5. Integer division makes a maximum
							// below 3 give 0.
							audioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC, lastVolume / 3,
									AudioManager.FLAG_PLAY_SOUND);
							soundButton
									.setImageResource(R.drawable.ic_lock_silent_mode_off);
						} else {
							audioManager.setStreamMute(
									AudioManager.STREAM_MUSIC, true);
							soundButton
									.setImageResource(R.drawable.ic_lock_silent_mode);
						}
					}

				});

				// While dragging, the controller stays up for an hour. Releasing shows it with its
				// default timeout and unmutes. Every change sets the stream volume directly.
				volumeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public final void onStopTrackingTouch(SeekBar seekBar) {
						if (mediaController != null) {
							mediaController.show();
						}
						audioManager.setStreamMute(AudioManager.STREAM_MUSIC,
								false);
					}

					@Override
					public final void onStartTrackingTouch(SeekBar seekBar) {
						if (mediaController != null) {
							// 1 * 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
							mediaController.showWithTimeout(1 * 60 * 60 * 1000);
						}
					}

					@Override
					public final void onProgressChanged(SeekBar seekbar, int i,
							boolean fromUser) {
						// The icon follows the dragged value: 0 shows silent.
						audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
						audioManager.setStreamVolume(
								AudioManager.STREAM_MUSIC, i,
								AudioManager.FLAG_PLAY_SOUND);
						if (i <= 0) {
							soundButton
									.setImageResource(R.drawable.ic_lock_silent_mode);
						} else {
							soundButton
									.setImageResource(R.drawable.ic_lock_silent_mode_off);
						}
					}
				});

				// The vertical sound button toggles the vertical bar instead of muting, and hides
				// the controller if it is showing.
				verticalSoundButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleSeekBar();
						if (mediaController != null
								&& mediaController.isShowing()) {
							mediaController.hide();
						}
					}

				});

				// The vertical bar works like the horizontal one and also updates the number text.
				verticalVolumeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public final void onStopTrackingTouch(SeekBar seekBar) {
						if (mediaController != null) {
							mediaController.show();
						}
						audioManager.setStreamMute(AudioManager.STREAM_MUSIC,
								false);
					}

					@Override
					public final void onStartTrackingTouch(SeekBar seekBar) {
						if (mediaController != null) {
							mediaController.showWithTimeout(1 * 60 * 60 * 1000);
						}
					}

					@Override
					public final void onProgressChanged(SeekBar seekbar, int i,
							boolean fromUser) {
						audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
						audioManager.setStreamVolume(
								AudioManager.STREAM_MUSIC, i,
								AudioManager.FLAG_PLAY_SOUND);
						if (i <= 0) {
							verticalSoundButton
									.setImageResource(R.drawable.ic_lock_silent_mode);
						} else {
							verticalSoundButton
									.setImageResource(R.drawable.ic_lock_silent_mode_off);
						}
						volumeValueText.setText(String.valueOf(i));
					}
				});
				// The vertical bar shows for 3 seconds when the page is built, and only in
				// portrait.
				showSeekBar(3000);

				// Play/pause. With a known duration, the controller toggles and the icon follows
				// the new state. With a negative duration and no loading shown, the controller is
				// dropped and the current video plays again.
				playPauseButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						if (videoView != null) {
							if (mediaController != null
									&& videoView != null
									&& videoView.getDuration() > 0) {
								mediaController.togglePlayPause();
							}
							// The icon is set from isPlaying after the toggle.
							if (videoView != null
									&& videoView.getDuration() > 0) {
								if (videoView.isPlaying()) {
									playPauseButton
											.setImageDrawable(getResources()
													.getDrawable(
															R.drawable.nowplaying_pause_button));
								} else {
									playPauseButton
											.setImageDrawable(getResources()
													.getDrawable(
															R.drawable.nowplaying_play_button));

								}
								if (mediaController == null) {
									try {
										if (videoView != null) {
											videoView.release();

											videoView.destroyDrawingCache();
											System.gc();
										}
									} catch (Exception ex) {
									}
								}
							} else if (currentVideo != null
									&& videoView != null
									&& videoView.getDuration() < 0
									&& bufferingBar != null
									&& statusText != null
									&& !bufferingBar.isShown()
									&& !statusText.isShown()) {
								// Dropping the controller makes PlayTask build a new one.
								mediaController = null;
								playVideo(currentVideo, false);
							}
						}
						AppUtils.updateBanner(MainActivity.this, bannerAd, videoView,
								viewPager, false);
					}
				});

				// Fast-forward and rewind both need a positive duration and a view that can seek
				// forward.
				fastForwardButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public final void onClick(View v) {

								if (mediaController != null
										&& videoView != null
										&& videoView.canSeekForward()
										&& videoView.getDuration() > 0) {
									mediaController.fastForward();
								}
							}
						});
				// Rewind uses the same checks as fast-forward.
				stepBackButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mediaController != null && videoView != null
								&& videoView.canSeekForward()
								&& videoView.getDuration() > 0) {
							mediaController.rewind();
						}
					}
				});
				// Setup Facebook Button
				facebookShareButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The Facebook button shares the selected video, or the app link when none
						// is selected.
						MainActivity.noOp();
						MainActivity.this.shareOnFacebook(false);
					}
				});

				// Online videos share their link. With no video, or with a device video, the app
				// itself is shared.
				gplusShareButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (currentVideo != null
								&& !currentVideo.isSDCardVideo()) {
							shareVideo(currentVideo);
						} else {
							shareApp();
						}
					}
				});

				// Setup Floating Button
				floatingButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (currentVideo != null) {

							// The window gets the playlist and plays from its real current index.
							if (hasLocalVideo()) {

								WidgetsWindow.playlist = currentPlaylist;
								int realIndex = currentPlaylist
										.getRealCurrentIndexPlayVideo();
								WidgetsWindow.playlist.setIndexCurrentPlayingVideo(realIndex);
								WidgetsWindow.playlist.setRealCurrentIndexPlayVideo(realIndex);
							} else {
								WidgetsWindow.playlist = null;
							}
							MainActivity.noOp();
							MainActivity.noOp();
							MainActivity.noOp();
							WidgetsWindow.video = currentVideo;

							if (videoView != null) {
								// The playback position is kept in savedPosition before the view
								// is released, because release ends the local position.
								savedPosition = videoView.getCurrentPosition();
								try {
									if (videoView != null) {
										videoView.release();

										videoView.destroyDrawingCache();
										System.gc();
									}
								} catch (Exception ex) {
								}
								// With currentVideo null and restoredPosition at -1, this activity no
								// longer counts as playing; the video now belongs to the window.
								currentVideo = null;
								restoredPosition = -1;
								isBuffering = true;
							}

							MainActivity.this.addToHistory(WidgetsWindow.video);
							// Window id 0 is used when no window is active.
							int indexPosition = 0;
							if (WidgetsWindow.activeWindow != null) {
								indexPosition = WidgetsWindow.activeWindow.getWindowId();
							}
							// The window class and id are passed to CheckWin, which shows it.
							CheckWin.show(MainActivity.this,
									WidgetsWindow.class,
									indexPosition);

							// The loading views are hidden, since this activity no longer loads
							// the video.
							MainActivity.hideLoading(MainActivity.this);
						}
					}
				});

				// Setup Close Button
				closeButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (currentVideo != null) {
							mediaController = null;
							try {
								if (videoView != null) {
									videoView.release();
									videoView.destroyDrawingCache();
									System.gc();
								}
							} catch (Exception ex) {
							}
							playPauseButton.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.nowplaying_play_button));
							MainActivity.hideLoading(MainActivity.this);
						}
					}
				});

				moreButton = (ImageButton) v
						.findViewById(R.id.btn_show_playlist);
				repeatButton = (ImageButton) v.findViewById(R.id.btn_repeat);
				shuffleButton = (ImageButton) v.findViewById(R.id.btn_shuffle);
				addToPlaylistButton = (ImageButton) v
						.findViewById(R.id.btn_add_to_playlist);

				moreMenuList = (ListView) v
						.findViewById(R.id.playing_listview_listvideo_playlist);
				// Touching the more menu keeps it up for 360000 ms (6 minutes) while pressed and
				// for 3 seconds after release.
				moreMenuList.setOnTouchListener(new OnTouchListener() {
					@Override
					public final boolean onTouch(View v, MotionEvent me) {
						if (me.getAction() == MotionEvent.ACTION_DOWN) {
							showMoreMenu(360000);
						} else if (me.getAction() == MotionEvent.ACTION_UP) {
							showMoreMenu(3000);
						}
						return false;
					}
				});

				// The more menu exists only for local playlists. In landscape, opening it hides
				// the controller, or the controls when there is no controller.
				moreButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						if (hasLocalVideo() && moreMenuList != null) {
							if (moreMenuList.isShown()) {
								hideMoreMenu();
							} else {
								showMoreMenuBriefly();
								if (MainActivity.this.getResources()
										.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
									if (mediaController != null) {
										mediaController.hide();
									} else {
										updateControlsVisibility();
									}
								}
							}
						}
					}
				});
				// Repeat cycles 0 to 2 to 1 and back to 0, which in onVideoCompleted's terms is
				// stop, loop the list, replay one.
				repeatButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						if (hasLocalVideo()) {
							int newrOption = currentPlaylist.getRepeatOption();
							if (newrOption == 0) {
								newrOption = 2;
							} else if (newrOption == 1) {
								newrOption = 0;
							} else if (newrOption == 2) {
								newrOption = 1;
							}
							currentPlaylist.setRepeatOption(newrOption);
							updateRepeatImage(newrOption);
						} else {
							// Without a local playlist the repeat button toggles repeatSingleVideo instead,
							// shown with the images for options 1 and 0.
							repeatSingleVideo = !repeatSingleVideo;
							if (repeatSingleVideo) {
								updateRepeatImage(1);
							} else {
								updateRepeatImage(0);
							}
						}
					}
				});
				// Shuffle toggles between 5, which plays in order, and 4, which onVideoCompleted
				// treats as shuffled. Without a local playlist it does nothing.
				shuffleButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						if (hasLocalVideo()) {
							int newrOption = currentPlaylist
									.getShuffleOption();
							newrOption = newrOption == 5 ? 4 : 5;
							currentPlaylist.setShuffleOption(newrOption);
							updateShuffleImage(newrOption);
						}
					}
				});
				// Adds the current video through the same chooser the quick-action menus use.
				addToPlaylistButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public final void onClick(View v) {
								showAddDialog(MainActivity.this, currentVideo);
							}
						});
				// Every control gets a touch listener of the same class, which takes this
				// activity.
				stepBackButton.setOnTouchListener(new PlayerControlsTouchListener(
						this));

				soundButton.setOnTouchListener(new PlayerControlsTouchListener(
						this));

				playPauseButton.setOnTouchListener(new PlayerControlsTouchListener(
						this));

				fastForwardButton.setOnTouchListener(new PlayerControlsTouchListener(
						this));

				favoriteButton.setOnTouchListener(new PlayerControlsTouchListener(
						this));

				facebookShareButton.setOnTouchListener(new PlayerControlsTouchListener(
						this));

				floatingButton.setOnTouchListener(new PlayerControlsTouchListener(
						this));
				repeatButton.setOnTouchListener(new PlayerControlsTouchListener(
						this));

				shuffleButton.setOnTouchListener(new PlayerControlsTouchListener(
						this));

				addToPlaylistButton.setOnTouchListener(new PlayerControlsTouchListener(
						this));

				closeButton.setOnTouchListener(new PlayerControlsTouchListener(
						this));

				gplusShareButton.setOnTouchListener(new PlayerControlsTouchListener(
						this));

				playlistButton.setOnTouchListener(new PlayerControlsTouchListener(
						this));

				volumeSeekBar.setOnTouchListener(new PlayerControlsTouchListener(
						this));

				verticalVolumeSeekBar.setOnTouchListener(new PlayerControlsTouchListener(
						this));

				// A video waiting for this page plays now.
				if (playOnInit) {
					playVideo(currentVideo, false);
				}
			} catch (Exception ex) {
				AppInitializer.reportError();
				ex.printStackTrace();
			}
		}
	}
    ProgressBar searchProgressBar;

    // Menu handler
    private Handler menuHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {

                case 3:
                    refreshMenuState();
                    break;

                case 4:
                    showResumeHint();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Failures, such as a status view that has not been bound yet, are logged instead of thrown.
     */
    public final void setStatusText(String status) {
        try {
            statusText.setText(status);
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "Error updating video status!", ex);
        }

    }

    /**
     * Set when pause or stop interrupts a started video. showResumeHint uses it once and clears
     * it.
     */
    boolean pausedWithProgress = false;

    /**
     * Hide or show ctrl base on orientation change
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Hides the controller, relays out for the new orientation, and schedules refreshMenuState
        // one second later to re-anchor the controller.
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (null != mediaController) {
            // The controller is hidden first so it is not left anchored to the old layout.
            mediaController.hide();
        }
        // Landscape uses the full-screen layout; portrait uses the windowed one and shows both
        // panels.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyFullscreenLayout();
            scheduleMenuRefresh();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // hide tab in portrait if need
            if (tabIndicatorHidden) {
                tabIndicator.setVisibility(View.GONE);
            } else {
                tabIndicator.setVisibility(View.VISIBLE);
            }

            applyWindowedLayout();
            scheduleMenuRefresh();

            if (landscapeControls != null) {
                landscapeControls.setVisibility(View.VISIBLE);
            }

            if (bottomPanel != null) {
                bottomPanel.setVisibility(View.VISIBLE);
            }
        }
        // The tab strip shows for 3 seconds when AppUtils says tabs should hide, and otherwise for
        // an hour.
        if (AppUtils.shouldHideTabs(this)) {
            showTabIndicator(3000);
        } else {
            showTabIndicator(3600000);
        }
        // The banner and volume controls are re-laid out for the new size.
        AppUtils.layoutBanner(MainActivity.this, bannerAd, videoView, viewPager, false);
        updateVolumeUi();
    }


    /**
     * Posts message 4 with a 1 ms delay, so showResumeHint runs after the restart handling has
     * finished.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // menuHandler maps message 4 to showResumeHint.
        menuHandler.sendMessageDelayed(menuHandler.obtainMessage(4), 1);
    }

    /*
     * Clear the auto show guide setting on the first resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The guide flag is cleared on the first resume and stored as 0.
        if (autoShowGuideFlag == 1) {
            autoShowGuideFlag = 0;
            // Private, activity-scoped preferences; commit writes synchronously.
            SharedPreferences.Editor ed = getPreferences(MODE_PRIVATE).edit();
            ed.putInt("tubenowsettingautoshowguide", 0);
            ed.commit();
        }
        // The ad SDK follows the activity's lifecycle.
        startAppAd.onResume();
    }

    /**
     * After a restart, a video that was paused with progress and is still paused gets the loading
     * views and a resume text. The flag clears either way.
     */
    public final void showResumeHint() {
        if (videoView != null) {
            // The hint shows only when onPause or onStop paused a started video.
            if (pausedWithProgress) {
                try {
                    if (!videoView.isPlaying()) {
                        if (bufferingBar != null && statusText != null && statusText != null && adOverlayView != null) {
                            bufferingBar.setVisibility(View.VISIBLE);
                            statusText.setVisibility(View.VISIBLE);
                            adOverlayView.setVisibility(View.VISIBLE);
                            bufferingBar.bringToFront();
                            statusText.bringToFront();
                            statusText.setText(R.string.txt_pause_resume_video);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Cleared even when no hint was shown, so it is used at most once.
            pausedWithProgress = false;
        }
    }

    /**
     * Re-anchors the controller after rotation: on the control layout in landscape, on the volume
     * panel in portrait.
     */
    public final void refreshMenuState() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {


            if (mediaController != null && landscapeControls != null)
                if (controlLayout != null)
                    mediaController.setAnchorView(controlLayout);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (mediaController != null && bottomPanel != null) {
                mediaController.setAnchorView(bottomPanel);
            }
        }
        // On the player page (index 4) the controller is also shown after being re-attached.
        if (null != mediaController && viewPager.getCurrentItem() == 4) {
            mediaController.show();
        }
    }

    /**
     * Runs refreshMenuState one second later through menuHandler's message 3.
     */
    private void scheduleMenuRefresh() {
        menuHandler.sendMessageDelayed(menuHandler.obtainMessage(3), 1000);
    }

    /**
     * Saves the position first, then pauses a started video and marks it for the resume hint.
     */
    @Override
    protected void onPause() {
        // The save runs before the pause, while the player still reports the live position.
        savePlaybackState();
        super.onPause();
        //Pause video
        if (videoView != null) {
            savedPosition = videoView.getCurrentPosition();
            // A position of 0 means nothing has played, so no pause or hint is needed.
            if (savedPosition > 0) {
                pausedWithProgress = true;
                try {
                    if (videoView.canPause()) {
                        videoView.pause();
                        if (playPauseButton != null)
                            playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.nowplaying_play_button));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The ad SDK follows the activity's lifecycle.
        startAppAd.onPause();
    }

    /**
     * 0 no repeat, 2 repeat all, 1 repeat once; other values leave the image unchanged.
     */
    private void updateRepeatImage(int repeatMode) {

        if (repeatMode == 0) {
            repeatButton.setImageResource(R.drawable.nowplaying_norepeat);
        } else if (repeatMode == 2) {
            repeatButton.setImageResource(R.drawable.nowplaying_repeat);
        } else if (repeatMode == 1) {
            repeatButton.setImageResource(R.drawable.nowplaying_repeat_once);
        }
    }

    /**
     * 5 shows shuffle off, and any other value shows shuffle on.
     */
    private void updateShuffleImage(int shuffleMode) {

        if (shuffleMode == 5) {
            shuffleButton.setImageResource(R.drawable.nowplaying_shuffleoff);
        } else {
            shuffleButton.setImageResource(R.drawable.nowplaying_shuffleon);
        }

    }

    /**
     * Ask the user whether the playlist should be saved as a local playlist
     */
    static void showSavePlaylistDialog(final MainActivity activity, final PlaylistObject playlist) {
        final Dialog dialog = new Dialog(
                activity,
                R.style.styledialogholo);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_confirm_action);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TextView title = (TextView) dialog
                .findViewById(R.id.textview_body_content);
        title.setTextColor(activity.getResources().getColor(R.color.abs__background_holo_dark));
        title.setText(String.format(
                activity.getString(R.string.alert_save_as_local_playlist),
                playlist.getmNamePlayList()));
        Button okButton = (Button) dialog
                .findViewById(R.id.button_ok);
        okButton.setText(R.string.txt_command_save);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (playlist != null) {
                    // The playlist is marked before it is saved.
                    playlist.setmHasCaptionPlayList(true);

                }
                // Saves this playlist through CacheStore on the UI thread, then shows a
                // confirmation.
                CacheStore.savePlaylist(playlist);
                AppInitializer.showMessage(activity, activity.getResources().getString(R.string.playlist_saved_title));
                dialog.dismiss();
            }
        });

        Button cancelButton = (Button) dialog
                .findViewById(R.id.button_cancel);
        cancelButton
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
        ImageButton backButton = (ImageButton) dialog.findViewById(R.id.imagebutton_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Local playlists get the more and shuffle buttons, plus the save button only when played from
     * a playlist. Other videos get add-to-playlist instead.
     */
    final void updatePlayerControls() {
        if (hasLocalVideo()) {
            moreButton.setVisibility(View.VISIBLE);
            shuffleButton.setVisibility(View.VISIBLE);
            addToPlaylistButton.setVisibility(View.GONE);

            // The save button is offered only for playlists played from a playlist.
            if (playingFromPlaylist) {
                playlistButton.setVisibility(View.VISIBLE);
                playlistButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        if (currentPlaylist != null) {
                            showSavePlaylistDialog(MainActivity.this, currentPlaylist);
                        }

                    }
                });
            } else {
                playlistButton.setVisibility(View.GONE);
            }
        } else {
            moreButton.setVisibility(View.GONE);
            shuffleButton.setVisibility(View.GONE);
            addToPlaylistButton.setVisibility(View.VISIBLE);
            playlistButton.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the XML and collects the first attribute of every suggestion element, in document
     * order. A parse error returns what was collected so far. For example, a suggestion element
     * whose first attribute is "cat" adds "cat".
     */
    static ArrayList<String> parseSuggestions(final String content) {
        ArrayList<String> strings = new ArrayList<String>();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(new StringReader(content));
            int eventType = parser.getEventType();
            String tag = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Only start tags are checked, so text and end tags are skipped.
                if (eventType == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else {
                    tag = null;
                }
                if (tag != null) {
                    if (tag.equalsIgnoreCase("suggestion")) {
                        // The value is taken by position 0, not by attribute name.
                        strings.add(parser.getAttributeValue(0));
                    }

                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strings;
    }

    /**
     * Shows or hides the favorite edit panel and sets the adapter's edit mode to match. hide=true
     * always hides; false toggles.
     */
    private void toggleFavoritePanel(boolean hide) {
        if (favoriteTabLayout != null) {
            // Toggle: a visible panel hides, and a hidden one shows.
            boolean showList = favoriteTabLayout.getVisibility() == View.VISIBLE ? false : true;
            if (hide) {
                showList = false;
            }
            favoriteAdapter.editMode = showList;
            if (showList) {
                favoriteTabLayout.setVisibility(View.VISIBLE);
            } else {
                favoriteTabLayout.setVisibility(View.GONE);
            }
            favoriteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The menu key toggles the edit panels on pages 2 and 1, opens device videos on page 4,
     * toggles the left drawer on page 0, and toggles the sliding drawer on page 3. The back key
     * closes the first open item, in order, and otherwise needs a second press within two seconds
     * to exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // The menu key always returns false.
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            if (viewPager != null && viewPager.getCurrentItem() == 2) {
                toggleHistoryPanel(false);
            } else if (viewPager != null && viewPager.getCurrentItem() == 1) {
                toggleFavoritePanel(false);
            } else if (viewPager != null && viewPager.getCurrentItem() == 4) {
                showDeviceVideosDialog();
            } else if (viewPager != null && viewPager.getCurrentItem() == 0) {
                int state = menuDrawer.getDrawerState();

                if (state == MenuDrawer.STATE_OPEN || state == MenuDrawer.STATE_OPENING) {
                    menuDrawer.closeMenu();
                } else if (state == MenuDrawer.STATE_CLOSED) {
                    menuDrawer.openMenu(true);
                }
            }
            // Page 3 is checked separately from the chain above.
            if (viewPager != null && viewPager.getCurrentItem() == 3) {
                if (slidingDrawer != null) {
                    if (slidingDrawer.isOpened()) {
                        slidingDrawer.close();
                    } else {
                        slidingDrawer.open();
                    }
                }
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // Back closes, in order: the drawer, the history or favorite edit panel, the
            // suggestions, a hidden result list, the sliding drawer, the more menu.
            int state = menuDrawer.getDrawerState();

            if (state == MenuDrawer.STATE_OPEN || state == MenuDrawer.STATE_OPENING) {
                menuDrawer.closeMenu();
            } else if (viewPager != null && viewPager.getCurrentItem() == 2
                    && historyPanel.getVisibility() == View.VISIBLE) {
                toggleHistoryPanel(true);
            } else if (viewPager != null && viewPager.getCurrentItem() == 1
                    && favoriteTabLayout.getVisibility() == View.VISIBLE) {
                toggleFavoritePanel(true);
            } else if (suggestionList != null && suggestionList.isShown()) {
                suggestionList.setVisibility(View.GONE);
                closeSearchButton.setVisibility(View.GONE);
            } else if (searchResultList != null && !searchResultList.isShown()) {
                showMainList();
            } else if (viewPager != null && viewPager.getCurrentItem() == 3
                    && slidingDrawer != null && slidingDrawer.isOpened()) {
                slidingDrawer.close();
            } else if (viewPager != null && viewPager.getCurrentItem() == 4
                    && moreMenuList != null && moreMenuList.isShown()) {
                hideMoreMenu();
            } else {
                // Only the down event counts toward the double press.
                switch (event.getAction()) {

                    case KeyEvent.ACTION_DOWN:
                        // For example, with the first press stored at 10,000 ms, a press down at
                        // 11,500 ms is 1,500 ms later, which is under 2,000, so the activity
                        // finishes.
                        if ((event.getDownTime() - lastBackPressTime) < 2000) {
                            startAppAd.onBackPressed();
                            finish();
                        } else {
                            Toast.makeText(
                                    getApplicationContext(),
                                    getString(R.string.double_click_exit),
                                    Toast.LENGTH_SHORT).show();
                            lastBackPressTime = event.getEventTime();
                        }
                        handled = true;
                        break;

                    default:
                        break;
                }
            }
        } else {
            // Other keys get the default handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Hides the other lists and the suggestions, and brings the search results to the front.
     */
    private void showMainList() {
        if (searchList != null)
            searchList.setVisibility(View.GONE);
        if (historyList != null)
            historyList.setVisibility(View.GONE);

        if (suggestionList != null)
            suggestionList.setVisibility(View.GONE);

        if (searchResultList != null) {
            searchResultList.setVisibility(View.VISIBLE);
            searchResultList.bringToFront();
        }
    }

    /**
     * The history counterpart of checkAllFavorites: 1 checks every row and 0 unchecks it.
     */
    static void setHistoryChecked(MainActivity activity, boolean checked) {
        if (activity.historyAdapter != null) {
            if (activity.historyAdapter.items != null) {
                for (int i = 0; i < activity.historyAdapter.items.size(); i++) {
                    activity.historyAdapter.items.get(i).mStateCheck = checked ? 1 : 0;
                }
            }
            activity.historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Database mode removes the row in the repository and refills the adapter from it. Cache mode
     * removes it from favoriteData and the adapter, and saves in the background only if the delete
     * succeeded.
     */
    static void deleteFavoriteAt(MainActivity activity, int position) {
        if (AppConfig.useDatabase) {
            activity.videoRepository.removeFavorite(activity.favoriteAdapter.getVideo(position));
            ArrayList<VideoData> videos = activity.getVideoList();
            activity.favoriteAdapter.clear();
            for (int i = 0; i < videos.size(); i++) {
                activity.favoriteAdapter.add(videos.get(i));
            }
            activity.favoriteAdapter.notifyDataSetChanged();
            System.gc();
            return;
        }
        // Cache mode removes the same video object from both the data and the adapter.
        VideoData video = activity.favoriteAdapter.getVideo(position);
        if (activity.favoriteData.deleteVideo(video)) {
            activity.favoriteAdapter.remove(video);
            activity.favoriteAdapter.notifyDataSetChanged();
            System.gc();
            activity.saveFavorites();
        }
    }

    /**
     * The history counterpart of deleteFavoriteAt.
     */
    static void deleteHistoryAt(MainActivity activity, int position) {
        if (AppConfig.useDatabase) {
            activity.videoRepository.removeHistory(activity.historyAdapter.getVideo(position));
            ArrayList<VideoData> videos = activity.getHistoryVideos();
            activity.historyAdapter.clear();
            for (int i = 0; i < videos.size(); i++) {
                activity.historyAdapter.add(videos.get(i));
            }
            activity.historyAdapter.notifyDataSetChanged();
        } else {
            VideoData video = activity.historyAdapter.getVideo(position);
            if (activity.historyData.deleteVideo(video)) {
                activity.historyAdapter.remove(video);
                activity.historyAdapter.notifyDataSetChanged();
                System.gc();
                activity.saveHistory();
            }
        }
        System.gc();
    }

    /**
     * Runs only while the favorite page is current. It deletes every checked row, then saves
     * (cache mode) or refills the adapter from the repository (database mode).
     */
    static void deleteCheckedFavorites(MainActivity activity) {
        // Deletion is limited to the page the button belongs to.
        if (activity.viewPager != null && activity.viewPager.getCurrentItem() == 1) {
            if (activity.favoriteAdapter != null) {
                for (int i = 0; i < activity.favoriteAdapter.items.size(); i++) {
                    if (activity.favoriteAdapter.items.get(i).mStateCheck == 1) {
                        // The database branch deletes only from the store. The adapter is refilled
                        // from getVideoList after the loop, so indices stay stable during it.
                        if (AppConfig.useDatabase) {
                            activity.videoRepository.removeFavorite(activity.favoriteAdapter.getVideo(i));
                        } else if (activity.favoriteData != null) {
                            VideoData video = activity.favoriteAdapter.getVideo(i);
                            String deleteMessage = "delete video " + video.getTitle();
                            AppInitializer.log();
                            activity.favoriteData.deleteVideo(video);
                            String sizeMessage = "size list video " + activity.favoriteData.list_videos.size();
                            AppInitializer.log();
                            // In cache mode the index steps back after each delete, so the next
                            // pass looks at index i again.
                            i--;
                        }
                    }
                }
            }
            // Cache mode saves once after the loop, not per row.
            if (!AppConfig.useDatabase) {
                activity.saveFavorites();
            } else {
                ArrayList<VideoData> videos = activity.getVideoList();
                activity.favoriteAdapter.clear();
                for (int i = 0; i < videos.size(); i++) {
                    activity.favoriteAdapter.add(videos.get(i));
                }
            }
            activity.favoriteAdapter.notifyDataSetChanged();
        }
        System.gc();
    }

    /**
     * The history counterpart of deleteCheckedFavorites, limited to page 2.
     */
    static void deleteCheckedHistory(MainActivity activity) {
        if (activity.viewPager != null && activity.viewPager.getCurrentItem() == 2) {
            if (activity.historyAdapter != null) {
                for (int i = 0; i < activity.historyAdapter.items.size(); i++) {
                    if (activity.historyAdapter.items.get(i).mStateCheck == 1) {
                        if (AppConfig.useDatabase) {
                            activity.videoRepository.removeHistory(activity.historyAdapter.getVideo(i));
                        } else if (activity.historyData != null) {
                            activity.historyData.deleteVideo(activity.historyAdapter.getVideo(i));
                            // Steps back after a cache-mode delete so index i is checked again.
                            i--;
                        }
                    }
                }
            }
            if (!AppConfig.useDatabase) {
                activity.saveHistory();
            } else {
                ArrayList<VideoData> videos = activity.getHistoryVideos();
                activity.historyAdapter.clear();
                for (int i = 0; i < videos.size(); i++) {
                    activity.historyAdapter.add(videos.get(i));
                }
            }
            activity.historyAdapter.notifyDataSetChanged();
        }
        System.gc();
    }

    /**
     * The history counterpart of toggleFavoritePanel.
     */
    private void toggleHistoryPanel(boolean hide) {
        if (historyPanel != null) {
            boolean showList = historyPanel.getVisibility() == View.VISIBLE ? false : true;
            if (hide) {
                showList = false;
            }
            historyAdapter.editMode = showList;
            if (showList) {
                historyPanel.setVisibility(View.VISIBLE);
            } else {
                historyPanel.setVisibility(View.GONE);
            }
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shown when a search returns nothing and no network is available. The terms text in the
     * shared layout is hidden.
     */
    static void showSearchFailedDialog(MainActivity activity) {
        final Dialog dialog = new Dialog(activity, R.style.styledialogholo);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_help);
        TextView infoText = (TextView) dialog.findViewById(R.id.textView_inforhelp);
        infoText.setText(Html.fromHtml(activity.getString(R.string.search_failed)));
        dialog.setCanceledOnTouchOutside(true);
        Button okButton = (Button) dialog.findViewById(R.id.button_ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The shared layout's terms text is hidden because it does not apply here.
        TextView termsText = (TextView) dialog.findViewById(R.id.textView_termuse_condition);
        termsText.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Unchecks each given button. A button that goes from checked to unchecked runs its listener
     * with isChecked false, which every listener here ignores.
     */
    private static void uncheckAll(RadioButton... checkBoxes) {
        for (RadioButton radioButton : checkBoxes)
            radioButton.setChecked(false);
    }

    /**
     * Set the selected video
     *
     * @param video
     */
    public final void setCurrentVideo(VideoData video) {
        if (video != null) {
            // The video is kept for shareOnFacebook, which reads selectedVideo.
            this.selectedVideo = video;
            shareOnFacebook(false);
        }
    }

    /**
     * Does nothing.
     */
    public static void noOp() {
    }

    // Show toast
    public final void showToast(final String message) {
        // Uses the application context and a long duration.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Hide more menu layout
     */
    public final void hideMoreMenu() {
        if (moreMenuList != null) {
            // moreMenuShown tracks whether the more menu is shown. The list is hidden only if it was
            // marked shown, but the button icon is always reset.
            if (moreMenuShown) {
                moreMenuList.setVisibility(View.GONE);
                moreMenuShown = false;
            }
            moreMenuShown = false;

            moreButton
                    .setImageResource(R.drawable.ic_action_morevideo);
        }
    }

    /**
     * The timer for the more menu. showMoreMenu schedules message 112, which hides it.
     */
    private Handler eventHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 112:
                    hideMoreMenu();
                    break;
                case 123:
                    showMoreMenuBriefly();
                    break;
                default:
                    break;
            }
        }
    }; // end eventHandler

    /**
     * More menu showed briefly
     */
    public final void showMoreMenuBriefly() {
        showMoreMenu(3000);
    }

    /**
     * Show more menu
     *
     * @param timeout
     */
    public final void showMoreMenu(int timeout) {
        moreMenuList.setVisibility(View.VISIBLE);
        moreMenuList.bringToFront();
        // A timeout of 0 leaves the menu up until it is hidden. Otherwise any earlier hide is
        // replaced by one after timeout ms.
        if (timeout != 0) {
            // cancel previous timeout posting
            eventHandler.removeMessages(112);
            eventHandler.sendMessageDelayed(
                    eventHandler.obtainMessage(112), timeout);
        }
        // Marking it shown lets hideMoreMenu hide the list.
        moreMenuShown = true;
        moreButton.setImageResource(R.drawable.ic_action_morevideo1);
    }

    /**
     * Whether the more menu was last shown by showMoreMenu.
     */
    private boolean moreMenuShown = false;

    /*
     * Check if user is playing local video
     */
    public final boolean hasLocalVideo() {
        // Any one of these counts as local: a playlist index of 0 or more, window playback, or a
        // current video stored on the SD card played from a playlist.
        return (playlistIndex >= 0) || (isPlayingWindow)
                || (currentVideo != null && currentVideo.isSDCardVideo() && currentPlaylist != null);
    }

    /**
     * Writes favoriteData on a new thread. The caller does not wait for it.
     */
    final void saveFavorites() {
        new Thread(new Runnable() {

            @Override
            public final void run() {
                CacheStore.saveFavorites(favoriteData);
            }
        }).start();
    }

    /**
     * Writes historyData on a new thread. The caller does not wait for it.
     */
    final void saveHistory() {
        new Thread(new Runnable() {

            @Override
            public final void run() {
                CacheStore.saveHistory(historyData);
            }
        }).start();
    }

    /**
     * Message 1, which showTabIndicator sends, hides the tab strip.
     */
    private Handler tabHideHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideTabIndicator(MainActivity.this);
                    break;
                case 2:
                    showTabIndicator(3000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Whether showTabIndicator last made the strip visible. hideTabIndicator clears it.
     */
    private boolean tabIndicatorShown = false;

    /**
     * Showing tab indicator
     *
     * @param timeOut short for regular "tab fadeout", long for preventing hide tab
     */
    public final void showTabIndicator(int timeOut) {
        // Does nothing before the strip is bound.
        if (tabIndicator != null) {
            if (!tabIndicatorShown) {
                if (tabIndicatorHidden) {
                    tabIndicator.setVisibility(View.GONE);
                } else {
                    tabIndicator.setVisibility(View.VISIBLE);
                }
            }
            // A long timeout (over 5000 ms) is ignored while the strip is shown, so a pending
            // short hide stays. For example, with the strip shown and a 3000 ms hide pending, a
            // 3600000 call changes nothing, while another 3000 call restarts the timer.
            if (!(timeOut > 5000) || !tabIndicatorShown) {
                if (timeOut != 0) {
                    // cancel previous timeout posting
                    tabHideHandler.removeMessages(1);
                    tabHideHandler.sendMessageDelayed(tabHideHandler.obtainMessage(1), timeOut);
                }
                tabIndicatorShown = true;
            }
        }
    }

    /**
     * Hides the strip whatever the setting and clears tabIndicatorShown, so the next
     * showTabIndicator call applies its timeout.
     */
    static void hideTabIndicator(MainActivity activity) {
        if (activity.tabIndicator != null) {
            activity.tabIndicator.setVisibility(View.GONE);
            activity.tabIndicatorShown = false;
        }
    }

    /**
     * After a revoke, a failed status disconnects first, and the client reconnects in both cases.
     */
    @Override
    public void onAccessRevoked(ConnectionResult status) {
        if (!status.isSuccess()) {
            plusClient.disconnect();
        }
        plusClient.connect();
    }


    /**
     * Stores the display name, or an unknown-person text, shows it, marks the account selected,
     * and runs any share that was waiting for sign-in.
     */
    @Override
    public void onConnected(Bundle bundle) {
        AppInitializer.log();
        String accountName;
        // The current person can be null, hence the fallback text.
        if (plusClient.getCurrentPerson() != null) {
            accountName = plusClient.getCurrentPerson().getDisplayName();
        } else {
            accountName = getString(R.string.unknown_person);
        }
        this.accountName = accountName;
        if (signedInText != null) {
            String message = getString(R.string.signed_in_status, accountName);
            signedInText.setText(Html.fromHtml(message));
        }

        accountSelected = true;

        // A share queued by sharePlus runs once, and the flag is then cleared.
        if (pendingShare) {
            sharePlus(pendingShareUrl, pendingShareDeepLink, pendingShareDescription);
        }
        pendingShare = false;

        updateSignInUi(true);
    }

    /**
     * Reconnects at once and shows the signed-out state.
     */
    @Override
    public void onDisconnected() {
        AppInitializer.log();
        plusClient.connect();
        accountSelected = false;
        updateSignInUi(false);
    }

    /**
     * Keeps the result so startSignIn can resolve it, and shows the signed-out state with the
     * sign-in button.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        AppInitializer.log();
        connectionResult = result;
        updateSignInUi(false);
    }

	/** Set when a share has to wait until the user is signed in. */
	boolean pendingShare = false;
	View topPanel = null;
	Button button;
	SegmentedRadioGroup segmentedGroup;
	/* Request code used to invoke sign in user interactions. */
	private static final int RC_SIGN_IN = 150;
	/**
	 * Request code for the share intent that sharePlus starts.
	 */
	private static final int PLUS_SHARE = 152;
	/**
	 * Dialog id passed to showDialog when Play services are missing; onCreateDialog builds that
	 * dialog.
	 */
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	/**
	 * A field autoNext; no code shown here reads it.
	 */
	public boolean autoNext = true;

	/**
	 * For the Play services dialog: no dialog when services are available, the platform's recovery
	 * dialog with request code 151 when the error is recoverable, and otherwise a plain alert.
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
				// onActivityResult treats 151 like RC_SIGN_IN and reconnects on success.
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

	/**
	 * The Plus client connects while the activity is started and disconnects in onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		plusClient.connect();
	}

	/**
	 * Stops as onPause does: a started video is paused and marked for the resume hint, then the
	 * Plus client disconnects.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (videoView != null) {
			// savedPosition holds the playback position in milliseconds here. pausedWithProgress and the
			// pause only happen when that position is above zero.
			savedPosition = videoView.getCurrentPosition();
			if (savedPosition > 0) {
				pausedWithProgress = true;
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
		// Disconnect pairs with the connect in onStart.
		plusClient.disconnect();
	}

	/**
	 * Without Play services, shows the services dialog. Otherwise it shows the signing-in state
	 * and, if a connection failure is stored, starts its resolution with RC_SIGN_IN;
	 * onActivityResult reconnects on success.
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
				if (gplusLoadingBar != null) {
					gplusLoadingBar.setVisibility(View.VISIBLE);
				}
				// With no stored failure there is nothing to resolve, and only the signing-in
				// state shows.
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
	 * Clears the default account and reconnects, so the next connection can choose another
	 * account. It does nothing when not connected, apart from the AppInitializer reset.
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
		// onAccessRevoked receives the result and reconnects.
		if (plusClient.isConnected()) {
			plusClient.revokeAccessAndDisconnect(this);
		}
	}

	/**
	 * Signed in: hides the sign-in button and shows the name, logout and revoke. Signed out: with
	 * no stored failure, a loading state shows; with one, the sign-in button and a not-logged-in
	 * text show.
	 */
	private void updateSignInUi(final boolean isSignedIn)
	{  
		if (isSignedIn)
		{
			if (googleSignInButton != null) {
				googleSignInButton.setVisibility(View.GONE);
			}
			if (gplusLogoutText != null) {
				gplusLogoutText.setVisibility(View.VISIBLE);
			}

			if (signedInText != null) {
				signedInText.setVisibility(View.VISIBLE);
				String gplusUserTxt = getString(R.string.signed_in_status, accountName);
				signedInText.setText(Html.fromHtml(gplusUserTxt));
			}
			if (gplusLoadingBar != null) {
				gplusLoadingBar.setVisibility(View.GONE);
			}
			if (revokeAccessGplusText != null) {
				revokeAccessGplusText.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			AppInitializer.reset();
			if (googleSignInButton != null) {
				// A stored failure means the user can act, so the button shows.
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
			if (gplusLoadingBar != null) {
				if (this.connectionResult == null) {
					gplusLoadingBar.setVisibility(View.VISIBLE);
				}
				else {
					gplusLoadingBar.setVisibility(View.GONE);
				}
			}
			if (gplusLogoutText != null) {
				gplusLogoutText.setVisibility(View.GONE);
			}
			if (revokeAccessGplusText != null) {
				revokeAccessGplusText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shares a video's link with "?v=" plus its id as the deep-link id. A null video does nothing.
	 */
	public final void shareVideo(final VideoData ytbVideo)
	{
		if (ytbVideo != null)
		{
			sharePlus(AppUtils.getVideoUrl(ytbVideo.getVideo_Id()), "?v=" + ytbVideo.getVideo_Id(), getString(R.string.content_share_gplus_video));
		}
	}

	/**
	 * Shares the app's store page with its path as the deep-link id.
	 */
	public final void shareApp()
	{
		sharePlus("https://play.google.com/store/apps/details?id=com.galmenix.video", "/store/apps/details?id=com.galmenix.video", this.getString(R.string.content_share_app_plus));
	}

	/**
	 * Stores the share arguments first so onConnected can replay them. When not connected, it
	 * marks the share pending and starts sign-in. When connected, it builds a share intent with a
	 * view call-to-action, the content URL, the deep link and the text, and starts it for
	 * PLUS_SHARE.
	 */
	private void sharePlus(final String id, final String deeplink, final String description)
	{		
		this.pendingShareUrl = id;
		this.pendingShareDeepLink = deeplink;
		this.pendingShareDescription = description;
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
				PlusShare.Builder share = new PlusShare.Builder(this, plusClient);
				// For example, an id "X" gives the action address "X/?view=true", and the deep
				// link gets the same suffix.
				share.addCallToAction("VIEW_ITEM", Uri.parse(id + "/?view=true"), deeplink + "/?view=true");
				share.setContentUrl(Uri.parse(id));
				share.setContentDeepLinkId(deeplink, null, null, null);
				share.setText(description);
				startActivityForResult(share.getIntent(), PLUS_SHARE);
			}
		}
	}

	/**
	 * Hides the vertical bar and its number. The number is touched only when the bar exists.
	 */
	public final void hideSeekBar() {
		if (verticalVolumeSeekBar != null) {
			verticalVolumeSeekBar.setVisibility(View.GONE);
			if (volumeValueText != null) {
				volumeValueText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Portrait only. Shows the vertical volume bar and schedules MSG_HIDE_SEEKBAR after delay ms,
	 * replacing any pending one; a delay of 0 keeps it up.
	 */
	public final void showSeekBar(final int delay) {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (verticalVolumeSeekBar != null) {
				verticalVolumeSeekBar.setVisibility(View.VISIBLE);
				if (volumeValueText != null) {
					volumeValueText.setVisibility(View.VISIBLE);
				}
			}
			if (delay != 0) {
				commandHandler.removeMessages(MSG_HIDE_SEEKBAR);
				commandHandler.sendMessageDelayed(commandHandler.obtainMessage(MSG_HIDE_SEEKBAR), delay);
			}
		}
	}

	/**
	 * Hides the landscape controls; commandHandler and playbackHandler call this for
	 * MSG_HIDE_CONTROLS.
	 */
	public final void hideControls() {
		hideLandscapeControls();
	}

	/**
	 * Hides the top panel and the playlist controls, each only if it has been bound.
	 */
	final void hideLandscapeControls() {
		if (topPanel != null) {
			topPanel.setVisibility(View.GONE);
		}
		if (landscapeControls != null) {
			landscapeControls.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the landscape controls and schedules their hide after 3 seconds.
	 */
	public final void hideControlsLater() {
		this.showLandscapeControls(3000);
	}

	/**
	 * Landscape only. A delay of 0 keeps the controls up; otherwise MSG_HIDE_CONTROLS is
	 * rescheduled.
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
			// The banner is re-laid out whenever the controls are shown.
			AppUtils.updateBanner(this, bannerAd, videoView, this.viewPager, false);
		}
	}

	/**
	 * Hides the bar if it is shown, and otherwise shows it for 3 seconds.
	 */
	final void toggleSeekBar() {
		if (verticalVolumeSeekBar != null) {
			if (verticalVolumeSeekBar.isShown()) {
				verticalVolumeSeekBar.setVisibility(View.GONE);
				volumeValueText.setVisibility(View.GONE);
			}
			else {
				this.showSeekBar(3000);
			}
		}
	}

	/**
	 * Codes for commandHandler; playbackHandler understands the same codes.
	 */
	private static final int MSG_HIDE_CONTROLS = 145;
	private static final int MSG_HIDE_CONTROLS_LATER = 146;
	private static final int MSG_HIDE_SEEKBAR = 148;
	/**
	 * The handler that showSeekBar and showLandscapeControls schedule their hides on.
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
	 * Resume positions keyed by video id, or by playlist id or name for playlists. Every change
	 * writes the whole map through CacheStore.
	 */
	public HashMap<String, String> positionCache = new HashMap<String, String>();

	/**
	 * Removes the old entry first. When more than 5000 entries remain, one key taken from the
	 * iterator is dropped before the put; HashMap order is unspecified, so that key is arbitrary.
	 * Every call writes the whole map.
	 */
	public final void savePosition(String videoId, String position)
	{
		HashMap<String, String> map = positionCache;
		if (map.containsKey(videoId)) {
			map.remove(videoId);
		}
		// The check runs after the old entry is removed, so updating an existing id does not drop
		// another one.
		if (map.size() > 5000)
		{
			String key = map.keySet().iterator().next();
			if (key != null)
			{
				map.remove(key);
			}
		}
		// The new value replaces any earlier one for the id.
		map.put(videoId, position);
		CacheStore.save(positionCache);
	}

	/**
	 * Removes the key from map and, only if it was there, saves positionCache.
	 */
	public final void removePosition(final HashMap<String, String> map, final String videoId) {
		if (map != null && map.containsKey(videoId)) {
			map.remove(videoId);
			CacheStore.save(positionCache);
		}
	}

	/**
	 * For a local playlist, stores "videoId,position" under the playlist id (when at least 5
	 * characters) or the playlist name. For the current video, the position is kept only when past
	 * 5 seconds and more than 3 seconds before the end; otherwise it is removed. For example,
	 * 60,000 of 62,000 ms leaves 2,000, so it is removed.
	 */
	static void savePlaybackPositions(final MainActivity activity) {
		try {
			if (activity.hasLocalVideo() && activity.currentPlaylist != null) {
				if (activity.currentVideo != null && activity.videoView != null) {
					String pid = activity.currentPlaylist.getmPlaylistID();
					// Short or missing playlist ids fall back to the playlist name as the key.
					if (pid != null && pid.length() >= 5) {
						// we have the playlist id
						activity.savePosition(pid, activity.currentVideo.getVideo_Id() + "," + activity.videoView.getCurrentPosition());
					}
					else {
						// we do not have playlist id
						activity.savePosition(activity.currentPlaylist.getmNamePlayList(), activity.currentVideo.getVideo_Id() + "," + activity.videoView.getCurrentPosition());
					}
					// The video's own position follows the same 5 s / 3 s rule as the branch
					// below.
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
	 * Parses position and duration as longs in ms and applies the same 5 s / 3 s rule on a new
	 * thread. An unparsable value does nothing.
	 */
	public final void savePositionAsync(final String videoId, final String position, final String duration) {
		new Thread(new Runnable() {
			public void run() {
				try {
					long p = Long.parseLong(position);
					long d = Long.parseLong(duration);
					// For example, position 4,000 is under 5,000, so the entry is removed.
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
	 * Saves in the background, but only while mediaController is set. PlayTask creates it, and the
	 * close and play buttons can clear it.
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

	/**
	 * The same save, without the controller check.
	 */
	static void startBackgroundSave(final MainActivity activity) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				savePlaybackPositions(activity);
			}
		}).start();
	}

	/**
	 * The row last tapped in the device-videos list.
	 */
	int deviceVideoIndex = -1;


	/**
	 * Builds the device-videos dialog on first use and reuses it afterwards. The list comes from
	 * the MediaStore query in loadLocalVideos, and the reload button clears the adapter and runs
	 * the same loader again.
	 */
	private void showDeviceVideosDialog()
	{
		// A dialog built earlier is shown as is; its list is not reloaded.
		if (deviceVideosDialog != null) {
			deviceVideosDialog.show();
		}
		else {
			// The duration formatter is created here, before the loader formats any row.
			timeBuilder = new StringBuilder();
			timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
			deviceVideosDialog = new Dialog(this, R.style.styledialogholo);
			deviceVideosDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			deviceVideosDialog.setCanceledOnTouchOutside(true);
			deviceVideosDialog.setCancelable(true);
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View mainView = inflater.inflate(R.layout.layout_list_videos_of_playlist, null, false);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			deviceVideosDialog.setContentView(mainView, params);
			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// The dialog is full width and 80% of the display height.
			deviceVideosDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int)(display.getHeight() * 0.8F));
			final ProgressBar loadingBar = (ProgressBar) deviceVideosDialog.findViewById(R.id.progressBar_loading_youtube);
			final ImageButton reloadButton = (ImageButton) deviceVideosDialog.findViewById(R.id.youtube_imageview_reload_video_playlist);
			final TextView noVideoText = (TextView) deviceVideosDialog.findViewById(R.id.text_alert_no_video_found);
			deviceVideosDialog.findViewById(R.id.youtube_reverse_playlist_right).setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			reloadButton.setVisibility(View.VISIBLE);
			deviceVideosDialog.findViewById(R.id.youtube_reverse_playlist_left).setVisibility(View.VISIBLE);
			deviceVideosDialog.findViewById(R.id.youtube_reverse_playlist_left).setOnClickListener(new View.OnClickListener()
			{
				public final void onClick(final View v)
				{
					if (deviceVideosAdapter != null && deviceVideosAdapter.items != null) {
						// Reverses the device list in place.
						Collections.reverse(deviceVideosAdapter.items);
						deviceVideosAdapter.notifyDataSetChanged();
					}
				}
			});
			final TextView playlistNameText = (TextView) deviceVideosDialog.findViewById(R.id.textview_playlist_name);
			playlistNameText.setText(this.getString(R.string.txt_menu_text_sdcard));
			ImageButton backButton = (ImageButton) deviceVideosDialog.findViewById(R.id.imagebutton_back);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deviceVideosDialog.dismiss();
				}
			});

			// The shared playlist layout is reused; the title shows the SD card text.
			deviceVideosList = (ListView)deviceVideosDialog.findViewById(R.id.listview_listvideo_playlist);

			// The loader touches views, which is why it is run on the calling thread.
			final Thread thread = new Thread(new Runnable() {
				public void run() {
					loadingBar.setVisibility(View.VISIBLE);
					reloadButton.setVisibility(View.GONE);
					deviceVideosAdapter = new VideoListAdapter(MainActivity.this, loadLocalVideos(), 3);
					deviceVideosList.setAdapter(deviceVideosAdapter);
					deviceVideosAdapter.notifyDataSetChanged();
					loadingBar.setVisibility(View.GONE);
					reloadButton.setVisibility(View.VISIBLE);
					// An empty result shows the no-video text; otherwise the text is hidden.
					if (deviceVideosAdapter.items.size() == 0) {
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
			// Reload clears the rows and runs the same loader again on the UI thread.
			reloadButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (deviceVideosAdapter != null) {
						deviceVideosAdapter.clear();
						deviceVideosAdapter.notifyDataSetChanged();
						thread.run();
					}
				}
			});

			deviceVideosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v,
						int position, long arg3) {
					// deviceVideoIndex keeps the tapped row for later use.
					deviceVideoIndex = position;
					deviceVideoActions.setAnchor(v);
					deviceVideoActions.show();
				}
			});

			deviceVideosDialog.show();
		}
	}

	/**
	 * Queries external video media for path, size, name and duration. Each row becomes a device
	 * video whose id holds the file path, whose view-count field holds the size in megabytes, and
	 * whose length holds the formatted duration. Rows that fail are skipped.
	 */
	private ArrayList<VideoData> loadLocalVideos() {
		ArrayList<VideoData> list = new ArrayList<VideoData>();
		Uri videosUri =  MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

		String[] proj = { MediaStore.Video.Media.DATA,MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};

		// No selection and no sort order, so every external video is returned in the provider's
		// order.
		Cursor cursor = getContentResolver()
				.query(videosUri, proj, null, null, null);

		if (cursor != null) {
			cursor.getCount();

			while (cursor.moveToNext()) {
				try {
					VideoData f = new VideoData();
					// Marking it as an SD card video sends it to playDeviceVideo when played.
					f.setSDCardVideo(true);

					// Columns are read by position in proj: 0 path, 1 size, 2 name, 3 duration.
					f.setVideo_Id(cursor.getString(0));
					f.setVideo_viewcount(formatSizeInMegabytes(cursor.getString(1)));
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
	 * Converts milliseconds to h:mm:ss, or to mm:ss under an hour. For example, 3,725,000 ms is
	 * 3725 s, which gives 5 s, 2 min and 1 h, or "1:02:05"; 125,000 ms gives "02:05". A bad value
	 * gives an empty string.
	 */
	private String formatDuration(String durationStr) {
		String durationLength = "";
		try {
			final long durationTotal = Long.parseLong(durationStr);
			// Whole seconds; the remaining milliseconds are dropped.
			long duration = durationTotal / 1000;
			final long sec = duration % 60;
			final long min = ((duration - sec)/ 60) % 60;
			final long hours = (duration - sec - min*60) / 3600;
			// The shared builder is cleared first, so the result holds only this value.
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
	 * Two decimals of AppUtils.toMegabytes in the default locale. A non-numeric size gives an
	 * empty string.
	 */
	private static String formatSizeInMegabytes(String size) {
		String sizeText = "";
		try {
			sizeText = String.format("%.2f", AppUtils.toMegabytes(Long.parseLong(size)));
		} catch (Exception e) {
		}
		return sizeText;
	}

	public final void playDeviceVideo(final VideoData ytbVideo, final boolean repeat) {
		if (ytbVideo != null) {
			// Switches to the playing page first, then plays the file whose path is the video's
			// id.
			tabIndicator.setCurrentItem(4);
			// currentVideo is set in onPostExecute, so it changes on the UI thread, and its file plays.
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
					// The old source is released before the new path is set.
					MainActivity.this.videoView.release();
					MainActivity.this.switchToPath(item.getVideo_Id());
				}
			}.execute();
		}
	}

	/**
	 * Shows a non-cancelable alert titled errorTitle. When checkNetwork is set and no network is
	 * found, the text is the network error instead of the generic one.
	 */
	static void showErrorDialog(final MainActivity activity, final boolean checkNetwork) {
		try {
			String unknownError = instance.getString(R.string.VideoView_error_text_unknown);
			// The network check runs only when checkNetwork is true.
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
	 * Hashes the first signing certificate of the package named by config value "b" with SHA and
	 * compares its Base64 form to config value "ab". A missing package, no signatures or any other
	 * failure returns false.
	 */
	private boolean checkAppSignature() {
		boolean flag = false;
		try {
			// Both config values are trimmed before use, as is the encoded digest.
			String fileName = AppUtils.getConfigValue(this, "b").trim();
			PackageInfo packageinfo = getPackageManager().getPackageInfo(fileName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageinfo.signatures;
			// An empty signature array leaves the result false.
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
	public int playState = 0;
	/**
	 * Suggestion cache keyed by the exact typed text. loadCacheTask replaces it from storage, and
	 * SuggestionTask adds to it.
	 */
	HashMap<String, ArrayList<String>> cachedResults = new HashMap<String, ArrayList<String>>();

	/**
	 * Fetches query suggestions off the UI thread and fills the suggestion list on it.
	 */
	private final class SuggestionTask extends AsyncTask<String, Integer, String[]> {

		private SuggestionTask() {
		}

		/**
		 * auto search suggestion
		 * 
		 * @return Query Suggestions
		 */
		private String[] fetchSuggestions(String... params) {
			// A cached entry for the exact text returns before any network access. Otherwise the
			// request is sent, the XML is parsed, and a non-empty result is cached in memory and
			// saved through SuggestionStore.
			String query = params[0];
			HttpURLConnection connection = null;
			ArrayList<String> words = new ArrayList<String>();

			try {
				String base_url = "http://suggestqueries.google.com/complete/search";
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("output", "toolbar"));
				pairs.add(new BasicNameValuePair("ds", "yt"));
				pairs.add(new BasicNameValuePair("q", query));
				// For example, the query "cat dog" becomes output=toolbar&ds=yt&q=cat+dog.
				String encode_format = URLEncodedUtils.format(pairs, charsetName);
				final String search_url = base_url + "?" + encode_format;

				// The cache check runs after the address is built, but before any connection.
				if (cachedResults != null) {
					if (cachedResults.containsKey(params[0])) {
						ArrayList<String> arr = cachedResults.get(params[0]);
						String[] ret = new String[arr.size()];
						for (int i = 0; i < arr.size(); i++) {
							ret[i] = arr.get(i);
						}

						return ret;
					}
				}

				// The request goes to the address that NetworkUtils.serverUrl returns for it, with
				// a 10-second connect timeout.
				URL url = new URL(NetworkUtils.serverUrl(search_url));
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(10000);
				connection.connect();

				// A non-200 response returns null, and the finally block still disconnects.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;

				// parsing xml response
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection
						.getInputStream(), charsetName));
				StringBuilder builder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line + "\n");
				}
				reader.close();

				// The response text is parsed for suggestion elements.
				words = parseSuggestions(builder.toString());
				if (words != null) {
					if (words.size() > 0) {
						cachedResults.put(params[0], words);
						SuggestionStore.save(cachedResults);
					}
				}
			} catch (Exception e) {
				// suggestion errors are ignored
			} finally {
				if (connection != null) connection.disconnect();
			}

			// After an error, words keeps what it held, so the result can be empty.
			String[] ret = new String[words.size()];
			for (int i = 0; i < words.size(); i++) {
				ret[i] = words.get(i);
			}
			return ret;
		}

		@Override
		protected String[] doInBackground(String... params) {
			return fetchSuggestions(params);
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			suggestionLoadingBar.setVisibility(View.GONE);
			// Fewer than two suggestions are not shown, and the list's visibility stays as it was.
			if (result == null || result.length <= 1) return;

			// The adapter is created once; later results replace its contents.
			if (suggestionAdapter == null) {
				ArrayList<String> arr = new ArrayList<String>();
				for (int i = 0; i < result.length; i++)
					arr.add(result[i]);
				suggestionAdapter = new SuggestionAdapter(MainActivity.this, arr);
				suggestionList.setAdapter(suggestionAdapter);
			}
			// For the first result this clears the rows it was just built with, then adds them
			// again.
			suggestionAdapter.clear();
			for (int i = 0; i < result.length; i++) {
				suggestionAdapter.add(result[i]);
			}
			suggestionAdapter.notifyDataSetChanged();
			suggestionList.setVisibility(View.VISIBLE);
			suggestionList.bringToFront();
		}
	}



	/**
	 * Runs one search page. It appends results to the shared adapter, decides whether more pages
	 * exist, starts a CacheTask on the page, and sets up row taps and scroll paging.
	 */
	final class SearchTask extends AsyncTask<String, Integer, ArrayList<VideoData>> {

		private SearchTask() {
		}

		/**
		 * search videos from URL
		 * 
		 * @return All Items found in URL
		 */
		@Override
		protected void onPreExecute() {
			// hasMoreResults is false while the search runs, true after a page with a next-page
			// token and false after an empty or last one.
			hasMoreResults = false;
			searchLoadingBar.setVisibility(View.VISIBLE);
			searchLoadingBar.bringToFront();
			super.onPreExecute();
		}

		@Override
		protected ArrayList<VideoData> doInBackground(String... params) {
			// Runs the search with the arguments in execute order: query, empty string, page
			// token, order, type.
			return VideoSearch.search(params[0], params[1], params[2], params[3],
					params[4]);
		}

		@Override
		protected void onPostExecute(ArrayList<VideoData> result) {
			super.onPostExecute(result);
			// A cancelled search returns before touching any view.
			if (isCancelled()) return;

			searchLoadingBar.setVisibility(View.GONE);

			hasMoreResults = false;
			// An empty or failed page shows a toast when online and the failure dialog when
			// offline.
			if ((result == null) || (result.size() <= 0)) {
				// has no more videos to search
				autoStart = false;
				if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
					Toast.makeText(MainActivity.this, getString(R.string.txt_search_error),
							Toast.LENGTH_LONG).show();
				} else {
					// No connectivity
					showSearchFailedDialog(MainActivity.this);
				}
				return;
			}

			int newStart = result.size();
			// After the search, a non-null PageTokenHolder.pageToken means another page can load.
			hasMoreResults = PageTokenHolder.pageToken != null;
			loadMoreResultsButton.setVisibility(hasMoreResults ? View.VISIBLE : View.GONE);
			loadMoreResultsButton.setEnabled(hasMoreResults);
			// The queue holds this page and where it starts in the full list.
			VideoQueue finalPlayerQueue = new VideoQueue();
			finalPlayerQueue.setVideos(result);
			// The first page creates the adapter. Later pages append, and the queue starts at the
			// old row count; for example, after 20 rows, 20 more start at 20.
			if (searchAdapter == null) {
				// first search
				finalPlayerQueue.setStartIndex(0);
				searchAdapter = new VideoListAdapter(MainActivity.this,
						result, false);
				searchResultList.setAdapter(searchAdapter);
			} else {
				// scroll paging
				finalPlayerQueue.setStartIndex(searchAdapter.items.size());
				for (int i = 0; i < newStart; i++) {
					searchAdapter.items.add(result.get(i));
				}
			}
			if (!isCancelled()) {
				searchAdapter.notifyDataSetChanged();
				// Only one CacheTask runs at a time. The old one is cancelled, and a new one gets
				// this page's queue and refreshes the list whenever the cache changes.
				if ((detectTask != null)
						&& (detectTask.getStatus() == Status.RUNNING)) {
					detectTask.cancel(true);
				}
				if (!isCancelled()) {
					detectTask = new CacheTask(dataSource);
					detectTask.listener = new CacheTask.Listener() {

						@Override
						public void cacheUpdated() {
							if (searchAdapter != null)
								searchAdapter.notifyDataSetChanged();
						}
					};
					detectTask.execute(finalPlayerQueue);

					searchResultList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									searchSelectedPosition = position;
									searchItemActions.setAnchor(view);
									searchItemActions.show();
								}
							});

					// A page under 20 results clears autoStart, and a full page sets it.
					if (newStart < 20) {
						autoStart = false;
					} else {
						autoStart = true;
					}

					searchResultList
							.setOnScrollListener(new AbsListView.OnScrollListener() {

								public void onScrollStateChanged(
										AbsListView view, int scrollState) {
								}

								public void onScroll(AbsListView view,
										int firstVisibleItem,
										int visibleItemCount, int totalItemCount) {
									// As in applyPendingResults: the last visible row loads the
									// next page while there is one (auto load more setting on).
									if (hasMoreResults && autoPlay
											&& firstVisibleItem + visibleItemCount == totalItemCount) {
										loadMoreResults();
									}
								}
							});

					// A touch release sets autoStart again. Returning false keeps scrolling and
					// taps working.
					searchResultList.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP)
								autoStart = true;
							return false;
						}
					});
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Creates the five page fragments. Each fragment reports its view back, and the matching
	 * initControl method binds it.
	 */
	final class TabPagerAdapter extends FragmentPagerAdapter implements
			TabIconAdapter {
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each fragment gets a listener that routes its view by position: 0 search, 1
			// favorite, 2 history, 3 playlist, 4 playing.
			TabFragment fragment = TabFragment
					.newInstance(position);
			fragment.setOnTabViewListener(new TabFragment.OnTabViewListener() {

				@Override
				public void onTabView(View view, int position) {
					if (position == 0) {
						initControlTabSearch(view);
					} else if (position == 4) {
						initControlTabPlaying(view);
					} else if (position == 1) {
						initControlFavoriteTab(view);
					} else if (position == 2) {
						initControlHistoryTab(view);
					} else if (position == 3) {
						initControlPlaylistTab(view);
					}
				}
			});
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are shown in upper case. The modulo keeps the index inside tabTitles.
			return tabTitles[position % tabTitles.length].toUpperCase();
		}

		@Override
		public int getIcon(int position) {
			// Indexes tabIcons directly, so positions must stay below its length.
			return tabIcons[position];
		}

		@Override
		public int getCount() {
			// The page count is the number of titles.
			return tabTitles.length;
		}
	}

	/**
	 * Resolves what to play for the current video: a non-empty cache file wins, otherwise the
	 * MediaEntry is resolved to stream options. onPostExecute starts playback, sets up the
	 * controller and the completion handling, and on error either moves to the next playlist video
	 * or shows an error.
	 */
	final class PlayTask extends AsyncTask<Object, LabelHolder, QualityManager> {
		/**
		 * Never set in this class, so the error branch always reports.
		 */
		private boolean suppressErrors = false;

		private PlayTask() {
		}

		@Override
		protected QualityManager doInBackground(Object... params) {
			// currentUrl is where the cache tasks keep this video's local copy.
			currentUrl = CacheVideoTask.cacheFile(MainActivity.this, currentVideo.getVideo_Id()).getPath();
			// A cache file of more than zero bytes is played directly, without any network access.
			if (new java.io.File(currentUrl).length() > 0) {
				QualityManager local = new QualityManager();
				local.localCopy = true;
				local.statusText = getString(R.string.txt_play_video_msg_local);
				return local;
			}
			// Shown before the network resolution starts.
			publishProgress(new LabelHolder(connectingMessage));
			try {
				// Any resolution failure becomes a null result, which onPostExecute treats as an
				// error.
				return ((MediaEntry) params[0]).resolve();
			} catch (Exception e) {
				Log.e("PlayTask", "no streams", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(QualityManager result) {
			super.onPostExecute(result);
			try {
				if (isCancelled())
					return;

				// Throwing sends both a missing result and a missing format into the shared error
				// handling below.
				if (result == null) {
					throw new RuntimeException("Invalid NULL Url.");
				}

				// local mean video on disk
				if (result.localCopy) {
					currentStream = result;
					setStatusText(result.statusText);

					Log.i("tubenow",
							"start playing local file but also need to check file is error or not, if error will re-download at the beginning");

					// check file downloaded is valid or not
					if (autoCacheSetting == 1) {
						// With auto-cache on, the cached file is checked in the background while
						// it plays.
						new VerifyCacheTask(currentUrl).execute();
					}
					switchToPath(currentUrl);
				} else { // stream
					// cache the format 18 stream
					if (autoCacheSetting == 1) {
						new CacheVideoTask(result.findById(18).getUrl(),
								currentUrl).execute();
					}

					// The selected stream is the one matching qualityLevel. With no such format,
					// playback fails through the error path.
					currentStream = result;
					currentStream.setSelected(currentStream.findById(qualityLevel));

					// A null selection means the chosen format is not offered.
					if (currentStream.getSelected() == null) {
						throw new RuntimeException("Invalid NULL Url.");
					}
					// The status text depends on the format: 17 or 13 low, 36 medium, 18 good,
					// anything else (e.g. 22) high.
					if (qualityLevel == 17 || qualityLevel == 13) {
						publishProgress(new LabelHolder(bufferingLowMessage));
					} else if (qualityLevel == 36) {
						publishProgress(new LabelHolder(bufferingMediumMessage));
					} else if (qualityLevel == 18) {
						publishProgress(new LabelHolder(bufferingGoodMessage));
					} else {
						publishProgress(new LabelHolder(bufferingHighMessage));
					}

					// The quality menu is built before playback switches to the selected stream.
					showQualityMenu();
					switchToStream(currentStream.getSelected());
				}

				if (isCancelled())
					return;
				// The controller is created once and kept across videos. It is added above the
				// volume panel in portrait, or above the playlist controls in landscape.
				if (mediaController == null) {
					mediaController = new MediaController(MainActivity.this);

					if (controlLayout != null) {
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.FILL_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
							params.addRule(RelativeLayout.ABOVE, R.id.layout_volume_control);
						} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
							params.addRule(RelativeLayout.ABOVE, R.id.layout_playlist_control);
						}
						controlLayout.addView(mediaController, params);
					}
				}
				// The controller is re-bound to the view on every play.
				mediaController.setFileName(currentVideo.getTitle());
				videoView.setMediaController(mediaController);
				// Anchored the same way refreshMenuState does after rotation.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (mediaController != null && landscapeControls != null
							&& controlLayout != null) {
						mediaController.setAnchorView(controlLayout);
					}
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (mediaController != null && bottomPanel != null) {
						mediaController.setAnchorView(bottomPanel);
					}
				}
				// The controller's play/pause toggles the view.
				mediaController.setOnPlayPauseListener(new MediaController.OnPlayPauseListener() {

					@Override
					public void onPlayPause() {
						if (videoView != null) {
							if (videoView.isPlaying()) {
								videoView.pause();
							} else {
								videoView.start();
							}
						}
					}
				});
				// The X and Y game buttons start and pause playback.
				mediaController
						.setOnButtonListener(new MediaController.OnButtonListener() {

							@Override
							public void onButton(int keyCode) {
								if (keyCode == KeyEvent.KEYCODE_BUTTON_X) {
									videoView.start();
								} else if (keyCode == KeyEvent.KEYCODE_BUTTON_Y) {
									videoView.pause();
								}
							}
						});

				// playing tab
				if (viewPager.getCurrentItem() == 4) {
					mediaController.show();
				}

				// The screen stays on during playback and is released when the video completes,
				// which then goes on as onVideoCompleted says.
				videoView.setKeepScreenOn(true);
				videoView.requestFocus();
				videoView
						.setOnCompletionListener(new VideoView.OnCompletionListener() {
							@Override
							public void onCompletion() {
								videoView.setKeepScreenOn(false);
								onVideoCompleted();
							}
						});

				if (isCancelled())
					return;

				// Success resets the restore state and the play-next retry count.
				restoredPosition = 0;
				hasRestoredPosition = false;
				retryCount = 0;
			} catch (Exception e) {
				// errorCount, the player-error retry count, is also reset when a start fails.
				errorCount = 0;
				Log.e(this.getClass().getSimpleName(),
						"Error playing video!", e);
				// The on-screen error text goes up before any retry or dialog.
				if (!suppressErrors) {
					String msg = MainActivity.instance
							.getString(R.string.VideoView_error_text_unknown);
					if (!NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
						msg = MainActivity.instance
								.getString(R.string.error_msg_network);
					}
					bufferingBar.setVisibility(View.GONE);

					statusText.setVisibility(View.VISIBLE);
					statusText.setText(msg);

					// In a local playlist, with the play-next setting on and a network available,
					// up to five failures skip ahead through onVideoCompleted. The first skip in
					// this activity shows a toast.
					if (hasLocalVideo()) {
						// up to 5 retries, then give up on this video
						if (retryCount < 5
								&& playNextOnErrorSetting == 1
								&& NetworkUtils.isNetworkAvailable(MainActivity.instance)) {
							// The toast shows once, and clearFirstLaunch keeps it from repeating.
							if (firstLaunch) {
								clearFirstLaunch(MainActivity.this);

								Toast.makeText(MainActivity.this,
										getString(R.string.txt_alert_error_playnext_video),
										Toast.LENGTH_LONG).show();
							}
							retryCount++;
							onVideoCompleted();
						} else {
							// The retries are used up, or the setting or network is missing, so
							// the dialog shows and the count resets.
							showErrorDialog(MainActivity.this, true);
							retryCount = 0;
						}
					} else {
						showErrorDialog(MainActivity.this, true);
					}
				}
			}
		}

		@Override
		protected void onProgressUpdate(LabelHolder... values) {
			// Only the first label is used.
			LabelHolder current = values[0];
			super.onProgressUpdate(values);

			setStatusText(current.text);
		}
	}
}
