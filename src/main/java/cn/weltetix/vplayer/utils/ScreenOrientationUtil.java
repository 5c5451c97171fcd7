/*
 * One shared instance listens to the device's tilt between start and stop. When the device is held
 * near an upright angle, it turns the weakly held Activity to portrait, landscape or reverse
 * landscape. toggleScreen forces the other orientation and then ignores the sensor until the
 * device is held to match, so the screen does not snap back at once.
 */
package cn.weltetix.vplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

/**
 * Turns the player screen with the device while started, and between portrait and landscape on
 * request. After a turn on request the sensor is followed again once the device is held the way
 * the screen now stands.
 */
public class ScreenOrientationUtil {
    private static ScreenOrientationUtil instance;

    private WeakReference<Activity> mActivity;
    private OrientationEventListener mListener;
    private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** Set by toggleScreen until the device is held as the screen stands. */
    private boolean mWaitForDevice;

    public static ScreenOrientationUtil getInstance() {
        if (instance == null) {
            instance = new ScreenOrientationUtil();
        }
        return instance;
    }

    public void start(Activity activity) {
        // Dropping any earlier listener first keeps a single sensor listener running when start is
        // called again for a new Activity.
        stop();
        mActivity = new WeakReference<Activity>(activity);
        mListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                onDeviceTurned(degrees);
            }
        };
        // On a device whose sensor cannot report orientation the listener stays disabled, so only
        // toggleScreen turns the screen.
        if (mListener.canDetectOrientation()) {
            mListener.enable();
        }
    }

    public void stop() {
        if (mListener != null) {
            mListener.disable();
            mListener = null;
        }
    }

    public boolean isPortrait() {
        return mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public void toggleScreen() {
        mWaitForDevice = true;
        setOrientation(isPortrait() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void onDeviceTurned(int degrees) {
        int orientation;
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        } else if (degrees > 350 || degrees < 10) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees > 80 && degrees < 100) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees > 260 && degrees < 280) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        boolean devicePortrait = orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (mWaitForDevice) {
            // Example: after a toggle from portrait to landscape, portrait readings are ignored
            // until a reading near 90 or 270 arrives, and then the sensor is followed again.
            if (devicePortrait == isPortrait()) {
                mWaitForDevice = false;
            }
            return;
        }
        if (orientation != mOrientation) {
            setOrientation(orientation);
        }
    }

    private void setOrientation(int orientation) {
        mOrientation = orientation;
        Activity activity = mActivity == null ? null : mActivity.get();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
