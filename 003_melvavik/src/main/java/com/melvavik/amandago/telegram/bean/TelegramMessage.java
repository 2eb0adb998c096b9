/*
 * Serializable Lombok @Data class that declares no fields besides serialVersionUID.
 */
package com.melvavik.amandago.telegram.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class TelegramMessage implements Serializable {

	private static final long serialVersionUID = 5637202481783791696L;
}
