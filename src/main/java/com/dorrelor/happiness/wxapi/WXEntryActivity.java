/*
 * Inherits all behavior from the umeng WXCallbackActivity and adds nothing.
 */
package com.dorrelor.happiness.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
