/*
 * Compresses an image to JPEG bytes and uploads them to QiNiu cloud storage, reporting the stored
 * key or an error through a ResponseCallback. One entry point first loads the image from a file
 * path, and the other two take a Bitmap and run identical steps. Each call builds a new
 * UploadManager into one shared field, then hands compression and upload to MyThreadPool so they
 * run off the caller's thread. A successful upload reaches the callback as status 200 with the
 * server's key, and failures as status 500 with an error text. The process-wide singleton from
 * getInstance holds the shared fields.
 */
package com.dorrelor.happiness.apiutils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.dorrelor.happiness.apiutils.networkutil.ResponseCallback;
import com.dorrelor.happiness.threadutil.MyThreadPool;
import com.dorrelor.keephappylibliy.widget.imageload.BitmapLoader;
import com.dorrelor.keephappylibliy.widget.log.DLOG;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片到七牛云
 */
public class QiNiuUploadUtil {
    private QiNiuUploadUtil() {

    }

    private static QiNiuUploadUtil instance = null;

    /**
     * The outer null test skips the lock once the instance exists. The second test inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static QiNiuUploadUtil getInstance() {
        if (instance == null) {
            synchronized (QiNiuUploadUtil.class) {
                if (instance == null) {
                    instance = new QiNiuUploadUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Replaced by every upload call. Pool tasks read this field when they run, not when they were
     * queued.
     */
    private UploadManager uploadManager;

    /**
     * Uploads go to QiNiu's own hosts. With the happiness.upload setting ("http://host:port") they
     * go over http to that host instead, and the SDK's upload statistics, meant for QiNiu's own log
     * server, stay off.
     */
    private static UploadManager newUploadManager() {
        String upload = System.getProperty("happiness.upload");
        if (TextUtils.isEmpty(upload)) {
            return new UploadManager();
        }
        // These SDK switches are static. Once an override host is used they stay off for the rest
        // of the process, even for later calls made without the setting.
        Config.isRecord = false;
        Config.isUpload = false;
        String host = upload.replaceFirst("^https?://", "").replaceFirst("/+$", "");
        return new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{host})).useHttps(false).build());
    }

    /**
     * Holds the last bitmap loaded by qiNiuCloudUploadRecord and is shared by all calls on the
     * singleton.
     */
    private Bitmap imgBitmap = null;

    String path = "";

    /**
     * 按文件路径加载图片,压缩后上传到七牛云,并回调上传后的key
     */
    public void qiNiuCloudUploadRecord(final String filePath, final String token, final ResponseCallback callback) {
        // A null or empty path returns at once, and the callback is never called.
        if (filePath != null && (!TextUtils.isEmpty(filePath))) {
            uploadManager = newUploadManager();
            new MyThreadPool();
            MyThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // The bitmap loads on a pool thread. Upload starts only in onLoadingComplete;
                    // if loading fails or is cancelled the callback gets status 500 instead.
                    BitmapLoader.ins().loadBitmap(filePath, 0, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            imgBitmap = loadedImage;
                            try {
                                // Any exception from compressing or queuing the upload
                                // reaches the callback as status 500.
                                uploadManager.put(compressImage(imgBitmap), null, token,
                                        new UpCompletionHandler() {
                                            @Override
                                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                                // The null key passed to put leaves naming the
                                                // stored object to QiNiu. The key it chose comes
                                                // back in the response JSON, and that key is what
                                                // the callback receives.
                                                if (info.isOK()) {
                                                    try {
                                                        // If the response JSON has no key field, the
                                                        // JSONException is only printed and the callback is
                                                        // never called for this upload.
                                                        callback.onResponse(null, 200, res.getString("key"), 0, true);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    callback.onResponse(null, 500, info.error, 0, true);
                                                }
                                            }
                                        }, null);
                            } catch (Exception e) {
                                postFailure(callback, e.toString());
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            postFailure(callback, "image not loaded: " + imageUri);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            postFailure(callback, "image not loaded: " + imageUri);
                        }
                    });
                }
            });
        }
    }


    /**
     * 上传图片到七牛云
     */
    public void qiNiuCloudUploadBitmap(final Bitmap bitmap, final String token, final ResponseCallback callback) {
        // Unlike qiNiuCloudUploadRecord there is no input check here, and both compression and
        // upload run on the pool thread.
        uploadManager = newUploadManager();
        // A null bitmap makes compressImage throw inside the try; the callback gets status 500.
        MyThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadManager.put(compressImage(bitmap), null, token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    if (info.isOK()) {
                                        try {
                                            callback.onResponse(null, 200, res.getString("key"), 0, true);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        callback.onResponse(null, 500, info.error, 0, true);
                                    }
                                    // The raw key argument, the response info and the JSON are
                                    // logged after the callback, whatever the outcome.
                                    DLOG.e("=-=-=334df", key);
                                    DLOG.e("=-=-=334df", info);
                                    DLOG.e("=-=-=334df", res);
                                }
                            }, null);
                } catch (Exception e) {
                    postFailure(callback, e.toString());
                }
            }
        });
    }

    /**
     * 上传图片到七牛云
     */
    public void qiNiuUpLoadMordImg(final Bitmap bitmap, final String token, final ResponseCallback callback) {
        // Same steps as qiNiuCloudUploadBitmap: it compresses on a pool thread, uploads with a
        // server-chosen key, reports 200 with the key or 500 with the error text, then logs the
        // raw result.
        uploadManager = newUploadManager();
        MyThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadManager.put(compressImage(bitmap), null, token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    if (info.isOK()) {
                                        try {
                                            callback.onResponse(null, 200, res.getString("key"), 0, true);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        callback.onResponse(null, 500, info.error, 0, true);
                                    }
                                    DLOG.e("=-=-=334df", key);
                                    DLOG.e("=-=-=334df", info);
                                    DLOG.e("=-=-=334df", res);
                                }
                            }, null);
                } catch (Exception e) {
                    postFailure(callback, e.toString());
                }
            }
        });
    }

    /**
     * Gives the callback status 500 with the error text, on the main thread like the SDK's own
     * results.
     */
    private static void postFailure(final ResponseCallback callback, final String error) {
        MyThreadPool.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(null, 500, error, 0, true);
            }
        }, 0);
    }

    // 上传文件压缩图片
    public byte[] compressImage(Bitmap image) {
        // Starts with a pass at quality 100. A null image throws NullPointerException here, before
        // any upload.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos); //将bitmap放入字节数组流中
        // The limit uses integer division, so the loop runs while the output is 257024 bytes (251
        // × 1024) or more.
        while (baos.toByteArray().length / 1024 > 250) {  //将字节数组流中的大小大于250kb进行压缩
            baos.reset(); //重置baos即让下一个包覆盖上一个包
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Quality drops only after each pass, so the passes run at 100, 100, 90, 80 and on
            // down to 20. After the pass at 20, options becomes 10 and the loop stops. The
            // returned bytes may therefore still be above the limit.
            options -= 10; //每次都减少10
            if (options <= 10) {
                break;
            }
        }
        byte[] byteArray = baos.toByteArray(); //取出压缩后的字节数组
        if (baos != null) {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byteArray;
    }
}
