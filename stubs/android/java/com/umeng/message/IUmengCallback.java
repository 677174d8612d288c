// Stand-in for the Umeng push SDK, which no registry serves: result of switching push on or off.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
