// Stand-in for com.umeng.socialize.ShareAction (the UMeng share/sign-in SDK), which no reachable registry serves; share services are not rebuilt.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Gathers what to share and where. share() sends it to the chosen platform; open() stands for the
 * platform panel and picks the first platform of the display list. Either hands the share to Android's
 * share sheet and reports success to the listener.
 */
public class ShareAction {
    private static final String TAG = "ShareAction";
    private static final int REQUEST_SHARE = 10103;
    private final Activity mActivity;
    private Object mMedia;
    private String mText;
    private SHARE_MEDIA mPlatform;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        if (mPlatform == null && mDisplayList.length > 0) {
            mPlatform = mDisplayList[0];
        }
        share();
    }

    /**
     * Android's share sheet stands in for the platform's app: like that app, it is started for a result,
     * which comes back to the activity's onActivityResult.
     */
    public void share() {
        Log.i(TAG, "share to " + mPlatform + ": " + mText + " " + mMedia);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, mText + " " + mMedia);
        mActivity.startActivityForResult(Intent.createChooser(send, String.valueOf(mPlatform)), REQUEST_SHARE);
        UMShareAPI.get(mActivity).share(mPlatform, mListener);
    }
}
