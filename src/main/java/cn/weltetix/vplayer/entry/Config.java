/*
 * Holds fixed values for the player: three user fields that are always null, two boolean logging
 * switches, and a set of string labels for login types, tokens and guide flags. Nothing here
 * computes or changes state, so each reader gets the same value every time.
 */
package cn.weltetix.vplayer.entry;

public class Config {
    /**
     * These three are final and initialized to null, so every reader sees null and cannot assign a
     * real value later; callers must handle null.
     */
    public static final String USER_ID = null;
    public static final String USER_NAME = null;
    public static final String USER_ICON = null;

    //是否显示log
    public static final boolean LOG = true;

    //是否打印log文件
    public static final boolean IS_LOGFILE = false;
    /**
     * Strings such as this one are only labels; the class itself stores nothing under them.
     */
    public static final String USER_INFO = "userinfo";

    public static final String IS_LOGIN = "login";

    //是否第一次启动
    public static final String IS_FIRST = "isFirst";


    public static final String TYPE_VERSION = "VERSION";
    //是否绑定手机号码
    public static final String IS_UM_NOBIND = "nobind";

    public static final String IS_WIFI_NOTIFY = "isWifi";

    /**
     * LOGIN_TYPE is a label name, and the three constants below it are its possible values.
     */
    public static final String LOGIN_TYPE = "type";
    public static final String WEIXIN_LOGIN = "WEIXIN";
    public static final String SINA_LOGIN = "SINA";
    public static final String QQ_LOGIN = "QQ";

    /**
     * The token labels follow the three login values, one per login type.
     */
    public static final String WEIXIN_TOKEN = "WEIXINTOKEN";
    public static final String SINA_TOKEN = "SINATOKEN";
    public static final String QQ_TOKEN = "QQTOKEN";

    //环信密码
    public static final String HUANXIN_PWD = "HUANXIN_PASSWORD_PLACEHOLDER";

    //用户性别
    public static final String USER_SEX = "男";

    //是否显示过教学界面
    public static final String IS_GUIDE_SHOW = "is_guide";

    //作者中心界面教学
    public static final String GUIDE_MAIN = "main_guide";

    //话题界面教学
    public static final String GUIDE_TOPIC = "topic_guide";

    //视频界面教学
    public static final String GUIDE_VIDEO = "video_guide";

    //全局动画结束后教学
    public static final String GUIDE_FULL = "full_guide";
}
