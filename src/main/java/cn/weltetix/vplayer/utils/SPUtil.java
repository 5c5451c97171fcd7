/*
 * Stores and reads single String values in a private SharedPreferences file chosen by the caller.
 * A key that was never written reads back as an empty string, not null.
 */
package cn.weltetix.vplayer.utils;

import android.content.Context;

/**
 * 按文件名读写的配置（如环信用户信息 hx_user）
 */
public class SPUtil {

    public static void write(Context context, String spFileName, String key, String value) {
        context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String readString(Context context, String spFileName, String key) {
        return context.getSharedPreferences(spFileName, Context.MODE_PRIVATE).getString(key, "");
    }
}
