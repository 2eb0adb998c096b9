/*
 * Checks whether text decodes as standard Base64: blank input, null included, gives false, as does
 * any text the basic decoder rejects, such as the URL-safe characters '-' and '_'.
 */
package com.melvavik.utils.common.util;

import java.util.Base64;

import org.apache.commons.lang3.StringUtils;

public class Base64Util {

    /**
     * 內容是否為合法的 Base64
     */
    public static boolean isBase64Decode(String content) {
        if (StringUtils.isBlank(content)) {
            return false;
        }
        try {
            Base64.getDecoder().decode(content);
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }
}
