/*
 * Defines the server endpoint URLs as string constants. A base host is read from the
 * vplayer.server system property, falling back to a default, and each endpoint is that host plus
 * the index.php entry point with a query that differs only in its g, m and a values. Because
 * SERVER comes from a runtime call, every value built from it is fixed when the class is first
 * initialized, so the property must be set before any code touches Constans. Some names share an
 * identical URL, such as PERSON_ATTENTION and ADD_ATTENTION.
 */
package cn.weltetix.vplayer.entry;

/**
 * Holds only static fields. The fields that depend on SERVER are not compile-time constants, so
 * callers read them from this class at run time instead of copying them into their own code, and
 * they never change after class initialization.
 */
public class Constans {
    //服务器地址，可由系统属性 vplayer.server 指定
    public static final String SERVER = System.getProperty("vplayer.server", "https://d.videoapp.example");

    //是否使用测试链接
    public static final boolean IS_TEST = false;

    //主页视频列表
    public static final String MAIN_VIDEO_LIST = SERVER + "/index.php?g=Api&m=Video&a=index";

    //主页视频刷新
    public static final String MAIN_REFRESH = SERVER + "/index.php?g=api&m=Video&a=firstpageData";

    //搜索视频
    public static final String SEARCH_URL = SERVER + "/index.php?g=Api&m=Video&a=search";
    /**
     * Ends with "?", so appended fragments must begin directly with "g=" and carry no extra "?" or
     * leading "&". For example, BASE_URL + "g=Api&m=Video&a=hot" gives SERVER +
     * "/index.php?g=Api&m=Video&a=hot", the same form as MAIN_VIDEO_LIST above.
     */
    public static final String BASE_URL = SERVER + "/index.php?";

    /**
     * Equal to SERVER itself, with no trailing slash or path, so any path joined onto it has to
     * supply its own leading slash.
     */
    public static final String BASE_IMG_URL = SERVER;


    /**
     * A plain literal with the same "index.php?" ending as BASE_URL, and so a compile-time
     * constant that callers may inline. None of the endpoint fields in this class are built from
     * it.
     */
    public static final String LOCAL = "http://192.168.1.106/index.php?";//本地服务器
    /**
     * The prefix that every endpoint from HOT_SERCH onward appends to. Since it equals BASE_URL,
     * those endpoints follow SERVER and the vplayer.server property, and pointing all of them
     * elsewhere takes changing only this assignment. Static fields initialize in textual order, so
     * it must stay above the fields that use it.
     */
    public static final String LINE_URL = BASE_URL;
    /**
     * Shares the "index.php?" ending, so it could stand in for LINE_URL without changing any
     * fragment below. No initializer here reads IS_TEST, so flipping IS_TEST alone does not send
     * any endpoint to this address.
     */
    public static final String TEST_URL = "http://203.0.113.10:8092/index.php?";

    //热门搜索
    public static final String HOT_SERCH = LINE_URL + "g=Api&m=Video&a=hot";
    //获取视频标签
    public static final String TABS = LINE_URL + "g=Api&m=Video&a=meter";
    //轮播图数据
    public static final String LUNBODATA = LINE_URL + "g=api&m=Myapi&a=lunboData";
    //收藏视频
    public static final String COLLECT_VIDEO = LINE_URL + "g=api&m=video&a=collect";

    //评论
    public static final String COMMENT = LINE_URL + "g=Api&m=Myapi&a=commentData";
    //获取手机验证码
    public static final String GET_MES_CODE = LINE_URL + "g=Api&m=Myapi&a=getcode";
    //注册
    public static final String REGISTER = LINE_URL + "g=Api&m=Myapi&a=RegisterData";
    //登录
    public static final String LOGIN = LINE_URL + "g=Api&m=Myapi&a=loginData";
    //新的评论
    public static final String NEW_COMMENT = LINE_URL + "g=Api&m=Myapi&a=messageData";
    //喜欢的人
    public static final String LIKE_PERSON = LINE_URL + "g=Api&m=Topic&a=zan_all&hid";
    //粉丝
    public static final String FANS = LINE_URL + "g=Api&m=Myapi&a=fanData";
    //话题评论回复
    public static final String REPLYDATA = LINE_URL + "g=Api&m=Myapi&a=replysData";
    //更多回复数据
    public static final String REPLYSMOREDATA = LINE_URL + "g=Api&m=Myapi&a=replysmoreData";
    //回复评论
    public static final String REPLAY_COMMENT = LINE_URL + "g=Api&m=Myapi&a=replyData";
    //添加数据
    public static final String ADD_DATA = LINE_URL + "g=Api&m=Myapi&a=anData";
    //忘记密码
    public static final String FORGET_PWD = LINE_URL + "g=Api&m=Myapi&a=forgotData";
    //获取验证码
    public static final String FOREGET_MES_CODE = LINE_URL + "g=Api&m=Myapi&a=regetcode";
    //上间资源
    public static final String BO_DATA = LINE_URL + "g=Api&m=Myapi&a=boData";
    //绑定手机号码
    public static final String BIND_PHONE = LINE_URL + "g=Api&m=Myapi&a=bindData";
    //标签内容
    public static final String INTEREST_TAG = LINE_URL + "g=Api&m=Myapi&a=tagData";
    //保存兴趣标签
    public static final String SAVE_INTEREAT_TAG = LINE_URL + "g=Api&m=Myapi&a=addtagData";
    //支持点赞
    public static final String VIDEO_COMMENT_LIKE = LINE_URL + "g=api&m=video&a=zan";
    //我的类型
    public static final String MY_TYPE = LINE_URL + "g=Api&m=Myapi&a=typeData";
    //我和未登录下的
    public static final String MY_TYPE_NOlOGIN = LINE_URL + "g=Api&m=Myapi&a=alltypeData";
    //修改我的类型
    public static final String MY_TYPE_ADD = LINE_URL + "g=Api&m=Myapi&a=MytypeData";
    //删除
    public static final String MY_TYPE_DELETE = LINE_URL + "g=Api&m=Myapi&a=MydelData";
    //我的收藏
    public static final String COLLECTION = LINE_URL + "g=Api&m=Myapi&a=collectData";
    //删除收藏
    public static final String DELETE_COLLECTION = LINE_URL + "g=Api&m=Myapi&a=collectdelData";
    //修改
    public static final String UPDATA = LINE_URL + "g=Api&m=Myapi&a=editData";
    //修改个人中心信息
    public static final String CHANG_INFO = LINE_URL + "g=Api&m=Myapi&a=personData";
    //视频分享
    public static final String ADD_SHARE = LINE_URL + "g=api&m=video&a=relay";
    //播放次数
    public static final String ADD_PLAY_NUM = LINE_URL + "g=api&m=video&a=play";
    //用户信息
    public static final String PERSONLA = LINE_URL + "g=Api&m=Myapi&a=homepageData";
    //用户信息接入权限
    public static final String PERSONAL_PREMISSION = LINE_URL + "g=Api&m=Myapi&a=ReqData";
    //用户标签
    public static final String PERSONAL_TAG = LINE_URL + "g=Api&m=Myapi&a=MytagData";
    //删除用户主题
    public static final String PERSONAL_TOPIC_DELETE = LINE_URL + "g=api&m=topic&a=del_topic";
    //推广介绍
    public static final String SALE_FILM = LINE_URL + "g=Api&m=Myapi&a=saleData";
    //销售介绍url
    public static final String SALE_INFO = LINE_URL + "g=Api&m=Myapi&a=protocolsData";
    //话题发布
    public static final String SENDSHAREFORUM = LINE_URL + "g=api&m=topic&a=put";
    //获取话题底下的评论
    public static final String GETTOPICCOMMENTLIST = LINE_URL + "g=Api&m=Myapi&a=hcommentData";
    //发表评论
    public static final String COMMENTTOPPIC = LINE_URL + "g=Api&m=Myapi&a=commentsData";
    //第三方登录
    public static final String UM_LOGIN = LINE_URL + "g=Api&m=Myapi&a=otherData";
    //用户反馈
    public static final String SUGGEST = LINE_URL + "g=api&m=topic&a=opinion";
    //所有话题
    public static final String GETTOPICLIST = LINE_URL + "g=api&m=topic&a=topic";
    //话题点赞
    public static final String TOPICLIKE = LINE_URL + "g=api&m=topic&a=zan";
    //关注
    public static final String PERSON_ATTENTION = LINE_URL + "g=api&m=topic&a=atten";
    //话题赞赏
    public static final String TOPICCOMMENTLIKE = LINE_URL + "g=Api&m=Myapi&a=topic_zan";
    //话题搜索
    public static final String GETTOPICLISTDETAIL = LINE_URL + "g=Api&m=Topic&a=detail";
    //关注用户
    public static final String ADD_ATTENTION = LINE_URL + "g=api&m=topic&a=atten";
    //取消关注
    public static final String CANCEL_ATTENTION = LINE_URL + "g=api&m=topic&a=cancel";
    //关注列表
    public static final String ATTENTION = LINE_URL + "g=Api&m=Myapi&a=guanzhuData";
    //话题内容
    public static final String TOPIC_DETAIL = LINE_URL + "g=Api&m=Topic&a=detail";
    //当前用户绑定第三方
    public static final String UM_BIND = LINE_URL + "g=Api&m=Myapi&a=aboutThData";
    //当前用户解绑第三方
    public static final String UM_REMOVE_BIND = LINE_URL + "g=Api&m=Myapi&a=removeData";
    //视频详情
    public static final String VIDEO_DETAIL_INFO = LINE_URL + "g=Api&m=Video&a=detail";
    //视频详情推荐
    public static final String VIDEO_RECOMENT_LOAD = LINE_URL + "g=Api&m=Video&a=details";
    //视频详情评论
    public static final String VIDEO_DETAIL_COMMENT = LINE_URL + "g=Api&m=Myapi&a=commentselData";
    //视频详情更多评论
    public static final String VIDEO_DETAIL_MORE = LINE_URL + "g=Api&m=Myapi&a=replymoreData";
    //视频离线缓存
    public static final String ADD_CACHE_DATA = LINE_URL + "g=Api&m=Myapi&a=DownData";
}
