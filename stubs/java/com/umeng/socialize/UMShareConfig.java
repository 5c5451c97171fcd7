// Stand-in for com.umeng.socialize.UMShareConfig (the UMeng share/sign-in SDK), which no reachable registry serves.
package com.umeng.socialize;

/**
 * Settings for UMShareAPI. The stand-in has no authorisation step, so the setting changes nothing.
 */
public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
