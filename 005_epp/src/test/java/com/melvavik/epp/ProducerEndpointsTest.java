/*
 * Producer-side endpoint tests against the broker and service from ServiceTestBase. receive reads
 * a queue through its own JMS connection, separate from the service's pool, so each test sees
 * exactly what the service put on the broker. The tests cover the producer client ids present at
 * startup, recreating and clearing the connection pool, what send and sendMessage place on a queue
 * (body, group property, priority), creating producers on demand for unknown queues, and the error
 * answer of a failing endpoint.
 */
package com.melvavik.epp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.melvavik.mailbox.bean.api.request.consumer.AMQueueConfig;
import com.melvavik.mailbox.bean.api.request.consumer.MQProduceRequest;
import com.melvavik.mailbox.bean.api.request.consumer.QueueInfo;
import com.melvavik.mailbox.bean.api.request.producer.MailSenderMessage;
import com.melvavik.mailbox.bean.api.request.queue.MessageSender;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.queue.bean.message.EmailSenderMessage;
import com.melvavik.queue.config.GroupMessage;
import com.melvavik.queue.connection.ActiveMQServerConnectionPool;
import com.melvavik.queue.connection.MQSingleProduer;

import jakarta.jms.Connection;
import jakarta.jms.MessageConsumer;
import jakarta.jms.Session;
import jakarta.jms.TextMessage;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.apache.activemq.artemis.jms.client.ActiveMQJMSConnectionFactory;
import org.messaginghub.pooled.jms.JmsPoolConnectionFactory;
import org.junit.jupiter.api.Test;

class ProducerEndpointsTest extends ServiceTestBase {

    private static final String QUEUE = "audit-queue";

    /**
     * Waits up to 5000 ms and returns null on timeout, so a missing message fails on the next
     * call. try-with-resources closes the connection.
     */
    private TextMessage receive(String queue) throws Exception {
        try (Connection connection = new ActiveMQJMSConnectionFactory("tcp://localhost:" + BROKER_PORT).createConnection()) {
            connection.start();
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            MessageConsumer consumer = session.createConsumer(session.createQueue(queue));
            return (TextMessage) consumer.receive(5000);
        }
    }

    /**
     * Request-bean QueueInfo with user u1 and group JMSXGroupID = cfg-1, the value the tests
     * expect back as a message property.
     */
    private static QueueInfo queue(String name) {
        return QueueInfo.builder().userId("u1").queueName(name).groupKey("JMSXGroupID").groupValue("cfg-1").build();
    }

    /**
     * Re-initialises the service pool at the test broker; status 0 means the call succeeded.
     */
    private void initialPool(int maxConnection) {
        assertEquals(0, post("initialPool", AMQueueConfig.builder().server("tcp://localhost:" + BROKER_PORT)
                .maxConnection(maxConnection).connectionTimeout(30000).maximumActiveSessionPerConnection(500).build()).getStatus());
    }

    @Test
    void serviceStartsWithThePoolAndProducers() {
        // Counts the distinct broker session client ids that match EPP-Producer-<n>-<n>.
        Set<String> clients = BROKER.getActiveMQServer().getSessions().stream()
                .map(session -> session.getMetaData("jms-client-id")).filter(id -> id != null && id.matches("EPP-Producer-\\d+-\\d+"))
                .collect(Collectors.toSet());
        assertEquals(11, clients.size(), clients::toString); // the pool sizes of application.yml's producers
    }

    @Test
    void initialPoolRecreatesThePoolAndClosePoolClearsIt() throws Exception {
        // Keeps the started pool so finally can rebuild one of the same maximum size for the other
        // tests.
        JmsPoolConnectionFactory started = ActiveMQServerConnectionPool.getInstance().getPool();
        try {
            initialPool(7);
            JmsPoolConnectionFactory pool = ActiveMQServerConnectionPool.getInstance().getPool();
            assertEquals(7, pool.getMaxConnections());
            // One connection opened through the singleton shows up as one pooled connection.
            // closePool brings that same factory back to 0.
            ActiveMQServerConnectionPool.getInstance().createConnection("probe", null, null);
            assertEquals(1, pool.getNumConnections());
            assertEquals(0, post("closePool", null).getStatus());
            assertEquals(0, pool.getNumConnections());
        } finally {
            initialPool(started.getMaxConnections());
        }
    }

    @Test
    void sendPutsTheEmailSenderMessageOnTheNamedQueue() throws Exception {
        // Creates a producer pool of 2 for the queue before sending to it.
        assertEquals(0, post("createProduce", MQProduceRequest.builder().queueName(QUEUE).poolsize(2).build()).getStatus());
        post("send", MailSenderMessage.builder().queueInfo(queue(QUEUE)).receiverId("r1").emailMarketingId("m1")
                .emailConfigId("cfg-1").email(List.of("a@x.test")).param(Map.of("name", "Ann")).build());

        TextMessage message = receive(QUEUE);
        // The group value becomes the JMSXGroupID property. The body is Gson JSON of
        // EmailSenderMessage, where the receiver id is read back through getId.
        assertEquals("cfg-1", message.getStringProperty("JMSXGroupID"));
        EmailSenderMessage sent = new Gson().fromJson(message.getText(), EmailSenderMessage.class);
        assertEquals("r1", sent.getId());
        assertEquals("m1", sent.getEmailMarketingId());
        assertEquals(List.of("a@x.test"), sent.getEmail());
        assertEquals("Ann", sent.getParam().get("name"));
        assertEquals(QUEUE, sent.getQueueInfo().getQueueName());
    }

    @Test
    void sendMessagePutsTheTextOnTheNamedQueue() throws Exception {
        post("createProduce", MQProduceRequest.builder().queueName(QUEUE + "-2").poolsize(1).build());
        post("sendMessage", MessageSender.builder().queueInfo(queue(QUEUE + "-2")).message("plain text").build());

        TextMessage message = receive(QUEUE + "-2");
        assertEquals("plain text", message.getText());
        assertEquals("cfg-1", message.getStringProperty("JMSXGroupID"));
        // Priority 4 is the JMS default. Sending through MQSingleProduer with 9 and an empty
        // GroupMessage gives priority 9.
        assertEquals(4, message.getJMSPriority());

        MQSingleProduer.getInstance().send(com.melvavik.queue.config.QueueInfo.builder().queueName(QUEUE + "-2")
                .groupMessage(GroupMessage.builder().build()).build(), "urgent", 9);
        assertEquals(9, receive(QUEUE + "-2").getJMSPriority());
    }

    @Test
    void sendMessageCreatesTheProducersOfQueuesThatNobodyConfigured() throws Exception {
        // Neither queue was configured with createProduce, yet sendMessage answers 0 and delivers,
        // so producers are made on first use.
        for (String queue : List.of("fresh-queue-1", "fresh-queue-2")) {
            assertEquals(0, post("sendMessage", MessageSender.builder().queueInfo(queue(queue)).message("to " + queue).build()).getStatus());
            assertEquals("to " + queue, receive(queue).getText());
        }
        ExecutorService senders = Executors.newFixedThreadPool(2); // two first messages at once
        Callable<ResponseMessage> send = () -> post("sendMessage", MessageSender.builder().queueInfo(queue("fresh-queue-3")).message("at once").build());
        // invokeAll waits for both sends, and both must answer 0: two first sends to the same new
        // queue must not fail each other.
        for (Future<ResponseMessage> answer : senders.invokeAll(List.of(send, send))) {
            assertEquals(0, answer.get().getStatus());
        }
        senders.shutdown();
    }

    @Test
    void aFailingEndpointAnswersWithTheFilterMessage() {
        // With no queueInfo the endpoint fails, and its answer carries status 1043 and a message
        // naming NullPointerException.
        ResponseMessage answer = post("sendMessage", MessageSender.builder().message("no queue").build());
        assertEquals(1043, answer.getStatus());
        assertTrue(answer.getMessage().contains("NullPointerException"));
    }
}
