/*
 * Opens a JMS connection for the session's client id and credentials through the pooled connection
 * singleton, starts it, and keeps it with a non-transacted auto-acknowledge session in this
 * instance's fields. create must run before closeSession or closeConnection, which use the fields
 * without null checks, while close allows either to be unset.
 */
package com.melvavik.queue.connection;

import com.melvavik.queue.config.ActiveMQueueSession;

import jakarta.jms.Connection;
import jakarta.jms.JMSException;
import jakarta.jms.Session;

import lombok.extern.slf4j.Slf4j;

/**
 *
 * create new Session from connection
 */
@Slf4j
public class MQSession {


	private Connection connection;
	private Session session;

	public MQSession() {

	}

	public Session create(final ActiveMQueueSession queueSession) throws JMSException, Exception {
		log.debug("===== create Session: {} =======", queueSession.getClientId());
			connection =  ActiveMQServerConnectionPool.getInstance().createConnection(queueSession.getClientId()
					,queueSession.getUsername(),queueSession.getPassword());
			// Starting the connection is needed before consumers on this session receive messages.
			connection.start();
			session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

		return session;
	}

	public void closeConnection() {
		try {
			connection.close();

		} catch (JMSException e) {

		}
	}

	public void closeSession() {
		try {
			session.close();
		} catch (JMSException e) {
		}
	}

	/**
	 * Closes the session before its connection, swallowing failures so the connection close is
	 * still attempted.
	 */
	public void close() {
		try {
			if (session != null)
				session.close();
		} catch (JMSException e) {
		}

		try {
			if (connection != null)
				connection.close();

		} catch (JMSException e) {

		}
	}

}
