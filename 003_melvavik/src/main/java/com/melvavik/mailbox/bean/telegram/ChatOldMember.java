/*
 * Serializable Lombok @Data class that declares no fields besides serialVersionUID.
 */
package com.melvavik.mailbox.bean.telegram;

import java.io.Serializable;

import lombok.Data;

@Data
public class ChatOldMember implements Serializable {

    private static final long serialVersionUID = 6672479540704083658L;
}
