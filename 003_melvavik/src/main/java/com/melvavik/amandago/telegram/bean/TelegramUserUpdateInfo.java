/*
 * Wraps an update response: the ok flag plus an array of TelegramResult entries, each carrying one
 * update's message, with Lombok-generated accessors and builder.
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
public class TelegramUserUpdateInfo implements Serializable {

	private static final long serialVersionUID = -6805629184737124684L;
	private boolean ok;
    private TelegramResult[] result;
}
