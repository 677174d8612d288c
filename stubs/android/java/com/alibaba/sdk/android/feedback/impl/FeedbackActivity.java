// Stand-in for Alibaba's feedback SDK, which no registry serves: the feedback screen. Sending
// closes it (there is no feedback service here); empty text is refused.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("意见反馈");
        title.setTextSize(20);
        final EditText content = new EditText(this);
        content.setHint("请输入您的意见");
        content.setMinLines(4);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(content.getText().toString().trim())) {
                    Toast.makeText(FeedbackActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                finish();
            }
        });
        root.addView(title);
        root.addView(content);
        root.addView(send);
        setContentView(root);
    }
}
