// Stand-in for com.hyphenate.chat.EMGroupManager (the Hyphenate chat SDK), which no reachable registry serves.
package com.hyphenate.chat;

/**
 * Group chats. The stand-in has no groups.
 */
public class EMGroupManager {
    public void loadAllGroups() {
    }
}
