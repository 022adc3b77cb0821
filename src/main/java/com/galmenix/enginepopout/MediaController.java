/*
 * A playback bar in the view tree that drives a MediaPlayerControl with a play/pause button and a
 * seek bar, and shows elapsed and total time. Showing it posts a delayed hide and starts a
 * progress refresh on controlHandler that reschedules itself. Hiding cancels that refresh. A
 * seek-bar drag pauses the refresh, mutes the music stream and seeks on each change, then unmutes
 * and restarts it. A second handler auto-hides the playlist panel, and optional listeners take
 * over play/pause, gamepad keys and show/hide events; every player action returns early until
 * setMediaPlayer is called.
 */
package com.galmenix.enginepopout;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmenix.engine.QualityManager;
import com.galmenix.adapter.MediaSource;
import com.galmenix.ui.PanelController;
import com.galmenix.tube.MainActivity;
import com.galmenix.util.AppUtils;
import com.galmenix.video.R;
import com.galmenix.widget.OutlineTextView;
import com.sweettube.data.PlaylistObject;

import java.util.Formatter;
import java.util.Locale;

public class MediaController extends FrameLayout {
	private android.widget.MediaController.MediaPlayerControl player;
	private Context context;
	private PopupWindow popup;
	private View anchorView;
	private View contentView;
	public ListView playlistView;
	public ProgressBar progressBar;
	public TextView titleView;
	public View overlayView;
	private ImageButton playPauseButton;
	public ImageButton playlistButton;
	public ImageButton repeatButton;
	public ImageButton shuffleButton;
	public TextView qualityText;
	/**
	 * Typed as ProgressBar so a layout may use a plain bar; only a SeekBar gets the seek listener.
	 */
	private ProgressBar seekBar;
	private TextView totalTimeView;
	private TextView currentTimeView;
	private TextView fileNameView;
	StringBuilder formatBuilder;
	Formatter formatter;
	private OutlineTextView seekPreview;

	/**
	 * True from showWithTimeout until hide. The progress refresh reschedules only while this is
	 * set.
	 */
	private boolean showing;
	/**
	 * Set during a seek-bar drag; the refresh then leaves the views alone and does not reschedule.
	 */
	private boolean seeking;
	/**
	 * Duration read by the last refresh. Seek positions are scaled from it, so while it is still 0
	 * a drag seeks to 0.
	 */
	private long duration;
	// Seek while dragging (with the music stream muted) instead of only on release
	private boolean seekOnDrag = true;

	private boolean inlineMode = false;

	PanelController panelController;

	public MediaSource mediaSource;
	private String fileName;

	/**
	 * Both constructors replace this default with MainActivity.instance.qualityLevel when that
	 * instance exists.
	 */
	public int       bandwidth      = 18;

	public boolean pendingLoad = false;
	public QualityManager qualityManager;
	boolean ready = false;
	public int selectedIndex = -1;
	public boolean enabled = true;
	public int  offset   = 0;

	private AudioManager audioManager;

	/**
	 * Builds the bar in code. It inflates the layout as its only child, full width and 100 dp
	 * high, and binds views at once because no inflate callback follows.
	 */
	public MediaController(final Context context) {
		super(context);
		inlineMode = true;
		formatBuilder = new StringBuilder();
		// The Formatter writes into formatBuilder, which formatTime clears before each use.
		formatter = new Formatter(formatBuilder, Locale.getDefault());

		this.context = context;

		contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.koppghgdsdhj, null);

		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				AppUtils.dpToPx(100, this.context));
		this.removeAllViews();
		this.addView(contentView, layoutParams);

		this.initContext(context);
		this.bindViews(contentView);

		if (MainActivity.instance != null) {
			this.bandwidth = MainActivity.instance.qualityLevel;
		}
	}

	/**
	 * Layout-inflated form: the view is its own content, and children are bound in onFinishInflate
	 * once they exist.
	 */
	public MediaController(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		inlineMode = true;
		contentView = this;

		this.initContext(context);
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());

		if (MainActivity.instance != null) {
			this.bandwidth = MainActivity.instance.qualityLevel;
		}
	}

	private boolean initContext(final Context context) {
		this.context = context;
		this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

		return true;
	}

	@Override
	public void onFinishInflate() {
		if (contentView != null) {
			this.bindViews(contentView);
		}
	}

	public final void setAnchorView(final View view) {
		anchorView = view;

		this.bindViews(contentView);
	}

	/**
	 * Every looked-up view is null-checked except the two time views, which are written
	 * unconditionally. Calling this again reattaches playPauseClickListener, replacing any click
	 * handler set by setOnPlayPauseListener.
	 */
	private void bindViews(final View contentView) {
		playlistButton = (ImageButton) contentView
				.findViewById(R.id.btn_show_playlist);
		repeatButton = (ImageButton) contentView.findViewById(R.id.btn_repeat);
		shuffleButton = (ImageButton) contentView
				.findViewById(R.id.btn_shuffle);
		qualityText = (TextView) contentView
				.findViewById(R.id.spinner_quality_option);
		playPauseButton = (ImageButton) contentView
				.findViewById(R.id.mediacontroller_play_pause);
		if (playPauseButton != null) {
			playPauseButton.requestFocus();
			playPauseButton.setOnClickListener(playPauseClickListener);
		}

		seekBar = (ProgressBar) contentView
				.findViewById(R.id.mediacontroller_seekbar);
		if (seekBar != null) {
			if (seekBar instanceof SeekBar) {
				final SeekBar seeker = (SeekBar) seekBar;
				seeker.setOnSeekBarChangeListener(seekListener);
				seeker.setThumbOffset(1);
			}
			// Progress is kept in thousandths of the duration, so 1000 is the end.
			seekBar.setMax(1000);
		}
		totalTimeView = (TextView) contentView
				.findViewById(R.id.mediacontroller_time_total);
		currentTimeView = (TextView) contentView
				.findViewById(R.id.mediacontroller_time_current);
		fileNameView = (TextView) contentView
				.findViewById(R.id.mediacontroller_file_name);
		if (fileNameView != null) {
			// Applies a name given by setFileName before the views were bound.
			fileNameView.setText(fileName);
		}

		currentTimeView.setText("");
		totalTimeView.setText("");
	}

	public final void setMediaPlayer(final android.widget.MediaController.MediaPlayerControl player) {
		this.player = player;
		this.updatePlayPauseImage();
	}

	public final void show() {
		showWithTimeout(3000);
	}

	public final void setFileName(final String fileName) {
		this.fileName = fileName;
		if (fileNameView != null) {
			fileNameView.setText(this.fileName);
		}
	}

	/**
	 * This only ever disables the button. An IncompatibleClassChangeError from canPause is
	 * swallowed, leaving the button unchanged.
	 */
	private void updatePlayButtonEnabled() {
		try {
			if ((playPauseButton != null) && (player != null)
					&& !player.canPause()) {
				playPauseButton.setEnabled(false);
			}
		} catch (final IncompatibleClassChangeError ex) {}
	}

	/**
	 * A timeout of 0 keeps the bar until hide is called. Otherwise the pending hide is replaced,
	 * so each call restarts the countdown.
	 */
	public final void showWithTimeout(final int timeout) {
		if (!showing) {
			if (playPauseButton != null) {
				playPauseButton.requestFocus();
			}
			this.updatePlayButtonEnabled();

			if (inlineMode) {
				this.setVisibility(View.VISIBLE);
			}
			showing = true;
			if (showListener != null) showListener.onShow();
		}
		this.updatePlayPauseImage();
		// Posts an immediate refresh even if already showing; the refresh then schedules its own
		// next tick.
		controlHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);

		if (timeout != 0) {
			controlHandler.removeMessages(MSG_HIDE);
			controlHandler.sendMessageDelayed(
					controlHandler.obtainMessage(MSG_HIDE), timeout);
		}
	}

	public final boolean isShowing() {
		return showing;
	}

	public final void hide() {
		// When not inline, hide does nothing until setAnchorView has been called.
		if (!inlineMode && (anchorView == null)) { return; }
		if (showing) {
			try {

				// Drops a pending refresh tick. The loop would also end after one more tick, since
				// it checks showing.
				controlHandler.removeMessages(MSG_SHOW_PROGRESS);

				if (inlineMode) {
					this.setVisibility(View.GONE);
				} else {
					popup.dismiss();
				}

			} catch (final IllegalArgumentException ex) {}
			// Reset even if dismissing threw, so the flag and hideListener follow the request.
			showing = false;
			if (hideListener != null) hideListener.onHide();
		}
	}

	public interface OnShowListener {
		void onShow();
	}

	private OnShowListener showListener;

	public final void setOnShowListener(final OnShowListener l) {
		showListener = l;
	}

	public interface OnHideListener {
		void onHide();
	}

	private OnHideListener hideListener;

	public final void setOnHideListener(final OnHideListener l) {
		hideListener = l;
	}

	private static final int MSG_HIDE = 1;
	private static final int MSG_SHOW_PROGRESS = 2;
	private static final int MSG_SHOW = 3;

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Every touch restarts the 3 s countdown and is consumed, so it does not reach views
		// underneath.
		this.showWithTimeout(3000);
		return true;
	}

	@Override
	public boolean onTrackballEvent(final MotionEvent ev) {
		this.showWithTimeout(3000);
		// Returns false so trackball events still propagate after extending the display.
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		boolean handled = true;
		final int keyCode = event.getKeyCode();
		// Only the first press toggles playback. Key repeats and releases of these keys fall to the
		// last branch and go to super.
		if ((event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
						|| (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) || (keyCode == KeyEvent.KEYCODE_SPACE))) {
			this.togglePlayPause();
			this.showWithTimeout(3000);
			if (playPauseButton != null) {
				playPauseButton.requestFocus();
			}
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			// Stop only pauses a playing player. The event counts as handled either way, on press
			// and on release.
			if ((player != null) && player.isPlaying()) {
				player.pause();
				this.updatePlayPauseImage();
			}
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)
				|| (keyCode == KeyEvent.KEYCODE_MENU)) {
			// Back and Menu hide the bar and are consumed on both press and release.
			this.hide();
		} else {
			this.showWithTimeout(3000);
			// Other keys keep the bar up and go through normal dispatch.
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	private View.OnClickListener playPauseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			togglePlayPause();
			showWithTimeout(3000);
		}
	};

	private void updatePlayPauseImage() {
		// Needs both the button and a player; setMediaPlayer, showWithTimeout and the refresh call
		// this again once they exist.
		if ((contentView == null) || (playPauseButton == null)
				|| (player == null)) { return; }

		if (player.isPlaying()) {
			playPauseButton
					.setImageResource(R.drawable.mediacontroller_pause_button);
		} else {
			playPauseButton
					.setImageResource(R.drawable.mediacontroller_play_button);
		}
	}

	public final void togglePlayPause() {
		if (player == null) { return; }

		if (player.isPlaying()) {
			player.pause();
		} else {
			player.start();
		}
		this.updatePlayPauseImage();
	}

	@Override
	public void setEnabled(final boolean enabled) {
		if (playPauseButton != null) {
			playPauseButton.setEnabled(enabled);
		}
		if (seekBar != null) {
			seekBar.setEnabled(enabled);
		}

		// Runs after enabling, so a player that cannot pause keeps the button disabled even on
		// setEnabled(true).
		this.updatePlayButtonEnabled();
		super.setEnabled(enabled);
	}

	/**
	 * Bound to the looper of the thread that builds the view, so hide, show and refresh all run
	 * there.
	 */
	private android.os.Handler controlHandler = new android.os.Handler() {
		@Override
		public final void handleMessage(final Message msg) {
			long pos;
			switch (msg.what) {
				case MSG_HIDE:
					hide();
					break;
				case MSG_SHOW_PROGRESS:
					// Refresh the progress and time views, then reschedule on the next whole second
					if ((player == null) || seeking) {
						// Without a player the views are untouched. While shown and not seeking
						// the loop still ticks every 1000 ms, because pos is 0.
						pos = 0;
					} else {
						pos = player.getCurrentPosition();
						final long duration = player.getDuration();
						if (seekBar != null) {
							if (duration > 0) {
								// Worked in long: pos 65,000 of 200,000 ms gives 1000 × 65000 /
								// 200000 = 325. A duration of 0 or less leaves the bar where it
								// is.
								seekBar.setProgress((int) (1000L * pos / duration));
							}
							final int percent = player.getBufferPercentage();
							// Buffer percent is scaled to the 0–1000 range, so 40 becomes 400.
							seekBar.setSecondaryProgress(percent * 10);
						}

						MediaController.this.duration = duration;

						if (totalTimeView != null) {
							totalTimeView
									.setText(formatTime(MediaController.this.duration));
						}
						if (currentTimeView != null) {
							currentTimeView.setText(formatTime(pos));
						}
					}
					if (!seeking && showing) {
						// Lands the next tick on a whole second of playback: at pos 65,300 ms the
						// delay is 1000 − 300 = 700 ms.
						this.sendMessageDelayed(this.obtainMessage(MSG_SHOW_PROGRESS), 1000 - (pos % 1000));
						MediaController.this.updatePlayPauseImage();
					}
					break;
				case MSG_SHOW:
					show();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Example: 3,725,000 ms is 3725 s, which is 1 h 2 min 5 s, or "1:02:05". Under an hour,
	 * 125,000 ms gives "02:05". toString returns a new String, so the result stays valid after the
	 * shared buffer is reused.
	 */
	private String formatTime(final long timeMs) {
		final long totalSeconds = timeMs / 1000;
		final long seconds = totalSeconds % 60;
		final long minutes = (totalSeconds / 60) % 60;
		final long hours = totalSeconds / 3600;

		formatBuilder.setLength(0);
		return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes,
				seconds).toString() : formatter.format("%02d:%02d", minutes,
				seconds).toString();
	}

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(final SeekBar bar) {
			if (player == null) { return; }

			// A one-hour timeout keeps the bar up for the whole drag; onStopTrackingTouch restores
			// 3 s.
			seeking = true;
			showWithTimeout(3600000);
			// Clears the refresh that showWithTimeout just posted. With seeking set, the loop
			// stays stopped until release.
			controlHandler.removeMessages(MSG_SHOW_PROGRESS);
			if (seekOnDrag) {
				// Each progress change seeks, so the music stream stays muted for the whole drag
				// and is unmuted on release.
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC,
						true);
			}
			if (seekPreview != null) {
				seekPreview.setOutlineText("");
				seekPreview.setVisibility(VISIBLE);
			}
		}

		@Override
		public void onProgressChanged(final SeekBar bar, final int progress,
									  final boolean fromuser) {
			// Changes made in code, such as the refresh moving the thumb, are ignored.
			if ((!fromuser) || (player == null)) { return; }

			// Maps 0–1000 to ms with the cached duration: progress 250 of 200,000 ms gives 50,000
			// ms, shown as "00:50".
			final long newposition = (duration * progress) / 1000L;
			final String time = formatTime(newposition);
			if (seekOnDrag) {
				player.seekTo((int) newposition);
			}
			if (seekPreview != null) {
				seekPreview.setOutlineText(time);
			}
			if (currentTimeView != null) {
				currentTimeView.setText(time);
			}
		}

		@Override
		public void onStopTrackingTouch(final SeekBar bar) {
			if (player == null) { return; }

			// With seekOnDrag the player is already at the last dragged spot; otherwise the only
			// seek happens here.
			if (!seekOnDrag) {
				final long seekPosition = (duration * bar.getProgress()) / 1000L;
				player.seekTo((int) seekPosition);
			}
			if (seekPreview != null) {
				seekPreview.setOutlineText("");
				seekPreview.setVisibility(GONE);
			}

			showWithTimeout(3000);
			// Drops the refresh that showWithTimeout posted while seeking was still true. The loop
			// then restarts 1 s after seeking is cleared.
			controlHandler.removeMessages(MSG_SHOW_PROGRESS);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC,
					false);
			seeking = false;
			controlHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
		}
	};

	public final void setPlaylist(final PlaylistObject playlist) {
		this.playlist = playlist;
	}

	public final PlaylistObject getPlaylist() {
		return this.playlist;
	}

	PlaylistObject playlist;

	private Handler playlistHandler = new Handler() {
		@Override
		public final void handleMessage(final Message msg) {
			switch (msg.what) {
				case MSG_SHOW_PLAYLIST:
					showPlaylistPanel();
					break;
				case MSG_HIDE_PLAYLIST:
					hidePlaylistPanel();
					break;
			}
		}
	};

	/**
	 * Works whether or not the panel is open: when playlistView is set, it resets the flag and
	 * restores the button icon.
	 */
	public final void hidePlaylistPanel() {
		if (this.playlistView != null) {
			if (playlistShown) {
				playlistView.setVisibility(View.GONE);
				playlistShown = false;
			}
			playlistShown = false;
			this.playlistButton
					.setImageResource(R.drawable.ic_action_morevideo);
		}
	}

	public final void showPlaylistPanel() {
		this.showPlaylistFor(3000);
	}

	/**
	 * playlistView and playlistButton must be set first; bindViews never looks up playlistView, so
	 * the owner assigns it. A timeout of 0 keeps the panel open; otherwise the pending auto-hide
	 * is replaced and the countdown restarts.
	 */
	public final void showPlaylistFor(final int timeout) {
		if (!playlistShown) playlistView.setVisibility(View.VISIBLE);
		if (timeout != 0) {
			playlistHandler.removeMessages(MSG_HIDE_PLAYLIST);
			playlistHandler.sendMessageDelayed(
					playlistHandler.obtainMessage(MSG_HIDE_PLAYLIST), timeout);
		}
		playlistShown = true;
		this.playlistButton
				.setImageResource(R.drawable.ic_action_morevideo1);
	}

	private boolean   playlistShown  = false;
	private static final int MSG_SHOW_PLAYLIST = 123;
	private static final int MSG_HIDE_PLAYLIST = 112;

	public final boolean isPlaylistShown() {
		return playlistShown;
	}

	// Keeps the playlist open while it is being touched
	public final void attachTouchHandler() {
		playlistView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Six minutes while the finger is down, back to 3 s on release. Returning
					// false leaves the list's own scrolling and clicks working.
					showPlaylistFor(360000);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					showPlaylistFor(3000);
				}

				return false;
			}
		});
	}

	private static final int FAST_FORWARD_STEP = 15000;
	private static final int REWIND_STEP = 5000;

	/** Seeks 15 s ahead, at most to the end. */
	public final void fastForward() {
		if (player == null) { return; }
		int pos = player.getCurrentPosition() + FAST_FORWARD_STEP;
		final int length = player.getDuration();
		// A length of 0 or less skips the clamp. Example: 190,000 + 15,000 ms in a 200,000 ms
		// video seeks to 200,000.
		if (length > 0 && pos > length) {
			pos = length;
		}
		player.seekTo(pos);
		showWithTimeout(3000);
	}

	/** Seeks 5 s back, at least to the start. */
	public final void rewind() {
		if (player == null) { return; }
		// At 3,000 ms the result would be −2,000, so it seeks to 0.
		player.seekTo(Math.max(0, player.getCurrentPosition() - REWIND_STEP));
		showWithTimeout(3000);
	}

	public interface OnPlayPauseListener {
		void onPlayPause();
	}

	private OnPlayPauseListener playPauseListener;

	/**
	 * The play/pause button then calls the listener instead of toggling the player itself.
	 * A later setAnchorView binds the button to togglePlayPause again.
	 */
	public final void setOnPlayPauseListener(final OnPlayPauseListener l) {
		playPauseListener = l;
		if (playPauseButton != null) {
			playPauseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The listener is read at click time, so setting it to null later falls back
					// to togglePlayPause without rebinding.
					if (playPauseListener != null) {
						playPauseListener.onPlayPause();
						// After the listener runs, the icon is redrawn from the player's isPlaying
						// state.
						updatePlayPauseImage();
					} else {
						togglePlayPause();
					}
					showWithTimeout(3000);
				}
			});
		}
	}

	public interface OnButtonListener {
		void onButton(int keyCode);
	}

	private OnButtonListener buttonListener;

	/** Gamepad button presses on this bar or on its buttons go to the listener. */
	public final void setOnButtonListener(final OnButtonListener l) {
		buttonListener = l;
		final View.OnKeyListener keys = new View.OnKeyListener() {
			@Override
			public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
				// Non-gamepad keys return false and take normal handling. Gamepad keys are always
				// consumed, releases and repeats included, but only the first press reaches the
				// listener.
				if (buttonListener == null || !KeyEvent.isGamepadButton(keyCode)) { return false; }
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					buttonListener.onButton(keyCode);
					showWithTimeout(3000);
				}
				return true;
			}
		};
		this.setOnKeyListener(keys);
		// A focused button gets key events before the bar, so each gets the same listener; buttons
		// missing from the layout are skipped.
		final View[] buttons = { playPauseButton, playlistButton, repeatButton, shuffleButton };
		for (final View b : buttons) {
			if (b != null) {
				b.setOnKeyListener(keys);
			}
		}
	}
}
