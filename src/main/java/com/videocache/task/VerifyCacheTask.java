package com.videocache.task;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;

/**
 * Deletes a broken cached copy: an empty or unreadable file, or a ".part" left by a download
 * that is no longer running.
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
		if (filePath == null || CacheVideoTask.isRunning(filePath)) {
			return false;
		}
		File part = new File(filePath + ".part");
		if (part.exists()) {
			part.delete();
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}
		boolean ok = false;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ok = file.length() > 0 && in.read() != -1;
		} catch (Exception e) {
			ok = false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ignored) {
			}
		}
		if (!ok) {
			file.delete();
		}
		return ok;
	}
}
