/*
 * Holds the parts of a photo upload: the target chat id, a file name and the file content as a
 * stream; Jackson leaves null fields out when serialising.
 */
package com.melvavik.amandago.telegram.bean;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.InputStream;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TelegrameSendPhoto implements Serializable {

	private static final long serialVersionUID = 9195190652877407380L;

	private String chatId;

    private String fileName;
    
    private InputStream file;
}
