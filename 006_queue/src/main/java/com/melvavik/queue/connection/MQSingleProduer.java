/*
 * Keeps a list of MQProducer objects per queue in a concurrent map and spreads sends across them.
 * The first send to a queue name builds a 100-producer pool from the configuration stored in
 * DataCenter. Each send then claims a free producer with tryTransacted, sends and releases it. If
 * every producer is busy, send sleeps and retries.
 */
package com.melvavik.queue.connection;

import com.melvavik.queue.config.ActiveMQueueSession;
import com.melvavik.queue.config.MQueueConfig;
import com.melvavik.queue.config.MessageSneder;
import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.config.QueueSession;
import com.melvavik.queue.config.SystemKey;
import com.melvavik.utils.common.conf.DataCenter;
import com.common.object.util.TimeUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class MQSingleProduer {

	private Map<QueueInfo, List<MQProducer>> producers;

	private MQSingleProduer() {
		producers = new ConcurrentHashMap<>();
	}

	private static class LazyHolder {
		public static final MQSingleProduer INSTANCE = new MQSingleProduer();
	}

	public static MQSingleProduer getInstance() {
		return LazyHolder.INSTANCE;
	}

	public void initial(QueueSession messageSession ,int poolSize) throws Exception {

		// keep producers already created for this queue
		List<MQProducer> prods = new Vector<MQProducer>();
		if (producers.containsKey(messageSession.getQueueInfo())
				&& !producers.get(messageSession.getQueueInfo()).isEmpty()) {

			prods.addAll(producers.get(messageSession.getQueueInfo()));

		}

		// The base id is read once, so the suffixes do not pile up. With base EPP-Producer-orders
		// and poolSize 3, the ids are EPP-Producer-orders-1 to -3, and the shared session is left
		// holding the last one.
		String clientId = messageSession.getSession().getClientId();
		for (int i = 0; i < poolSize; i++) {
			MQProducer producer = new MQProducer();
			messageSession.getSession().setClientId(clientId +"-"+ (i + 1));

			producer.initial(messageSession);
			prods.add(producer);

		}
		// The new list replaces the map entry and holds any earlier producers plus the new ones.
		producers.put(messageSession.getQueueInfo(), prods);

		log.debug("QueueInfo {}  Producers created: {}", messageSession.getQueueInfo(),producers.get(messageSession.getQueueInfo()).size());

	}

	public void send(final QueueInfo queueInfo, final String msg, final int priority) throws Exception {

		// create new Object
		QueueInfo info = QueueInfo.builder().queueName(queueInfo.getQueueName()).build();

		List<MQProducer> prods = producers.get(info);
		log.debug("QueueInfo: {} ", info);
		if (prods == null) {
			// one thread creates the pool; the others wait for it
			synchronized (producers) {
				// The key is checked again inside the lock because another thread may have built
				// the pool while this one waited.
				if (!producers.containsKey(info)) {
					log.debug("Initial Produce Pool AMQConfig");
					MQueueConfig amQueueConfig = (MQueueConfig) DataCenter.getInstance().get(SystemKey.AMQConfig.getKey());
					getInstance().initial(QueueSession.builder().queueInfo(info).session(ActiveMQueueSession.builder().username(amQueueConfig.getUsername()).password(amQueueConfig.getPassword()).clientId("EPP-Producer-" + info.getQueueName()).build())
							.build(), 100);
				}
			}

		}

		boolean isWaiting = false;
		int size = producers.get(info).size();
		for (MQProducer producer : producers.get(info)) {
			long startTime = TimeUtils.getInstance().localMillion();

			try {
				// A busy producer is skipped. The finally block still runs on continue, but
				// because isWaiting is true it leaves that producer's flag alone.
				if (!producer.tryTransacted()) {
					isWaiting = true;

					continue;
				} else {
					// Clearing isWaiting lets the finally block release this producer after the
					// send, even when send throws.
					isWaiting = false;

					// roundRobin the list
					Collections.swap(producers.get(info), 0, size - 1);

					log.debug("Message: {}", msg);
					producer.send(MessageSneder.builder().groupKey(queueInfo.getGroupMessage().getGroupKey())
							.groupName(queueInfo.getGroupMessage().getGroupValue()).message(msg).priority(priority).build());

				}
				return;
			} finally {

				if (!isWaiting) {
					producer.setTransacted(false);
				}
				log.debug(msg + " : Total Expense : " + (TimeUtils.getInstance().localMillion() - startTime));

			}

		}

		// every producer was busy: wait and retry
		if (isWaiting) {
			// The retry starts send over from the beginning, so each round in which every producer
			// is busy adds ten more seconds.
			Thread.sleep(10000);
			send(queueInfo, msg, priority);
		}

	}

	public void close(final QueueInfo queueInfo) {

		List<MQProducer> prods = producers.get(queueInfo);
		if (prods != null) {
			for (MQProducer producer : prods) {
				producer.close();
			}
			synchronized (producers) {
				producers.remove(queueInfo);
			}

		}
	}

	public void closeAll() {

		synchronized (producers) {
			// Removing entries through close while iterating is allowed, because ConcurrentHashMap
			// iterators are weakly consistent and do not throw ConcurrentModificationException.
			// The nested lock in close is reentrant for this thread.
			Iterator<QueueInfo> it = producers.keySet().iterator();
			while (it.hasNext()) {
				QueueInfo key = it.next();
				close(key);
			}

		}

	}

}
