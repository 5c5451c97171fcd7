// Stand-in for com.pili.pldroid.player.AVOptions (PLDroidPlayer's options), which no reachable registry serves.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Named integer options for PLMediaPlayer. The stand-in player reads "start-on-prepared"; the
 * other keys are kept and have no effect on android.media.MediaPlayer.
 */
public class AVOptions {
    private final Map<String, Integer> mIntegers = new HashMap<String, Integer>();

    public void setInteger(String key, int value) {
        mIntegers.put(key, value);
    }

    int getInteger(String key, int defaultValue) {
        Integer value = mIntegers.get(key);
        return value == null ? defaultValue : value;
    }
}
