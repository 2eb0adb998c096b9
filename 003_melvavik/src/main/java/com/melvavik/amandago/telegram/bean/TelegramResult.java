/*
 * Holds one update entry, pairing its update_id with a TelegramMessage; Lombok generates
 * accessors, a builder and both constructors.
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
public class TelegramResult implements Serializable {

	private static final long serialVersionUID = 5169571599100535675L;
	private String update_id;
	private TelegramMessage message;
}
