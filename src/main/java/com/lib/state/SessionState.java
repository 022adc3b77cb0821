/*
 * Holds account, search and drawer state for MainActivity, and restores the account name, drawer
 * state and current account task from the saved bundle when the activity is recreated.
 */
package com.lib.state;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.plus.PlusClient;
import com.lib.account.TaskState;

/**
 * Account and playlist-drawer state of MainActivity. It reads back what
 * MainActivity.onSaveInstanceState wrote. No account is ever signed in here.
 */
public class SessionState {

	/** The Google+ sign-in in use, if any. */
	public static class PlusLogin {
		public PlusClient client;
	}

	/**
	 * The activity given at construction; CacheTask uses it as context and skips its work when it
	 * is null.
	 */
	public final Activity activity;
	/** Query of the YouTube playlist search; null while there is none. */
	public String query;
	/** 1 when the YouTube playlist drawer is to be open. */
	public int slidingState = 0;
	public String accountName;
	public PlusLogin plusLogin;

	public SessionState(Activity activity, Bundle savedInstanceState) {
		this.activity = activity;
		if (savedInstanceState != null) {
			accountName = savedInstanceState.getString("accountName");
			// Keys must stay equal to the ones MainActivity.onSaveInstanceState writes; a missing
			// key leaves the drawer closed (0) and the current task unchanged.
			slidingState = savedInstanceState.getInt("com.adtube.tube.statesliding", 0);
			TaskState.currentTask = savedInstanceState.getInt("currentask", TaskState.currentTask);
		}
	}

	/** No activity is started for a result from here, so no result is handled. */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
