/*
 * Serializable triple of username, password and client id, with Lombok accessors, builder and both
 * constructors.
 */
package com.melvavik.queue.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ActiveMQueueSession implements Serializable {

	private static final long serialVersionUID = 5621351016794904688L;
	private String username;
	private String password;
	private String clientId;
}
