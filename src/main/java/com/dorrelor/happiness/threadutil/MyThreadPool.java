/*
 * Offers static helpers only. execute hands work to one shared cached pool, while
 * runOnUiThreadDelayed creates a single main-looper Handler on first use and posts to it.
 */
package com.dorrelor.happiness.threadutil;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background pool for blocking work, and delayed posts to the main thread.
 */
public class MyThreadPool {
    /**
     * A cached pool has no thread limit: idle threads are reused, and new ones start when none are
     * free.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        synchronized (MyThreadPool.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
