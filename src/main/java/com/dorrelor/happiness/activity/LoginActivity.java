/*
 * Signs the user in through a chain of asynchronous requests started by the single login button. A
 * server token is fetched, a WeChat login runs through UMLoginUtil, the returned avatar is
 * uploaded with that token, and the profile plus the upload key are posted to the server. The
 * final callback stores the user data, login state and user id in BaseApplication and opens
 * MainActivity. When cached data is incomplete, the scene list and user configuration are fetched
 * at the same time and saved for the final step to check. All requests share the activity's TAG so
 * onDestroy can cancel them together.
 */
package com.dorrelor.happiness.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dorrelor.happiness.BaseApplication;
import com.dorrelor.happiness.MainActivity;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.apiutils.API;
import com.dorrelor.happiness.apiutils.networkutil.StringResponseCallback;
import com.dorrelor.happiness.base.BaseActivity;
import com.dorrelor.happiness.result.ChannelResult;
import com.dorrelor.happiness.result.LoginResult;
import com.dorrelor.happiness.umeng.LoginCallBack;
import com.dorrelor.happiness.umeng.UMLoginUtil;
import com.dorrelor.happiness.updatemode.DataManager;
import com.dorrelor.keephappylibliy.widget.log.DLOG;
import com.dorrelor.keephappylibliy.widget.result.ResponseResult;
import com.dorrelor.keephappylibliy.widget.result.UserConfigResult;
import com.lzy.okhttputils.OkHttpUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.bt_login)
    Button bt_login;

    /**
     * Created in initView and used only after a token arrives; it drives the WeChat authorization,
     * whose result comes back through onActivityResult.
     */
    private UMLoginUtil loginUtil;
    /**
     * Holds the token from getToken so the nested WeChat callback can pass it to the avatar
     * upload.
     */
    private String serverToken="";
    @Override
    protected int getLayoutId() {
        return R.layout.layout_login;
    }

    @Override
    public void initView() {
        bt_login.setOnClickListener(this);
        loginUtil=new UMLoginUtil(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged with TAG so none of the callbacks below act on this
        // activity after it is destroyed.
        OkHttpUtils.getInstance().cancelTag(TAG);
        hideLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The WeChat authorization returns through this activity, so its result must be forwarded
        // to UMShareAPI for the LoginCallBack in onClick to fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                if (!isConnected()) {
                    showToast("当前没有网络");
                    return;
                }
                // These two requests are not awaited and run alongside the login chain; the final
                // callback will not navigate unless the scene data has been saved by the time it
                // runs.
                if(!DataManager.isCacheComplete()){
                    getLoginData();
                }
                API.ins().getToken(TAG, new StringResponseCallback() {
                    @Override
                    public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {
                        DLOG.i("llllllll;;;", resultValue + "-=--=");
                        // Only status 200 continues; a parsed response without a token ends the
                        // chain with no message.
                        if (errCode == 200) {
                            DLOG.i("llllllll;;;", "" + resultValue);
                            ResponseResult result = new Gson().fromJson(resultValue, ResponseResult.class);
                            if(result!=null&&result.getToken()!=null){
                                serverToken =result.getToken();
                                    // The third-party login starts only after the server token is
                                    // stored, because the upload in onSuccess needs it.
                                    loginUtil.login(SHARE_MEDIA.WEIXIN, new LoginCallBack() {
                                        @Override
                                        public void onSuccess(String openid, String unionid, String name, String avatar,String token) {
                                            if(serverToken!=null){
                                                API.ins().upLoadFile(TAG, avatar, serverToken, new StringResponseCallback() {
                                                    @Override
                                                    public boolean onStringResponse(String resultValue, int errCode, String key, int id, boolean formCache) {
                                                        // On 200 the third argument carries the upload key,
                                                        // which is sent with the WeChat openid, unionid and
                                                        // nickname; codes other than 200 and 500 are
                                                        // ignored.
                                                        if(errCode==200){
                                                            API.ins().upLoadUserHead(TAG,openid,unionid,name,key, callback);
                                                        }else if(errCode==500){
                                                            showToast("上传失败");
                                                        }
                                                        return false;
                                                    }
                                                });
                                            }else{
                                                showToast("serverToken为空");
                                            }

                                        }

                                        @Override
                                        public void onFailed(String msg) {
                                            showToast(getString(R.string.error_login_wx));
                                        }
                                    });

                            }
                        }else {
                            showToast("请求token错误");
                        }
                        return false;
                    }
                });

                break;
        }
    }
    /**
     * Requests the scene list for id 0 and the user configuration; each callback saves its own
     * result into BaseApplication.
     */
    private void getLoginData(){
        API.ins().getScene(TAG, 0, callArticle);
        API.ins().getUserConfigure(TAG,callBackVersionMsg);

    }
    /**
     * Saves the user configuration only for status 200 with a non-empty body; a null parse result
     * is skipped without a message.
     */
    StringResponseCallback callBackVersionMsg = new StringResponseCallback() {

        @Override
        public boolean onStringResponse(String resultValue, int errcode, String errmsg, int id, boolean fromcache) {
            if (errcode == 200 && resultValue != null && !TextUtils.isEmpty(resultValue)) {
                UserConfigResult resultUser = new Gson().fromJson(resultValue, UserConfigResult.class);
                if (resultUser != null) {
                    BaseApplication.getApplication().saveUserConfigData(resultUser);
                }
            } else {
                showToast("用户配置信息错误");
            }
            return false;
        }
    };

    /**
     * Saves channel data only when both the parsed result and its data are present, which is what
     * the final login step checks through getChanelData.
     */
    StringResponseCallback callArticle = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String resultValue, int errcode, String errmsg, int id, boolean fromcache) {

            if (errcode == 200 && resultValue != null && !TextUtils.isEmpty(resultValue)) {
                ChannelResult channelResult = new Gson().fromJson(resultValue, ChannelResult.class);
                if (channelResult != null && channelResult.getData() != null) {
                    BaseApplication.getApplication().saveChanelData(channelResult);
                }
            } else {
                showToast("获取场景错误");
            }
            return false;
        }
    };
    /**
     * Final step of the chain: for a valid LoginResult it stores user info, login state and uid
     * before navigating, so later launches find the saved state.
     */
    StringResponseCallback callback=new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String resultValue, int errcode, String errmsg, int id, boolean fromcache) {
            DLOG.i("llllllll;;;", resultValue + "-455555554=");
            if (errcode == 200 && resultValue != null && !TextUtils.isEmpty(resultValue)) {
                DLOG.i("llllllll;;;", resultValue + "-4444444=");
                LoginResult result = new Gson().fromJson(resultValue, LoginResult.class);
                if (result != null && result.getData() != null) {
                    BaseApplication.getApplication().setUserInfo(result.getData());
                    BaseApplication.getApplication().saveLoginState(true);
                    BaseApplication.getApplication().saveUserId(result.getData().getUid());
                    // Without scene data the user stays on this screen with a toast, even though
                    // the login state has already been saved.
                    if (BaseApplication.getApplication().getChanelData() == null) {
                        showToast("获取场景为空");
                    } else {
                        // The alias is set only after the uid has been saved above.
                        BaseApplication.getApplication().setAlias();
                        // Prevents starting MainActivity from an activity that is already
                        // finishing.
                        if (LoginActivity.this != null && !LoginActivity.this.isFinishing()) {
                            showToast("登录成功");
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            } else {
                DLOG.i("llllllll;;;", errmsg + resultValue + "-545454757657547567=");
                showToast("请求出错");
            }
            return false;
        }
    };
    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back opens the home screen instead of finishing, so this activity is kept and the key is
        // reported as handled; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
