package cn.weltetix.vplayer.video;

import android.content.Context;

import cn.weltetix.vplayer.utils.NetUtil;

/**
 * What PlayView asks before it reconnects a broken stream.
 */
public class Utils {

    /**
     * Whether the stream may still be played. No server tells otherwise, so it always may.
     */
    public static boolean isLiveStreamingAvailable() {
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetUtil.isNetworkAvailable(context);
    }
}
