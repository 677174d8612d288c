/*
 * Wraps the Universal Image Loader singleton. init configures the loader with the application
 * context. loadImage displays into an ImageView with placeholder images. loadBitmap fetches a
 * bitmap with no view and picks its delivery by thread: on the main thread the loader's callback
 * calls deliver directly, and on any other thread the callback stores the result in a one-slot
 * array and releases a latch that the caller waits on. deliver turns a bitmap, a cancel (null) or
 * a FailReason into one listener call, and for a failure it uses a decoded default resource when
 * it can.
 */
package com.dorrelor.keephappylibliy.widget.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorrelor.keephappylibliy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Image loading on Universal Image Loader. Accepts http(s) addresses, UIL URIs and plain file paths.
 */
public class BitmapLoader {
    /**
     * Longest wait of a blocking loadBitmap call; once it passes, the result is a NETWORK_DENIED
     * failure.
     */
    private static final long SYNC_TIMEOUT_SECONDS = 60;
    /**
     * volatile makes the double-checked creation in ins() publish a fully built instance to other
     * threads.
     */
    private static volatile BitmapLoader instance;
    /**
     * Set by init and read by deliver to decode fallback resources; while it is null, no fallback
     * is decoded.
     */
    private static Context appContext;

    /**
     * Options for ImageView display: the launcher icon stands in while loading, for an empty
     * address and after a failure.
     */
    private final DisplayImageOptions viewOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_launcher)
            .showImageForEmptyUri(R.drawable.ic_launcher)
            .showImageOnFail(R.drawable.ic_launcher)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    /**
     * Options for view-less bitmap loads: no placeholders, ARGB_8888 output.
     */
    private final DisplayImageOptions bitmapOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static BitmapLoader ins() {
        if (instance == null) {
            synchronized (BitmapLoader.class) {
                if (instance == null) {
                    instance = new BitmapLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Sets up the image loader; the application calls it once in onCreate.
     */
    public static synchronized void init(Context context) {
        // The application context outlives any Activity passed in, so it can be kept in a static
        // field.
        appContext = context.getApplicationContext();
        ImageLoader loader = ImageLoader.getInstance();
        // Calling init again replaces the earlier setup: the running loader is destroyed before it
        // is configured anew.
        if (loader.isInited()) {
            loader.destroy();
        }
        // Three loading threads, one cached size per image in memory, a disk cache of 50 * 1024 *
        // 1024 bytes, and the newest request served first.
        loader.init(new ImageLoaderConfiguration.Builder(appContext)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build());
    }

    /** Plain file paths become file:// URIs; empty input gives null. */
    private static String toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url.startsWith("/") ? "file://" + url : url;
    }

    public void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(toUri(url), imageView, viewOptions);
    }

    /**
     * Loads the image as a bitmap for the listener. Called on the main thread, the listener hears on
     * the main thread; called on any other thread, this call blocks and the listener hears on that
     * same thread before it returns. When loading fails the bitmap of defaultRes (if not 0) is given
     * as the result instead; without one the listener hears onLoadingFailed.
     */
    public void loadBitmap(final String url, final int defaultRes, final SimpleImageLoadingListener listener) {
        // The thread decides delivery: the main thread must not block, so there the callback calls
        // deliver itself, while any other thread waits on the latch.
        final boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        final CountDownLatch done = new CountDownLatch(1);
        // Single slot that carries the result from the loader's callback thread to the waiting
        // thread; countDown and await order the write before the read.
        final Object[] outcome = new Object[1];
        // A view-less target lets the loader decode a bitmap without an ImageView.
        NonViewAware target = new NonViewAware(toUri(url), new ImageSize(0, 0), ViewScaleType.FIT_INSIDE) {
            @Override
            public int getId() {
                // One id per request, so parallel loads of one address do not cancel each other.
                return System.identityHashCode(this);
            }
        };
        ImageLoader.getInstance().displayImage(toUri(url), target, bitmapOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A completion without a bitmap is turned into an UNKNOWN failure, so deliver can
                // still offer the default image.
                finish(loadedImage != null ? loadedImage : new FailReason(FailReason.FailType.UNKNOWN, null));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                finish(failReason);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // null marks cancellation for deliver.
                finish(null);
            }

            private void finish(Object result) {
                if (onMain) {
                    deliver(url, defaultRes, result, listener);
                } else {
                    outcome[0] = result;
                    done.countDown();
                }
            }
        });
        // Off the main thread the call waits up to 60 seconds. A timeout records a NETWORK_DENIED
        // failure, and an interrupt restores the interrupt flag and reports cancellation.
        if (!onMain) {
            try {
                if (!done.await(SYNC_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                    outcome[0] = new FailReason(FailReason.FailType.NETWORK_DENIED, null);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                outcome[0] = null;
            }
            // The listener is called on this waiting thread, after the wait ends.
            deliver(url, defaultRes, outcome[0], listener);
        }
    }

    /**
     * Maps the result to one listener call. A Bitmap completes and null cancels. A FailReason
     * completes with the decoded defaultRes when defaultRes is not 0, init has run and decoding
     * returns a bitmap; otherwise it fails. The view argument is always null.
     */
    private static void deliver(String url, int defaultRes, Object result, SimpleImageLoadingListener listener) {
        if (result instanceof Bitmap) {
            listener.onLoadingComplete(url, null, (Bitmap) result);
        } else if (result == null) {
            listener.onLoadingCancelled(url, null);
        } else {
            Bitmap fallback = defaultRes != 0 && appContext != null
                    ? BitmapFactory.decodeResource(appContext.getResources(), defaultRes) : null;
            if (fallback != null) {
                listener.onLoadingComplete(url, null, fallback);
            } else {
                listener.onLoadingFailed(url, null, (FailReason) result);
            }
        }
    }
}
