/*
 * Exercises the home tab's channel pager: one tab per channel, article lists paging through a
 * footer, pull to refresh, reading an article, and the short, empty and failed list states. The
 * lists are moved only by synthetic finger drags built by drag, which scrollToEnd and
 * pullToRefresh repeat. State is read back through rows, which counts the wrapped adapter's items,
 * and shown, which gathers the visible texts. Failures are produced by whileBackendDown, which
 * swaps the backend property for the duration of the given steps.
 */
package com.dorrelor.happiness;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrelor.happiness.activity.ArticlesDetialActivity;
import com.dorrelor.happiness.adapter.TabAdapter;
import com.dorrelor.keephappylibliy.widget.recycle.WrapperAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {

    @Test
    public void homeHasOneTabPerChannelAndATapShowsThatChannel() {
        // home logs in and switches to the home tab before any page is read.
        MainActivity main = home();
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals(Arrays.asList("成长", "早教", "健康", "亲子游戏"), shown(strip));
        View list = page(main, 0);
        waitFor(() -> shown(list).contains("孩子第一次分床睡，父母要做哪些准备"));

        View second = tab(main, 1);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem());
        // The tapped tab becomes the pager's current item and is marked selected in the strip.
        assertTrue(strip.getChildAt(1).isSelected());
        assertTrue(waitFor(() -> shown(second).contains("0-1岁宝宝的语言启蒙")));
    }

    @Test
    public void articleListPagesOnAtTheEndRefreshesAndOpensAnArticle() {
        MainActivity main = home();
        View list = page(main, 0);
        // The first page holds 10 articles, and one scroll to the end loads a second page of 2.
        waitFor(() -> rows(list) == 10);

        scrollToEnd(list);
        waitFor(() -> rows(list) == 12);
        scrollToEnd(list);
        // A second scroll to the end loads nothing more, so the footer shows its end text.
        assertTrue(waitFor(() -> shown(list).contains("没有更多了")));
        assertTrue(shown(list).contains("睡前故事的正确打开方式"));

        tap(list, "睡前故事的正确打开方式");
        ArticlesDetialActivity detail = follow(main, ArticlesDetialActivity.class);
        // The detail screen receives the article id as a string extra; this last article has id
        // 12.
        assertEquals("12", detail.getIntent().getStringExtra("detialid"));

        pullToRefresh(list);
        // A refresh drops back to page one: 10 rows, and no end footer.
        assertTrue(waitFor(() -> rows(list) == 10 && !shown(list).contains("没有更多了")));
        scrollToEnd(list);
        waitFor(() -> rows(list) == 12);
        scrollToEnd(list);
        // The reload shows the read the detail screen counted.
        assertTrue(waitFor(() -> shown(list).containsAll(Arrays.asList("睡前故事的正确打开方式", "1阅读"))));
    }

    @Test
    public void shortEmptyAndFailedListsShowTheirStates() {
        MainActivity main = home();
        View list = tab(main, 2);
        waitFor(() -> rows(list) == 5);
        // A first page of 5 is the yardstick: the next page comes back empty and ends paging.
        scrollToEnd(list);
        assertTrue(waitFor(() -> shown(list).contains("没有更多了")));
        // The count stays at 5 after the empty page arrives.
        assertEquals(5, rows(list));

        whileBackendDown(() -> {
            pullToRefresh(list);
            assertTrue(waitFor(() -> shown(list).containsAll(Arrays.asList("加载失败，请检查网络", "重试"))));
            // The toast carries the status text of the 404 reply.
            assertEquals("Not Found", lastToast());
        });
        // Retry runs after whileBackendDown has restored the backend, so it reloads the channel.
        tap(list, "重试");
        assertTrue(waitFor(() -> shown(list).contains("孩子发烧了，什么时候该去医院")));
        assertFalse(shown(list).contains("重试"));

        View empty = tab(main, 3);
        assertTrue(waitFor(() -> shown(empty).contains("没有内容")));
        // The empty channel has zero wrapped rows while its empty title is shown.
        assertEquals(0, rows(empty));
    }

    @Test
    public void aPageThatFailedToLoadLoadsAtTheNextEnd() {
        MainActivity main = home();
        View list = page(main, 0);
        waitFor(() -> rows(list) == 10);
        whileBackendDown(() -> {
            // The load at the end of the list fails while the backend is down.
            scrollToEnd(list);
            waitFor(() -> "Not Found".equals(lastToast()));
        });
        // A downward drag of a quarter of the height moves away from the end, so the next
        // scrollToEnd reaches the end again and asks for the failed page once more.
        drag(list.findViewById(R.id.refresh_layout), list.getHeight() / 4);
        scrollToEnd(list);
        assertTrue(waitFor(() -> rows(list) == 12 && shown(list).contains("睡前故事的正确打开方式")));
    }

    /** Runs the steps with the app pointed at a backend address that answers every call with 404. */
    static void whileBackendDown(Runnable steps) {
        // The old value is put back in finally, so a failing assertion inside steps does not leave
        // later code pointed at the down address.
        String backend = System.getProperty("happiness.backend");
        System.setProperty("happiness.backend", backend + "down/");
        try {
            steps.run();
        } finally {
            System.setProperty("happiness.backend", backend);
        }
    }

    static MainActivity home() {
        MainActivity main = login();
        click(main, R.id.id_main_baohappy);
        return main;
    }

    /** Taps the channel tab at this position and answers its page. */
    static View tab(MainActivity main, int position) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(position).performClick();
        idle();
        return page(main, position);
    }

    /** The home tab's page for the channel at this position. */
    static View page(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.vp_content);
        // Reads the view of the TabAdapter fragment at that position; Fragment.getView is null
        // until that fragment's view is created.
        return ((TabAdapter) pager.getAdapter()).getItem(position).getView();
    }

    static int rows(View page) {
        RecyclerView list = page.findViewById(R.id.wrvList);
        // Counts only the wrapped adapter, so the footer showing the end text does not change the
        // count (it stays at 5 after the end is reached).
        return ((WrapperAdapter) list.getAdapter()).getWrappedAdapter().getItemCount();
    }

    /** The texts shown under the view. */
    static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden TextViews are skipped, and a ViewGroup's texts are gathered depth-first in child
        // order.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the clickable view that holds the shown text. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // Climbs to the nearest ancestor that has a click listener, because the matched text view
        // inside a row need not have one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void scrollToEnd(View page) {
        // Six upward drags of half the page height each, three page heights in all.
        for (int i = 0; i < 6; i++) {
            drag(page.findViewById(R.id.refresh_layout), -page.getHeight() / 2);
        }
    }

    /** Scrolls the list back to its top with the finger, then pulls it down. */
    static void pullToRefresh(View page) {
        RecyclerView list = page.findViewById(R.id.wrvList);
        // Drags down half a page at a time, at most ten times, until the list cannot scroll
        // further up; then a drag of the full height pulls for the refresh.
        for (int i = 0; i < 10 && list.canScrollVertically(-1); i++) {
            drag(page.findViewById(R.id.refresh_layout), page.getHeight() / 2);
        }
        drag(page.findViewById(R.id.refresh_layout), page.getHeight());
    }

    /** A finger drag over the view by dy pixels (down when positive). */
    static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // A downward drag starts 5 pixels from the top and an upward one 5 pixels from the bottom,
        // so the finger travels across the view.
        float y = dy > 0 ? 5 : view.getHeight() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 20 ms apart, each cover a tenth of dy. For example, dy -400 on an
            // 800-pixel view starts at y 795 and steps 755, 715 … 395.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }
}
