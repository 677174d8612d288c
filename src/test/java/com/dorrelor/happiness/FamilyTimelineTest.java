/*
 * Drives the family tab of a signed-in MainActivity through the UI: timeline paging and the
 * screens each row opens, the empty and failed states, the posting popup with its notice and kept
 * draft, and emoji comments with their limit. Backend state is seeded over HTTP with call, which
 * posts a form that always carries the signed-in uid, and the tests then pull to refresh so the
 * list reloads from the server. Rows are reached through row, which skips the list's first adapter
 * item. Views in popups are found through inWindow, which searches window roots starting from the
 * most recently added.
 */
package com.dorrelor.happiness;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrelor.happiness.activity.ArticlesDetialActivity;
import com.dorrelor.happiness.activity.FullTextActivity;
import com.dorrelor.happiness.activity.PlayVideo_Activity;
import com.dorrelor.happiness.adapter.CommentAdapter;
import com.dorrelor.happiness.adapter.FamilyAdapter;
import com.dorrelor.happiness.fragment.FamilyFragment;
import com.dorrelor.happiness.result.CommentContent;
import com.dorrelor.happiness.result.DataTimeLine;
import com.dorrelor.keephappylibliy.widget.utils.EmotionUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The family timeline, posting to it and emoji comments. */
public class FamilyTimelineTest extends AppTestBase {

    @Test
    public void timelinePagesNewestFirstAndRowsOpenTheirScreens() throws Exception {
        MainActivity main = loginAs("openid-pages");
        // Nine plain posts, then two saved articles, then one long post, all created before the
        // first refresh, so the newest-first list reads: long text (0), the entry for article 4 as
        // a video (1), article 1 (2), then the ninth plain post down to the first at positions 3
        // to 11.
        for (int i = 1; i <= 9; i++) {
            call("timeline/send", "content", "第" + i + "条");
        }
        call("article/save", "id", "1");
        call("article/save", "id", "4");
        // new char[8] holds eight '\0' characters, and each is replaced by the 13-character
        // sentence, giving 104 characters, more than the 71 a collapsed row shows.
        String longText = new String(new char[8]).replace("\0", "今天宝宝学会了自己穿鞋子。");
        call("timeline/send", "content", longText);
        pull(main);
        RecyclerView list = family(main).findViewById(R.id.wrvList);

        View text = row(list, 0);
        // The collapsed row shows exactly the first 71 characters, and its link bar offers the
        // full text.
        assertEquals(longText.substring(0, 71), textOf(text, R.id.tv_content));
        assertEquals("家长", textOf(text, R.id.tv_familyname));
        assertTrue(textOf(text, R.id.tv_time).length() > 0);
        assertEquals("查看全文", textOf(text, R.id.tv_clicklook));
        // Tapping the link bar of a long text post opens FullTextActivity with all 104 characters.
        text.findViewById(R.id.ll_clicklook).performClick();
        assertEquals(longText, textOf(follow(main, FullTextActivity.class).getWindow().getDecorView(), R.id.tv_showfulltext));
        // The same row rebound to a text post without content drops the link bar.
        DataTimeLine blank = new DataTimeLine();
        blank.setUser_publish("1");
        // A new adapter binds straight onto the holder of the row on screen, so the check runs on
        // the view that just showed the link bar, not on a freshly inflated layout.
        new FamilyAdapter(main, Collections.singletonList(blank)).onBindViewHolder((FamilyAdapter.ViewHolder) list.getChildViewHolder(text), 0);
        assertFalse(text.findViewById(R.id.ll_clicklook).isShown());

        View video = row(list, 1);
        assertEquals("点击查看", textOf(video, R.id.tv_clicklook));
        video.findViewById(R.id.rl_videoplay).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so each row's tap is
        // checked against its own launch.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideo_Activity.class.getName(), play.getComponent().getClassName());
        // The whole DataTimeLine travels as a serializable extra, and its video URL points at the
        // test server's media path.
        assertEquals(server.baseUrl() + "media/housework.mp4", ((DataTimeLine) play.getSerializableExtra("goto_playpage")).getVideo());

        View article = row(list, 2);
        // A shared article shows a single image cell in its grid.
        assertEquals(1, ((GridView) article.findViewById(R.id.image_grid)).getAdapter().getCount());
        article.findViewById(R.id.ll_clicklook).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticlesDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("detialid"));
        assertTrue(detail.getBooleanExtra("gopage", false));
        // Data position 3 is the newest plain post, right after the three special rows.
        assertEquals("第9条", textOf(row(list, 3), R.id.tv_content));

        // The end of page 1 loads page 2, which is short: the footer says there is no more.
        waitFor(() -> {
            // Scrolling by far more than the list's height keeps each attempt at the bottom, even
            // as page 2's rows are appended.
            list.scrollBy(0, 100000);
            return byText(list, "没有更多了");
        });
        // Twelve entries in all: position 11 is the oldest plain post, which only exists in the
        // list once page 2 has arrived.
        assertEquals("第1条", textOf(row(list, 11), R.id.tv_content));
    }

    @Test
    public void emptyTimelineThenAnErrorWithRetry() throws Exception {
        // A user with no posts lands in the empty state on the first load.
        MainActivity main = loginAs("openid-states");
        View family = family(main);
        waitFor(() -> "没有内容".equals(textOf(family, R.id.tvEmptyTitle)));

        // The pulled refresh goes to a path under gone/ and fails; pull waits for the refresh to
        // end, so the error is already shown when the property is restored, and the retry below
        // reaches the working backend.
        System.setProperty("happiness.backend", server.baseUrl() + "gone/");
        pull(main);
        System.setProperty("happiness.backend", server.baseUrl());
        assertEquals("加载失败，请检查网络", textOf(family, R.id.tvEmptyTitle));
        // The post is created while the error screen is up, so the list can only show it if the
        // retry button reloads.
        call("timeline/send", "content", "网络恢复了");
        byText(family, "重试").performClick();
        RecyclerView list = family.findViewById(R.id.wrvList);
        assertEquals("网络恢复了", textOf(row(list, 0), R.id.tv_content));
        assertFalse(family.findViewById(R.id.tvEmptyTitle).isShown());
    }

    @Test
    public void postingShowsTheNoticeOnceKeepsTheDraftAndRefusesEmptyText() throws Exception {
        MainActivity main = loginAs("openid-poster");
        View family = family(main);
        // The first tap on the release icon shows the notice dialog, and dismissing it leaves the
        // input popup open.
        family.findViewById(R.id.iv_release).performClick();
        idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        byText(notice.getWindow().getDecorView(), "我知道了").performClick();
        idle();

        // Sending with an empty field is refused with a toast, and the popup stays open.
        inWindow(R.id.send_message).performClick();
        assertEquals("输入內容不能为空", lastToast());
        EditText input = inWindow(R.id.et_input);
        input.setText("宝宝会走路了");
        // Tapping rl_editpop closes the popup without sending: the input is gone and the server
        // timeline is still empty.
        inWindow(R.id.rl_editpop).performClick();
        idle();
        assertNull(inWindow(R.id.et_input));
        assertEquals(0, call("timeline", "page", "1").getAsJsonArray("data").size());

        family.findViewById(R.id.iv_release).performClick();
        idle();
        // The second open raises no new dialog, so the latest dialog is still the first notice,
        // and the popup comes back holding the unsent draft.
        assertTrue(ShadowDialog.getLatestDialog() == notice);
        assertEquals("宝宝会走路了", ((EditText) inWindow(R.id.et_input)).getText().toString());
        inWindow(R.id.send_message).performClick();
        RecyclerView list = family.findViewById(R.id.wrvList);
        // The success toast is awaited before the row is checked, and the server's copy shows the
        // post was really sent, not only shown locally.
        waitFor(() -> "发表成功".equals(lastToast()));
        assertEquals("宝宝会走路了", textOf(row(list, 0), R.id.tv_content));
        assertEquals("宝宝会走路了", call("timeline", "page", "1").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("content").getAsString());

        family.findViewById(R.id.iv_release).performClick();
        idle();
        // After a successful post the draft is cleared, so the next popup opens empty.
        assertEquals("", ((EditText) inWindow(R.id.et_input)).getText().toString());
    }

    @Test
    public void emojiCommentIsPostedAndShownAndARefusalShowsTheLimitDialog() throws Exception {
        MainActivity main = loginAs("openid-comments");
        // The id in the reply's data is the msg_id that the comments attach to.
        String id = call("timeline/send", "content", "一起去公园").getAsJsonObject("data").get("id").getAsString();
        // Nine comments are seeded over HTTP, so the one sent through the UI is the tenth and is
        // accepted, while the next one below is refused.
        for (int i = 0; i < 9; i++) {
            call("timeline/comment", "msg_id", id, "emoji", "[微笑]");
        }
        pull(main);
        RecyclerView list = family(main).findViewById(R.id.wrvList);
        ListView comments = row(list, 0).findViewById(R.id.wrvList_family);
        assertEquals(9, comments.getAdapter().getCount());

        row(list, 0).findViewById(R.id.iv_emoje).performClick();
        idle();
        // The emoji picker shows every entry of the emoji_content array.
        for (String emoji : main.getResources().getStringArray(R.array.emoji_content)) {
            assertNotNull(byText(inWindow(0), emoji));
        }
        byText(inWindow(0), "[点赞]").performClick();
        waitFor(() -> comments.getAdapter().getCount() == 10);
        View last = comments.getAdapter().getView(9, null, comments);
        // The new comment row shows the icon resource that EmotionUtils maps the emoji name to,
        // compared through the resource id the drawable was created from.
        assertEquals(EmotionUtils.getImgByName(EmotionUtils.EMOTION_CLASSIC_TYPE, "[点赞]"),
                shadowOf(((ImageView) last.findViewById(R.id.iv_commentIcon)).getDrawable()).getCreatedFromResId());
        assertEquals("[点赞]", call("timeline", "page", "1").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("comments").get(9).getAsJsonObject().get("content").getAsString());

        // The dialog seen before the second tap is remembered, so the refusal is recognised as a
        // newer dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        row(list, 0).findViewById(R.id.iv_emoje).performClick();
        idle();
        byText(inWindow(0), "[爱心]").performClick();
        // The condition passed to waitFor answers the new dialog, or null while none has appeared,
        // and that dialog becomes the result.
        Dialog refusal = waitFor(() -> ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null);
        assertTrue(refusal.isShowing());
        assertNotNull(byText(refusal.getWindow().getDecorView(), main.getString(R.string.comment_size)));
        // The refused comment is not added, so the list stays at ten.
        assertEquals(10, comments.getAdapter().getCount());

        // A comment row reused for a comment without a nickname drops the earlier author.
        CommentContent nameless = new CommentContent();
        nameless.setContent("[微笑]");
        // getView receives a row already bound to a named comment as its convertView, so any
        // leftover name would show.
        View reused = new CommentAdapter(main, Collections.singletonList(nameless), R.layout.comment_item)
                .getView(0, comments.getAdapter().getView(0, null, comments), comments);
        assertEquals("", textOf(reused, R.id.tv_commentName));
    }

    // ---- helpers, also used by FamilyMembersTest

    static MainActivity loginAs(String openid) {
        wxProfile(openid, "家长");
        return login();
    }

    /**
     * Finds the family tab by fragment type rather than by pager position, and fails the test when
     * no such fragment is attached.
     */
    static View family(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FamilyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no family tab");
    }

    /** Drags the family timeline down past the refresh line and waits until the refresh is done. */
    static void pull(MainActivity main) {
        View frame = family(main).findViewById(R.id.refresh_layout);
        View loading = family(main).findViewById(R.id.rl_refreshloading);
        // All events share one down time t, and their event times step forward, so the sequence
        // reads as a slow drag.
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves from y 10 through 40, 70 … 640 in 30-pixel steps, ending 630 pixels below the
        // touch-down point.
        for (int y = 40; y <= 640; y += 30) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 640, 0));
        // The loading view must be visible right after release; otherwise the drag did not start a
        // refresh.
        assertTrue("refresh did not start", loading.getVisibility() == View.VISIBLE);
        // The refresh counts as done when the loading view hides, or when the frame itself is no
        // longer shown.
        waitFor(() -> loading.getVisibility() != View.VISIBLE || !frame.isShown());
        // Then waits until load_more's top is back at 0, so later scrolls start from a settled
        // layout.
        waitFor(() -> frame.findViewById(R.id.load_more).getTop() == 0);
    }

    /** The timeline row of the data position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        return waitFor(() -> {
            // Adapter position is the data position plus one, because the first adapter item is
            // not a timeline entry. A holder without tv_content is not a timeline row yet, so null
            // keeps the wait going.
            list.scrollToPosition(position + 1);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position + 1);
            return holder == null || holder.itemView.findViewById(R.id.tv_content) == null ? null : holder.itemView;
        });
    }

    static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown view whose text or description is the given one, or null. */
    static View byText(View root, String text) {
        // Only a shown view matches, and its content description is checked before its text. The
        // search is depth-first, so the first match in child order wins.
        if (root.isShown() && (text.equals(root.getContentDescription())
                || root instanceof TextView && text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = byText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A shown view of the newest popup or dialog window holding it (id 0: that window's root). */
    @SuppressWarnings("unchecked")
    static <T extends View> T inWindow(int id) {
        // Walking the root names from the end checks the most recently added windows first.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = WindowManagerGlobal.getInstance().getRootView(names[i]);
            View view = id == 0 ? root : root.findViewById(id);
            if (view != null && view.isShown()) {
                return (T) view;
            }
        }
        return null;
    }

    /** A backend call as the signed-in user; answers the reply. */
    static JsonObject call(String path, String... pairs) throws Exception {
        // Every call starts with the signed-in uid. The rest of pairs is read as name/value pairs,
        // so an odd count throws when the missing value is indexed.
        StringBuilder form = new StringBuilder("uid=" + BaseApplication.getApplication().getLoginUserId());
        for (int i = 0; i < pairs.length; i += 2) {
            form.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // The \\A delimiter makes next() return the whole body as one token. For an error status,
        // getInputStream throws instead of answering.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
