// Stand-in for Facebook SDK 3.x SessionState.
package com.facebook;

public enum SessionState {
	/**
	 * The SDK enum also has token-loaded, token-updated and login-failed states.
	 */
	CREATED, OPENING, OPENED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}
}
