// Stand-in for com.hyphenate.chat.EMTextMessageBody (the Hyphenate chat SDK), which no reachable registry serves.
package com.hyphenate.chat;

/**
 * The text of a text message.
 */
public class EMTextMessageBody {
    private final String mMessage;

    public EMTextMessageBody(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
