/*
 * Tab strip kept in step with a ViewPager: setViewPager builds one text tab per adapter page and
 * listens for page changes, and both a tap and a page change go through select. select recolours
 * the tabs, scrolls the chosen one toward the middle and invalidates the inner strip, whose onDraw
 * underlines the child at the shared selected index.
 */
package com.dorrelor.keephappylibliy.widget.smarttab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelor.keephappylibliy.widget.configutil.DisplayUtils;

/**
 * Scrollable tab strip: one tab per page title of a ViewPager. A tap selects that page and the
 * selected tab, marked by colour and an underline, follows the pager.
 */
public class SmartTabLayout extends HorizontalScrollView {
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#FF7A45");

    private final TabStrip strip;
    private ViewPager viewPager;
    /**
     * Index of the underlined tab; -1 until a pager with an adapter is set, and getChildAt(-1)
     * gives null so no underline is drawn.
     */
    private int selected = -1;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // The old pager loses the listener so its page changes no longer move this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        strip.removeAllViews();
        selected = -1;
        // With no pager or adapter the strip stays empty and nothing is listened to.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        int pad = DisplayUtils.dp2px(14);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // select is called here directly; if the page listener also calls it for the
                    // same position, nothing further changes.
                    viewPager.setCurrentItem(position);
                    select(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        View tab = strip.getChildAt(position);
        if (tab != null) {
            // Centres the tab: e.g. left 400, width 100, view width 600 gives 400 - (600 - 100) /
            // 2 = 150, putting the tab's middle at 450 = 150 + 300. An index with no tab skips the
            // scroll.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        strip.invalidate();
    }

    /** The row of tabs; draws the underline of the selected one. */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout skips onDraw by default; this turns it on for the underline.
            setWillNotDraw(false);
            paint.setColor(COLOR_SELECTED);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(selected);
            if (tab != null) {
                int inset = DisplayUtils.dp2px(10);
                // Underline 2dp tall on the strip's bottom edge, 10dp in from each side of the
                // tab.
                canvas.drawRect(tab.getLeft() + inset, getHeight() - DisplayUtils.dp2px(2),
                        tab.getRight() - inset, getHeight(), paint);
            }
        }
    }
}
