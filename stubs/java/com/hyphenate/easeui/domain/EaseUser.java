// Stand-in for com.hyphenate.easeui.domain.EaseUser (the Hyphenate EaseUI kit), which no reachable registry serves.
package com.hyphenate.easeui.domain;

/**
 * A chat user, known by user name.
 */
public class EaseUser {
    private final String mUsername;

    public EaseUser(String username) {
        mUsername = username;
    }

    public String getUsername() {
        return mUsername;
    }
}
