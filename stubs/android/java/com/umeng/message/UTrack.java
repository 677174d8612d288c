// Stand-in for the Umeng push SDK, which no registry serves: alias callbacks.
package com.umeng.message;

public interface UTrack {

    interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
