/*
 * Body of every SenderReportFeign and MailBoxFeign response: an integer status, a message and
 * untyped data that callers must convert to a concrete type themselves.
 */
package com.melvavik.mailbox.bean.api.response;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ResponseMessage implements Serializable {

    private static final long serialVersionUID = 6740598829839443859L;
    private int status;
    private String message;
    private Object data;
}
