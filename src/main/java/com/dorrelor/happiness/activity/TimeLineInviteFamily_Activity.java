/*
 * Shows one timeline message so the user can invite family to view it, and lets them share a link
 * to it. initView shows a loading dialog and stores the message id from the "intent_id" extra.
 * initData then calls netWorkData, which uses that stored id and so relies on initView having run
 * first. The response is parsed with Gson, kept in inviteData, and passed to setData when it
 * carries a non-empty id. onClick shares only once inviteData holds such an id, so taps made
 * before a successful load do nothing.
 */
package com.dorrelor.happiness.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dorrelor.happiness.BaseApplication;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.adapter.TimeLineInviteFamilay_Adapter;
import com.dorrelor.happiness.apiutils.API;
import com.dorrelor.happiness.apiutils.networkutil.StringResponseCallback;
import com.dorrelor.happiness.base.BaseActivity;
import com.dorrelor.happiness.result.TimeLineInverData;
import com.dorrelor.happiness.roundimg.RoundedImageView;
import com.dorrelor.happiness.sharewx.ShareWx;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.happiness.utils.DisplayUtil;
import com.dorrelor.keephappylibliy.widget.imageutil.GlideUtils;
import com.dorrelor.keephappylibliy.widget.log.DLOG;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 邀请家人 Activity
 */
public class TimeLineInviteFamily_Activity extends BaseActivity {
    @BindView(R.id.rl_ivback)
    RelativeLayout rl_ivback;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_titleName)
    TextView tv_titleName;//title
    @BindView(R.id.iv_babyicon)
    RoundedImageView iv_babyicon;
    @BindView(R.id.baby_name)
    TextView baby_name;
    @BindView(R.id.study_content)
    TextView study_content;
    @BindView(R.id.listview_icon)
    GridView listview_icon;
    @BindView(R.id.iv_sharefamily)
    Button iv_sharefamily;
    private TimeLineInviteFamilay_Adapter timeLineInviteFamilay_adapter;
    /**
     * Whole parsed response; only its data part is used afterwards.
     */
    private TimeLineInverData result;
    private String id;
    /**
     * Null until the callback succeeds; onClick and setData both read it, and the share branch
     * re-checks its id before use.
     */
    private TimeLineInverData.InviteData inviteData;
    //微信分享
    private String userName = "";
    /**
     * userName and imgeurl start empty and are overwritten only when the loaded data has a value,
     * so a share without a nickname or images sends the empty defaults.
     */
    private String imgeurl = "";
    //间距
    private int pxImagePadding = DisplayUtil.dip2px(3);

    @Override
    protected int getLayoutId() {
        return R.layout.timelineinvitefamily_activity;
    }

    @Override
    public void initView() {
        // Both branches of the network callback hide this dialog, so it closes on success and on
        // any non-200 or null response.
        showLoadingDialog();
        tv_titleName.setText(getResources().getString(R.string.inveterfamily));
        iv_back.setVisibility(View.VISIBLE);
        rl_ivback.setOnClickListener(this);
        iv_sharefamily.setOnClickListener(this);
        // Stays null if the extra is absent, and is passed to getMsgDetial unchanged.
        id = getIntent().getStringExtra("intent_id");
    }

    private void netWorkData() {
        API.ins().getMsgDetial("", id, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {
                // Parsing happens only for code 200 with a body; any other case leaves inviteData
                // as it was.
                if (errCode == 200 && resultValue != null) {
                    hideLoadingDialog();
                    DLOG.i("0-0-0----", "" + resultValue);
                    result = new Gson().fromJson(resultValue, TimeLineInverData.class);
                    inviteData = result.getData();
                    // With a missing or empty id the views keep their layout defaults, but
                    // inviteData is still assigned.
                    if (inviteData != null && inviteData.getId() != null && !TextUtils.isEmpty(inviteData.getId())) {
                        setData(inviteData);
                    }
                } else {
                    hideLoadingDialog();
                }
                return false;
            }
        });
    }


    @Override
    public void initData() {
        netWorkData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ivback:
                if (this != null && !this.isFinishing()) {
                    this.finish();
                }
                break;
            case R.id.iv_sharefamily://分享
                // The network check comes before the data check, so an offline tap shows the toast
                // even when data is loaded.
                if (!isConnected()) {
                    showToast("当前没有网络");
                    return;
                }
                if (this != null && !this.isFinishing()) {
                    // Without a loaded message id the share tap does nothing and shows no message.
                    if (inviteData != null && inviteData.getId() != null && !TextUtils.isEmpty(inviteData.getId())) {
                        if (inviteData.getUser_nickname() != null && !TextUtils.isEmpty(inviteData.getUser_nickname())) {
                            userName = inviteData.getUser_nickname();
                        }
                        if (inviteData.getImgs() != null && inviteData.getImgs().size() > 0) {
                            // Only the first image is used as the share picture.
                            imgeurl = inviteData.getImgs().get(0);
                        }
                        ShareWx shareWx = new ShareWx(this);
                        // The link is share(AppKey.SHARE_FAMILY) followed by a query. With user id 12 and message id
                        // 34 the appended part is "id=12&is_child=0&msg_id=34".
                        shareWx.setShareInfo("我是" + userName + ",我刚刚有一条新的动态，快去看看吧！", getString(R.string.share_des),
                                imgeurl, " ", AppKey.SHARE_FAMILY, API.ins().share(AppKey.SHARE_FAMILY) + "id=" + BaseApplication.getApplication().getLoginUserId() + "&is_child=0" + "&msg_id=" + inviteData.getId());
                        // onStart does nothing for any target; onSuccess toasts only for the three
                        // listed targets, so other targets finish silently.
                        shareWx.setOnShareSuccessListener(new ShareWx.OnShareSuccessListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                if (share_media == SHARE_MEDIA.QQ) {//QQ好友

                                } else if (share_media == SHARE_MEDIA.WEIXIN) {//微信好友

                                } else if (share_media == SHARE_MEDIA.QZONE) {//QQ空间

                                }
                            }

                            @Override
                            public void onSuccess(SHARE_MEDIA share_media) {
                                if (share_media == SHARE_MEDIA.QQ) { // QQ好友
                                    showToast("分享成功");
                                } else if (share_media == SHARE_MEDIA.WEIXIN) { // 微信好友
                                    showToast("分享成功");
                                } else if (share_media == SHARE_MEDIA.QZONE) { // QQ空间
                                    showToast("分享成功");
                                }
                            }
                        });
                    }

                }
                break;
        }
    }

    /**
     * Each field is written only when present, so an empty title or nickname leaves the view's
     * previous text in place.
     */
    public void setData(TimeLineInverData.InviteData inviteData) {

        if (inviteData.getUser_img() != null && !TextUtils.isEmpty(inviteData.getUser_img())) {
            GlideUtils.loadDefaultFimaily(iv_babyicon, inviteData.getUser_img());
        }
        if (inviteData.getUser_nickname() != null && !TextUtils.isEmpty(inviteData.getUser_nickname())) {
            baby_name.setText(inviteData.getUser_nickname());
        }
        if (inviteData.getTitle() != null && !TextUtils.isEmpty(inviteData.getTitle())) {
            study_content.setText(inviteData.getTitle());
        }
        if (inviteData.getImgs() != null && inviteData.getImgs().size() > 0) {

            if (inviteData.getImgs() != null && inviteData.getImgs().size() > 0) {
                listview_icon.setVisibility(View.VISIBLE);
                // Columns depend on the image count: 1 image gives 1 column; 2 images give 3
                // columns with a blank third cell and only horizontal spacing, since they fill one
                // row; 4 images give a 2x2 grid; any other count uses 3 columns, so 5 images
                // become rows of 3 and 2.
                if (inviteData.getImgs().size() == 1) {
                    listview_icon.setNumColumns(1);
                } else if (inviteData.getImgs().size() == 2) {
                    listview_icon.setNumColumns(3);
                    listview_icon.setHorizontalSpacing(pxImagePadding);
                    listview_icon.setHorizontalSpacing(pxImagePadding);
                } else if (inviteData.getImgs().size() == 4) {
                    listview_icon.setNumColumns(2);
                    listview_icon.setVerticalSpacing(pxImagePadding);
                    listview_icon.setHorizontalSpacing(pxImagePadding);
                } else {
                    listview_icon.setNumColumns(3);
                    listview_icon.setVerticalSpacing(pxImagePadding);
                    listview_icon.setHorizontalSpacing(pxImagePadding);
                }
                // The adapter is handed the grid itself as well as the image list.
                timeLineInviteFamilay_adapter = new TimeLineInviteFamilay_Adapter(this, inviteData.getImgs(), listview_icon);
                listview_icon.setAdapter(timeLineInviteFamilay_adapter);
            } else {
                listview_icon.setVisibility(View.GONE);
            }
        }
    }
}
