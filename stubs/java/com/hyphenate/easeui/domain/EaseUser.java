// Stand-in for com.hyphenate.easeui.domain.EaseUser (the Hyphenate EaseUI kit), which no reachable registry serves.
package com.hyphenate.easeui.domain;

/**
 * A chat user, known by user name; the app only makes one (a robot user) and reads nothing of it back.
 */
public class EaseUser {

    public EaseUser(String username) {
    }
}
