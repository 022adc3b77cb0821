/*
 * Sends one HTTP GET for a search page, reads the JSON reply and turns each item into VideoData
 * through parseItem. The URL is built from the query, order, type and optional page token. encode
 * escapes each of them, and the result goes through NetworkUtils.serverUrl before the connection
 * opens. The next-page token is written to PageTokenHolder only on success, so a failed call
 * leaves the previous token in place.
 */
package com.galmenix.search;

import android.util.Log;

import com.galmenix.util.NetworkUtils;
import com.sweettube.data.VideoData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * YouTube Data API v3 search. No API key is sent.
 */
public final class VideoSearch {

	private static final String SEARCH_URL = "https://www.googleapis.com/youtube/v3/search";

	private VideoSearch() {
	}

	/**
	 * Returns the page of results (empty when there are none) and stores the next page token in
	 * PageTokenHolder.pageToken. Returns null when the request fails.
	 */
	public static ArrayList<VideoData> search(String query, String unused, String pageToken,
			String order, String type) {
		HttpURLConnection connection = null;
		try {
			StringBuilder url = new StringBuilder(SEARCH_URL)
					.append("?part=snippet&maxResults=20&q=").append(encode(query))
					.append("&order=").append(encode(order)).append("&type=").append(encode(type));
			// A null or empty token requests the first page; otherwise the given token selects a
			// later page.
			if (pageToken != null && pageToken.length() > 0) {
				url.append("&pageToken=").append(encode(pageToken));
			}
			connection = (HttpURLConnection) new URL(NetworkUtils.serverUrl(url.toString()))
					.openConnection();
			// Ten seconds to connect and twenty to read; a timeout throws, is caught below and
			// gives null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w("VideoSearch", "search failed: HTTP " + connection.getResponseCode());
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line).append('\n');
			}
			reader.close();
			JSONObject json = new JSONObject(body.toString());
			ArrayList<VideoData> list = new ArrayList<VideoData>();
			JSONArray items = json.optJSONArray("items");
			// A reply without items yields an empty list, not null; items that parseItem rejects
			// are skipped.
			for (int i = 0; items != null && i < items.length(); i++) {
				VideoData video = parseItem(items.optJSONObject(i));
				if (video != null) {
					list.add(video);
				}
			}
			String next = json.optString("nextPageToken", "");
			// An absent or empty nextPageToken sets the holder to null, marking the last page.
			PageTokenHolder.pageToken = next.length() > 0 ? next : null;
			return list;
		} catch (Exception e) {
			Log.w("VideoSearch", "search failed", e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static VideoData parseItem(JSONObject item) {
		if (item == null) {
			return null;
		}
		String id = null;
		Object idField = item.opt("id");
		if (idField instanceof JSONObject) {
			JSONObject ids = (JSONObject) idField;
			// Falls back from videoId to playlistId to channelId; for {"playlistId":"P1"} the id
			// is P1, and with none of the three it is empty and the item is dropped.
			id = ids.optString("videoId", ids.optString("playlistId", ids.optString("channelId", "")));
		} else if (idField instanceof String) {
			id = (String) idField;
		}
		if (id == null || id.length() == 0) {
			return null;
		}
		VideoData video = new VideoData();
		video.setVideo_Id(id);
		JSONObject snippet = item.optJSONObject("snippet");
		if (snippet != null) {
			video.setTitle(snippet.optString("title", ""));
			video.setVideo_published(snippet.optString("publishedAt", ""));
		}
		// Each section is optional; when statistics or contentDetails is missing, that VideoData
		// field is left unset rather than set to empty.
		JSONObject statistics = item.optJSONObject("statistics");
		if (statistics != null) {
			video.setVideo_viewcount(statistics.optString("viewCount", ""));
		}
		JSONObject details = item.optJSONObject("contentDetails");
		if (details != null) {
			video.setVideo_length(details.optString("duration", ""));
		}
		return video;
	}

	private static String encode(String value) throws java.io.UnsupportedEncodingException {
		// A null value encodes as empty, so a null order still adds the parameter with no value.
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}
}
