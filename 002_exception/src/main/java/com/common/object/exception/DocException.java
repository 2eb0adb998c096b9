/*
 * Checked exception that carries an ErrorCode; the one-argument constructor uses the code's own
 * message, and the two-argument form lets the caller supply a different one.
 */
package com.common.object.exception;

/**
 * 带有错误码的业务异常
 */
public class DocException extends Exception {

	private static final long serialVersionUID = -3296474120924466187L;

	private final ErrorCode errorCode;

	public DocException(ErrorCode errorCode) {
		this(errorCode, errorCode.getMessage());
	}

	public DocException(ErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
