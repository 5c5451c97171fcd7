// Stand-in for com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider (the Hyphenate EaseUI kit), which no reachable registry serves.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * Lets the app draw some messages itself: a type above 0 marks such a message, and a non-null row
 * from getCustomChatRow is shown for it.
 */
public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
