/*
 * Names a queue by its name plus a group key and value, the same fields QueueInfo has apart from
 * the user id.
 */
package com.melvavik.feign.mailbox.config;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueueCloseRequest implements Serializable {

    private static final long serialVersionUID = 269776203439438389L;
    private String queueName;
    private String groupKey;
    private String groupValue;
}
