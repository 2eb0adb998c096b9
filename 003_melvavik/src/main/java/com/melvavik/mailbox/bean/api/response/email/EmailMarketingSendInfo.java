/*
 * Bundles the EmailProtocolInfo settings with the EmailMarketingInfo subject, content and
 * attachments, so one object holds both for a sender.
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
public class EmailMarketingSendInfo implements Serializable {

    private static final long serialVersionUID = 6234707731049350150L;
    private EmailProtocolInfo protocol;
    private EmailMarketingInfo emailMarketingInfo;
}
