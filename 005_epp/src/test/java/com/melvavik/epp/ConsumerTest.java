/*
 * Consumer-side tests run against the broker and service that ServiceTestBase provides (BROKER,
 * post, await, calls). They cover a message reaching the handler of a configured queue, the
 * consumer-manager queue closing a named pool, a second create growing a pool, and a topic
 * subscriber that receives a publish and shuts down cleanly. The handler appends each message's
 * text to received, and most tests assert on that list.
 */
package com.melvavik.epp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.Gson;
import com.melvavik.feign.mailbox.config.QueueCloseRequest;
import com.melvavik.mailbox.bean.api.request.consumer.MQProduceRequest;
import com.melvavik.mailbox.bean.api.request.consumer.QueueInfo;
import com.melvavik.mailbox.bean.api.request.queue.MessageSender;
import com.melvavik.queue.bean.ConsumerSerialKeyInfo;
import com.melvavik.queue.config.ActiveMQueueSession;
import com.melvavik.queue.config.GroupMessage;
import com.melvavik.queue.config.PublishScribter;
import com.melvavik.queue.config.QueueSession;
import com.melvavik.queue.connection.TopicSingleProduer;
import com.melvavik.queue.handler.MessageHandler;
import com.melvavik.queue.worker.ConsumerCreator;
import com.melvavik.queue.worker.QueuePoolMap;
import com.melvavik.queue.worker.SubscriberConsumerPool;

import jakarta.jms.TextMessage;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.activemq.artemis.api.core.SimpleString;
import org.junit.jupiter.api.Test;

class ConsumerTest extends ServiceTestBase {

    /**
     * CopyOnWriteArrayList because the handler adds from consumer threads while the test thread
     * reads the list in await.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * The cast assumes every message delivered here is a TextMessage.
     */
    private final MessageHandler handler = (queueInfo, message) -> received.add(((TextMessage) message).getText());

    /**
     * Builds a session setting only the JMS client id.
     */
    private static ActiveMQueueSession session(String clientId) {
        return ActiveMQueueSession.builder().clientId(clientId).build();
    }

    /**
     * Posts to the sendMessage endpoint with only a queue name, so no group key or value is set.
     */
    private void sendMessage(String queue, String text) {
        post("sendMessage", MessageSender.builder().queueInfo(QueueInfo.builder().queueName(queue).build()).message(text).build());
    }

    @Test
    void aMessageToAConfiguredQueueReachesItsHandler() throws Exception {
        sendMessage("email-schedule", "{\"emailMarketingId\":\" \"}"); // refused
        sendMessage("email-schedule", "{\"emailMarketingId\":\"em-9\"}");
        // After the valid message's API call appears, the extra 300 ms lets a late call from the
        // refused message arrive before the list is compared.
        await(() -> calls("/sender/scheduleMail").size() == 1);
        Thread.sleep(300);
        assertEquals(List.of("em-9"), calls("/sender/scheduleMail").stream().map(call -> call.get("emailMarketingId").getAsString()).toList());
    }

    @Test
    void theConsumerManagerQueueClosesANamedPool() throws Exception {
        // This QueueInfo is the queue-config type, not the request bean of the same simple name.
        // Its group (JMSXGroupID = g1) must match the group named in the close request below.
        com.melvavik.queue.config.QueueInfo queueInfo = com.melvavik.queue.config.QueueInfo.builder().queueName("closing")
                .groupMessage(GroupMessage.builder().groupKey("JMSXGroupID").groupValue("g1").build()).build();
        ConsumerCreator.getInstance().create(QueueSession.builder().queueInfo(queueInfo).session(session("Closing-Consumer"))
                .handler(handler).build(), 1, false);
        // Sets up a producer for the queue before the endpoint sends to it.
        post("createProduce", MQProduceRequest.builder().queueName("closing").poolsize(1).build());
        post("sendMessage", MessageSender.builder().queueInfo(QueueInfo.builder().queueName("closing").groupKey("JMSXGroupID")
                .groupValue("g1").build()).message("before").build());
        await(() -> received.contains("before"));
        // Keeps the pool consumer's key whose QueueInfo equals this queue's, so it can be closed
        // again at the end.
        ConsumerSerialKeyInfo consumer = ConsumerCreator.getInstance().listAllPoolConsumer().stream()
                .filter(key -> key.getQueueInfo().equals(queueInfo)).findFirst().orElseThrow();

        // A JSON QueueCloseRequest on the consumer-manager queue closes the pool for that queue
        // and group. The test waits until QueuePoolMap no longer holds it.
        sendMessage("consumer-manager", new Gson().toJson(QueueCloseRequest.builder().queueName("closing").groupKey("JMSXGroupID").groupValue("g1").build()));
        await(() -> QueuePoolMap.getInstance().get(queueInfo) == null);
        post("sendMessage", MessageSender.builder().queueInfo(QueueInfo.builder().queueName("closing").groupKey("JMSXGroupID")
                .groupValue("g1").build()).message("after").build());
        // With no consumer left, "after" stays on the broker (message count 1), and the handler
        // has still only seen "before".
        await(() -> BROKER.getActiveMQServer().locateQueue(SimpleString.of("closing")).getMessageCount() == 1);
        assertEquals(List.of("before"), received);
        // Closing a consumer whose pool was already removed must not throw.
        ConsumerCreator.getInstance().closeSpecificConsumer(consumer); // its pool is gone already
    }

    @Test
    void aSecondCreateGrowsThePoolToTheNewSize() throws Exception {
        com.melvavik.queue.config.QueueInfo queueInfo = com.melvavik.queue.config.QueueInfo.builder().queueName("growing").build();
        // create is called twice on one queue and session, first with size 1 and then 3. The
        // broker then counts 3 consumers, so the second call adds two instead of starting three
        // more, which would give 4.
        for (int size : new int[] {1, 3}) {
            ConsumerCreator.getInstance().create(QueueSession.builder().queueInfo(queueInfo).session(session("Growing-Consumer"))
                    .handler(handler).build(), size, false);
        }
        assertEquals(3, BROKER.getActiveMQServer().locateQueue(SimpleString.of("growing")).getConsumerCount());
        // Closes the consumers so they do not linger for other tests.
        ConsumerCreator.getInstance().closeQueueConsumer(queueInfo);
    }

    @Test
    void aTopicPublishReachesItsSubscriber() throws Exception {
        PublishScribter topic = PublishScribter.builder().topic("news").scribterName("news-reader").build();
        SubscriberConsumerPool subscribers = new SubscriberConsumerPool();
        // Snapshot of live threads, used after the close to check that new "pool-" threads end.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        subscribers.initial(QueueSession.builder().publishScribter(topic).session(session("Subscriber")).handler(handler).build(), 1);
        TopicSingleProduer.getInstance().initial(QueueSession.builder().publishScribter(topic).session(session("Publisher")).build());
        try {
            TopicSingleProduer.getInstance().send("breaking");
            await(() -> received.contains("breaking"));
        } finally {
            // Both sides are closed in finally, even if the message never arrives.
            subscribers.closeAll();
            TopicSingleProduer.getInstance().close();
        }
        // The subscription queue, named from client id and subscriber name, must have no consumer
        // left after closeAll.
        assertEquals(0, BROKER.getActiveMQServer().locateQueue(SimpleString.of("Subscriber.news-reader")).getConsumerCount());
        // Any "pool-" executor thread started during this test must have ended.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> !before.contains(thread) && thread.getName().startsWith("pool-")));
        // Once closed, the singleton producer's send throws NullPointerException.
        assertThrows(NullPointerException.class, () -> TopicSingleProduer.getInstance().send("late"));
    }
}
