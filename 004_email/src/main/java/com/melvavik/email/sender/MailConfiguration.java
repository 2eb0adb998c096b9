/*
 * Mail server settings: host, port, protocol, login, sender address and name, a config set, and
 * flags for authentication and STARTTLS.
 */
package com.melvavik.email.sender;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MailConfiguration implements Serializable {

    private static final long serialVersionUID = 2994467688128453202L;
    private String host;
    private int port;
    private String protocol;
    private String username;
    private String password;
    private String sender;
    private String senderName;
    private String configSet;
    /**
     * Lombok drops the is prefix of these boolean fields, so the accessors are isAuth and setAuth,
     * and isStartTls and setStartTls.
     */
    private boolean isAuth;
    private boolean isStartTls;
}
