/*
 * Serializable Lombok bundle grouping an ActiveMQueueSession, its QueueInfo, a PublishScribter, a
 * handler pool size and a MessageHandler, with all of them included in the generated equals and
 * hashCode.
 */
package com.melvavik.queue.config;

import com.melvavik.queue.handler.MessageHandler;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class QueueSession implements Serializable {

	private static final long serialVersionUID = 9024091328665872809L;
	
	private ActiveMQueueSession session;
	private QueueInfo queueInfo;
	private PublishScribter publishScribter;
	/**
	 * Primitive int, so a builder that omits it produces 0.
	 */
	private int handlerPoolSize;
	private MessageHandler handler;

}
