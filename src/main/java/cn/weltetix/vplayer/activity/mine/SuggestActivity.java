/*
 * Feedback form: it prefills contact fields for a logged-in user, checks the input on submit and
 * posts name, phone and content to Constans.SUGGEST. The activity is itself the HttpListener for
 * that request, so its onSucceed and onFailed receive the result of getData.
 */
package cn.weltetix.vplayer.activity.mine;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.PhoneNumHint;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.entry.Constans;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class SuggestActivity extends BaseActivity implements HttpListener<String> {

    @BindView(R.id.tex_title)
    TextView texTitle;
    @BindView(R.id.edit_suggest_name)
    EditText editSuggestName;
    @BindView(R.id.edit_suggest_phone)
    EditText editSuggestPhone;
    @BindView(R.id.edit_suggest_content)
    EditText editSuggestContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setStatusBarColor(SuggestActivity.this, R.color.white);
        StatusBarUtil.StatusBarLightMode(SuggestActivity.this);
        texTitle.setText(R.string.suggest);

        // For a logged-in user the phone field gets the stored tel or empty text, and the name
        // field gets the nickname or, when that is empty, PhoneNumHint.hint(tel).
        if (App.isLogin(this)) {
            String tel = App.getsIntance().getUserInfo().getTel();
            editSuggestPhone.setText(TextUtils.isEmpty(tel) ? "" : tel);
            String nickname = App.getsIntance().getUserInfo().getNickname();
            editSuggestName.setText(TextUtils.isEmpty(nickname) ? PhoneNumHint.hint(tel) : nickname);
        }

    }

    /**
     * Sends the three fields exactly as typed, with no trimming, as a POST with request id 1.
     */
    public void getData() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.SUGGEST, RequestMethod.POST);
        stringRequest.add("name", editSuggestName.getText().toString());
        stringRequest.add("tel", editSuggestPhone.getText().toString());
        stringRequest.add("content", editSuggestContent.getText().toString());

        CallSever.getRequestInstance().add(this, 1, stringRequest, this, false, false);
    }

    /**
     * 判断手机格式是否正确
     */
    public boolean isMobileNO(String mobiles) {
        boolean isOk = true;
        String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)) {
            isOk = false;
            ToastUtils.showShortToast("请输入正确的手机号");

        } else {
            // matches requires the whole string to fit the pattern: "13812345678" passes,
            // "12812345678" fails on the second digit, and ten digits fail on length.
            isOk = mobiles.matches(telRegex);
        }

        return isOk;
    }

    @OnClick({R.id.img_back, R.id.btn_suggest_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_suggest_commit:
                // Content is required; the phone is optional but must pass isMobileNO when given,
                // and the name is never checked.
                if (TextUtils.isEmpty(editSuggestContent.getText())) {
                    Toast.makeText(this, "请输入您的意见", Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(editSuggestPhone.getText())) {
                        if (isMobileNO(editSuggestPhone.getText().toString())) {
                            getData();
                        } else {
                            ToastUtils.showShortToast("请输入正确的手机号");
                        }
                    } else {
                        getData();
                    }
                }
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Log.e("response", response.get());
        // Counts as success only when the body contains the substring "400"; then it thanks the
        // user and closes, while any other body gives no feedback and leaves the form open.
        if (response.get().contains("400")) {
            ToastUtils.showShortToast("感谢您提出的宝贵意见");
            finish();
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // On network failure the form stays open, so the user can submit again.
        ToastUtils.showShortToast("请求失败，请稍后再试");
    }
}
