/*
 * Keeps at most one wait dialog in a static field: showing a new one first closes the previous
 * one, and cacleDailog closes and forgets it.
 */
package cn.weltetix.vplayer.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one wait dialog shown while a sign-in, share or upload runs.
 */
public class DialogFactory {
    private static ProgressDialog waitDialog;

    public static void showWaitDailog(Activity activity, String msg) {
        // Runs first so an old dialog is closed even when no new one is shown.
        cacleDailog();
        // A finishing activity gets no dialog, since its window may be gone.
        if (activity.isFinishing()) {
            return;
        }
        waitDialog = new ProgressDialog(activity);
        waitDialog.setMessage(msg);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
    }

    public static void cacleDailog() {
        if (waitDialog != null) {
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            waitDialog = null;
        }
    }
}
