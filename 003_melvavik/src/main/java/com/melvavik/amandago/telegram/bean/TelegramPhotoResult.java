/*
 * Serializable Lombok @Data class with no fields beyond its serialVersionUID.
 */
package com.melvavik.amandago.telegram.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class TelegramPhotoResult implements Serializable {

	private static final long serialVersionUID = 1748322351697785625L;
}
