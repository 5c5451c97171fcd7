/*
 * Lets the signed-in user change avatar, nickname and sex, and link or unlink QQ, WEIXIN and SINA
 * logins. The stored "userinfo" profile from SPUtils fills the screen in onCreate and onResume.
 * Edits collect in bitmapYaSuo, sex and isChange, and upImage sends them together in one POST when
 * the user leaves with the back key or the back image; onSucceed writes the server's answer back
 * to the stored profile. The avatar goes from the dialog to the camera (after a permission check)
 * or to the gallery and a crop screen, and onActivityResult sets bitmapYaSuo. The link buttons
 * read and write boolean flags and token strings in SPUtils, and the stored "type" marks the login
 * platform, which cannot be unlinked.
 */
package cn.weltetix.vplayer.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.bean.ChangeInfoBean;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.BitmapUtils;
import cn.weltetix.vplayer.utils.DialogFactory;
import cn.weltetix.vplayer.utils.PermissionCheckUtil;
import cn.weltetix.vplayer.utils.PhoneNumHint;
import cn.weltetix.vplayer.utils.PublicStaticData;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.utils.ScreenUtil;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.utils.UmengShare;
import cn.weltetix.vplayer.views.CircleImageView;
import cn.weltetix.vplayer.entry.Constans;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.nohttp.BitmapBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * Implements HttpListener so it receives the profile update sent by upImage (what 1). The link and
 * unlink requests use their own anonymous listeners, so their replies never reach onSucceed here.
 */
public class ChangeInfoActiviy extends BaseActivity implements HttpListener<String> {


    @BindView(R.id.tex_title)
    TextView texTitle;
    @BindView(R.id.img_userIcon)
    CircleImageView imgUserIcon;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.edit_setting_name)
    EditText editName;
    @BindView(R.id.img_jiantou)
    ImageView imgJiantou;
    @BindView(R.id.rl_setting_icon)
    RelativeLayout rlSettingIcon;
    @BindView(R.id.rl_setting_name)
    RelativeLayout rlSettingName;
    /**
     * Request code for the storage and camera permission request, matched in
     * onRequestPermissionsResult. The camera capture itself uses the literal 1 instead.
     */
    private int REQUESTCODE = 2;
    /**
     * Request code for the gallery pick; its result is passed to photoZoom for cropping.
     */
    private int CHOOSE_PHOTO = 3;
    /**
     * Request code for the crop screen; its result carries the cropped bitmap in the "data" extra.
     */
    private int PHOTO_RESULT = 4;
    @BindView(R.id.super_info_sex)
    SuperTextView superInfoSex;
    @BindView(R.id.rl_setting_phone)
    RelativeLayout rlSettingPhone;
    @BindView(R.id.tex_setting_name)
    TextView texSettingName;
    @BindView(R.id.togBtn_bind_qq)
    Button togBtnBindQQ;
    @BindView(R.id.togBtn_bind_weixin)
    Button togBtnBindWeixin;
    @BindView(R.id.togBtn_bind_sina)
    Button togBtnBindSina;

    protected Bitmap bitmap;
    protected File file;
    /**
     * Directory for camera photos; onSaveInstanceState saves it and onCreate restores it, though
     * initView sets it to the external storage Download folder again on each resume.
     */
    protected String filename;
    protected PopupWindow mPopupWindow;
    protected View poview;
    /**
     * File name of the camera photo in progress. It is saved with the instance state so
     * onActivityResult can rebuild filename + "/" + name if the activity is recreated while the
     * camera is open.
     */
    private String name;
    private String photoPath;
    /**
     * Pending avatar bitmap. When it is non-null, leaving the screen calls upImage, which attaches
     * it as "u_img".
     */
    private Bitmap bitmapYaSuo;
    /**
     * Selected sex label. It stays "" until the stored profile or the popup sets it, and upImage
     * always sends it.
     */
    private String sex = "";
    private LoginBean.DataBean user;
    /**
     * Set by the nickname watcher or a sex change that differs from the stored profile. Either
     * this or a pending avatar makes the exit path upload.
     */
    private boolean isChange = false;
    private Uri imgUri;
    int index = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Puts the share API in shared static state, because isInstall and bindUM reach it only
        // through PublicStaticData.
        PublicStaticData.mShareAPI = UMShareAPI.get(this);
        ButterKnife.bind(this);
        texTitle.setText(R.string.change_info);
        // A saved state exists only when the activity is being recreated; this restores the camera
        // file name and directory for onActivityResult.
        if (savedInstanceState != null) {
            name = savedInstanceState.getString("name");
            filename = savedInstanceState.getString("filename");
        }

        user = SPUtils.getObject("userinfo", LoginBean.DataBean.class, this);
        String u_img = null;
        // Normalises the stored avatar path into a loadable address. For a value containing
        // "./public", substring(1) drops the first character, so "./public/a.jpg" becomes
        // BASE_IMG_URL + "/public/a.jpg". The second branch drops the first 21 characters, and any
        // other value is used as is.
        if (!TextUtils.isEmpty(user.getU_img())) {
            if (user.getU_img().contains("./public")) {
                u_img = Constans.BASE_IMG_URL + user.getU_img().substring(1, user.getU_img().length());
            } else if (user.getU_img().contains("http://d.demo.exampleh")) {
                u_img = user.getU_img().substring(21, user.getU_img().length());
            } else {
                u_img = user.getU_img();
            }
        }

        // dontAnimate avoids a crossfade into the circular view, and the placeholder mipmap shows
        // while the load is pending.
        Glide.with(this).load(TextUtils.isEmpty(u_img) ? "" : u_img).dontAnimate().placeholder(R.mipmap.login_icon).into(imgUserIcon);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume rather than only in onCreate, so a phone number bound in
        // BindPhoneActivity or a profile saved since then appears on return.
        initView();
        initToggleButton();
        // Closes the wait dialog that bindUM's onStart may have left open if the platform app
        // returned without calling back.
        DialogFactory.cacleDailog();

    }

    public void initView() {

        // Re-reads the stored profile so that user reflects the latest saved copy; onSucceed and
        // the sex popup compare against this object.
        user = SPUtils.getObject("userinfo", LoginBean.DataBean.class, this);
        //设置性别默认值
        if (TextUtils.isEmpty(user.getSex())) {
            superInfoSex.setRightString("");
        } else {
            // Only the exact label "男" counts as male. An empty stored sex leaves isMan unchanged,
            // so showSex then preselects the female option.
            isMan = user.getSex().equals("男");
            superInfoSex.setRightString(user.getSex());
            sex = user.getSex();
        }
        //调用相机的路径
        filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";

        // With no nickname, the masked phone number from PhoneNumHint is shown. Text and hint get
        // the same value, so later comparisons of text against hint tell whether the name was
        // edited.
        editName.setText(TextUtils.isEmpty(user.getNickname()) ? PhoneNumHint.hint(user.getTel()) : user.getNickname());
        editName.setHint(TextUtils.isEmpty(user.getNickname()) ? PhoneNumHint.hint(user.getTel()) : user.getNickname());
        // With a phone number on file, the row shows it masked in the secondary colour and both
        // views stop responding to taps; otherwise it offers binding a number.
        if (!TextUtils.isEmpty(user.getTel())) {
            texSettingName.setText(PhoneNumHint.hint(user.getTel()));
            texSettingName.setTextColor(getResources().getColor(R.color.set_right_tex));
            rlSettingPhone.setClickable(false);
            texSettingName.setClickable(false);
        } else {
            texSettingName.setText("绑定手机号");
        }
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Marks a change only when the text is non-empty and differs from the hint. Editing
            // back to the original text does not clear the flag; only emptying the field does, in
            // afterTextChanged.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(editName.getText()) && !TextUtils.equals(editName.getText(), editName.getHint())) {
                    isChange = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editName.getText())) {
                    isChange = false;
                }
            }
        });

    }

    public void initToggleButton() {
        // Each button's background mirrors its stored link flag, which defaults to false, so an
        // unknown account shows all three as off.
        togBtnBindQQ.setBackgroundResource((boolean) SPUtils.get(this, "QQ", false) ? R.mipmap.wifi_on : R.mipmap.wifi_off);
        togBtnBindWeixin.setBackgroundResource((boolean) SPUtils.get(this, "WEIXIN", false) ? R.mipmap.wifi_on : R.mipmap.wifi_off);
        togBtnBindSina.setBackgroundResource((boolean) SPUtils.get(this, "SINA", false) ? R.mipmap.wifi_on : R.mipmap.wifi_off);

        // If QQ is linked and the stored login "type" is "1", unlinking is refused. Otherwise the
        // stored QQTOKEN is sent to removeBind and the platform session is logged out. If it is
        // not linked, bindUM starts authorisation.
        togBtnBindQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((boolean) SPUtils.get(ChangeInfoActiviy.this, "QQ", false)) {
                    if (SPUtils.get(ChangeInfoActiviy.this, "type", "0").equals("1")) {
                        ToastUtils.showShortToast("不能解绑当前登录账号");
                    } else {
                        removeBind((String) SPUtils.get(ChangeInfoActiviy.this, "QQTOKEN", ""), 1);
                        new UmengShare(ChangeInfoActiviy.this);
                        UmengShare.UmengLoginOut(SHARE_MEDIA.QQ);

                    }
                } else {
                    bindUM(SHARE_MEDIA.QQ);
                }
            }
        });

        // Same flow as QQ, with "2" as the login type that blocks unlinking and WEIXINTOKEN as the
        // token sent.
        togBtnBindWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (((boolean) SPUtils.get(ChangeInfoActiviy.this, "WEIXIN", false))) {
                    if (SPUtils.get(ChangeInfoActiviy.this, "type", "0").equals("2")) {
                        ToastUtils.showShortToast("不能解绑当前登录账号");
                    } else {
                        removeBind((String) SPUtils.get(ChangeInfoActiviy.this, "WEIXINTOKEN", ""), 2);
                        new UmengShare(ChangeInfoActiviy.this);
                        UmengShare.UmengLoginOut(SHARE_MEDIA.WEIXIN);
                    }
                } else {
                    bindUM(SHARE_MEDIA.WEIXIN);
                }

            }
        });
        // Same flow with type "3" and SINATOKEN, except the platform logout here runs before the
        // unlink request is queued.
        togBtnBindSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if ((boolean) SPUtils.get(ChangeInfoActiviy.this, "SINA", false)) {
                    if (SPUtils.get(ChangeInfoActiviy.this, "type", "0").equals("3")) {
                        ToastUtils.showShortToast("不能解绑当前登录账号");
                    } else {

                        new UmengShare(ChangeInfoActiviy.this);
                        UmengShare.UmengLoginOut(SHARE_MEDIA.SINA);
                        removeBind((String) SPUtils.get(ChangeInfoActiviy.this, "SINATOKEN", ""), 3);
                    }
                } else {
                    bindUM(SHARE_MEDIA.SINA);
                }

            }
        });

    }

    /**
     * Depends on PublicStaticData.mShareAPI, which onCreate sets, so it must not be called before
     * onCreate.
     */
    public boolean isInstall(SHARE_MEDIA type) {
        return PublicStaticData.mShareAPI.isInstall(this, type);
    }

    /**
     * Posts the user id and the stored platform token to the unlink endpoint as request 12. The
     * type codes match bind: 1 QQ, 2 WEIXIN, 3 SINA. The stored token is left in place; only the
     * flag is cleared.
     */
    public void removeBind(String token, int type) {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.UM_REMOVE_BIND, RequestMethod.POST);
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        stringRequest.add("token", token);
        CallSever.getRequestInstance().add(this, 12, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // A reply body containing "400" is handled as success here. Any other reply, and
                // any failure, leaves the flag and button unchanged.
                if (response.get().contains("400")) {
                    Log.e("resonse", response.get());
                    ToastUtils.showShortToast("解除关联成功");
                    switch (type) {
                        case 1:
                            togBtnBindQQ.setBackgroundResource(R.mipmap.wifi_off);
                            SPUtils.put(ChangeInfoActiviy.this, "QQ", false);
                            break;
                        case 2:
                            togBtnBindWeixin.setBackgroundResource(R.mipmap.wifi_off);
                            SPUtils.put(ChangeInfoActiviy.this, "WEIXIN", false);
                            break;
                        case 3:
                            togBtnBindSina.setBackgroundResource(R.mipmap.wifi_off);
                            SPUtils.put(ChangeInfoActiviy.this, "SINA", false);
                            break;
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, true, true);
    }


    /**
     * Logs out of the platform first and sets isNeedAuthOnGetUserInfo(true), so getPlatformInfo
     * asks the user to authorise again instead of reusing an earlier session.
     */
    public void bindUM(SHARE_MEDIA platform) {
        UmengShare umengShare = new UmengShare(this);
        umengShare.UmengLoginOut(platform);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        PublicStaticData.mShareAPI.setShareConfig(config);

        if (isInstall(platform)) {
            PublicStaticData.mShareAPI.getPlatformInfo(this, platform, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Log.e("start", "start");
                    // Opens a wait dialog for the authorisation; each of onComplete, onError and
                    // onCancel closes it.
                    DialogFactory.showWaitDailog(ChangeInfoActiviy.this, "");
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int code, Map<String, String> map) {
                    Log.e("onComplete", "onComplete");
                    // The returned keys are only logged; only "uid" is used below.
                    Set<String> strings = map.keySet();
                    DialogFactory.cacleDailog();
                    for (String s : strings) {
                        Log.e("key", s);
                    }
                    // Maps the platform name to the same codes bind and removeBind use. A platform
                    // outside these three keeps type 0, and bind then adds no token field.
                    int type = 0;
                    switch (platform.toString()) {
                        case "WEIXIN":
                            type = 2;
                            break;
                        case "SINA":
                            type = 3;
                            break;
                        case "QQ":
                            type = 1;
                            break;
                    }
                    // The platform's "uid" entry becomes the token that bind sends and stores for
                    // a later unlink.
                    String other_id = map.get("uid");
                    bind(type, other_id);
                }


                @Override
                public void onError(SHARE_MEDIA share_media, int code, Throwable throwable) {
                    Log.e("binderror", throwable.getMessage());
                    DialogFactory.cacleDailog();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int code) {
                    Log.e("calce", "canncle");
                    DialogFactory.cacleDailog();

                }
            });

        } else {
            // A platform app that is not installed stops the flow before any request, showing a
            // toast.
            ToastUtils.showShortToast("没有安装应用");
        }
    }

    /**
     * Posts the user id plus one token field chosen by token_type as request 11. On success, the
     * flag and token are stored together, which is where removeBind later reads the token.
     */
    public void bind(int token_type, String other_id) {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.UM_BIND, RequestMethod.POST);
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        if (token_type == 1) {
            stringRequest.add("qq_token", other_id);
        } else if (token_type == 2) {
            stringRequest.add("wechat_token", other_id);
        } else if (token_type == 3) {
            stringRequest.add("microblog_token", other_id);
        }


        CallSever.getRequestInstance().add(this, 11, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("response", response.get());
                // As with unlinking, a body containing "400" means success. Any other body changes
                // nothing silently, while onFailed shows the failure toast.
                if (response.get().contains("400")) {

                    ToastUtils.showShortToast("关联成功");
                    switch (token_type) {
                        case 1:
                            SPUtils.put(ChangeInfoActiviy.this, "QQ", true);
                            SPUtils.put(ChangeInfoActiviy.this, "QQTOKEN", other_id);
                            togBtnBindQQ.setBackgroundResource(R.mipmap.wifi_on);
                            break;
                        case 2:
                            SPUtils.put(ChangeInfoActiviy.this, "WEIXIN", true);
                            SPUtils.put(ChangeInfoActiviy.this, "WEIXINTOKEN", other_id);
                            togBtnBindWeixin.setBackgroundResource(R.mipmap.wifi_on);
                            break;
                        case 3:
                            SPUtils.put(ChangeInfoActiviy.this, "SINA", true);
                            SPUtils.put(ChangeInfoActiviy.this, "SINATOKEN", other_id);
                            togBtnBindSina.setBackgroundResource(R.mipmap.wifi_on);
                            break;
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtils.showShortToast("关联失败");
            }
        }, false, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same save path as the back image: upload when an
        // avatar is pending or isChange is set, then finish in either case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bitmapYaSuo != null || isChange) {
                upImage();
                finish();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Each click on the bound views lands here, dispatched by view id.
     */
    @OnClick({R.id.img_back, R.id.rl_setting_icon, R.id.rl_setting_name, R.id.super_info_sex, R.id.rl_setting_phone, R.id.tex_setting_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The upload request is queued before finish, so it is not cancelled by this
                // method itself.
                if (bitmapYaSuo != null || isChange) {
                    upImage();
                }
                finish();
                break;
            case R.id.rl_setting_icon:
                showUserIconDialog(this);
                break;
            case R.id.rl_setting_name:
                Log.e("click", "click");
                // The name field only becomes editable when its row is tapped; the keyboard is
                // then forced visible for this window.
                editName.setFocusable(true);
                editName.setFocusableInTouchMode(true);
                editName.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                break;
            case R.id.super_info_sex:
                showSex();
                break;
            // Both phone entries open BindPhoneActivity, but initView disables them once a number
            // is on file.
            case R.id.rl_setting_phone:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.tex_setting_name:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
        }
    }

    public void checkPermission() {

        // Camera use needs both storage and camera permission. When both are granted the photo is
        // taken at once; otherwise they are requested together under REQUESTCODE.
        boolean granted = PermissionCheckUtil.checkPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
        //这里校验是否拥有所需的权限，false表示没有授权
        if (granted) {
            Toast.makeText(this, "已经授权sd读写", Toast.LENGTH_SHORT).show();
            testTakePhoto();
        } else {
            Toast.makeText(this, "没有授权sd读写", Toast.LENGTH_SHORT).show();
            // REQUESTCODE 是请求码，返回授权结果的时候的一个标识，在回调的方法中进行判断
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(ChangeInfoActiviy.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The rationale check covers only the storage permission and only adds a toast; the
            // request below is made either way.
            if (showRationale) {
                Toast.makeText(this, "拍照仍然被禁止", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUESTCODE);

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUESTCODE) {
            // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the order
            // requested by checkPermission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //有权限，处理业务逻辑
                testTakePhoto();
            } else {
                Toast.makeText(this, "拍照所需权限被禁止，用户可以手动的去权限列表开启", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Names the photo by the current time, such as "<millis>.jpg" inside filename, and hands the
     * camera a file Uri to write to. The result returns under request code 1.
     */
    private void testTakePhoto() {

        name = System.currentTimeMillis() + ".jpg";
        File mPhotoFile = new File(filename, name);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri = Uri.fromFile(mPhotoFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        try {
            // A failure to start the camera app is caught here and reported with a toast instead
            // of ending the activity.
            startActivityForResult(captureIntent, 1);
        } catch (Exception e) {
            Log.e("e", e.getMessage());
            Toast.makeText(this, "跳转系统相机异常", Toast.LENGTH_SHORT).show();
        }
    }

    public void openPhotos() {
        /**
         * 最簡單的一種調用系统图库的方法
         */
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The gallery result arrives under CHOOSE_PHOTO, and its Uri goes to photoZoom.
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CHOOSE_PHOTO);
        //创建file对象,用于存储拍照后的图片
        File outputImage = new File(Environment.getExternalStorageDirectory(), "output_image.jpg");
        // Any existing output_image.jpg is deleted and created again empty; an IOException is only
        // printed.
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imgUri = Uri.fromFile(outputImage);
    }

    /**
     * Keeps the two values needed to find the camera photo if the activity is destroyed while
     * another app is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("onSaveInstanceState", "onSaveInstanceState");
        outState.putString("name", name);
        outState.putString("filename", filename);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the share API first, so platform authorisation started in
        // bindUM can complete before the photo cases are checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The path is rebuilt from filename and name, so both must still hold the values
                // used in testTakePhoto.
                String fileStr = filename + "/" + name;

                //由文件解码得到图片并按拍摄角度旋转
                Bitmap bitmap = BitmapFactory.decodeFile(fileStr);
                // The decoded photo is rotated by the degree BitmapUtils reports for that file
                // before saving, so the avatar is not sideways.
                int bitmapDegree = BitmapUtils.getBitmapDegree(fileStr);
                Bitmap bitmap1 = BitmapUtils.rotateBitmapByDegree(bitmap, bitmapDegree);
                file = new File(filename + "/doco" + System.currentTimeMillis() + ".jpg");

                //保存图片
                photoPath = BitmapUtils.saveBitmapFile(fileStr, bitmap1);
                // The saved photo is decoded again with 150 by 150 as requested bounds; this
                // smaller bitmap is what upImage uploads.
                bitmapYaSuo = BitmapUtils.decodeSampledBitmapFromFile(photoPath, 150, 150);
                // Clearing Glide first cancels the avatar load from onCreate, so it cannot
                // overwrite the bitmap set here.
                Glide.clear(imgUserIcon);
                imgUserIcon.setImageBitmap(bitmapYaSuo);

            }
        } else if (requestCode == CHOOSE_PHOTO) {
            if (resultCode == RESULT_OK) {
                photoZoom(data.getData());

            }
        } else if (requestCode == PHOTO_RESULT) {

            Bundle extras = new Bundle();

            // A cancelled or empty crop can leave data or extras null. The resulting
            // NullPointerException is caught and printed, and the current avatar is kept.
            try {
                extras = data.getExtras();
                if (resultCode == RESULT_OK) {
                    // Because photoZoom asks for return-data, the cropped bitmap comes back inside
                    // the result intent rather than as a file.
                    bitmapYaSuo = extras.getParcelable("data");
                    bitmapYaSuo.compress(Bitmap.CompressFormat.JPEG, 75, new ByteArrayOutputStream());

                    Glide.clear(imgUserIcon);
                    imgUserIcon.setImageBitmap(bitmapYaSuo);

                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 大图剪切
     *
     * @param uri
     */
    public void photoZoom(Uri uri) {
        // Asks a crop activity for a square crop (aspect 1:1) scaled to 150 by 150, returned as
        // data under PHOTO_RESULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESULT);
    }

    // 是否是男性
    private boolean isMan;

    /**
     * Builds a new sex popup each call and stores it in mPopupWindow and poview, the same fields
     * showPopupWindow uses.
     */
    public void showSex() {
        poview = View.inflate(this, R.layout.item_popup_sex, null);
        // The radio buttons only show the choice; taps are taken by the surrounding rows.
        final RadioButton radioButtonMan = (RadioButton) poview.findViewById(R.id.rb_man);
        final RadioButton radioWoman = (RadioButton) poview.findViewById(R.id.rb_woman);
        //设置选中默认值
        if (isMan) {
            radioButtonMan.setChecked(true);
            radioWoman.setChecked(false);
        } else {
            radioButtonMan.setChecked(false);
            radioWoman.setChecked(true);
        }

        RelativeLayout rlSexMan = (RelativeLayout) poview.findViewById(R.id.rl_sex_man);
        // Picking male updates the label and sex, and sets isChange only if the stored profile is
        // not already male. Choosing the stored value again never clears a change made earlier.
        rlSexMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superInfoSex.setRightString("男");
                sex = "男";
                if (!"男".equals(user.getSex())) {
                    isChange = true;
                }
                radioButtonMan.setChecked(true);
                radioWoman.setChecked(false);
                mPopupWindow.dismiss();
                isMan = true;

            }
        });

        RelativeLayout rlSexWoman = (RelativeLayout) poview.findViewById(R.id.rl_sex_woman);
        // Same as the male row, for "女".
        rlSexWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtonMan.setChecked(false);
                radioWoman.setChecked(true);
                superInfoSex.setRightString("女");
                sex = "女";
                if (!"女".equals(user.getSex())) {
                    isChange = true;
                }
                isMan = false;
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(poview);
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        //设置大小
        mPopupWindow.setWidth(ScreenUtil.getScreenWidth(this) / 5 * 4);
        // The popup width is four fifths of the screen width, computed in integer steps: 1080 / 5
        // = 216, times 4 = 864 pixels.
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //非常重要  点击空白处  PopWindow消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Together with the background drawable above, this lets a tap outside close the popup,
        // which then runs the dismiss listener.
        mPopupWindow.setOutsideTouchable(true);
        //显示
        mPopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        //设置背景变暗
        backgroundAlpha(0.4f);

        // The window is dimmed to 0.4 while the popup shows; each way of closing it passes through
        // this listener, which restores full alpha.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景变亮
                backgroundAlpha(1f);
            }

        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Shows the avatar source choices in a dialog that ignores outside taps, so only its three
     * entries close it. The screen is dimmed while it is open and restored on dismiss.
     */
    public void showUserIconDialog(Activity context) {
        AlertDialog.Builder customizeDialog =
                new AlertDialog.Builder(context, R.style.dialog);
        View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.item_popup_userincon, null);
        customizeDialog.setView(dialogView);
        final AlertDialog show = customizeDialog.show();

        WindowManager.LayoutParams params = show.getWindow().getAttributes();
        // The dialog width comes from the screen height: 1920 / 5 = 384, times 2 = 768 pixels.
        params.width = ScreenUtil.getScreenHeigh(context) / 5 * 2;
        show.getWindow().setAttributes(params);
        show.setCanceledOnTouchOutside(false);

        /*将手机界面背景变暗*/
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Dims the calling activity's window; the dismiss listener sets alpha back to 1 whichever
        // entry closed the dialog.
        lp.alpha = 0.4f;
        context.getWindow().setAttributes(lp);
        show.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });

        // checkPermission runs before dismiss, so the permission prompt or camera may open while
        // the dialog is still closing.
        dialogView.findViewById(R.id.tex_userIcon_camear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
                show.dismiss();
            }
        });

        dialogView.findViewById(R.id.tex_userIcon_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotos();
                show.dismiss();
            }
        });
        dialogView.findViewById(R.id.tex_userIcon_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
    }

    /**
     * A PopupWindow version of the avatar choices with the same three actions. It shares
     * mPopupWindow and poview with showSex, so only the most recent popup is reachable through
     * them.
     */
    public void showPopupWindow() {
        poview = View.inflate(this, R.layout.item_popup_userincon, null);
        TextView camearTex = (TextView) poview.findViewById(R.id.tex_userIcon_camear);
        camearTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
                mPopupWindow.dismiss();
            }
        });

        TextView photosTex = (TextView) poview.findViewById(R.id.tex_userIcon_photos);
        photosTex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotos();
                mPopupWindow.dismiss();
            }
        });
        poview.findViewById(R.id.tex_userIcon_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(poview);
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        //设置大小
        mPopupWindow.setWidth(ScreenUtil.getScreenWidth(this) / 5 * 4);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //非常重要  点击空白处  PopWindow消失
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        //显示
        mPopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        //设置背景变暗
        backgroundAlpha(0.4f);

        // Restores full window alpha after any of the three entries or an outside tap closes the
        // popup.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景变亮
                backgroundAlpha(1f);

            }

        });
    }

    /**
     * Sets the whole activity window's alpha: the popups and dialog use 0.4 to dim the screen and
     * 1 to restore it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Sends one multipart POST as request 1, with this activity as listener. The avatar is
     * attached only if one is pending and the nickname only if it differs from the hint; uid and
     * sex are always sent, and sex may be "".
     */
    public void upImage() {
        Request<String> request = new StringRequest(Constans.CHANG_INFO, RequestMethod.POST);
        if (bitmapYaSuo != null) {
            BitmapBinary fileBinary = new BitmapBinary(bitmapYaSuo, System.currentTimeMillis() + ".jpg");
            request.add("u_img", fileBinary);
        }
        request.add("uid", App.getsIntance().getUserInfo().getId());
        boolean equals = TextUtils.equals(editName.getText(), editName.getHint());
        if (!equals) {
            request.add("nickname", editName.getText().toString());
        }
        request.add("sex", sex);
        CallSever.getRequestInstance().add(this, 1, request, this, false, false);

    }

    /**
     * The first setNickname is overwritten by the server's nickname two lines later. The local sex
     * is stored only when the server's reply carries a non-empty sex. The updated user then
     * replaces the stored "userinfo".
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        Log.e("changeinfo", response.get());
        Gson gson = new Gson();
        // The same "400" substring test used for linking decides success here; any other body only
        // shows the retry toast.
        if (response.get().contains("400")) {
            ChangeInfoBean changeInfoBean = gson.fromJson(response.get(), ChangeInfoBean.class);
            user.setNickname(editName.getText().toString());
            user.setU_img(changeInfoBean.getData().getImgs());
            user.setNickname(changeInfoBean.getData().getUser_info().getNickname());
            if (!TextUtils.isEmpty(changeInfoBean.getData().getUser_info().getSex())) {
                user.setSex(sex);
            }
            SPUtils.setObject("userinfo", user, this);
            ToastUtils.showShortToast("信息修改成功");
        } else {
            ToastUtils.showShortToast("信息修改失败请重试");

        }

    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    /**
     * On each touch-down, the keyboard is hidden if the focused view is an EditText and the touch
     * falls outside it. The event is always passed on, so the touch still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window rectangle.
     * With left 40 and width 200, x = 100 counts as inside; the bounds are strict, so x = 40
     * counts as outside.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // Both the view location and ev.getX()/getY() at the activity level are relative to
            // the window, so they can be compared directly.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。

                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText則忽略，这个发生在视图刚绘制完，第一个焦点不在 EditView上，和用户用轨迹球选择其他的焦点
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     *
     * @param token
     */
    private void hideSoftInput(View token) {
        // HIDE_NOT_ALWAYS hides a keyboard the user opened but not one shown with SHOW_FORCED; the
        // null check skips hiding when the service is missing.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(token.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so the
     * result depends on the current state.
     */
    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
