/*
 * Decides where the app starts. initView asks the server for the latest version, and the answer
 * either opens an update dialog or, after a short delay, routes to MainActivity or LoginActivity
 * depending on the saved login state. A newer version always marks the update as forced, so the
 * user cannot dismiss the dialog and instead sees a progress dialog while MyDownloadUtils fetches
 * the package, which is then handed to the system installer. Scene and user-config data are
 * fetched into BaseApplication along the way. The version callback sets isForce,
 * visibleInDownloadsUi and notificationVisibility, and the dialog and download code read them
 * later.
 */
package com.dorrelor.happiness.activity;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.dorrelor.happiness.BaseApplication;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.apiutils.API;
import com.dorrelor.happiness.apiutils.networkutil.StringResponseCallback;
import com.dorrelor.happiness.base.BaseActivity;
import com.dorrelor.happiness.download.MyProgressDialog;
import com.dorrelor.happiness.result.ChannelResult;
import com.dorrelor.happiness.service.MyDownloadUtils;
import com.dorrelor.happiness.threadutil.MyThreadPool;
import com.dorrelor.happiness.updatemode.DataManager;
import com.dorrelor.happiness.updatemode.StandardDialog;
import com.dorrelor.happiness.updatemode.VersionResult;
import com.dorrelor.happiness.utils.ViewGT;
import com.dorrelor.keephappylibliy.widget.apputils.AppInfoUtil;
import com.dorrelor.keephappylibliy.widget.dialog.TipDialog;
import com.dorrelor.keephappylibliy.widget.log.DLOG;
import com.dorrelor.keephappylibliy.widget.result.UserConfigResult;
import com.dorrelor.keephappylibliy.widget.utils.NetUtils;
import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;

public class SplashActivity extends BaseActivity {
    /**
     * 3 marks a forced update, as tested by isForce(); the cancel listener in getProgressBar also
     * distinguishes 2.
     */
    private int isForce;
    /**
     * Stays empty unless the version data carries a non-empty URL; download starts nothing while
     * it is empty.
     */
    private String apkUrl = "";
    private boolean visibleInDownloadsUi;
    private int notificationVisibility;
    boolean isShowUpt;
    /**
     * Created once by getProgressBar and reused on later calls.
     */
    MyProgressDialog myProgressDialog;
    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.layout_splash;
    }

    @Override
    public void initView() {
        initVersion();
    }

    private void initVersion() {
        // The whole start-up flow depends on this response; routing to the next screen happens
        // only inside updateApkCallBack or the dialogs it opens.
        API.ins().updatedVersion(TAG, updateApkCallBack);
    }

    @Override
    public void initData() {

    }

    /**
     * Fires the scene request for id 0 and the user-configuration request without waiting; each
     * callback stores its result in BaseApplication.
     */
    private void getLoginData(){
        API.ins().getScene(TAG, 0, callArticle);
        API.ins().getUserConfigure(TAG,callBackVersionMsg);

    }
    StringResponseCallback callArticle = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String resultValue, int errcode, String errmsg, int id, boolean fromcache) {

            // An empty body is not rejected here, and failures show the server's own error
            // message.
            if (errcode == 200 && resultValue != null ) {
                ChannelResult channelResult = new Gson().fromJson(resultValue, ChannelResult.class);
                if (channelResult != null && channelResult.getData() != null) {
                    BaseApplication.getApplication().saveChanelData(channelResult);
                }
            } else {
                showToast(errmsg);
            }
            return false;
        }
    };

    StringResponseCallback callBackVersionMsg = new StringResponseCallback() {

        @Override
        public boolean onStringResponse(String resultValue, int errcode, String errmsg, int id, boolean fromcache) {
            if (errcode == 200 && resultValue != null) {
                UserConfigResult resultUser = new Gson().fromJson(resultValue, UserConfigResult.class);
                if (resultUser != null) {
                    BaseApplication.getApplication().saveUserConfigData(resultUser);
                }
            } else {
                showToast(errmsg);
            }
            return false;
        }
    };
    private void goToActivity() {
        // Both branches wait 500 ms on the UI thread before switching, and each checks first that
        // the activity is not finishing.
        if (BaseApplication.getApplication().getLoginState()) {
            MyThreadPool.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // A logged-in user with no cached scene data stays on the splash screen with a
                    // toast.
                    if (BaseApplication.getApplication().getChanelData() == null) {
                        showToast("获取场景为空");
                    } else if (SplashActivity.this != null && !SplashActivity.this.isFinishing()) {

                        ViewGT.gotoMainActivity(SplashActivity.this);
                        finish();
                    }
                }
            }, 500);
        } else {
            MyThreadPool.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SplashActivity.this != null && !SplashActivity.this.isFinishing()) {
                        ViewGT.gotoLoginActivity(SplashActivity.this);
                        finish();
                    }
                }
            }, 500);
        }
    }
    StringResponseCallback updateApkCallBack = new StringResponseCallback() {

        @Override
        public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {
            // The status code is not checked; the body is parsed directly, and only a response
            // carrying a non-empty version string leads anywhere.
            VersionResult result = new Gson().fromJson(resultValue, VersionResult.class);
            if (result != null && result.getData().getVersion() != null && !TextUtils.isEmpty(result.getData().getVersion())) {
                // Versions are compared as plain strings, character by character: "1.2" against an
                // installed "1.1" gives a positive value, so the update path is taken.
                if (result.getData().getVersion().compareTo(AppInfoUtil.getAppVersionName(SplashActivity.this)) > 0) {
                    // Before the update dialog the data is fetched unconditionally, while the
                    // normal path below fetches it only when the cache is incomplete.
                    getLoginData();
                    // Every newer version is treated as forced, with the download kept out of the
                    // Downloads UI and its notification hidden.
                    isForce=3;
                    visibleInDownloadsUi=false;
                    notificationVisibility=DownloadManager.Request.VISIBILITY_HIDDEN;
                    showNoticeDialog(result);

                } else {
                    if(!DataManager.isCacheComplete()){
                        getLoginData();
                    }
                    goToActivity();
                }
            }
            return false;
        }
    };
    @Override
    public void onClick(View v) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    private void showNoticeDialog(final VersionResult result) {
        if (this != null && !this.isFinishing()) {
            final StandardDialog updateDialog = new StandardDialog(this);
            updateDialog.setNewVersionText("发现新版本V"+result.getData().getVersion()+"全新上线");
            updateDialog.setViceContentText(result.getData().getDescription());
            updateDialog.setSureInsertText("立即安装");
            // A forced dialog cannot be cancelled by touch or back, does not close itself on
            // confirm and hides its cancel button, so the install button is the only way forward.
            if(isForce()){
                updateDialog.setCanceledOnTouchOutside(false);
                updateDialog.setCancelable(false);
                updateDialog.setAutoDismissWhenConfirm(false);
                updateDialog.setCancelIsHied(View.GONE);
            }
            updateDialog.setPositiveButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InsertApk(result, updateDialog);
                }
            });
            updateDialog.show();
        }

    }

    private void InsertApk(final VersionResult result, final StandardDialog updateDialog) {
        if (result.getData().getUrl() != null) {
            // Forced updates skip the network-type check and go straight to the progress dialog.
            if(isForce()){
                updateDialog.dismiss();
                    download(result, getProgressBar());

            } else{
                // network type 4 is WIFI
                if (NetUtils.NETWORK_WIFI != getNetWorkType()) {
                    // On a non-WIFI network the user confirms first: continuing starts the
                    // download and, for an optional update, also moves on, while cancelling just
                    // moves on to the next screen.
                    updateDialog.dismiss();
                    final TipDialog tipDialog=new TipDialog(this);
                    tipDialog.setTextDes("您正处于非WIFI网络环境中，是否继续下载?");
                    tipDialog.setButton1("继续", new TipDialog.DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View button, TipDialog dialog) {
                            tipDialog.dismiss();
                            if(!isForce()){
                                goToActivity();
                            }
                            download(result, getProgressBar());
                        }
                    });
                    tipDialog.setButton2("取消", new TipDialog.DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View button, TipDialog dialog) {
                            tipDialog.dismiss();
                            goToActivity();
                       }
                    });
                    tipDialog.show();
                } else {
                    // On WIFI an optional update moves on to the next screen immediately while the
                    // download continues.
                    updateDialog.dismiss();
                    if(!isForce()){
                        goToActivity();
                    }
                    download(result, getProgressBar());
                }
            }
        }

    }
    private void download(VersionResult result, final MyProgressDialog dialog) {
 if (this != null && !this.isFinishing()) {
        if (result.getData().getUrl() != null && !TextUtils.isEmpty(result.getData().getUrl())) {
            // An empty URL leaves the previous apkUrl in place.
            apkUrl = result.getData().getUrl();
        }
        if(isForce() && dialog!=null){
            // The dialog is shown first if hidden; then its confirm button is made unclickable and
            // used as a status label, with progress starting at 0.
            if (!dialog.isShowing())
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("准备升级");
                dialog.setProgress(0);
        }
        showToast("更新app中...");
            // Initialised with this activity before getInstance is called; the title is the app
            // name followed by the installed version name.
            MyDownloadUtils.init(this);
            final MyDownloadUtils downloadUtils = MyDownloadUtils.getInstance();
            DLOG.e("-=-=-dfd345343", "" + visibleInDownloadsUi);
            downloadUtils.setVisibleInDownloadsUi(visibleInDownloadsUi);
            downloadUtils.setNotificationVisibility(notificationVisibility);
            downloadUtils.setTitle(getString(R.string.app_name) + AppInfoUtil.getAppVersionName(SplashActivity.this));
            downloadUtils.setDescription("正在下载");
            if (apkUrl != null && !TextUtils.isEmpty(apkUrl)) {
                downloadUtils.startDownload(apkUrl, new MyDownloadUtils.OnDownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long current, long total) {
                        // The fraction is scaled to a percentage: 512 of 2048 bytes gives 0.25,
                        // shown as 25.
                        float progress=(float)current/total;
                        if(dialog!=null){
                            dialog.setProgress((int) (100 * progress));
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("正在升级");
                        }
                      DLOG.d("-=-=-0000", "onProgress current:" + current + " total:" + total);
                    }

                    @Override
                    public void onSuccess(final String file) {
                        DLOG.d("-=-=-0000", "onSuccess:" + file+"=-=-=-="+AppInfoUtil.getAppVersionName(SplashActivity.this));
                        // In forced mode the progress is set to 100, the installer is launched and
                        // this activity finishes, so the old version's splash screen is not left
                        // open behind it.
                        if(isForce()){
                            dialog.setProgress(100);
                            installApk(file);
                            if(dialog!=null){
                                dialog.dismiss();
                            }
                            finish();

                        } else{
                            installApk(file);
                    }
                    }

                    @Override
                    public void onError(String error) {
                        // The failed download is removed and the error is shown in the progress
                        // dialog's button text, leaving the dialog open.
                        downloadUtils.remove();
                        DLOG.e("-=-=-0000", "onError:" + error);
                       if(dialog!=null){
                           dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("升级失败，请您稍后重试！");
                       }
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onClick() {

                    }
                });
            }
 }
    }

    private void installApk(String file) {
        Uri uri;
        // From Android N on, the string is parsed as a URI unchanged; on older versions it is
        // treated as a file path and wrapped in a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = Uri.parse(file);
        } else {
            uri = Uri.fromFile(new File(file));
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the package installer read the URI; NEW_TASK is added so the installer starts in a
        // new task.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(install);
    }
    /**
     * Reuses the single dialog but re-applies max 100, non-cancellable and the positive button on
     * every call; the button's listener does nothing, and download uses the button as its status
     * label.
     */
    private MyProgressDialog getProgressBar() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(this);
        }
        myProgressDialog.setMax(100);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                if (isForce == 2) {
                    isShowUpt = false;

                } else if (isForce == 3) {


                }
            }
        });
        myProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "准备升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        return myProgressDialog;
    }

    /**
     * True only when the version callback has set isForce to 3.
     */
    public boolean isForce() {
        return isForce==3;
    }
}
