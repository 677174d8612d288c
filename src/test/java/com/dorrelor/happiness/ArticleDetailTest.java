/*
 * Drives the article detail screen from the home list, as a user would, against the replacement
 * backend. The first test checks the rendered article, its web body and video, back navigation
 * inside the web view, editing the linked child, a related article, and closing every article
 * screen from home. The other tests share with and without the WeChat package present, and forward
 * a post from the family tab. ShareAction.lastShared and the latest toast are the observed
 * results, so they are cleared before each share that is checked.
 */
package com.dorrelor.happiness;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrelor.happiness.activity.ArticlesDetialActivity;
import com.dorrelor.happiness.activity.EditUserInfo;
import com.dorrelor.happiness.apiutils.API;
import com.dorrelor.happiness.fragment.FamilyFragment;
import com.dorrelor.happiness.result.FamilyPersonResult;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.happiness.utils.IntentKey;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import androidx.test.platform.app.InstrumentationRegistry;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import static com.dorrelor.happiness.HomeTest.home;
import static com.dorrelor.happiness.HomeTest.page;
import static com.dorrelor.happiness.HomeTest.shown;
import static com.dorrelor.happiness.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleDetailTest extends AppTestBase {

    @Test
    public void detailShowsTheArticleItsVideoRelatedArticlesAndChildren() throws Exception {
        MainActivity main = home();
        // Creates a child for the signed-in user before the article opens, so the detail lists it.
        // The greedy regex keeps the last "id" value in the body: {"data":{"id":"c7"}} yields c7.
        // Without a match the whole body stays, and the id check below fails.
        String child = get("user/child?uid=" + BaseApplication.getApplication().getLoginUserId()
                + "&nickname=" + URLEncoder.encode("小米", "UTF-8")).replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
        View list = page(main, 0);
        waitFor(() -> shown(list).contains("做家务的孩子更有责任感"));
        tap(list, "做家务的孩子更有责任感");
        ArticlesDetialActivity detail = open(main);

        assertTrue(shown(detail.getWindow().getDecorView()).containsAll(Arrays.asList(
                "文章详情", "做家务的孩子更有责任感", "陈妈妈", "1阅读", "我家宝贝：小米", "小米",
                "孩子第一次分床睡，父母要做哪些准备", "如何回应孩子的“为什么”")));
        WebView web = detail.findViewById(R.id.webview);
        // The body is handed to the web view through loadDataWithBaseURL, so the shadow's last
        // data is what gets inspected.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("摆碗筷"));
        JCVideoPlayer player = detail.findViewById(R.id.videoplayer);
        assertEquals(server.baseUrl() + "media/housework.mp4", player.url);
        // Back first steps back through the page's own links.
        shadowOf(web).setCanGoBack(true);
        click(detail, R.id.rl_ivback);
        // Exactly one goBack on the web view, and the screen is not finishing.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(detail.isFinishing());

        click(detail, R.id.bt_edit);
        EditUserInfo edit = follow(detail, EditUserInfo.class);
        // The editor receives the child as a serializable extra, and its id must equal the one the
        // backend returned above.
        FamilyPersonResult person = (FamilyPersonResult) edit.getIntent().getSerializableExtra(IntentKey.FAMILY_PERSON_LIST);
        assertTrue(person.isChile());
        assertEquals(child, person.getId());

        tap(detail.getWindow().getDecorView(), "孩子第一次分床睡，父母要做哪些准备");
        ArticlesDetialActivity related = open(detail);
        assertEquals("1", related.getIntent().getStringExtra("detialid"));
        assertEquals(View.GONE, related.findViewById(R.id.video_layout).getVisibility());
        // Home closes every article screen; leaving releases the video.
        click(related, R.id.bt_gohome);
        assertTrue(related.isFinishing() && detail.isFinishing());
        // Pausing the first detail screen by hand stands for leaving it; after that, no video
        // player is registered as current.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        assertNull(JCVideoPlayerManager.getCurrentJcvd());
    }

    @Test
    public void shareToWeChatAndToTheFamilyThenForwardFromTheTimeline() throws Exception {
        // Registered before the home screen loads, so the app's share check finds the package.
        weChatInstalled();
        MainActivity main = home();
        View list = page(main, 0);
        waitFor(() -> shown(list).contains("孩子第一次分床睡，父母要做哪些准备"));
        tap(list, "孩子第一次分床睡，父母要做哪些准备");
        ArticlesDetialActivity detail = open(main);
        // Expected link is the article share base followed by id=1, the id this article is opened
        // with in the first test.
        String link = API.ins().share(AppKey.SHARE_ARTICLES) + "id=1";

        click(detail, R.id.bt_shareall);
        tap(popup().getContentView(), "微信好友");
        tap(popup().getContentView(), "微信好友");
        ShareAction.Shared shared = waitFor(() -> ShareAction.lastShared);
        assertEquals(link, shared.url);
        assertEquals("孩子第一次分床睡，父母要做哪些准备", shared.title);
        assertEquals("分享成功", lastToast());

        // Clearing the toast means the next wait sees only a toast raised by the family-circle
        // share.
        ShadowToast.reset();
        click(detail, R.id.bt_shareall);
        tap(popup().getContentView(), "家庭圈");
        assertEquals("分享成功", waitFor(AppTestBase::lastToast));
        click(main, R.id.id_main_family);
        View family = familyPage(main);
        assertTrue(waitFor(() -> shown(family).contains("孩子第一次分床睡，父母要做哪些准备")));
        String timeline = get("timeline?uid=" + BaseApplication.getApplication().getLoginUserId());
        // The backend timeline stores the shared post with path_param 1, the article id.
        assertTrue(timeline, timeline.contains("\"path_param\":\"1\""));

        ShareAction.lastShared = null;
        ShadowToast.reset();
        tap(family, "孩子第一次分床睡，父母要做哪些准备");
        ArticlesDetialActivity forward = open(main);
        // A screen opened from the timeline hides the share-all button; bt_forward does the
        // sharing here.
        assertEquals(View.GONE, forward.findViewById(R.id.bt_shareall).getVisibility());
        click(forward, R.id.bt_forward);
        assertEquals(link, waitFor(() -> ShareAction.lastShared).url);
        assertEquals("分享成功", waitFor(AppTestBase::lastToast));
        click(forward, R.id.rl_ivback);
        assertTrue(forward.isFinishing());
    }

    @Test
    public void withoutWeChatNothingIsShared() {
        MainActivity main = home();
        View list = page(main, 0);
        waitFor(() -> shown(list).contains("两岁叛逆期：说“不”的孩子在想什么"));
        tap(list, "两岁叛逆期：说“不”的孩子在想什么");
        ArticlesDetialActivity detail = open(main);
        ShareAction.lastShared = null;
        click(detail, R.id.bt_shareall);
        tap(popup().getContentView(), "微信好友");
        tap(popup().getContentView(), "微信好友");
        // The failure toast uses a custom view. The lambda answers null until a toast exists, so
        // waitFor keeps polling and then returns the title TextView.
        TextView toast = waitFor(() -> ShadowToast.getLatestToast() == null ? null
                : ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tipTitle));
        assertEquals("分享失败", toast.getText().toString());
        assertNull(ShareAction.lastShared);
    }

    /**
     * Follows the start requested by from, then waits up to waitFor's 20 seconds until the share
     * bar is visible, so callers act only on a screen showing it.
     */
    private static ArticlesDetialActivity open(android.app.Activity from) {
        ArticlesDetialActivity detail = follow(from, ArticlesDetialActivity.class);
        waitFor(() -> detail.findViewById(R.id.ll_share).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static PopupWindow popup() {
        // The share menu is a PopupWindow, and the application shadow keeps the one shown last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View familyPage(MainActivity main) {
        // Returns the root view of the family tab fragment; AssertionError if the main screen
        // never created that fragment.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FamilyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no family tab");
    }

    private static void weChatInstalled() {
        // A package record whose ApplicationInfo names the same package is enough for the shadow
        // package manager to list it as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String get(String call) throws Exception {
        // Plain GET on the replacement backend, with call relative to baseUrl; the whole body is
        // decoded as UTF-8.
        try (InputStream in = new URL(server.baseUrl() + call).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
