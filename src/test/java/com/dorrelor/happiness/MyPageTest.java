/*
 * Robolectric tests of the main screen's "my" page and the screens it opens: the user's name and
 * avatar, editing the nickname, the about and feedback screens, the notification switch, logging
 * out, and the full-text view of a long family post. Each test first calls login() from
 * AppTestBase, then reaches a page by tapping its tab and finding the fragment's view. Values the
 * app fills in after a page is shown are polled with waitFor rather than asserted at once. Dialogs
 * are read through the latest TipDialog that Robolectric has seen shown.
 */
package com.dorrelor.happiness;

import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.dorrelor.happiness.activity.AboutActivity;
import com.dorrelor.happiness.activity.EditUserInfo;
import com.dorrelor.happiness.activity.FullTextActivity;
import com.dorrelor.happiness.activity.LoginActivity;
import com.dorrelor.happiness.activity.SplashActivity;
import com.dorrelor.happiness.fragment.FamilyFragment;
import com.dorrelor.happiness.fragment.MyFragment;
import com.dorrelor.happiness.result.FamilyPersonResult;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.happiness.utils.IntentKey;
import com.dorrelor.keephappylibliy.widget.dialog.TipDialog;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.dorrelor.happiness.LoginTest.backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyPageTest extends AppTestBase {

    @Test
    public void myPageShowsTheUserWhoseEditReloadsItAndOpensAboutAndFeedback() {
        MainActivity main = login();
        String uid = BaseApplication.getApplication().getLoginUserId();
        View my = myPage(main);
        waitFor(() -> "家长".equals(text(my, R.id.tv_username)));
        assertEquals("V1.0.0", text(my, R.id.tv_version));
        // The avatar's drawable must end up from a resource other than the adultavter placeholder;
        // the last test shows the placeholder is what a member without an avatar gets.
        waitFor(() -> resId(my) != R.mipmap.adultavter);

        my.findViewById(R.id.iv_usericon).performClick();
        EditUserInfo edit = follow(main, EditUserInfo.class);
        // The edit screen must receive the logged-in user's own FamilyPersonResult under
        // FAMILY_PERSON_LIST; the cast fails with ClassCastException if anything else is stored
        // there.
        assertEquals(uid, ((FamilyPersonResult) edit.getIntent().getSerializableExtra(IntentKey.FAMILY_PERSON_LIST)).getId());
        EditText nickname = edit.findViewById(R.id.et_nickname);
        waitFor(() -> "家长".equals(nickname.getText().toString()));
        nickname.setText("小明爸爸");
        click(edit, R.id.bt_save);
        // The my page picks up the saved nickname without being opened again, so the save has to
        // make the page reload.
        waitFor(() -> "小明爸爸".equals(text(my, R.id.tv_username)));

        my.findViewById(R.id.rl_about).performClick();
        AboutActivity about = follow(main, AboutActivity.class);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_titleName)).getText().toString());
        click(about, R.id.rl_ivback);
        // The back button finishes the about screen rather than opening another one.
        assertTrue(about.isFinishing());

        my.findViewById(R.id.rl_feek).performClick();
        // The feedback row opens the feedback SDK's screen; here it is the stub's
        // FeedbackActivity.
        follow(main, FeedbackActivity.class);
    }

    @Test
    public void notificationSwitchAsksOpensTheSettingsAndPushFollowsTheSystem() {
        MainActivity main = login();
        View toggle = myPage(main).findViewById(R.id.ivSelectmsg);
        PushAgent push = PushAgent.getInstance(main);
        // Right after login, both the switch and the push agent start out on.
        assertTrue(toggle.isSelected());
        assertTrue(push.isEnabled());

        toggle.performClick();
        TipDialog ask = dialog();
        assertEquals(AppKey.DIALOG_PUSH_DES, text(ask.getWindow().getDecorView(), R.id.lib2_tip_des));
        // In the confirm dialog, btn1 sends the user to the system settings screen.
        ask.findViewById(R.id.lib2_tip_btn1).performClick();
        Intent settings = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());

        // Notifications are turned off in the shadow NotificationManager, then the activity is
        // paused and resumed. The page is expected to read the system state again on resume, and
        // the switch and push agent must follow it. Pause has to come before resume, because a
        // resumed activity cannot be resumed again.
        shadowOf(main.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(main);
        system.callActivityOnResume(main);
        idle();
        assertFalse(toggle.isSelected());
        assertFalse(push.isEnabled());
    }

    @Test
    public void logoutAsksThenClearsTheLoginAndOpensTheLoginScreen() {
        MainActivity main = login();
        BaseApplication app = BaseApplication.getApplication();
        View logout = myPage(main).findViewById(R.id.bt_login);
        logout.performClick();
        TipDialog ask = dialog();
        assertEquals("确定要退出保幸福的登录吗？", text(ask.getWindow().getDecorView(), R.id.lib2_tip_des));
        // Here btn1 is the cancel choice: the user stays logged in.
        ask.findViewById(R.id.lib2_tip_btn1).performClick();
        assertTrue(app.getLoginState());

        logout.performClick();
        // Here btn2 confirms: it clears the login state, empties the stored user id and opens the
        // login screen.
        dialog().findViewById(R.id.lib2_tip_btn2).performClick();
        follow(main, LoginActivity.class);
        assertFalse(app.getLoginState());
        assertEquals("", app.getLoginUserId());
        // A fresh start from the splash screen also goes to login, so the logout was kept and not
        // only shown on screen.
        follow(start(SplashActivity.class), LoginActivity.class);
    }

    @Test
    public void longPostOpensTheFullTextAndAMemberWithoutAvatarGetsThePlaceholder() throws Exception {
        // The member is signed in through the backend before login(), so login() comes back as
        // this same member, as the next assertion checks; no avatar is given.
        wxProfile("openid-grandma", "奶奶");
        String uid = backend("user/login", "openid", "openid-grandma", "name", "奶奶").get("uid").getAsString();
        // new char[8] gives eight NUL characters, and each one is replaced by the 14-character
        // sentence, so the post is 112 characters long. That is long enough for the feed to show
        // its "look" link.
        String post = new String(new char[8]).replace("\0", "今天带孩子去公园玩了一整天。");
        backend("timeline/send", "uid", uid, "content", post);
        MainActivity main = login();
        assertEquals(uid, BaseApplication.getApplication().getLoginUserId());

        View family = page(main, FamilyFragment.class);
        // The lambda returns the view only once it exists and is visible, and null before that.
        View more = waitFor(() -> {
            View v = family.findViewById(R.id.ll_clicklook);
            return v != null && v.getVisibility() == View.VISIBLE ? v : null;
        });
        more.performClick();
        FullTextActivity full = follow(main, FullTextActivity.class);
        assertEquals(post, ((TextView) full.findViewById(R.id.tv_showfulltext)).getText().toString());
        click(full, R.id.rl_ivback);
        assertTrue(full.isFinishing());

        View my = myPage(main);
        waitFor(() -> "奶奶".equals(text(my, R.id.tv_username)));
        assertEquals(R.mipmap.adultavter, resId(my));
    }

    private static View myPage(MainActivity main) {
        // The tab is tapped first, so the my fragment is the one on show before its view is looked
        // up.
        click(main, R.id.id_main_my);
        return page(main, MyFragment.class);
    }

    private static View page(MainActivity main, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of the given type. That view is null if the
        // fragment has no view yet.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static TipDialog dialog() {
        // idle() runs pending main-thread work first, so a dialog the click posted has actually
        // been shown.
        idle();
        TipDialog dialog = (TipDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int resId(View my) {
        // Robolectric's shadow reports the resource id the drawable was created from; comparing it
        // with R.mipmap.adultavter tells a loaded avatar from the placeholder.
        return shadowOf(((ImageView) my.findViewById(R.id.iv_usericon)).getDrawable()).getCreatedFromResId();
    }
}
