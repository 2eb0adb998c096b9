/*
 * Lombok-generated holder for two strings, a chat id and message text, with accessors, equals,
 * hashCode, toString, both constructors and builder().
 */
package com.melvavik.amandago.telegram.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TelegrameSendMessage implements Serializable {

	private static final long serialVersionUID = 3492469556290159489L;

	private String chatId;

    private String message;
}
