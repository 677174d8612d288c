package com.dorrelor.happiness.result;

import com.dorrelor.keephappylibliy.widget.result.ResponseResult;

import java.io.Serializable;
import java.util.List;

/**
 * Banner reply: the addresses of the banner images.
 */
public class BannerResult extends ResponseResult implements Serializable {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
