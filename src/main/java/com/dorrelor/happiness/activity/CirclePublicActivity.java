/*
 * Lets the user write a text post, attach up to nine pictures and publish it. Pictures chosen
 * through the popup and PhotoPicker land in NinePicturesAdapter. Saving reads the trimmed text and
 * fetches a token, then either publishes the text alone or uploads the pictures first. For uploads
 * a pool thread decodes each file and posts the bitmap to msgHandler, which uploads it and stores
 * the returned key at the picture's index; after the last reply the text goes out with the keys,
 * or the dialog closes. initData must create msgHandler before any save, and getUpLoadPic resets
 * the keys and counters the handler shares.
 */
package com.dorrelor.happiness.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.apiutils.API;
import com.dorrelor.happiness.apiutils.networkutil.StringResponseCallback;
import com.dorrelor.happiness.base.BaseActivity;
import com.dorrelor.happiness.circleadapter.NinePicturesAdapter;
import com.dorrelor.happiness.popuwindow.SelectPicketPopuWindow;
import com.dorrelor.happiness.threadutil.MyThreadPool;
import com.dorrelor.keephappylibliy.widget.log.DLOG;
import com.dorrelor.keephappylibliy.widget.result.ResponseResult;
import com.dorrelor.keephappylibliy.widget.viewutil.NoScrollGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class CirclePublicActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_titleName)
    TextView tv_titleName;
    @BindView(R.id.rl_ivback)
    RelativeLayout rl_ivback;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.gridview)
    NoScrollGridView gridview;
    /**
     * Request code handed to PhotoPicker and matched in onActivityResult to pick out its result.
     */
    private static final int REQUEST_SPACE_PHOTO_CODE = 255;
    @BindView(R.id.tv_save)
    TextView tv_save;
    /**
     * The paths from the last picker result, which are also appended to the adapter.
     */
    private ArrayList<String> mSpacePhotosLists;
    private NinePicturesAdapter ninePicturesAdapter;
    @BindView(R.id.rl_photoview)
    RelativeLayout rl_photoview;
    /**
     * 上传
     */
    private String serverToken;

    /**
     * 上传图片消息
     */
    public static final int SEND_UPLOAD_IMG = 100;
    /**
     * Created in initData and null before that; sendToHandler needs it to be set.
     */
    private Handler msgHandler;
    private List<String> imgList;
    /**
     * Written by the pool thread for each file in turn; the handler reads the bitmap from each
     * message, not from this field.
     */
    private Bitmap bitmap;
    /**
     * The post's text, and the upload keys of its pictures in their order: queued counts the
     * pictures handed to the upload, replies the ones that have answered.
     */
    private String content;
    /**
     * Sized to the picture count by getUpLoadPic; a slot stays null until its upload succeeds, so
     * any null left after the last reply marks a failure.
     */
    private String[] keys;
    private int queued;
    private int replies;

    @Override
    protected int getLayoutId() {
        return R.layout.circlepublic;
    }

    @Override
    public void initView() {
        setonClick();
        iv_back.setVisibility(View.VISIBLE);
        tv_titleName.setText("发表说说");
        // The adapter holds at most 9 pictures, and its add cell opens the source popup anchored
        // on rl_photoview.
        ninePicturesAdapter = new NinePicturesAdapter(this, 9, new NinePicturesAdapter.OnClickAddListener() {
            @Override
            public void onClickAdd(int positin) {
                SelectPicketPopuWindow selectPicketPopuWindow = new SelectPicketPopuWindow(CirclePublicActivity.this, rl_photoview, new SelectPicketPopuWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(PopupWindow popupWindow, int position) {
                        // Position 2 opens the picker capped at the free slots, e.g. 3 pictures
                        // already added gives 9 - 3 = 6; positions 0 and 1 only close the popup.
                        if (position == 1) {
                            popupWindow.dismiss();

                        } else if (position == 2) {
                            //相册
                            selectedUserSpacePhoto(9 - ninePicturesAdapter.getPhotoCount());
                            popupWindow.dismiss();
                        } else if (position == 0) {
                            //取消
                            popupWindow.dismiss();
                        }
                    }
                });
            }
        });
        gridview.setAdapter(ninePicturesAdapter);

    }

    private void setonClick() {
        rl_ivback.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ivback:
                if (this != null && !this.isFinishing()) {
                    finish();
                }
                break;
            case R.id.tv_save:
                // Kept in a field because the token and upload callbacks read it later, after this
                // method has returned.
                content = etContent.getText().toString().trim();
                // Trimming first makes text of only spaces count as empty, so no request is made
                // for it.
                if (TextUtils.isEmpty(content)||content==null){
                    showToast("发表内容不能为空");
                }else {
                    getPictureString();
                    //发布
                    API.ins().getToken(TAG, new StringResponseCallback() {
                        @Override
                        public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {
                            DLOG.e("-=-=-=3433fdf", resultValue + "qwqwqwqwq");
                            // Only status 200 is parsed; any other code shows the server message
                            // and closes the loading dialog.
                            if (errCode == 200) {
                                ResponseResult result = new Gson().fromJson(resultValue, ResponseResult.class);
                                // A reply without a token stops the publish here, before any
                                // picture is decoded.
                                if (result != null && result.getToken() != null) {
                                    serverToken = result.getToken();
                                    // With no pictures getimgList returns null and the text goes
                                    // out alone.
                                    imgList = getimgList();
                                    if (imgList != null) {
                                        //如果图片有则发送发布状态
                                        getUpLoadPic(imgList, serverToken);
                                    } else {
                                        API.ins().sendTimeMsg(TAG, content, publishCallBack);
                                    }
                                } else {
                                    //查询token错误
                                    hideLoadingDialog();
                                    showToast("请求token错误");
                                }
                            } else {
                                hideLoadingDialog();
                                showToast(errMsg);
                            }
                            return false;
                        }
                    });
                }
                break;

        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that runs initData, so
     * handleMessage and the index it assigns run on that thread, one message at a time.
     */
    private void setmsgUpdate() {
        msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SEND_UPLOAD_IMG:
                        // A null bitmap here still gets an upload call, so every picture yields a
                        // reply and the count can reach the total.
                        Bitmap bitmap = (Bitmap) msg.obj;
                        // Messages are handled in the order they were queued, the pictures' order.
                        final int index = queued++;
                        //循环上传图片
                        API.ins().upLoadMordImg(TAG, bitmap, serverToken, new StringResponseCallback() {
                            // For this upload the third argument is the stored key on success and
                            // the error text on failure.
                            @Override
                            public boolean onStringResponse(String resultValue, int errCode, String key, int id, boolean formCache) {
                                if (errCode == 200) {
                                    // Writing by index keeps the keys in picture order even when
                                    // replies come back out of order, e.g. with three pictures the
                                    // second may fill keys[1] first.
                                    keys[index] = key;
                                    DLOG.e("qeqeqweqweqwe", key);
                                } else {
                                    //上传失败
                                    showToast(key);
                                }
                                // Once every picture has answered, the text goes out with their
                                // keys, or the dialog closes when one of them failed.
                                if (++replies == keys.length) {
                                    // A null slot means at least one upload failed, so nothing is
                                    // published and only the dialog closes.
                                    if (Arrays.asList(keys).contains(null)) {
                                        hideLoadingDialog();
                                    } else {
                                        showToast("上传成功");
                                        // Keys are joined with commas in picture order, e.g. keys
                                        // a and b give "a,b".
                                        API.ins().sendTimeMsg(TAG, content, TextUtils.join(",", keys), publishCallBack);
                                    }
                                }


                                return false;
                            }
                        });
                        break;
                }
            }
        };
    }


    /**
     * Decodes each path into a full Bitmap on a pool thread and queues one message per image. A
     * path that fails to decode goes as a null bitmap, whose upload answers with a failure.
     */
    private void getUpLoadPic(final List<String> imgList, String serverToken) {
        // The dialog stays up until the last reply, or until publishCallBack runs.
        showLoadingDialog(R.string.upimg);
        // Reset for every publish, so a retry starts counting from zero with a fresh key array.
        keys = new String[imgList.size()];
        queued = 0;
        replies = 0;
        // Decoding runs off the handler's thread; each file is decoded at full size with no
        // sampling.
        MyThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < imgList.size(); i++) {

                    // decodeFile returns null for a file it cannot decode, and that null goes into
                    // the message as the bitmap.
                    bitmap = BitmapFactory.decodeFile(imgList.get(i));
                    sendToHandler(SEND_UPLOAD_IMG, bitmap);
                }
            }
        });

    }

    /**
     * Shared by both publish paths: it closes the dialog, and on status 200 shows success and
     * closes the screen; otherwise it shows the error and leaves the post in place for another
     * try.
     */
    StringResponseCallback publishCallBack = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {
            hideLoadingDialog();
            if (errCode == 200) {
                showToast("发表成功");
                finish();
            } else {
                showToast(errMsg);
            }
            return false;
        }
    };

    /**
     * Called from the pool thread; the Message carries the what code and the bitmap across to
     * msgHandler, which must already exist.
     */
    public void sendToHandler(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        msgHandler.sendMessage(message);
    }


    //选择相片
    private void selectedUserSpacePhoto(int count) {
        // Opens the picker with the given cap, a camera tile, GIFs shown and preview off; the
        // choice comes back through onActivityResult under REQUEST_SPACE_PHOTO_CODE.
        PhotoPicker.builder()
                .setPhotoCount(count)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, REQUEST_SPACE_PHOTO_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 233) {
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_SPACE_PHOTO_CODE) {
            // A result without data adds nothing.
            if (data != null) {
                // The chosen paths are appended to the adapter's list rather than replacing the
                // earlier ones.
                mSpacePhotosLists = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                if (ninePicturesAdapter != null) {
                    ninePicturesAdapter.addAll(mSpacePhotosLists);
                }
            }
        }

    }


    /**
     * Joins the adapter's non-empty paths with commas and drops the trailing comma, e.g. "p1", "",
     * "p2" gives "p1,p2"; with no usable path it returns an empty string.
     */
    private String getPictureString() {
        List<String> strings = ninePicturesAdapter.getData();
        String allUrl = "";
        if (strings.size() > 0) {
            if (strings != null && strings.size() > 0) {

                StringBuilder urlSb = new StringBuilder();
                for (int i = 0; i < strings.size(); i++) {
                    if (!TextUtils.isEmpty(strings.get(i))) {
                        urlSb.append(strings.get(i) + ",");
                    }
                }
                if (!TextUtils.isEmpty(urlSb)) {
                    String url = urlSb.toString();
                    // Cuts at the last comma, which is the one appended after the final path.
                    url = url.substring(0, url.lastIndexOf(","));
                    allUrl = url;
                }
            }
        }
        return allUrl;

    }

    /**
     * Returns the adapter's data list when it holds at least one path, and null when it is empty,
     * which the save path treats as a text-only post.
     */
    public List<String> getimgList() {
        List<String> data = ninePicturesAdapter.getData();
        if (data.size() > 0) {
            return data;
        } else {
            return null;
        }

    }

    @Override
    public void initData() {
        // The handler must exist before the first save, since the upload path posts to it.
        setmsgUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops picture messages still queued, so no new upload starts after the screen is gone.
        if (msgHandler != null) {
            msgHandler.removeMessages(SEND_UPLOAD_IMG);
        }
    }
}
