/*
 * Serializable type with no fields; Lombok @Data adds equals, hashCode and toString.
 */
package com.melvavik.amandago.line.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class LineMessage implements Serializable {

	private static final long serialVersionUID = 140456569443471129L;
}
