/*
 * A lazily created singleton keeps the activities in the order add was called. Callers register
 * each activity with add and drop it with remove. The finish methods walk a copy of that list, so
 * removing entries during the loop cannot disturb the iteration.
 */
package com.dorrelor.happiness.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import com.dorrelor.happiness.threadutil.MyThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the app's open activities.
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized ActivityManager ins() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void add(Activity activity) {
        // Null and already-listed activities are ignored, so repeated add calls keep one entry.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity of the given class. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                // Skipping activities that are already finishing avoids a second finish call.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    private void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, so the list is empty as soon as this returns.
        activities.clear();
    }

    /**
     * Closes every activity; unless isBackground, the process ends once the current main-thread
     * work (the caller's own clean-up) is done.
     */
    public void AppExit(Context context, boolean isBackground) {
        finishAllActivity();
        if (!isBackground) {
            // A zero delay still queues the kill behind the main thread's current work, so code
            // after AppExit in the same call runs first.
            MyThreadPool.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    Process.killProcess(Process.myPid());
                }
            }, 0);
        }
    }
}
