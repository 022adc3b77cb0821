package com.galmenix.tube;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.lib.task.LoaderTask;
import com.makeramen.segmented.SegmentedRadioGroup;
import com.galmenix.adapter.SuggestionAdapter;
import com.galmenix.adapter.VideoListAdapter;
import com.galmenix.api.PageTokenHolder;
import com.galmenix.config.AppState;
import com.galmenix.data.VideoRepository;
import com.galmenix.storage.CacheStore;
import com.galmenix.util.AppInitializer;
import com.galmenix.util.AppUtils;
import com.galmenix.util.SortLabels;
import com.galmenix.video.R;
import com.galmenix.widget.QuickActionMenu;
import com.sweettube.data.FavoriteListSerializable;
import com.sweettube.data.HistoryListSerializable;
import com.sweettube.data.VideoData;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
		PlusClient.OnAccessRevokedListener {

	private final class LabelHolder {
		public String text;

		public LabelHolder(String title) {
			this.text = title;
		}
	}

	/**
	 * Indexed by the filter spinner position, so this order must match the labels added in
	 * initControlTabSearch: DATE, RATING, RELEVANCE, TITLE, VIDEO_COUNT, VIEW_COUNT.
	 */
	private static final String[] searchOrders = { "date", "rating", "relevance", "title", "videoCount", "viewCount" };

	/**
	 * Indexed by searchTypeIndex: 0 video, 1 playlist, 2 channel, matching the segmented buttons.
	 */
	private static final String[] searchTypes = { "video", "playlist", "channel" };

	public int mode = 0;
	public int playNextOnErrorSetting = 1;
	public boolean autoPlay = true;
	public boolean isPlaying = false;
	public ViewPager viewPager;

	View favoriteTabLayout;
	ImageButton deleteFavoriteButton;
	ImageButton editFavoriteButton;
	CheckBox selectAllFavoriteCheckBox;
	ListView favoriteList;
	VideoListAdapter favoriteAdapter;

	View historyPanel;
	ImageButton deleteHistoryButton;
	ImageButton editHistoryButton;
	CheckBox selectAllHistoryCheckBox;
	ListView historyListView;
	VideoListAdapter historyAdapter;

	EditText searchInput;
	ImageButton closeSearchButton;
	Spinner filterSpinner;
	ProgressBar loadingBar;
	ProgressBar bufferBar;
	Button actionButton;
	SegmentedRadioGroup modeGroup;
	ListView defaultList;
	ListView suggestionList;

	SearchTask searchTask;
	LoaderTask detectTask;
	SuggestionTask suggestionTask;

	VideoRepository videoRepository;
	QuickActionMenu searchItemActions;
	QuickActionMenu favoriteItemActions;
	QuickActionMenu historyItemActions;
	FavoriteListSerializable favoriteData;
	HistoryListSerializable historyData;

	/**
	 * -1 means there is no pending spinner selection; applyPendingResults applies any other value
	 * once and then resets it.
	 */
	int currentFilter = -1;

	/**
	 * Pending results that applyPendingResults moves into a new adapter and then sets back to
	 * null.
	 */
	ArrayList<VideoData> videoList = null;
	boolean autoStart = true;

	VideoListAdapter searchAdapter;

	public int searchTypeIndex = 0;
	String searchKeyword = "";
	boolean hasMoreResults = false;

	SuggestionAdapter suggestionAdapter = null;

	/**
	 * Each selected position stays -1 until a row in its list is tapped.
	 */
	int searchSelectedPosition = -1;
	int favoriteSelectedPosition = -1;
	int historySelectedPosition = -1;

	public void initControlFavoriteTab(View view) {

		favoriteTabLayout = view.findViewById(R.id.layout_topbutton_favorite_tab);
		deleteFavoriteButton = (ImageButton) view.findViewById(R.id.button_delete_favorite);
		selectAllFavoriteCheckBox = (CheckBox) view.findViewById(R.id.checkBox_select_all_favorite);
		editFavoriteButton = (ImageButton) view.findViewById(R.id.button_edit_favorite);
		favoriteList = (ListView) view.findViewById(R.id.listView_favorite);

		// The list is loaded off the UI thread, and the adapter is attached through runOnUiThread
		// because views may only be touched from the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Wait until the repository is free
				while (VideoRepository.isBusy) {
					AppInitializer.pause();
				}
				VideoRepository.isBusy = false;

				final ArrayList<VideoData> list = getVideoList();

				favoriteAdapter = new VideoListAdapter(MainActivity.this, list, false);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						favoriteList.setAdapter(favoriteAdapter);
					}
				});
			}
		}).start();

		// This may be set before the adapter is attached, but a click needs a row, so it can only
		// come after the adapter is in place.
		favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				favoriteSelectedPosition = position;
				favoriteItemActions.setAnchor(view);
				favoriteItemActions.show();
			}
		});

		if (deleteFavoriteButton != null) {
			deleteFavoriteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteAllFavorites(MainActivity.this);
				}
			});
		}

		selectAllFavoriteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkAllFavorites(MainActivity.this, isChecked);
			}
		});

		editFavoriteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleFavoriteEditMode(false);
			}
		});

	}

	// Marks every favorite as checked or unchecked
	static void checkAllFavorites(MainActivity activity, boolean isChecked) {
		// Does nothing until the background load has built the adapter; 1 marks an item checked
		// and 0 unchecked.
		if (activity.favoriteAdapter != null) {

			if (activity.favoriteAdapter.items != null) {
				for (int position = 0; position < activity.favoriteAdapter.items.size(); position++) {
					activity.favoriteAdapter.items.get(position).mStateCheck = (isChecked ? 1 : 0);
				}
			}

			activity.favoriteAdapter.notifyDataSetChanged();
		}
	}

	// History Tab
	final ArrayList<VideoData> getHistoryVideos() {

		ArrayList<VideoData> apiList = new ArrayList<VideoData>();

		if (AppState.useDatabase) {
			apiList = videoRepository.loadHistory();
		} else {
			// historyData is assigned only here, and addToHistory relies on it in cache mode, so
			// the history tab must load before anything is added to history.
			historyData = CacheStore.loadHistory();
			apiList = historyData.list_videos;
		}

		System.gc();
		return apiList;
	}

	public void initControlHistoryTab(View view) {

		historyPanel = view.findViewById(R.id.layout_topbutton_history_tab);
		deleteHistoryButton = (ImageButton) view.findViewById(R.id.button_delete_history);
		selectAllHistoryCheckBox = (CheckBox) view.findViewById(R.id.checkBox_select_all_history);
		editHistoryButton = (ImageButton) view.findViewById(R.id.button_edit_history);
		historyListView = (ListView) view.findViewById(R.id.listView_history_viewed);

		new Thread(new Runnable() {

			@Override
			public void run() {

				// Wait until the repository is free
				while (VideoRepository.isBusy) {
					AppInitializer.pause();
				}
				VideoRepository.isBusy = false;

				final ArrayList<VideoData> apiList = getHistoryVideos();

				historyAdapter = new VideoListAdapter(MainActivity.this, apiList, false);

				// Set history list to UI Widget

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						historyListView.setAdapter(historyAdapter);
					}
				});
			}
		}).start();

		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				historySelectedPosition = position;
				historyItemActions.setAnchor(view);
				historyItemActions.show();
			}
		});

		if (deleteHistoryButton != null) {
			deleteHistoryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteAllHistory(MainActivity.this);
				}
			});
		}

		selectAllHistoryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkAllHistory(MainActivity.this, isChecked);
			}
		});

		editHistoryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleHistoryEditMode(false);
			}
		});

	}

	// Insert Video to history list
	public final void addToHistory(VideoData currentVideo) {

		// A null video is ignored.
		if (currentVideo != null) {

			if (AppState.useDatabase) {

				// The row is added to the adapter only when the repository reports an insert; on
				// false the list is left as it is.
				boolean isAdded = videoRepository.addHistory(currentVideo);

				if (isAdded) {
					// Needs historyAdapter, which exists only after the history tab's background
					// load has finished.
					historyAdapter.add(currentVideo);
					historyAdapter.notifyDataSetChanged();
				}
			} else {

				// Unlike the database branch, this path does not call adapter.add. The adapter was
				// built from historyData.list_videos, so the new row shows only if that list is
				// the one insertToHistory changes.
				boolean isInserted = historyData.insertToHistory(currentVideo);

				if (isInserted) {
					historyAdapter.notifyDataSetChanged();
					// The history is written only after a successful insert.
					saveHistory();
				}
			}
		}
		System.gc();
	}

	public final void addToFavorites(VideoData currentVideo) {

		if (currentVideo != null) {

			if (AppState.useDatabase) {

				// Same pattern as addToHistory: the adapter changes only when the repository
				// reports an insert, and favoriteAdapter must already exist.
				boolean isAdded = videoRepository.addFavorite(currentVideo);

				if (isAdded) {
					favoriteAdapter.add(currentVideo);
					favoriteAdapter.notifyDataSetChanged();
				}
			} else {

				boolean isInserted = favoriteData.insertToFavoriteList(currentVideo);

				if (isInserted) {
					favoriteAdapter.notifyDataSetChanged();
					saveFavorites();
				}
			}
		}
		System.gc();
	}

	// SEARCH TAB
	public final void loadMoreResults() {
		// Load more videos to the search result list
		AppInitializer.pause();
		// The button is hidden while a page loads, so the same page cannot be asked for twice, and
		// the progress bar takes its place.
		actionButton.setEnabled(false);
		actionButton.setVisibility(View.GONE);
		bufferBar.setVisibility(View.VISIBLE);
		bufferBar.bringToFront();
		SearchTask task = new SearchTask();
		// PageTokenHolder.pageToken holds the next page. runSearch and searchWithOrder reset it to
		// "" so that a new query starts from the first page.
		task.execute(searchKeyword, "", PageTokenHolder.pageToken, searchOrders[filterSpinner.getSelectedItemPosition()], searchTypes[searchTypeIndex]);
	}

	/**
	 * Runs only when results are pending. It builds a fresh adapter, fills it, restores the
	 * spinner and clears the pending state, so each batch is applied only once.
	 */
	private void applyPendingResults() {
		// Update filter spinner and set video list to searchAdapter
		if ((videoList != null) && (videoList.size() > 0)) {
			final ArrayList<VideoData> emptyList = new ArrayList<VideoData>();
			searchAdapter = new VideoListAdapter(this, emptyList, false);
			defaultList.setAdapter(searchAdapter);
			defaultList.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// True once the last row is visible, e.g. first 10 plus 5 visible equals 15
					// total.
					boolean isLoading = ((firstVisibleItem + visibleItemCount) == totalItemCount);
					// onScroll fires many times, so more results load only while hasMoreResults is
					// true.
					if (hasMoreResults && isLoading) {
						loadMoreResults();
					}
				}

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
			});
			defaultList.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					AppUtils.hideKeyboard(MainActivity.this);
					// Returning false lets the list still scroll and handle the touch.
					return false;
				}
			});
			hasMoreResults = false;
			if ((videoList != null) && (videoList.size() > 0)) {
				int msize = videoList.size();
				for (int i = 0; i < msize; i++) {
					searchAdapter.add(videoList.get(i));
				}
				searchAdapter.notifyDataSetChanged();
				defaultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						searchSelectedPosition = position;
						searchItemActions.setAnchor(view);
						searchItemActions.show();
					}
				});
			}
			// Restoring the selection can fire onItemSelected, which reruns the search when a
			// keyword is set.
			if (currentFilter >= 0) {
				filterSpinner.setSelection(currentFilter);
			}
			currentFilter = -1;
			videoList = null;
		}

	}

	public void initControlTabSearch(View view) {
		defaultList = (ListView) view.findViewById(R.id.listView_search_result);
		actionButton = (Button) view.findViewById(R.id.button_load_morevideo_in_search_tab);
		bufferBar = (ProgressBar) view.findViewById(R.id.progressBar_loading_searching);
		filterSpinner = (Spinner) view.findViewById(R.id.spinner_search_filter);
		modeGroup = (SegmentedRadioGroup) view.findViewById(R.id.segment_text_type_search);

		// If no known button is checked, searchTypeIndex keeps its previous value.
		int id = modeGroup.getCheckedRadioButtonId();
		if (id == R.id.button_video) {
			searchTypeIndex = 0;
		} else if (id == R.id.button_playlist) {
			searchTypeIndex = 1;
		} else if (id == R.id.button_channel) {
			searchTypeIndex = 2;
		}

		// Every change of type reruns the search; repeatSearch does nothing while the keyword is
		// empty.
		modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.button_video) {
					searchTypeIndex = 0;
					repeatSearch();
				} else if (checkedId == R.id.button_playlist) {
					searchTypeIndex = 1;
					repeatSearch();
				} else if (checkedId == R.id.button_channel) {
					searchTypeIndex = 2;
					repeatSearch();
				}
			}
		});

		List<String> list = new ArrayList<String>();

		list.add(SortLabels.DATE);
		list.add(SortLabels.RATING);
		list.add(SortLabels.RELEVANCE);
		list.add(SortLabels.TITLE);
		list.add(SortLabels.VIDEO_COUNT);
		list.add(SortLabels.VIEW_COUNT);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		filterSpinner.setAdapter(dataAdapter);
		// 2 selects "relevance" in searchOrders. searchKeyword starts empty, so the first
		// onItemSelected callback starts no search.
		filterSpinner.setSelection(2);

		filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (searchKeyword != null && !searchKeyword.equalsIgnoreCase("")) {
					searchWithOrder(MainActivity.this, searchOrders[position]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Uses only defaultList and filterSpinner, which are assigned above.
		applyPendingResults();

		loadingBar = (ProgressBar) view.findViewById(R.id.progress_layout_searchtextbox);
		loadingBar.setVisibility(View.GONE);
		searchInput = (EditText) view.findViewById(R.id.editText_searchyoutube);

		// set a hint text
		String hint = getString(R.string.hint_text_search);
		SpannableString sp = new SpannableString(hint);
		// The hint is drawn at 72% of the normal text size over its whole length.
		sp.setSpan(new RelativeSizeSpan(0.72f), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		searchInput.setHint(sp);

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// suggestionList and closeSearchButton are assigned further down in this
					// method. These callbacks only run after the method returns, so they are set
					// by then.
					suggestionList.setVisibility(View.GONE);
					closeSearchButton.setVisibility(View.GONE);
					String v1 = v.getText().toString();
					runSearch(v1);
					handled = true;
				}
				return handled;
			}
		});

		searchInput.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (searchInput.getText().toString().equalsIgnoreCase(""))
					closeSearchButton.setVisibility(View.GONE);
				else
					closeSearchButton.setVisibility(View.VISIBLE);
				// Returning false lets the EditText still take focus and place the cursor.
				return false;
			}
		});

		closeSearchButton = (ImageButton) view.findViewById(R.id.image_btn_close_searchbox);
		closeSearchButton.setVisibility(View.GONE);
		closeSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchInput.setText("");
				suggestionList.setVisibility(View.GONE);
				closeSearchButton.setVisibility(View.GONE);
				loadingBar.setVisibility(View.GONE);
			}
		});

		suggestionList = (ListView) view.findViewById(R.id.listView_search_suggestion_spell);
		suggestionList.setVisibility(View.GONE);

		suggestionList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppUtils.hideKeyboard(MainActivity.this);
				return false;
			}
		});

		suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppUtils.hideKeyboard(MainActivity.this);
				suggestionList.setVisibility(View.GONE);
				closeSearchButton.setVisibility(View.GONE);
				String keyword = suggestionAdapter.getSuggestion(position);
				runSearch(keyword);
			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The close button is hidden only when the text is empty and no suggestions are
				// showing.
				if (s.toString().equalsIgnoreCase("") && !suggestionList.isShown())
					closeSearchButton.setVisibility(View.GONE);
				else {
					closeSearchButton.setVisibility(View.VISIBLE);
					suggestionList.bringToFront();
				}
				// Suggestions are fetched from two characters on, e.g. "ab" but not "a". A running
				// lookup is cancelled first so that older results do not overwrite newer ones.
				if (s.length() > 1) {
					if (suggestionTask != null && suggestionTask.getStatus() == AsyncTask.Status.RUNNING) {
						suggestionTask.cancel(true);
					}
					loadingBar.setVisibility(View.VISIBLE);
					suggestionTask = new SuggestionTask();
					suggestionTask.execute(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		actionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(android.view.View v) {
				loadMoreResults();
			}
		});

	}

	/**
	 * Starts a new query: it resets the page token to the first page, cancels running searches and
	 * empties the current results before starting a new SearchTask.
	 */
	private void runSearch(String v1) {
		autoStart = true;
		showMainList();
		AppUtils.hideKeyboard(this);
		PageTokenHolder.pageToken = "";
		actionButton.setVisibility(View.GONE);
		actionButton.setEnabled(false);
		searchKeyword = v1;

		if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
			searchTask.cancel(true);
		}
		if (detectTask != null && detectTask.getStatus() == AsyncTask.Status.RUNNING) {
			detectTask.cancel(true);
		}
		if (searchAdapter != null) {
			searchAdapter.items.clear();
		}
		searchTask = new SearchTask();
		searchTask.execute(v1, "", PageTokenHolder.pageToken, searchOrders[filterSpinner.getSelectedItemPosition()], searchTypes[searchTypeIndex]);
	}

	// Restarts the current search with the given sort order
	static void searchWithOrder(MainActivity activity, String order) {
		activity.autoStart = true;
		activity.actionButton.setVisibility(View.GONE);
		activity.actionButton.setEnabled(false);
		AppUtils.hideKeyboard(activity);
		activity.showMainList();
		PageTokenHolder.pageToken = "";
		if (activity.searchTask != null && activity.searchTask.getStatus() == AsyncTask.Status.RUNNING) {
			activity.searchTask.cancel(true);
		}
		if (activity.detectTask != null && activity.detectTask.getStatus() == AsyncTask.Status.RUNNING) {
			activity.detectTask.cancel(true);
		}
		if (activity.searchAdapter != null) {
			activity.searchAdapter.items.clear();
		}
		activity.searchTask = activity.new SearchTask();
		activity.searchTask.execute(activity.searchKeyword, "", PageTokenHolder.pageToken, order, searchTypes[activity.searchTypeIndex]);
	}

	public final void repeatSearch() {
		// A null or empty keyword is a no-op.
		if (searchKeyword == null || searchKeyword.equalsIgnoreCase("")) {
			return;
		}
		runSearch(searchKeyword);
	}

}
