// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (the UMeng share/sign-in SDK), which no reachable registry serves.
package com.umeng.socialize.bean;

/**
 * The platforms the app shares to and signs in with.
 */
public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
