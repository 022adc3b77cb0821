package com.galmenix.tube;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.plus.PlusClient;
import com.lib.account.LoginHelper;
import com.lib.account.TaskState;
import com.lib.menu.MenuDrawer;
import com.lib.pager.TabPageIndicator;
import com.galmenix.adapter.VideoListAdapter;
import com.galmenix.cache.CacheStore;
import com.galmenix.engine.PlayerConfig;
import com.galmenix.repository.VideoRepository;
import com.galmenix.search.PageTokenHolder;
import com.galmenix.state.AppState;
import com.galmenix.util.AppUtils;
import com.galmenix.video.R;
import com.galmenix.widget.VideoView;
import com.sweettube.data.FavoriteListSerializable;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;
import java.util.ArrayList;

/**
 * Main screen: owns the video lists, the side menu, the settings and help dialogs, and saves
 * playback and search state across recreation.
 */
public class MainActivity extends FragmentActivity implements
        View.OnClickListener, GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener, PlusClient.OnAccessRevokedListener {

    public static MainActivity instance;
    View titleLayout;
    ImageButton menuButton;
    ImageButton searchButton;
    Spinner filterSpinner;
    VideoData currentVideo;
    public VideoView videoView;
    TextView signInStatusText;
    TextView logoutGplusText;
    TextView revokeGplusText;
    TextView shareGplusText;
    ProgressBar loginProgress;
    Dialog settingDialog;
    SignInButton signInButton;
    VideoListAdapter searchAdapter;
    ListView mainListView;
    ListView starsListView;
    ListView categoryListView;
    ListView historyListView;
    MenuDrawer menuDrawer;
    private int activeViewId;
    VideoRepository videoRepository;
    FavoriteListSerializable favoriteList;
    public LoginHelper loginHelper;
    public ViewPager viewPager;
    public TabPageIndicator pageIndicator;
    VideoListAdapter videoAdapter;
    /**
     * Stored as "1" or "0" under "resume"; 1 checks the resume-position box in settings.
     */
    public int resumePosition = 0;
    /**
     * Stored as "1" or "0" under "media".
     */
    public int autoCache = 1;
    /**
     * Stored as "1" or "0" under "continueplay".
     */
    public int playNextOnError = 1;
    public boolean autoLoadMore = true;
    public boolean indicatorHidden = false;
    public boolean fullscreen = false;
    boolean autoStart = false;
    boolean firstRun = true;
    String searchKeyword = "";
    public boolean isPlaylistNotLocal = false;
    /**
     * Starts at -1; it is saved and restored with the instance state as an int.
     */
    public int currentPlaylistIndex = -1;
    public PlaylistObject currentPlaylist = null;
    public int currentPosition = 0;
    /**
     * Holds 0, 17, 18, 22 or 36. The settings dialog maps its radio buttons to these: 144 to 17,
     * 240 to 36, 360 to 18, 720 to 22. The default 0 matches no button, so none is checked until
     * the user picks one.
     */
    public int videoQuality = 0;
    /**
     * Range 0 to 3, matching the four orientation radio buttons and the cases in applyOrientation.
     */
    int orientationMode = 0;
    public boolean showGuide = true;
    private boolean accountSelected = false;

    private final class LabelHolder {

        public String label;

        public LabelHolder(String label)
        {
            this.label = label;
        }
    }

    /**
     * The indicator may not exist yet, so a null indicator is skipped rather than shown or hidden.
     */
    final void updateIndicatorVisibility() {
        if (pageIndicator != null) {
            if (indicatorHidden) {
                pageIndicator.setVisibility(8);
            } else {
                pageIndicator.setVisibility(0);
            }
        }
    }

    /**
     * Maps orientationMode to the platform's requested orientation: 0 landscape, 1 portrait, 2
     * sensor (4), 3 unspecified (-1). Any other value leaves the current request unchanged, but
     * menuDrawer.l() still runs.
     */
    final void applyOrientation() {
        switch (orientationMode){
            case 0:
                setRequestedOrientation(0);
                break;
            case 1:
                setRequestedOrientation(1);
                break;
            case 2:
                setRequestedOrientation(4);
                break;
            case 3:
                setRequestedOrientation(-1);
                break;
        }
        if (menuDrawer != null) { menuDrawer.l(); }
    }

    /**
     * Each value is read from the key with the same name as its PlayerConfig field ("v1" to "v7").
     * Keep key and field paired when adding one.
     */
    private void loadPreferences() {
        String sign_text = "";
        for (int i = 0; i < 4; i++) {
            sign_text = sign_text + AppUtils.readValue((Context) this, "z" + i);
        }
        PlayerConfig.v1 = AppUtils.readValue((Context) this, "v1");
        PlayerConfig.v2 = AppUtils.readValue((Context) this, "v2");
        PlayerConfig.v3 = AppUtils.readValue((Context) this, "v3");
        PlayerConfig.v4 = AppUtils.readValue((Context) this, "v4");
        PlayerConfig.v5 = AppUtils.readValue((Context) this, "v5");
        PlayerConfig.v6 = AppUtils.readValue((Context) this, "v6");
        PlayerConfig.v7 = AppUtils.readValue((Context) this, "v7");
    }

    /**
     * The key strings here must match the ones used wherever this bundle is read back; changing a
     * prefix or spelling silently drops that value. loginHelper and menuDrawer are dereferenced
     * without a null check, so both must be set before the first save.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LoginHelper localLoginHelper = loginHelper;
        String str = localLoginHelper.accountName;
        outState.putString("accountName", str);

        int task = TaskState.currentTask;
        outState.putInt("currentask", task);

        // A connected Plus client forces slidingState to 1 before it is written. This check must
        // stay ahead of the putInt below, or the bundle gets the old value.
        if (localLoginHelper.plusLogin != null && localLoginHelper.plusLogin.client != null
                && localLoginHelper.plusLogin.client.isConnected()) {
            localLoginHelper.slidingState = 1;
        }
        int state = localLoginHelper.slidingState;
        outState.putInt("com.adtube.tube.statesliding", state);

        super.onSaveInstanceState(outState);
        // The drawer state is written after the platform state; onRestoreInstanceState reads it
        // back under the same key.
        Parcelable outstate2 = this.menuDrawer.p();
        outState.putParcelable("com.sweettube.tubenow.menuDrawer", outstate2);
        int menudrawer = this.activeViewId;
        outState.putInt("com.sweettube.tubenow.activeViewId", menudrawer);
        String str1 = this.searchKeyword;
        outState.putString("com.sweettube.tubenow.searchkeyword", str1);
        String str2 = PageTokenHolder.pageToken;
        outState.putString("com.sweettube.tubenow.pagetoken", str2);
        // Saved as a string index, not an int. With nothing selected the spinner reports -1, so
        // "-1" is stored.
        if ( filterSpinner != null ) {
            String kl = String.valueOf(filterSpinner.getSelectedItemPosition());
            outState.putString( "com.sweettube.tubenow.currentfilter", kl );
        }
        // Every item in the search adapter is copied into the bundle, so a long result list makes
        // the saved state larger. The "resumelist" value is written only when an adapter exists.
        if ( searchAdapter != null ) {
            ArrayList<Parcelable> ar = new ArrayList<Parcelable>();
            int length = searchAdapter.getCount();
            for ( int i = 0; i < length; i++) {
                ar.add( searchAdapter.getVideo( i ) );
            }
            outState.putParcelableArrayList("com.sweettube.tubenow.listmoviessearch", ar );
            AppUtils.saveValue( "resumelist" , "2" );
        }
        outState.putParcelable("com.sweettube.tubenow.currentplayingapp", currentVideo);
        // Refreshes the position from the live player when there is one; otherwise the last stored
        // currentPosition is saved.
        if ( videoView != null ) {
            this.currentPosition = videoView.getCurrentPosition();
        }
        int j1 = this.currentPosition;
        outState.putInt("com.sweettube.tubenow.currentplayingappposition", j1);

        int k1 = this.currentPlaylistIndex;
        outState.putInt("mCurrentIndex_Playlist_Playing_on_app", k1);

        final boolean z = this.isPlaylistNotLocal;
        outState.putBoolean("isPlaylist_NotLocal", z);
        // The playlist object is saved only when hasLocalVideo() is true; otherwise the key is
        // absent from the bundle.
        if (hasLocalVideo()) {
            Parcelable str4 = currentPlaylist;
            outState.putParcelable("currentplaylist_outstate", str4);
        }
    }

    /**
     * Only the drawer state is read back here; the other keys written in onSaveInstanceState are
     * not read in this method.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Parcelable kl = savedInstanceState.getParcelable("com.sweettube.tubenow.menuDrawer");
        this.menuDrawer.a( kl );
    }

    /**
     * Handles taps on the side-menu entries. activeViewId is recorded before the switch and the
     * switch is keyed on it, so a tap on any view updates the stored id even if it matches no
     * case.
     */
    @Override
    public void onClick(View paramView) {
        if (menuDrawer != null) {
            menuDrawer.a(paramView);
            // This id is also written to the saved instance state.
            activeViewId = paramView.getId();
            // settings, help and sdcard entries open their own screens over the menu
            if (activeViewId != R.id.item_setting_application
                    && activeViewId != R.id.item_help_application
                    && activeViewId != R.id.item_play_sdcard_video) {
                menuDrawer.l();
            }
            AppUtils.closeKeyboard( this );
            switch (activeViewId)
            {
                default: break;
                // The four lists share one area. The chosen list is made visible (0) and brought
                // to the front, and the others are set to gone (8). A list that has not been
                // created yet is skipped.
                case R.id.item_listjavstars:
                    if (mainListView != null) { mainListView.setVisibility(8); }
                    if (categoryListView != null) { categoryListView.setVisibility(8); }
                    if (historyListView != null) { historyListView.setVisibility(8); }
                    if (starsListView != null) { starsListView.setVisibility(0); starsListView.bringToFront(); }
                    break;
                case R.id.item_see_more_catelory:
                    if (mainListView != null) { mainListView.setVisibility(8); }
                    if (starsListView != null) { starsListView.setVisibility(8); }
                    if (historyListView != null) { historyListView.setVisibility(8); }
                    if (categoryListView != null) { categoryListView.setVisibility(0); categoryListView.bringToFront();}
                    break;

                // Each preset search uses the hint of its own menu item as the query text. Every
                // such item needs a hint in the layout, because getHint() is called without a null
                // check.
                case R.id.item_merrychristmas:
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
                    showPlaylistDialog();
                    break;
                case R.id.item_help_application:
                {
                    // A new help dialog is built on every tap. It has no title (feature 1), is
                    // full width (-1), and is 80% of the display height; for example, 1280 px
                    // gives 1024 px.
                    final Dialog dialog = new Dialog(this, R.style.styledialogholo);
                    dialog.requestWindowFeature(1);
                    dialog.setContentView(R.layout.layout_help_dialog);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    Display localDisplay = ((WindowManager)getSystemService("window")).getDefaultDisplay();
                    dialog.getWindow().setLayout(-1, (int)(localDisplay.getHeight() * 0.8F));
                    ImageButton okbutton = (ImageButton)dialog.findViewById(R.id.button_ok);
                    // Both the guide link and the OK button only close the dialog.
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
                    // A new settings dialog replaces the field on every tap, so the field always
                    // refers to the most recently opened one. Its size follows the same
                    // 80%-of-height rule as the help dialog.
                    settingDialog = new Dialog(this, R.style.styledialogholo);
                    settingDialog.requestWindowFeature(1);
                    settingDialog.setContentView(R.layout.layout_setting);
                    Display localDisplay = ((WindowManager)getSystemService("window")).getDefaultDisplay();
                    settingDialog.getWindow().setLayout(-1, (int)(localDisplay.getHeight() * 0.8F));
                    TextView localTextView7 = (TextView)settingDialog.findViewById(R.id.textView_about);
                    localTextView7.setText(Html.fromHtml(getString(R.string.str_about)));
                    localTextView7.setMovementMethod(LinkMovementMethod.getInstance());
                    settingDialog.setCanceledOnTouchOutside(true);
                    ((ImageButton)settingDialog.findViewById(R.id.button_ok)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View a2) {
                            MainActivity.this.settingDialog.dismiss();
                        }
                    });
                    final RadioButton dialogradiobuttonLandscape = (RadioButton)settingDialog.findViewById(R.id.radio_landscape);
                    final RadioButton dialogradiobutton11 = (RadioButton)settingDialog.findViewById(R.id.radio_portrait);
                    final RadioButton dialogradiobutton12 = (RadioButton)settingDialog.findViewById(R.id.radio_sensor);
                    final RadioButton dialogradiobutton13 = (RadioButton)settingDialog.findViewById(R.id.radio_unspec);
                    // The initial check state is set before any listener is attached, so building
                    // the dialog does not re-apply the orientation or collapse the menu.
                    switch (orientationMode) {
                        case 0:
                            dialogradiobuttonLandscape.setChecked(true);
                            uncheckAll(dialogradiobutton11, dialogradiobutton12, dialogradiobutton13);
                            break;
                        case 1:
                            dialogradiobutton11.setChecked(true);
                            uncheckAll(dialogradiobuttonLandscape, dialogradiobutton12, dialogradiobutton13);
                            break;
                        case 2:
                            dialogradiobutton12.setChecked(true);
                            uncheckAll(dialogradiobutton11, dialogradiobuttonLandscape, dialogradiobutton13);
                            break;
                        case 3:
                            dialogradiobutton13.setChecked(true);
                            uncheckAll(dialogradiobutton11, dialogradiobutton12, dialogradiobuttonLandscape);
                            break;
                    }
                    // The four orientation buttons are kept mutually exclusive by hand: each
                    // listener unchecks the other three. Those unchecks fire the other listeners
                    // with false, and the if guard makes those calls do nothing. Each value
                    // written here must match the matching case in applyOrientation.
                    dialogradiobuttonLandscape.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if(arg1) {
                                MainActivity.this.orientationMode = 0;
                                MainActivity.this.setRequestedOrientation(0);
                                if (menuDrawer != null) { menuDrawer.l(); }
                                MainActivity.this.uncheckAll(
                                        dialogradiobutton11, dialogradiobutton12, dialogradiobutton13);
                            }
                        }
                    });
                    dialogradiobutton11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {
                                MainActivity.this.orientationMode = 1;
                                MainActivity.this.setRequestedOrientation(1);
                                if (menuDrawer != null) { menuDrawer.l(); }
                                MainActivity.this.uncheckAll(
                                        dialogradiobuttonLandscape, dialogradiobutton12, dialogradiobutton13);
                            }
                        }
                    });
                    dialogradiobutton12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {
                                MainActivity.this.orientationMode = 2;
                                MainActivity.this.setRequestedOrientation(4);
                                if (menuDrawer != null) { menuDrawer.l(); }
                                MainActivity.this.uncheckAll(
                                        dialogradiobutton11, dialogradiobuttonLandscape, dialogradiobutton13);
                            }
                        }
                    });
                    dialogradiobutton13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {
                                MainActivity.this.orientationMode = 3;
                                MainActivity.this.setRequestedOrientation(-1);
                                if (menuDrawer != null) { menuDrawer.l(); }
                                MainActivity.this.uncheckAll(
                                        dialogradiobutton11, dialogradiobutton12, dialogradiobuttonLandscape);
                            }
                        }
                    });
                    final RadioButton dialogradiobutton16 = (RadioButton)settingDialog.findViewById(R.id.radio_quality_144);
                    final RadioButton dialogradiobutton17 = (RadioButton)settingDialog.findViewById(R.id.radio_quality_240);
                    final RadioButton dialogradiobutton18 = (RadioButton)settingDialog.findViewById(R.id.radio_quality_360);
                    final RadioButton dialogradiobutton19 = (RadioButton)settingDialog.findViewById(R.id.radio_quality_720);
                    // As with orientation, the initial state is set before the listeners are
                    // attached. With videoQuality 0 no case matches and all four buttons stay as
                    // laid out.
                    switch (videoQuality) {
                        case 17:
                            dialogradiobutton16.setChecked(true);
                            uncheckAll(dialogradiobutton17, dialogradiobutton18, dialogradiobutton19);
                            break;
                        case 18:
                            dialogradiobutton18.setChecked(true);
                            uncheckAll(dialogradiobutton17, dialogradiobutton16, dialogradiobutton19);
                            break;
                        case 22:
                            dialogradiobutton19.setChecked(true);
                            uncheckAll(dialogradiobutton17, dialogradiobutton18, dialogradiobutton16);
                            break;
                        case 36:
                            dialogradiobutton17.setChecked(true);
                            uncheckAll(dialogradiobutton16, dialogradiobutton18, dialogradiobutton19);
                            break;
                    }
                    // The quality listeners only update the field; nothing is written to storage
                    // here.
                    dialogradiobutton16.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {
                                videoQuality = 17;
                                uncheckAll(
                                        dialogradiobutton17, dialogradiobutton18, dialogradiobutton19);
                            }
                        }
                    });
                    dialogradiobutton17.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {
                                MainActivity.this.videoQuality = 36;
                                uncheckAll(
                                        dialogradiobutton16, dialogradiobutton18, dialogradiobutton19);
                            }
                        }
                    });
                    dialogradiobutton18.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {
                                MainActivity.this.videoQuality = 18;
                                uncheckAll(
                                        dialogradiobutton17, dialogradiobutton16, dialogradiobutton19);
                            }
                        }
                    });
                    dialogradiobutton19.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {
                                MainActivity.this.videoQuality = 22;
                                uncheckAll(
                                        dialogradiobutton17, dialogradiobutton18, dialogradiobutton16);
                            }
                        }
                    });
                    // This box is inverted: checked means showGuide is false.
                    CheckBox checkboxShowGuide = (CheckBox)settingDialog.findViewById(R.id.check_box_show_guide_window);
                    if (!MainActivity.this.showGuide) {
                        checkboxShowGuide.setChecked(true);
                    } else {
                        checkboxShowGuide.setChecked(false);
                    }
                    checkboxShowGuide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {
                                MainActivity.this.showGuide = false;
                            } else {
                                MainActivity.this.showGuide = true;
                            }
                            // Stored as the text "true" or "false"; the other boolean settings
                            // below follow the same format.
                            AppUtils.saveValue("showguide", String.valueOf(MainActivity.this.showGuide));
                        }
                    });
                    // The checkbox's starting state mirrors the field directly.
                    CheckBox checkbox2 = (CheckBox)settingDialog.findViewById(R.id.check_box_auto_loadmore);
                    if (MainActivity.this.autoLoadMore) {
                        checkbox2.setChecked(true);
                    } else {
                        checkbox2.setChecked(false);
                    }
                    checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {
                                MainActivity.this.autoLoadMore = true;
                            } else {
                                MainActivity.this.autoLoadMore = false;
                            }
                            AppUtils.saveValue("autoloadmore", String.valueOf(autoLoadMore));
                        }
                    });
                    CheckBox checkbox3 = (CheckBox)settingDialog.findViewById(R.id.check_box_setting_bottom_indicator);
                    if (MainActivity.this.indicatorHidden) {
                        checkbox3.setChecked(true);
                    } else {
                        checkbox3.setChecked(false);
                    }
                    checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {
                                MainActivity.this.indicatorHidden = true;
                            } else {
                                MainActivity.this.indicatorHidden = false;
                            }
                            // The indicator is updated right after saving, so the change shows
                            // without reopening the screen.
                            AppUtils.saveValue("indicatorhidden", String.valueOf(indicatorHidden));
                            updateIndicatorVisibility();
                        }
                    });
                    CheckBox checkbox4 = (CheckBox)settingDialog.findViewById(R.id.check_box_setting_no_status_bar);
                    if(fullscreen) {
                        checkbox4.setChecked(true);
                    } else {
                        checkbox4.setChecked(false);
                    }
                    // Only the flag is stored here; the window is not changed from this listener.
                    checkbox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {
                                fullscreen = true;
                            } else {
                                fullscreen = false;
                            }
                            AppUtils.saveValue("fullscreen", String.valueOf(fullscreen));
                        }
                    });
                    // These three buttons only show explanatory alerts; they change no settings.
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
                    CheckBox mPlayPosition = (CheckBox)settingDialog.findViewById(R.id.check_box_resume_position);
                    if (resumePosition == 1) {
                        mPlayPosition.setChecked(true);
                    } else {
                        mPlayPosition.setChecked(false);
                    }
                    // Written as "1" or "0", matching how resumePosition is tested when the dialog
                    // opens.
                    mPlayPosition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {
                                resumePosition = 1;
                            } else {
                                resumePosition = 0;
                            }
                            AppUtils.saveValue("resume", String.valueOf(resumePosition));
                        }
                    });
                    CheckBox mCheckBox5 = (CheckBox)settingDialog.findViewById(R.id.check_box_play_next_error);
                    if (playNextOnError == 1) {
                        mCheckBox5.setChecked(true);
                    } else {
                        mCheckBox5.setChecked(false);
                    }
                    mCheckBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {
                                playNextOnError = 1;
                            } else {
                                playNextOnError = 0;
                            }
                            AppUtils.saveValue("continueplay", String.valueOf(playNextOnError));
                        }
                    });
                    CheckBox mCheckBox6 = (CheckBox)settingDialog.findViewById(R.id.check_box_auto_cached);
                    if (MainActivity.this.autoCache == 1) {
                        mCheckBox6.setChecked(true);
                    } else {
                        mCheckBox6.setChecked(false);
                    }
                    mCheckBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if (arg1) {
                                autoCache = 1;
                            } else {
                                autoCache = 0;
                            }
                            AppUtils.saveValue("media", String.valueOf(autoCache));
                        }
                    });
                    settingDialog.findViewById(R.id.reset_resume_position).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Toast.makeText(MainActivity.this,
                                    R.string.clear_resume_position, Toast.LENGTH_SHORT).show();
                        }
                    });
                    final TextView mTextView3 = (TextView)settingDialog.findViewById(R.id.textview_login_facebook);
                    final TextView mTextView4 = (TextView)settingDialog.findViewById(R.id.textView_logout_facebook);
                    final TextView mTextView5 = (TextView)settingDialog.findViewById(R.id.textview_share_app_on_facebook);
                    ((ImageButton)settingDialog.findViewById(R.id.button_share_facebook_setting)).setOnClickListener(
                        new View.OnClickListener() {
                            // Shares a plain-text store link built from this app's package name.
                            // The chooser makes the system ask for a target app each time.
                            public void onClick(View a1) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + getPackageName());
                                startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
                            }
                        }
                    );
                    mTextView3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            mTextView4.setVisibility(0);
                            mTextView3.setVisibility(8);
                        }
                    });
                    mTextView5.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + getPackageName());
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
                        }
                    });
                    mTextView4.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            mTextView3.setVisibility(0);
                            mTextView4.setVisibility(8);
                        }
                    });
                    MainActivity.this.signInStatusText = (TextView)MainActivity.this.settingDialog.findViewById(R.id.textview_signin_status);
                    MainActivity.this.loginProgress = (ProgressBar)MainActivity.this.settingDialog.findViewById(R.id.progressBar_login_satus);
                    MainActivity.this.logoutGplusText = (TextView)MainActivity.this.settingDialog.findViewById(R.id.textView_logout_g_plus);
                    MainActivity.this.revokeGplusText = (TextView) MainActivity.this.settingDialog.findViewById(R.id.textView_revoke_access_g_plus);
                    MainActivity.this.shareGplusText = (TextView) MainActivity.this.settingDialog.findViewById(R.id.textview_share_app_on_gplus);
                    // Revoke and logout both only clear accountSelected and refresh the sign-in
                    // views; neither touches loginHelper here.
                    MainActivity.this.revokeGplusText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MainActivity.this.accountSelected = false;
                            MainActivity.this.updateSignInUi(MainActivity.this.accountSelected);
                        }
                    });
                    MainActivity.this.logoutGplusText.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View a1)
                        {
                            MainActivity.this.accountSelected = false;
                            MainActivity.this.updateSignInUi(MainActivity.this.accountSelected);
                        }
                    });
                    // The sign-in button's listener only shows the progress bar.
                    MainActivity.this.signInButton = ((SignInButton)MainActivity.this.settingDialog.findViewById(R.id.button_share_gp_setting));
                    MainActivity.this.signInButton.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View a1)
                        {
                            MainActivity.this.loginProgress.setVisibility(0);
                        }
                    });
                    MainActivity.this.shareGplusText.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View a1)
                        {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + getPackageName());
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
                        }
                    });
                    // Runs after all the sign-in views above have been looked up from this dialog.
                    MainActivity.this.updateSignInUi(MainActivity.this.accountSelected);
                    ImageButton mImageButton = (ImageButton)settingDialog.findViewById(R.id.button_login_yt_setting);
                    final TextView mTextView7 = (TextView)settingDialog.findViewById(R.id.textview_login_youtube);
                    final TextView mTextView8 = (TextView)settingDialog.findViewById(R.id.textview_logout_youtube);
                    mImageButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View a1) {
                            mTextView8.setVisibility(0);
                            mTextView7.setVisibility(8);
                        }
                    });
                    mTextView7.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTextView8.setVisibility(0);
                            mTextView7.setVisibility(8);
                        }
                    });

                    mTextView8.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTextView7.setVisibility(0);
                            mTextView8.setVisibility(8);
                        }
                    });

                    ((TextView)settingDialog.findViewById(R.id.textView_rate_content)).setText(  String.format( getString(R.string.rate_message), getString(R.string.app_name)));
                    ((Button)settingDialog.findViewById(R.id.button_rate_app)).setOnClickListener(new View.OnClickListener() {
                        // Opens this app's store page through a market: URI.
                        public void onClick(View a1) {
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
     * CacheStore on every call and kept in favoriteList; the returned list is that object's
     * list_videos. The empty list created first is always replaced.
     */
    final ArrayList<VideoData> getVideoList() {
        ArrayList<VideoData> localArrayList = new ArrayList<VideoData>();
        if (AppState.remoteMode) {
            localArrayList = videoRepository.getVideos();
        } else {
            favoriteList = CacheStore.loadFavorites();
            localArrayList = favoriteList.list_videos;
        }
        // This only asks the runtime to collect garbage and does not change the returned list.
        System.gc();
        return localArrayList;
    }
}
