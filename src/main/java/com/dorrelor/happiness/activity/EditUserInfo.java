/*
 * Shows one family member's profile form, or an empty form for adding a child when the intent
 * carries no person with an id. For an existing member, initData fetches the profile and fillForm
 * copies it into the views and into the sex, birthday, constellation and role fields. Taps on the
 * rows change those fields through dialogs. Picking a photo decodes it at reduced size, uploads it
 * with a fetched token and keeps the returned key in imgHead. bt_save sends the fields as an
 * update and bt_addChild sends them as a new child; on success both post two MessageEvents and
 * finish. Role and constellation choices come from the user config saved in BaseApplication, and
 * requests tagged with TAG are cancelled in onDestroy.
 */
package com.dorrelor.happiness.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dorrelor.happiness.BaseApplication;
import com.dorrelor.happiness.R;
import com.dorrelor.happiness.apiutils.API;
import com.dorrelor.happiness.apiutils.QiNiuUploadUtil;
import com.dorrelor.happiness.apiutils.networkutil.StringResponseCallback;
import com.dorrelor.happiness.base.BaseActivity;
import com.dorrelor.happiness.eventbus.MessageEvent;
import com.dorrelor.happiness.result.DataUserResult;
import com.dorrelor.happiness.result.FamilyPersonResult;
import com.dorrelor.happiness.result.UserInfoResult;
import com.dorrelor.happiness.sharewx.ShareWx;
import com.dorrelor.happiness.utils.AppKey;
import com.dorrelor.happiness.utils.IntentKey;
import com.dorrelor.keephappylibliy.widget.imageload.BitmapLoader;
import com.dorrelor.keephappylibliy.widget.result.ConfigResult;
import com.dorrelor.keephappylibliy.widget.result.ResponseResult;
import com.dorrelor.keephappylibliy.widget.result.UserConfigResult;
import com.dorrelor.keephappylibliy.widget.utils.StringUtil;
import com.dorrelor.keephappylibliy.widget.wheel.TimeDialog;
import com.lzy.okhttputils.OkHttpUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑家人资料 / 添加宝宝
 */
public class EditUserInfo extends BaseActivity {
    /**
     * Request code matched in onActivityResult for the image picker started from iv_edit.
     */
    private static final int REQUEST_PICK_IMAGE = 101;

    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.iv_activation)
    ImageView iv_activation;
    @BindView(R.id.iv_usericon)
    ImageView iv_usericon;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_titleName)
    TextView tv_titleName;
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.ll_activity)
    LinearLayout ll_activity;
    @BindView(R.id.bt_activity)
    Button bt_activity;
    @BindView(R.id.rl_nickname)
    RelativeLayout rl_nickname;
    @BindView(R.id.rl_sex)
    RelativeLayout rl_sex;
    @BindView(R.id.rl_birth)
    RelativeLayout rl_birth;
    @BindView(R.id.et_nickname)
    EditText et_nickname;
    @BindView(R.id.tv_card)
    TextView tv_card;
    @BindView(R.id.show_sex)
    TextView show_sex;
    @BindView(R.id.show_birth)
    TextView show_birth;
    @BindView(R.id.tv_showxingzuo)
    TextView tv_showxingzuo;
    @BindView(R.id.tv_editTitle)
    TextView tv_editTitle;
    @BindView(R.id.rl_idcard)
    RelativeLayout rl_idcard;
    @BindView(R.id.ll_inteverChild)
    RelativeLayout ll_inteverChild;
    @BindView(R.id.rl_ivback)
    RelativeLayout rl_ivback;
    @BindView(R.id.bt_addChild)
    Button bt_addChild;

    /**
     * Never null after initView, because a missing extra is replaced by an empty
     * FamilyPersonResult.
     */
    private FamilyPersonResult person;
    /** True for an empty child slot: the form adds a new child. */
    private boolean isNewChild;
    /**
     * These are the form values sent by save and add. They stay empty until fillForm, a dialog or
     * an upload sets them, and imgHead changes only after a successful upload.
     */
    private String imgHead = "";
    private String sex = "";
    private String birthday = "";
    private String constellation = "";
    private String role = "";

    @Override
    protected int getLayoutId() {
        return R.layout.edituserinfo_layout;
    }

    @Override
    public void initView() {
        person = (FamilyPersonResult) getIntent().getSerializableExtra(IntentKey.FAMILY_PERSON_LIST);
        if (person == null) {
            person = new FamilyPersonResult();
        }
        // A person without an id, including the empty one made above, opens the add-child form.
        isNewChild = TextUtils.isEmpty(person.getId());
        iv_back.setVisibility(View.VISIBLE);
        tv_titleName.setText(getString(isNewChild ? R.string.edituser_title_addchild : R.string.edituser_title));
        // The child heading and the placeholder avatar are used for a child or a new child;
        // everyone else gets the adult ones.
        tv_editTitle.setText(getString(person.isChile() || isNewChild ? R.string.edituser_form_child : R.string.edituser_form_adult));
        // The add path and the save path exclude each other. A new child sees the add-child
        // section but neither bt_save nor the role row.
        ll_inteverChild.setVisibility(isNewChild ? View.VISIBLE : View.GONE);
        bt_save.setVisibility(isNewChild ? View.GONE : View.VISIBLE);
        rl_idcard.setVisibility(isNewChild ? View.GONE : View.VISIBLE);
        iv_usericon.setImageResource(person.isChile() || isNewChild ? R.drawable.nopicket : R.mipmap.adultavter);
        iv_edit.setImageResource(R.mipmap.edit);
        iv_activation.setImageResource(R.mipmap.nojihuojiaren);
        showSex();
        // Applies the state passed in the intent first; fillForm applies the server's state again
        // once the profile arrives.
        showActivation(person.getState());
        rl_ivback.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_birth.setOnClickListener(this);
        rl_idcard.setOnClickListener(this);
        bt_save.setOnClickListener(this);
        bt_addChild.setOnClickListener(this);
        bt_activity.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A new child has nothing on the server yet, so the fetch runs only for an existing
        // member. The loading dialog is hidden again in userInfoCallBack.
        if (!isNewChild) {
            showLoadingDialog();
            API.ins().getUserInfo(TAG, BaseApplication.getApplication().getLoginUserId(), person.getId(), userInfoCallBack);
        }
    }

    StringResponseCallback userInfoCallBack = new StringResponseCallback() {
        @Override
        public boolean onStringResponse(String resultValue, int errcode, String errmsg, int id, boolean fromcache) {
            hideLoadingDialog();
            // Only a 200 with a non-empty body fills the form, and any other code shows errmsg. A
            // body without data leaves the form as it was.
            if (errcode == 200 && !TextUtils.isEmpty(resultValue)) {
                UserInfoResult result = new Gson().fromJson(resultValue, UserInfoResult.class);
                if (result != null && result.getData() != null) {
                    fillForm(result.getData());
                }
            } else {
                showToast(errmsg);
            }
            return false;
        }
    };

    private void fillForm(DataUserResult data) {
        if (data.getNickname() != null) {
            et_nickname.setText(data.getNickname());
            // Putting the cursor after the loaded name lets the user append to it straight away.
            et_nickname.setSelection(data.getNickname().length());
        }
        if (!TextUtils.isEmpty(data.getImg_head())) {
            BitmapLoader.ins().loadImage(data.getImg_head(), iv_usericon);
        }
        // Null server fields become empty strings, so showSex and the later save never see null.
        // Birthday and role keep their previous values when the server sends none.
        sex = data.getSex() == null ? "" : data.getSex();
        showSex();
        if (!TextUtils.isEmpty(data.getBirthday())) {
            birthday = data.getBirthday();
            show_birth.setText(birthday);
        }
        constellation = data.getConstellation() == null ? "" : data.getConstellation();
        tv_showxingzuo.setText(constellation);
        role = data.getRole() == null ? "" : data.getRole();
        if (!TextUtils.isEmpty(role)) {
            tv_card.setText(role);
        }
        showActivation(data.getState());
    }

    private void showSex() {
        // Maps the stored code to its display text. Any value other than the two codes, including
        // an unset one, shows the not-selected text.
        if (AppKey.SEXMAN.equals(sex)) {
            show_sex.setText(AppKey.SEX_MAN);
        } else if (AppKey.SEXWOMEN.equals(sex)) {
            show_sex.setText(AppKey.SEX_WOMAN);
        } else {
            show_sex.setText(AppKey.NOT_SELECT_SEX);
        }
    }

    /** A member with an id whose state is not "1" has not joined yet and can be invited. */
    private void showActivation(String state) {
        // A null state hides the row as well, and the row and its badge always share one
        // visibility.
        int visibility = !isNewChild && state != null && !"1".equals(state) ? View.VISIBLE : View.GONE;
        ll_activity.setVisibility(visibility);
        iv_activation.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // The screen size is passed to both TimeDialog pickers below.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        switch (v.getId()) {
            case R.id.rl_ivback:
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.iv_edit:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                // Falls back to ACTION_GET_CONTENT when no installed app resolves ACTION_PICK for
                // images.
                if (pick.resolveActivity(getPackageManager()) == null) {
                    pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                }
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
                break;
            case R.id.rl_sex:
                new TimeDialog(this, new TimeDialog.PrioListener() {
                    @Override
                    public void refreshTimeUI(String choice) {
                        // The dialog returns display text, which is turned back into the stored
                        // code. Any other choice leaves sex unchanged.
                        if (AppKey.SEX_MAN.equals(choice)) {
                            sex = AppKey.SEXMAN;
                        } else if (AppKey.SEX_WOMAN.equals(choice)) {
                            sex = AppKey.SEXWOMEN;
                        }
                        showSex();
                    }
                }, metrics.widthPixels, metrics.heightPixels, getString(R.string.edituser_sex_title), 0, null).show();
                break;
            case R.id.rl_birth:
                showDatePicker();
                break;
            case R.id.rl_idcard:
                // Without roles in the saved user config, the role dialog is not opened.
                if (roles().isEmpty()) {
                    showToast(getString(R.string.edituser_no_roles));
                    return;
                }
                new TimeDialog(this, new TimeDialog.PrioListener() {
                    @Override
                    public void refreshTimeUI(String choice) {
                        // An empty choice keeps the current role.
                        if (!TextUtils.isEmpty(choice)) {
                            role = choice;
                            tv_card.setText(role);
                        }
                    }
                }, metrics.widthPixels, metrics.heightPixels, getString(R.string.edituser_role_title), 1, roles()).show();
                break;
            case R.id.bt_save:
            case R.id.bt_addChild:
                // The request is sent only when StringUtil.isNull(et_nickname) returns true.
                // Otherwise the nickname-empty toast is shown and nothing is sent.
                if (!StringUtil.isNull(et_nickname)) {
                    showToast(getString(R.string.edituser_nickname_empty));
                    return;
                }
                showLoadingDialog();
                String nickname = et_nickname.getText().toString().trim();
                // Both buttons share the check above. bt_save updates the member by its id and
                // includes the role, while bt_addChild creates a child and sends no role.
                if (v.getId() == R.id.bt_save) {
                    API.ins().saveUserInfo(TAG, person.getId(), nickname, imgHead, sex, birthday, constellation, role,
                            doneCallBack(getString(R.string.edituser_save_success)));
                } else {
                    API.ins().addChild(TAG, nickname, imgHead, sex, birthday, constellation,
                            doneCallBack(getString(R.string.edituser_add_success)));
                }
                break;
            case R.id.bt_activity:
                invite();
                break;
        }
    }

    /**
     * Shared by save and add. On 200 it shows the given text, posts both update events and then
     * closes the form; any other code only shows errmsg and keeps the form open.
     */
    private StringResponseCallback doneCallBack(final String successText) {
        return new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String resultValue, int errcode, String errmsg, int id, boolean fromcache) {
                hideLoadingDialog();
                if (errcode == 200) {
                    showToast(successText);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USERMSG_SUCCESS_INDEX));
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.SAVE_ME_SUCCESS_USERMS_INDEXT));
                    if (!isFinishing()) {
                        finish();
                    }
                } else {
                    showToast(errmsg);
                }
                return false;
            }
        };
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        try {
            // When birthday cannot be parsed as yyyy-MM-dd, including before one is set, the
            // picker opens on today.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
        } catch (ParseException e) {
            calendar = Calendar.getInstance();
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePickerDialog months run 0-11, so one is added before onBirthdaySet, which
                // works with 1-12.
                onBirthdaySet(year, month + 1, dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Takes a birthday (month 1-12) unless it is after today, and names its constellation. */
    private void onBirthdaySet(int year, int month, int day) {
        Calendar picked = Calendar.getInstance();
        // Calendar months are 0-based again, hence month - 1, and the time is set to midnight.
        picked.set(year, month - 1, day, 0, 0, 0);
        Calendar today = Calendar.getInstance();
        // Moving today to 23:59:59 accepts any date up to and including today. A date tomorrow at
        // 00:00:00 is after it and is rejected with a toast.
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 59);
        if (picked.after(today)) {
            showToast(AppKey.DATA_ERROR);
            return;
        }
        // Month and day are zero-padded to two digits, so the text matches the pattern
        // showDatePicker parses next time.
        birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
        show_birth.setText(birthday);
        // The first constellation whose contains accepts the month and day wins. If none does, the
        // previous constellation is kept.
        for (ConfigResult.ConstellationsList item : constellations()) {
            if (item.contains(month, day)) {
                constellation = item.getTitle();
                tv_showxingzuo.setText(constellation);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled picks and results without a URI.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            // An avatar needs no more than about 1024 pixels a side: decode the bounds first and sample down.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(data.getData());
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // The sample size doubles while the longer side divided by it is above 1024. A
            // 4000x3000 image goes 4000, 2000, 1000, so it is decoded at inSampleSize 4 into about
            // 1000x750. If the bounds decode failed, the sizes are -1 and the loop does not run.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
                options.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(data.getData());
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            // Any failure while opening or decoding ends in the same pick-failed toast.
            bitmap = null;
        }
        if (bitmap == null) {
            showToast(getString(R.string.edituser_pick_failed));
            return;
        }
        // The preview is shown before the upload starts; imgHead changes only if the upload
        // succeeds.
        iv_usericon.setImageBitmap(bitmap);
        uploadHead(bitmap);
    }

    /** Fetches an upload token, uploads the picked avatar and keeps its key as the new img_head. */
    private void uploadHead(final Bitmap bitmap) {
        showLoadingDialog();
        API.ins().getToken(TAG, new StringResponseCallback() {
            @Override
            public boolean onStringResponse(String resultValue, int errCode, String errMsg, int id, boolean formCache) {
                // A non-200 reply or a reply without a token stops here. It shows TOKEN_NULL when
                // the server answered 200 and errMsg otherwise. When a token is found, the loading
                // dialog stays up until the upload callback.
                ResponseResult result = errCode == 200 ? new Gson().fromJson(resultValue, ResponseResult.class) : null;
                if (result == null || TextUtils.isEmpty(result.getToken())) {
                    hideLoadingDialog();
                    showToast(errCode == 200 ? AppKey.TOKEN_NULL : errMsg);
                    return false;
                }
                QiNiuUploadUtil.getInstance().qiNiuCloudUploadBitmap(bitmap, result.getToken(), new StringResponseCallback() {
                    @Override
                    public boolean onStringResponse(String value, final int status, final String key, int id, boolean fromCache) {
                        // The UI work is posted with runOnUiThread, so it runs on the main thread
                        // whichever thread calls back.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                // The third callback argument is the stored key on success and is
                                // shown as the message on failure.
                                if (status == 200 && !TextUtils.isEmpty(key)) {
                                    imgHead = key;
                                    showToast(AppKey.UPLOAD_SUCCESS);
                                } else {
                                    showToast(key);
                                }
                            }
                        });
                        return false;
                    }
                });
                return false;
            }
        });
    }

    private void invite() {
        // Invitations need a connection. The share link carries the signed-in user's id and
        // is_child=0.
        if (!isConnected()) {
            showToast(AppKey.NET_ERROR);
            return;
        }
        if (isFinishing()) {
            return;
        }
        ShareWx shareWx = new ShareWx(this);
        shareWx.setOnShareSuccessListener(new ShareWx.OnShareSuccessListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onSuccess(SHARE_MEDIA share_media) {
                showToast(AppKey.TOAST_INVITE_SUCCESS);
            }
        });
        shareWx.setShareInfo(getString(R.string.share_des), getString(R.string.share_des), "", "", AppKey.SHARE_FAMILY,
                API.ins().share(AppKey.SHARE_FAMILY) + "id=" + BaseApplication.getApplication().getLoginUserId() + "&is_child=0");
    }

    /**
     * roles and constellations never return null, because a missing config or list gives an empty
     * list. Each call reads and parses the saved config again.
     */
    private List<ConfigResult.RolesList> roles() {
        ConfigResult config = config();
        return config == null || config.getRoles() == null ? new ArrayList<ConfigResult.RolesList>() : config.getRoles();
    }

    private List<ConfigResult.ConstellationsList> constellations() {
        ConfigResult config = config();
        return config == null || config.getConstellations() == null ? new ArrayList<ConfigResult.ConstellationsList>() : config.getConstellations();
    }

    /**
     * Null when no user config is saved or it cannot be parsed.
     */
    private ConfigResult config() {
        UserConfigResult userConfig = BaseApplication.getApplication().getUserConfigData();
        return userConfig == null ? null : userConfig.getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkHttp request still running under TAG, the tag every API call in this class
        // passes.
        OkHttpUtils.getInstance().cancelTag(TAG);
    }
}
