/*
 * Checks the main activity's bottom tabs and its exit flow. Each tab button selects its pager
 * page, and back opens an exit confirmation whose two buttons either keep the app or end it. The
 * tabs must also still load after their fragments' views are torn down and rebuilt. back sends the
 * back key and answers the TipDialog it raised, failing if that dialog is not showing.
 */
package com.dorrelor.happiness;

import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorrelor.keephappylibliy.widget.dialog.TipDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainTabsTest extends AppTestBase {

    @Test
    public void tabsSwitchPagesAndBackAsksBeforeExiting() {
        MainActivity main = login();
        ViewPager pager = main.findViewById(R.id.id_main_view_page);
        // The family tab is the page shown after login.
        assertEquals(MainActivity.TAB_MAIN_FAMIALY, pager.getCurrentItem());
        click(main, R.id.id_main_baohappy);
        assertEquals(MainActivity.TAB_MAIN_HALLY, pager.getCurrentItem());
        click(main, R.id.id_main_my);
        assertEquals(MainActivity.TAB_MAIN_MY, pager.getCurrentItem());
        click(main, R.id.id_main_family);
        assertEquals(MainActivity.TAB_MAIN_FAMIALY, pager.getCurrentItem());

        TipDialog exit = back(main);
        assertEquals("确定退出保幸福程序", ((TextView) exit.findViewById(R.id.lib2_tip_des)).getText().toString());
        // btn2 dismisses the dialog and keeps the activity running.
        exit.findViewById(R.id.lib2_tip_btn2).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        back(main).findViewById(R.id.lib2_tip_btn1).performClick();
        idle();
        // btn1 finishes the activity and kills the process.
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void tabsWorkAfterTheirViewsAreRebuilt() {
        MainActivity main = login();
        FragmentManager fm = main.getSupportFragmentManager();
        for (int round = 0; round < 2; round++) {
            // Iterates over a copy, so the manager's own list can change during the transactions.
            // Two rounds of detaching and attaching rebuild each tab's view twice.
            for (Fragment tab : new ArrayList<>(fm.getFragments())) {
                fm.beginTransaction().detach(tab).commitNow();
                fm.beginTransaction().attach(tab).commitNow();
            }
        }
        idle();
        View list = HomeTest.tab(main, 0);
        waitFor(() -> HomeTest.rows(list) == 10);
        HomeTest.scrollToEnd(list);
        // Paging still works on the rebuilt view.
        assertTrue(waitFor(() -> HomeTest.rows(list) == 12));
    }

    private static TipDialog back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        TipDialog dialog = (TipDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
