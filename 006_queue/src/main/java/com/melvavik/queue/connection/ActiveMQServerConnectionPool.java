/*
 * Holds one pooled JMS connection factory for an ActiveMQ Artemis broker and hands out connections
 * from it. initial builds the pool from an MQueueConfig, createConnection borrows a connection and
 * tags it with a client id, and close clears the pool. The pool sits in a static field, so initial
 * must run before createConnection, getPool or close.
 */
package com.melvavik.queue.connection;

import com.melvavik.queue.config.MQueueConfig;

import jakarta.jms.Connection;
import jakarta.jms.JMSException;

import lombok.extern.slf4j.Slf4j;

import org.apache.activemq.artemis.jms.client.ActiveMQJMSConnectionFactory;
import org.apache.commons.lang3.StringUtils;
import org.messaginghub.pooled.jms.JmsPoolConnectionFactory;

@Slf4j
public class ActiveMQServerConnectionPool {

	private ActiveMQServerConnectionPool() {

	}

	/**
	 * The holder class loads on the first getInstance call, so JVM class initialization creates
	 * the single instance lazily, once, without explicit locking.
	 */
	private static class LazyHolder {
		public static final ActiveMQServerConnectionPool INSTANCE = new ActiveMQServerConnectionPool();
	}

	public static ActiveMQServerConnectionPool getInstance() {
		return LazyHolder.INSTANCE;
	}

	private static JmsPoolConnectionFactory pool;

	/**
	 * Creates a pooled connection with the given credentials and client id.
	 */
	public Connection createConnection(String clientId, String username, String password)
			throws JMSException, Exception {

		Connection con = pool.createConnection(username, password);
		// A null, empty or whitespace client id closes the connection just borrowed before
		// throwing, so the caller never receives it.
		if (StringUtils.isNotBlank(clientId)) {
			con.setClientID(clientId);
		} else {
			con.close();
			throw new Exception("Client Id is empty");
		}

		return con;
	}

	public void initial(final MQueueConfig config) throws Exception {
		log.debug("Starting ActiveMQ Pool:  {} ", config);
		ActiveMQJMSConnectionFactory connectionFactory = new ActiveMQJMSConnectionFactory(config.getBindAddress(),
				config.getUsername(), config.getPassword());
		connectionFactory.setRetryInterval(config.getRetryInterval());

		pool = new JmsPoolConnectionFactory();
		pool.setConnectionFactory(connectionFactory);
		pool.setMaxConnections(config.getMaxConnection());
		pool.setConnectionIdleTimeout(config.getConnectionTimeout());
		pool.setMaxIdleSessionsPerConnection(config.getMaximumActiveSessionPerConnection());
		pool.setConnectionCheckInterval(config.getConnectionCheckInterval());

	}

	public JmsPoolConnectionFactory getPool() {
		return pool;
	}

	public void close() {
		pool.clear();
	}

}
