/*
 * Serializable holder for one file to upload: a key, a file name and an InputStream of its
 * content; HttpClientRequest carries a list of these.
 */
package com.melvavik.amandago.telegram.bean;

import java.io.InputStream;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FileUpload implements Serializable {

	private static final long serialVersionUID = 4922484048050799935L;
	private String fileKey;
	private String fileName;
	private InputStream file;
}
