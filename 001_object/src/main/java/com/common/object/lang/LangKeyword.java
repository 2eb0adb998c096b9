/*
 * String key names lang, title and message, shared as constants.
 */
package com.common.object.lang;

public interface LangKeyword {

    String LANG = "lang";
    String TITLE = "title";
    String MESSAGE = "message";
}
