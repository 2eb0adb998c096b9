package com.melvavik.queue.worker;

import com.melvavik.queue.config.QueueSession;

import jakarta.jms.JMSException;

public interface ConsumerPool {
    abstract void initial(QueueSession messageSession, int poolsize) throws JMSException, Exception;
    abstract void closeAll();
}
