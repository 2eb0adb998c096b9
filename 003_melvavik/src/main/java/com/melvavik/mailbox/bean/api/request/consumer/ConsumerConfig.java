/*
 * One consumer entry under AMQueueConfig, with a name, a pool size and a group key and value pair
 * matching the group fields of QueueInfo.
 */
package com.melvavik.mailbox.bean.api.request.consumer;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ConsumerConfig implements Serializable {

    private static final long serialVersionUID = 1155793490299539162L;
    private String name;
    private int poolSize;
    private String groupKey;
    private String groupValue;
}
