package com.galmenix.tube;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.plus.PlusClient;
import com.lib.pager.TabPageIndicator;
import com.librarywindow.popout.CheckWin;
import com.galmenix.advancedwidget.CommonDialogs;
import com.galmenix.e.PlaybackHelper;
import com.galmenix.enginepopout.WidgetsWindow;
import com.galmenix.f.AppInitializer;
import com.galmenix.f.AppUtils;
import com.galmenix.video.R;
import com.galmenix.widget.MediaController;
import com.galmenix.widget.VerticalSeekBar;
import com.galmenix.widget.VideoView;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;

/**
 * Main View : Fragment Activity
 */
public class MainActivity extends FragmentActivity implements
		OnClickListener, ConnectionCallbacks,
		OnConnectionFailedListener, PlusClient.OnAccessRevokedListener {

	/**
	 * Static reference to the running activity, set to null until assigned.
	 */
	public static MainActivity instance = null;

	ImageButton settingsButton;
	ImageButton expandButton;
	ImageButton favoriteButton;
	ImageButton fastForwardButton;
	ImageButton forwardButton;
	ImageButton playPauseButton;
	ImageButton facebookShareButton;
	ImageButton gplusShareButton;
	ImageButton floatingButton;
	ImageButton closeButton;
	ImageButton moreButton;
	ImageButton repeatButton;
	ImageButton shuffleButton;
	ImageButton addToPlaylistButton;
	ImageButton playlistButton;
	protected TextView statusText;
	View bottomPanel = null;
	protected ProgressBar bufferingBar;
	AudioManager audioManager;
	public VideoView videoView;
	public ViewPager viewPager;
	FragmentPagerAdapter pagerAdapter;
	public BannerStandard bannerAd;
	VideoData currentVideo;
	ListView listView;
	ListView moreMenuList;
	public PlaylistObject currentPlaylist = null;
	public TabPageIndicator tabIndicator;

	View controlsPanel;
	VerticalSeekBar seekBar2;
	TextView seekHint;
	SeekBar seekBar;

	RelativeLayout controlLayout = null;
	View landscapeControls = null;
	View adOverlayView = null;
	/**
	 * -1 until updateVolumeUi first reads the stream maximum.
	 */
	int lastVolume = -1;
	public int currentQuality = 0;
	public int bufferCount = 0;
	public boolean isBuffering = false;

	public int currentIndex = 0;
	public boolean autoPlay = true;
	public boolean tabIndicatorHidden = false;
	public boolean isPlaying = false;
	public int currentMode = 0;
	boolean firstStart = true;

	CheckBox checkBox;
	public static String windowModeTip = "WINDOW mode: when watching movie you can do another task!";
	public static String homeKeyTip = "Press HOMEKEY: to compose SMS, phone call, play game...-> your Video still playing!";
	public static String multiWindowTip = "At the same time you can view 2,3,10... movies with WINDOW mode. Let's select another video!";

	/** Plays the current video once the playing tab is set up. */
	boolean playOnInit = false;
	/**
	 * Counter for ad showings, starting at 0.
	 */
	int adShowCounter = 0;

	/**
	 * Updates the UI with volume levels.
	 */
	private void updateVolumeUi() {
		try {
			audioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Called before and after the playing tab is built, so it does nothing until every
			// volume view exists; exceptions are only printed.
			if (seekBar != null && expandButton != null
					&& settingsButton != null && seekBar2 != null
					&& seekHint != null) {
				seekBar.setMax(maxVolume);
				seekBar.setProgress(currentVolume);
				// lastVolume holds the stream maximum, not the current level, so unmuting restores
				// a third of the maximum (e.g. max 15 gives volume 5).
				lastVolume = maxVolume;
				if (currentVolume <= 0) {
					expandButton
							.setImageResource(R.drawable.ic_lock_silent_mode);
					settingsButton
							.setImageResource(R.drawable.ic_lock_silent_mode);
				} else {
					expandButton
							.setImageResource(R.drawable.ic_lock_silent_mode_off);
					settingsButton
							.setImageResource(R.drawable.ic_lock_silent_mode_off);
				}
				seekBar2.setMax(maxVolume);
				seekBar2.setProgress(currentVolume);
				seekHint.setText(String.valueOf(currentVolume));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Hides the loading indicators and shows the overlay view.
	 */
	static void hideLoading(MainActivity activity) {
		activity.bufferingBar.setVisibility(View.GONE);
		activity.statusText.setVisibility(View.GONE);
		if (activity.adOverlayView != null
				&& !activity.adOverlayView.isShown()) {
			activity.adOverlayView.setVisibility(View.VISIBLE);
		}
	}

	public final void showControls() {
		// In landscape the tab indicator follows tabIndicatorHidden; in portrait it is left as it
		// is.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			if (tabIndicatorHidden) {
				tabIndicator.setVisibility(View.GONE);
			} else {
				tabIndicator.setVisibility(View.VISIBLE);
			}
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}

		if (bottomPanel != null && !bottomPanel.isShown()) {
			bottomPanel.setVisibility(View.VISIBLE);
		}
		if (landscapeControls != null && !landscapeControls.isShown()) {
			landscapeControls.setVisibility(View.VISIBLE);
		}
	}

	public final void updateControlsVisibility() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Page 4 in landscape hides the indicator and both control panels; portrait always
			// brings the panels back.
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
		// A null view leaves every control field unset.
		if (v != null) {
			try {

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
				landscapeControls = (View) v
						.findViewById(R.id.layout_playlist_control);
				bottomPanel = (View) v
						.findViewById(R.id.layout_volume_control);
				playPauseButton = (ImageButton) v
						.findViewById(R.id.nowplaying_btn_playpause);
				fastForwardButton = (ImageButton) v
						.findViewById(R.id.nowplaying_btn_fastforward);
				favoriteButton = (ImageButton) v
						.findViewById(R.id.nowplaying_btn_favorite);
				expandButton = (ImageButton) v
						.findViewById(R.id.btn_sound_onoff);
				seekBar = (SeekBar) v
						.findViewById(R.id.now_playing_seekbar_volume);
				controlsPanel = (View) v
						.findViewById(R.id.layout_vertical_seekbar_volume);
				settingsButton = (ImageButton) v
						.findViewById(R.id.btn_sound_onoff_vertical);
				seekBar2 = (VerticalSeekBar) v
						.findViewById(R.id.vertical_colume_control);
				seekHint = (TextView) v.findViewById(R.id.txt_value_volume);
				forwardButton = (ImageButton) v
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
								showPlaylistDialog();

							}
						});

				qualityLabel.setVisibility(View.GONE);
				playlistButton.setVisibility(View.GONE);

				statusText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showPlaylistDialog();

					}
				});

				updateVolumeUi();

				favoriteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						// Only videos not stored on the SD card can be added to favorites.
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

				expandButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
						int currentVolume = audioManager
								.getStreamVolume(AudioManager.STREAM_MUSIC);
						if (currentVolume <= 0) {
							audioManager
									.setStreamMute(AudioManager.STREAM_MUSIC,
											false);
							// Unmuting sets an explicit volume, because the stream may already be
							// at 0 and clearing the mute flag alone would stay silent.
							audioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC, lastVolume / 3,
									AudioManager.FLAG_PLAY_SOUND);
							expandButton
									.setImageResource(R.drawable.ic_lock_silent_mode_off);
						} else {
							audioManager.setStreamMute(
									AudioManager.STREAM_MUSIC, true);
							expandButton
									.setImageResource(R.drawable.ic_lock_silent_mode);
						}
					}

				});

				seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public final void onStopTrackingTouch(SeekBar seekBar) {
						// Releasing the bar always clears the stream mute, so dragging to any
						// level unmutes.
						if (mediaController != null) {
							mediaController.show();
						}
						audioManager.setStreamMute(AudioManager.STREAM_MUSIC,
								false);
					}

					@Override
					public final void onStartTrackingTouch(SeekBar seekBar) {
						if (mediaController != null) {
							// One hour (3,600,000 ms) keeps the controller on screen while
							// dragging; onStopTrackingTouch goes back to the default timeout.
							mediaController.show(1 * 60 * 60 * 1000);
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
							expandButton
									.setImageResource(R.drawable.ic_lock_silent_mode);
						} else {
							expandButton
									.setImageResource(R.drawable.ic_lock_silent_mode_off);
						}
					}
				});

				settingsButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Showing the vertical volume bar hides the media controller so the two do
						// not overlap.
						toggleSeekBar();
						if (mediaController != null
								&& mediaController.isShowing()) {
							mediaController.hide();
						}
					}

				});

				seekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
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
							mediaController.show(1 * 60 * 60 * 1000);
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
							settingsButton
									.setImageResource(R.drawable.ic_lock_silent_mode);
						} else {
							settingsButton
									.setImageResource(R.drawable.ic_lock_silent_mode_off);
						}
						seekHint.setText(String.valueOf(i));
					}
				});
				showSeekBar(3000);

				playPauseButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						if (videoView != null) {
							// Play/pause only acts once the video reports a positive duration; the
							// icon is set from isPlaying after the toggle.
							if (mediaController != null
									&& videoView != null
									&& videoView.getDuration() > 0) {
								mediaController.togglePlayPause();
							}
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
								mediaController = null;
								playVideo(currentVideo, false);
							}
						}
						AppUtils.updateBanner(MainActivity.this, bannerAd, videoView,
								viewPager, false);
					}
				});

				fastForwardButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public final void onClick(View v) {

								// Both seek buttons require canSeekForward and a positive
								// duration, and do nothing without a controller.
								if (mediaController != null
										&& videoView != null
										&& videoView.canSeekForward()
										&& videoView.getDuration() > 0) {
									mediaController.fastForward();
								}
							}
						});
				forwardButton.setOnClickListener(new OnClickListener() {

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
						MainActivity.logDebug();
						MainActivity.this.shareOnFacebook(false);
					}
				});

				gplusShareButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// SD card videos, or no video at all, share the app instead of the video.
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

							if (hasLocalVideo()) {

								// This is the same playlist object as currentPlaylist, so the two
								// index setters below also change the activity's playlist. The
								// real current index is copied into the playing index so the
								// window resumes the same entry.
								WidgetsWindow.playlist = currentPlaylist;
								int realIndex = currentPlaylist
										.getRealCurrentIndexPlayVideo();
								WidgetsWindow.playlist.setIndexCurrentPlayingVideo(realIndex);
								WidgetsWindow.playlist.setRealCurrentIndexPlayVideo(realIndex);
							} else {
								WidgetsWindow.playlist = null;
							}
							MainActivity.logDebug();
							MainActivity.logDebug();
							MainActivity.logDebug();
							WidgetsWindow.video = currentVideo;

							if (videoView != null) {
								// The playback position is kept in currentQuality before the view
								// is released, because release ends the local position.
								currentQuality = videoView.getCurrentPosition();
								try {
									if (videoView != null) {
										videoView.release();

										videoView.destroyDrawingCache();
										System.gc();
									}
								} catch (Exception ex) {
								}
								// With currentVideo null and bufferCount at -1, this activity no
								// longer counts as playing; the video now belongs to the window.
								currentVideo = null;
								bufferCount = -1;
								isBuffering = true;
							}

							// currentVideo was cleared above, so the history entry is taken from
							// WidgetsWindow.video, which was assigned before the local view was
							// released.
							MainActivity.this.addToHistory(WidgetsWindow.video);
							int indexPosition = 0;
							// Reuses the id of the active window when there is one; otherwise id 0
							// is passed to CheckWin.show.
							if (WidgetsWindow.activeWindow != null) {
								indexPosition = WidgetsWindow.activeWindow.getWindowId();
							}
							CheckWin.show(MainActivity.this,
									WidgetsWindow.class,
									indexPosition);

							MainActivity.hideLoading(MainActivity.this);
						}
					}
				});

				// Setup Close Button
				closeButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (currentVideo != null) {
							// The controller is dropped before the view is released; currentVideo
							// is kept, so play/pause can start it again.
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
				moreMenuList.setOnTouchListener(new OnTouchListener() {
					@Override
					public final boolean onTouch(View v, MotionEvent me) {
						// ACTION_DOWN keeps the menu up for 360000 ms (six minutes) while
						// touching; ACTION_UP goes back to 3000 ms. Returning false lets the list
						// still scroll and take clicks.
						if (me.getAction() == MotionEvent.ACTION_DOWN) {
							showMoreMenu(360000);
						} else if (me.getAction() == MotionEvent.ACTION_UP) {
							showMoreMenu(3000);
						}
						return false;
					}
				});

				moreButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						// The menu only opens when hasLocalVideo() is true.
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
				repeatButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						if (hasLocalVideo()) {
							// Repeat cycles 0 -> 2 -> 1 -> 0; any other stored value is written
							// back unchanged.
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
							// Without a local playlist the repeat button toggles isMuted instead,
							// shown with the images for options 1 and 0.
							isMuted = !isMuted;
							if (isMuted) {
								updateRepeatImage(1);
							} else {
								updateRepeatImage(0);
							}
						}
					}
				});
				shuffleButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						if (hasLocalVideo()) {
							int newrOption = currentPlaylist
									.getShuffleOption();
							// Shuffle flips between 5 and 4; any value other than 5, including an
							// unset one, becomes 5.
							newrOption = newrOption == 5 ? 4 : 5;
							currentPlaylist.setShuffleOption(newrOption);
							updateShuffleImage(newrOption);
						}
					}
				});
				addToPlaylistButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public final void onClick(View v) {
								showAddDialog(MainActivity.this, currentVideo);
							}
						});
				forwardButton.setOnTouchListener(new MainActivity$67(
						this));

				expandButton.setOnTouchListener(new MainActivity$68(
						this));

				playPauseButton.setOnTouchListener(new MainActivity$69(
						this));

				fastForwardButton.setOnTouchListener(new MainActivity$70(
						this));

				favoriteButton.setOnTouchListener(new MainActivity$71(
						this));

				facebookShareButton.setOnTouchListener(new MainActivity$72(
						this));

				floatingButton.setOnTouchListener(new MainActivity$73(
						this));
				repeatButton.setOnTouchListener(new MainActivity$74(
						this));

				shuffleButton.setOnTouchListener(new MainActivity$75(
						this));

				addToPlaylistButton.setOnTouchListener(new MainActivity$77(
						this));

				closeButton.setOnTouchListener(new MainActivity$78(
						this));

				gplusShareButton.setOnTouchListener(new MainActivity$79(
						this));

				playlistButton.setOnTouchListener(new MainActivity$80(
						this));

				seekBar.setOnTouchListener(new MainActivity$81(
						this));

				seekBar2.setOnTouchListener(new MainActivity$82(
						this));

				// Runs last so that playVideo finds every view and listener already wired.
				if (playOnInit) {
					playVideo(currentVideo, false);
				}
			} catch (Exception ex) {
				// Any exception aborts the rest of the setup, so listeners after the failing line
				// stay unattached.
				AppInitializer.reportError();
				ex.printStackTrace();
			}
		}
	}

	/** Quality label */
	TextView qualityLabel;

	private final class LabelHolder {
		public String text;

		public LabelHolder(String text) {
			this.text = text;
		}
	}

	PlaybackHelper dataManager;
	MediaController mediaController;
	/**
	 * Toggled by the repeat button only when there is no local playlist.
	 */
	public boolean isMuted = false;

}
