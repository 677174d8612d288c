/*
 * A bottom-anchored popup that offers two share targets but does no sharing itself. A tap checks
 * the network and posts a MessageEvent (SHARE_WX or SHARE_FAMILY_TIMELINE) on the default EventBus
 * for a subscriber to act on. share_tag is fixed at construction and read during initView to hide
 * the cancel row for SHARE_ARTICLES. showPopup dims the activity window to 0.5 and dismiss fades
 * it back to 1, while closePopup closes without touching alpha.
 */
package com.dorrelor.happiness.sharedialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.eventbus.MessageEvent;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.happiness.utils.PromptUtils;
import com.dorrelor.keephappylibliy.widget.utils.NetUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享弹窗，与CustomShareBoard相似
 */
public class ShareAll_Dilaog extends PopupWindow implements View.OnClickListener{
    private Activity activity;
    private RelativeLayout rl_share_timeline;
    private RelativeLayout share_wxperson;
    private LinearLayout ll_share_cancel;
    private ImageView iv_share_wx_person, iv_share_family;
    private TextView tvCancel;
    private  int share_tag;


    public ShareAll_Dilaog(Activity activity, int share_tag) {
        super(activity);
        this.activity = activity;
        // Assigned before initView, because setShareImg reads it there.
        this.share_tag=share_tag;

        initView(activity);
    }

    // 初始化View
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_all, null);

        share_wxperson= (RelativeLayout) view.findViewById(R.id.share_wxperson);
        rl_share_timeline= (RelativeLayout) view.findViewById(R.id.rl_share_timeline);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        iv_share_wx_person= (ImageView) view.findViewById(R.id.iv_share_wx_person);
        iv_share_family= (ImageView) view.findViewById(R.id.iv_share_family);
        ll_share_cancel= (LinearLayout) view.findViewById(R.id.ll_share_cancel);

        share_wxperson.setOnClickListener(this);
        rl_share_timeline.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // On older Android versions a background drawable is needed before touches outside the
        // popup will dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.popupwindow_anim_style);
        this.setTouchable(true);
        //根据分享类型设置取消按钮的显示
        setShareImg(share_tag,  ll_share_cancel);

        // A tap on the root view outside the rows dismisses with the fade.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Always fades from 0.5 back to 1 over 300 ms, the level showPopup leaves the window at.
        setBackgroundAlpha(0.5f, 1f, 300);
    }

    @Override
    public void onClick(View v) {
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        switch (v.getId()) {
            case R.id.share_wxperson:
                // Returning here leaves the popup open behind the toast; the timeline branch below
                // does the same.
                if (!NetUtils.isConnected(activity)) {
                    PromptUtils.ToastCustom(activity, "当前没有网络");
                    return;
                }
                // Closes without the fade, so the window stays dimmed when the event is posted.
                // The timeline branch uses dismiss instead and fades back to full alpha.
                closePopup();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.SHARE_WX));
                break;
            case R.id.rl_share_timeline:
                if (!NetUtils.isConnected(activity)) {
                    PromptUtils.ToastCustom(activity, "当前没有网络");
                    return;
                }
                dismiss();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.SHARE_FAMILY_TIMELINE));
                break;
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }


    /**
     * 显示popupwindow
     */
    public void showPopup() {
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(1.0f, 0.5f, 240);
    }

    /**
     * On each frame, writes the animated value into the attributes read once at the start and
     * reapplies them. For example, 1.0 to 0.5 over 240 ms gives 0.75 at 120 ms.
     */
    private void setBackgroundAlpha(float from, float to, int duration) {
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(lp);
            }
        });
        animator.start();
    }


    /**
     * 关闭菜单
     **/
    public void closePopup() {
        // Bypasses the overridden dismiss, so no alpha fade runs.
        super.dismiss();
    }

    // 当PopupWindow 时 背景透明 ，不是全透明 0.0f～1.0f
    public void backgroundAlpha(float bgAlpha) {
        // Sets alpha at once, without animation.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0f全透明，1.0f不透明
        activity.getWindow().setAttributes(lp);
    }


    /**
     * 根据分享的类型设置取消按钮的显示
     * @param share_tag 分享类型
     * @param ll_share_cancel 取消按钮所在的布局，类型为1时隐藏
     */
    public void setShareImg(int share_tag,LinearLayout ll_share_cancel) {
        // Only SHARE_ARTICLES matches; every other tag falls to default and leaves the layout
        // visible.
        switch (share_tag) {
            case AppKey.SHARE_ARTICLES:
                //隐藏取消按钮
                ll_share_cancel.setVisibility(View.GONE);
                break;
            default:
                break;
        }


    }


}
