/*
 * Checks and requests Android runtime permissions for an Activity. requestPermissions asks only
 * for the ones not yet granted, and the system hands the user's answer to the Activity's
 * onRequestPermissionsResult under REQUEST_CODE.
 */
package cn.weltetix.vplayer.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests.
 */
public class PermissionCheckUtil {
    /**
     * The Activity's result callback can compare against this value to tell these answers apart
     * from other permission requests.
     */
    private static final int REQUEST_CODE = 1;

    /** True when every permission is granted. */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        // An empty array counts as granted, because the loop never runs and the method returns
        // true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions that are not granted yet. */
    public static void requestPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing no request is made, so no dialog appears and the Activity gets
        // no result callback from this call.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        }
    }
}
