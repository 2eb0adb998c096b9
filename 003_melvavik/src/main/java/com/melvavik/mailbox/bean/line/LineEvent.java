/*
 * Serializable holder for one LINE webhook event, with type, source, reply token, message and
 * sticker fields; Lombok generates the accessors, builder and constructors.
 */
package com.melvavik.mailbox.bean.line;

import com.melvavik.amandago.line.bean.LineMessage;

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
public class LineEvent implements Serializable {
    private static final long serialVersionUID = -4187365277884272699L;
    private String type;
    private LineMessage message;
    /**
     * This is a primitive, so an event without a timestamp reads as 0 rather than null.
     */
    private long timestamp;
    private LineSource source;
    private String replyToken;
    private String mode;
    private String id;
    private String stickerId;
    private String packageId;
    private String stickerResourceType;
    private List<String> keywords;
}
