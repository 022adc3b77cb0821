package com.galmenix.tube;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.lib.loader.CacheTask;
import com.lib.loader.DataSource;
import com.lib.pager.TabIconAdapter;
import com.galmenix.adapter.SuggestionAdapter;
import com.galmenix.adapter.VideoListAdapter;
import com.galmenix.engine.StreamList;
import com.galmenix.model.VideoQueue;
import com.galmenix.search.VideoSearch;
import com.galmenix.storage.SuggestionStore;
import com.galmenix.util.NetworkUtils;
import com.galmenix.video.R;
import com.galmenix.widget.MediaController;
import com.galmenix.widget.VideoView;
import com.sweettube.data.VideoData;
import com.videocache.task.CacheVideoTask;
import com.videocache.task.VerifyCacheTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
		PlusClient.OnAccessRevokedListener {

	/**
	 * The error path reads strings and network state through this static reference.
	 */
	public static MainActivity instance;

	private static String[] tabTitles = { "Search", "Favorite", "History", "Playlist", "Playing" };
	private static final int tabIcons[] = new int[] {
				R.drawable.perm_group_search,
				R.drawable.perm_group_favorite,
				R.drawable.perm_group_history,
				R.drawable.perm_group_playlist,
				R.drawable.perm_group_playing
	};

	public ViewPager viewPager;

	ProgressBar loadingBar;
	ListView suggestionList;

	public VideoView videoView;
	protected ProgressBar bufferingBar;

	protected TextView statusText;

	VideoData currentVideo;
	StreamList currentStream;

	MediaController mediaController;

	public DataSource dataSource;

	public static String bufferingLowMessage = "Buffering Low-Quality Video";
	public static String bufferingMediumMessage = "Buffering Medium-Quality Video";
	public static String bufferingGoodMessage = "Buffering Good-Quality Video";
	public static String bufferingHighMessage = "Buffering High-Quality Video";

	ListView defaultList;

	CacheTask detectTask;
	ProgressBar bufferBar;
	VideoListAdapter searchAdapter;
	public int mode = 0;
	public int autoCacheSetting = 1;
	public int playNextOnErrorSetting = 1;
	public boolean autoPlay = true;

	public boolean isPlaying = false;
	boolean firstLaunch = true;
	int pageChangeCounter = 0;
	boolean flagR = false;
	boolean autoStart = true;
	public int playState = 0;
	protected String currentUrl = null;

	RelativeLayout controlLayout = null;
	View landscapeControls = null;
	View bottomPanel = null;

	public int bufferCount = 0;

	boolean hasMoreResults = false;

	SuggestionAdapter overlayManager = null;
	HashMap<String, ArrayList<String>> cachedResults = new HashMap<String, ArrayList<String>>();

	/**
	 * The same charset encodes the query parameters and decodes the reply.
	 */
	private String charsetName = "ISO-8859-1";

	public int qualityLevel = 0;
	int retryCount = 0;
	int errorCount = 0;

	private final class SuggestionTask extends AsyncTask<String, Integer, String[]> {

		private SuggestionTask() {
		}

		/**
		 * auto search suggestion
		 * 
		 * @return Query Suggestions
		 */
		private String[] fetchSuggestions(String... params) {
			String query = params[0];
			HttpURLConnection connection = null;
			ArrayList<String> words = new ArrayList<String>();

			try {
				String base_url = "http://suggestqueries.google.com/complete/search";
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("output", "toolbar"));
				pairs.add(new BasicNameValuePair("ds", "yt"));
				pairs.add(new BasicNameValuePair("q", query));
				String encode_format = URLEncodedUtils.format(pairs, charsetName);
				final String search_url = base_url + "?" + encode_format;

				// Cached suggestions are looked up by the raw query text, so a repeated query
				// returns its stored list without opening a connection.
				if (cachedResults != null) {
					if (cachedResults.containsKey(params[0])) {
						ArrayList<String> arr = cachedResults.get(params[0]);
						String[] ret = new String[arr.size()];
						for (int i = 0; i < arr.size(); i++) {
							ret[i] = arr.get(i);
						}

						return ret;
					}
				}

				URL url = new URL(search_url);
				connection = (HttpURLConnection) url.openConnection();
				// Connect timeout is 10 000 ms.
				connection.setConnectTimeout(10000);
				connection.connect();

				// A non-200 reply returns null, which onPostExecute treats the same as too few
				// results.
				if (connection.getResponseCode() != 200) return null;

				// parsing xml response
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection
						.getInputStream(), charsetName));
				StringBuilder builder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line + "\n");
				}
				reader.close();

				words = parseSuggestions(builder.toString());
				if (words != null) {
					// Only non-empty lists are cached, so a query that gave no words is fetched
					// again next time; the whole map is passed to the store on each new entry.
					if (words.size() > 0) {
						cachedResults.put(params[0], words);
						SuggestionStore.save(cachedResults);
					}
				}
			} catch (Exception e) {
				// suggestion errors are ignored
			} finally {
				if (connection != null) connection.disconnect();
			}

			String[] ret = new String[words.size()];
			for (int i = 0; i < words.size(); i++) {
				ret[i] = words.get(i);
			}
			return ret;
		}

		@Override
		protected String[] doInBackground(String... params) {
			return fetchSuggestions(params);
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			loadingBar.setVisibility(View.GONE);
			// Zero or one suggestion leaves the list hidden; at least two are needed to show it.
			if (result == null || result.length <= 1) return;

			// The adapter is built once and reused; it is then cleared and refilled, so it ends
			// holding exactly this result either way.
			if (overlayManager == null) {
				ArrayList<String> arr = new ArrayList<String>();
				for (int i = 0; i < result.length; i++)
					arr.add(result[i]);
				overlayManager = new SuggestionAdapter(MainActivity.this, arr);
				suggestionList.setAdapter(overlayManager);
			}
			overlayManager.clear();
			for (int i = 0; i < result.length; i++) {
				overlayManager.add(result[i]);
			}
			overlayManager.notifyDataSetChanged();
			suggestionList.setVisibility(View.VISIBLE);
			suggestionList.bringToFront();
		}
	}



	final class SearchTask extends AsyncTask<String, Integer, ArrayList<VideoData>> {

		private SearchTask() {
		}

		/**
		 * search videos from URL
		 * 
		 * @return All Items found in URL
		 */
		@Override
		protected void onPreExecute() {
			bufferBar.setVisibility(View.VISIBLE);
			bufferBar.bringToFront();
			super.onPreExecute();
		}

		@Override
		protected ArrayList<VideoData> doInBackground(String... params) {
			// hasMoreResults is true while the search runs, false after a non-empty page and true
			// again after an empty one.
			hasMoreResults = true;
			return VideoSearch.search(params[0], params[1], params[2], params[3],
					params[4]);
		}

		@Override
		protected void onPostExecute(ArrayList<VideoData> result) {
			super.onPostExecute(result);
			if (isCancelled()) return;

			bufferBar.setVisibility(View.GONE);

			hasMoreResults = false;
			if ((result == null) || (result.size() <= 0)) {
				// has no more videos to search
				hasMoreResults = true;
				autoStart = false;
				// With a network the search error is shown as a toast; without one the offline
				// handling runs instead.
				if (NetworkUtils.isNetworkAvailable((Context) MainActivity.this)) {
					Toast.makeText(MainActivity.this, getString(R.string.txt_search_error),
							Toast.LENGTH_LONG).show();
				} else {
					// No connectivity
					handleOffline();
				}
				return;
			}

			int newStart = result.size();
			VideoQueue finalPlayerQueue = new VideoQueue();
			finalPlayerQueue.setVideos(result);
			// The queue's start index is the list size before this page is appended, so it must be
			// set before the loop below. E.g. 20 items shown and a new page of 20 gives start
			// index 20 and 40 items.
			if (searchAdapter == null) {
				// first search
				finalPlayerQueue.setStartIndex(0);
				searchAdapter = new VideoListAdapter(MainActivity.this,
						result, false);
				defaultList.setAdapter(searchAdapter);
			} else {
				// scroll paging
				finalPlayerQueue.setStartIndex(searchAdapter.items.size());
				for (int i = 0; i < newStart; i++) {
					searchAdapter.items.add(result.get(i));
				}
			}
			if (!isCancelled()) {
				searchAdapter.notifyDataSetChanged();
				// Only one cache detection runs at a time: a running one is cancelled before a new
				// one starts for the latest page.
				if ((detectTask != null)
						&& (detectTask.getStatus() == Status.RUNNING)) {
					detectTask.cancel(true);
				}
				if (!isCancelled()) {
					detectTask = new CacheTask(dataSource);
					detectTask.listener = new CacheTask.Listener() {

						@Override
						public void cacheUpdated() {
							if (searchAdapter != null)
								searchAdapter.notifyDataSetChanged();
						}
					};
					detectTask.execute(finalPlayerQueue);

					defaultList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									playVideo((VideoData) parent.getItemAtPosition(position));
								}
							});

					// A page under 20 results turns autoStart off; 20 or more turns it on. Lifting
					// a finger from the list turns it on again.
					if (newStart < 20) {
						autoStart = false;
					} else {
						autoStart = true;
					}

					defaultList
							.setOnScrollListener(new AbsListView.OnScrollListener() {

								public void onScrollStateChanged(
										AbsListView view, int scrollState) {
								}

								public void onScroll(AbsListView view,
										int firstVisibleItem,
										int visibleItemCount, int totalItemCount) {

								}
							});

					defaultList.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP)
								autoStart = true;
							return false;
						}
					});
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	final class TabPagerAdapter extends FragmentPagerAdapter implements
			TabIconAdapter {
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			TabFragment fragment = TabFragment
					.newInstance(position);
			fragment.setOnTabViewListener(new TabFragment.OnTabViewListener() {

				@Override
				public void onTabView(View view, int position) {
					// Positions follow tabTitles and tabIcons: 0 Search, 1 Favorite, 2 History, 3
					// Playlist, 4 Playing.
					if (position == 0) {
						initControlTabSearch(view);
					} else if (position == 4) {
						initControlTabPlaying(view);
					} else if (position == 1) {
						initControlFavoriteTab(view);
					} else if (position == 2) {
						initControlHistoryTab(view);
					} else if (position == 3) {
						initControlPlaylistTab(view);
					}
				}
			});
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position % tabTitles.length].toUpperCase();
		}

		/**
		 * getCount uses tabTitles.length while this indexes tabIcons directly, so both arrays need
		 * the same length and order.
		 */
		@Override
		public int getIcon(int position) {
			return tabIcons[position];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}
	}

	final class PlayTask extends AsyncTask<Object, LabelHolder, StreamList> {
		private boolean suppressErrors = false;

		private PlayTask() {
		}

		@Override
		protected StreamList doInBackground(Object... params) {
			return null;
		}

		@Override
		protected void onPostExecute(StreamList result) {
			super.onPostExecute(result);
			try {
				if (isCancelled())
					return;

				StreamList someStreams = result;
				// A null list is turned into an exception so the catch block below shows the error
				// and decides on retrying.
				if (someStreams == null) {
					throw new RuntimeException("Invalid NULL Url.");
				}

				// local mean video on disk
				if (someStreams.enabled) {
					currentStream = someStreams;
					showStatus(someStreams.statusText);

					Log.i("tubenow",
							"start playing local file but also need to check file is error or not, if error will re-download at the beginning");

					// check file downloaded is valid or not
					if (autoCacheSetting == 1) {
						new VerifyCacheTask(currentUrl).execute();
					}
				} else { // stream
					// cache the format 18 stream
					if (autoCacheSetting == 1) {
						// Caching starts before the selected quality is checked, so it runs even
						// when the check below throws.
						new CacheVideoTask(someStreams.findById(18).getUrl(),
								currentUrl).execute();
					}

					currentStream = someStreams;
					currentStream.setSelected(currentStream.findById(qualityLevel));

					// A qualityLevel with no matching stream leaves nothing selected and goes to
					// the error path.
					if (currentStream.getSelected() == null) {
						throw new RuntimeException("Invalid NULL Url.");
					}
					// Maps the quality to a status label: 17 or 13 low, 36 medium, 18 good, any
					// other value high.
					if (qualityLevel == 17 || qualityLevel == 13) {
						publishProgress(new LabelHolder(bufferingLowMessage));
					} else if (qualityLevel == 36) {
						publishProgress(new LabelHolder(bufferingMediumMessage));
					} else if (qualityLevel == 18) {
						publishProgress(new LabelHolder(bufferingGoodMessage));
					} else {
						publishProgress(new LabelHolder(bufferingHighMessage));
					}

					prepareMediaView();
					playStream(currentStream.getSelected());
				}

				// Cancellation is checked again after playback has started, so a cancelled task
				// neither sets up the controller nor resets the counters.
				if (isCancelled())
					return;
				// The controller is created and added to the layout once and then reused. Passing
				// 0 to ALIGN_PARENT_TOP clears that rule so ABOVE places it over the volume
				// control in portrait or the playlist control in landscape.
				if (mediaController == null) {
					mediaController = new MediaController(MainActivity.this);

					if (controlLayout != null) {
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.FILL_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
							params.addRule(RelativeLayout.ABOVE, R.id.layout_volume_control);
						} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
							params.addRule(RelativeLayout.ABOVE, R.id.layout_playlist_control);
						}
						controlLayout.addView(mediaController, params);
					}
				}
				mediaController.setTitle(currentVideo.getTitle());
				videoView.setMediaController(mediaController);
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (mediaController != null && landscapeControls != null
							&& controlLayout != null) {
						mediaController.setAnchorView(controlLayout);
					}
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (mediaController != null && bottomPanel != null) {
						mediaController.setAnchorView(bottomPanel);
					}
				}
				mediaController.setOnPlayPauseListener(new MediaController.OnPlayPauseListener() {

					@Override
					public void onPlayPause() {
						if (videoView != null) {
							if (videoView.isPlaying()) {
								videoView.pause();
							} else {
								videoView.start();
							}
						}
					}
				});
				mediaController
						.setOnButtonListener(new MediaController.OnButtonListener() {

							@Override
							public void onButton(int keyCode) {
								if (keyCode == KeyEvent.KEYCODE_BUTTON_X) {
									videoView.start();
								} else if (keyCode == KeyEvent.KEYCODE_BUTTON_Y) {
									videoView.pause();
								}
							}
						});

				// playing tab
				if (viewPager.getCurrentItem() == 4) {
					mediaController.show();
				}

				// The screen stays on during playback and is released when the video completes.
				videoView.setKeepScreenOn(true);
				videoView.requestFocus();
				videoView
						.setOnCompletionListener(new VideoView.OnCompletionListener() {
							@Override
							public void onCompletion() {
								videoView.setKeepScreenOn(false);
							}
						});

				if (isCancelled())
					return;

				// Counters are reset only after a full successful setup.
				bufferCount = 0;
				flagR = false;
				retryCount = 0;
			} catch (Exception e) {
				errorCount = 0;
				Log.e(this.getClass().getSimpleName(),
						"Error playing video!", e);
				if (!suppressErrors) {
					String msg = MainActivity.instance
							.getString(R.string.VideoView_error_text_unknown);
					// Without a network the generic error text is replaced by the network message.
					if (!NetworkUtils.isNetworkAvailable((Context) MainActivity.instance)) {
						msg = MainActivity.instance
								.getString(R.string.error_msg_network);
					}
					bufferingBar.setVisibility(View.GONE);

					statusText.setVisibility(View.VISIBLE);
					statusText.setText(msg);

					if (hasLocalVideo()) {
						// up to 5 retries, then give up on this video
						if (retryCount < 5
								&& playNextOnErrorSetting == 1
								&& NetworkUtils.isNetworkAvailable((Context) MainActivity.instance)) {
							// The play-next prompt and toast appear only while firstLaunch is set.
							if (firstLaunch) {
								promptPlayNext();

								Toast.makeText(MainActivity.this,
										getString(R.string.txt_alert_error_playnext_video),
										Toast.LENGTH_LONG).show();
							}
							retryCount++;
							retryPlayback();
						} else {
							setErrorState(true);
							// Resetting lets the next video start with five fresh retries.
							retryCount = 0;
						}
					} else {
						setErrorState(true);
					}
				}
			}
		}

		@Override
		protected void onProgressUpdate(LabelHolder... values) {
			// Only the first label of each update is shown.
			LabelHolder current = values[0];
			super.onProgressUpdate(values);

			setStatusText(current.text);
		}
	}

	private final class LabelHolder {
		public String text;

		public LabelHolder(String t) {
			text = t;
		}
	}
}
