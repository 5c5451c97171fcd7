package cn.weltetix.vplayer.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Decodes the Base64 text the server sends for comments and replies.
 */
public class Base64Util {

    /**
     * Base64 to a UTF-8 string. Null gives "", and text that is not Base64 is returned as it is.
     */
    public static String deodeToString(String base64) {
        if (base64 == null) {
            return "";
        }
        try {
            return new String(Base64.decode(base64, Base64.DEFAULT), Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            return base64;
        }
    }
}
