/*
 * Builds the pop-out window's player UI once per window and plays the video named by the static
 * fields that MainActivity sets. A show intent reaches onStartCommand, which calls play() on the
 * active window. play() updates the controller and playlist panel, then opens a device file
 * directly or resolves streams in a background task and opens the chosen stream's URL. When a
 * video ends, playNext uses the playlist's repeat and shuffle settings to pick the next video or
 * stop, and activeWindow is cleared when this window closes or onDestroy runs.
 */
package com.galmenix.enginepopout;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmenix.adapter.MediaSource;
import com.galmenix.engine.MediaEntry;
import com.galmenix.engine.QualityManager;
import com.galmenix.engine.VideoEntry;
import com.galmenix.engine.StreamEntry;
import com.galmenix.tube.MainActivity;
import com.galmenix.util.AppUtils;
import com.galmenix.video.R;
import com.librarywindow.popout.CheckWin;
import com.sweettube.data.PlaylistObject;
import com.sweettube.data.VideoData;

/**
 * The pop-out player window. MainActivity sets video (and playlist) before showing it; each show
 * plays them in the window, which is reused while it is open.
 */
public class WidgetsWindow extends CheckWin {
	public static String windowGuide1;
	public static String windowGuide2;
	public static String windowGuide3;
	public static String shareText;
	/**
	 * Shared with MainActivity: both fields are read on each play(), so they must be set before
	 * the show intent is sent.
	 */
	public static PlaylistObject playlist;
	public static VideoData video;
	public static WidgetsWindow activeWindow;

	public MediaEntry entry;
	private int windowId;

	public int getWindowId() {
		return windowId;
	}

	@Override
	protected void createAndAttachView(int id, FrameLayout frame) {
		// Kept so that close(id) releases the player only for this window's id.
		windowId = id;
		// Makes this the window that later show intents and finished stream lookups apply to.
		activeWindow = this;
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setBackgroundColor(0xFF000000);
		// 300 dp wide; the column's height follows its children: 170 dp of video, the controller
		// and a 150 dp playlist panel that starts hidden.
		frame.addView(column, new FrameLayout.LayoutParams(AppUtils.dpToPx(300, this),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (MainActivity.instance != null && MainActivity.instance.autoShowGuideFlag == 1) {
			TextView guide = new TextView(this);
			guide.setText(windowGuide1 + "\n" + windowGuide2 + "\n" + windowGuide3);
			column.addView(guide);
		}
		entry = new VideoEntry(null);
		entry.videoView = new VideoView(this);
		column.addView(entry.videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				AppUtils.dpToPx(170, this)));
		final MediaController controller = entry.mediaController = new MediaController(this);
		column.addView(controller);
		controller.playlistView = new ListView(this);
		controller.playlistView.setVisibility(View.GONE);
		column.addView(controller.playlistView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(150, this)));
		controller.attachTouchHandler();
		controller.playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's position in list_videos becomes both indexes, and that video is
				// played.
				playlist.setIndexCurrentPlayingVideo(position);
				playlist.setRealCurrentIndexPlayVideo(position);
				video = playlist.list_videos.get(position);
				play();
			}
		});
		controller.playlistButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (controller.isPlaylistShown()) {
					controller.hidePlaylistPanel();
				} else {
					controller.showPlaylistPanel();
				}
			}
		});
		// repeat cycles 0 -> 2 -> 1 -> 0 and shuffle flips 5 and 4, as on the Playing tab
		controller.repeatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// play() hides this button and the shuffle button when there is no playlist,
				// because both handlers use it.
				int repeat = playlist.getRepeatOption();
				playlist.setRepeatOption(repeat == 0 ? 2 : repeat == 2 ? 1 : 0);
				showModes();
			}
		});
		controller.shuffleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playlist.setShuffleOption(playlist.getShuffleOption() == 5 ? 4 : 5);
				showModes();
			}
		});
		entry.videoView.setMediaController(controller);
		entry.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Every prepared video starts at once, and the controller is shown over it.
				entry.videoView.start();
				controller.show();
			}
		});
		entry.videoView.setOnCompletionListener(new VideoView.OnCompletionListener() {
			@Override
			public void onCompletion() {
				playNext();
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result = super.onStartCommand(intent, flags, startId);
		// Only the window set as active starts playing on a show intent; other intents only reach
		// the superclass.
		if (intent != null && ACTION_SHOW.equals(intent.getAction()) && activeWindow == this) {
			play();
		}
		return result;
	}

	/** Plays video in the window: a device file from its path, else its stream at the quality. */
	final void play() {
		// A local copy lets the stream lookup tell whether video changed while it ran.
		final VideoData playing = video;
		if (playing == null) {
			return;
		}
		shareText = playing.getTitle();
		final MediaController controller = entry.mediaController;
		controller.setFileName(playing.getTitle());
		controller.setPlaylist(playlist);
		// The playlist panel and the repeat and shuffle buttons need both a playlist and
		// MainActivity, which MediaSource is given.
		boolean hasPlaylist = playlist != null && MainActivity.instance != null;
		controller.playlistButton.setVisibility(hasPlaylist ? View.VISIBLE : View.GONE);
		controller.repeatButton.setVisibility(hasPlaylist ? View.VISIBLE : View.GONE);
		controller.shuffleButton.setVisibility(hasPlaylist ? View.VISIBLE : View.GONE);
		if (hasPlaylist) {
			controller.mediaSource = new MediaSource(MainActivity.instance, playlist.list_videos, false);
			controller.playlistView.setAdapter(controller.mediaSource);
			showModes();
		}
		// For a device video the id is used as the file path, and there is no stream quality to
		// show.
		if (playing.isSDCardVideo()) {
			controller.qualityText.setText("");
			entry.videoView.setVideoPath(playing.getVideo_Id());
			return;
		}
		final MediaEntry source = new VideoEntry(playing.getVideo_Id());
		new AsyncTask<Void, Void, QualityManager>() {
			@Override
			protected QualityManager doInBackground(Void... nothing) {
				try {
					// Runs off the main thread; any failure gives null, and then nothing plays.
					return source.resolve();
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(QualityManager streams) {
				// Only a stream matching the controller's bandwidth id is used; if none matches,
				// nothing plays.
				StreamEntry stream = streams == null ? null : streams.findById(controller.bandwidth);
				// Drops the result when another video was picked in the meantime or this window is
				// no longer active, so a slow lookup cannot replace newer playback.
				if (stream == null || video != playing || activeWindow != WidgetsWindow.this) {
					return;
				}
				streams.setSelected(stream);
				controller.qualityManager = streams;
				controller.qualityText.setText(stream.getLabel());
				entry.videoView.setVideoURI(Uri.parse(stream.getUrl()));
			}
		}.execute();
	}

	/** At the end of a video of the playlist: the same again, the next one or none. */
	final void playNext() {
		// With a missing or empty playlist, playback ends after the current video.
		if (playlist == null || playlist.getmTotalVideos() == 0) {
			return;
		}
		// Repeat option 1 restarts the same video and leaves the indexes as they are.
		if (playlist.getRepeatOption() == 1) {
			entry.videoView.seekTo(0);
			entry.videoView.start();
			return;
		}
		// Steps through the play order: with 5 videos at index 4 the next index is 5, which wraps
		// to 0 under repeat 2 and otherwise stops playback.
		int next = playlist.getIndexCurrentPlayingVideo() + 1;
		if (next >= playlist.getmTotalVideos()) {
			if (playlist.getRepeatOption() != 2) {
				return;
			}
			next = 0;
		}
		playlist.setIndexCurrentPlayingVideo(next);
		// The order index is mapped through the shuffle list to a real index, and the video is
		// taken at that real index.
		playlist.setRealCurrentIndexPlayVideo(playlist.getRealIndexFromIndexOfArrayListShuffle(next));
		video = playlist.list_videos.get(playlist.getRealCurrentIndexPlayVideo());
		play();
	}

	private void showModes() {
		int repeat = playlist.getRepeatOption();
		// Repeat values 0, 2 and any other value each get their own icon; shuffle 5 shows the off
		// icon and any other value the on icon.
		entry.mediaController.repeatButton.setImageResource(repeat == 0 ? R.drawable.nowplaying_norepeat
				: repeat == 2 ? R.drawable.nowplaying_repeat : R.drawable.nowplaying_repeat_once);
		entry.mediaController.shuffleButton.setImageResource(playlist.getShuffleOption() == 5
				? R.drawable.nowplaying_shuffleoff : R.drawable.nowplaying_shuffleon);
	}

	@Override
	public void close(int id) {
		// A close for another window id leaves this player running.
		if (id == windowId) {
			release();
		}
		super.close(id);
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}

	private void release() {
		if (entry != null) {
			entry.videoView.release();
		}
		// Cleared only if this window is still the active one, so a newer window keeps its claim.
		if (activeWindow == this) {
			activeWindow = null;
		}
	}
}
