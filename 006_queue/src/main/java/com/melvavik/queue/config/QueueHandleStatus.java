/*
 * Outcome codes for queue handling, each pairing a numeric status with a message: SUCCESS is 0 and
 * GENERAL is 999.
 */
package com.melvavik.queue.config;

public enum QueueHandleStatus {
	SUCCESS(0, "Success"),
	GENERAL(999, "General error");

	private int status;
	private String message;

	private QueueHandleStatus(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
