/*
 * Extends ResponseResult with one DataUserResult payload held in data and exposed through a plain
 * getter and setter.
 */
package com.dorrelor.happiness.result;

import com.dorrelor.keephappylibliy.widget.result.ResponseResult;

import java.io.Serializable;

public class UserInfoResult extends ResponseResult implements Serializable{
    private DataUserResult data;

    public DataUserResult getData() {
        return data;
    }

    public void setData(DataUserResult data) {
        this.data = data;
    }
}
