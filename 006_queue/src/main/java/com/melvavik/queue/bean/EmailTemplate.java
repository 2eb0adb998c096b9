/*
 * Wraps one identifier that is set in the constructor and only read afterwards.
 */
package com.melvavik.queue.bean;

public class EmailTemplate {

    private String id;

    public EmailTemplate(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

}
