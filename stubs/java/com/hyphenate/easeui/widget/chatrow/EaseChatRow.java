// Stand-in for com.hyphenate.easeui.widget.chatrow.EaseChatRow (the Hyphenate EaseUI kit), which no reachable registry serves.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The view of one message in EaseChatFragment's list; custom rows extend it.
 */
public class EaseChatRow extends LinearLayout {
    public EaseChatRow(Context context) {
        super(context);
    }
}
