/*
 * Runs on a background thread over the given queues and sets each YouTube video's cached flag from
 * whether its cache file holds data, then calls the listener on the UI thread.
 */
package com.lib.loader;

import android.os.AsyncTask;

import com.galmenix.model.VideoQueue;
import com.lib.state.SessionState;
import com.sweettube.data.VideoData;
import com.videocache.task.CacheVideoTask;

import java.io.File;

/**
 * Marks each video of the queue that has a complete local copy (see CacheVideoTask.cacheFile),
 * then tells the listener.
 */
public class CacheTask extends AsyncTask<VideoQueue, Void, Void> {

	public interface Listener {
		void cacheUpdated();
	}

	public Listener listener;

	private final SessionState state;

	public CacheTask(SessionState state) {
		this.state = state;
	}

	@Override
	protected Void doInBackground(VideoQueue... queues) {
		if (state == null || state.activity == null) {
			return null;
		}
		for (VideoQueue queue : queues) {
			if (queue == null) {
				continue;
			}
			for (VideoData video : queue.getVideos()) {
				if (isCancelled()) {
					return null;
				}
				// Videos from the SD card and videos without an id are left unchanged.
				if (video != null && !video.isSDCardVideo() && video.getVideo_Id() != null) {
					File file = CacheVideoTask.cacheFile(state.activity, video.getVideo_Id());
					// A missing file has length 0, so it reads as not cached, as does an empty
					// file.
					video.setCached(file.length() > 0);
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (listener != null) {
			listener.cacheUpdated();
		}
	}
}
