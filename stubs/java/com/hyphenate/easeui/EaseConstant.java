// Stand-in for com.hyphenate.easeui.EaseConstant (the Hyphenate EaseUI kit), which no reachable registry serves.
package com.hyphenate.easeui;

public class EaseConstant {
    public static final int CHATTYPE_SINGLE = 1;

    /** Argument of EaseChatFragment: the partner's user name. */
    public static final String EXTRA_USER_ID = "userId";
    /** Argument of EaseChatFragment: the chat type, CHATTYPE_SINGLE when absent. */
    public static final String EXTRA_CHAT_TYPE = "chatType";
}
