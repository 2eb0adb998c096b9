/*
 * Publishes text messages to the topic named in the QueueSession. The constructor creates the
 * session, topic and producer, so an instance can send as soon as it exists.
 */
package com.melvavik.queue.connection;

import com.melvavik.queue.config.QueueSession;
import com.common.object.util.TimeUtils;

import jakarta.jms.JMSException;
import jakarta.jms.Message;
import jakarta.jms.MessageProducer;
import jakarta.jms.Session;
import jakarta.jms.Topic;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class TopicProducer {
	private MQSession mqSession;
	private MessageProducer producer;
	private Session session;


	

	public TopicProducer(QueueSession messageSession) throws JMSException, Exception {

		log.debug("----PublishProducer : {}", messageSession);
		
		mqSession = new MQSession();
		 session = mqSession.create(messageSession.getSession());
		Topic topic = session.createTopic(messageSession.getPublishScribter().getTopic());
		producer = session.createProducer(topic);


	}

	public void send(String text) throws JMSException, Exception {
		long startTime = TimeUtils.getInstance().localMillion();
		
		try {
			Message message = session.createTextMessage(text);

				log.info(" Send to Queue: " + message);
				producer.send(message);
      
			
			
		} catch (Exception ex) {
			// Any failure is logged and then rethrown wrapped in a plain Exception, with the
			// original exception as its cause.
			log.error(ex.getMessage(), ex);
			throw new Exception(ex);
		} finally {
			
			log.debug("Queue sender Expense : " + (TimeUtils.getInstance().localMillion() - startTime));
	
		}

	}

	public void close() {

		// The session wrapper is closed first and the producer second, and a failure while closing
		// the producer is not rethrown.
		mqSession.close();

		try {
			producer.close();
		} catch (Exception e) {
			// ignore
		}

	}

	

}
