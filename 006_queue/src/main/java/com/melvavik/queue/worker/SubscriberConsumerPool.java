/*
 * Builds a pool of durable topic subscribers for one queue session and shuts them down together.
 * initial opens poolsize subscribers, each on its own MQSession recorded in mqSessions. It
 * attaches an MQueueListener to each subscriber and submits each to the executor wrapped in an
 * MQConsumer. closeAll closes the consumers tracked in map, then every session, then stops the
 * executor. It needs initial to have run first, because executor and mqSessions stay null until
 * then.
 */
package com.melvavik.queue.worker;

import com.melvavik.queue.bean.ConsumerSerialKeyInfo;
import com.melvavik.queue.config.QueueSession;
import com.melvavik.queue.connection.MQConsumer;
import com.melvavik.queue.connection.MQSession;
import com.melvavik.queue.connection.MQueueListener;

import jakarta.jms.MessageConsumer;
import jakarta.jms.Session;
import jakarta.jms.Topic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscriberConsumerPool implements ConsumerPool {
	private static final Logger log = LoggerFactory
			.getLogger(MQConsumer.class);
	private ThreadPoolExecutor executor;
	/**
	 * Holds every session opened by create, so closeAll can close each one.
	 */
	private List<MQSession> mqSessions;

	private Map<ConsumerSerialKeyInfo, MQConsumer> map = new HashMap<ConsumerSerialKeyInfo, MQConsumer>();

	@Override
	public void initial(QueueSession messageSession,int poolsize) throws Exception {
		
		mqSessions = new ArrayList<MQSession>();
		
		executor = new ThreadPoolExecutor(1, poolsize, 30000L,
				TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		// Makes one subscriber per pool slot; for example, poolsize 3 opens three sessions and
		// submits three tasks.
		for (int i = 0; i < poolsize; ++i) {
			MessageConsumer consumer = create(messageSession);
			executor.execute(new MQConsumer(messageSession.getQueueInfo(),
					consumer));
		}
	}

	private MessageConsumer create(QueueSession messageSession)
			throws Exception {
		MQSession mqSession = new MQSession();
		mqSessions.add(mqSession);
		// Each subscriber gets its own JMS session, derived from the shared session in
		// messageSession.
		Session session = mqSession.create(messageSession.getSession());
		Topic topic = session.createTopic(messageSession.getPublishScribter().getTopic());
		MessageConsumer consumer = session.createDurableSubscriber(topic, messageSession.getPublishScribter().getScribterName());
		
		// Sets the listener before returning, so incoming messages go to the configured handler
		// with its own handler pool size.
		consumer.setMessageListener(new MQueueListener(messageSession
				.getQueueInfo(), messageSession.getHandlerPoolSize(), messageSession.getHandler()));
		return consumer;
	}

	@Override
	public void closeAll() {

		synchronized (map) {
			Iterator<ConsumerSerialKeyInfo> it = map.keySet().iterator();
			while (it.hasNext()) {
				if (it.hasNext()) {
					ConsumerSerialKeyInfo key = it.next();
					MQConsumer mqConsumer = map.get(key);
					mqConsumer.close();
					map.remove(key);
				}
			}
		}
		// Closes the sessions only after the tracked consumers have been closed.
		for (MQSession mqSession : mqSessions) {
			mqSession.close();
		}
		// Interrupts the running MQConsumer tasks and drops any queued ones.
		executor.shutdownNow();
		mqSessions.clear();
		log.info("Finished all threads");
	}

}
