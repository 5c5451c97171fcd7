/*
 * Binds a phone number to the logged-in account, in two steps. The user first asks for an SMS
 * code: the phone format is checked, the number is posted under request id 1, and a success reply
 * starts the countdown on the send button. The user then confirms: phone, code and password are
 * validated in order, and the bind is posted under request id 2 with its own listener. When the
 * bind succeeds, the new number is written onto the user object taken in onCreate, that object is
 * saved under "userinfo", and the screen closes.
 */
package cn.weltetix.vplayer.activity.mine;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.bean.BaseInfo;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.views.CountDownButton;
import cn.weltetix.vplayer.entry.Constans;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements HttpListener<String> {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tex_title)
    TextView texTitle;
    @BindView(R.id.edit_bind_phone)
    EditText editBindPhone;
    @BindView(R.id.btn_send_valide_code)
    CountDownButton btnSend;
    @BindView(R.id.edit_bind_mes)
    EditText editBindMes;
    @BindView(R.id.edit_bind_pwd)
    EditText editBindPwd;
    @BindView(R.id.btn_bind_sure)
    Button btnBindSure;
    /**
     * User object read from App once in onCreate; a successful bind sets its tel and saves this
     * same object.
     */
    private LoginBean.DataBean userInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        texTitle.setText("绑定手机号");
        userInfo = App.getsIntance().getUserInfo();
    }

    /**
     * Posts the typed phone under request id 1 with this activity as the listener, so the reply
     * comes back to onSucceed below, which only acts when what is 1.
     */
    public void getCode() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.GET_MES_CODE, RequestMethod.POST);
        stringRequest.add("phone_num", editBindPhone.getText().toString());
        CallSever.getRequestInstance().add(this, 1, stringRequest, this, false, false);
    }

    /**
     * Checks run in order: phone not empty, phone format, code not empty, password not empty,
     * password rule. The first failed check shows its own toast and returns false, so only one
     * message shows per tap. The code is only checked for being non-empty.
     */
    public boolean isEditSure() {
        boolean sure = false;
        if (TextUtils.isEmpty(editBindPhone.getText())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            boolean result = isMobileNO(editBindPhone.getText().toString());
            if (!result) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(editBindMes.getText())) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(editBindPwd.getText())) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();

            } else {
                boolean pwdResult = isRightPwd(editBindPwd.getText().toString());
                if (!pwdResult) {
                    Toast.makeText(this, "请输入正确密码", Toast.LENGTH_SHORT).show();

                }else {
                    sure = true;
                }
            }
        }
        return sure;
    }

    /**
     * 判断密码是否正确
     * 规则如下：6-12位 必须有数字和字母
     *
     * @param pwd
     * @return
     */
    public boolean isRightPwd(String pwd) {
        // All three tests run on the whole string, since String.matches must match the full input;
        // for example "abc123" has a digit, a letter and length 6, so it passes, while "abcdefgh"
        // has no digit and fails.
        boolean sure = true;
        boolean hasDigit = pwd.matches(".*\\d+.*");
        boolean hasLetter = pwd.matches(".*[a-zA-Z]+.*");
        // Both bounds are inclusive: 6 and 12 characters pass, 5 and 13 fail.
        boolean isRightLength = pwd.length() >= 6 && pwd.length() <= 12;
        if (!TextUtils.isEmpty(pwd)) {
            if (hasDigit && hasLetter && isRightLength) {
                sure = true;
            } else {
                sure = false;
            }
        } else {
            sure = false;
        }
        return sure;
    }

    /**
     * Accepts exactly 11 digits: a leading 1, then one of 3, 5, 7 or 8, then any nine digits. For
     * example "13812345678" passes, while "12812345678" fails on its second digit.
     */
    public boolean isMobileNO(String mobiles) {

        String telRegex = "[1][3578]\\d{9}";//"[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。

        // Empty input is rejected before the regex is tried.
        if (TextUtils.isEmpty(mobiles)) return false;
        else
            return mobiles.matches(telRegex);

    }

    @OnClick({R.id.img_back, R.id.btn_send_valide_code, R.id.btn_bind_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_send_valide_code:
                // A code request is only sent for a well-formed number; otherwise only a toast
                // shows and the countdown does not start.
                if (isMobileNO(editBindPhone.getText().toString())) {
                    getCode();
                } else {
                    ToastUtils.showShortToast("请输入正确的手机号");
                }

                break;
            case R.id.btn_bind_sure:
                Log.e("editsure", isEditSure() + "");
                if (isEditSure()) {
                    bind();
                }
                break;
        }
    }


    public void bind() {
        Request<String> request = NoHttp.createStringRequest(Constans.BIND_PHONE, RequestMethod.POST);
        // The uid is read from App when the tap happens, not from the userInfo field.
        request.add("uid", App.getsIntance().getUserInfo().getId());
        request.add("telcode", editBindMes.getText().toString());
        request.add("tel", editBindPhone.getText().toString());
        request.add("password", editBindPwd.getText().toString());
        // Uses id 2 and an anonymous listener, so the reply goes to this listener and not to the
        // activity's onSucceed.
        CallSever.getRequestInstance().add(this, 2, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("response", response.get());
                Gson gson = new Gson();
                // The parsed body is only used for its message on the non-success branch.
                BaseInfo baseInfo = gson.fromJson(response.get(), BaseInfo.class);
                // Success is decided by whether the raw body text contains "400". On success the
                // typed phone is set as tel, the user object is saved under "userinfo", and the
                // screen finishes.
                if (response.get().contains("400")) {
                    ToastUtils.showShortToast("绑定成功");
                    userInfo.setTel(editBindPhone.getText().toString());
                    SPUtils.setObject("userinfo", userInfo, BindPhoneActivity.this);
                    finish();
                } else {
                    ToastUtils.showShortToast(baseInfo.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("error", String.valueOf(response.get()));
            }
        }, false, false);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Only the code request (id 1) is handled here. Success starts the send button's
        // countdown; any other reply shows the server's msg.
        if (what == 1) {
            Gson gson = new Gson();
            BaseInfo baseInfo = gson.fromJson(response.get(), BaseInfo.class);
            if (response.get().contains("400")) {
                Toast.makeText(this, "验证码发送成功", Toast.LENGTH_LONG).show();
                btnSend.startCountDown();
            } else {
                ToastUtils.showShortToast(baseInfo.getMsg());
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }


}
