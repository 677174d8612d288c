package com.dorrelor.happiness.apiutils.networkutil;

/**
 * Receives one reply: the body bytes with httpErr 0, or a status code and message.
 */
public abstract class ResponseCallback {

    public abstract boolean onResponse(Object resultInfo, int httpErr, String errMsg, int id, boolean fromCache);
}
