/*
 * Getter-only, serializable profile record. Every field, dates and codes included, is kept as the
 * string the reply sends, and nothing here parses or checks them.
 */
package com.dorrelor.happiness.result;

import java.io.Serializable;

/**
 * A person's profile; rid "3" marks a child.
 */
public class DataUserResult implements Serializable {
    private String id;
    private String nickname;
    private String img_head;
    private String state;
    /**
     * Compare rid as a string with equals; it is never parsed to a number here.
     */
    private String rid;
    private String sex;
    private String birthday;
    /**
     * Stored as sent, not derived from birthday in this class.
     */
    private String constellation;
    private String role;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImg_head() {
        return img_head;
    }

    public String getState() {
        return state;
    }

    public String getRid() {
        return rid;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getRole() {
        return role;
    }
}
