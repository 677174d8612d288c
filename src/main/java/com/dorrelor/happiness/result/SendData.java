/*
 * Getter-only, serializable record whose six fields match the settable fields of DataTimeLine one
 * for one, so its values can be copied into a timeline entry; it has no comments or media fields.
 */
package com.dorrelor.happiness.result;

import java.io.Serializable;

/**
 * The timeline entry the backend made from a sent text.
 */
public class SendData implements Serializable {
    private String id;
    private String user_publish;
    private String content;
    private String add_time;
    private String user_img;
    private String user_nickname;

    public String getId() {
        return id;
    }

    public String getUser_publish() {
        return user_publish;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getUser_nickname() {
        return user_nickname;
    }
}
