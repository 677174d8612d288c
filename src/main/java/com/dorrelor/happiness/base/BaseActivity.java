/*
 * Gives every screen the same start-up sequence and shared helpers. onCreate registers the
 * activity with ActivityManager and sets the subclass layout, then binds views and calls initView
 * and initData; onDestroy undoes the registration. The class also reports page and session
 * analytics and owns one lazily created loading dialog.
 */
package com.dorrelor.happiness.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorrelor.happiness.utils.ActivityManager;
import com.dorrelor.happiness.utils.PromptUtils;
import com.dorrelor.keephappylibliy.widget.dialog.LoadingDialog;
import com.dorrelor.keephappylibliy.widget.log.UMPageFilter;
import com.dorrelor.keephappylibliy.widget.utils.NetUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's screens: content layout, view binding, initView then initData, toasts,
 * network state, a loading dialog and page analytics.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseViewInterface, View.OnClickListener {
    /**
     * Uses the runtime subclass's simple name, so each screen is reported to analytics under its
     * own class name.
     */
    protected String TAG = getClass().getSimpleName();
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    /** Runs before the content view is set. */
    protected void onBeforeSetContentLayout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.ins().add(this);
        // The hook runs before setContentView, while window features can still be requested. Views
        // are bound only after the layout is set, and initView runs before initData so data lands
        // in prepared views.
        onBeforeSetContentLayout();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end events are sent only for names UMPageFilter allows, while session
        // resume and pause are reported for every screen.
        if (UMPageFilter.allow(TAG)) {
            MobclickAgent.onPageStart(TAG);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (UMPageFilter.allow(TAG)) {
            MobclickAgent.onPageEnd(TAG);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away, since a dialog still showing on a destroyed
        // activity leaks its window.
        hideLoadingDialog();
        ActivityManager.ins().remove(this);
        super.onDestroy();
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            PromptUtils.showToast(msg, Toast.LENGTH_SHORT);
        }
    }

    public boolean isConnected() {
        return NetUtils.isConnected(this);
    }

    /** 0 no network, 1 mobile or other, 4 WIFI. */
    public int getNetWorkType() {
        return NetUtils.getNetWorkType(this);
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(int textRes) {
        showLoadingDialog(getString(textRes));
    }

    private void showLoadingDialog(String text) {
        // Nothing is shown on a finishing activity. The dialog is created once and reused. A null
        // text keeps the previous content, and a dialog already showing is not shown again.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (text != null) {
            loadingDialog.setContent(text);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
