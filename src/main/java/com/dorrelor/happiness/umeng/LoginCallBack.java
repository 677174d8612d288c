/*
 * Receives a login's result: user ids, name, avatar and token, or a failure message.
 */
package com.dorrelor.happiness.umeng;

public interface LoginCallBack {
    void onSuccess(String openId, String unionid, String name, String headimgurl, String access_token);

    void onFailed(String msg);
}
