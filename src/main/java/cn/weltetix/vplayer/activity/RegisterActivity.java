/*
 * Handles phone-number sign-up: the user asks for an SMS code, fills in the password fields and
 * agrees to the protocol, and then a POST creates the account. Both requests go through CallSever
 * with this activity as the HttpListener, tagged with REGISTER or GETCODE, and onSucceed branches
 * on that tag. A successful registration closes the login screen and stores a user record in
 * preferences, using the masked phone number as the nickname. It then logs into the EMClient chat
 * service with the returned id and finishes.
 */
package cn.weltetix.vplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.mine.AgreementActivity;
import cn.weltetix.vplayer.bean.BaseInfo;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.bean.RegisterBean;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.SPUtil;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.views.CountDownButton;
import cn.weltetix.vplayer.entry.Constans;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class RegisterActivity extends BaseActivity implements HttpListener<String> {

    @BindView(R.id.et_register_phone_number)
    EditText mPhoneNumber;
    /**
     * These tags are passed to CallSever and come back as `what` in onSucceed, which switches on
     * the literal values 1 and 2, so changing them requires changing those cases as well.
     */
    private int REGISTER = 1;
    private int GETCODE = 2;

    @BindView(R.id.iv_send_valide_code)
    CountDownButton countDownButton;

    @BindView(R.id.et_register_valide_code)
    EditText mValideCode;
    @BindView(R.id.et_register_password)
    EditText mPassword;
    @BindView(R.id.et_register_repassword)
    EditText mRepassword;
    @BindView(R.id.rb_agree_register_protocol)
    RadioButton mAgreeRegisterProtocol;
    @BindView(R.id.tex_register)
    TextView texRegister;
    private String className;

    @Override
    protected void initTitleBar() {
        mTvTitleBarTitle.setText("注册");
        mIvTitleBarLeft.setImageResource(R.mipmap.denglu_back);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        // The tag mirrors the agreement state because the click handler toggles it by hand;
        // starting at true means the first tap unchecks the button.
        mAgreeRegisterProtocol.setTag(true);
    }

    @OnClick({R.id.iv_send_valide_code, R.id.ll_left, R.id.btn_login, R.id.ll_radio, R.id.rb_agree_register_protocol, R.id.tex_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_send_valide_code:
                // A code is requested only for a number that passes isMobileNO; the button's
                // countdown starts later, in onSucceed, once the server reports success.
                if (isMobileNO(mPhoneNumber.getText().toString())) {
                    getCode();
                } else {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_left:
                finish();
                break;
            case R.id.btn_login:
                if (isReadyRegister()) {
                    register();
                }
                break;
            case R.id.ll_radio:
                // Tapping a checked RadioButton does not uncheck it, so the new state is flipped
                // from the tag and written back to both the button and the tag; the row and the
                // button share this same toggle.
                boolean nowChecked = !(boolean) mAgreeRegisterProtocol.getTag();
                mAgreeRegisterProtocol.setChecked(nowChecked);
                mAgreeRegisterProtocol.setTag(nowChecked);
                break;
            case R.id.rb_agree_register_protocol:
                boolean nowChecked1 = !(boolean) mAgreeRegisterProtocol.getTag();
                mAgreeRegisterProtocol.setChecked(nowChecked1);
                mAgreeRegisterProtocol.setTag(nowChecked1);
                break;
            case R.id.tex_register:
                Intent intent = new Intent(this, AgreementActivity.class);
                // The agreement page is a URL built on the server base, and the "register" type
                // extra tells AgreementActivity where it was opened from.
                intent.putExtra("url", Constans.LINE_URL + "g=H5&m=Html&a=xieyi");
                intent.putExtra("type","register");
                startActivity(intent);

                break;
        }
    }


    /**
     * 判断注册信息是否加载完毕
     */
    public boolean isReadyRegister() {
        // The checks run in order and only the first failing one shows a toast, so the user sees
        // one problem at a time; the result is true only when every check passes.
        boolean ready = false;

        if (!isMobileNO(mPhoneNumber.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(mValideCode.getText())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
        } else if (!isRightPwd(mPassword.getText().toString())) {
            Toast.makeText(this, "请输入6-12位数字和字母组合的密码", Toast.LENGTH_LONG).show();
        } else if (!mPassword.getText().toString().equals(mRepassword.getText().toString())) {
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(mPassword.getText().toString()) || TextUtils.isEmpty(mRepassword.getText().toString())) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
        } else if (!mAgreeRegisterProtocol.isChecked()) {
            Toast.makeText(this, "请先同意注册协议", Toast.LENGTH_LONG).show();
        } else {
            ready = true;
        }
        return ready;
    }

    public boolean isMobileNO(String mobiles) {
        // Requires exactly eleven digits: a leading 1, a second digit of 3, 5, 7 or 8, then nine
        // more digits; 13812345678 matches, while 12812345678 and 1381234567 do not.
        String telRegex = "[1][3578]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    public boolean isRightPwd(String pwd) {
        boolean rightPwd = false;
        // A valid password needs at least one digit, at least one ASCII letter and a length of 6
        // to 12; "abc123" passes, "abcdef" fails for having no digit, and "a1" fails on length,
        // while other characters are allowed, so "abc12!" passes.
        boolean haveDigit = pwd.matches(".*\\d+.*");
        boolean haveLetter = pwd.matches(".*[a-zA-Z]+.*");
        boolean restrainLength = pwd.length() >= 6 && pwd.length() <= 12;
        if (!TextUtils.isEmpty(pwd) && haveDigit && haveLetter && restrainLength) {
            rightPwd = true;
        }
        return rightPwd;
    }

    /**
     * 注册
     */
    public void register() {
        Request<String> request = NoHttp.createStringRequest(Constans.REGISTER, RequestMethod.POST);
        request.add("phone_num", mPhoneNumber.getText().toString());
        request.add("telcode", mValideCode.getText().toString());
        request.add("password", mPassword.getText().toString());
        request.add("origin", 2);
        // The reply arrives in onSucceed with what equal to REGISTER.
        CallSever.getRequestInstance().add(this, REGISTER, request, this, false, false);
    }

    /**
     * 获取输入手机号对应的验证码
     */
    public void getCode() {
        Request<String> request = NoHttp.createStringRequest(Constans.GET_MES_CODE, RequestMethod.POST);
        request.add("phone_num", mPhoneNumber.getText().toString());
        CallSever.getRequestInstance().add(this, GETCODE, request, this, false, false);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Gson gson = new Gson();
        switch (what) {
            case 1:
                RegisterBean registerBean = gson.fromJson(response.get(), RegisterBean.class);
                // The server signals success with resultCode 400; any other code shows the
                // server's message and leaves the form open for another try.
                if (registerBean.getResultCode() == 400) {
                    Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
                    /*正式注册后关闭登录界面*/
                    LoginActivity.instance.finish();
                    LoginBean.DataBean data = new LoginBean.DataBean();
                    /*切换登录界面至已登录*/
                    SPUtils.put(this, "login", "login");
                    StringBuilder sb = new StringBuilder();
                    // Builds the nickname by masking the characters at indices 3 through 6, so
                    // 13812345678 becomes 138****5678.
                    for (int i = 0; i < registerBean.getData().getTel().length(); i++) {           //提供手机号字符串
                        char c = registerBean.getData().getTel().charAt(i);                    //获取第i位并赋给c
                        if (i >= 3 && i <= 6) {
                            sb.append('*');
                        } else {
                            sb.append(c);
                        }
                    }
                    data.setNickname(sb.toString());
                    data.setU_img(null);
                    data.setId(registerBean.getData().getId());
                    data.setTel(registerBean.getData().getTel());
                    // The chat profile is written under the "hx_user" file separately from the
                    // "userinfo" object; the image is null because a new account has none yet.
                    SPUtils.put(this, "男", "男");
                    SPUtils.setObject("userinfo", data, this);
                    SPUtil.write(this, "hx_user", "userName", data.getNickname());
                    SPUtil.write(this, "hx_user", "userHeadImg", data.getU_img());
                    SPUtil.write(this, "hx_user", "userId", data.getId());

                    // The chat login is asynchronous, and finish() runs at once without waiting
                    // for its callback.
                    loginHuanXin(data.getId());
                    finish();
                } else {
                    Toast.makeText(this, registerBean.getMsg(), Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                Gson gson1=new Gson();
                BaseInfo baseInfo=gson1.fromJson(response.get(),BaseInfo.class);
                // Success is detected by searching the raw body for "400", not by reading a field;
                // baseInfo is only used for the failure message.
                if (response.get().contains("400")) {
                    Toast.makeText(this, "验证码发送成功", Toast.LENGTH_LONG).show();
                    /*启动按钮倒计时*/
                    countDownButton.startCountDown();
                } else {
                    ToastUtils.showShortToast(baseInfo.getMsg());
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    /**
     * 注册成功后登录环信聊天服务器
     */
    private void loginHuanXin(String userName) {
        // The user id is used as the chat username, with a fixed password shared by every account
        // registered here. On success, groups and conversations are loaded into the client, and a
        // failure is only logged.
        EMClient.getInstance().login(userName, "123456", new EMCallBack() {
            //回调
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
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
