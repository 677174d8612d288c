/*
 * Checks the login flow from LoginActivity. A successful login registers the user, uploads the
 * profile avatar and sets the push alias, and a repeated login maps to the same uid. No network,
 * no profile and an avatar that cannot be fetched each end in an error without login. backend
 * reads the server as an outside client through GET query parameters and answers the reply's data
 * object. The profile the app receives is steered through system properties, which the tests clear
 * or point at a missing file to force each failure.
 */
package com.dorrelor.happiness;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrelor.happiness.activity.LoginActivity;
import com.dorrelor.keephappylibliy.widget.dialog.LoadingDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /** Calls the backend directly, as another device would; answers the reply's "data". */
    static JsonObject backend(String call, String... params) throws IOException {
        // Each pair is appended as name=encoded value&, so the URL ends in a trailing &, or in ?
        // when there are no params.
        StringBuilder url = new StringBuilder(server.baseUrl()).append(call).append('?');
        for (int i = 0; i < params.length; i += 2) {
            url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        try (Reader in = new InputStreamReader(new URL(url.toString()).openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    @Test
    public void loginUploadsTheAvatarRegistersTheUserAndFindsThemAgain() throws Exception {
        login();
        BaseApplication app = BaseApplication.getApplication();
        String uid = app.getLoginUserId();
        assertTrue(app.getLoginState());
        assertEquals("登录成功", lastToast());
        // The push alias is set to the uid.
        assertEquals("push alias", uid, PushAgent.getInstance(app).getAlias());
        JsonObject user = backend("user/info", "uid", uid, "id", uid);
        assertEquals("家长", user.get("nickname").getAsString());
        String avatar = user.get("img_head").getAsString();
        // The stored avatar lies under the server's files/ path and is not cover-1.png, so the app
        // uploaded its own copy.
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "files/") && !avatar.endsWith("cover-1.png"));
        try (InputStream in = new URL(avatar).openStream()) {
            // 0xFF is the first byte of every JPEG's start marker.
            assertEquals("the JPEG the app compressed", 0xFF, in.read());
        }
        // A second login with the same profile must land on the same uid.
        login();
        assertEquals(uid, app.getLoginUserId());
    }

    @Test
    public void noNetworkSendsNothingAndNoProfileShowsTheLoginError() {
        LoginActivity login = start(LoginActivity.class);
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the login button refuses before any request is made; the saved
        // NetworkInfo is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(login, R.id.bt_login);
        assertEquals("当前没有网络", lastToast());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Without the openid property there is no profile. The error shows in the custom toast
        // view's tv_tipTitle, not as plain toast text.
        System.clearProperty("happiness.wx.openid");
        click(login, R.id.bt_login);
        String error = login.getString(R.string.login_error);
        waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast.getView() != null
                    && error.equals(((TextView) toast.getView().findViewById(R.id.tv_tipTitle)).getText().toString());
        });
        assertFalse(BaseApplication.getApplication().getLoginState());
        // No screen was started, so the failed login stays on LoginActivity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aProfileOrAvatarThatCannotBeFetchedFailsTheLogin() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.bt_login).performClick();
        // WeChat authorises, then the profile is gone when it is fetched.
        for (int i = 0; i < 2000 && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        System.clearProperty("happiness.wx.openid");
        waitFor(() -> login.getString(R.string.error_login_wx).equals(lastToast()));

        wxProfile("openid-no-avatar", "家长");
        // The profile exists, but its avatar URL names a file the server does not have, so the
        // upload step fails.
        System.setProperty("happiness.wx.avatar", server.baseUrl() + "files/missing.png");
        click(login, R.id.bt_login);
        waitFor(() -> "上传失败".equals(lastToast()));
        assertFalse(BaseApplication.getApplication().getLoginState());
    }
}
