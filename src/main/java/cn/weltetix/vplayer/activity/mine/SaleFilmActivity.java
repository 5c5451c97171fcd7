/*
 * Shows a form for offering a film for sale and loads an explanatory text above it. onCreate sends
 * an info request under code 2, and its reply is parsed into a SaleBean whose HTML content fills
 * texSale. The submit button runs the validation checks and then posts the form fields under code
 * 1. Both replies come back through onSucceed and onFailed, which tell them apart only by that
 * code. A successful submit opens a dialog whose button closes the activity.
 */
package cn.weltetix.vplayer.activity.mine;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.bean.SaleBean;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.entry.Constans;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SaleFilmActivity extends BaseActivity implements HttpListener<String>{

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tex_title)
    TextView texTitle;
    @BindView(R.id.edit_sale_name)
    EditText editName;
    @BindView(R.id.edit_sale_phone)
    EditText editPhone;
    @BindView(R.id.edit_sale_email)
    EditText editEmail;
    @BindView(R.id.edit_sale_info)
    EditText editInfo;
    @BindView(R.id.tex_sale)
    TextView texSale;
    /**
     * Holds the last parsed info reply and is replaced on each successful code 2 response.
     */
    private SaleBean saleBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_film);
        ButterKnife.bind(this);
        // The window resizes when the keyboard opens, so the lower form fields and the submit
        // button stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        texTitle.setText(R.string.sale_film);
        getSaleData();
    }

    public void getSaleData() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.SALE_INFO, RequestMethod.POST);
        // Code 2 marks this as the info request in onSucceed; this activity is the listener for
        // both of its requests.
        CallSever.getRequestInstance().add(this, 2, stringRequest, this, false, false);
    }

    public void getData() {
        // Sends the form text exactly as typed, without trimming; onClick validates the values
        // just before calling this.
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.SALE_FILM, RequestMethod.POST);
        stringRequest.add("sale_tel", editPhone.getText().toString());
        stringRequest.add("uid", "");
        stringRequest.add("nickname", editName.getText().toString());
        stringRequest.add("email", editEmail.getText().toString());
        stringRequest.add("video_desc", editInfo.getText().toString());
        CallSever.getRequestInstance().add(this, 1, stringRequest, this, false, false);
    }

    @OnClick({R.id.img_back,R.id.btn_sale_commint})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back://返回
                finish();
                break;

            case R.id.btn_sale_commint://提交
                // The checks stop at the first failure, each showing its own toast: required
                // fields first, then the format of whichever contact fields are filled. For
                // example, a blank email with phone 13912345678 passes, while phone 12345678901 is
                // rejected because its second digit is 2.
                if (isRight()) {
                    if (!TextUtils.isEmpty(editPhone.getText().toString())&&!isMobileNO(editPhone.getText().toString())) {
                        ToastUtils.showShortToast("请输入正确的手机号");
                        return;
                    }
                    if (!TextUtils.isEmpty(editEmail.getText().toString())&&!isEmail(editEmail.getText().toString())) {
                        ToastUtils.showShortToast("请输入正确的邮箱地址");
                        return;
                    }
                    getData();

                }
                break;
        }
    }

    public boolean isEmail(String email) {
        // Accepts a local part, an @, then either dot-ending labels followed by 2 to 4 letters or
        // a bracketed numeric host ending in 1 to 3 digits; a one-letter final part fails.
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3578]\\d{9}";//"[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // onClick never reaches this branch, because it calls this method only for a non-empty
        // phone.
        if (TextUtils.isEmpty(mobiles)) {
            ToastUtils.showShortToast("请输入您的联系电话");
            return false;
        } else
            return mobiles.matches(telRegex);
    }

    /**
     * Only emptiness is checked here, and the caller checks formats; at least one of email or
     * phone must be filled.
     */
    public boolean isRight() {
        if (TextUtils.isEmpty(editName.getText())) {
            ToastUtils.showShortToast("请输入您的姓名");
            return false;
        }
        if (TextUtils.isEmpty(editEmail.getText()) && TextUtils.isEmpty(editPhone.getText())) {
            ToastUtils.showShortToast("请输入您的联系电话或电子邮箱");
            return false;
        }
        if (TextUtils.isEmpty(editInfo.getText())) {
            ToastUtils.showShortToast("请输入影片简介");
            return false;
        }
        return true;
    }

    public void showSuccessDialog(Context context) {
        AlertDialog.Builder customizeDialog = new AlertDialog.Builder(context);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sale_success, null);
        customizeDialog.setView(dialogView);
        final AlertDialog show = customizeDialog.show();
        // Outside taps do not close the dialog, which steers the user to its button, and that
        // button also finishes the activity.
        show.setCanceledOnTouchOutside(false);
        dialogView.findViewById(R.id.btn_sale_success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
                finish();
            }
        });

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // A submit reply counts as success only if its body contains the text 400 anywhere; any
        // other body shows the failure toast.
        if (what == 1) if (response.get().contains("400")) showSuccessDialog(this);else ToastUtils.showShortToast("请求失败");
        if (what == 2) {
            Gson gson = new Gson();
            // Gson maps the reply body into SaleBean, and the content string is rendered as HTML
            // into texSale.
            saleBean = gson.fromJson(response.get(), SaleBean.class);
            Log.e("constent", saleBean.getData().getContents());
            Log.e("constents", saleBean.getData().getContentss());
            texSale.setText(Html.fromHtml(saleBean.getData().getContent()));
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Both request codes share this path, so the same toast appears whether loading the info
        // or submitting the form failed.
        ToastUtils.showShortToast("请求失败");
    }
}
