/*
 * Fetches the list of playable streams for one video. resolve requests the video-info endpoint
 * with the stored name and buffers the whole reply. It then turns each format in the reply's
 * encoded stream map into a StreamEntry inside a new QualityManager. Each entry also carries the
 * view and controller it is played with.
 */
package com.galmenix.engine;

import com.galmenix.enginepopout.MediaController;
import com.galmenix.enginepopout.VideoView;
import com.galmenix.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public abstract class MediaEntry {

	public VideoView videoView;
	public MediaController mediaController;

	protected String name;

	public MediaEntry(final String name) {
		super();
		this.name = name;
	}

	/**
	 * Asks the video server for the streams of the video this entry names: one StreamEntry for
	 * each format of its url_encoded_fmt_stream_map, labelled by QualityManager.bandwidthLabels.
	 */
	public QualityManager resolve() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(NetworkUtils.serverUrl(
				"https://www.youtube.com/get_video_info?video_id=" + name)).openConnection();
		// Only connecting is limited to 10 s. Any status other than 200 returns null rather than
		// an empty QualityManager, so callers must check for null.
		connection.setConnectTimeout(10000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			QualityManager streams = new QualityManager();
			for (String pair : body.toString("UTF-8").split("&")) {
				if (!pair.startsWith("url_encoded_fmt_stream_map=")) {
					continue;
				}
				// 27 is the length of the key plus '='. Once decoded, the value is a
				// comma-separated list of formats, each a further '&'-joined string whose url
				// field is encoded once more.
				for (String format : URLDecoder.decode(pair.substring(27), "UTF-8").split(",")) {
					String itag = null, url = null;
					for (String field : format.split("&")) {
						if (field.startsWith("itag=")) {
							itag = field.substring(5);
						} else if (field.startsWith("url=")) {
							url = URLDecoder.decode(field.substring(4), "UTF-8");
						}
					}
					// Formats lacking either field are dropped. An itag with no label, such as
					// "5", is labelled "5".
					if (itag != null && url != null) {
						String label = QualityManager.bandwidthLabels.get(itag);
						streams.getOptions().add(new StreamEntry(itag, NetworkUtils.serverUrl(url),
								label != null ? label : itag));
					}
				}
			}
			return streams;
		} finally {
			connection.disconnect();
		}
	}
}
