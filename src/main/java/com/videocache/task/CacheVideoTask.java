/*
 * Downloads a stream into a local cache file on a pool thread, first writing a ".part" file and
 * then renaming it. A static set of paths in progress ensures that only one task writes a given
 * path at a time. VerifyCacheTask reads that set through isRunning, so it never removes a partial
 * file that is still being written. cacheFile gives the conventional path under which a video's
 * copy is stored.
 */
package com.videocache.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galmenix.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads a stream to a file: it is written to file + ".part" and renamed when complete.
 * execute() runs on the thread pool, so a long download does not hold up other tasks.
 */
public class CacheVideoTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Paths of downloads in progress. Every access synchronizes on the set itself, because tasks
	 * run on several pool threads at once.
	 */
	private static final Set<String> running = new HashSet<String>();

	private final String streamUrl;
	private final String filePath;

	public CacheVideoTask(String streamUrl, String filePath) {
		this.streamUrl = streamUrl;
		this.filePath = filePath;
	}

	/** Where the cached copy of a video is kept. */
	public static File cacheFile(Context context, String videoId) {
		// getExternalFilesDir can return null when no external storage is available, so the
		// internal files dir is used instead; for example, id "x" maps to <base>/videocache/x.mp4.
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		return new File(new File(base, "videocache"), videoId + ".mp4");
	}

	static boolean isRunning(String path) {
		synchronized (running) {
			return running.contains(path);
		}
	}

	/**
	 * A call with no arguments picks this overload over AsyncTask's varargs execute(Params...), so
	 * the task runs on the shared pool instead of the serial executor.
	 */
	public final AsyncTask<Void, Void, Boolean> execute() {
		return executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (streamUrl == null || filePath == null) {
			return false;
		}
		File file = new File(filePath);
		synchronized (running) {
			// The check and the claim happen under one lock: a file that already has content
			// counts as cached, and a failed add means another task owns this path. Both cases
			// return without touching the file.
			if (file.length() > 0 || !running.add(filePath)) {
				return false;
			}
		}
		File part = new File(filePath + ".part");
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			// The cache directory may not exist yet; mkdirs creates it, and any parent
			// directories, on the first download.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			connection = (HttpURLConnection) new URL(NetworkUtils.serverUrl(streamUrl)).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			// A non-200 response gives up early, and the finally block still disconnects and
			// releases the claim.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			in = connection.getInputStream();
			out = new FileOutputStream(part);
			byte[] buffer = new byte[16384];
			int n;
			while ((n = in.read(buffer)) != -1) {
				// Cancellation is checked between 16 KB chunks; the partial file is then deleted
				// in finally.
				if (isCancelled()) {
					return false;
				}
				out.write(buffer, 0, n);
			}
			// The stream is closed before the rename so that every byte is flushed. Setting out to
			// null stops finally from closing it a second time.
			out.close();
			out = null;
			// An empty body, or a rename that fails, reports false; a successful rename makes the
			// full file appear in one step.
			return part.length() > 0 && part.renameTo(file);
		} catch (Exception e) {
			Log.w("CacheVideoTask", "download failed", e);
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception ignored) {
			}
			if (connection != null) {
				connection.disconnect();
			}
			// This runs on every path; after a successful rename the ".part" file no longer
			// exists, so the delete does nothing.
			part.delete();
			// The claim is released last, so isRunning stays true until the ".part" file is gone.
			synchronized (running) {
				running.remove(filePath);
			}
		}
	}
}
