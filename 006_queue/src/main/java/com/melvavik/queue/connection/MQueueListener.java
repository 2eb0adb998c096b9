/*
 * Receives each message delivered to a consumer, logs it and passes it to the handler along with
 * the queue info given at construction. Any exception from handling is logged and not rethrown, so
 * it never escapes back to the JMS provider.
 */
package com.melvavik.queue.connection;

import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.handler.MessageHandler;

import jakarta.jms.JMSException;
import jakarta.jms.Message;
import jakarta.jms.MessageListener;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class MQueueListener implements MessageListener {

	private QueueInfo consumerName;
	private MessageHandler messageHandler ;

	public MQueueListener(QueueInfo name,int poolsize,MessageHandler handler) {

		consumerName = name;
		// init messageHandler
		messageHandler = handler;
		
	}

	
	@Override
	public void onMessage(final Message message) {
		log.info(message.toString());
		try {
			
			// process message
			messageHandler.handle(consumerName,message);
			

		} catch (JMSException e) {
			log.error(e.getMessage(), e);

		} catch (Exception e) {
			log.error(e.getMessage(), e);

		}

	}

}
