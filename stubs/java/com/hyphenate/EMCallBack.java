// Stand-in for com.hyphenate.EMCallBack (the Hyphenate chat SDK), which no reachable registry serves.
package com.hyphenate;

/**
 * Told how a chat-server call goes.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
