/*
 * Tests family sharing, the members header, inviting and sharing a timeline post from the family
 * tab. Each test signs in, drives buttons in the family page or its popup, and checks the link in
 * ShareAction.lastShared against API.ins().share plus the user id. Member ids come from backend
 * calls through FamilyTimelineTest.call, and WeChat is registered with the package manager only
 * where a share must succeed.
 */
package com.dorrelor.happiness;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dorrelor.happiness.activity.EditUserInfo;
import com.dorrelor.happiness.activity.InviteFamilyActivity;
import com.dorrelor.happiness.activity.TimeLineInviteFamily_Activity;
import com.dorrelor.happiness.adapter.TimeLineInviteFamilay_Adapter;
import com.dorrelor.happiness.apiutils.API;
import com.dorrelor.happiness.result.FamilyPersonResult;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.keephappylibliy.widget.imageload.BitmapLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.dorrelor.happiness.FamilyTimelineTest.call;
import static com.dorrelor.happiness.FamilyTimelineTest.family;
import static com.dorrelor.happiness.FamilyTimelineTest.inWindow;
import static com.dorrelor.happiness.FamilyTimelineTest.loginAs;
import static com.dorrelor.happiness.FamilyTimelineTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing the family, the members header, inviting, sharing a post. */
public class FamilyMembersTest extends AppTestBase {

    @Before
    public void noShareYet() {
        ShareAction.lastShared = null;
    }

    @Test
    public void sharingTheFamilyNeedsWeChatAndSendsTheFamilyLink() {
        MainActivity main = login();
        View family = family(main);
        family.findViewById(R.id.iv_share).performClick();
        idle();
        // Without the package registered, the share fails at once, with a custom toast and no
        // share record.
        inWindow(R.id.rl_wechat).performClick();
        idle();
        assertEquals("分享失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tipTitle)).getText());
        assertNull(ShareAction.lastShared);

        installWeChat();
        family.findViewById(R.id.iv_share).performClick();
        idle();
        inWindow(R.id.rl_wechat).performClick();
        ShareAction.Shared shared = waitFor(() -> ShareAction.lastShared);
        // The family link is the family share base plus id and the user's id.
        assertEquals(API.ins().share(AppKey.SHARE_FAMILY_URL) + "id=" + uid(), shared.url);
        assertEquals(main.getString(R.string.share_des), shared.title);
        assertEquals("分享成功", lastToast());
    }

    @Test
    public void membersHeaderShowsTheFamilyOpensItsSlotsAndHidesForGood() throws Exception {
        MainActivity main = loginAs("openid-members");
        // Creates a child and reads its id from the data object of the JSON reply.
        String child = call("user/child", "nickname", "小米").getAsJsonObject("data").get("id").getAsString();
        FamilyTimelineTest.pull(main);
        View family = family(main);
        RecyclerView slots = family.findViewById(R.id.wrapRecycler_addfamily);
        // The header always shows six slots: the user, the child, and four others.
        assertEquals(6, slots.getAdapter().getItemCount());
        assertEquals("家人", textOf(slot(slots, 0), R.id.tv_childname));
        assertEquals("宝宝", textOf(slot(slots, 1), R.id.tv_childname));
        assertFalse(slot(slots, 2).findViewById(R.id.tv_childname).isShown());

        // The expected ids for slots 0 to 2 are the user, the child, and null for an empty person.
        // getNextStartedActivity pops each start immediately after its click.
        String[] opened = {uid(), child, null};
        for (int i = 0; i < opened.length; i++) {
            slot(slots, i).performClick();
            Intent edit = shadowOf(main).getNextStartedActivity();
            assertEquals(EditUserInfo.class.getName(), edit.getComponent().getClassName());
            assertEquals(opened[i], ((FamilyPersonResult) edit.getSerializableExtra("familyPersonResult")).getId());
        }
        for (int i = 3; i < 6; i++) {
            assertEquals("家人", textOf(slot(slots, i), R.id.tv_childname));
        }
        slot(slots, 5).performClick();
        // Slot 5 opens the invite screen instead of the editor.
        InviteFamilyActivity invite = follow(main, InviteFamilyActivity.class);
        installWeChat();
        click(invite, R.id.bt_invite);
        // The invite link adds is_child=0 after the user's id.
        assertEquals(API.ins().share(AppKey.SHARE_FAMILY) + "id=" + uid() + "&is_child=0", waitFor(() -> ShareAction.lastShared).url);

        // Tapping the header collapses the slots. A freshly started main screen keeps them hidden,
        // which shows the choice outlives the screen.
        family.findViewById(R.id.rl_family_header).performClick();
        assertFalse(slots.isShown());
        View again = family(start(MainActivity.class));
        assertFalse(again.findViewById(R.id.wrapRecycler_addfamily).isShown());
    }

    @Test
    public void timelinePostScreenLoadsThePostAndSharesIt() throws Exception {
        MainActivity main = loginAs("openid-postshare");
        installWeChat();
        // Saving article 1 returns the id of the new timeline post.
        String id = call("article/save", "id", "1").getAsJsonObject("data").get("id").getAsString();
        // Opened the way FamilyAdapter's tv_sendfamily handler opens it.
        Intent open = new Intent(main, TimeLineInviteFamily_Activity.class).putExtra("intent_id", id);
        TimeLineInviteFamily_Activity screen = start(TimeLineInviteFamily_Activity.class, open);
        View root = screen.getWindow().getDecorView();
        waitFor(() -> "孩子第一次分床睡，父母要做哪些准备".equals(textOf(root, R.id.study_content)));
        assertEquals("家长", textOf(root, R.id.baby_name));
        GridView grid = screen.findViewById(R.id.listview_icon);
        assertEquals(1, grid.getAdapter().getCount());
        // A cell reused for the cover before the missing image's load answers keeps the cover's shape.
        String cover = server.baseUrl() + "files/cover-1.png", missing = server.baseUrl() + "files/none.png";
        loaded(cover);
        TimeLineInviteFamilay_Adapter images = new TimeLineInviteFamilay_Adapter(screen, Arrays.asList(missing, cover), grid);
        // getView(0) builds a cell, which is then passed back as convertView for position 1, the
        // cover. The missing image's load finishes only after that reuse.
        View cell = images.getView(1, images.getView(0, null, grid), grid);
        loaded(missing);
        ViewGroup.LayoutParams size = cell.findViewById(R.id.iv_study_icon).getLayoutParams();
        // The cell must keep the cover's landscape shape and not take a size from the late answer.
        assertTrue(size.width > size.height);

        click(screen, R.id.iv_sharefamily);
        ShareAction.Shared shared = waitFor(() -> ShareAction.lastShared);
        // Sharing a post adds msg_id with the post id to the family link.
        assertEquals(API.ins().share(AppKey.SHARE_FAMILY) + "id=" + uid() + "&is_child=0&msg_id=" + id, shared.url);
        assertEquals("我是家长,我刚刚有一条新的动态，快去看看吧！", shared.title);
        assertTrue(lastToast().equals("分享成功"));
    }

    /** Loads the image the way the adapters do and waits for its answer. */
    private static void loaded(String url) {
        // A one-element array lets the listener flip a flag the lambda can read. waitFor treats
        // Boolean.FALSE as not yet, so it polls until the load completes or the 20 seconds run
        // out.
        boolean[] done = {false};
        BitmapLoader.ins().loadBitmap(url, R.mipmap.ic_launcher, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    private static String uid() {
        return BaseApplication.getApplication().getLoginUserId();
    }

    private static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /**
     * Waits until the holder at that adapter position is bound, then returns its item view.
     */
    private static View slot(RecyclerView slots, int position) {
        return waitFor(() -> {
            RecyclerView.ViewHolder holder = slots.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
    }
}
