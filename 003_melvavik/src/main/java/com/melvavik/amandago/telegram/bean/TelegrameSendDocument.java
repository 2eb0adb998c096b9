/*
 * Carries the parts of a document upload: the target chat id, the file content as a stream and its
 * file name; Jackson leaves null fields out when serialising.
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
public class TelegrameSendDocument implements Serializable {

	private static final long serialVersionUID = 6852888445695932362L;

	private String chatId;

    private InputStream file;

    private String filename;
}
