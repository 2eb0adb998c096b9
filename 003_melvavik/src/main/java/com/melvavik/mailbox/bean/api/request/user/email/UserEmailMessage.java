/*
 * Carries a type, config and marketing ids, a param name with an untyped value, a date kept as a
 * plain string, and success and initial flags that default to false.
 */
package com.melvavik.mailbox.bean.api.request.user.email;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailMessage implements Serializable {

    private static final long serialVersionUID = 4807157020137833037L;
    private String type;
    private String configId;
    private String emailMarketingId;
    private String param;
    private Object value;
    private String date;
    private boolean success;
    private boolean initial;
}
