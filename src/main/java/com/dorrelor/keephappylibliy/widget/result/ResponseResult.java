package com.dorrelor.keephappylibliy.widget.result;

import java.io.Serializable;

/**
 * Reply envelope shared by every backend reply: status code, message "r" and an optional token.
 */
public class ResponseResult implements Serializable {
    private int status;
    private String r;
    private String token;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
