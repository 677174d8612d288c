// Stand-in for the okhttputils library (com.lzy.net:okhttputils), which no registry serves: one shared
// okhttp3 client; requests carry their caller's tag so that cancelTag(tag) cancels them.
package com.lzy.okhttputils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    /** Every call sent and still referenced, also one whose reply waits to reach the main thread. */
    private final Map<Call, Boolean> calls = Collections.synchronizedMap(new WeakHashMap<Call, Boolean>());

    private OkHttpUtils() {
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /** Sends the request in the background; okhttp calls the callback on its own thread. */
    public Call execute(Request request, Callback callback) {
        Call call = client.newCall(request);
        calls.put(call, Boolean.TRUE);
        call.enqueue(callback);
        return call;
    }

    /**
     * Cancels every request whose tag equals the given one: queued, running, or answered with a
     * reply its caller has not yet handled (that caller checks Call.isCanceled() first).
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        ArrayList<Call> sent;
        synchronized (calls) {
            sent = new ArrayList<>(calls.keySet());
        }
        for (Call call : sent) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
