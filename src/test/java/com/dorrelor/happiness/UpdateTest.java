/*
 * Checks the forced update: the system property happiness.version makes the splash screen see a
 * newer version. Confirming the update dialog starts a DownloadManager download, and a progress
 * dialog follows that download. Then MyDownloadUtils is driven directly: a tap on the download
 * notification, a download with an explicit file path, and a download while the downloads provider
 * is disabled.
 */
package com.dorrelor.happiness;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dorrelor.happiness.activity.SplashActivity;
import com.dorrelor.happiness.download.MyProgressDialog;
import com.dorrelor.happiness.service.MyDownloadUtils;
import com.dorrelor.happiness.updatemode.StandardDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestBase {

    @After
    public void plainVersion() {
        // Clears the version after each test, so later tests in the same JVM see the app's own
        // version.
        System.clearProperty("happiness.version");
    }

    @Test
    public void newerVersionForcesTheUpdateAndDownloadsTheApk() {
        // Set before the splash screen starts, so its version check sees 9.9.9, as the dialog text
        // shows.
        System.setProperty("happiness.version", "9.9.9");
        SplashActivity splash = start(SplashActivity.class);
        // Installs and enables the downloads provider package in the shadow package manager; the
        // last step disables it again to reach the settings path.
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        shadowOf(splash.getPackageManager()).installPackage(provider);
        splash.getPackageManager().setApplicationEnabledSetting(provider.packageName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);

        StandardDialog update = (StandardDialog) waitFor(() -> ShadowDialog.getLatestDialog());
        assertEquals("发现新版本V9.9.9全新上线", ((TextView) update.findViewById(R.id.tv_newversion)).getText().toString());
        // The cancel button is hidden, so the update cannot be dismissed.
        assertEquals(View.GONE, update.findViewById(R.id.txt_standard_dialog_cancel).getVisibility());
        update.findViewById(R.id.txt_standard_dialog_confirm).performClick();
        idle();
        assertFalse(update.isShowing());
        MyProgressDialog progress = (MyProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        DownloadManager downloads = (DownloadManager) splash.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = downloads.query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        // The APK address is the server's base URL plus files/happiness-9.9.9.apk.
        assertEquals(server.baseUrl() + "files/happiness-9.9.9.apk", c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
        ShadowDownloadManager.ShadowRequest apk = shadowOf(shadowOf(downloads).getRequest(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID))));
        // 100 of 200 bytes, with the status set to running, must show as 50 in the progress
        // dialog.
        apk.setTotalSize(200);
        apk.setBytesSoFar(100);
        apk.setStatus(DownloadManager.STATUS_RUNNING);
        waitFor(() -> progress.getProgress() == 50);
        // While the update is forced, the splash screen opens neither the main screen nor the
        // login screen.
        assertNull("a forced update goes no further", shadowOf(splash).getNextStartedActivity());

        // Given the application context: a tap on the notification opens the downloads screen,
        // a path names the file, and a disabled provider opens its settings page.
        Application app = splash.getApplication();
        MyDownloadUtils.init(app);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED)
                .putExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS, new long[]{apk.getId()}));
        idle();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(app).getNextStartedActivity().getAction());
        File target = new File(app.getExternalCacheDir(), "other.apk");
        long other = MyDownloadUtils.getInstance().startDownload(server.baseUrl() + "files/other.apk", target.getPath(), null);
        // A path given to startDownload becomes the request's destination, as a file URI.
        assertEquals(Uri.fromFile(target), shadowOf(shadowOf(downloads).getRequest(other)).getDestination());
        app.getPackageManager().setApplicationEnabledSetting(provider.packageName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        // With the provider disabled, the download does not start; the provider's app details
        // settings page opens instead.
        MyDownloadUtils.getInstance().startDownload(server.baseUrl() + "files/other.apk", null);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
