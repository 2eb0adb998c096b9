/*
 * Pairs a JMS MessageConsumer with its QueueInfo so close can shut the consumer and log which
 * queue it served.
 */
package com.melvavik.queue.connection;

import com.melvavik.queue.config.QueueInfo;

import jakarta.jms.JMSException;
import jakarta.jms.MessageConsumer;

import lombok.extern.slf4j.Slf4j;

@Slf4j

public class MQConsumer implements Runnable {

	private QueueInfo name;

	private MessageConsumer consumer;

	public MQConsumer(QueueInfo name, MessageConsumer consumer) throws JMSException {

		this.name = name;
		this.consumer = consumer;
	}

	@Override
	public void run() {

	}

	public void close() {
		// A JMSException from closing is dropped, so the log line below still runs.
		try {
			consumer.close();
		} catch (JMSException e) {

		}
		log.info("{} closed...", name);

	}

}
