/*
 * Extends ResponseResult with a single SendData payload held in data, reached only through its
 * getter and setter.
 */
package com.dorrelor.happiness.result;

import com.dorrelor.keephappylibliy.widget.result.ResponseResult;

import java.io.Serializable;

public class SendMsgMode extends ResponseResult implements Serializable{
    private SendData data;

    public SendData getData() {
        return data;
    }

    public void setData(SendData data) {
        this.data = data;
    }
}
