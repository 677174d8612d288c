/*
 * Extends ResponseResult, and its only added state is an AddFamilyData payload reached through a
 * plain getter and setter.
 */
package com.dorrelor.happiness.result;

import com.dorrelor.keephappylibliy.widget.result.ResponseResult;

import java.io.Serializable;

public class AddFamilyResult extends ResponseResult implements Serializable{
    private AddFamilyData data;

    public AddFamilyData getData() {
        return data;
    }

    public void setData(AddFamilyData data) {
        this.data = data;
    }
}
