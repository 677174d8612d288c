package com.dorrelor.happiness.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrelor.happiness.utils.PromptUtils;
import com.dorrelor.keephappylibliy.widget.utils.NetUtils;

/**
 * Base of the app's fragments: toasts, network state, and the host screen's loading dialog.
 */
public class BaseFragment extends Fragment {

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            PromptUtils.showToast(msg, Toast.LENGTH_SHORT);
        }
    }

    public boolean isNetWork() {
        return getActivity() != null && NetUtils.isConnected(getActivity());
    }

    /** True while the given activity is alive, so it can start screens or show dialogs. */
    public boolean isActiivtying(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public void hideLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoadingDialog();
        }
    }
}
