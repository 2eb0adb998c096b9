/*
 * Serializable queue name and pool size; the field is poolsize, so Lombok names its accessors
 * getPoolsize and setPoolsize.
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
public class MQProduceRequest implements Serializable {

    private static final long serialVersionUID = 6950014839260330439L;
    private String queueName;
    private int poolsize;
}
