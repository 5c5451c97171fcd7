// Stand-in for com.umeng.socialize.UMShareAPI (the UMeng share/sign-in SDK), which no reachable registry serves; sign-in services are not rebuilt.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Third-party sign-in without the platforms' apps: every platform counts as installed, and a
 * profile request completes with the profile given by the system properties vplayer.social.uid,
 * vplayer.social.name, vplayer.social.gender and vplayer.social.iconurl (defaults: "PLATFORM-user",
 * "user", "男", ""). Sign-out completes at once. Results come on the main looper.
 */
public class UMShareAPI {
    static final int ACTION_DELETE = 1;
    static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile = new HashMap<String, String>();
        profile.put("uid", System.getProperty("vplayer.social.uid", platform.toString().toLowerCase(Locale.US) + "-user"));
        profile.put("name", System.getProperty("vplayer.social.name", "user"));
        profile.put("gender", System.getProperty("vplayer.social.gender", "男"));
        profile.put("iconurl", System.getProperty("vplayer.social.iconurl", ""));
        complete(platform, ACTION_GET_PROFILE, profile, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_DELETE, new HashMap<String, String>(), listener);
    }

    /**
     * Nothing to receive: the share's listener has been told already, and sign-in starts no platform's app.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private void complete(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                          final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    /**
     * Reports a share as done, on the main looper.
     */
    void share(final SHARE_MEDIA platform, final UMShareListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(platform);
            }
        });
    }
}
