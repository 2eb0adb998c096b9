/*
 * Exposes POST endpoints that drive process-wide ActiveMQ producer state. initialPool builds the
 * shared connection pool, createProduce sets up producers for one queue, send and sendMessage put
 * messages on queues, and closePool shuts the pool down. Username and password always come from
 * the MQueueConfig stored in DataCenter under the AMQConfig key, while addresses, sizes and
 * timeouts come from the request body. The pool and producers live in singletons that outlive each
 * request. Each endpoint that returns normally answers 200 with an empty ResponseMessage, and
 * thrown exceptions propagate to the servlet filter chain.
 */
package com.melvavik.epp.controller;

import com.melvavik.epp.bean.config.SystemKey;
import com.melvavik.epp.service.MQueueService;
import com.melvavik.mailbox.bean.api.request.consumer.AMQueueConfig;
import com.melvavik.mailbox.bean.api.request.consumer.MQProduceRequest;
import com.melvavik.mailbox.bean.api.request.producer.MailSenderMessage;
import com.melvavik.mailbox.bean.api.request.queue.MessageSender;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.queue.bean.message.EmailSenderMessage;
import com.melvavik.queue.config.ActiveMQueueSession;
import com.melvavik.queue.config.GroupMessage;
import com.melvavik.queue.config.MQueueConfig;
import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.config.QueueSession;
import com.melvavik.queue.connection.ActiveMQServerConnectionPool;
import com.melvavik.queue.connection.MQSingleProduer;
import com.melvavik.utils.common.conf.DataCenter;
import com.common.object.util.SystemEnv;

import jakarta.jms.Message;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping(path = "/producer/", produces = "application/json")
public class ProducerQueueController {

    @Autowired
    private MQueueService mqueueService;

    @RequestMapping(value = "initialPool",
            method = RequestMethod.POST,
            consumes = "application/json",
            headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> initialPool(@RequestBody AMQueueConfig amQueueConfig)
            throws Exception {
        // The cast assumes DataCenter stores an MQueueConfig under this key; if the lookup yields
        // null, the getUsername call below throws.
        MQueueConfig sysConfig = (MQueueConfig) DataCenter.getInstance()
                .get(SystemKey.AMQConfig.getKey());
        log.debug(SystemEnv.GSON.toJson(amQueueConfig));
        // Only the server address and pool tuning values are taken from the request; credentials
        // always come from sysConfig, so a caller cannot set them through this endpoint.
        ActiveMQServerConnectionPool.getInstance()
                .initial(MQueueConfig.builder().bindAddress(amQueueConfig.getServer()).username(sysConfig.getUsername())
                        .password(sysConfig.getPassword()).maxConnection(amQueueConfig.getMaxConnection())
                        .connectionTimeout(amQueueConfig.getConnectionTimeout())
                        .expiryTimeout(amQueueConfig.getExpiryTimeout())
                        .createConnectionOnStartup(amQueueConfig.isCreateConnectionOnStartup())
                        .idleTimeout(amQueueConfig.getIdleTimeout()).prefetchSize(amQueueConfig.getPrefetchSize())
                        .maximumActiveSessionPerConnection(amQueueConfig.getMaximumActiveSessionPerConnection())
                        .build());

        return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().build());
    }

    @RequestMapping(value = "createProduce",
            method = RequestMethod.POST,
            consumes = "application/json",
            headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> createProduce(@RequestBody MQProduceRequest req)
            throws Exception {
        MQueueConfig sysConfig = (MQueueConfig) DataCenter.getInstance()
                .get(SystemKey.AMQConfig.getKey());
        log.debug(SystemEnv.GSON.toJson(req));
        // Only the queue name is set here; userId and group fields stay unset for producers
        // created by this endpoint.
        QueueInfo queueInfo = QueueInfo.builder().queueName(req.getQueueName()).build();
        // The client id is "EPP-Producer-" plus the queue name, so queue "mail" yields
        // "EPP-Producer-mail". The request's pool size is passed through unchanged.
        MQSingleProduer.getInstance().initial(
                QueueSession.builder().queueInfo(queueInfo).session(
                        ActiveMQueueSession.builder().username(sysConfig.getUsername()).password(sysConfig.getPassword()).clientId("EPP-Producer-" + req.getQueueName()).build()
                        ).build(), req.getPoolsize());

        return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().build());
    }

    @RequestMapping(value = "send",
            method = RequestMethod.POST,
            consumes = "application/json",
            headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> send(@RequestBody MailSenderMessage msg)
            throws Exception {
        log.debug("Request: {}", SystemEnv.GSON.toJson(msg));
        // Copies the routing fields from the request's queueInfo. Group key and value are wrapped
        // together in a GroupMessage, and a request without queueInfo fails on the first getter.
        QueueInfo queueInfo = QueueInfo.builder()
                .userId(msg.getQueueInfo().getUserId())
                .queueName(msg.getQueueInfo().getQueueName())
                .groupMessage(GroupMessage.builder().groupKey(msg.getQueueInfo().getGroupKey())
                        .groupValue(msg.getQueueInfo().getGroupValue()).build())
                .build();

        // The same QueueInfo both selects the destination and is embedded in the JSON payload.
        // Consumers therefore receive the routing data alongside the receiver id, marketing id,
        // config id, email and params. Message.DEFAULT_PRIORITY is the JMS default priority, 4.
        MQSingleProduer.getInstance().send(
                queueInfo,
                SystemEnv.GSON.toJson(EmailSenderMessage.builder().queueInfo(queueInfo)
                        .id(msg.getReceiverId())
                        .emailMarketingId(msg.getEmailMarketingId()).emailConfigId(msg.getEmailConfigId())
                        .email(msg.getEmail()).param(msg.getParam()).build()),
                Message.DEFAULT_PRIORITY);

        return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().build());
    }

    @RequestMapping(value = "sendMessage",
            method = RequestMethod.POST,
            consumes = "application/json",
            headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> sendMessage(@RequestBody MessageSender msg)
            throws Exception {
        log.debug("Request: {}", SystemEnv.GSON.toJson(msg));

        // Unlike send, this endpoint builds no QueueInfo or payload itself and hands the whole
        // request to MQueueService.
        mqueueService.sendMessage(msg);

        return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().build());
    }

    @RequestMapping(value = "closePool",
            method = RequestMethod.POST,
            consumes = "application/json",
            headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> closePool() {
        // Takes no request body and closes the pool shared by every caller.
        ActiveMQServerConnectionPool.getInstance().close();
        return ResponseEntity.status(HttpStatus.OK).body(ResponseMessage.builder().build());
    }

}
