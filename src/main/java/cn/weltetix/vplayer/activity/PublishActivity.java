/*
 * Screen for posting a topic: the text box starts with a colored tag from the intent that the user
 * cannot delete, and sending strips that tag and posts the rest with the topic type and the
 * current user id. A result code of 400 counts as success, which closes the page with RESULT_OK.
 */
package cn.weltetix.vplayer.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.bean.BaseInfo;
import cn.weltetix.vplayer.entry.Constans;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.utils.ToastUtils;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 发表话题：extra "type" 是不可删除的标签（"#求片# " 或 "#分享# "），"flag" 是话题类型（1 求片，2 分享）
 */
public class PublishActivity extends BaseActivity implements HttpListener<String>, View.OnClickListener {

    private EditText etPublish;
    private String type;
    private int flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        type = getIntent().getStringExtra("type");
        // Defaults to 1 when the intent carries no flag.
        flag = getIntent().getIntExtra("flag", 1);
        etPublish = (EditText) findViewById(R.id.et_publish);
        findViewById(R.id.tex_publish_cancel).setOnClickListener(this);
        findViewById(R.id.tex_publish_send).setOnClickListener(this);

        SpannableString tag = new SpannableString(type);
        // Colors the whole tag; exclusive bounds mean text typed right after it is not colored.
        tag.setSpan(new ForegroundColorSpan(Color.parseColor("#ffae00")), 0, type.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        etPublish.setText(tag);
        // The cursor starts after the tag, so typing begins outside it.
        etPublish.setSelection(etPublish.length());
        // 光标在标签内或只剩标签时吞掉删除键，标签不能删
        etPublish.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the event and stops the deletion. For the tag "#分享# " of
                // length 5, a cursor at 5 or less blocks Delete, while a cursor at 7 deletes one
                // character of the user's text.
                return keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && etPublish.getSelectionStart() <= type.length();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tex_publish_cancel:
                finish();
                break;
            case R.id.tex_publish_send:
                String text = etPublish.getText().toString();
                // Strips the tag and surrounding spaces; for example "#求片# 想看  " yields "想看". If
                // the text no longer starts with the tag, the whole text is trimmed instead.
                String content = text.startsWith(type) ? text.substring(type.length()).trim() : text.trim();
                if (content.length() == 0) {
                    ToastUtils.showShortToast("请输入发布内容");
                } else {
                    publish(content);
                }
                break;
        }
    }

    public void publish(String content) {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.SENDSHAREFORUM, RequestMethod.POST);
        // Reads the stored user, so a user must be logged in before sending.
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        stringRequest.add("type", flag);
        stringRequest.add("content", content);
        // Request id 1 is the only one this page issues, so the callbacks ignore what.
        CallSever.getRequestInstance().add(this, 1, stringRequest, this, false, false);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        BaseInfo baseInfo = new Gson().fromJson(response.get(), BaseInfo.class);
        if (baseInfo.getResultCode() == 400) {
            ToastUtils.showShortToast("发布成功");
            // 话题列表在 onResume 时看到这个标记就切回第一页并刷新
            SPUtils.put(this, "refresh_topic", true);
            // Lets a caller that started this page for a result know a topic was posted.
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.showShortToast(baseInfo.getMsg());
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        ToastUtils.showShortToast("发布失败");
    }
}
