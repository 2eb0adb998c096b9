/*
 * Sends persistent text messages to one queue through a session and producer that initial creates,
 * so initial must run before send or close. A synchronized busy flag (isTransacted) lets a pooling
 * caller claim the producer for one send at a time. That matters because send changes the
 * producer's priority before each message.
 */
package com.melvavik.queue.connection;

import com.melvavik.queue.config.MessageSneder;
import com.melvavik.queue.config.QueueSession;
import com.common.object.util.TimeUtils;

import jakarta.jms.DeliveryMode;
import jakarta.jms.JMSException;
import jakarta.jms.Message;
import jakarta.jms.MessageProducer;
import jakarta.jms.Queue;
import jakarta.jms.Session;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;

@Slf4j
public class MQProducer {
	private MQSession mqSession;
	private MessageProducer producer;
	private Queue destination;
	private Session session;
	private boolean isTransacted;

	public void initial(QueueSession messageSession) throws Exception {
		log.debug("MQProducer Initial : {}", messageSession);
		
		mqSession = new MQSession();
		 session = mqSession.create(messageSession.getSession());

		 destination = session.createQueue(messageSession.getQueueInfo().getQueueName());
		producer = session.createProducer(destination);

	}

	public void send(MessageSneder messageSneder) throws JMSException, Exception {
		long startTime = TimeUtils.getInstance().localMillion();
		// A zero or negative priority falls back to Message.DEFAULT_PRIORITY (4), so priority 0 is
		// sent as 4 while 7 stays 7.
		int priority = messageSneder.getPriority() <=0 ?Message.DEFAULT_PRIORITY: messageSneder.getPriority();
		producer.setPriority(priority);
		Message message = session.createTextMessage(messageSneder.getMessage());
		message.setJMSDeliveryMode(DeliveryMode.PERSISTENT); 
		
		// The group property is set only when both values are non-blank: the key becomes the
		// property name and the group name becomes its value.
		if(StringUtils.isNotBlank( messageSneder.getGroupKey()) && StringUtils.isNotBlank( messageSneder.getGroupName())) {
			log.debug("messageSneder: {}", messageSneder);
			message.setStringProperty(messageSneder.getGroupKey(), messageSneder.getGroupName());
			
		}

		try {

			log.info("Send to destination {}  Queue: {}",destination,  message);
			producer.send(message);

		} finally {
			log.debug("Queue sender Expense : " + (TimeUtils.getInstance().localMillion() - startTime));
		}

	}

	public void close() {

		// The session wrapper is closed before the producer, and a failure while closing the
		// producer is not rethrown.
		mqSession.close();

		try {
			producer.close();
		} catch (Exception e) {
			// ignore
		}

	}

	public synchronized boolean isTransacted() {
		return isTransacted;
	}

	public synchronized void setTransacted(boolean isTransacted) {
		this.isTransacted = isTransacted;
	}

	// marks the producer busy, unless another thread already uses it
	public synchronized boolean tryTransacted() {
		// This runs under the instance lock, so when two threads call it at once only one gets
		// true. That caller must later call setTransacted(false) to free the producer.
		if (isTransacted) {
			return false;
		}
		isTransacted = true;
		return true;
	}

	public Session getSession() {
		return session;
	}

}
