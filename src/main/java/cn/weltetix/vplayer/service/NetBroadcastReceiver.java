/*
 * On each connectivity broadcast, calls onNetChange on every handler in the static mListeners
 * list; other intents are ignored.
 */
package cn.weltetix.vplayer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every registered handler when the connectivity changes.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    /**
     * Shared by all receiver instances; callers add and remove handlers on it directly.
     */
    public static List<NetEventHandler> mListeners = new ArrayList<NetEventHandler>();

    public interface NetEventHandler {
        void onNetChange();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Iterating over a copy lets a handler remove itself from mListeners during the loop
            // without breaking it.
            for (NetEventHandler handler : new ArrayList<NetEventHandler>(mListeners)) {
                handler.onNetChange();
            }
        }
    }
}
