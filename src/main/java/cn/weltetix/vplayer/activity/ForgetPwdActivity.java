/*
 * Password reset screen that runs in two server steps, both posted through CallSever with this
 * activity as listener: the code button asks the server to text a verification code to the phone,
 * and the commit button sends phone, code and new password. Input is checked locally first, and
 * onSucceed tells the two replies apart by the request id. Its own inputs are looked up with
 * findViewById, while the title bar comes from the base class binding.
 */
package cn.weltetix.vplayer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.bean.BaseInfo;
import cn.weltetix.vplayer.entry.Constans;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.views.CountDownButton;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 找回密码：手机号取验证码，再用验证码设置新密码
 */
public class ForgetPwdActivity extends BaseActivity implements HttpListener<String>, View.OnClickListener {

    /**
     * Request ids passed to CallSever and handed back as what in the callbacks.
     */
    private static final int GETCODE = 1;
    private static final int RESET = 2;

    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private CountDownButton btnCode;

    @Override
    protected void initTitleBar() {
        mTvTitleBarTitle.setText("找回密码");
        mIvTitleBarLeft.setImageResource(R.mipmap.denglu_back);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_pwd);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        etPhone = (EditText) findViewById(R.id.et_forget_phone);
        etCode = (EditText) findViewById(R.id.et_forget_code);
        etPassword = (EditText) findViewById(R.id.et_forget_password);
        btnCode = (CountDownButton) findViewById(R.id.btn_forget_code);
        btnCode.setOnClickListener(this);
        findViewById(R.id.btn_forget_commit).setOnClickListener(this);
        findViewById(R.id.ll_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.btn_forget_code:
                // The code request goes out only for a valid number; the countdown starts only
                // after the server confirms.
                if (isMobileNO(etPhone.getText().toString())) {
                    Request<String> request = NoHttp.createStringRequest(Constans.FOREGET_MES_CODE, RequestMethod.POST);
                    request.add("phone_num", etPhone.getText().toString());
                    CallSever.getRequestInstance().add(this, GETCODE, request, this, false, false);
                } else {
                    ToastUtils.showShortToast("请输入正确的手机号");
                }
                break;
            case R.id.btn_forget_commit:
                // Checks run in order and stop at the first failure, so only one message is shown.
                if (!isMobileNO(etPhone.getText().toString())) {
                    ToastUtils.showShortToast("请输入正确的手机号");
                } else if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtils.showShortToast("请输入验证码");
                } else if (!isRightPwd(etPassword.getText().toString())) {
                    ToastUtils.showShortToast("请输入6-12位数字和字母组合的密码");
                } else {
                    Request<String> request = NoHttp.createStringRequest(Constans.FORGET_PWD, RequestMethod.POST);
                    request.add("phone_num", etPhone.getText().toString());
                    request.add("telcode", etCode.getText().toString());
                    request.add("password", etPassword.getText().toString());
                    CallSever.getRequestInstance().add(this, RESET, request, this, false, false);
                }
                break;
        }
    }

    public boolean isMobileNO(String mobiles) {
        // Eleven digits: a 1, then one of 3, 5, 7 or 8, then nine more digits. For example
        // 13812345678 passes, while 12812345678 and a ten-digit number fail.
        return !TextUtils.isEmpty(mobiles) && mobiles.matches("[1][3578]\\d{9}");
    }

    public boolean isRightPwd(String pwd) {
        // Needs at least one digit, at least one ASCII letter and a length of 6 to 12. For example
        // abc123 passes, abcdef fails for lacking a digit, and a 13-character mix fails on length.
        return pwd.matches(".*\\d+.*") && pwd.matches(".*[a-zA-Z]+.*") && pwd.length() >= 6 && pwd.length() <= 12;
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        BaseInfo baseInfo = new Gson().fromJson(response.get(), BaseInfo.class);
        // A result code of 400 means success here; any other code shows the server's message and
        // leaves the page as it is.
        if (baseInfo.getResultCode() != 400) {
            ToastUtils.showShortToast(baseInfo.getMsg());
        } else if (what == GETCODE) {
            ToastUtils.showShortToast("验证码发送成功");
            btnCode.startCountDown();
        } else {
            ToastUtils.showShortToast("密码修改成功");
            finish();
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        ToastUtils.showShortToast("请求失败");
    }
}
