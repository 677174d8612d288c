// Stand-in for the Umeng WeChat callback screen, which no registry serves. WeChat opens it to hand
// back a result; the stand-in has none to handle, so it closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
