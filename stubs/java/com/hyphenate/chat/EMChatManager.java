// Stand-in for com.hyphenate.chat.EMChatManager (the Hyphenate chat SDK), which no reachable registry serves.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the conversations in memory, one per partner; a sent message is added to its partner's.
 */
public class EMChatManager {
    private final Map<String, EMConversation> mConversations = new LinkedHashMap<String, EMConversation>();

    /**
     * The conversations are in memory already.
     */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(mConversations);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = mConversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id);
            mConversations.put(id, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).appendMessage(message);
    }
}
