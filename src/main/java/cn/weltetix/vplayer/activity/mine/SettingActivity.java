/*
 * Settings screen for the player: it shows and edits a Wi-Fi preference, shows cache size and app
 * version, routes row taps to other screens, signs the user out and runs an update check. The
 * update path is a chain: a tap on the update row calls getCode, whose HTTP callback passes the
 * server's number to checkUpdate, which posts to handler; handler either toasts or opens the
 * download dialog, whose confirm button calls downloadAPK. Download events arrive in
 * mDownloadListener, which drives mProgressBar, closes customDialog and, once isSignedLikeThisApp
 * accepts the file, asks the system to install it. customDialog, mProgressBar and path are fields
 * set along this chain, so the listener relies on showmCustomDialog and downloadAPK having run
 * first.
 */
package cn.weltetix.vplayer.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.AppUtils;
import cn.weltetix.vplayer.utils.CleanMessageManager;
import cn.weltetix.vplayer.utils.NoLoginDialog;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.utils.ScreenUtil;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.utils.UmengShare;
import cn.weltetix.vplayer.views.CustomDialog;
import cn.weltetix.vplayer.views.NumberProgressBar;
import cn.weltetix.vplayer.entry.Constans;

import com.allen.library.SuperTextView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.Arrays;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tex_title)
    TextView texTitle;
    @BindView(R.id.super_setting_info)
    SuperTextView superSettingInfo;
    @BindView(R.id.super_setting_interest)
    SuperTextView superSettingInterest;
    @BindView(R.id.super_setting_clear)
    SuperTextView superSettingClear;
    @BindView(R.id.super_setting_update)
    SuperTextView superSettingUpdate;
    @BindView(R.id.super_setting_suggest)
    SuperTextView superSettingSuggest;
    @BindView(R.id.super_setting_agreement)
    SuperTextView superSettingAgreement;
    @BindView(R.id.mTogBtn)
    ToggleButton mTogBtn;
    @BindView(R.id.btn_setting_quit)
    TextView btnSettingQuit;
    /**
     * Message codes for handler; only UPDATE_YES and UPDATE_NO have cases there, and any other
     * code falls to default and does nothing.
     */
    private static final int UPDATE_YES = 1;
    private static final int UPDATE_NO = 2;
    private static final int CANCLE_DOWNLOAD = 3;
    private static final int STOP_DOWNLOAD = 4;
    private static final int JSON_ERROR = 5;
    /**
     * Built while the activity is constructed, so it is tied to the main thread's looper;
     * checkUpdate posts here so the dialog or toast is created on the UI thread rather than
     * directly inside the network callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case UPDATE_YES:
                    showmCustomDialog();
                    break;
                case UPDATE_NO:
                    ToastUtils.showShortToast("当前已是最新版本");
                    break;
                default:
                    break;
            }


        }
    };
    /**
     * Replaced by a new instance on each showmCustomDialog call; the download listener always
     * works on the current one.
     */
    private CustomDialog customDialog;
    private NumberProgressBar mProgressBar;
    /**
     * A fresh queue is created on every downloadAPK call.
     */
    private DownloadQueue downloadQueue;
    /**
     * Set by downloadAPK and read later in onFinish; it stays null until a download has been
     * started.
     */
    private String path;
    private TextView dialog_confrim;
    private TextView dialog_cancel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtil.setStatusBarColor(SettingActivity.this, R.color.white);
        StatusBarUtil.StatusBarLightMode(SettingActivity.this);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Defaults to true when the key was never saved, so a fresh install shows the toggle on.
        boolean isWifi = (boolean) SPUtils.get(this, "isWifi", true);
        // The saved state is applied before the listener is attached, so restoring it does not
        // write the preference back.
        mTogBtn.setChecked(isWifi);
        mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    SPUtils.put(SettingActivity.this, "isWifi", true);
                } else {
                    SPUtils.put(SettingActivity.this, "isWifi", false);
                }
            }
        });
        // Must run after ButterKnife.bind, because it changes the visibility of the bound quit
        // button.
        isShowButton();
        //获取缓存

        try {
            // Wrapped in try because computing the size can throw; on failure the row just keeps
            // its current text.
            superSettingClear.setRightString(CleanMessageManager.getTotalCacheSize(this));
        } catch (Exception e) {

            e.printStackTrace();
        }
        superSettingUpdate.setRightString(AppUtils.getVersionName(this));
    }

    /**
     * Both buttons share listener, which tells them apart by the which code it receives.
     */
    public void showQuitDialog() {
        AlertDialog isExit = new AlertDialog.Builder(this).create();
        isExit.setTitle("");
        isExit.setMessage("确定要退出登录吗");
        isExit.setButton("确定", listener);
        isExit.setButton2("取消", listener);
        isExit.show();
    }

    /**
     * On confirm it removes the saved login data, sets App.isMainNeedRefresh, logs out of three
     * social platforms and the chat client, then closes the screen; finish runs right after the
     * chat logout is started, without waiting for its callback, whose methods are empty.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:// "确认"按钮退出登录
                    SPUtils.put(SettingActivity.this, "login", "noLogin");
                    SPUtils.remove(SettingActivity.this, "userinfo");
                    SPUtils.remove(SettingActivity.this, "nobind");
                    SPUtils.remove(SettingActivity.this, "type");
                    App.isMainNeedRefresh = true;

                    // Each platform logout gets its own UmengShare instance.
                    UmengShare umengShare = new UmengShare(SettingActivity.this);
                    umengShare.UmengLoginOut(SHARE_MEDIA.WEIXIN);
                    UmengShare umengShare2 = new UmengShare(SettingActivity.this);
                    umengShare2.UmengLoginOut(SHARE_MEDIA.QQ);

                    UmengShare umengShare3 = new UmengShare(SettingActivity.this);
                    umengShare3.UmengLoginOut(SHARE_MEDIA.SINA);

                    EMClient.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                    SettingActivity.this.finish();
                    break;
                case AlertDialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The quit button shows only when the stored "login" value is exactly "login"; a missing key
     * defaults to "noLogin" and hides it.
     */
    public void isShowButton() {
        if (SPUtils.get(this, "login", "noLogin").equals("login")) {
            btnSettingQuit.setVisibility(View.VISIBLE);
        } else {
            btnSettingQuit.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a GET to Constans.UPDATA with request id 16; on success the body is parsed as an int
     * and passed to checkUpdate, and the one-element array lets the anonymous callback write that
     * value. A body that is not a plain integer makes parseInt throw inside onSucceed, and a
     * failed request does nothing.
     */
    public int getCode() {
        final int[] versionCode = {1};
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.UPDATA, RequestMethod
                .GET);

        CallSever.getRequestInstance().add(this,
                16, stringRequest, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        versionCode[0] = Integer.parseInt(response.get());
                        checkUpdate(versionCode[0]);
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {

                    }
                }, false, false);

        return versionCode[0];
    }


    private void checkUpdate(int code) {
        Log.e("code", code + "");
        int appVersionCode = AppUtils.getAppVersionCode(this);//获取版本号
        // An update is offered only when the server number is strictly greater: server 12 against
        // installed 11 posts UPDATE_YES, while 11 against 11 posts UPDATE_NO and the
        // already-latest toast.
        if (code > appVersionCode) {
            handler.sendEmptyMessage(UPDATE_YES);
        } else {
            handler.sendEmptyMessage(UPDATE_NO);
        }

    }

    /**
     * 创建进度条dialog
     */
    private void showmCustomDialog() {
        customDialog = new CustomDialog(SettingActivity.this, 0, 0, R
                .layout.dialog_update, R.style.Theme_dialog, Gravity.CENTER, 0);
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        // Integer division runs before the multiply: a value of 1920 from
        // ScreenUtil.getScreenHeigh gives 1920 / 5 = 384, then 384 * 2 = 768 pixels wide.
        lp.width = ScreenUtil.getScreenHeigh(SettingActivity.this) / 5 * 2; // 宽度
        customDialog.getWindow().setAttributes(lp);
        // Back or outside cancel simply dismisses the dialog; a download already queued is not
        // touched here.
        customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {

                customDialog.dismiss();
            }
        });

        // Looked up after the dialog is built; mProgressBar is shared with mDownloadListener,
        // which updates it.
        mProgressBar = (NumberProgressBar) customDialog.findViewById(R.id.bar_upload);
        dialog_confrim = (TextView) customDialog.findViewById(R.id.dialog_confrim);
        dialog_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap calls downloadAPK again, which creates a new queue and a new request.
                downloadAPK();
            }
        });
        dialog_cancel = (TextView) customDialog.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    private void downloadAPK() {
        // The download starts only when external storage is mounted; otherwise the tap does
        // nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Doco.apk";
            downloadQueue = NoHttp.newDownloadQueue();
            DownloadRequest downloadRequest = NoHttp.createDownloadRequest(Constans.BASE_IMG_URL + "/public/bandling/app-debug.apk", path,
                    "doco.apk", false, true);
            // Id 9 is the value that onStart and onProgress check before touching the progress
            // bar.
            downloadQueue.add(9, downloadRequest, mDownloadListener);
        }
    }

    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadError(int what, Exception exception) {
            Log.e("exception", exception.getMessage());
        }

        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders,
                            long allCount) {
            // Reacts only to id 9, the one downloadAPK uses.
            if (what == 9) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
            if (what == 9) {
                mProgressBar.setProgress(progress);
                // The dialog closes as soon as progress reaches 100.
                if (progress == 100) customDialog.dismiss();
            }
        }

        @Override
        public void onFinish(int what, String filePath) {
            File apkFile = new File(path + "/doco.apk");
            // If the archive fails isSignedLikeThisApp, the file is deleted and a toast shown
            // instead of opening the installer.
            if (!isSignedLikeThisApp(apkFile)) {
                apkFile.delete();
                ToastUtils.showShortToast("安装包校验失败");
                return;
            }
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            // Passing the file URI with the APK MIME type lets the system package installer handle
            // the view intent.
            i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android" +
                    ".package-archive");
            startActivity(i);
        }

        @Override
        public void onCancel(int what) {

        }
    };

    /**
     * Returns true only when the archive can be parsed, carries signatures, declares this app's
     * own package name, and its signature array equals the installed one element by element in the
     * same order; any missing piece, or NameNotFoundException, gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @OnClick({R.id.img_back, R.id.super_setting_info, R.id.super_setting_interest, R.id
            .super_setting_clear, R.id.super_setting_suggest, R.id.super_setting_update, R.id
            .super_setting_agreement, R.id.btn_setting_quit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.super_setting_info:
                // The info and interest rows open their screens only for a logged-in user;
                // otherwise the no-login dialog is shown.
                if (App.isLogin(this)) {
                    startActivity(new Intent(this, ChangeInfoActiviy.class));
                } else {
                    new NoLoginDialog().showNoLogin(this);
                }
                break;
            case R.id.super_setting_interest:
                if (App.isLogin(this)) {
                    startActivity(new Intent(this, InterestTabActivity.class));
                } else {
                    new NoLoginDialog().showNoLogin(this);
                }
                break;
            case R.id.super_setting_clear:
                // The toast and the "0k" label are set before clearAllCache actually runs.
                Toast.makeText(this, "缓存已清空", Toast.LENGTH_SHORT).show();
                superSettingClear.setRightString("0k");
                CleanMessageManager.clearAllCache(this);
                break;
            case R.id.super_setting_suggest:
                startActivity(new Intent(this, SuggestActivity.class));
                break;
            case R.id.super_setting_update:
                // The returned value is not used; the outcome arrives through checkUpdate and
                // handler.
                getCode();
                break;
            case R.id.super_setting_agreement:
                Intent intent = new Intent(this, AgreementActivity.class);
                // The agreement page URL is Constans.LINE_URL with the query string appended, and
                // the "type" extra is set to "agree".
                intent.putExtra("url", Constans.LINE_URL + "g=H5&m=Html&a=agreement");
                intent.putExtra("type", "agree");
                startActivity(intent);
                break;
            case R.id.btn_setting_quit:
                showQuitDialog();
                break;
        }
    }
}
