/*
 * Sets up the application's ActiveMQ messaging at startup and loads system parameters from a
 * remote service. The bound properties are turned into one connection config, which is stored in
 * the shared DataCenter and used to initialize the connection pool. One producer is set up per
 * configured producer queue and one consumer per configured consumer queue, each with a numbered
 * client id. The consumer bean takes the connection config bean as a parameter, so Spring builds
 * the pool first. A pool failure stops startup, while a failure on one queue or on parameter
 * loading is only logged.
 */
package com.melvavik.epp.listener;

import com.melvavik.feign.mailbox.SenderReportFeign;
import com.melvavik.mailbox.bean.api.request.consumer.AMQueueConfig;
import com.melvavik.mailbox.bean.api.request.consumer.ConsumerConfig;
import com.melvavik.mailbox.bean.api.request.consumer.ProducerConfig;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.api.response.param.SystemParamData;
import com.melvavik.queue.config.ActiveMQueueSession;
import com.melvavik.queue.config.GroupMessage;
import com.melvavik.queue.config.MQueueConfig;
import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.config.QueueSession;
import com.melvavik.queue.connection.ActiveMQServerConnectionPool;
import com.melvavik.queue.config.SystemKey;
import com.melvavik.queue.connection.MQSingleProduer;
import com.melvavik.queue.handler.QueueHandleManager;
import com.melvavik.queue.worker.ConsumerCreator;
import com.melvavik.utils.common.conf.DataCenter;
import com.common.object.util.SystemEnv;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(AMQueueConfig.class)
@Slf4j
public class ActiveMQConfiguration {

    @Autowired
    private AMQueueConfig amqueueConfig;

    @Bean
    public MQueueConfig initialActiveMQConfig() {
        // the password is left out of the log on purpose
        log.debug("amqueueConfig : server={}, user={}, producers={}", amqueueConfig.getServer(),
                amqueueConfig.getUser(), new Gson().toJson(amqueueConfig.getProducers()));
        // The fixed id "EPP-Producer-01" is separate from the per-producer client ids built below,
        // which run "EPP-Producer-1", "EPP-Producer-2" and so on.
        MQueueConfig config = MQueueConfig.builder()
                .bindAddress(amqueueConfig.getServer())
                .username(amqueueConfig.getUser())
                .password(amqueueConfig.getPassword())
                .id("EPP-Producer-01")
                .maxConnection(amqueueConfig.getMaxConnection())
                .connectionTimeout(amqueueConfig.getConnectionTimeout())
                .expiryTimeout(amqueueConfig.getExpiryTimeout())
                .createConnectionOnStartup(amqueueConfig.isCreateConnectionOnStartup())
                .idleTimeout(amqueueConfig.getIdleTimeout())
                .prefetchSize(amqueueConfig.getPrefetchSize())
                .maximumActiveSessionPerConnection(amqueueConfig.getMaximumActiveSessionPerConnection())
                .build();

        try {
            // The config is stored before the pool is initialized, so it is in DataCenter even
            // when initial throws.
            DataCenter.getInstance().put(SystemKey.AMQConfig.getKey(), config);
            ActiveMQServerConnectionPool.getInstance().initial(config);
        } catch (Exception ex) {
            // Rethrowing unchecked makes this bean's creation fail, so the application context
            // does not start without a pool.
            throw new RuntimeException(ex.getMessage(), ex);
        }
        return config;
    }

    @Bean
    public List<ProducerConfig> initialProducer() {
        // Incremented before use, so with three producers the client ids are EPP-Producer-1,
        // EPP-Producer-2 and EPP-Producer-3.
        int i = 0;
        for (ProducerConfig producerConfig : amqueueConfig.getProducers()) {
            try {
                MQSingleProduer.getInstance().initial(
                        QueueSession.builder()
                                .queueInfo(
                                        QueueInfo.builder()
                                                .queueName(producerConfig.getName())
                                                .build()
                                )
                                .session(ActiveMQueueSession.builder()
                                        .username(amqueueConfig.getUser())
                                        .password(amqueueConfig.getPassword())
                                        .clientId("EPP-Producer-" + (++i))
                                        .build()
                                )
                                .build(),
                        producerConfig.getPoolSize()
                );
            } catch (Exception ex) {
                // Logging instead of rethrowing lets the remaining producers still be initialized
                // after one queue fails.
                log.error(producerConfig.getName() + ": " + ex.getMessage(), ex);
            }
        }
        // Returns the full configured list, including any producer whose initialization failed.
        return amqueueConfig.getProducers();
    }

    @Bean
    public List<ConsumerConfig> initialConsumer(MQueueConfig config, QueueHandleManager queueHandleManager) {
        int i = 0;
        for (ConsumerConfig consumerConfig : amqueueConfig.getConsumers()) {
            try {
                // Each consumer gets the handler registered for its queue name and the group key
                // and value from its config; its credentials come from the MQueueConfig bean,
                // which holds the same values as the properties.
                ConsumerCreator.getInstance().create(
                        QueueSession.builder()
                                .queueInfo(
                                        QueueInfo.builder()
                                                .queueName(consumerConfig.getName())
                                                .groupMessage(GroupMessage.builder()
                                                        .groupKey(consumerConfig.getGroupKey())
                                                        .groupValue(consumerConfig.getGroupValue())
                                                        .build())
                                                .build()
                                )
                                .session(ActiveMQueueSession.builder()
                                        .username(config.getUsername())
                                        .password(config.getPassword())
                                        .clientId("EPP-Consumer-" + (++i))
                                        .build()
                                )
                                .handler(queueHandleManager.find(consumerConfig.getName()))
                                .build(),
                        consumerConfig.getPoolSize(), false
                );
            } catch (Exception ex) {
                // Logged per queue, so one failing consumer does not stop the others from being
                // created.
                log.error(consumerConfig.getName() + ": " + ex.getMessage(), ex);
            }
        }
        return amqueueConfig.getConsumers();
    }

    @Bean
    public Map<Integer, SystemParamData> initialSystemParam(SenderReportFeign senderReportFeign) {
        Map<Integer, SystemParamData> params = new HashMap<>();
        try {
            ResponseMessage resp = senderReportFeign.systemParams().getBody();
            // Serializing the untyped response data and parsing it back gives typed
            // SystemParamData objects; if two entries share a paramId, the later one replaces the
            // earlier in the map.
            for (SystemParamData param : SystemEnv.GSON.fromJson(SystemEnv.GSON.toJson(resp.getData()), SystemParamData[].class)) {
                params.put(param.getParamId(), param);
            }
            // The map is stored only after every entry is added; on any failure nothing is stored,
            // yet the bean is still returned, empty or partly filled.
            DataCenter.getInstance().put(SystemKey.Param.getKey(), params);
        } catch (Exception ex) {
            log.error("System parameters: " + ex.getMessage(), ex);
        }
        return params;
    }
}
