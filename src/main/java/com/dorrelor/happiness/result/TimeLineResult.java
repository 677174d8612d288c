/*
 * Extends ResponseResult with a list of DataTimeLine entries as its data payload; the setter keeps
 * the given list reference as is.
 */
package com.dorrelor.happiness.result;

import com.dorrelor.keephappylibliy.widget.result.ResponseResult;

import java.io.Serializable;
import java.util.List;

public class TimeLineResult extends ResponseResult implements Serializable{
    public List<DataTimeLine> getData() {
        return data;
    }

    public void setData(List<DataTimeLine> data) {
        this.data = data;
    }

    private List<DataTimeLine> data;
}
