/*
 * Three email-send failure kinds, each holding a fixed English message string that getMessage
 * returns as stored.
 */
package com.melvavik.queue.config;

public enum EmailSendErrorEnum {
	SMTP_HOST("Can't send command to SMTP host"),
	OVER_EMAIL_LIMIT("You have reached a limit for sending email."),
	OVER_GMAIL_SENDING_LIMIT("You reached a Gmail sending limit.");

	private String message;
	
	private EmailSendErrorEnum(String message) {
		this.message = message;
	}
	
	public String getMessage() {
		return message;
	}
	
}
