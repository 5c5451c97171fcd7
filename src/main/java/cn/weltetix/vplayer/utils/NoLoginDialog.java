package cn.weltetix.vplayer.utils;

import android.app.Activity;

import cn.weltetix.vplayer.views.IsLoginPopup;

/**
 * The "please log in" prompt of IsLoginPopup, shown in the middle of the given screen; its sure
 * button opens LoginActivity.
 */
public class NoLoginDialog extends IsLoginPopup {

    public void showNoLogin(Activity activity) {
        showIsLogin(activity, activity.getWindow().getDecorView());
    }
}
