// Stand-in for Alibaba's feedback SDK, which no registry serves: init keeps the application,
// openFeedbackActivity opens FeedbackActivity, a plain feedback screen.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

public class FeedbackAPI {
    private static volatile Application application;

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    public static void openFeedbackActivity() {
        Application app = application;
        if (app == null) {
            throw new IllegalStateException("FeedbackAPI.init was not called");
        }
        app.startActivity(new Intent(app, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
