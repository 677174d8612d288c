/*
 * Shows the signed-in user's profile screen. It fills the title and version text, fetches user
 * info by the login id, shows the nickname and avatar, and sends taps to profile editing, about,
 * push settings, feedback and logout. The one-time setup in onCreateView registers for bus events
 * and requests data, and a profile-saved event repeats the request. The response callback refills
 * a list that the avatar tap reads and stores user data in the application object. onResume syncs
 * the push selector with the system notification setting and calls the application's matching open
 * or close hook.
 */
package com.dorrelor.happiness.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.google.gson.Gson;
import com.dorrelor.happiness.BaseApplication;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.activity.AboutActivity;
import com.dorrelor.happiness.apiutils.API;
import com.dorrelor.happiness.apiutils.networkutil.StringResponseCallback;
import com.dorrelor.happiness.base.BaseFragment;
import com.dorrelor.happiness.eventbus.MessageEvent;
import com.dorrelor.happiness.result.DataUserResult;
import com.dorrelor.happiness.result.FamilyPersonResult;
import com.dorrelor.happiness.result.LoginDataResult;
import com.dorrelor.happiness.result.UserInfoResult;
import com.dorrelor.happiness.updatemode.DataManager;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.happiness.utils.NotificationsUtils;
import com.dorrelor.happiness.utils.ViewGT;
import com.dorrelor.keephappylibliy.widget.apputils.AppInfoUtil;
import com.dorrelor.keephappylibliy.widget.dialog.TipDialog;
import com.dorrelor.keephappylibliy.widget.imageload.BitmapLoader;
import com.dorrelor.keephappylibliy.widget.utils.IntentPage;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心首页
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_titleName)
    TextView tv_titleName;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.iv_usericon)
    ImageView iv_usericon;//头像
    @BindView(R.id.tv_username)
    TextView tv_username;//姓名、昵称
    @BindView(R.id.tv_version)
    TextView tv_version;//版本
    @BindView(R.id.rl_about)
    RelativeLayout rl_about;
    @BindView(R.id.bt_login)
    Button bt_login;//退出登录
    @BindView(R.id.ivSelectmsg)
    ImageView ivSelectmsg;
    @BindView(R.id.rl_feek)
    RelativeLayout rl_feek;

    /**
     * Kept across view recreation, so onCreateView can return the same inflated view instead of
     * inflating it again.
     */
    View rootView;
    private Unbinder unbinder;
    /**
     * Holds at most one entry, the user from the last successful response, because the callback
     * clears the list before its single add.
     */
    private List<FamilyPersonResult> familyPersonList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once per fragment instance. Event registration and the first
        // request run only on that first pass, and later calls bind the same view again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_fragment, container, false);
            // ButterKnife fills the @BindView fields here, so initData and initClick must run
            // after this line or they would touch null fields.
            unbinder = ButterKnife.bind(this, rootView);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            initData();
            initClick();
        } else {
            // Binding again is needed because onDestroyView releases the previous binding each
            // time the view is torn down.
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    private void initData() {
        // Created before requestData runs, so the callback always has a list to clear and fill.
        familyPersonList = new ArrayList<FamilyPersonResult>();
        tv_titleName.setText(getActivity().getString(R.string.my_home));
        iv_edit.setImageResource(R.mipmap.edit);
        // The label is "V" plus the app's version name, so a version name of 1.2.0 shows as
        // V1.2.0.
        tv_version.setText("V" + AppInfoUtil.getAppVersionName(getActivity()));
        requestData();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onResume() {
        super.onResume();
        // The selector mirrors the system notification setting each time the fragment resumes, so
        // a change made in system settings shows up on return.
        if (NotificationsUtils.isNotificationEnabled(getActivity())) {
            ivSelectmsg.setSelected(true);
        } else {
            ivSelectmsg.setSelected(false);
        }
        // This reads back the state just set, so the open hook runs only when notifications are
        // enabled and the close hook runs otherwise.
        if (ivSelectmsg.isSelected()) {
            BaseApplication.getApplication().openUmeng();
        } else {
            BaseApplication.getApplication().closeUmeng();
        }
    }

    public void requestData() {
        // The user info is fetched only when hasUserId() is true. Otherwise only the default
        // adult avatar is shown.
        if (DataManager.hasUserId()) {
            requestUserInfo();
        } else {
            iv_usericon.setImageResource(R.mipmap.adultavter);
        }
    }

    private void requestUserInfo() {
        // The first argument is an empty string and the login user id is passed twice, and the
        // reply arrives in callBack.
        API.ins().getUserInfo("", BaseApplication.getApplication().getLoginUserId(), BaseApplication.getApplication().getLoginUserId(), callBack);
    }

    StringResponseCallback callBack = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String resultValue, int errcode, String errmsg, int id, boolean fromcache) {
            // The loading dialog is hidden before the result is checked, on success and failure
            // alike.
            hideLoadingDialog();
            // Only code 200 with a non-empty body is parsed. Any other reply shows errmsg as a
            // toast and leaves the list and views unchanged.
            if (errcode == 200 && resultValue != null && !TextUtils.isEmpty(resultValue)) {
                familyPersonList.clear();
                UserInfoResult resultUser = new Gson().fromJson(resultValue, UserInfoResult.class);
                if (resultUser != null && resultUser.getData() != null) {
                    // The application's login record is rebuilt from uid, head image and nickname
                    // only when the returned id equals the login id.
                    if (BaseApplication.getApplication().getLoginUserId().equals(resultUser.getData().getId())) {
                        LoginDataResult loginDataResult = new LoginDataResult();
                        loginDataResult.setUid(BaseApplication.getApplication().getLoginUserId());
                        loginDataResult.setImg_head(resultUser.getData().getImg_head());
                        loginDataResult.setNickname(resultUser.getData().getNickname());
                        BaseApplication.getApplication().setUserInfo(loginDataResult);
                        BaseApplication.getApplication().setCenterUserInfo(resultValue);
                    }
                    FamilyPersonResult familyPersonResult = new FamilyPersonResult();
                    familyPersonResult.setId(resultUser.getData().getId());
                    familyPersonResult.setNickname(resultUser.getData().getNickname());
                    familyPersonResult.setImg_head(resultUser.getData().getImg_head());
                    familyPersonResult.setState(resultUser.getData().getState());
                    // The child flag is true when rid equals AppKey.ISCHILDREN, and the same test
                    // picks the fallback avatar below.
                    if (resultUser.getData().getRid().equals(AppKey.ISCHILDREN)) {
                        familyPersonResult.setChile(true);
                    } else {
                        familyPersonResult.setChile(false);
                    }
                    familyPersonList.add(familyPersonResult);
                    DataUserResult data = resultUser.getData();
                    // The raw response is stored as center user info for every parsed user, not
                    // only when the ids match.
                    BaseApplication.getApplication().setCenterUserInfo(resultValue);
                    // A null nickname leaves the previous text in place.
                    if (data.getNickname() != null)
                        tv_username.setText(data.getNickname());
                    // A non-empty head image URL is loaded through BitmapLoader. Otherwise a child
                    // gets the nopicket drawable and anyone else gets the adult avatar.
                    if (data.getImg_head() != null && !TextUtils.isEmpty(data.getImg_head())) {
                        BitmapLoader.ins().loadImage(data.getImg_head(), iv_usericon);
                    } else {
                        if (resultUser.getData().getRid().equals(AppKey.ISCHILDREN)) {
                            iv_usericon.setImageResource(R.drawable.nopicket);
                        } else {
                            iv_usericon.setImageResource(R.mipmap.adultavter);
                        }
                    }
                }
            } else {
                showToast(errmsg);
            }
            return false;
        }
    };

    private void initClick() {
        iv_usericon.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        ivSelectmsg.setOnClickListener(this);
        rl_feek.setOnClickListener(this);
        bt_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                showLogoutDialog();
                break;
            case R.id.iv_usericon:
                // The edit screen receives the first list entry, so taps before a successful
                // response do nothing.
                if (familyPersonList != null && familyPersonList.size() > 0) {
                    FamilyPersonResult familyPerson = familyPersonList.get(0);
                    if (isActiivtying(getActivity())) {
                        ViewGT.gotoEditUserInfoActivity(getActivity(), familyPerson);
                    }
                }
                break;
            case R.id.rl_about:
                if (isActiivtying(getActivity()))
                    AboutActivity.start(getActivity());
                break;
            case R.id.ivSelectmsg:
                // Passes the state from before the tap, which decides whether the dialog offers to
                // turn pushes off or on.
                sureOpenMsg(ivSelectmsg.isSelected());
                break;
            case R.id.rl_feek:
                FeedbackAPI.openFeedbackActivity();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.what) {
            // When this event is posted after a profile save, the profile is fetched again on the
            // main thread.
            case MessageEvent.SAVE_ME_SUCCESS_USERMS_INDEXT:
                requestData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration is tied to the fragment instance: it happens once in onCreateView and is
        // undone here, not once per view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private TipDialog tipDialog;

    private void showLogoutDialog() {
        // The logout dialog is built once and reused on later taps. The first button only
        // dismisses it, and the second dismisses it and then logs out.
        if (tipDialog == null) {
            tipDialog = new TipDialog(getActivity());
            tipDialog.setTextDes(getString(R.string.txt_exit, getString(R.string.app_name)));
            tipDialog.setButton1(getActivity().getResources().getString(R.string.save_cancel), new TipDialog.DialogButtonOnClickListener() {
                @Override
                public void onClick(View button, TipDialog dialog) {
                    tipDialog.dismiss();
                }
            });
            tipDialog.setButton2(getActivity().getResources().getString(R.string.logout_enter), new TipDialog.DialogButtonOnClickListener() {
                @Override
                public void onClick(View button, TipDialog dialog) {
                    tipDialog.dismiss();
                    exit();
                }
            });
        }
        tipDialog.show();
    }

    private void exit() {
        // Login state is cleared in the application before the login screen opens.
        BaseApplication.getApplication().ExitLogin();
        ViewGT.gotoLoginActivity(getActivity());
    }

    /**
     * The selected flag is the current selector state. When it is true, the dialog text asks about
     * turning pushes off, otherwise about turning them on.
     */
    private void sureOpenMsg(final boolean selected) {
        TipDialog dialog = new TipDialog(getActivity());
        if (selected) {
            dialog.setTextDes("关闭后,你将无法收到保幸福文章推送,确定要关闭吗");
        } else {
            dialog.setTextDes("开启后,你将收到保幸福文章推送，时时关注孩子成长");
        }
        dialog.setButton1(getString(R.string.action_ok), new TipDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(View button, TipDialog dialog) {
                // The selector flips as soon as the user confirms, before any change in settings,
                // and onResume later resets it from the real notification state.
                ivSelectmsg.setSelected(!ivSelectmsg.isSelected());
                // If isActiivtying returns false, both the settings jump and the dismiss are
                // skipped.
                if (isActiivtying(getActivity())) {
                    IntentPage.goToSet(getActivity());
                    dialog.dismiss();
                }
            }
        });
        dialog.setButton2(getString(R.string.action_cancel), new TipDialog.DialogButtonOnClickListener() {
            @Override
            public void onClick(View button, TipDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the current binding, and a later onCreateView binds the kept rootView again.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // All videos are released whenever the fragment pauses.
        JCVideoPlayer.releaseAllVideos();
    }
}
