package cn.weltetix.vplayer.utils;

import android.widget.Toast;

import cn.weltetix.vplayer.App;

/**
 * Toasts shown with the application context, so callers need no Context.
 */
public class ToastUtils {

    public static void showShortToast(String msg) {
        Toast.makeText(App.getsIntance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(App.getsIntance(), msg, Toast.LENGTH_LONG).show();
    }
}
