/*
 * Checked exception that carries a page path along with a message it keeps itself, so getMessage
 * returns that stored text rather than the superclass message.
 */
package com.common.object.exception;

/**
 * 页面异常类
 * 
 * @see 页面层面异常类
 */

public class PageException extends Exception {
	private static final long serialVersionUID = -522046026673311048L;

	/**
	 * 页面路径
	 */
	private String page;
	
	private String message;

	public PageException(String page, String message) {
		super(message);
		this.page = page;
		this.message = message;
	}

	public PageException(String page, Throwable cause) {
		super(cause);
		this.page = page;
		// Copies the cause's own message, which may be null.
		message = cause.getMessage();
	}

	public PageException(String page, String message , Throwable cause) {
		super(cause);
		this.page = page;
		this.message = message;
	}

	/**
	 * Leaves page null.
	 */
	public PageException(Throwable cause) {
		super(cause);
		message = cause.getMessage();
	}

	public String getPage() {
		return page;
	}
	
	@Override
	public String getMessage() {
		return message;
	}

}
