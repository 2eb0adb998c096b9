/*
 * Data holder pairing a sender, a chat, a timestamp and before/after member states; Jackson
 * serializes it with null fields left out.
 */
package com.melvavik.mailbox.bean.telegram;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@Builder
public class TelegramMyChatMember implements Serializable {

    /**
     * 序列号
     */
    private static final long serialVersionUID = -1342299569612246068L;
    private TelegramFrom from;
    private TelegramChat chat;
    /**
     * A primitive int is never null, so NON_NULL never drops it; when unset it serializes as 0.
     */
    private int date;
    /**
     * Underscored field names become the same snake_case JSON property names through the Lombok
     * accessors.
     */
    private ChatNewMember new_chat_member;
    private ChatOldMember old_chat_member;

}
