/*
 * Checks a cached video file off the UI thread and deletes it when it is empty or has no readable
 * duration. It also removes a stale ".part" file beside it. Paths that CacheVideoTask is still
 * downloading are skipped.
 */
package com.videocache.task;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes a broken cached copy: an empty file or one the media framework cannot read, or a
 * ".part" left by a download that is no longer running.
 */
public class VerifyCacheTask extends AsyncTask<Void, Void, Boolean> {

	private final String filePath;

	public VerifyCacheTask(String filePath) {
		this.filePath = filePath;
	}

	public final AsyncTask<Void, Void, Boolean> execute() {
		return executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	/** Returns true when the copy is kept. */
	@Override
	protected Boolean doInBackground(Void... params) {
		// A path still being downloaded is neither checked nor deleted, so false here can also
		// mean "not checked".
		if (filePath == null || CacheVideoTask.isRunning(filePath)) {
			return false;
		}
		File part = new File(filePath + ".part");
		// No download owns this path at this point, so any ".part" file is a leftover.
		if (part.exists()) {
			part.delete();
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}
		// the device's media framework must be able to read the copy, which a cut-short one fails
		boolean ok = false;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			// The length check comes before the duration check; a zero-length file fails even if
			// metadata is reported for it.
			ok = file.length() > 0
					&& retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) != null;
		} catch (Exception e) {
			ok = false;
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
		if (!ok) {
			// Only a copy that failed the check is removed; a missing file has already returned
			// false above.
			file.delete();
		}
		return ok;
	}
}
