/*
 * Relative layout that shows an icon and a title for an empty list; its two children are looked up
 * once inflation finishes, then filled by setData.
 */
package com.dorrelor.keephappylibliy.widget.recycle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelor.keephappylibliy.R;

public class EmptyView extends RelativeLayout {
    public static final String TAG = "EmptyView";

    private ImageView ivEmptyIcon;
    private TextView tvEmptyTitle;

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist in the inflated children, or these fields stay null and setData
        // throws.
        ivEmptyIcon = (ImageView) findViewById(R.id.ivEmptyIcon);
        tvEmptyTitle = (TextView) findViewById(R.id.tvEmptyTitle);
    }

    /**
     * Call only after inflation, since it relies on the fields set in onFinishInflate.
     */
    public void setData(int emptyDrawable, String emptyText) {
        ivEmptyIcon.setImageResource(emptyDrawable);
        tvEmptyTitle.setText(emptyText);
    }
}
