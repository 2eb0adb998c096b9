/*
 * Serializable settings for a message-queue connection: credentials, bind address, connection and
 * session limits, timeouts, retry and reconnect flags, prefetch size and check interval.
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
public class MQueueConfig implements Serializable {

	private static final long serialVersionUID = -3028578871002614730L;
    /**
     * Fields left unset by the builder or no-arg constructor stay at Java defaults: null, 0 or
     * false.
     */
    private String id;
    private String username;
    private String password;
    private String bindAddress;
    private int maxConnection;
    private int maximumActiveSessionPerConnection;
    private int connectionTimeout;
    private int idleTimeout;
    private int retryInterval;
    private int expiryTimeout;
    private boolean reconnectOnException;
    private boolean createConnectionOnStartup;
    private int prefetchSize;
    private long connectionCheckInterval;

}
