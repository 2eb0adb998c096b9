/*
 * Picks the handler bean for a queue name by comparing the name with each QueueName entry's name
 * in a fixed order. Each of the seven handlers is injected by Spring, and find returns the first
 * one whose name matches, as a MessageHandler.
 */
package com.melvavik.queue.handler;

import com.melvavik.queue.config.QueueName;
import com.melvavik.queue.handler.message.EmailMessageHandler;
import com.melvavik.queue.handler.message.EmailReceiverConvertHandler;
import com.melvavik.queue.handler.message.EmailScheduleHandler;
import com.melvavik.queue.handler.message.MQConsumerManagerHandler;
import com.melvavik.queue.handler.message.TelegramHandler;
import com.melvavik.queue.handler.message.UserAssetManagementHandler;
import com.melvavik.queue.handler.message.UserEmailReportHandler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class QueueHandleManager {

	@Autowired
	private EmailMessageHandler emailMessageHandler;
	@Autowired
	private TelegramHandler telegramHandler;
	@Autowired
	private UserEmailReportHandler userEmailReportHandler;
	@Autowired
	private UserAssetManagementHandler userAssetManagementHandler;
	@Autowired
	private EmailScheduleHandler emailScheduleHandler;
	@Autowired
	private MQConsumerManagerHandler mqConsumerManagerHandler;
	@Autowired
	private EmailReceiverConvertHandler emailReceiverConvertHandler;
	
	/**
	 * handlerName must not be null, because equals is called on it. The match is exact and
	 * case-sensitive. For example, QueueName.Telegram.getName() fails the EmailSender check and
	 * returns telegramHandler. If two entries ever shared a name, the earlier check would win.
	 */
	public MessageHandler find(String handlerName) {
		if(handlerName.equals(QueueName.EmailSender.getName())) {
			return emailMessageHandler;
		}
		if(handlerName.equals(QueueName.Telegram.getName())) {
			return telegramHandler;
		}
		if(handlerName.equals(QueueName.UserEmail.getName())) {
			return userEmailReportHandler;
		}
		if(handlerName.equals(QueueName.UserAsset.getName())) {
			return userAssetManagementHandler;
		}
		if(handlerName.equals(QueueName.EmailSchedulde.getName())) {
			return emailScheduleHandler;
		}
		if(handlerName.equals(QueueName.ConsumerManager.getName())) {
			return mqConsumerManagerHandler;
		}
		if(handlerName.equals(QueueName.EmailReceiverConvert.getName())) {
			return emailReceiverConvertHandler;
		}
		// An unknown name gives null rather than an exception, so callers must check the result
		// before calling handle.
		return null;
	}
}
