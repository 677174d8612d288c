/*
 * Mutable, serializable slot for the family header, built up through setters. Its id, nickname,
 * img_head, state and role mirror the fields of AdultResult and ChildResult, so values from either
 * can be copied in, with chile telling which kind was copied.
 */
package com.dorrelor.happiness.result;

import java.io.Serializable;

/**
 * One slot of the family header: an adult or a child (chile), empty when it has no id.
 */
public class FamilyPersonResult implements Serializable {
    /**
     * A null id is what leaves the slot empty, so setId(null) clears it without touching the other
     * fields.
     */
    private String id;
    private String nickname;
    private String img_head;
    private String state;
    private String role;
    private String person_num;
    /**
     * Defaults to false, so a slot counts as an adult until setChile(true) is called.
     */
    private boolean chile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImg_head() {
        return img_head;
    }

    public void setImg_head(String img_head) {
        this.img_head = img_head;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPerson_num() {
        return person_num;
    }

    public void setPerson_num(String person_num) {
        this.person_num = person_num;
    }

    public boolean isChile() {
        return chile;
    }

    public void setChile(boolean chile) {
        this.chile = chile;
    }
}
