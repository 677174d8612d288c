/*
 * Extends ResponseResult with a single ArticlesDataResult payload held in data and exposed through
 * its getter and setter.
 */
package com.dorrelor.happiness.result;

import com.dorrelor.keephappylibliy.widget.result.ResponseResult;

import java.io.Serializable;

public class ArticlesDetialResult extends ResponseResult implements Serializable{
    private ArticlesDataResult data;

    public ArticlesDataResult getData() {
        return data;
    }

    public void setData(ArticlesDataResult data) {
        this.data = data;
    }
}
