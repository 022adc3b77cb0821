/*
 * Wraps one MediaPlayer per opened video and tracks it with a small state machine: idle,
 * preparing, then prepared, playing, paused, completed or error. Setting a path or URI releases
 * any old player and starts an asynchronous prepare. The internal prepared, completion and error
 * listeners update the state and then pass each event on to the listener set from outside. Calls
 * that arrive too early are kept in startWhenPrepared and seekWhenPrepared and replayed in
 * onPrepared, and an attached MediaController drives the view through the MediaPlayerControl
 * methods.
 */
package com.galmenix.enginepopout;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Plays one video with android.media.MediaPlayer and draws it on this surface. Preparing does
 * not wait for the surface: the display is set when a surface exists, now or later.
 * start() and seekTo() before the player is prepared take effect once it is.
 */
public class VideoView extends SurfaceView implements android.widget.MediaController.MediaPlayerControl {

	public interface OnCompletionListener {
		void onCompletion();
	}

	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_COMPLETED = 5;

	private Uri uri;
	private String path;
	private MediaPlayer player;
	private int state = STATE_IDLE;
	/**
	 * Set by start() and cleared by pause(), release(), completion and errors; onPrepared starts
	 * playback if it is still set.
	 */
	private boolean startWhenPrepared = false;
	/**
	 * 0 means no pending seek, so a seek to 0 requested before preparing is not replayed.
	 */
	private int seekWhenPrepared = 0;
	private int bufferPercent = 0;
	private MediaController controller;
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;

	public VideoView(Context context) {
		super(context);
		init();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (player != null) {
					// A surface created after openVideo is attached here, so preparing need not
					// wait for it.
					player.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (player != null) {
					try {
						// The player may already be in a state that rejects this call; that is
						// ignored.
						player.setDisplay(null);
					} catch (IllegalStateException ignored) {
					}
				}
			}
		});
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setVideoURI(Uri uri) {
		this.uri = uri;
		this.path = null;
		// Each new source drops any seek still pending from the previous one.
		seekWhenPrepared = 0;
		openVideo();
	}

	public void setVideoPath(String path) {
		this.path = path;
		this.uri = null;
		seekWhenPrepared = 0;
		openVideo();
	}

	private void openVideo() {
		if (uri == null && path == null) {
			return;
		}
		// The old player is released first, and its field is nulled there, so its late callbacks
		// fail the mp != player checks.
		releasePlayer();
		MediaPlayer mp = new MediaPlayer();
		player = mp;
		bufferPercent = 0;
		mp.setOnPreparedListener(onPrepared);
		mp.setOnCompletionListener(onCompletion);
		mp.setOnErrorListener(onError);
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				bufferPercent = percent;
			}
		});
		try {
			if (path != null) {
				mp.setDataSource(path);
			} else if ("content".equals(uri.getScheme()) || "android.resource".equals(uri.getScheme())) {
				mp.setDataSource(getContext(), uri);
			} else {
				mp.setDataSource(uri.toString());
			}
			Surface surface = getHolder().getSurface();
			// Only a valid surface is attached now; otherwise surfaceCreated attaches it later.
			if (surface != null && surface.isValid()) {
				mp.setDisplay(getHolder());
			}
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.prepareAsync();
			state = STATE_PREPARING;
			attachController();
		} catch (Exception ex) {
			// A bad source or setup goes down the same error path as a playback error, so the
			// outside listener hears about both in the same way.
			onError.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private final MediaPlayer.OnPreparedListener onPrepared = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Events from a player that has since been replaced are dropped.
			if (mp != player) return;
			// State is set before the outside listener runs, so a start() call from that listener
			// is not treated as early.
			state = STATE_PREPARED;
			if (controller != null) {
				controller.setEnabled(true);
			}
			if (preparedListener != null) {
				preparedListener.onPrepared(mp);
			}
			// The pending seek is applied after the outside listener: for example, seekTo(30000)
			// made while preparing moves playback to 30 s here and clears the pending value.
			if (seekWhenPrepared != 0) {
				seekTo(seekWhenPrepared);
			}
			if (startWhenPrepared) {
				start();
			}
		}
	};

	private final MediaPlayer.OnCompletionListener onCompletion = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (mp != player) return;
			state = STATE_COMPLETED;
			startWhenPrepared = false;
			if (controller != null) {
				controller.hide();
			}
			if (completionListener != null) {
				completionListener.onCompletion();
			}
		}
	};

	private final MediaPlayer.OnErrorListener onError = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			state = STATE_ERROR;
			startWhenPrepared = false;
			if (controller != null) {
				controller.hide();
			}
			if (errorListener != null) {
				errorListener.onError(mp, what, extra);
			}
			// Returning true tells MediaPlayer that the error was handled, so it does not also
			// call onCompletion.
			return true;
		}
	};

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		completionListener = l;
	}

	/** The controller drives this view and is enabled once the video is prepared. */
	public void setMediaController(MediaController controller) {
		// The old controller is hidden so that it does not stay on screen without a player.
		if (this.controller != null && this.controller != controller) {
			this.controller.hide();
		}
		this.controller = controller;
		attachController();
	}

	private void attachController() {
		if (controller != null) {
			controller.setMediaPlayer(this);
			// Disabled until the player is prepared; onPrepared enables it.
			controller.setEnabled(isInPlaybackState());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && controller != null) {
			if (controller.isShowing()) {
				controller.hide();
			} else {
				controller.show();
			}
		}
		return super.onTouchEvent(ev);
	}

	/** Stops playback and frees the player; a new setVideoURI/setVideoPath starts again. */
	public void release() {
		releasePlayer();
		startWhenPrepared = false;
	}

	private void releasePlayer() {
		MediaPlayer mp = player;
		// Nulled before reset and release, so callbacks from the old player are ignored.
		player = null;
		state = STATE_IDLE;
		if (mp != null) {
			mp.reset();
			mp.release();
		}
	}

	private boolean isInPlaybackState() {
		// True in the prepared, playing, paused and completed states; only then are calls made on
		// the player.
		return player != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			player.start();
			state = STATE_PLAYING;
		}
		// Set even when playback starts at once, so a video opened next also starts by itself once
		// prepared, unless pause(), release(), completion or an error clears the flag.
		startWhenPrepared = true;
	}

	@Override
	public void pause() {
		if (isInPlaybackState() && player.isPlaying()) {
			player.pause();
			state = STATE_PAUSED;
		}
		startWhenPrepared = false;
	}

	@Override
	public int getDuration() {
		// -1 stands for an unknown duration until the player is prepared.
		return isInPlaybackState() ? player.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		return isInPlaybackState() ? player.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			player.seekTo(msec);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && player.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		// The last percentage the player reported; openVideo resets it to 0.
		return player != null ? bufferPercent : 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return player != null ? player.getAudioSessionId() : 0;
	}
}
