// Stand-in for Google Play services PlusClient (old API): Play services are not available, so it never connects.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;

public class PlusClient implements GooglePlayServicesClient {
	public interface OnAccessRevokedListener {
		void onAccessRevoked(ConnectionResult status);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final OnConnectionFailedListener failedListener;
	private final Runnable reportFailure = new Runnable() {
		@Override
		public void run() {
			failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
		}
	};

	PlusClient(OnConnectionFailedListener failedListener) {
		this.failedListener = failedListener;
	}

	/** Reports on the main thread that Play services are missing. */
	@Override
	public void connect() {
		handler.removeCallbacks(reportFailure);
		if (failedListener != null) {
			handler.post(reportFailure);
		}
	}

	@Override
	public void disconnect() {
		handler.removeCallbacks(reportFailure);
	}

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public boolean isConnecting() {
		return false;
	}

	public void clearDefaultAccount() {
	}

	/**
	 * Gives the listener SERVICE_MISSING after disconnecting; Play services revokes the app's
	 * access first and reports that status.
	 */
	public void revokeAccessAndDisconnect(final OnAccessRevokedListener listener) {
		disconnect();
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onAccessRevoked(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
			}
		});
	}

	/** Null while not connected, which is always. */
	public Person getCurrentPerson() {
		return null;
	}

	public static class Builder {
		private final OnConnectionFailedListener failedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.failedListener = failedListener;
		}

		/**
		 * Actions are ignored; the library passes them on as the app activity types the client may
		 * write.
		 */
		public Builder setActions(String... actions) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(failedListener);
		}
	}
}
