// Stand-in for com.hyphenate.chat.EMConversation (the Hyphenate chat SDK), which no reachable registry serves.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one partner, oldest first.
 */
public class EMConversation {
    public enum EMConversationType {
        Chat
    }

    private final String mId;
    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();

    EMConversation(String id) {
        mId = id;
    }

    public String conversationId() {
        return mId;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(mMessages);
    }

    public synchronized EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public synchronized void appendMessage(EMMessage message) {
        mMessages.add(message);
    }

    public synchronized void clearAllMessages() {
        mMessages.clear();
    }
}
