/*
 * Signs the user in through Umeng social login (QQ, WeChat, Sina), forwards the profile to the app
 * server, and shares videos or images to those platforms. The constructor must run first, because
 * it stores the Activity and the Umeng API instance that every static method reads. UmengLogin
 * clears the old authorisation, then getUserInfo fetches the platform profile and calls loginUM.
 * loginUM posts it to the server, caches the returned user and tokens in preferences, logs into
 * Hyphenate chat and finishes the Activity. All share calls report to the one shared
 * shareListener.
 */
package cn.weltetix.vplayer.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.bean.UMLoginBean;
import cn.weltetix.vplayer.bean.VideoShareBean;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.entry.Constans;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static, so all calls act on the most recently constructed Activity.
 */
public class UmengShare {
    private static Activity myActivity;
    /**
     * Platform code sent to loginUM: 1 QQ, 2 WeChat, 3 Sina; it is written by each getUserInfo
     * callback.
     */
    static int type = 0;

    /**
     * The Activity and UMShareAPI are kept in static fields, so they stay bound to this Activity
     * until another instance replaces them.
     */
    public UmengShare(Activity activity) {
        this.myActivity = activity;
        PublicStaticData.mShareAPI = UMShareAPI.get(this.myActivity);
    }

    //登录
    public static void UmengLogin(SHARE_MEDIA type) {
        // deleteOauth is asynchronous, so the profile request below can start before the logout
        // callback arrives.
        UmengLoginOut(type);
        UMShareConfig config = new UMShareConfig();
        PublicStaticData.mShareAPI.setShareConfig(config);
        boolean install = isInstall(type);
        if (install) {
            getUserInfo(type);
        } else {
            ToastUtils.showShortToast(NOAPPERROR);
        }
    }

    //登出
    public static void UmengLoginOut(SHARE_MEDIA type) {
        // On success, removes the per-platform bound flag written by loginUM so the platform shows
        // as unbound.
        PublicStaticData.mShareAPI.deleteOauth(myActivity, type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (share_media.equals(SHARE_MEDIA.QQ)) {
                    SPUtils.put(myActivity, "QQ", false);
                    SPUtils.remove(myActivity, "QQ");
                }
                if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                    SPUtils.put(myActivity, "WEIXIN", false);
                    SPUtils.remove(myActivity, "WEIXIN");
                }
                if (share_media.equals(SHARE_MEDIA.SINA)) {
                    SPUtils.put(myActivity, "SINA", false);
                    SPUtils.remove(myActivity, "SINA");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    //判断是否安装
    public static boolean isInstall(SHARE_MEDIA type) {
        // Passes through to Umeng's install check for the stored Activity.
        return PublicStaticData.mShareAPI.isInstall(myActivity, type);
    }

    public static final String NOAPPERROR = "没有安装应用";

    //获取用户信息
    public static void getUserInfo(final SHARE_MEDIA platform) {
        // onStart shows a wait dialog, and each of the other three callbacks dismisses it.
        PublicStaticData.mShareAPI.getPlatformInfo(myActivity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e("onstart", "onstart");
                DialogFactory.showWaitDailog(myActivity, "");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                DialogFactory.cacleDailog();
                Set<String> strings = map.keySet();
                for (String key : strings) {
                    Log.e("key", key);
                }

                // Only QQ, SINA and WEIXIN set type; any other platform leaves the previous value
                // (0 at class load), which loginUM sends as microblog_token.
                switch (platform.toString()) {
                    case "QQ":
                        type = 1;
                        break;
                    case "SINA":
                        type = 3;
                        break;
                    case "WEIXIN":
                        type = 2;
                        break;
                }
                Log.e("platform", platform.toString());
                // Reads the fields of Umeng's unified profile map; an absent key yields null,
                // which is then added to the request as is.
                String u_img = map.get("iconurl");
                Log.e("uimg", String.valueOf(u_img));
                String sex = map.get("gender");
                String nickname = map.get("name");
                String other_id = map.get("uid");
                loginUM(nickname, sex, other_id, u_img, type);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.e("onError", throwable.getMessage());
                DialogFactory.cacleDailog();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.e("onCancel", "onCancel");
                DialogFactory.cacleDailog();
            }
        });
    }

    private static String vid;

    //友盟登录
    public static void loginUM(final String nickname, String sex,
                               String other_id, String u_img, final int token_type) {
        // Sends "origin" as 2 and puts the platform uid under one of three keys chosen by
        // token_type, e.g. 2 gives wechat_token=uid.
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.UM_LOGIN, RequestMethod.POST);
        stringRequest.add("nickname", nickname);
        stringRequest.add("sex", sex);
        stringRequest.add("u_img", u_img);
        stringRequest.add("origin", 2);
        if (token_type == 1) {
            stringRequest.add("qq_token", other_id);
        } else if (token_type == 2) {
            stringRequest.add("wechat_token", other_id);
        } else {
            //新浪登录
            stringRequest.add("microblog_token", other_id);
        }

        // Request id 5 with the two trailing false flags; failures reach an empty onFailed, so the
        // Activity stays open.
        CallSever.getRequestInstance().add(myActivity, 5, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("umlong", response.get());
                // These two flags are set before the body is checked, so they stay true even when
                // the server returns no user data.
                App.isLoginUm = true;
                //更新MainActivity，My页面
                App.isMainNeedRefresh = true;
                Gson gson = new Gson();
                UMLoginBean umLoginBean = gson.fromJson(response.get(), UMLoginBean.class);
                LoginBean.DataBean dataBean = new LoginBean.DataBean();
                UMLoginBean.DataBean user_info = umLoginBean.getData();
                if (user_info == null) {
                    ToastUtils.showShortToast(umLoginBean.getMsg());
                    return;
                }
                // Each field falls back to "" when empty, so the cached userinfo object never
                // holds null for these five.
                dataBean.setNickname(TextUtils.isEmpty(user_info.getNickname()) ? "" : user_info.getNickname());
                dataBean.setSex(TextUtils.isEmpty(user_info.getSex()) ? "" : user_info.getSex());
                dataBean.setId(TextUtils.isEmpty(user_info.getId()) ? "" : user_info.getId());
                dataBean.setTel(TextUtils.isEmpty(user_info.getTel()) ? "" : user_info.getTel());
                dataBean.setU_img(TextUtils.isEmpty(user_info.getU_img()) ? "" : user_info.getU_img());
                SPUtils.put(myActivity, "login", "login");
                //记录登录方式
                SPUtils.put(myActivity, "type", token_type + "");
                //把环信用户名+头像存起来
                SPUtil.write(myActivity, "hx_user", "userName", umLoginBean.getData().getNickname());
                SPUtil.write(myActivity, "hx_user", "userHeadImg", umLoginBean.getData().getU_img());
                SPUtil.write(myActivity, "hx_user", "userId", umLoginBean.getData().getId());
                // The server user id doubles as the chat user name.
                loginHuanXin(umLoginBean.getData().getId());
                String s = (String) SPUtils.get(myActivity, "login", "noloign");
                // An account with no phone number is marked "nobind".
                if (TextUtils.isEmpty(umLoginBean.getData().getTel())) {
                    SPUtils.put(myActivity, "nobind", "nobind");
                }
                SPUtils.setObject("userinfo", dataBean, myActivity);
                // Each platform token the server reports is cached with its bound flag;
                // UmengLoginOut clears only the flags.
                if (!TextUtils.isEmpty(umLoginBean.getData().getQq_token())) {
                    SPUtils.put(myActivity, "QQ", true);
                    SPUtils.put(myActivity, "QQTOKEN", umLoginBean.getData().getQq_token());
                }
                if (!TextUtils.isEmpty(umLoginBean.getData().getWechat_token())) {
                    SPUtils.put(myActivity, "WEIXIN", true);
                    SPUtils.put(myActivity, "WEIXINTOKEN", umLoginBean.getData().getWechat_token());
                }
                if (!TextUtils.isEmpty(umLoginBean.getData().getMicroblog_token())) {
                    SPUtils.put(myActivity, "SINA", true);
                    SPUtils.put(myActivity, "SINATOKEN", umLoginBean.getData().getMicroblog_token());
                }
                // Closes the login screen only on this success path.
                myActivity.finish();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false, false);
    }

    private static void loginHuanXin(String userName) {
        // On success, loads groups and conversations from local storage so chat lists are ready;
        // errors are only logged.
        EMClient.getInstance().login(userName, "HX_PASSWORD_PLACEHOLDER", new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.e("tag", "登录成功");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.e("tag", "登录聊天服务器失败！");
            }
        });
    }

    //显示分享平台面板
    public static void share(VideoShareBean videoDetialBean) {
        // Opens Umeng's share board for the four listed platforms, and every choice shares the
        // same web card.
        UMImage thumb = new UMImage(myActivity, videoDetialBean.getImgUrl());
        String name = videoDetialBean.getVideoName();
        // Records the id of the video most recently shared.
        vid = videoDetialBean.getVideoId();
        thumb.compressStyle = UMImage.CompressStyle.SCALE;
        // The link is LINE_URL plus fixed H5 query parameters and the video id, e.g. id 42 ends in
        // "&id=42".
        UMWeb web = new UMWeb(Constans.LINE_URL + "g=H5&m=Html&a=index" +
                "&id=" + videoDetialBean.getVideoId());
        web.setTitle(videoDetialBean.getVideoName());//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(videoDetialBean.getVideoType());//描述
        new ShareAction(myActivity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText("推荐纪录片《" + name + "》，来自@示例纪录@示例君")
                .setCallback(shareListener)
                .open();
    }


    //单独分享截图
    public static void share(SHARE_MEDIA type, File file) {
        // Shares a local image file straight to one platform with no board; the SCALE style asks
        // Umeng to scale it down.
        UMImage thumb = new UMImage(myActivity,file);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;
        new ShareAction(myActivity).setPlatform(type)
                .withText("我在@示例纪录 截了一张有趣的图片，快来看看@示例君")
                .withMedia(thumb)
                .setCallback(shareListener).share();
    }



    //单独分享，提供SHARE_MEDIA参数，直接分享到某个特定平台
    public static void share(SHARE_MEDIA type, VideoShareBean videoShareBean) {
        // Same card as the board version, but sent directly to the given platform.
        vid = videoShareBean.getVideoId();
        String name = videoShareBean.getVideoName();
        UMImage thumb = new UMImage(myActivity, videoShareBean.getImgUrl());
        thumb.compressStyle = UMImage.CompressStyle.SCALE;
        UMWeb web = new UMWeb(Constans.LINE_URL + "g=H5&m=Html&a=index" +
                "&id=" + videoShareBean.getVideoId());
        web.setTitle(videoShareBean.getVideoName());//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(videoShareBean.getVideoType());//描述
        new ShareAction(myActivity).withMedia(web)
                .withText("推荐纪录片《" + name + "》，来自@示例纪录@示例君")
                .setPlatform(type).setCallback(shareListener).share();
    }

    //分享话题详情
    public static void shareTopicDetail(String videourl) {
        // The image, link, title and description are fixed literals, so every call shares the same
        // card.
        UMImage thumb = new UMImage(myActivity, "http://img2.imgtn.bdimg.com/it/u=1484342823,356366591&fm=26&gp=0.jpg");
        UMWeb web = new UMWeb("http://www.baidu.com");
        web.setTitle("This is music title");//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription("my description");//描述
        new ShareAction(myActivity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener).open();
    }

    /**
     * Shared by every share method: onStart shows the wait dialog and each ending callback
     * dismisses it.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e("onStart", "onStart");
            DialogFactory.showWaitDailog(myActivity, "");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("success", "onResult");
            ToastUtils.showShortToast("分享成功");
            DialogFactory.cacleDailog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("onError", "失败" + t.toString());
            // When the error text contains 2008, the not-installed toast is shown as well.
            if (t.toString().contains("2008")) {
                ToastUtils.showShortToast("没有安装此应用");

            }
            DialogFactory.cacleDailog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("onCancel", "取消");
            DialogFactory.cacleDailog();
        }
    };

    public static void removeBind(String token) {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.UM_REMOVE_BIND, RequestMethod.POST);
        // Needs a logged-in user, since the uid comes from App's cached user info; the request id
        // is 12.
        stringRequest.add("uid", App.getsIntance().getUserInfo().getId());
        stringRequest.add("token", token);
        CallSever.getRequestInstance().add(myActivity, 12, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.get().contains("400")) {

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false, false);
    }

    //增加分享量
    public static void addShareNum(String vid) {
        // Posts the given video id to the share counter; request id 13, and the reply is only
        // logged.
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.ADD_SHARE, RequestMethod.POST);
        stringRequest.add("vid", vid);
        CallSever.getRequestInstance().add(myActivity, 13, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("response", response.get());
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false, false);
    }

    /**
     * Created with no Looper, so it is bound to the thread that loads this class; message what 1
     * shows the not-installed toast, and any other code is ignored.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 没有安装应用
                    ToastUtils.showShortToast(NOAPPERROR);
                    break;
            }
        }
    };


}
