package com.galmenix.tube;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.lib.menu.MenuDrawer;
import com.lib.menu.Position;
import com.lib.pager.TabPageIndicator;
import com.lib.state.SessionState;
import com.lib2.lib2.MultipleOrientationSlidingDrawer;
import com.librarywindow.popout.CheckWin;
import com.galmenix.adapter.VideoListAdapter;
import com.galmenix.cache.CacheStore;
import com.galmenix.enginepopout.WidgetsWindow;
import com.galmenix.playback.PlaybackHelper;
import com.galmenix.quickaction.ListHandler;
import com.galmenix.quickaction.QuickAction;
import com.galmenix.search.PageTokenHolder;
import com.galmenix.util.AppInitializer;
import com.galmenix.util.AppSetup;
import com.galmenix.util.AppStrings;
import com.galmenix.util.AppUtils;
import com.galmenix.widget.MediaController;
import com.galmenix.widget.VideoView;
import com.ads.AdManager;
import com.ads.AdRegistry;
import com.stats.tracker.StatsTracker;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
		PlusClient.OnAccessRevokedListener {
	VideoListAdapter videoAdapter;
	FragmentPagerAdapter mAdapter;
	public SessionState dataSource;
	private int activeViewId;
	View favoriteTabLayout;

	public BannerStandard bannerAd;
	public static String notificationRestoreTitle;

	public boolean autoPlay = true;
	AdManager adLoaderHandler;
	
	public int bufferCount = 0;
	View adOverlayView = null;
	
	public static MainActivity instance;

	public boolean active = true;
	/**
	 * The order fixes the page indices used by the pager listener: 0 Search, 1 Favorite, 2
	 * History, 3 Playlist, 4 Playing.
	 */
	private static String[] tabTitles = new String[] { "Search",
			"Favorite", "History", "Playlist", "Playing" };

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

	public int commentPage = 1;

	public boolean tabIndicatorHidden = false;

	public int autoCacheSetting = 1;

	public int mode = 0;
	public int playNextOnErrorSetting = 1;
	public int autoShowGuideFlag = 1;
	
	public boolean isPlaying = false;
	boolean firstLaunch = true;

	ImageButton controlButton;
	ImageButton optionsButton;
	ImageButton toggleButton;
	ImageButton adToggleButton;
	public MultipleOrientationSlidingDrawer slidingDrawer;
	public VideoView videoView;
	ListHandler downloadsAdapter;
	ListHandler favoriteItemActions;
	ListHandler favoriteQuickActionBar;
	public ViewPager viewPager;
	MediaController mediaController;
	public TabPageIndicator tabIndicator;
	PlaybackHelper dataManager;
	int adShowCounter = 0;

	private final BroadcastReceiver sleepReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {

			// Matched case-insensitively against the action registered at the end of onCreate;
			// both strings must stay the same. On receipt every WidgetsWindow popup is closed
			// before this activity finishes, so nothing keeps playing afterwards.
			if (intent.getAction().equalsIgnoreCase("com.galmenix.tube.SleepIntent")) {
				CheckWin.closeAll(MainActivity.this,
						WidgetsWindow.class);
				MainActivity.this.finish();
			}
		}
	};

	boolean flagR = false;
	int currentFilter = -1;
	ArrayList<VideoData> mVideoList = null;
	boolean autoStart = true;
	public int resultOffset = 0;
	String searchKeyword = "";
	public boolean playingFromPlaylist = false;
	public int playlistIndex = -1;
	public PlaylistObject currentPlaylist = null;

	/**
	 * Runs on a background thread started later in onCreate, so cacheMap is not ready right away.
	 * When nothing can be loaded it falls back to an empty map, so it is never left null once the
	 * task ends.
	 */
	Runnable loadCacheTask = new Runnable() {
		@Override
		public final void run() {
			MainActivity.this.cacheMap = CacheStore.load();
			if (MainActivity.this.cacheMap == null) {
				MainActivity.this.cacheMap = new HashMap<>();
			}
		}
	};

	public int qualityLevel = 0;

	private final class LabelHolder {
		public String text;

		public LabelHolder(String value) {
			this.text = value;
		}
	}

	VideoData currentVideo;



	int pageChangeCounter = 0;
	public boolean isConnected = true;
	int brightnessLevel = 0;

	private PlusClient plusClient;

	MenuDrawer menuDrawer;
	MenuDrawer menuDrawer2;

	ListView listView;
	ProgressBar progressSpinner;

	Button actionButton2;
	TextView messageText;
	ImageView avatarView;
	ImageView alphaAnimImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this,
				AppUtils.lookupKey(this, "erthgkgh"),
				AppUtils.lookupKey(this, "sdrtrt"), true);
		AppSetup.setup(this);

		// onCreate does not return here. The rest of setup still runs behind the dialog, and the
		// app only leaves once the non-cancelable dialog's button is pressed.
		if (!isValid()) {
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
							// The store address comes from the string resource, with this package
							// name put in through String.format.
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
		loadPreferences();
		SharedPreferences preferences = getPreferences(0);

		firstLaunch = true;
		isPlaying = preferences.getBoolean("tubenowsettingstatusbar",
				false);
		tabIndicatorHidden = preferences.getBoolean(
				"tubenowsettingindicator", false);

		// The stored default here is 1, not the field's initial 0.
		mode = preferences.getInt("tubenowsettingresumeposition2", 1);
		playNextOnErrorSetting = preferences.getInt(
				"tubenowsettingplaynexterror", 1);
		autoShowGuideFlag = preferences.getInt(
				"tubenowsettingautoshowguide", 1);
		commentPage = preferences.getInt("tubenowsettinghelpblinktext", 1);
		autoCacheSetting = preferences.getInt(
				"tubenowsettingautocached", 1);

		// Despite its name, isPlaying here holds the "tubenowsettingstatusbar" preference. A
		// window feature must be requested before any content view is installed, so this block has
		// to stay above the drawer setup and any findViewById call.
		if (isPlaying) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		plusClient = new PlusClient.Builder(this, this, this).setActions(
				PlusActions.appActions).build();
		dataSource = new SessionState(this, savedInstanceState);

		adShowCounter = 0;
		dataManager = new PlaybackHelper(MainActivity.this);
		adLoaderHandler = new AdManager(this);

		// These static labels start with English defaults and are replaced with localized
		// resources on every onCreate. Other classes (WidgetsWindow, AppStrings) read them, so
		// they only see localized text after this has run.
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

		instance = this;
		active = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
		CacheStore.init(this);
		new Thread(loadCacheTask).start();

		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
		// Every scroll of the left menu reloads ads and refreshes the banner. bannerAd is assigned
		// only at the end of onCreate, and scroll callbacks arrive after that.
		menuDrawer = MenuDrawer.a(this, Position.LEFT);
		menuDrawer.o();
		menuDrawer.e(com.galmenix.video.R.layout.menu_scrollview);
		MenuScrollView menu = (MenuScrollView) menuDrawer.n();
		menu.setOnScrollListener(new MenuScrollView.OnScrollListener() {
			@Override
			public void onScroll(int index) {
				adLoaderHandler.load();
				AppUtils.updateBanner(MainActivity.this, bannerAd,
						videoView, viewPager, false);
			}
		});

		menuDrawer2 = MenuDrawer.a(this, Position.RIGHT);
		menuDrawer2.o();
		if (viewPager != null) {
			viewPager.getCurrentItem();
		}
		menuDrawer2.c(0);
		menuDrawer2.e(com.galmenix.video.R.layout.layout_rightmenu);
		menuDrawer2.a(new MenuDrawer.OnDrawerStateChangeListener() {
			@Override
			public void onDrawerStateChange(int oldState, int newState) {

			}

			@Override
			public void onDrawerSlide(float openRatio, int offsetPixels) {
				// Do nothing
			}
		});

		// The right-menu views are looked up together. If any lookup or cast fails, the exception
		// is swallowed and the later fields stay null.
		try {
			listView = (ListView) findViewById(com.galmenix.video.R.id.listView_relatedvideo);
			progressSpinner = (ProgressBar) findViewById(com.galmenix.video.R.id.progressBar_loading_rightmenudrawer);
			actionButton2 = (Button) findViewById(com.galmenix.video.R.id.button_load_morevideo_related_menuright);
			messageText = (TextView) findViewById(com.galmenix.video.R.id.video_current_playing_textview);
			// action load more related video
			actionButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Loading more related videos only swaps the button for the spinner here.
					actionButton2.setVisibility(View.GONE);
					progressSpinner.setVisibility(View.VISIBLE);
				}
			});

		} catch (Exception ex) {
		}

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
		// A recreated activity restores its active view id. The first-run block runs only on a
		// fresh start while FIRSTTIME_TUBENOW is unset. Committing false makes it run once per
		// preference store.
		if (savedInstanceState != null) {
			this.activeViewId = savedInstanceState.getInt("com.sweettube.tubenow.activeViewId");
		} else {
			SharedPreferences settings = getPreferences(0);
			if (settings.getBoolean("FIRSTTIME_TUBENOW", true)) {
				AppInitializer.start();
				menuDrawer.e();
				SharedPreferences prefs = getPreferences(0);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("FIRSTTIME_TUBENOW", false);
				editor.commit();
			}
		}
		// Incremented on every onCreate, including recreation after a configuration change.
		int runCount = getRunCount();
		saveRunCount(runCount + 1);

		mAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(com.galmenix.video.R.id.pager);
		viewPager.setAdapter(mAdapter);
		// There are five pages, so a limit of 5 keeps every tab's fragment alive while switching.
		// Any limit of 4 or more does the same.
		viewPager.setOffscreenPageLimit(5);
		tabIndicator = (TabPageIndicator) findViewById(com.galmenix.video.R.id.indicator);
		tabIndicator.a(viewPager);
		tabIndicator.a(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// arg0 is the left-most visible page. While the Playing page (4) is reached, the
				// overlay is hidden. On any other page it is shown again.
				if (arg0 == 4)// playing
				{
					if (adOverlayView != null && adOverlayView.isShown()) {
						adOverlayView.setVisibility(View.GONE);
						if(MainActivity.this.mediaController!=null && MainActivity.this.videoView!=null&& MainActivity.this.videoView.isPlaying())
						{
							mediaController.a();
						}
					}
				} else {
					if (adOverlayView != null && !adOverlayView.isShown()) {
						adOverlayView.setVisibility(View.VISIBLE);
						if(MainActivity.this.mediaController!=null && mediaController.c())
						{
							mediaController.d();
						}
					}
				}
			}

			@Override
			public void onPageSelected(int arg0) {

				// Cycles through 1..5 and then wraps, e.g. 4, 5, 0, 1 on successive page
				// selections.
				pageChangeCounter++;
				if (pageChangeCounter > 5) {
					pageChangeCounter = 0;
				}

				// slide menu
				if (arg0 == 0) {
					menuDrawer.c(1);
				} else {
					menuDrawer.c(0);
				}
				menuDrawer2.c(0);
				// end slide menu
				if (arg0 == 2) {
					toggleHistoryPanel(true);
					adLoaderHandler.load();
				}
				if (arg0 == 1) {
					togglePlaylistPanel(true);
				}
				if (arg0 == 4) {
					if(videoView!=null && videoView.isPlaying() && adOverlayView != null){
						adOverlayView.setVisibility(View.GONE);
					}
					// Landscape gets the fullscreen layout and portrait the windowed one. Any
					// other orientation value leaves the layout as it is.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						applyFullscreenLayout();
					} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						applyWindowedLayout();
					}
					adLoaderHandler.load();
					SharedPreferences prefs = getPreferences(0);
					// Defaults to 1, so the dialog appears the first time the Playing tab is
					// selected. Storing 0 stops it from appearing again.
					int isShowOneTime = prefs.getInt("isshowonetime", 1);
					if (isShowOneTime == 1) {
						showPlaylistDialog();
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("isshowonetime", 0);
						editor.commit();
					}
				}else
				{
					if(adOverlayView != null){
						adOverlayView.setVisibility(View.VISIBLE);
					}
					// Off the Playing tab in landscape, the indicator follows the stored
					// "tubenowsettingindicator" preference.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						if (tabIndicatorHidden) {
							tabIndicator.setVisibility(View.GONE);
						} else {
							tabIndicator.setVisibility(View.VISIBLE);
						}
					}
					if(mediaController!=null && mediaController.c())
					{
						mediaController.d();
					}
				}

				// Index 3 is the Playlist tab. The alpha animation repeats on each visit until the
				// "shakeyoutube" mark is set. That happens when the sliding drawer check passes,
				// when a search query is present, or on the sixth counted visit. adShowCounter is
				// reset to 0 in every onCreate, so e.g. visits 1..5 animate and visit 6 gives 6 >
				// 5 and marks it.
				if (arg0 == 3) {
					adLoaderHandler.bind(adToggleButton);
					if (AdRegistry.getInstance() != null && !AdRegistry.getInstance().isMarked("com.adtube.tube.shakeyoutube")) {
						adShowCounter++;
						Animation mAnimation = AnimationUtils.loadAnimation(
								MainActivity.this,
								com.galmenix.video.R.anim.anim_alpha);
						alphaAnimImage.startAnimation(mAnimation);
						if (slidingDrawer != null && slidingDrawer.e()) {
							AdRegistry.getInstance().mark(
									"com.adtube.tube.shakeyoutube");
						}
						if (dataSource != null && dataSource.query != null
								&& dataSource.query.length() > 0) {
							AdRegistry.getInstance().mark(
									"com.adtube.tube.shakeyoutube");
						}
						if (adShowCounter > 5) {
							AdRegistry.getInstance().mark(
									"com.adtube.tube.shakeyoutube");
						}
					}
					// The second animation is tied to its own mark and is shown only while the
					// sliding drawer check is false.
					if (AdRegistry.getInstance() != null && !AdRegistry.getInstance().isMarked("com.adtube.tube.slidingdrag")) {
						if (slidingDrawer != null && !slidingDrawer.e()) {
							Animation mAnimation = AnimationUtils.loadAnimation(
									MainActivity.this, com.galmenix.video.R.anim.shakey);
							avatarView.startAnimation(mAnimation);
						}
					}
				}
				AppUtils.updateBanner(MainActivity.this,
						bannerAd, videoView, viewPager, false);
			}
		});

		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				AppUtils.trackTouch(MainActivity.this);
				// In fullscreen the tab indicator and landscape controls stay visible for 3000 ms.
				// Otherwise the indicator stays for 3600000 ms (one hour). Returning false lets
				// the pager still handle the swipe.
				if (AppUtils.isFullscreen(MainActivity.this)) {
					showTabIndicator(3000);
					showLandscapeControls(3000);
				} else {
					showTabIndicator(3600000);
				}
				return false;
			}
		});

		// Read before applyOrientation, which runs right after. The default is 3 when unset.
		brightnessLevel = preferences.getInt("flagplaybackground", 3);
		applyOrientation();

		// Defaults to 18 when the preference is unset.
		qualityLevel = preferences.getInt("tubenowsettingvideoquality", 18);
		// quick action
		// this is code setup quick action list
		QuickAction action1Play = new QuickAction(1, playOnApp, getResources()
				.getDrawable(com.galmenix.video.R.drawable.quickaction_play));
		QuickAction action1PlayOnWindow = new QuickAction(2, playOnWindow,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_cloud));
		QuickAction action1A2dd2Playlist = new QuickAction(6,
				addToPlaylistLabel, getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_add_playlist));
		QuickAction action1A2dd2Fav = new QuickAction(3, addToFavoriteLabel,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_add_favorite));
		QuickAction action1Share = new QuickAction(4, shareFacebookTitle,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_share_facebook));
		QuickAction action1ShareGplus = new QuickAction(8, shareGplusTitle,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.ic_share_gplus));
		downloadsAdapter = new ListHandler(this);
		downloadsAdapter.addActionItem(action1Play);
		downloadsAdapter.addActionItem(action1A2dd2Playlist);
		downloadsAdapter.addActionItem(action1A2dd2Fav);
		downloadsAdapter.addActionItem(action1Share);
		downloadsAdapter.addActionItem(action1ShareGplus);
		downloadsAdapter.setOnActionItemClickListener(new ListHandler.OnActionItemClickListener() {
			@Override
			public void onItemClick(ListHandler quickAction, int pos,
									int actionId) {
			}
		});
		downloadsAdapter.setOnDismissListener(new ListHandler.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// action 1
		QuickAction action2Play = new QuickAction(1, playOnApp, getResources()
				.getDrawable(com.galmenix.video.R.drawable.quickaction_play));
		QuickAction action2Play2 = new QuickAction(2, playOnWindow,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_cloud));
		QuickAction action2A2dd2Playlist = new QuickAction(6,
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
		// This bar has delete in place of add-to-favorite.
		favoriteItemActions = new ListHandler(this);
		favoriteItemActions.addActionItem(action2Play);
		favoriteItemActions.addActionItem(action2A2dd2Playlist);
		favoriteItemActions.addActionItem(action2Delete);
		favoriteItemActions.addActionItem(action2Share);
		favoriteItemActions.addActionItem(action2ShareGplus);
		favoriteItemActions
				.setOnActionItemClickListener(new ListHandler.OnActionItemClickListener() {
					@Override
					public void onItemClick(ListHandler source, int pos,
											int actionId) {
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
		QuickAction action3Play2 = new QuickAction(2, playOnWindow,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_cloud));
		QuickAction action3AddFav = new QuickAction(3, addToFavoriteLabel,
				getResources().getDrawable(
						com.galmenix.video.R.drawable.quickaction_add_favorite));
		QuickAction action3A2dd2Playlist = new QuickAction(6,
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
		// This bar carries both add-to-favorite and delete.
		favoriteQuickActionBar = new ListHandler(this);
		favoriteQuickActionBar.addActionItem(action3Play);
		favoriteQuickActionBar.addActionItem(action3AddFav);
		favoriteQuickActionBar.addActionItem(action3A2dd2Playlist);
		favoriteQuickActionBar.addActionItem(action3Delete);
		favoriteQuickActionBar.addActionItem(action3Share);
		favoriteQuickActionBar.addActionItem(action3ShareGplus);

		favoriteQuickActionBar
				.setOnActionItemClickListener(new ListHandler.OnActionItemClickListener() {
					@Override
					public void onItemClick(ListHandler source, int pos,
											int actionId) {
					}
				});
		favoriteQuickActionBar
				.setOnDismissListener(new ListHandler.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});
		SharedPreferences settings2 = getPreferences(0);
		// The default is 100, so isConnected stays true only when a stored value of 1 or less
		// exists.
		int help = settings2.getInt("COUNTHELP_TUBENOW", 100);
		if (help > 1) {
			isConnected = false;
		}

		// Any positive stored value enables autoPlay. 0 or negative disables it, and the default
		// is on.
		int auto = settings2.getInt("autoloadmoresearch", 1);
		if (auto > 0) {
			autoPlay = true;
		} else {
			autoPlay = false;
		}

		// All restores share one try block. A failure, such as a non-numeric filter string in
		// parseInt, keeps the fields restored so far and leaves the rest at their defaults.
		if (savedInstanceState != null) {
			try {
				this.searchKeyword = savedInstanceState
						.getString("com.sweettube.tubenow.searchkeyword");
				PageTokenHolder.pageToken = savedInstanceState
						.getString("com.sweettube.tubenow.pagetoken");
				String filter = savedInstanceState
						.getString("com.sweettube.tubenow.currentfilter");
				if (filter != null)
					currentFilter = Integer.parseInt(filter);
				mVideoList = savedInstanceState
						.getParcelableArrayList("com.sweettube.tubenow.listmoviessearch");
				this.currentVideo = (VideoData) savedInstanceState
						.getParcelable("com.sweettube.tubenow.currentplayingapp");
				this.bufferCount = savedInstanceState
						.getInt("com.sweettube.tubenow.currentplayingappposition");
				// A resume point counts only when a video was saved and its stored position is 0
				// or more. A missing int key reads as 0, so an absent position still counts.
				if (this.currentVideo != null && this.bufferCount >= 0) {
					flagR = true;
				} else {
					flagR = false;
				}
				playlistIndex = savedInstanceState.getInt(
						"mCurrentIndex_Playlist_Playing_on_app", -1);
				playingFromPlaylist = savedInstanceState.getBoolean(
						"isPlaylist_NotLocal", false);
				// The saved playlist is restored only when hasLocalVideo() holds. Otherwise
				// currentPlaylist stays null.
				if (hasLocalVideo())
					currentPlaylist = (PlaylistObject) savedInstanceState
							.getParcelable("currentplaylist_outstate");
			} catch (Exception e) {
			}
		}

		// Extras set to "1" (any case): SHAREFACEBOOK shows the shared text as a toast, and
		// SHAREGPLUS starts a search for that text.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String messageShare = bundle.getString("SHAREFACEBOOK");
			if (messageShare != null && messageShare.equalsIgnoreCase("1")) {
				showToast(WidgetsWindow.shareText);
			}
			messageShare = bundle.getString("SHAREGPLUS");
			if (messageShare != null && messageShare.equalsIgnoreCase("1")) {
				AppInitializer.start();
				runSearch(WidgetsWindow.shareText);
			}
		}

		StatsTracker.start(this);
		bannerAd = (BannerStandard) findViewById(com.galmenix.video.R.id.ppppp);
		updateIndicatorVisibility();

		// Registered last, so a sleep broadcast can only close the activity once it is fully set
		// up.
		IntentFilter sleepFilter = new IntentFilter();
		sleepFilter.addAction("com.galmenix.tube.SleepIntent");
		registerReceiver(sleepReceiver, sleepFilter);
	}

}
