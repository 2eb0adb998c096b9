/*
 * Same shape as TelegramSendMessage, but the result is a TelegramPhotoResult; Lombok supplies
 * accessors, equals, hashCode, toString and builder().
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
public class TelegramSendPhoto implements Serializable {

	private static final long serialVersionUID = 7187913933348464598L;
	private boolean ok;
	private TelegramPhotoResult result;
}
