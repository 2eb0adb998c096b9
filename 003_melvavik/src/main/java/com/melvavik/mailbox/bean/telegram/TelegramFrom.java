/*
 * Serializable Lombok @Data class that declares no fields besides serialVersionUID.
 */
package com.melvavik.mailbox.bean.telegram;

import java.io.Serializable;

import lombok.Data;

@Data
public class TelegramFrom implements Serializable {

    private static final long serialVersionUID = 6464707607933953040L;
}
