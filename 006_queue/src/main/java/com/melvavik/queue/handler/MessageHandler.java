/*
 * Contract for code that processes one message received from a queue.
 */
package com.melvavik.queue.handler;

import com.melvavik.queue.config.QueueInfo;

import jakarta.jms.Message;

public interface MessageHandler {

	void handle(QueueInfo queueInfo, Message message) throws Exception;
}
