/*
 * Serializable record of a user id, a field name, a type string and an email marketing id, with
 * Lombok accessors, builder and both constructors.
 */
package com.melvavik.mailbox.bean.api.request.user;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailAsset implements Serializable {

    private static final long serialVersionUID = 7477522872123880622L;
    private String userId;
    private String field;
    private String type;
    private String emailMarketingId;
}
