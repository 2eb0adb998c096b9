/*
 * Serializable Lombok @Data class that declares no fields besides serialVersionUID.
 */
package com.melvavik.mailbox.bean.line;

import java.io.Serializable;

import lombok.Data;

@Data
public class LineSource implements Serializable {

    private static final long serialVersionUID = 6391800304722725592L;
}
