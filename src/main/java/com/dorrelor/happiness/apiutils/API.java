/*
 * Turns each backend operation into an OkHttp request. A public method names a path and builds a
 * JsonMap of parameters, usually starting from caller(). request() then sends the map as a query
 * string for GET, or as a form body for other methods. Every outcome of the call ends in
 * deliver(), which posts the ResponseCallback. The two upload methods bypass request() and hand
 * off to QiNiuUploadUtil.
 */
package com.dorrelor.happiness.apiutils;

import android.graphics.Bitmap;

import com.dorrelor.happiness.BaseApplication;
import com.dorrelor.happiness.apiutils.networkutil.ResponseCallback;
import com.dorrelor.happiness.threadutil.MyThreadPool;
import com.dorrelor.keephappylibliy.widget.jsonutils.JsonMap;
import com.lzy.okhttputils.OkHttpUtils;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The backend calls. The base address is the happiness.backend setting (happiness.backend.debug
 * when RT.HOST is DEBUG); every reply reaches the callback on the main thread: the body with
 * code 0, otherwise the HTTP code (or -1) and a message.
 */
public class API {
    private static API self = null;

    /**
     * A lazily created shared instance; the method is synchronized so that two threads calling at
     * once cannot each create one.
     */
    public static synchronized API ins() {
        if (self == null) {
            self = new API();
        }
        return self;
    }

    private static String base() {
        String host = System.getProperty(RT.HOST == NetworkHost.DEBUG ? "happiness.backend.debug" : "happiness.backend", "");
        return host.endsWith("/") ? host : host + "/";
    }

    /** The share page for 1 article, 2 invite, 3 family; callers append "id=...". */
    public String share(int type) {
        // For example, share(2) gives base + "share?type=2&".
        return base() + "share?type=" + type + "&";
    }

    public void getScene(String tag, int type, ResponseCallback cb) {
        request(tag, HttpMethod.GET, "scene", new JsonMap().put("type", type), cb);
    }

    public void getUserConfigure(String tag, ResponseCallback cb) {
        request(tag, HttpMethod.GET, "user/configure", new JsonMap(), cb);
    }

    public void updatedVersion(String tag, ResponseCallback cb) {
        request(tag, HttpMethod.GET, "version", new JsonMap(), cb);
    }

    public void getToken(String tag, ResponseCallback cb) {
        request(tag, HttpMethod.GET, "upload/token", new JsonMap(), cb);
    }

    public void upLoadFile(String tag, String imagePath, String token, ResponseCallback cb) {
        // The tag is not passed on; the upload and its reply go through QiNiuUploadUtil instead of
        // request().
        QiNiuUploadUtil.getInstance().qiNiuCloudUploadRecord(imagePath, token, cb);
    }

    public void upLoadMordImg(String tag, Bitmap bitmap, String token, ResponseCallback cb) {
        QiNiuUploadUtil.getInstance().qiNiuUpLoadMordImg(bitmap, token, cb);
    }

    public void upLoadUserHead(String tag, String openid, String unionid, String name, String key, ResponseCallback cb) {
        request(tag, HttpMethod.POST, "user/login", new JsonMap().put("openid", openid).put("unionid", unionid)
                .put("name", name).put("key", key), cb);
    }

    public void getUserInfo(String tag, String uid, String id, ResponseCallback cb) {
        request(tag, HttpMethod.GET, "user/info", new JsonMap().put("uid", uid).put("id", id), cb);
    }

    public void saveUserInfo(String tag, String id, String nickname, String imgHead, String sex, String birthday,
                             String constellation, String role, ResponseCallback cb) {
        request(tag, HttpMethod.POST, "user/save", caller().put("id", id).put("nickname", nickname).put("img_head", imgHead)
                .put("sex", sex).put("birthday", birthday).put("constellation", constellation).put("role", role), cb);
    }

    public void addChild(String tag, String nickname, String imgHead, String sex, String birthday, String constellation,
                         ResponseCallback cb) {
        request(tag, HttpMethod.POST, "user/child", caller().put("nickname", nickname).put("img_head", imgHead)
                .put("sex", sex).put("birthday", birthday).put("constellation", constellation), cb);
    }

    public void getFamilyPerson(String tag, ResponseCallback cb) {
        request(tag, HttpMethod.GET, "family/persons", caller(), cb);
    }

    public void getTimeLineMsg(String tag, String page, ResponseCallback cb) {
        request(tag, HttpMethod.GET, "timeline", caller().put("page", page), cb);
    }

    public void sendTimeMsg(String tag, String content, ResponseCallback cb) {
        // Posts without pictures by passing null for imgs.
        sendTimeMsg(tag, content, null, cb);
    }

    /** A post with the upload keys of its pictures, comma-separated. */
    public void sendTimeMsg(String tag, String content, String imgs, ResponseCallback cb) {
        request(tag, HttpMethod.POST, "timeline/send", caller().put("content", content).put("imgs", imgs), cb);
    }

    public void commentTimeLineMsg(String tag, String msgId, String emoji, ResponseCallback cb) {
        request(tag, HttpMethod.POST, "timeline/comment", caller().put("msg_id", msgId).put("emoji", emoji), cb);
    }

    public void getMsgDetial(String tag, String id, ResponseCallback cb) {
        request(tag, HttpMethod.GET, "timeline/detail", caller().put("id", id), cb);
    }

    public void getArticlesList(String tag, String channelId, String page, String offset, ResponseCallback cb) {
        request(tag, HttpMethod.GET, "articles", caller().put("channel_id", channelId).put("page", page)
                .put("offset", offset), cb);
    }

    public void getArticlesDetial(String tag, String id, ResponseCallback cb) {
        request(tag, HttpMethod.GET, "article/detail", caller().put("id", id), cb);
    }

    public void saveArticles(String tag, String id, ResponseCallback cb) {
        request(tag, HttpMethod.POST, "article/save", caller().put("id", id), cb);
    }

    /** Parameters starting with the signed-in user's id. */
    private JsonMap caller() {
        return new JsonMap().put("uid", BaseApplication.getApplication().getLoginUserId());
    }

    private void request(String tag, HttpMethod method, String path, JsonMap params, final ResponseCallback cb) {
        // HttpUrl.parse returns null for anything that is not a well-formed http or https address,
        // such as the bare "/" from an unset property. The caller then gets code -1 at once, with
        // no network call.
        HttpUrl url = HttpUrl.parse(base() + path);
        if (url == null) {
            deliver(null, cb, null, -1, "happiness.backend is not set");
            return;
        }
        HttpUrl.Builder query = url.newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        // Every parameter goes into the query for GET and into the form body for any other method,
        // each value read back as a string through optString.
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (method == HttpMethod.GET) {
                query.addQueryParameter(key, params.optString(key));
            } else {
                form.add(key, params.optString(key));
            }
        }
        // The tag lets the call be cancelled by tag; deliver checks for that cancellation before
        // calling back.
        Request.Builder builder = new Request.Builder().url(query.build()).tag(tag);
        // A GET keeps the builder's default method. Any other method uses its name, e.g. POST,
        // with the form body, which is empty when there are no parameters.
        if (method != HttpMethod.GET) {
            builder.method(method.name(), form.build());
        }
        OkHttpUtils.getInstance().execute(builder.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts and cancelled calls arrive here with code -1. A null
                // exception message becomes the text "null".
                deliver(call, cb, null, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                byte[] body = null;
                try {
                    // Reads the whole body into memory. The finally block closes the response
                    // whether or not the read succeeded, and a failed read leaves body null.
                    body = response.body().bytes();
                } catch (IOException ignored) {
                } finally {
                    response.close();
                }
                // Three outcomes: no body gives -1; a 2xx status gives the bytes with code 0; any
                // other status gives no body, with that status and its reason phrase, e.g. 404.
                if (body == null) {
                    deliver(call, cb, null, -1, "no reply body");
                } else if (response.isSuccessful()) {
                    deliver(call, cb, body, 0, "");
                } else {
                    deliver(call, cb, null, response.code(), response.message());
                }
            }
        });
    }

    /** Runs the callback on the main thread unless the call was cancelled by its tag meanwhile. */
    private void deliver(final Call call, final ResponseCallback cb, final Object body, final int code, final String msg) {
        // The callback is posted through MyThreadPool with zero delay rather than called on the
        // current thread.
        MyThreadPool.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // A null call means no request was started, so there is nothing to cancel and the
                // callback runs. The callback's return value is ignored; id is always 0 and
                // fromCache always false.
                if (call == null || !call.isCanceled()) {
                    cb.onResponse(body, code, msg, 0, false);
                }
            }
        }, 0);
    }
}
