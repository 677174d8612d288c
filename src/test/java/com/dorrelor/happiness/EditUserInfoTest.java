/*
 * Tests the member editor reached from the family header on the main screen. The first test edits
 * the signed-in parent: name, sex, birthday, role and an uploaded head image. It then checks the
 * saved record on the backend, adds a child and invites it. The second checks that an empty
 * nickname and a future birthday are refused. The third opens the wheel dialog on a bare activity.
 * Wheel and date dialogs are driven through the latest shown dialog, and the main screen is paused
 * and resumed so it reloads the header after each editor finishes.
 */
package com.dorrelor.happiness;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorrelor.happiness.activity.EditUserInfo;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.keephappylibliy.widget.wheel.TimeDialog;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditUserInfoTest extends AppTestBase {

    @Test
    public void editsAMemberAndAddsAChildFromTheFamilyHeader() throws Exception {
        MainActivity main = login();
        // Slot 0 is the signed-in parent, so the editor opens with that person's data.
        EditUserInfo edit = openSlot(main, 0);
        // The nickname arrives from the backend after the screen starts, so it is polled rather
        // than read at once.
        waitFor(() -> "家长".equals(text(edit, R.id.et_nickname)));
        // The activation area stays hidden for the parent; it shows only for a child.
        assertEquals(View.GONE, edit.findViewById(R.id.ll_activity).getVisibility());
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("妈妈大人");
        click(edit, R.id.rl_sex);
        // Moving the wheel one item and confirming shows 女, which the saved record later holds as
        // "sex":"0".
        pick(1);
        assertEquals("女", text(edit, R.id.show_sex));
        click(edit, R.id.rl_birth);
        setDate(1990, 7, 30);
        assertEquals("1990-07-30", text(edit, R.id.show_birth));
        // The star-sign text is derived from the picked date, here 1990-07-30.
        assertEquals("狮子座", text(edit, R.id.tv_showxingzuo));
        click(edit, R.id.rl_idcard);
        pick(1);
        assertEquals("妈妈", text(edit, R.id.tv_card));
        click(edit, R.id.iv_edit);
        File png = new File(main.getCacheDir(), "head.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        // Clicking iv_edit asks for an image with startActivityForResult. The test answers that
        // request with the file Uri of a 64×48 PNG written to the cache, which the screen then
        // uploads.
        ShadowActivity.IntentForResult pickImage = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(pickImage.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> AppKey.UPLOAD_SUCCESS.equals(lastToast()));
        String uid = BaseApplication.getApplication().getLoginUserId();
        // Read before saving, so the head URL saved afterwards can be shown to be new.
        String before = get("user/info?uid=" + uid + "&id=" + uid);
        click(edit, R.id.bt_save);
        waitFor(edit::isFinishing);
        assertEquals("保存成功", lastToast());

        String saved = get("user/info?uid=" + uid + "&id=" + uid);
        for (String value : new String[]{"妈妈大人", "\"sex\":\"0\"", "1990-07-30", "狮子座", "\"role\":\"妈妈\""}) {
            assertTrue(saved, saved.contains(value));
        }
        // The greedy regex keeps the last img_head value in the body. Stripping baseUrl from it
        // turns the absolute URL back into a path for get.
        String head = saved.replaceAll(".*\"img_head\":\"([^\"]+)\".*", "$1");
        assertFalse(before.contains(head));
        assertTrue(get(head.substring(server.baseUrl().length())).length() > 0);
        waitFor(() -> "妈妈大人".equals(text(main, R.id.tv_username)));

        // The main screen only refreshes its header on resume, so it is paused and resumed before
        // the slots are read.
        returnTo(main);
        waitFor(() -> "妈妈".equals(slotName(main, 0)));
        // With no child yet, slot 1 opens the form for adding one. That form shows the add button
        // and hides save.
        EditUserInfo add = openSlot(main, 1);
        assertEquals("添加宝宝", text(add, R.id.tv_titleName));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_inteverChild).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.bt_save).getVisibility());
        ((EditText) add.findViewById(R.id.et_nickname)).setText("小米");
        click(add, R.id.bt_addChild);
        waitFor(add::isFinishing);
        assertEquals("添加成功", lastToast());

        returnTo(main);
        // After the add, slot 1 changes its label once the header reloads.
        waitFor(() -> "宝宝".equals(slotName(main, 1)));
        EditUserInfo child = openSlot(main, 1);
        waitFor(() -> "小米".equals(text(child, R.id.et_nickname)));
        assertEquals(View.VISIBLE, child.findViewById(R.id.ll_activity).getVisibility());
        assertEquals(View.VISIBLE, child.findViewById(R.id.iv_activation).getVisibility());
        // This record has no ApplicationInfo, unlike the other tests' installs. It still lets the
        // invite share go through.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(child.getPackageManager()).installPackage(wx);
        click(child, R.id.bt_activity);
        waitFor(() -> AppKey.TOAST_INVITE_SUCCESS.equals(lastToast()));
        // The invite link starts with the share path, type=2 and the parent's id.
        assertTrue(ShareAction.lastShared.url.startsWith(server.baseUrl() + "share?type=2&id=" + uid));
    }

    @Test
    public void refusesAnEmptyNicknameAndABirthdayAfterToday() throws Exception {
        // A separate openid gives a user with no children, so the final check expects an empty
        // child list.
        wxProfile("openid-refusals", "家长");
        MainActivity main = login();
        EditUserInfo add = openSlot(main, 1);
        click(add, R.id.rl_birth);
        setDate(2020, 1, 5);
        assertEquals("摩羯座", text(add, R.id.tv_showxingzuo));
        click(add, R.id.rl_birth);
        // Tomorrow's month gets +1 because setDate subtracts one again.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        setDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        // The future date is refused with a toast, and the field keeps the earlier 2020-01-05.
        assertEquals(AppKey.DATA_ERROR, lastToast());
        assertEquals("2020-01-05", text(add, R.id.show_birth));
        click(add, R.id.bt_addChild);
        // An empty nickname is refused before any request, so the screen stays open and the
        // backend still lists no child.
        assertEquals("昵称不能为空", lastToast());
        assertFalse(add.isFinishing());
        String uid = BaseApplication.getApplication().getLoginUserId();
        assertTrue(get("family/persons?uid=" + uid).contains("\"child\":[]"));
    }

    @Test
    public void wheelDialogOpensWithNoRolesAndWithoutAListener() {
        // A bare Activity is enough to host the dialog.
        Activity activity = start(Activity.class);
        TimeDialog noRoles = new TimeDialog(activity, null, 480, 900, "", 1, new ArrayList<>());
        noRoles.show();
        idle();
        assertTrue(noRoles.isShowing());
        TimeDialog plain = new TimeDialog(activity, "");
        plain.show();
        idle();
        // A positive width after idle shows the layout was measured.
        assertTrue(plain.findViewById(R.id.time_selelct_layout).getWidth() > 0);
        // Confirming with no listener set still closes the dialog.
        plain.findViewById(R.id.time_confirm_btn).performClick();
        assertFalse(plain.isShowing());
    }

    private static EditUserInfo openSlot(MainActivity main, int position) {
        RecyclerView slots = main.findViewById(R.id.wrapRecycler_addfamily);
        // RecyclerView binds holders lazily, so this waits until the holder at that adapter
        // position exists before clicking it.
        View slot = waitFor(() -> {
            RecyclerView.ViewHolder holder = slots.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
        slot.performClick();
        return follow(main, EditUserInfo.class);
    }

    private static String slotName(MainActivity main, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) main.findViewById(R.id.wrapRecycler_addfamily))
                .findViewHolderForAdapterPosition(position);
        // Returns null while the holder is not bound, which waitFor treats as not yet.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_childname)).getText().toString();
    }

    /** Drags the open wheel dialog down the given number of items and confirms. */
    private static void pick(int items) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(R.id.time);
        // Moves the finger up by items plus 0.2 rows, taking a row as a fifth of the wheel height.
        // With a height of 500 and items 1 that gives dy = -1.2 × 100 = -120, so the drag goes
        // from y 300 to 180.
        float dy = -(items + 0.2f) * wheel.getHeight() / 5;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp and x 10, in the wheel's own coordinates.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
        dialog.findViewById(R.id.time_confirm_btn).performClick();
        idle();
    }

    private static void setDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so setDate(1990, 7, 30) passes 6 for July.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Pauses and resumes a screen, as when the one opened above it finishes. */
    private static void returnTo(Activity activity) {
        // Pause then resume replays what the screen sees when an activity above it finishes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            // The \A delimiter makes the whole stream one token, so next() returns the full body.
            // An empty body would throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
