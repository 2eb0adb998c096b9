/*
 * Serializable Lombok value holder pairing a topic with a scribterName; the builder, both
 * constructors, accessors, equals, hashCode and toString are all generated over these two fields.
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
public class PublishScribter implements Serializable{

	private static final long serialVersionUID = 1174293387168932372L;
	private String topic;
	private String scribterName;
}
