/*
 * Serializable, getter-only record of one child whose fields match AdultResult field for field.
 * Without setters or a constructor, its values come only from reflection or deserialization and
 * read null until then.
 */
package com.dorrelor.happiness.result;

import java.io.Serializable;

/**
 * A child of the family, as getFamilyPerson lists it.
 */
public class ChildResult implements Serializable {
    private String id;
    private String nickname;
    private String img_head;
    private String state;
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

    public String getRole() {
        return role;
    }
}
