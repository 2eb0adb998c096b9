/*
 * Serializable pair that ties one message string to the QueueInfo naming its user, queue and
 * group.
 */
package com.melvavik.mailbox.bean.api.request.queue;

import com.melvavik.mailbox.bean.api.request.consumer.QueueInfo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MessageSender implements Serializable {

    private static final long serialVersionUID = 6167398636937227564L;
    private QueueInfo queueInfo;
    private String message;
}
