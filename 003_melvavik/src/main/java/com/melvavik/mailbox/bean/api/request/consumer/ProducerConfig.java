/*
 * One producer entry in AMQueueConfig's producers list, holding a name and a pool size bound from
 * amqueue properties.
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
public class ProducerConfig implements Serializable {

    private static final long serialVersionUID = 7645237762195200630L;
    private String name;
    private int poolSize;
}
