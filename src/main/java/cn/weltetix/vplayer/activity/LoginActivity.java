/*
 * Runs the account login screen: it checks the phone and password fields, posts them with NoHttp,
 * and parses the JSON reply into a LoginBean with Gson. On success it normalizes the avatar URL,
 * saves any social tokens and the user record to shared preferences, signs into the Hyphenate chat
 * client, and closes the screen. The QQ, WeChat and Weibo buttons start Umeng social logins, and
 * Umeng receives activity results through onActivityResult. The "reLogin" intent extra decides
 * where the back arrow and the back key lead.
 */
package cn.weltetix.vplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.DialogFactory;
import cn.weltetix.vplayer.utils.PublicStaticData;
import cn.weltetix.vplayer.utils.SPUtil;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.utils.UmengShare;
import cn.weltetix.vplayer.entry.Constans;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class LoginActivity extends BaseActivity {

    /**
     * Set in initView to the latest created screen so other code can reach it; nothing here clears
     * it.
     */
    public static LoginActivity instance;
    @BindView(R.id.et_denglu_phone_number)
    EditText etNum;
    @BindView(R.id.et_denglu_password)
    EditText etPaw;
    public static final int LOGIN = 1;
    /**
     * Null or empty when the extra is absent, because getStringExtra returns null and
     * TextUtils.isEmpty treats null as empty.
     */
    private String reLogin;
    /**
     * Holds the normalized avatar URL. Because it is a field, a value from an earlier successful
     * reply is still kept when a later reply has no image.
     */
    String u_img;

    @Override
    protected void initTitleBar() {
        mTvTitleBarTitle.setText("登录");
        mIvTitleBarLeft.setImageResource(R.mipmap.denglu_back);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        instance = this;
        setContentView(R.layout.activity_login);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        reLogin = getIntent().getStringExtra("reLogin");
    }

    public void login() {
        String url = Constans.LOGIN;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // Sends the raw field text without trimming; onClick has already rejected empty fields.
        request.add("phone_num", etNum.getText().toString());
        request.add("password", etPaw.getText().toString());
        CallSever.getRequestInstance().add(this, LOGIN, request, new HttpListener<String>() {
            private LoginBean loginBean;

            @Override
            public void onSucceed(int what, Response<String> response) {
                Gson gson = new Gson();
                // Clears the social-login flag because this is an account login; onDestroy reads
                // the same flag.
                App.isLoginUm = false;
                loginBean = gson.fromJson(response.get(), LoginBean.class);
                // Only result code 400 takes the success path; any other code shows the server's
                // msg text in a toast.
                if (loginBean.getResultCode() == 400) {
                    LoginBean.DataBean dataBean = loginBean.getData();
                    if (!TextUtils.isEmpty(dataBean.getU_img())) {
                        //以./public开头的数据添加域名
                        if (dataBean.getU_img().contains("./public")) {
                            // The check uses contains, but substring(1) always drops the first
                            // character, so "./public/a.png" becomes BASE_IMG_URL +
                            // "/public/a.png".
                            u_img = Constans.BASE_IMG_URL + dataBean.getU_img().substring(1, dataBean.getU_img().length());
                            //去掉重复拼接的域名前缀
                        } else if (dataBean.getU_img().contains("http://api.vp.exampleh")) {
                            // Keeps everything after the first 21 characters of the returned URL.
                            u_img = dataBean.getU_img().substring(21, dataBean.getU_img().length());
                        } else {
                            u_img = dataBean.getU_img();
                        }
                    }

                    //登录成功后存入qq token
                    if (!TextUtils.isEmpty(dataBean.getQq_token())) {
                        SPUtils.put(LoginActivity.this, "QQ", true);
                        SPUtils.put(LoginActivity.this, "QQTOKEN", dataBean.getQq_token());
                    }
                    //登录成功后存入微信 token
                    if (!TextUtils.isEmpty(dataBean.getWechat_token())) {
                        SPUtils.put(LoginActivity.this, "WEIXIN", true);
                        SPUtils.put(LoginActivity.this, "WEIXINTOKEN", dataBean.getWechat_token());
                    }
                    //登录成功后存入微博 token
                    if (!TextUtils.isEmpty(dataBean.getMicroblog_token())) {
                        SPUtils.put(LoginActivity.this, "SINA", true);
                        SPUtils.put(LoginActivity.this, "SINATOKEN", dataBean.getMicroblog_token());
                    }
                    //本地缓存中存入登录标记和登录信息
                    dataBean.setU_img(TextUtils.isEmpty(u_img) ? "" : u_img);
                    SPUtils.setObject("userinfo", dataBean, LoginActivity.this);
                    // Marks the session as logged in; "type" "0" is saved next to it.
                    SPUtils.put(LoginActivity.this, "login", "login");
                    SPUtil.write(LoginActivity.this, "hx_user", "userName", dataBean.getNickname());
                    SPUtil.write(LoginActivity.this, "hx_user", "userHeadImg", dataBean.getU_img());
                    SPUtil.write(LoginActivity.this, "hx_user", "userId", dataBean.getId());

                    SPUtils.put(LoginActivity.this, "type", "0");
                    App.isMainNeedRefresh = true;
                    //登录环信
                    loginHuanXin(dataBean.getId());
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, loginBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false, true);
    }

    @OnClick({R.id.tex_login_forget, R.id.btn_login, R.id.btn_register, R.id.ll_left,
            R.id.tv_qq_login, R.id.tv_weibo_login, R.id.tv_wechat_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                // With no reLogin extra, the arrow acts as a normal back. Otherwise it returns to
                // MainActivity with CLEAR_TOP plus SINGLE_TOP, which reuses the existing instance
                // and removes the activities above it.
                if (TextUtils.isEmpty(reLogin)) {
                    onBackPressed();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }

                break;
            case R.id.tex_login_forget:
                goTo(this, ForgetPwdActivity.class);
                break;
            case R.id.btn_login:
                // Only checks for empty input; there is no format check on the phone number.
                if (TextUtils.isEmpty(etNum.getText())) {
                    Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etPaw.getText())) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                login();
                break;
            case R.id.btn_register:
                goTo(this, RegisterActivity.class);
                break;
            case R.id.tv_qq_login:
                // Each social button first builds a UmengShare with this activity, then calls the
                // static UmengLogin with its platform.
                new UmengShare(this);
                UmengShare.UmengLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_wechat_login:
                new UmengShare(this);
                UmengShare.UmengLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_weibo_login:
                new UmengShare(this);
                UmengShare.UmengLogin(SHARE_MEDIA.SINA);
                break;

        }
    }

    //重写返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This is the reverse of the back arrow: the redirect to MainActivity happens when reLogin
        // is empty. super still runs, so the default back handling follows as well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && TextUtils.isEmpty(reLogin)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //若在登录界面退出来判断绑定手机号界面没有输入号码
        if ("nobind".equals(SPUtils.get(this, "nobind", "bind")) && App.isLoginUm) {
            App.show();
        }
    }

    public boolean isInstall(SHARE_MEDIA platform) {
        // Asks the shared UMShareAPI in PublicStaticData whether the platform's app is installed.
        return PublicStaticData.mShareAPI.isInstall(this, platform);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs this call to finish its social-login and share callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.e("resuestcode", requestCode + "resultcode>>>" + resultCode);

        // A cancelled result for request 5650 dismisses the dialog through DialogFactory.
        if (requestCode == 5650 && resultCode == RESULT_CANCELED) {
            DialogFactory.cacleDailog();
        }
    }

    private void loginHuanXin(String uName) {
        // The user id from the login reply is used as the chat user name.
        EMClient.getInstance().login(uName, "HX_PASSWORD_PLACEHOLDER", new EMCallBack() {
            @Override
            public void onSuccess() {
                // Loads groups and conversations into memory only after the chat login succeeds.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.e("tag", "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.e("tag", "登录聊天服务器失败！");
            }
        });
    }
}
