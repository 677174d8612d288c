/*
 * Serializable response that carries a ConfigResult as its data, alongside whatever ResponseResult
 * holds.
 */
package com.dorrelor.keephappylibliy.widget.result;

import java.io.Serializable;

public class UserConfigResult extends ResponseResult implements Serializable {

    private ConfigResult data;

    public ConfigResult getData() {
        return data;
    }

    public void setData(ConfigResult data) {
        this.data = data;
    }
}
