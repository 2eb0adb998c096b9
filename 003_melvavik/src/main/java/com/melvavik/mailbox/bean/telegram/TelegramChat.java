/*
 * Serializable Lombok @Data class with no fields beyond its serialVersionUID.
 */
package com.melvavik.mailbox.bean.telegram;

import java.io.Serializable;

import lombok.Data;

@Data
public class TelegramChat implements Serializable {

    private static final long serialVersionUID = 7683751139014548162L;
}
