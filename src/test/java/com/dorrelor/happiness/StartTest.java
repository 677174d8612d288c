/*
 * Checks where the splash screen leads: to the login screen when no one is logged in, and after a
 * login to the main screen, by which time the channel data has been fetched.
 */
package com.dorrelor.happiness;

import com.dorrelor.happiness.activity.LoginActivity;
import com.dorrelor.happiness.activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void notLoggedInOpensTheLoginScreen() {
        follow(start(SplashActivity.class), LoginActivity.class);
    }

    @Test
    public void loggedInFetchesChannelsAndOpensTheMainScreen() {
        login();
        BaseApplication app = BaseApplication.getApplication();
        assertTrue(app.getLoginState());
        follow(start(SplashActivity.class), MainActivity.class);
        assertNotNull(app.getChanelData());
    }
}
