/*
 * Holds one setting string, nested in EmailMarketingSendInfo beside the mail content.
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
public class EmailProtocolInfo implements Serializable {

    private static final long serialVersionUID = 3550915094691397370L;
    private String setting;
}
