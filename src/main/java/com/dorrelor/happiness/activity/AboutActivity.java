/*
 * Shows the "about us" page under a title bar with a visible back control. The static start method
 * launches it from any non-null context, and tapping the back area finishes it. Its views are
 * injected by ButterKnife from the layout ids, and initView uses them, so binding must complete
 * first.
 */
package com.dorrelor.happiness.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    /**
     * A null context is silently ignored, and nothing is launched.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, AboutActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_ivback: {
                // The isFinishing check keeps a repeated tap from calling finish again.
                if (this != null && !this.isFinishing()) {
                    this.finish();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void initView() {

        iv_back.setVisibility(View.VISIBLE);
        tv_titleName.setText("关于我们");
        initClick();

    }

    private void initClick() {
        // The listener is set on the surrounding layout rather than the icon, so the whole back
        // area responds to taps.
        rl_ivback.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_titleName)
    TextView tv_titleName;
    @BindView(R.id.rl_ivback)
    RelativeLayout rl_ivback;
}
