/*
 * Serializable Lombok value holder for a grouped message; the generated equals, hashCode and
 * toString cover all four instance fields.
 */
package com.melvavik.queue.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class MessageSneder implements Serializable {

	private static final long serialVersionUID = 2950687621540284447L;
	private String groupKey;
	private String groupName;
	private String message;
	/**
	 * Primitive int, so a builder call that never sets priority yields 0, not null.
	 */
	private int priority;
	
}
