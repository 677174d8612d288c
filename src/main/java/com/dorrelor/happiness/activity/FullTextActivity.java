/*
 * Shows a passed-in block of text in full, with a back control that closes the screen. initView
 * makes the back icon visible and wires its click. initData reads the text from the launching
 * intent and puts it in tv_showfulltext.
 */
package com.dorrelor.happiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorrelor.happiness.R;
import com.dorrelor.happiness.base.BaseActivity;

/**
 * 查看全文
 */

public class FullTextActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_showfulltext)
    TextView tv_showfulltext;
    @BindView(R.id.rl_ivback)
    RelativeLayout rl_ivback;

    /**
     * Holds the text read in initData; nothing else updates it.
     */
    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.fulltext_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
        initClick();
    }

    private void initClick() {
        rl_ivback.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getExtras returns null when the intent carries no extras, so the launcher must supply a
        // bundle; a bundle without the "go_lookfull_activity" key just yields null text.
        content = extras.getString("go_lookfull_activity");
        tv_showfulltext.setText(content);
    }
}
