/*
 * Serializable Lombok @Data class with no fields beyond its serialVersionUID.
 */
package com.melvavik.mailbox.bean.telegram;

import java.io.Serializable;

import lombok.Data;

@Data
public class ChatNewMember implements Serializable {

    private static final long serialVersionUID = 8026834613079074182L;
}
