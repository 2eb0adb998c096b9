/*
 * Serializable pair of an integer code and its message, with Lombok accessors and both
 * constructors, wrapped by DocException.
 */
package com.common.object.exception;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 错误码与其讯息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ErrorCode implements Serializable {

	private static final long serialVersionUID = 4385212780310575042L;

	private int code;

	private String message;
}
