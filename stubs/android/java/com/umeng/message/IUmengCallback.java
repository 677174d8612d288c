// Stand-in for the Umeng push SDK, which no registry serves: result of switching push on or off
// (the stand-in never fails, so only success is reported).
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();
}
