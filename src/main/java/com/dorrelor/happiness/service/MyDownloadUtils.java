/*
 * Wraps Android's DownloadManager. Call init once with a Context, take a fresh object from
 * getInstance, set title, description, roaming and visibility options, then call startDownload.
 * startDownload drops any existing download with the same URL and enqueues a new request if the
 * system download provider is enabled, otherwise opening that provider's settings page. It then
 * hands the new id to a DownloadManagerReceiver, which polls the status every 500 ms through a
 * Handler and reports each state to the OnDownloadListener until a final state or the completion
 * broadcast. The Context and DownloadManager are static and shared by all instances.
 */
package com.dorrelor.happiness.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import java.io.File;

public class MyDownloadUtils {
    private static final String TAG = "MyDownloadUtils";
    String description = "";
    private String title = "";
    private boolean allowedOverRoaming = true;  //是否允许在漫游状态下下载
    /**
     * Id of this instance's latest enqueued download. It is -1 until an enqueue succeeds, so
     * startDownload returns -1 if the provider is disabled or enqueue throws on the first call;
     * remove acts on this id.
     */
    long downloadId = -1;
    private int notificationVisibility;
    private boolean visibleInDownloadsUi;

    /**
     * Set only by init and shared by every instance; getDownloadManager, startActivity and
     * registerReceiver all dereference it, so init must run before any download call.
     */
    private static Context mContext;
    private static DownloadManager downloadManager;

    /**
     * Looks up the system DownloadManager from mContext on first use and caches it in the static
     * field for all later calls.
     */
    private static DownloadManager getDownloadManager() {
        if (downloadManager == null)
            downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        return downloadManager;
    }

    public static void init(Context application) {
        mContext = application;
    }

    /**
     * Returns a new object on each call, so option setters on one instance don't touch another;
     * only the static Context and DownloadManager are shared.
     */
    public static MyDownloadUtils getInstance() {
        return new MyDownloadUtils();
    }

    public void setAllowedOverRoaming(boolean allowedOverRoaming) {
        this.allowedOverRoaming = allowedOverRoaming;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVisibleInDownloadsUi(boolean visibleInDownloadsUi) {
        this.visibleInDownloadsUi = visibleInDownloadsUi;
    }

    public void setNotificationVisibility(int notificationVisibility) {
        this.notificationVisibility = notificationVisibility;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Passes a null path, so no destination Uri is set and the DownloadManager chooses where the
     * file is stored.
     */
    public long startDownload(String urlStr, OnDownloadListener onDownloadListener) {
        return startDownload(urlStr, null, onDownloadListener);
    }

    /**
     * Removes the download this instance last enqueued and returns the count of downloads the
     * DownloadManager reports removed.
     */
    public int remove() {
        return getDownloadManager().remove(downloadId);
    }

    public long startDownload(String url, String path, OnDownloadListener onDownloadListener) {
        DownloadManager downloadManager = getDownloadManager();
        // This unfiltered query lists every download the DownloadManager knows about. Each row
        // whose URI string equals url exactly is removed, so an earlier download of the same URL
        // is dropped before the new one is queued.
        DownloadManager.Query q = new DownloadManager.Query();
        Cursor c = getDownloadManager().query(q);
        if (c != null) {
            int count = c.getCount();
            Log.d(TAG, "startDownload count: " + count);
            while (c.moveToNext()) {
                String address = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
                if (address.equals(url)) {
                    long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                    getDownloadManager().remove(id);
                }
            }
            c.close();
        }
        // Options are copied from the setters at this point; setter calls made after startDownload
        // don't change a request that is already queued.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(allowedOverRoaming);
        request.setTitle(title);
        request.setDescription(description);
        request.setVisibleInDownloadsUi(visibleInDownloadsUi);
        request.setNotificationVisibility(notificationVisibility);
        // A given path is turned into a file Uri for the destination; without one, the default
        // destination is kept.
        if (path != null) {
            request.setDestinationUri(Uri.fromFile(new File(path)));
        }

        try {
            // 判断下载服务是否被禁用
            boolean isDownloadEnable = isDownloadStateEnable();
            if (isDownloadEnable) {
                downloadId = downloadManager.enqueue(request);
                // Registering right after enqueue starts polling for this id at once, because the
                // receiver's constructor sends the first Handler message.
                registerReceiver(downloadId, onDownloadListener);
            } else {
                // 如果服务被禁用，则弹出开启页面进行启用
                String packageName = "com.android.providers.downloads";
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + packageName));
                // Starting an Activity from a non-Activity Context, such as the application
                // Context that init accepts, requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            if (onDownloadListener != null) {
                onDownloadListener.onError(e.toString());
            }
        }
        return downloadId;
    }

    /**
     * Callbacks come from the receiver: onStart, onPause and onProgress can repeat on every poll
     * while the status stays the same, onSuccess or a status-based onError ends polling, and
     * onClick fires when this download's notification is tapped.
     */
    public interface OnDownloadListener {
        void onClick();

        void onStart();

        void onProgress(long progress, long max);

        void onPause();

        void onSuccess(String path);

        void onError(String error);

    }

    /**
     * One receiver object is registered for three actions (download complete, view downloads,
     * notification clicked), so a single onReceive handles all of them. It unregisters itself only
     * when the completion broadcast for its own id arrives.
     */
    private void registerReceiver(long id, OnDownloadListener onDownloadListener) {
        DownloadManagerReceiver mReceiver = new DownloadManagerReceiver(id, onDownloadListener);
        // 下载完毕广播
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mContext.registerReceiver(mReceiver, intentFilter);
        // 查看已下载的文件
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_VIEW_DOWNLOADS);
        mContext.registerReceiver(mReceiver, filter);
        // 下载点击后的广播
        IntentFilter clickFilter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        mContext.registerReceiver(mReceiver, clickFilter);
    }

    /**
     * Its downloadId field shadows the outer one, so it keeps tracking the id it was created with
     * even if startDownload runs again on the same instance.
     */
    private class DownloadManagerReceiver extends BroadcastReceiver {

        /**
         * Each message runs getStatus and, until isFinish turns true, posts another empty message
         * 500 ms later, so the status is polled about twice a second while the download lasts.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.d(TAG, "handleMessage downloadId：" + downloadId);
                getStatus();
                if (!isFinish) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    }, 500);
                }
            }
        };

        private OnDownloadListener mOnDownloadListener;
        private long downloadId;
        /**
         * Set by a final status, by a missing row, or by the matching completion broadcast; once
         * true, the Handler stops rescheduling.
         */
        private boolean isFinish = false;

        public DownloadManagerReceiver(long downloadId, OnDownloadListener onDownloadListener) {
            this.downloadId = downloadId;
            this.mOnDownloadListener = onDownloadListener;
            handler.sendEmptyMessage(0);
        }

        /**
         * Reads the single row for this id and turns its status into one listener call. A query
         * that returns no row counts as finished and reports onError("not found Cursor").
         */
        private void getStatus() {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor c = getDownloadManager().query(query);
            int status = 0;
            if (c != null) {
                if (!c.moveToFirst()) {
                    isFinish = true;
                    c.close();
                    if (mOnDownloadListener != null) {
                        mOnDownloadListener.onError("not found Cursor");
                    }
                    return;
                }
                status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        if (mOnDownloadListener != null) {
                            mOnDownloadListener.onPause();
                        }
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        // Reports bytes so far against the total: for a 2048000-byte file with
                        // 512000 bytes fetched, the listener gets onProgress(512000, 2048000), a
                        // quarter done.
                        long totalBytes = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        long downloadBytes = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        if (mOnDownloadListener != null) {
                            mOnDownloadListener.onProgress(downloadBytes, totalBytes);
                        }
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        isFinish = true;
                        if (mOnDownloadListener != null) {
                            String path = "";
                            // From Android N on, the local URI column is read; on earlier versions
                            // the local file path column is read, so the string given to onSuccess
                            // is a URI on one side and a plain path on the other.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            } else {
                                path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                            }
                            mOnDownloadListener.onSuccess(path);
                        }
                        break;
                    case DownloadManager.STATUS_FAILED:
                        isFinish = true;
                        if (mOnDownloadListener != null) {
                            // COLUMN_REASON is read as a string, so the listener receives the
                            // reason code in text form rather than a message.
                            String msg = c.getString(c.getColumnIndex(DownloadManager.COLUMN_REASON));
                            mOnDownloadListener.onError(msg);
                        }
                        break;
                    // onStart repeats on each poll while the download stays pending.
                    case DownloadManager.STATUS_PENDING:
                        if (mOnDownloadListener != null) {
                            mOnDownloadListener.onStart();
                        }
                        break;
                }
                c.close();
            } else {
                Log.e(TAG, "DownloadManagerReceiver getStatus c == null");
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "action:" + action);
            Long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            switch (action) {
                case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                    // A click can carry several ids. onClick and the downloads screen fire only
                    // when this receiver's id is among them and a listener is set; a null array
                    // counts as another download's click.
                    long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
                    boolean isOtherDownload = true;// 判断是否为当前下载的ID，因为有位于下载管理页面的ID
                    if (ids != null) {
                        for (long id : ids) {
                            if (id == downloadId) {
                                isOtherDownload = false;
                                break;
                            }
                        }
                    }
                    if (!isOtherDownload) {
                        if (mOnDownloadListener != null) {
                            mOnDownloadListener.onClick();
                            Intent viewDownloadIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                            viewDownloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(viewDownloadIntent);
                        }
                    }
                    break;
                // Comparing with this receiver's own id ignores completions of other downloads.
                // Setting isFinish here stops polling even if getStatus has not yet seen a final
                // status.
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    if (downloadId == downId) {
                        isFinish = true;
                        mContext.unregisterReceiver(this);
                    }
                    break;
            }
        }
    }

    /**
     * Maps a DownloadManager status code to a fixed English label and falls back to "Unknown
     * Information" for any other value.
     */
    private static String statusMessage(int status) {
        String msg = "Download in progress!";
        switch (status) {
            case DownloadManager.STATUS_FAILED:
                msg = "Download failed";
                break;
            case DownloadManager.STATUS_PAUSED:
                msg = "Download paused";
                break;
            case DownloadManager.STATUS_PENDING:
                msg = "Download pending";
                break;
            case DownloadManager.STATUS_RUNNING:
                msg = "Download in progress!";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                msg = "Download finished";
                break;
            default:
                msg = "Unknown Information";
                break;
        }
        return msg;
    }

    /**
     * The provider counts as enabled unless its setting is one of the three disabled states, so
     * the default and explicitly enabled states both pass. If the lookup throws, for example
     * because the package isn't installed, the result stays false and startDownload opens the
     * settings page instead of enqueuing.
     */
    private static boolean isDownloadStateEnable() {
        boolean isEnable = false;
        try {
            String packageName = "com.android.providers.downloads";
            int state = mContext.getPackageManager().getApplicationEnabledSetting(packageName);
            if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED &&
                    state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER &&
                    state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                isEnable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnable;
    }
}
