// Stand-in for com.hyphenate.chat.EMClient (the Hyphenate chat SDK), which no reachable registry serves; the chat server is not rebuilt.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * The chat client. With no chat server, login and logout succeed at once and conversations live in
 * memory on this device, apart for each user.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager mChatManager = new EMChatManager();
    private final EMGroupManager mGroupManager = new EMGroupManager();
    private volatile String mCurrentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        mCurrentUser = username;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        mCurrentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * The user signed in, or null.
     */
    public String getCurrentUser() {
        return mCurrentUser;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }
}
