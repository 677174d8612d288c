package com.dorrelor.happiness.result;

import java.io.Serializable;

/**
 * An emoji comment under a timeline entry: who wrote it and the emoji name.
 */
public class CommentContent implements Serializable {
    private String nickname;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
