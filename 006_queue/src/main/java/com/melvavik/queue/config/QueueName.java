/*
 * Fixed catalogue of queues, where each constant carries a queue name, a group key and a group
 * value, all read through plain getters.
 */
package com.melvavik.queue.config;

public enum QueueName {
    /**
     * Four queues use JMSXGroupID, the standard JMS message-grouping property, as their group key.
     * UserAsset uses asset, the rest leave it empty, and every group value is empty.
     */
    EmailSender("email-sender",  "JMSXGroupID", ""),
    EmailSenderAPI("email-sender-api",  "JMSXGroupID", ""),
    UserAsset("user-asset", "asset", ""),
    Telegram("telegram-sender", "", ""),
    UserEmail("user-email", "JMSXGroupID", ""),
    UserEmailStatistics("user-email-statistics", "JMSXGroupID", ""),
    EmailSchedulde("email-schedule", "", ""),
    ConsumerManager("consumer-manager", "", ""),
    EmailReceiverConvert("email-receiver-convert", "", "");

    private String name;
    private String groupKey;
    private String groupValue;


    QueueName(String name, String groupKey, String groupValue) {
        this.name = name;
        this.groupKey = groupKey;
        this.groupValue = groupValue;
    }

    public String getName() {
        return name;
    }

    public String getGroupKey() {
        return groupKey;
    }


    public String getGroupValue() {
        return groupValue;
    }
}
