/*
 * Runs JMS consumers for one queue, each on its own session and submitted as a task to a shared
 * thread pool. Each consumer is stored under a generated key in two maps, one to its consumer
 * wrapper and one to its session. The session is also kept in a list that closeAll closes. initial
 * must run first, since it creates the executor and session list that create and resize use.
 */
package com.melvavik.queue.worker;

import com.melvavik.queue.bean.ConsumerSerialKeyInfo;
import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.config.QueueSession;
import com.melvavik.queue.connection.MQConsumer;
import com.melvavik.queue.connection.MQSession;
import com.melvavik.queue.connection.MQueueListener;

import jakarta.jms.JMSException;
import jakarta.jms.MessageConsumer;
import jakarta.jms.Queue;
import jakarta.jms.Session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueueConsumerPool implements ConsumerPool {
    private static final Logger log = LoggerFactory.getLogger(MQConsumer.class);
    private ThreadPoolExecutor executor;
    private List<MQSession> mqSessions;
    private Map<ConsumerSerialKeyInfo, MQConsumer> map = new ConcurrentHashMap<>();
    private Map<ConsumerSerialKeyInfo, MQSession> sessions = new ConcurrentHashMap<>();
    /**
     * Client id suffix counter shared by initial and resize, so suffixes within one pool do not
     * repeat.
     */
    private AtomicInteger number = new AtomicInteger(0);

    @Override
    public void initial(QueueSession messageSession, int poolsize) throws JMSException, Exception {
        // A second call on the same pool is ignored.
        if(this.executor != null) { return; }

        // With an unbounded queue ThreadPoolExecutor adds no threads beyond its core size of one,
        // so extra consumer tasks wait in the queue until a thread frees or resize raises the core
        // size.
        this.executor = new ThreadPoolExecutor(
                1,
                poolsize,
                30000L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>()
        );
        this.mqSessions = new ArrayList<>();

        // The base id is read once before the loop, so with base app and two consumers the ids set
        // are app-1 then app-2, not app-1-2.
        String clientId = messageSession.getSession().getClientId();
        for(int i=0; i<poolsize; i++) {
            messageSession.getSession().setClientId(clientId+"-"+number.incrementAndGet());
            ConsumerSerialKeyInfo consumerSerialKeyInfo = create(messageSession);
            executor.execute(map.get(consumerSerialKeyInfo));
        }
    }

    public ConsumerSerialKeyInfo create(QueueSession messageSession) throws JMSException, Exception {
        log.debug("===== QueueConsumerPool : {} ====",messageSession.getHandlerPoolSize());
        MQSession mqSession = new MQSession();
        mqSessions.add(mqSession);
        Session session = mqSession.create(messageSession.getSession());
        MessageConsumer consumer = null;
        // With a non-blank group key the consumer only receives messages whose property equals the
        // group value; for key tenant and value a'b the selector is tenant='a''b'.
        if(messageSession.getQueueInfo().getGroupMessage()!=null && StringUtils.isNotBlank(messageSession.getQueueInfo().getGroupMessage().getGroupKey())) {
            StringBuffer messageSelector = new StringBuffer();
            // single quotes inside a selector string literal are escaped by doubling them
            messageSelector.append(messageSession.getQueueInfo().getGroupMessage().getGroupKey()).append("='").append(StringUtils.replace(messageSession.getQueueInfo().getGroupMessage().getGroupValue(), "'", "''")).append("'");
            Queue queue = session.createQueue(messageSession.getQueueInfo().getQueueName());
            consumer = session.createConsumer(queue,messageSelector.toString(),false);
        } else {
            Queue queue = session.createQueue(messageSession.getQueueInfo().getQueueName());
            consumer = session.createConsumer(queue );
        }
        consumer.setMessageListener(new MQueueListener(messageSession.getQueueInfo(), messageSession.getHandlerPoolSize(), messageSession.getHandler()));
        // The queue name plus a dashless UUID keeps keys distinct even for consumers of the same
        // queue.
        ConsumerSerialKeyInfo consumerSerialKeyInfo = ConsumerSerialKeyInfo.builder().serialNo(messageSession.getQueueInfo().getQueueName() +"-"+ UUID.randomUUID().toString().replace("-", "")).queueInfo(messageSession.getQueueInfo()).build();
        sessions.put(consumerSerialKeyInfo, mqSession);
        map.put(consumerSerialKeyInfo, new MQConsumer(messageSession.getQueueInfo(), consumer));
        return consumerSerialKeyInfo;
    }

    public void resize(QueueSession messageSession, int maxPoolSize) throws JMSException, Exception {
        // The maximum only grows and is set before the core size, so the core never exceeds it.
        executor.setMaximumPoolSize(Math.max(maxPoolSize, executor.getMaximumPoolSize()));
        executor.setCorePoolSize(maxPoolSize);

        String clientId = messageSession.getSession().getClientId();
        // Starting at the current consumer count only adds missing ones: with two consumers and
        // size five, three are created; a smaller size creates none and closes none.
        for(int i=map.size(); i<maxPoolSize; i++) {
            messageSession.getSession().setClientId(clientId+"-"+number.incrementAndGet());
            ConsumerSerialKeyInfo consumerSerialKeyInfo = create(messageSession);
            executor.execute(map.get(consumerSerialKeyInfo));
        }
    }

    public List<ConsumerSerialKeyInfo> list() {
        // A copy, so callers can close consumers while looping over it.
        return this.map.keySet().stream().collect(Collectors.toCollection(ArrayList::new));
    }

    public void closeQueue(QueueInfo queue) {
        List<ConsumerSerialKeyInfo> list = list();
        for(ConsumerSerialKeyInfo info : list) {
            if(info.getQueueInfo().equals(queue) && map.containsKey(info)) {
                map.get(info).close();
                map.remove(info);
                mqSessions.remove(sessions.get(info));
                sessions.remove(info).close();
            }
        }
        log.info("Finished all threads");
    }

    public void closeConsumer(ConsumerSerialKeyInfo keyInfo) {
        try {
            // Unknown keys are ignored, and any failure while closing is logged rather than
            // thrown.
            if (!map.containsKey(keyInfo)) {
                return;
            }
            map.get(keyInfo).close();
            map.remove(keyInfo);
            mqSessions.remove(sessions.get(keyInfo));
            sessions.remove(keyInfo).close();
        } catch(Exception ex) {
            log.error(ex.getMessage(), ex);
        }
    }

    @Override
    public void closeAll() {
        // ConcurrentHashMap iterators tolerate removal during the walk, so keys can be removed
        // while iterating.
        Iterator<ConsumerSerialKeyInfo> it = map.keySet().iterator();
        while (it.hasNext()) {
            if(it.hasNext()) {
                ConsumerSerialKeyInfo key = it.next();
                map.get(key).close();
                map.remove(key);
            }
        }
        for(MQSession mqSession : mqSessions) {
            mqSession.close();
        }
        // shutdownNow interrupts running consumer tasks and drops any still queued.
        this.executor.shutdownNow();
        this.mqSessions.clear();
        log.info("Finished all threads");
    }
}
