package com.dorrelor.keephappylibliy.widget.result;

import java.io.Serializable;

/**
 * Base of the reply beans; the upload-token reply carries its token here.
 */
public class ResponseResult implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
