/*
 * Serializable record of the signed-in user with a getter and a setter for each of its three
 * fields, so the stored nickname or avatar can be changed in place.
 */
package com.dorrelor.happiness.result;

import java.io.Serializable;

/**
 * The signed-in user: uid, nickname and avatar.
 */
public class LoginDataResult implements Serializable {
    /**
     * The user id is kept as text, never as a number.
     */
    private String uid;
    private String nickname;
    private String img_head;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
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
}
