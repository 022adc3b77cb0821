package com.galmenix.tube;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.lib.menu.MenuDrawer;
import com.lib.pager.TabPageIndicator;
import com.lib2.lib2.MultipleOrientationSlidingDrawer;
import com.galmenix.adapter.VideoListAdapter;
import com.galmenix.config.AppConfig;
import com.galmenix.database.VideoRepository;
import com.galmenix.storage.CacheStore;
import com.galmenix.util.AppInitializer;
import com.galmenix.util.AppUtils;
import com.galmenix.video.R;
import com.galmenix.widget.MediaController;
import com.galmenix.widget.VideoView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;
import com.sweettube.data.FavoriteListSerializable;
import com.sweettube.data.HistoryListSerializable;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;
import java.io.StringReader;
import java.util.ArrayList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
        PlusClient.OnAccessRevokedListener {

    public static MainActivity instance;

    // Pager
    public ViewPager viewPager;

    // Pager adapter
    FragmentPagerAdapter pagerAdapter;

    VideoRepository connectionClient;

    // Favorite list
    View favoriteTabLayout;
    VideoListAdapter favoriteAdapter;
    FavoriteListSerializable favoriteList2;

    // History list
    View historyPanel;
    VideoListAdapter historyAdapter;
    HistoryListSerializable historyList3;
    ListView historyList;

    // Suggestion list
    ListView suggestionList;

    // Default list
    ListView defaultList;

    // Search list & box
    ListView searchList;
    EditText searchInput;

    MenuDrawer menuDrawer;
    ImageButton searchButton;
    ImageButton closeSearchButton;
    ImageButton playlistButton;
    // Video player
    public VideoView videoView;
    public MultipleOrientationSlidingDrawer slidingDrawer;
    TextView signedInText;
    MediaController mediaController;
    protected TextView statusText;
    protected ProgressBar loadingBar;
    ProgressBar bufferingBar;
    ProgressBar searchProgressBar;
    ImageButton playPauseButton;
    VideoData currentVideo;
    VideoData selectedVideo;

    // Tab indicator
    public int mode = 0;
    public int autoShowGuideFlag = 1;
    public boolean autoPlay = true;
    public boolean tabIndicatorHidden = false;
    public boolean isPlaying = false;
    boolean autoStart = true;
    public TabPageIndicator tabIndicator;

    public int selectedIndex = 0;

    //More menu
    ListView moreMenuList;
    ImageButton moreButton;

    //Play video from sdcard
    public boolean playingFromPlaylist = false;
    public boolean isPlayingWindow = false;
    public int playlistIndex = -1;
    //Playlist def
    public PlaylistObject currentPlaylist = null;

    // Player Controls
    ImageButton repeatButton, shuffleButton, addToPlaylistButton;
    CheckBox autoPlayCheck;
    ImageButton editFavoriteButton, editHistoryButton;
    Spinner filterSpinner;
    public int currentQuality = 0;

    Button actionButton;

    CheckBox checkBox;

    RelativeLayout controlLayout = null;
    View landscapeControls = null;
    View bottomPanel = null;

    View adOverlayView = null;

    // Menu handler
    private Handler menuHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {

                // 3 refreshes the controller placement and 4 shows the resume hint.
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

    public final void setStatusText(String status) {
        // Failures here, such as statusText not yet being set, are logged and not thrown.
        try {
            statusText.setText(status);
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "Error updating video status!", ex);
        }

    }

    boolean isPrepared = false;

    /**
     * Hide or show ctrl base on orientation change
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (null != mediaController) {
            mediaController.d();
        }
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
        // 3000 ms makes the tabs fade after the rotation. 3600000 ms (one hour) keeps them up in
        // practice, but it is ignored while the tab is already shown.
        if (AppUtils.shouldHideTabs(this)) {
            showTabIndicator(3000);
        } else {
            showTabIndicator(3600000);
        }
        AppUtils.layoutBanner(MainActivity.this, bannerAd, videoView, viewPager, false);
        updateVolumeUi();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Posted with a 1 ms delay, so showResumeHint runs on a later pass of the main loop, after
        // the restart callbacks return.
        menuHandler.sendMessageDelayed(menuHandler.obtainMessage(4), 1);
    }

    /*
     * Clear the auto show guide setting on the first resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume writes the preference. After that the in-memory flag is 0 and the
        // write is skipped.
        if (autoShowGuideFlag == 1) {
            autoShowGuideFlag = 0;
            // Mode 0 is private, activity-scoped preferences. commit writes synchronously.
            SharedPreferences.Editor ed = getPreferences(0).edit();
            ed.putInt("tubenowsettingautoshowguide", 0);
            ed.commit();
        }
        startAppAd.onResume();
    }

    public final void showResumeHint() {
        if (videoView != null) {
            if (isPrepared) {
                try {
                    if (!videoView.isPlaying()) {
                        if (loadingBar != null && statusText != null && statusText != null && adOverlayView != null) {
                            loadingBar.setVisibility(View.VISIBLE);
                            statusText.setVisibility(View.VISIBLE);
                            adOverlayView.setVisibility(View.VISIBLE);
                            loadingBar.bringToFront();
                            statusText.bringToFront();
                            statusText.setText(R.string.txt_pause_resume_video);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Cleared on every call, so the hint appears at most once per pause.
            isPrepared = false;
        }
    }

    public final void refreshMenuState() {

        // Re-attaches the media controller to the container that belongs to the current
        // orientation. In landscape, both landscapeControls and controlLayout must exist.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {


            if (mediaController != null && landscapeControls != null)
                if (controlLayout != null)
                    mediaController.a(controlLayout);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (mediaController != null && bottomPanel != null) {
                mediaController.a(bottomPanel);
            }
        }
        // On the player page (index 4) the controller also runs b() after being re-attached.
        if (null != mediaController && viewPager.getCurrentItem() == 4) {
            mediaController.b();
        }
    }

    private void scheduleMenuRefresh() {
        // The 1000 ms delay lets the new orientation's layout settle before the controller is
        // re-attached.
        menuHandler.sendMessageDelayed(menuHandler.obtainMessage(3), 1000);
    }

    @Override
    protected void onPause() {
        // Called before super.onPause so it runs while the activity is still in its resumed state.
        savePlaybackState();
        super.onPause();
        //Pause video
        if (videoView != null) {
            // Stores the playback position. A position of 0 means nothing has played, so no pause
            // and no resume hint follow.
            currentQuality = videoView.getCurrentPosition();
            if (currentQuality > 0) {
                // Flags that playback was paused with progress, so showResumeHint has something to
                // show after onRestart.
                isPrepared = true;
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
        startAppAd.onPause();
    }

    private final class LabelHolder {
        public String text;

        public LabelHolder(String text) {
            this.text = text;
        }
    }

    /**
     * Mode 0 shows no repeat, 1 repeat once and 2 repeat. Any other value leaves the current
     * image.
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

    private void updateShuffleImage(int shuffleMode) {

        // Only mode 5 shows shuffle as off; every other value shows it on.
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
                    // The flag is set before saving, so the stored playlist carries it.
                    playlist.setmHasCaptionPlayList(true);

                }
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

    final void updatePlayerControls() {
        // Local playback shows the more and shuffle buttons and hides add-to-playlist. The
        // playlist button appears only while playing from a playlist.
        if (hasLocalVideo()) {
            moreButton.setVisibility(View.VISIBLE);
            shuffleButton.setVisibility(View.VISIBLE);
            addToPlaylistButton.setVisibility(View.GONE);

            if (playingFromPlaylist) {
                playlistButton.setVisibility(View.VISIBLE);
                // The listener is set again on each call and reads currentPlaylist at click time.
                // A null playlist makes the click do nothing.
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
     * Returns the first attribute of every <suggestion> element, with the tag name matched
     * ignoring case. The result is never null. Null or malformed content, or a suggestion tag
     * without attributes, stops parsing and returns whatever was collected up to that point,
     * possibly an empty list.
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
                if (eventType == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else {
                    // Only start tags are examined. Text and end events reset tag so they are
                    // never matched.
                    tag = null;
                }
                if (tag != null) {
                    if (tag.equalsIgnoreCase("suggestion")) {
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

    private void togglePlaylistPanel(boolean hide) {
        if (favoriteTabLayout != null) {
            // Toggles the panel unless hide is true, which forces it closed. The adapter's edit
            // mode always mirrors the panel's visibility.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_MENU) {

            // Page indices: 0 uses the menu drawer, 1 favorites, 2 history, 3 the sliding drawer,
            // 4 the playlist dialog.
            if (viewPager != null && viewPager.getCurrentItem() == 2) {
                toggleHistoryPanel(false);
            } else if (viewPager != null && viewPager.getCurrentItem() == 1) {
                togglePlaylistPanel(false);
            } else if (viewPager != null && viewPager.getCurrentItem() == 4) {
                showPlaylistDialog();
            } else if (viewPager != null && viewPager.getCurrentItem() == 0) {
                int state = menuDrawer.m();

                if (state == 8 || state == 4) {
                    menuDrawer.l();
                } else if (state == 0) {
                    menuDrawer.a(true);
                }
            }
            if (viewPager != null && viewPager.getCurrentItem() == 3) {
                if (slidingDrawer != null) {
                    if (slidingDrawer.e()) {
                        slidingDrawer.d();
                    } else {
                        slidingDrawer.c();
                    }
                }
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // Back closes the innermost open layer first: the menu drawer, then the history or
            // favorites edit panel, suggestions, the main list, the sliding drawer and the more
            // menu. Only when none is open does the exit prompt run.
            int state = menuDrawer.m();

            if (state == 8 || state == 4) {
                menuDrawer.l();
            } else if (viewPager != null && viewPager.getCurrentItem() == 2
                    && historyPanel.getVisibility() == View.VISIBLE) {
                toggleHistoryPanel(true);
            } else if (viewPager != null && viewPager.getCurrentItem() == 1
                    && favoriteTabLayout.getVisibility() == View.VISIBLE) {
                togglePlaylistPanel(true);
            } else if (suggestionList != null && suggestionList.isShown()) {
                suggestionList.setVisibility(View.GONE);
                closeSearchButton.setVisibility(View.GONE);
            } else if (defaultList != null && !defaultList.isShown()) {
                showMainList();
            } else if (viewPager != null && viewPager.getCurrentItem() == 3
                    && slidingDrawer != null && slidingDrawer.e()) {
                slidingDrawer.d();
            } else if (viewPager != null && viewPager.getCurrentItem() == 4
                    && moreMenuList != null && moreMenuList.isShown()) {
                hideMoreMenu();
            } else {
                // Only ACTION_DOWN counts toward the double press. Other actions fall through
                // unhandled.
                switch (event.getAction()) {

                    case KeyEvent.ACTION_DOWN:
                        // Exits only on a second back press within 2000 ms of the toast. For
                        // example, presses at t and t+1500 exit, while a press at t+2500 shows the
                        // toast again and restarts the window.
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
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Hides the search, history and suggestion lists. The default list is brought to the front so
     * nothing else overlaps it.
     */
    private void showMainList() {
        if (searchList != null)
            searchList.setVisibility(View.GONE);
        if (historyList != null)
            historyList.setVisibility(View.GONE);

        if (suggestionList != null)
            suggestionList.setVisibility(View.GONE);

        if (defaultList != null) {
            defaultList.setVisibility(View.VISIBLE);
            defaultList.bringToFront();
        }
    }

    static void setHistoryChecked(MainActivity activity, boolean checked) {
        if (activity.historyAdapter != null) {
            if (activity.historyAdapter.items != null) {
                for (int i = 0; i < activity.historyAdapter.items.size(); i++) {
                    // mStateCheck is 1 for checked and 0 for unchecked. This is the value
                    // deleteCheckedHistory looks for.
                    activity.historyAdapter.items.get(i).mStateCheck = checked ? 1 : 0;
                }
            }
            activity.historyAdapter.notifyDataSetChanged();
        }
    }

    static void deleteFavoriteAt(MainActivity activity, int position) {
        if (AppConfig.useDatabase) {
            // The database path reloads the whole list instead of removing one row, so the adapter
            // matches the store exactly.
            activity.connectionClient.removeFavorite(activity.favoriteAdapter.getVideo(position));
            ArrayList<VideoData> videos = activity.getFavoriteVideos();
            activity.favoriteAdapter.clear();
            for (int i = 0; i < videos.size(); i++) {
                activity.favoriteAdapter.add(videos.get(i));
            }
            activity.favoriteAdapter.notifyDataSetChanged();
            System.gc();
            return;
        }
        VideoData video = activity.favoriteAdapter.getVideo(position);
        // Without a database, the adapter and the saved file change only when deleteVideo reports
        // that the video was found.
        if (activity.favoriteList2.deleteVideo(video)) {
            activity.favoriteAdapter.remove(video);
            activity.favoriteAdapter.notifyDataSetChanged();
            System.gc();
            activity.saveFavorites();
        }
    }

    static void deleteHistoryAt(MainActivity activity, int position) {
        if (AppConfig.useDatabase) {
            activity.connectionClient.removeHistory(activity.historyAdapter.getVideo(position));
            ArrayList<VideoData> videos = activity.getHistoryVideos();
            activity.historyAdapter.clear();
            for (int i = 0; i < videos.size(); i++) {
                activity.historyAdapter.add(videos.get(i));
            }
            activity.historyAdapter.notifyDataSetChanged();
        } else {
            VideoData video = activity.historyAdapter.getVideo(position);
            if (activity.historyList3.deleteVideo(video)) {
                activity.historyAdapter.remove(video);
                activity.historyAdapter.notifyDataSetChanged();
                System.gc();
                activity.saveHistory();
            }
        }
        System.gc();
    }

    static void deleteCheckedFavorites(MainActivity activity) {
        // Acts only while the favorites page (index 1) is showing. Otherwise nothing is deleted
        // and nothing is saved.
        if (activity.viewPager != null && activity.viewPager.getCurrentItem() == 1) {
            if (activity.favoriteAdapter != null) {
                for (int i = 0; i < activity.favoriteAdapter.items.size(); i++) {
                    if (activity.favoriteAdapter.items.get(i).mStateCheck == 1) {
                        // The database branch deletes only from the store. The adapter is refilled
                        // from getFavoriteVideos after the loop, so indices stay stable during it.
                        if (AppConfig.useDatabase) {
                            activity.connectionClient.removeFavorite(activity.favoriteAdapter.getVideo(i));
                        } else if (activity.favoriteList2 != null) {
                            VideoData video = activity.favoriteAdapter.getVideo(i);
                            String deleteMessage = "delete video " + video.getTitle();
                            AppInitializer.log();
                            activity.favoriteList2.deleteVideo(video);
                            String sizeMessage = "size list video " + activity.favoriteList2.list_videos.size();
                            AppInitializer.log();
                            // Steps back one index so the entry that moves into slot i is checked
                            // next. This relies on deleteVideo shrinking items; the database
                            // branch does not step back because items keeps its size until it is
                            // reloaded below.
                            i--;
                        }
                    }
                }
            }
            if (!AppConfig.useDatabase) {
                activity.saveFavorites();
            } else {
                ArrayList<VideoData> videos = activity.getFavoriteVideos();
                activity.favoriteAdapter.clear();
                for (int i = 0; i < videos.size(); i++) {
                    activity.favoriteAdapter.add(videos.get(i));
                }
            }
            activity.favoriteAdapter.notifyDataSetChanged();
        }
        System.gc();
    }

    static void deleteCheckedHistory(MainActivity activity) {
        // Acts only while the history page (index 2) is showing.
        if (activity.viewPager != null && activity.viewPager.getCurrentItem() == 2) {
            if (activity.historyAdapter != null) {
                for (int i = 0; i < activity.historyAdapter.items.size(); i++) {
                    if (activity.historyAdapter.items.get(i).mStateCheck == 1) {
                        if (AppConfig.useDatabase) {
                            activity.connectionClient.removeHistory(activity.historyAdapter.getVideo(i));
                        } else if (activity.historyList3 != null) {
                            activity.historyList3.deleteVideo(activity.historyAdapter.getVideo(i));
                            // Same step-back rule as for favorites: the following entry moves into
                            // slot i after a deletion.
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

    private void toggleHistoryPanel(boolean hide) {
        if (historyPanel != null) {
            // Same toggle rule as the favorites panel: hide forces it closed, otherwise visibility
            // flips, and edit mode follows it.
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
        TextView termsText = (TextView) dialog.findViewById(R.id.textView_termuse_condition);
        termsText.setVisibility(View.GONE);
        dialog.show();
    }

    private static void uncheckAll(RadioButton... checkBoxes) {
        for (RadioButton radioButton : checkBoxes)
            radioButton.setChecked(false);
    }

    private long lastBackPressTime;
    private ConnectionResult connectionResult;
    private PlusClient plusClient;
    private boolean accountSelected = false;
    private String accountName = "";

    /**
     * Set the selected video
     *
     * @param video
     */
    public final void setCurrentVideo(VideoData video) {
        // A null video is ignored and leaves the previous selection in place.
        if (video != null) {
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
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Hide more menu layout
     */
    public final void hideMoreMenu() {
        if (moreMenuList != null) {
            // isLoading tracks whether the more menu is shown. The list is hidden only if it was
            // marked shown, but the button icon is always reset.
            if (isLoading) {
                moreMenuList.setVisibility(View.GONE);
                isLoading = false;
            }
            isLoading = false;

            moreButton
                    .setImageResource(R.drawable.ic_action_morevideo);
        }
    }

    private Handler eventHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // 112 hides the more menu and 123 shows it for 3 seconds.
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
        // A non-zero timeout replaces any pending auto-hide. A timeout of 0 leaves the menu open
        // until hideMoreMenu runs.
        if (timeout != 0) {
            // cancel previous timeout posting
            eventHandler.removeMessages(112);
            eventHandler.sendMessageDelayed(
                    eventHandler.obtainMessage(112), timeout);
        }
        isLoading = true;
        moreButton.setImageResource(R.drawable.ic_action_morevideo1);
    }

    private boolean isLoading = false;

    /*
     * Check if user is playing local video
     */
    public final boolean hasLocalVideo() {
        // Any one of these counts as local: a playlist index of 0 or more, window playback, or a
        // current video stored on the SD card.
        return (playlistIndex >= 0) || (isPlayingWindow)
                || (currentVideo != null && currentVideo.isSDCardVideo());
    }

    final void saveFavorites() {
        // Writes on a new thread, one per call, so the UI thread is not blocked by storage.
        new Thread(new Runnable() {

            @Override
            public final void run() {
                CacheStore.saveFavorites(favoriteList2);
            }
        }).start();
    }

    final void saveHistory() {
        new Thread(new Runnable() {

            @Override
            public final void run() {
                CacheStore.saveHistory(historyList3);
            }
        }).start();
    }

    private Handler tabHideHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // 1 hides the tab indicator and 2 shows it with a 3 s fade.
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

    private boolean isSeeking = false;

    /**
     * Showing tab indicator
     *
     * @param timeOut short for regular "tab fadeout", long for preventing hide tab
     */
    public final void showTabIndicator(int timeOut) {
        if (tabIndicator != null) {
            // Visibility is changed only on the first show after a hide. Repeated calls while the
            // tab is up just re-arm the timer.
            if (!isSeeking) {
                if (tabIndicatorHidden) {
                    tabIndicator.setVisibility(View.GONE);
                } else {
                    tabIndicator.setVisibility(View.VISIBLE);
                }
            }
            // Runs when the timeout is at most 5000 ms or the tab is not already up. So a long
            // timeout such as 3600000 never replaces a pending short hide: showTabIndicator(3000)
            // followed by showTabIndicator(3600000) still hides after 3 s.
            if (!(timeOut > 5000) || !isSeeking) {
                if (timeOut != 0) {
                    // cancel previous timeout posting
                    tabHideHandler.removeMessages(1);
                    tabHideHandler.sendMessageDelayed(tabHideHandler.obtainMessage(1), timeOut);
                }
                // Set even when timeOut is 0 and no hide is posted. It stays true until
                // hideTabIndicator resets it, and while true, later calls leave visibility alone.
                isSeeking = true;
            }
        }
    }

    static void hideTabIndicator(MainActivity activity) {
        if (activity.tabIndicator != null) {
            activity.tabIndicator.setVisibility(View.GONE);
            activity.isSeeking = false;
        }
    }

    public BannerStandard bannerAd;

    @Override
    public void onAccessRevoked(ConnectionResult status) {
        // Disconnects only on a failed revoke. A reconnect is attempted either way.
        if (!status.isSuccess()) {
            plusClient.disconnect();
        }
        plusClient.connect();
    }


    @Override
    public void onConnected(Bundle bundle) {
        AppInitializer.log();
        String accountName;
        // Falls back to a generic name when the client has no current person.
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

        // A share requested before sign-in is sent once here. pendingShare is cleared whether or
        // not one was waiting.
        if (pendingShare) {
            sharePlus(pendingTitle, pendingDescription, pendingDescription2);
        }
        pendingShare = false;

        updateSignInUi(true);
    }

    @Override
    public void onDisconnected() {
        AppInitializer.log();
        // Reconnects at once, and the UI shows the signed-out state until onConnected runs.
        plusClient.connect();
        accountSelected = false;
        updateSignInUi(false);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        AppInitializer.log();
        // Kept so a later sign-in attempt can act on the failure.
        connectionResult = result;
        updateSignInUi(false);
    }

    boolean pendingShare = false;

    String pendingTitle;
    String pendingDescription;
    String pendingDescription2;

    private StartAppAd startAppAd = new StartAppAd(this);
}
