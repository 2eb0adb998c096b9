package com.melvavik.email.bean;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class MailAttachment implements Serializable {

    private static final long serialVersionUID = 1866471422721567257L;

    /** The file content */
    private byte[] attachment;

    /** The file name */
    private String fileName;

    /** MIME type */
    private String mimeType;

}
