/*
 * One attachment: file name, MIME type and raw bytes; Lombok's equals and hashCode compare the
 * byte array by content.
 */
package com.melvavik.mailbox.bean.api.response.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MailAttachment implements Serializable {

    private static final long serialVersionUID = 1032826806429954395L;
    private String fileName;
    private String mimeType;
    private byte[] attachment;
}
