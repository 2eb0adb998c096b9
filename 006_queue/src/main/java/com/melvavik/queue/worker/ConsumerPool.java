/*
 * Contract for a consumer pool: start a given number of consumers, then close all.
 */
package com.melvavik.queue.worker;

import com.melvavik.queue.config.QueueSession;

import jakarta.jms.JMSException;

public interface ConsumerPool {
    void initial(QueueSession messageSession, int poolsize) throws JMSException, Exception;
    void closeAll();
}
