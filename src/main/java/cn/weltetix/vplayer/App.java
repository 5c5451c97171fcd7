/*
 * Holds the running Application in a static field so code without a Context can reach it, reads
 * login state and the stored user through SPUtils, and carries static flags that pages set and
 * read to coordinate refreshes. The instance exists only after onCreate runs, and show depends on
 * it.
 */
package cn.weltetix.vplayer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.weltetix.vplayer.activity.mine.BindPhoneActivity;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.utils.SPUtils;

/**
 * 应用入口：登录状态、当前用户和全局标志
 */
public class App extends Application {

    private static App sIntance;

    //主页需要刷新分类和我的页面
    public static boolean isMainNeedRefresh = false;
    //个人主页打开收藏页
    public static boolean isClickSC = false;
    //最近一次是第三方登录
    public static boolean isLoginUm = false;

    @Override
    public void onCreate() {
        super.onCreate();
        sIntance = this;
    }

    public static App getsIntance() {
        return sIntance;
    }

    /**
     * 当前登录用户，未登录时为 null
     */
    public LoginBean.DataBean getUserInfo() {
        return SPUtils.getObject("userinfo", LoginBean.DataBean.class, this);
    }

    public static boolean isLogin(Context context) {
        // Counts as logged in only when the stored "login" value is exactly "login"; a missing key
        // falls back to "noLogin" and yields false.
        return "login".equals(SPUtils.get(context, "login", "noLogin"));
    }

    /**
     * 第三方登录后还没有绑定手机号：打开绑定手机页
     */
    public static void show() {
        Intent intent = new Intent(sIntance, BindPhoneActivity.class);
        // The application context is not an Activity, so the new-task flag is needed to start an
        // activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sIntance.startActivity(intent);
    }
}
