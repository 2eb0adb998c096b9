/*
 * Serializable holder for one LINE webhook delivery, with its bot id, destination and event list;
 * Lombok generates the accessors, builder and constructors.
 */
package com.melvavik.mailbox.bean.line;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LineChatWebhook implements Serializable {
    private static final long serialVersionUID = -6380862454569295700L;
    private String botId;
    private String destination;
    private List<LineEvent> events;
}
