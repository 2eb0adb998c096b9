/*
 * Keeps one consumer pool per queue in the shared QueuePoolMap and manages it through a single
 * lazily created instance. create either builds and registers a new pool or grows an existing one;
 * the list and close methods look pools up by queue info and forward to them.
 */
package com.melvavik.queue.worker;

import com.melvavik.queue.bean.ConsumerSerialKeyInfo;
import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.config.QueueSession;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ConsumerCreator {
    private ConsumerCreator() {}
    /**
     * The holder class loads only on the first getInstance call, and JVM class initialization
     * makes that creation happen once across threads.
     */
    private static class LazyHolder {
        public static final ConsumerCreator INSTANCE = new ConsumerCreator();
    }

    public static ConsumerCreator getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void create(QueueSession messageSession, int consumerPoolsize, boolean isSingleThread) throws Exception {
        if(QueuePoolMap.getInstance().get(messageSession.getQueueInfo()) != null) {
            // In single-thread mode an existing pool is left as it is, whatever size was asked
            // for.
            if(isSingleThread) { return; }
            QueueConsumerPool pool = QueuePoolMap.getInstance().get(messageSession.getQueueInfo());
            pool.resize(messageSession, consumerPoolsize);
        } else {
            QueueConsumerPool consumerPool = new QueueConsumerPool();
            // The pool is started before it is registered, so if initial throws, no entry is added
            // for the queue.
            consumerPool.initial(messageSession, consumerPoolsize);
            QueuePoolMap.getInstance().put(messageSession.getQueueInfo(), consumerPool);
        }
    }

    public List<QueueInfo> listPool() {
        return QueuePoolMap.getInstance().list();
    }

    public List<ConsumerSerialKeyInfo> listAllPoolConsumer() {
        List<ConsumerSerialKeyInfo> result = new ArrayList<>();
        List<QueueInfo> list = QueuePoolMap.getInstance().list();
        for(QueueInfo info :list) {
            QueueConsumerPool pool = QueuePoolMap.getInstance().get(info);
            result.addAll(pool.list());
        }
        return result;
    }

    public void closeSpecificConsumer(ConsumerSerialKeyInfo consumerSerialKeyInfo) {
        QueueConsumerPool pool = QueuePoolMap.getInstance().get(consumerSerialKeyInfo.getQueueInfo());
        if(pool!=null) {
            pool.closeConsumer(consumerSerialKeyInfo);
        }
    }

    public void closeQueueConsumer(QueueInfo queueInfo) {
        QueueConsumerPool pool = QueuePoolMap.getInstance().get(queueInfo);
        if(pool!=null) {
            pool.closeQueue(queueInfo);
        }
        // The entry is removed even when no pool was found.
        QueuePoolMap.getInstance().remove(queueInfo);
    }

    public void closeAll() {
        List<QueueInfo> list = QueuePoolMap.getInstance().list();
        for(QueueInfo queue : list) {
            if(QueuePoolMap.getInstance().get(queue)!=null) {
                QueuePoolMap.getInstance().get(queue).closeAll();
            }
        }
    }
}
