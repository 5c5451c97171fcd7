/*
 * Shows the chat screen by adding one ChatFragment to fl_chat_container, passing the intent's
 * extras, such as userId, title and RcvUid from NewsLetterFragment, as its arguments.
 */
package cn.weltetix.vplayer.huanxin.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;

/**
 * 聊天页：承载 ChatFragment，intent 的 extras 原样作为它的参数
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a second chat.
        if (savedInstanceState == null) {
            ChatFragment chatFragment = new ChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_chat_container, chatFragment).commit();
        }
    }
}
