/*
 * Runs the app from its splash screen in the Robolectric host that AppTestBase prepares. It keeps
 * asking nextScreen which screen the current one started and launches it with that same intent, so
 * extras carry over. When no screen follows, texts prints what the last screen shows, and its
 * decor view is drawn into an ARGB bitmap and written as a PNG.
 */
package com.dorrelor.happiness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrelor.happiness.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: the replacement backend on loopback, then SplashActivity, following
 * every screen the app opens (with -Dstart.login=true it also taps the WeChat login button), and
 * prints and saves (target/start-screen.png) the screen it comes to rest on.
 * Run: mvn test -Dtest=StartApp [-Dstart.login=true]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = start(SplashActivity.class);
        // Read once and cleared after the single tap, so a login screen reached again later is not
        // tapped a second time.
        boolean login = Boolean.getBoolean("start.login");
        while (true) {
            Intent next = nextScreen(screen);
            // The tap happens only after the screen has stopped on its own and shows the login
            // button; the screen is then polled again for whatever the tap opened.
            if (next == null && login && screen.findViewById(R.id.bt_login) != null) {
                login = false;
                click(screen, R.id.bt_login);
                next = nextScreen(screen);
            }
            if (next == null) {
                break;
            }
            System.out.println("opened " + next.getComponent().getShortClassName());
            // asSubclass throws ClassCastException if the started component is not an Activity,
            // which ends the run.
            screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getSimpleName() + texts(root, new StringBuilder()));
        // The bitmap takes the decor view's laid-out size, which the w360dp-h640dp qualifier
        // fixes; PNG is lossless, so the quality value 100 has no effect.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }

    /** The screen the current one opens within a few seconds, or null when it stays. */
    private static Intent nextScreen(Activity screen) {
        // Makes up to 30 rounds, each advancing the main looper clock 100 ms and sleeping 100 ms,
        // so a screen gets about 3 seconds on both clocks. An intent with no component is popped
        // and dropped, so only explicit screen starts count. An interrupt ends the wait as if the
        // screen stayed.
        for (int i = 0; i < 30; i++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Depth-first walk that appends " | " and each non-empty TextView text in child order; a view
     * that is not VISIBLE is skipped along with its whole subtree.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
