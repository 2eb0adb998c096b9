/*
 * Keeps one process-wide TopicProducer in a singleton that the holder class creates lazily on
 * first getInstance. initial builds the producer only while none exists, and send needs initial to
 * have run first.
 */
package com.melvavik.queue.connection;

import com.melvavik.queue.config.QueueSession;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class TopicSingleProduer {

	private TopicProducer producer;

	private TopicSingleProduer() {
	}

	private static class LazyHolder {
		public static final TopicSingleProduer INSTANCE = new TopicSingleProduer();
	}

	public static TopicSingleProduer getInstance() {
		return LazyHolder.INSTANCE;
	}


	


	public void initial(QueueSession messageSession) throws Exception {

		// A second call keeps the existing producer and ignores the new session until close clears
		// it.
		if(null == producer) {
			producer = new TopicProducer(messageSession);
		}
	}

	
	/**
	 * Send another message to the topic
	 * @param message
	 * @throws Exception
	 */
	public void send(final String message) throws Exception {

		producer.send(message);

		

	}

	

	public void close() {

		if(producer != null) {
			producer.close();
			producer = null;
		}
	}


}
