/*
 * Serializable description of one HTTP call: URL, jsoup method, header and parameter maps, raw
 * body, files, timeout and user agent. TelegramManager fills it through the Lombok builder, which
 * leaves unset fields null and timeout 0.
 */
package com.melvavik.amandago.telegram.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.jsoup.Connection;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class HttpClientRequest implements Serializable {

	private static final long serialVersionUID = 143900819665999499L;
	private String url;
	private Connection.Method method;
	private Map<String, String> header;
	private Map<String, String> params;
	private String body;
	private List<FileUpload> files;
	private int timeout;
	private String userAgent;
}
