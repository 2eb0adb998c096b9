/*
 * Serializable envelope holding a token string, page and limit integers that default to 0, and an
 * untyped content object; Lombok supplies accessors, builder and both constructors.
 */
package com.melvavik.utils.common.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class APIMessage implements Serializable {

    private static final long serialVersionUID = 1520349627310868452L;
    private String token;
    private int page;
    private int limit;
    private Object content;
}
