/*
 * Extends ResponseResult with one LoginDataResult payload, stored in data and read or replaced
 * through its getter and setter.
 */
package com.dorrelor.happiness.result;

import com.dorrelor.keephappylibliy.widget.result.ResponseResult;

import java.io.Serializable;

public class LoginResult extends ResponseResult implements Serializable{
    private LoginDataResult data;

    public LoginDataResult getData() {
        return data;
    }

    public void setData(LoginDataResult data) {
        this.data = data;
    }
}
