/*
 * Turns a raw byte response into its JSON text plus the server's status field and hands both to
 * onStringResponse. A few statuses are mapped to error messages on the way.
 */
package com.dorrelor.happiness.apiutils.networkutil;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只把返回的json字符串回调回去,不加任何其余的处理
 *
 */
public abstract class StringResponseCallback extends ResponseCallback {


    @Override
    public boolean onResponse(Object resultInfo, int httpErr, String errMsg, int id, boolean fromCache) {

        if (httpErr == 0 && resultInfo != null
                && resultInfo instanceof byte[]) {

            try {
                JSONObject reply = new JSONObject(
                        new String((byte[]) resultInfo));
                // A missing status reads as -1. For example, {"status":500,"r":"bad"} reaches
                // onStringResponse as the raw text, 500 and "bad". A 500 reply without "r" throws
                // and takes the catch path instead.
                int status = reply.optInt("status", -1);

                if (status == 500) {
                    errMsg = reply.getString("r");

                } else if (status == 505) {
                    errMsg = "登陆过期";
                } else if (status == 508) {
                    errMsg = "踢下线";
                }
                if (null != resultInfo && resultInfo instanceof byte[] && !TextUtils.isEmpty(resultInfo.toString())) {
                    onStringResponse(new String((byte[]) resultInfo), status, errMsg, id, fromCache);
                } else
                    onStringResponse(null, status, errMsg, id, fromCache);

                // This path returns true whatever onStringResponse returns, while the other two
                // paths return its result.
                return true;

            } catch (JSONException e) {
                e.printStackTrace();

                return onStringResponse(null, -1, "", id, fromCache);
            }

        } else {

            return onStringResponse(null, httpErr, errMsg, id, fromCache);
        }
    }

    public abstract boolean onStringResponse(String data, int status, String errMsg,
                                             int id, boolean fromCache);
}
