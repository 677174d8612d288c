/*
 * Covers media in the family timeline and in the post composer: playing a shared video and
 * releasing the player, previewing a posted picture or opening a shared article, and publishing
 * nine picked photos that are each uploaded. A class-wide seed creates the timeline over HTTP
 * before any test runs, and each test reads rows through row, offset by one for the members
 * header. pickPhotos drives the add cell, the album popup and PhotoPickerActivity, then hands the
 * picker's result back to the composer. Uploaded files are expected under keys that the test
 * derives from the same compression the app uses.
 */
package com.dorrelor.happiness;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorrelor.happiness.activity.ArticlesDetialActivity;
import com.dorrelor.happiness.activity.CirclePublicActivity;
import com.dorrelor.happiness.activity.PlayVideo_Activity;
import com.dorrelor.happiness.apiutils.QiNiuUploadUtil;
import com.dorrelor.happiness.preview.ImagePreviewActivity;
import com.dorrelor.happiness.utils.IntentKey;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Scanner;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import me.iwf.photopicker.PhotoPickerActivity;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaTest extends AppTestBase {

    /** The family timeline, newest first: a post with a picture, a shared article, a shared video. */
    @BeforeClass
    public static void seedTimeline() throws Exception {
        // The login reply is read as raw JSON text, and the regex pulls out the uid value, which
        // prefixes the form of each seeding call.
        String login = post("user/login", "openid=openid-MediaTest&name=家长");
        String uid = "uid=" + login.replaceAll(".*\"uid\":\"([^\"]+)\".*", "$1");
        // Saved in this order, the newest-first rows are: the picture post (0), article 1 (1), and
        // the video entry for article 4 (2).
        post("article/save", uid + "&id=4");
        post("article/save", uid + "&id=1");
        post("timeline/send", uid + "&content=周末去公园&imgs=cover-2.png");
    }

    @Test
    public void playsATimelineVideoWithItsCoverAndReleasesItOnLeaving() {
        MainActivity main = login();
        row(main, 2).findViewById(R.id.rl_videoplay).performClick();
        PlayVideo_Activity play = follow(main, PlayVideo_Activity.class);
        JCVideoPlayerStandard player = play.findViewById(R.id.videoplayer);
        assertEquals(server.baseUrl() + "media/housework.mp4", player.url);
        // Opening the screen starts preparing the video and registers this player as the current
        // one.
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        assertSame(player, JCVideoPlayerManager.getCurrentJcvd());
        waitFor(() -> player.thumbImageView.getDrawable() != null);

        play.onBackPressed();
        assertTrue(play.isFinishing());
        // Back only finishes the activity; the pause callback releases the player, clearing the
        // current player and resetting its state.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(play);
        assertNull(JCVideoPlayerManager.getCurrentJcvd());
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }

    @Test
    public void previewsAPostedPictureAloneButOpensTheArticleOfASharedOne() {
        MainActivity main = login();
        picture(row(main, 0)).performClick();
        ImagePreviewActivity preview = follow(main, ImagePreviewActivity.class);
        ImageView image = preview.findViewById(android.R.id.icon);
        // The preview shows the image on its own, at full height.
        assertEquals(1, ((ViewGroup) image.getParent()).getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.getLayoutParams().height);
        assertEquals(server.baseUrl() + "files/cover-2.png", preview.getIntent().getStringExtra(ImagePreviewActivity.EXTRA_PATH));
        // Waits for the decoded bitmap, identified by its 64-pixel height.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 64);
        // Tapping the image closes the preview.
        image.performClick();
        assertTrue(preview.isFinishing());

        // The picture of a shared article opens that article's detail screen with its id, instead
        // of a preview.
        picture(row(main, 1)).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticlesDetialActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra(IntentKey.ATERTICEL_DETIALID));
    }

    @Test
    public void publishesUpToNinePicturesUploadingEach() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        String[] keys = new String[9];
        for (int i = 0; i < 9; i++) {
            File png = new File(dir, "photo" + i + ".png");
            // Widths 40 to 48 make each picture's bytes differ. Modification times fall by 1000 ms
            // per index, so photo0 has the latest time and photo8 the earliest.
            ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "png", png);
            png.setLastModified(1500000000000L - i * 1000L);
            // Each expected key is the unpadded URL-safe Base64 of the SHA-1 of the bytes
            // compressImage produces for that picture.
            byte[] sent = QiNiuUploadUtil.getInstance().compressImage(BitmapFactory.decodeFile(png.getPath()));
            keys[i] = Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-1").digest(sent));
        }
        wxProfile("openid-publisher", "家长");
        login();
        CirclePublicActivity circle = start(CirclePublicActivity.class);
        // Saving with no text and no pictures is refused.
        click(circle, R.id.tv_save);
        assertEquals("发表内容不能为空", lastToast());

        GridView grid = circle.findViewById(R.id.gridview);
        // Picking two photos gives 3 cells, the two pictures plus the add cell. Picking 7 more
        // from place 2 makes 9 pictures, the grid holds exactly 9 cells with no add cell, and the
        // picker's counter reads 7/7.
        pickPhotos(circle, 0, 2);
        assertEquals(3, grid.getAdapter().getCount());
        PhotoPickerActivity picker = pickPhotos(circle, 2, 7);
        assertEquals("选择图片 7/7", ((TextView) find(picker.getWindow().getDecorView(), TextView.class, "选择图片")).getText());
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals(new File(dir, "photo8.png").getPath(), grid.getAdapter().getItem(8));

        ((EditText) circle.findViewById(R.id.et_content)).setText("宝宝的一天");
        click(circle, R.id.tv_save);
        waitFor(() -> "发表成功".equals(lastToast()));
        assertTrue(circle.isFinishing());
        StringBuilder pictures = new StringBuilder();
        for (String key : keys) {
            // Each upload must be fetchable under its derived key, and the timeline must list all
            // nine URLs in pick order.
            assertEquals(200, status("files/" + key));
            pictures.append(pictures.length() == 0 ? "" : ",").append('"').append(server.baseUrl()).append("files/").append(key).append('"');
        }
        String timeline = post("timeline", "uid=" + BaseApplication.getApplication().getLoginUserId());
        assertTrue(timeline, timeline.contains("\"content\":\"宝宝的一天\"") && timeline.contains("\"imgs\":[" + pictures + "]"));
    }

    /** The timeline row of the entry at the given place (the members header comes first). */
    private static View row(MainActivity main, int index) {
        // Unlike the row helper in FamilyTimelineTest, this waits only for a holder, not for a
        // tv_content view.
        RecyclerView list = main.findViewById(R.id.wrvList);
        return waitFor(() -> {
            list.scrollToPosition(index + 1);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index + 1);
            return holder == null ? null : holder.itemView;
        });
    }

    private static View picture(View row) {
        GridView grid = row.findViewById(R.id.image_grid);
        // The grid's first cell is awaited before its iv_iconimage is answered.
        return waitFor(() -> grid.getChildCount() > 0 ? grid.getChildAt(0).findViewById(R.id.iv_iconimage) : null);
    }

    /** Taps the add cell, the album row, then the pictures from the given place in the picker and "完成". */
    private static PhotoPickerActivity pickPhotos(Activity circle, int from, int count) {
        GridView grid = circle.findViewById(R.id.gridview);
        // The last grid cell is the add cell.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        find(shadowOf(circle.getApplication()).getLatestPopupWindow().getContentView(), TextView.class, "从相册选择").performClick();
        // The picker is built from the intent the composer started for a result, and its result
        // code and intent are fed back through receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(circle).getNextStartedActivityForResult();
        PhotoPickerActivity picker = start(PhotoPickerActivity.class, request.intent);
        ListView list = find(picker.getWindow().getDecorView(), ListView.class, null);
        for (int i = from; i < from + count; i++) {
            // Clicks list item i, passing i as both its position and its id, with no item view.
            list.performItemClick(null, i, i);
        }
        find(picker.getWindow().getDecorView(), TextView.class, "完成").performClick();
        shadowOf(circle).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        return picker;
    }

    /** The first view of the type whose text starts with the given text (any text when null). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // With a null text any view of the type matches, which is how the picker's ListView is
        // found.
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().startsWith(text))) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int status(String path) throws Exception {
        // Only the status code is read; no body is consumed.
        return ((HttpURLConnection) new URL(server.baseUrl() + path).openConnection()).getResponseCode();
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The \\A delimiter returns the whole reply body as one string.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
