/*
 * Process-wide number of the current account task, restored by SessionState from saved state.
 */
package com.lib.account;

/**
 * The account task in progress (0: none).
 */
public final class TaskState {

	public static int currentTask = 0;

	private TaskState() {
	}
}
