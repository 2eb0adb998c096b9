/*
 * Settings bound from properties under the amqueue prefix: server, user and password, connection
 * and session limits, timeouts, prefetch size, a startup connection flag, and lists of
 * ProducerConfig and ConsumerConfig entries.
 */
package com.melvavik.mailbox.bean.api.request.consumer;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Spring Boot binds keys such as amqueue.max-connection through the Lombok setters, starting from
 * the no-args constructor.
 */
@ConfigurationProperties(prefix = "amqueue")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AMQueueConfig implements Serializable {

    private static final long serialVersionUID = 8253980602625963208L;
    private String server;
    private String user;
    private String password;
    private int maxConnection;
    private int connectionTimeout;
    private int expiryTimeout;
    private boolean createConnectionOnStartup;
    private int idleTimeout;
    private int prefetchSize;
    private int maximumActiveSessionPerConnection;
    private List<ProducerConfig> producers;
    private List<ConsumerConfig> consumers;
}
