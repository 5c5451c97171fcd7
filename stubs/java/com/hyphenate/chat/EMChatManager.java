// Stand-in for com.hyphenate.chat.EMChatManager (the Hyphenate chat SDK), which no reachable registry serves.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the conversations in memory, one per partner, apart for each signed-in user; a sent message
 * is added to its partner's.
 */
public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> mConversations = new HashMap<String, Map<String, EMConversation>>();

    /**
     * The signed-in user's conversations, by partner.
     */
    private Map<String, EMConversation> mine() {
        String user = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> conversations = mConversations.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<String, EMConversation>();
            mConversations.put(user, conversations);
        }
        return conversations;
    }

    /**
     * The conversations are in memory already.
     */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(mine());
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = mine().get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id);
            mine().put(id, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).appendMessage(message);
    }
}
