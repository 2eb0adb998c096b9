/*
 * Serializable chat message payload holding a token, chat id, integer type and text; Lombok
 * generates its accessors, builder and constructors.
 */
package com.melvavik.queue.bean.message;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TelegramChatMessage implements Serializable{

	private static final long serialVersionUID = 824866906040576862L;
	private String token;
	private String chatId;
	private int type;
	private String message;
}
