package com.galmenix.tube;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.lib.menu.MenuDrawer;
import com.lib.pager.TabPageIndicator;
import com.lib.task.LoaderTask;
import com.librarywindow.popout.CheckWin;
import com.galmenix.adapter.MediaSource;
import com.galmenix.adapter.VideoListAdapter;
import com.galmenix.cache.CacheStore;
import com.galmenix.data.VideoRepository;
import com.galmenix.engine.FileEntry;
import com.galmenix.engine.MediaEntry;
import com.galmenix.engine.PlaylistEntry;
import com.galmenix.engine.QualityManager;
import com.galmenix.engine.StreamOption;
import com.galmenix.engine.VideoEntry;
import com.galmenix.enginepopout.WidgetsWindow;
import com.galmenix.ui.PanelController;
import com.galmenix.uicontroller.UiController;
import com.galmenix.util.AppUtils;
import com.galmenix.video.R;
import com.galmenix.widget.MediaController;
import com.galmenix.widget.VideoView;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;

/**
 * MainActivity is the main activity used by the application.
 */
public class MainActivity
        extends FragmentActivity
        implements View.OnClickListener, GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener, PlusClient.OnAccessRevokedListener {
    /**
     * The playback error handler reads string resources through this static handle.
     */
    public static MainActivity instance;
    /**
     * These status and error texts are static and shared by all instances. readIntentMessages can
     * overwrite them from intent extras, and the new values then stay for later instances too.
     */
    public static String initMessage = "Initializing";
    public static String bandwidthMessage = "Detecting Bandwidth";
    public static String latestVideoMessage = "Determining Latest Video in YouTube Playlist";
    public static String connectingMessage = "Connecting Server...";
    public static String bufferingLowMessage = "Buffering Low-Quality Video";
    public static String bufferingHighMessage = "Buffering High-Quality Video";
    public static String errorTitle = "Communications Error";
    public static String errorBody = "An error occurred during the retrieval of the video.  This could be due to network issues or YouTube protocols.  Please try again later.";
    public int mode = 0;
    public boolean autoPlay = true;
    public boolean tabIndicatorHidden = false;
    public boolean active = true;
    private final BroadcastReceiver sleepReceiver;
    public int counter = 0;
    public PlaylistObject currentPlaylist = null;
    public boolean isMuted = false;
    public VideoView videoView;
    public UiController uiController;
    public ViewPager viewPager;
    public TabPageIndicator tabIndicator;
    public BannerStandard bannerAd;
    View landscapeControls = null;
    View bottomPanel = null;
    View adOverlayView = null;
    Runnable resetRunnable = new Runnable() {
        @Override
        public final void run() {
            com.galmenix.tube.MainActivity.this.saveRunCount(0);
            CacheStore.clear();
        }
    };
    int errorCount = 0;
    ImageButton expandButton;
    ImageButton favoriteButton;
    ListView moreMenuList;
    MediaSource localVideoAdapter;
    TextView qualityLabel;
    ImageButton moreButton;
    PanelController dropDownMenu;
    LoaderTask detectTask;
    ImageButton playPauseButton;
    View controlsPanel;
    MenuDrawer menuDrawer2;
    VideoRepository connectionClient;
    VideoListAdapter videoAdapter;
    EditText searchInput;
    ImageButton searchButton;
    Button actionButton;
    ImageButton centerToolbarButton;
    View historyPanel;
    VideoData currentVideo;
    QualityManager currentStream;
    MediaController mediaController;
    protected PlayTask loadTask;
    protected TextView statusText;
    protected ProgressBar bufferingBar;
    SearchTask drawerHelper;
    SuggestionTask backgroundTask;
    SeekBar seekBar;


    public MainActivity() {
        this.sleepReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is matched case-insensitively. On a match, open WidgetsWindow windows
                // are closed first, then this activity finishes.
                if (intent.getAction().equalsIgnoreCase("com.galmenix.tube.SleepIntent")) {
                    CheckWin.closeAll(MainActivity.this, WidgetsWindow.class);
                    MainActivity.this.finish();
                }

            }
        };
    }

    public final void showAddDialog(final Activity activity, final VideoData video) {
        final Dialog dialog = new Dialog(activity, R.style.styledialogholo);
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView, or
        // the window throws.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.layout_select_yt_local);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // Add to local playlist
        Button localButton = (Button) dialog.findViewById(R.id.button_local_playlist);
        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.showLocalPlaylistDialog(activity, video);
                dialog.dismiss();
            }
        });

        // add to youtube playlist
        Button youtubeButton =
                        (Button) dialog.findViewById(R.id.button_youtube_playlist);
        // The string resource is parsed as HTML so its markup renders on the button.
        youtubeButton.setText(Html.fromHtml(getString(R.string
                .txt_title_button_add_youtube)));
        youtubeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException if sleepReceiver was not registered,
        // so it must be registered before the activity can be destroyed.
        this.unregisterReceiver(this.sleepReceiver);
        this.active = false;
        super.onDestroy();
        try {
            if (this.connectionClient != null) {
                this.connectionClient.release();
            }
        } catch (Exception ignored) {
            // do nothing
        }

        int pref_runCount = this.getRunCount();
        // Once more than 10000 runs are counted, the counter is reset to 0 and CacheStore is
        // cleared on a separate thread instead of the main thread.
        if (pref_runCount > 10000) {
            new Thread(this.resetRunnable).start();
        }

        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }

        (new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (MainActivity.this.videoView != null) {
                        MainActivity.this.videoView.a();
                        MainActivity.this.videoView.destroyDrawingCache();
                        MainActivity.this.videoView = null;
                    }
                } catch (Exception ignored) {
                    // do nothing
                }
            }
        })).start();
        this.getWindow().clearFlags(128);
        this.loadTask = null;
        this.videoView = null;

        // Only tasks in the RUNNING state are cancelled, and cancel(true) also interrupts the
        // worker thread. The references are dropped below either way.
        if ((this.drawerHelper != null) && (this.drawerHelper.getStatus() == AsyncTask.Status.RUNNING)) {
            this.drawerHelper.cancel(true);
        }

        if ((this.detectTask != null) && (this.detectTask.getStatus() == AsyncTask.Status.RUNNING)) {
            this.detectTask.cancel(true);
        }

        if ((this.backgroundTask != null) && (this.backgroundTask.getStatus() == AsyncTask.Status.RUNNING)) {
            this.backgroundTask.cancel(true);
        }
        this.drawerHelper = null;
        this.detectTask = null;
        this.backgroundTask = null;

        System.gc();
    }

    public final void playVideo(final VideoData video, final boolean isPlayList) {
        if (video != null) {
            // SD card videos take a separate path and skip everything below, including
            // addToHistory and the stream lookup.
            if (video.isSDCardVideo()) {
                this.playVideo2(video, isPlayList);
            } else {
                // savePlaybackState runs only when nothing has played yet or a video with a
                // different id replaces the current one. Retries of the same id skip it.
                if ((this.currentVideo == null)
                        || ((this.currentVideo != null) && (!this.currentVideo.getVideo_Id().equals
                        (video.getVideo_Id())))) {
                    this.savePlaybackState();
                }

                this.setTitleVisible(false);
                AppUtils.updateBanner(this, this.bannerAd, this.videoView, this.viewPager, true);
                UiController.playerOpen = true;

                if (this.menuDrawer2 != null) {
                    int mdstate = this.menuDrawer2.m();
                    if ((mdstate == 8)
                            || (mdstate == 4)) {
                        this.menuDrawer2.l();
                    }
                }

                if (this.favoriteButton != null) {
                    this.favoriteButton
                            .setImageDrawable(this.getResources().getDrawable(R.drawable
                                    .nowplaying_favorite_button));
                }

                this.addToHistory(video);
                this.tabIndicator.a(4);
                try {
                    if (this.videoView != null) {
                        this.videoView.a();
                        this.videoView.destroyDrawingCache();
                        System.gc();
                    }
                } catch (Exception ignored) {
                    // do nothing
                }

                if ((this.adOverlayView != null) && (!this.adOverlayView.isShown())) {
                    this.adOverlayView.setVisibility(0);
                }

                if (this.mediaController != null) {
                    this.mediaController.a(video.getTitle());
                }

                // Intent extras may replace the static status texts before initMessage is shown
                // just below.
                this.readIntentMessages();
                // Flag 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which keeps the
                // screen awake during playback. onDestroy clears it again.
                this.getWindow().setFlags(128, 128);
                this.bufferingBar.bringToFront();
                this.bufferingBar.setVisibility(0);
                this.statusText.bringToFront();
                this.statusText.setVisibility(0);
                this.statusText.setText(initMessage);
                String videoId = video.getVideo_Id();
                this.currentVideo = video;
                Uri binaryValue = Uri.parse("ytv://" + videoId);
                if (binaryValue == null) {
                    Toast toast = Toast.makeText(this, "No video", 0);
                    toast.show();
                }
                String scheme = binaryValue.getScheme();
                String mediaSource = binaryValue.getEncodedSchemeSpecificPart();
                if (mediaSource == null) {
                    Toast.makeText(this, "No video", 0).show();
                }

                if (mediaSource.startsWith("//")) {
                    if (mediaSource.length() > 2) {
                        mediaSource = mediaSource.substring(2);
                    } else {
                        Toast.makeText(this, "No video", 0).show();
                    }
                }

                MediaEntry refFactory = null;
                if (scheme != null && scheme.equalsIgnoreCase("ytpl")) {
                    refFactory = new PlaylistEntry(mediaSource);
                } else if (scheme != null && scheme.equalsIgnoreCase("ytv")) {
                    refFactory = new VideoEntry(mediaSource);
                } else if (scheme != null && scheme.equalsIgnoreCase("file")) {
                    refFactory = new FileEntry(mediaSource);
                }

                if (refFactory == null) {
                    Toast.makeText(this, "No video", 0).show();
                }

                // A load still running is cancelled before the new one starts, so an earlier
                // request does not keep loading alongside this one.
                if (this.loadTask != null && (this.loadTask.getStatus() == AsyncTask.Status.RUNNING)) {
                    this.loadTask.cancel(true);
                }


                this.moreButton.setImageResource(R.drawable.ic_action_morevideo);
                this.moreMenuList.setVisibility(View.GONE);
                // The more-menu list is rebuilt only when a playlist is opened fresh (isPlayList
                // false). Calls from inside the playlist pass true and reuse localVideoAdapter, so
                // it must already exist by then.
                if (this.hasLocalVideo() && !isPlayList) {
                    this.localVideoAdapter = new MediaSource(this, this
                            .currentPlaylist.getList_videos(), false);
                    this.moreMenuList.setAdapter(this.localVideoAdapter);
                    this.moreMenuList.setOnItemClickListener(new AdapterView
                            .OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View
                                view, int position, long id) {
                            // The tapped row is used both as the playing slot and as the real list
                            // index.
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

                if (this.hasLocalVideo() && isPlayList) {
                    this.localVideoAdapter.notifyDataSetChanged();
                }

                this.playPauseButton.setImageDrawable(this.getResources().getDrawable(R.drawable
                        .nowplaying_pause_button));
                this.updatePlayerControls();
                this.videoView.a(new android.media.MediaPlayer.OnErrorListener() {
                    @Override
                    public final boolean onError(MediaPlayer player, int
                            what, int extra) {
                        // Up to three errors restart the same video. errorCount goes 0, 1, 2, and
                        // the fourth error falls through to the message. The counter returns to 0
                        // only after that message, so a later failure starts a fresh round of
                        // three retries.
                        if (MainActivity.this.errorCount < 3) {
                            MainActivity.this.errorCount = MainActivity.this.errorCount + 1;
                            MainActivity.this.playVideo(MainActivity.this.currentVideo, isPlayList);
                        } else {
                            String displayMsg = MainActivity.instance.getString(R.string
                                    .VideoView_error_text_unknown) + " type of error: "
                                    + what + " extra code:" + extra;
                            // -2147483648 is Integer.MIN_VALUE. This extra code replaces the
                            // generic text with the media_error_too_long message.
                            if (extra == -2147483648) {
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


                this.loadTask = (PlayTask) new PlayTask().execute(new MediaEntry[]{refFactory});
            }
        }
    }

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
        // The quality menu is built only when the current stream has at least one option;
        // otherwise the label is hidden below.
        if (this.qualityLabel != null && this.currentStream != null && this.currentStream.getOptions() != null
                && this.currentStream.getOptions().size() > 0) {
            this.setTitleVisible(true);
            this.qualityLabel.setText(this.currentStream.getCurrentOption().getLabel());
            this.qualityLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener reads dropDownMenu at click time, so it gets the panel built
                    // just below even though that is assigned afterwards.
                    MainActivity.this.dropDownMenu.show(view);
                }
            });
            this.dropDownMenu = new PanelController(this);
            LinearLayout layout = new LinearLayout(this);
            // Orientation 1 is LinearLayout.VERTICAL, giving one row per stream option.
            layout.setOrientation(1);
            for (final StreamOption option : this.currentStream.getOptions()) {
                ViewGroup group = (ViewGroup) this.dropDownMenu.inflater.inflate(R.layout.drop_down_list_item,
                        null);
                // Visibility 8 is View.GONE, so each row shows only the option label.
                group.findViewById(R.id.icon).setVisibility(8);
                ((TextView) group.findViewById(R.id.description)).setText(option.getLabel());
                layout.addView(group);
                group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label changes before the switch, so it shows the chosen quality at
                        // once.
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
            this.qualityLabel.setVisibility(8);
        }
    }

    // Decides what plays next once the current video has finished.
    private void onVideoCompleted() {
        AppUtils.updateBanner(this, this.bannerAd, this.videoView, this.viewPager, true);
        // With no local playlist, a muted player restarts the same video.
        if (this.isMuted && !this.hasLocalVideo()) {
            AppUtils.updateBanner(this, this.bannerAd, this.videoView, this.viewPager, false);
            this.videoView.start();
        } else if (this.hasLocalVideo()) {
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
                    // Wraps around the list. With 5 videos, finishing index 4 gives (4 + 1) % 5 =
                    // 0, so playback restarts from the first video. Requires getmTotalVideos()
                    // above zero, or the modulo throws ArithmeticException.
                    int nextIndex = (indexCurrentPlayingVideo + 1) % playlist.getmTotalVideos();
                    playlist.setIndexCurrentPlayingVideo(nextIndex);
                    playlist.setRealCurrentIndexPlayVideo(nextIndex);
                    // Passing true keeps playVideo from rebuilding the more-menu adapter; it only
                    // refreshes the existing one.
                    this.playVideo((VideoData) playlist.getList_videos().get(nextIndex), true);
                } else {
                    int nextPosition = indexCurrentPlayingVideo + 1;
                    int nextIndex = nextPosition % playlist.getmTotalVideos();
                    int realIndexFromIndexOfArrayListShuffle = playlist.getRealIndexFromIndexOfArrayListShuffle(nextIndex);
                    // In shuffle mode the slot nextIndex maps through
                    // getRealIndexFromIndexOfArrayListShuffle to a real list index. If that index
                    // equals the slot just played (nextPosition - 1), the step moves one slot
                    // further so the same entry is not started twice in a row. Example with 5
                    // videos at slot 2: slot 3 mapping to real index 2 moves on to slot 4.
                    if (realIndexFromIndexOfArrayListShuffle == nextPosition - 1) {
                        nextIndex = (nextPosition + 1) % playlist.getmTotalVideos();
                        realIndexFromIndexOfArrayListShuffle = playlist.getRealIndexFromIndexOfArrayListShuffle(nextIndex);
                    }
                    playlist.setIndexCurrentPlayingVideo(nextIndex);
                    playlist.setRealCurrentIndexPlayVideo(realIndexFromIndexOfArrayListShuffle);
                    this.playVideo((VideoData) playlist.getList_videos().get(realIndexFromIndexOfArrayListShuffle), true);
                }
            } else if (repeatOption == 0) {
                int nextPosition = indexCurrentPlayingVideo + 1;
                int nextIndex = nextPosition % playlist.getmTotalVideos();
                // A next index of 0 means the end of the list was reached (slot 4 of 5 gives 5 % 5
                // = 0), so without repeat nothing further is started. A one-video list always
                // gives 0 and stops here.
                if (nextIndex > 0) {
                    if (shuffleOption == 5) {
                        playlist.setIndexCurrentPlayingVideo(nextIndex);
                        playlist.setRealCurrentIndexPlayVideo(nextIndex);
                        this.playVideo((VideoData) playlist.getList_videos().get(nextIndex), true);
                    } else {
                        int realIndexFromIndexOfArrayListShuffle = playlist.getRealIndexFromIndexOfArrayListShuffle(nextIndex);
                        if (realIndexFromIndexOfArrayListShuffle == nextPosition - 1) {
                            nextIndex = (nextPosition + 1) % playlist.getmTotalVideos();
                            realIndexFromIndexOfArrayListShuffle = playlist.getRealIndexFromIndexOfArrayListShuffle(nextIndex);
                        }
                        playlist.setIndexCurrentPlayingVideo(nextIndex);
                        playlist.setRealCurrentIndexPlayVideo(realIndexFromIndexOfArrayListShuffle);
                        this.playVideo((VideoData) playlist.getList_videos().get(realIndexFromIndexOfArrayListShuffle), true);
                    }
                }
            }
        } else {
            // With no local playlist and sound on, the player layout is restored.
            AppUtils.restorePlayerLayout(this, this.tabIndicator, this.bottomPanel, this.landscapeControls, this.bannerAd);
            if (this.menuDrawer2 != null && this.menuDrawer2.m() == 0) {
                this.viewPager.getCurrentItem();
            }
        }
    }

    // Switches to another stream quality, keeping the playback position.
    private void switchToStream(StreamOption option) {
        // The position is read before the source is replaced and reapplied with seekTo, so
        // playback resumes near the same point. Playback starts again only in onPrepared.
        int currentPosition = this.videoView.getCurrentPosition();
        this.videoView.setVisibility(0);
        this.videoView.a(Uri.parse(option.getUrl()));
        this.videoView.seekTo(currentPosition);
        this.videoView.a(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                MainActivity.this.videoView.start();
            }
        });
    }

    // Switches to another video path, keeping the playback position.
    private void switchToPath(String path) {
        // Same steps as switchToStream, with a path string instead of a stream URL.
        int currentPosition = this.videoView.getCurrentPosition();
        this.videoView.setVisibility(0);
        this.videoView.a(path);
        this.videoView.seekTo(currentPosition);
        this.videoView.a(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                MainActivity.this.videoView.start();
            }
        });
    }

    private void restorePlaybackModes(PlaylistObject pl) {
        int repeatMode = pl.getRepeatOption();
        this.updateRepeatImage(repeatMode);

        int shuffledMode = pl.getShuffleOption();
        this.updateShuffleImage(shuffledMode);
    }

    final void readIntentMessages() {
        Intent intent = this.getIntent();
        String stringExtra = intent
                .getStringExtra("com.keyes.video.msg.init");
        // An extra that is present replaces the matching static text. A missing extra leaves the
        // current text, which may come from an earlier intent.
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

    private void applyFullscreenLayout() {
        if (this.viewPager.getCurrentItem() == 4) {
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(-1,
                    -1); // match_parent, match_parent

            videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            videoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (this.videoView != null) {
                this.videoView.setLayoutParams(videoParams);
                // setSizeFromLayout makes the surface follow the new layout size instead of a
                // fixed one.
                this.videoView.getHolder().setSizeFromLayout();
            }
        }

        if (this.bottomPanel != null) {
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) this.bottomPanel.getLayoutParams();
            // A subject of 0 removes the ABOVE rule, so the panel can pin to the top of the
            // parent.
            bottomParams.addRule(RelativeLayout.ABOVE, 0);
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.bottomPanel.setLayoutParams(bottomParams);
        }

        if (this.moreMenuList != null) {
            RelativeLayout.LayoutParams moreMenuParams = (RelativeLayout.LayoutParams) this.moreMenuList.getLayoutParams();
            moreMenuParams.bottomMargin = AppUtils.dpToPx(10, this);
            this.moreMenuList.setLayoutParams(moreMenuParams);
        }

        if (this.mediaController != null) {
            RelativeLayout.LayoutParams mediaControllerControlParams = (RelativeLayout.LayoutParams) this.mediaController.getLayoutParams();
            mediaControllerControlParams.addRule(RelativeLayout.ABOVE, 0);
            mediaControllerControlParams.addRule(RelativeLayout.ABOVE, R.id.layout_playlist_control);
            this.mediaController.setLayoutParams(mediaControllerControlParams);
        }

        if (this.controlsPanel != null) {
            this.controlsPanel.setVisibility(View.GONE);
        }
        if (this.expandButton != null) {
            this.expandButton.setVisibility(View.VISIBLE);
        }
        if (this.seekBar != null) {
            this.seekBar.setVisibility(View.VISIBLE);
        }
    }

    private void applyWindowedLayout() {
        // Only the windowed layout applies tabIndicatorHidden; the fullscreen layout leaves the
        // indicator as it is.
        if (this.tabIndicatorHidden) {
            this.tabIndicator.setVisibility(View.GONE);
        } else {
            this.tabIndicator.setVisibility(View.VISIBLE);
        }
        if (this.viewPager.getCurrentItem() == 4) {
            // Width MATCH_PARENT (-1) and height WRAP_CONTENT (-2), so in windowed mode the video
            // takes only the height it needs.
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(-1, -2);
            videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            videoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (this.videoView != null) {
                this.videoView.setLayoutParams(videoParams);
                this.videoView.getHolder().setSizeFromLayout();
            }
        }

        if (this.bottomPanel != null) {
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) this.bottomPanel.getLayoutParams();
            // Reverses the fullscreen rules. ALIGN_PARENT_TOP is removed (subject 0) and the panel
            // sits above the playlist controls again.
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            bottomParams.addRule(RelativeLayout.ABOVE, R.id.layout_playlist_control);
            this.bottomPanel.setLayoutParams(bottomParams);
        }

        if (this.moreMenuList != null) {
            RelativeLayout.LayoutParams moreMenuParams = (RelativeLayout.LayoutParams) this.moreMenuList.getLayoutParams();
            // Windowed mode lifts the more-menu 150dp from the bottom, against 10dp in fullscreen.
            moreMenuParams.bottomMargin = AppUtils.dpToPx(150, this);
            this.moreMenuList.setLayoutParams(moreMenuParams);
        }

        if (this.mediaController != null) {
            RelativeLayout.LayoutParams mediaControllerControlParams = (RelativeLayout.LayoutParams) this.mediaController.getLayoutParams();
            mediaControllerControlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            mediaControllerControlParams.addRule(RelativeLayout.ABOVE, R.id.layout_volume_control);
            this.mediaController.setLayoutParams(mediaControllerControlParams);
        }

        if (this.controlsPanel != null) {
            this.controlsPanel.setVisibility(View.VISIBLE);
        }
        if (this.expandButton != null) {
            this.expandButton.setVisibility(View.GONE);
        }
        if (this.seekBar != null) {
            this.seekBar.setVisibility(View.GONE);
        }
    }

    private final class LabelHolder {
        public String text;

        public LabelHolder(String text) {
            this.text = text;
        }
    }
}
