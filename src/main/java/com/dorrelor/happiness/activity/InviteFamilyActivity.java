/*
 * Offers a button that shares a family invitation link through ShareWx, plus a back control.
 * initView sets the title and registers the activity for both clicks. onClick checks for a
 * network, builds the share board with the invitation text and link, and attaches a listener that
 * reports success for three share targets.
 */
package com.dorrelor.happiness.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorrelor.happiness.BaseApplication;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.apiutils.API;
import com.dorrelor.happiness.base.BaseActivity;
import com.dorrelor.happiness.sharewx.ShareWx;
import com.dorrelor.happiness.utils.AppKey;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 邀请家人
 */

public class InviteFamilyActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_titleName)
    TextView tv_titleName;
    @BindView(R.id.bt_invite)
    Button bt_invite;
    @BindView(R.id.rl_ivback)
    RelativeLayout rl_ivback;

    @Override
    protected int getLayoutId() {
        return R.layout.invitefamily_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_invite:
                // Stays null unless the activity is still running when the invite button is
                // tapped.
                ShareWx shareBoard = null;
                // Without a connection the method returns before any share board is made.
                if (!isConnected()) {
                    showToast("当前没有网络");
                    return;
                }
                if (this != null && !this.isFinishing()) {
                    shareBoard = new ShareWx(InviteFamilyActivity.this);
                    // Title and description both use share_des. The link is the share(AppKey.SHARE_FAMILY) address
                    // plus the user id and is_child=0.
                    shareBoard.setShareInfo(getString(R.string.share_des), getString(R.string.share_des), "", "", AppKey.SHARE_FAMILY, API.ins().share(AppKey.SHARE_FAMILY) + "id=" + BaseApplication.getApplication().getLoginUserId() + "&is_child=0");

                    // Success gives the same toast for QQ, WEIXIN and QZONE; any other media shows
                    // nothing.
                    shareBoard.setOnShareSuccessListener(new ShareWx.OnShareSuccessListener() {
                        @Override
                        public void onSuccess(SHARE_MEDIA media) {
                            if (media == SHARE_MEDIA.QQ) {
                                showToast("分享成功");
                            } else if (media == SHARE_MEDIA.WEIXIN) {
                                showToast("分享成功");
                            } else if (media == SHARE_MEDIA.QZONE) {
                                showToast("分享成功");
                            }
                        }

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            if (share_media == SHARE_MEDIA.QQ) {

                            } else if (share_media == SHARE_MEDIA.WEIXIN) {

                            } else if (share_media == SHARE_MEDIA.QZONE) {

                            }
                        }
                    });
                }
                break;
            case R.id.rl_ivback:
                if (this != null && !this.isFinishing()) {
                    this.finish();
                }
                break;
        }
    }

    @Override
    public void initView() {

        iv_back.setVisibility(View.VISIBLE);
        tv_titleName.setText(getString(R.string.add_family));
        initClick();
    }

    private void initClick() {
        bt_invite.setOnClickListener(this);
        // Both views route to onClick above, which tells them apart by id.
        rl_ivback.setOnClickListener(this);
    }

    /**
     * Nothing is loaded here; the link is built when the button is tapped, from the logged-in user
     * id.
     */
    @Override
    public void initData() {

    }
}
