package cn.weltetix.vplayer.utils;

import com.umeng.socialize.UMShareAPI;

/**
 * Data shared between screens.
 */
public class PublicStaticData {
    /** The share/sign-in API of the screen that last opened a share or sign-in. */
    public static UMShareAPI mShareAPI;
}
