/*
 * Runs a video detail screen: it plays the video in mPlayView, fetches the video's details, and
 * builds an info page and a comment page in a ViewPager. It also handles comment replies with an
 * emoji panel, sharing, collecting, offline caching through a bound CacheService, reactions to
 * network changes, saving watch history and reporting play time. onCreate must read the "video"
 * extra into vi before anything else, because nearly every method reads vi. initView runs only
 * after the detail response arrives, since it needs videoDetialBean. mCacheService stays null
 * until the service connects, so cache state is checked both when the service connects and in
 * initView. Play time accumulates in playTime and playStartTime through onPauseTime and is sent
 * once, from onDestroy.
 */
package cn.weltetix.vplayer.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.activity.mine.PersonalActivity;
import cn.weltetix.vplayer.adapter.AllCommentAdapter;
import cn.weltetix.vplayer.adapter.VideoDetailAdapter;
import cn.weltetix.vplayer.bean.BaseInfo;
import cn.weltetix.vplayer.bean.EventRepeatNum;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.bean.MoreReplyBean;
import cn.weltetix.vplayer.bean.VideoCacheInfo;
import cn.weltetix.vplayer.bean.VideoDetialBean;
import cn.weltetix.vplayer.bean.VideoShareBean;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.custominterface.FragmentBackListener;
import cn.weltetix.vplayer.db.BaseDao;
import cn.weltetix.vplayer.db.BaseDaoImpl;
import cn.weltetix.vplayer.emojis.EmojiVpAdapter;
import cn.weltetix.vplayer.emojis.EmotionKeyboardSwitchHelper;
import cn.weltetix.vplayer.fragments.VideoDetailCommentFragment;
import cn.weltetix.vplayer.fragments.VideoDetailInfoFragment;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.service.CacheService;
import cn.weltetix.vplayer.service.NetBroadcastReceiver;
import cn.weltetix.vplayer.utils.DialogUtil;
import cn.weltetix.vplayer.utils.NetUtil;
import cn.weltetix.vplayer.utils.NoLoginDialog;
import cn.weltetix.vplayer.utils.NoLoginDialogShouCang;
import cn.weltetix.vplayer.utils.PermissionCheckUtil;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.utils.ScreenOrientationUtil;
import cn.weltetix.vplayer.utils.ScreenUtil;
import cn.weltetix.vplayer.utils.SoftKeyBoardListener;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.utils.UmengShare;
import cn.weltetix.vplayer.video.MediaController;
import cn.weltetix.vplayer.video.PlayView;
import cn.weltetix.vplayer.views.MyIRecyclerView;
import cn.weltetix.vplayer.views.VideoLoadMoreFooter;
import cn.weltetix.vplayer.widget.EmptyView;
import cn.weltetix.vplayer.entry.Constans;

import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频详情界面
 */
public class VideoDetailActivity extends BaseActivity
        implements HttpListener<String>,
        MediaController.IAction,
        VideoDetailInfoFragment.OnFlowerClick,
        VideoDetailCommentFragment.UpDataCommentNum,
        VideoDetailInfoFragment.IsCollectioned,
        cn.weltetix.vplayer.service.NetBroadcastReceiver.NetEventHandler {

    private static final String TAG = "VDetail";
    private static final int TYPE_BIAO_QING = 1;
    private static final int TYPE_GAO_QING = 2;
    @BindView(R.id.pv_video)
    PlayView mPlayView;

    @BindView(R.id.rl_video_info)
    RelativeLayout rlVideoInfo;
    @BindView(R.id.tex_video_info)
    TextView texVideoInfo;
    @BindView(R.id.rl_video_comment)
    RelativeLayout rlVideoComment;
    @BindView(R.id.tex_video_comment)
    TextView texVideoComment;

    @BindView(R.id.cursor_topic)
    ImageView cursorTopic;
    @BindView(R.id.cursor_collection)
    ImageView cursorCollection;
    @BindView(R.id.vp_video_info)
    ViewPager vpVideoInfo;
    private Fragment fg;
    private List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.empty_video_detail)
    EmptyView emptyView;
    @BindView(R.id.ll_video_framgent)
    LinearLayout llVideoFragment;


    /**
     * These three values match the case labels 1, 2 and 3 in initViewType: no-data error, fragment
     * pages, and the full-comment list.
     */
    private int VIEW_TYPE_NODATA = 1;
    private int VIEW_TYPE_DATA = 2;
    private int VIEW_TYPE_ALLCOMMENT = 3;
    private VideoDetailAdapter adapter;
    @BindView(R.id.list_video_all_comment)
    MyIRecyclerView listAllComment;
    @BindView(R.id.edit_replay)
    EditText editReplay;
    @BindView(R.id.btn_replay)
    Button btnRepaly;
    @BindView(R.id.rl_all_comment)
    LinearLayout rlAllComment;

    @BindView(R.id.rl_guide_video_detail)
    RelativeLayout rlGuideVideo;
    @BindView(R.id.fl_emoji)
    FrameLayout mEmojiFl;
    @BindView(R.id.vp_emoji)
    ViewPager mEmojiVp;
    @BindView(R.id.ll_point)
    LinearLayout mVpPointLl;
    @BindView(R.id.img_back)
    ImageView mIvBack;
    /**
     * Guards regist and onDestroy, so the network receiver is registered at most once and
     * unregistered only if it was registered.
     */
    private boolean mReceiverTag = false;
    private NetBroadcastReceiver netReceiver;
    /**
     * The two play addresses start as vi's G and B URLs; onFlowerClick replaces both, and
     * onPlayTypeChange switches between them (type 1 uses b_url, type 2 uses g_url).
     */
    private String g_url, b_url;
    /**
     * Holds the playback position read just before onPlayTypeChange reloads the stream, so the new
     * stream can seek back to it.
     */
    private long currentPosition;
    VideoDetailInfoFragment mVdf;
    private VideoDetailCommentFragment commentFragmetn;
    private VideoLoadMoreFooter mLoadMoreFooterView;
    private EmotionKeyboardSwitchHelper mEmotionKeyboardSwitchHelper;
    /**
     * isPause is true from the start of a share or repeat flow until onActivityResult, and blocks
     * the full-screen sync in onConfigurationChanged. isFristNoWifi marks that onCreate started
     * with an empty path on mobile data, so a switch to Wi-Fi must load g_url instead of resuming.
     * isInterception sends the back key to backListener instead of finishing.
     */
    private boolean isPause = false, isFristNoWifi = false, isInterception = false;
    private String selectEmjoi;
    /**
     * Together with isReplyHide, this decides when the input hint falls back to the default
     * prompt: only when the emoji panel is closed and the box is empty.
     */
    private boolean isEmojisShow = false;
    private boolean isReplyHide = false;
    /**
     * Set from the detail response, the fragment's isCollection callback and requestCollectVideo.
     * It is kept apart from isCollection below, which drives the play view's collect text.
     */
    private boolean isCollectioned = false;
    @BindView(R.id.img_icon)
    ImageView imgEmjoi;
    /**
     * The reply target recorded when a comment in the full list is tapped; btn_replay passes these
     * fields, unchanged, to onReplay together with the typed text.
     */
    String replyId, fromId, replyName, replyCid;
    int position, replyType = 1;
    /**
     * The cache quality chosen in the full-screen popup. The default 2 selects the G URL, because
     * saveToCache uses the B URL only for 1.
     */
    int cacheType = 2;
    private VideoDetialBean videoDetialBean;
    private FragmentBackListener backListener;
    /**
     * Milliseconds played in finished stretches; an open stretch is added only in onPauseTime or
     * setPlayTime.
     */
    private long playTime = 0;
    private LoginBean.DataBean loginBean;
    private boolean isCollection;
    private PopupWindow popupWindow;
    /**
     * 视频详情界面传递的数据
     */
    private WatchHistoryData vi;
    String localPath;
    private BaseDao<WatchHistoryData, Integer> watchHistoryDao;
    private String vid;
    private int shareNum;
    public Replay onReplay;
    /**
     * Wall-clock start of the current playing stretch, or 0 while paused, so a second pause adds
     * nothing.
     */
    private long playStartTime;
    private long playEndTime;
    /**
     * When the service connects, it asks whether this video is already cached or caching and marks
     * the info fragment. If the detail response hasn't built mVdf yet, initView repeats the check
     * later.
     */
    private ServiceConnection mCs = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d("Cache", "onServiceConnected");
            mCacheService = (CacheService.MyBinder) iBinder;
            boolean isCachedOrCaching = mCacheService.isVideoCachedOrCaching(vi.getVideoId());
            if (isCachedOrCaching && mVdf != null) {
                mVdf.setVideoCached();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d("Cache", "onServiceDisconnected");
            mCacheService = null;
        }
    };
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; onDestroy unbinds only
     * when it is set.
     */
    private CacheService.MyBinder mCacheService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置屏幕方向为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //设置屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_detail);
        ButterKnife.bind(this);
        // Play-time counting starts at creation, on the view that playback begins right away.
        playStartTime = System.currentTimeMillis();
        screenOrientationUtil = ScreenOrientationUtil.getInstance();
        // Orientation tracking is stopped during share and repeat flows and restarted in
        // onActivityResult.
        screenOrientationUtil.start(this);
        //设置播放器的宽高为16：9
        ViewGroup.LayoutParams params = mPlayView.getLayoutParams();
        int windowWidth = ScreenUtil.getScreenWidth(this);
        params.width = windowWidth;
        // Integer math for 16:9: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 (607.5
        // truncated).
        params.height = windowWidth * 9 / 16;
        mPlayView.setLayoutParams(params);
        //android 6.0 动态权限
        PermissionCheckUtil.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        //绑定缓存服务
        Intent cacheServiceIntent = new Intent(this, CacheService.class);
        // Starting the service before binding with flags 0 matters: flag 0 does not create the
        // service, so the bind relies on the running service, which also outlives this activity's
        // unbind.
        startService(cacheServiceIntent);
        bindService(cacheServiceIntent, mCs, 0);
        watchHistoryDao = new BaseDaoImpl<WatchHistoryData, Integer>(this, WatchHistoryData.class);
        mEmotionKeyboardSwitchHelper = EmotionKeyboardSwitchHelper.with(this);
        /**
         * 接收上个界面传递过来的数据
         */
        Intent intent = getIntent();
        // The "video" extra is required: the next lines call vi right away, and no null check is
        // made.
        vi = (WatchHistoryData) intent.getSerializableExtra("video");
        localPath = intent.getStringExtra("localPath");
        b_url = vi.getVideoBUrl();
        g_url = vi.getVideoGUrl();
        //初始化播放地址
        boolean isnotify = (boolean) SPUtils.get(this, "isWifi", true);
        loginBean = App.getsIntance().getUserInfo();
        //若localPath有数据则播放本地视频
        if (!TextUtils.isEmpty(localPath)) {
            mPlayView.play(VideoDetailActivity.this, localPath);
            if (vi.getProgress() != 0) {
                mPlayView.seek(vi.getProgress());
            }
        } else {
            if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_MOBILE && isnotify) {
                mPlayView.play(VideoDetailActivity.this, "");
                mPlayView.setNetWorkNotify(true, 7);
                isFristNoWifi = true;
            } else {
                //进度初始化
                mPlayView.play(VideoDetailActivity.this, g_url);
                if (vi.getProgress() != 0) {
                    mPlayView.seek(vi.getProgress());
                }
            }
        }
        // Registers this activity for the player's IAction callbacks (share, collect, cache,
        // quality change, pause time).
        mPlayView.setAction(this);
        mPlayView.setActivity(this);
        getData();
        // Tapping the error layout retries the same detail request.
        emptyView.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        /**
         * 初始化时判断是否显示引导页
         */
        if ((boolean) SPUtils.get(this, "video_guide", true)) {
            rlGuideVideo.setVisibility(View.VISIBLE);
        }
        rlGuideVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(VideoDetailActivity.this, "video_guide", false);
                rlGuideVideo.setVisibility(View.GONE);
            }
        });
        initViewPager();
        // Binds the emoji toggle to the comment list, input box, emoji icon and emoji frame, so
        // the helper can switch between the soft keyboard and the emoji panel.
        mEmotionKeyboardSwitchHelper.bind(listAllComment, editReplay, imgEmjoi, mEmojiFl);
        mEmotionKeyboardSwitchHelper.setIsEmojisShowListener(new EmotionKeyboardSwitchHelper.isEmojisShowListener() {
            @Override
            public void isEmojisShow(boolean isShow) {
                isEmojisShow = isShow;
                // Restores the default hint only when nothing is typed, so a pending "reply to"
                // hint survives while text is present.
                if (!isShow && !isReplyHide && TextUtils.isEmpty(editReplay.getText())) {
                    editReplay.setHint("我来说两句");
                    isReplyHide = false;
                }
            }
        });
        SoftKeyBoardListener.setListener(VideoDetailActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.e("keyBoardShow", "keyBoardShow");
                isReplyHide = false;
                if (isEmojisShow) {
                    isEmojisShow = false;
                }
            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("keyBoardHide", "keyBoardHide");
                Log.e("isReplyhide", isReplyHide + "");
                // Same rule as the emoji listener: the default hint returns only when both
                // keyboard and emoji panel are closed and the box is empty.
                if (!isEmojisShow && !isReplyHide && TextUtils.isEmpty(editReplay.getText())) {
                    editReplay.setHint("我来说两句");
                }
            }
        });
        mPlayView.setOnFullScreenChange(new PlayView.onFullScreenChange() {
            @Override
            public void onFullScreenChange(boolean isfull) {
                // Leaving full screen dismisses the cache popup, whose size was taken from the
                // full-screen player, and brings back the back button.
                if (!isfull) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    mIvBack.setVisibility(View.VISIBLE);
                } else if (isfull) {
                    // Entering full screen also counts as having seen the guide, so it is hidden
                    // and never shown again.
                    mIvBack.setVisibility(View.GONE);
                    rlGuideVideo.setVisibility(View.GONE);
                    SPUtils.put(VideoDetailActivity.this, "video_guide", false);
                }
            }
        });
        regist();
    }

    /**
     * Listens for connectivity broadcasts. Adding this activity to the shared static listener list
     * is what routes changes to onNetChange, and onDestroy removes it again so the list does not
     * keep a dead activity.
     */
    private void regist() {
        //注册广播
        if (!mReceiverTag) {
            netReceiver = new NetBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netReceiver, filter);  //注册监听
            NetBroadcastReceiver.mListeners.add(this);
            mReceiverTag = true;
        }
    }

    public FragmentBackListener getBackListener() {
        return backListener;
    }

    public void setBackListener(FragmentBackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * When set to true, the back key calls backListener.onbackForward instead of finishing the
     * activity.
     */
    public boolean isInterception() {
        return isInterception;
    }

    public void setInterception(boolean interception) {
        isInterception = interception;
    }

    /**
     * 网络变化监听
     */
    @Override
    public void onNetChange() {
        // The Wi-Fi branch runs only while the mobile-data reminder is on and a remote stream is
        // playing; the no-network check further down ignores the reminder setting.
        boolean isWifi = (boolean) SPUtils.get(this, "isWifi", true);
        if (isWifi && TextUtils.isEmpty(localPath)) {
            if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_MOBILE) {
                Log.e("newwork", "mobile");
                mPlayView.setNetWorkNotify(false, 8);
                // If playback was already running, it is paused before the notice shows. On the
                // first-entry path nothing is playing yet, so only the notice shows.
                if (!isFristNoWifi) {
                    //显示流量提示框，暂停视频
                    mPlayView.pause();
                    mPlayView.setNetWorkNotify(true, 7);
                } else {
                    //显示流量提示框
                    mPlayView.setNetWorkNotify(true, 7);
                }
            } else if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_WIFI) {
                Log.e("newwork", "wifi");
                Log.e("isshow", mPlayView.isShowNotyfy() + "");
                Log.e("isplaying", mPlayView.isPlaying() + "");
                //网络状态恢复则手动恢复播放
                if (mPlayView.isShowNotyfy() && !mPlayView.isPlaying()) {
                    //关闭流量提示框，恢复播放
                    if (!isFristNoWifi) {
                        mPlayView.start();
                        mPlayView.setNetWorkNotify(false, 8);
                    } else {
                        //首次进入时未开始播放，重新加载g_url
                        mPlayView.play(VideoDetailActivity.this, g_url);
                    }
                }
                // The notice is hidden on Wi-Fi even when the resume condition above did not hold.
                mPlayView.setNetWorkNotify(false, 8);
            }
        }
        if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_NONE && TextUtils.isEmpty(localPath)) {
            Log.e("newwork", "none");
            //网络无连接时暂停播放
            mPlayView.setNetWorkNotify(true, 8);
            mPlayView.pause();
        }
    }

    private void initViewPager() {
        EmojiVpAdapter adapter = new EmojiVpAdapter(this);
        mEmojiVp.setAdapter(adapter);
        //点击emojis的回调
        adapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener() {
            @Override
            public void onClick(String emoji) {
                Log.e("emokkkk", emoji);
                // The special "del" item is sent to the EditText as a real delete key press, so
                // the box removes text the way a backspace would; any other item is appended at
                // the end.
                if ("del".equals(emoji)) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    editReplay.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                } else {
                    selectEmjoi = emoji;
                    editReplay.append(emoji);
                }
            }
        });
        mEmojiVp.setCurrentItem(0);
        adapter.setupWithPagerPoint(mEmojiVp, mVpPointLl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled in priority order: leave full screen, else close the emoji
        // panel, else save watch history and either hand off to backListener or finish with result
        // code 1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPlayView.isFullScreen()) {
                mPlayView.keyBack();
            } else {
                if (mEmojiFl.isShown()) {
                    mEmojiFl.setVisibility(View.GONE);
                } else {
                    setResult(1);
                    saveWatchHistory(vi);
                    if (isInterception()) {
                        if (backListener != null) {
                            backListener.onbackForward();
                        }
                    } else {
                        finish();
                    }
                }
            }
        }
        return false;
    }

    //转发视频时向服务器提交vid和aorigin信息
    public void addShareNum(String vid) {
        /**
         * 转发
         */
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.ADD_SHARE, RequestMethod.POST);
        // The POST sends the video id and origin 2 under request code 13, handled by its own
        // listener rather than by this activity's onSucceed.
        stringRequest.add("vid", vid);
        stringRequest.add("aorigin", 2);
        CallSever.getRequestInstance().add(this, 13, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("sharenum", shareNum + "");
                EventRepeatNum eventRepeatNum = new EventRepeatNum();
                // The count is seeded in initView from the server's relay_num and increased on the
                // client only. For example, relay_num "5" is posted as 6 after one successful
                // share, and the response body is not read.
                shareNum = shareNum + 1;
                eventRepeatNum.setNum(shareNum);
                EventBus.getDefault().post(eventRepeatNum);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false, false);
    }

    //初始化recyclerView
    public void initAllComment(List<MoreReplyBean.DataBean> moreReplyBean, int reply_count) {
        AllCommentAdapter adapter = new AllCommentAdapter();
        listAllComment.setLayoutManager(new LinearLayoutManager(this));
        adapter.setList(moreReplyBean);
        //点击评论的回调
        adapter.setOnReplay(new AllCommentAdapter.OnReplay() {
            @Override
            public void OnClick(String cid, String reply_id, String from_id, int positon, String name, int type) {
                if (App.isLogin(VideoDetailActivity.this)) {
                    replyId = reply_id;
                    fromId = from_id;
                    position = positon;
                    replyName = name;
                    replyType = type;
                    replyCid = cid;
                    editReplay.setText("");
                    editReplay.setHint("回复" + name + ":");
                    if (mEmojiFl.isShown()) {
                        mEmojiFl.setVisibility(View.GONE);
                    }
                    showSoftInput();
                } else {
                    new NoLoginDialog().showNoLogin(VideoDetailActivity.this);
                }
            }
        });
        adapter.setGotoPerson(new AllCommentAdapter.GotoPerson() {
            @Override
            public void goToPerson(String t_uid) {
                if (App.isLogin(VideoDetailActivity.this)) {
                    Intent intent = new Intent(VideoDetailActivity.this, PersonalActivity.class);
                    intent.putExtra("uid", t_uid);
                    startActivity(intent);
                } else {
                    new NoLoginDialog().showNoLogin(VideoDetailActivity.this);
                }
            }
        });
        listAllComment.setIAdapter(adapter);
        mLoadMoreFooterView = (VideoLoadMoreFooter) listAllComment.getLoadMoreFooterView();
        // The footer starts hidden, and loadMoreFinish resets it after each page.
        mLoadMoreFooterView.setStatus(MyIRecyclerView.FooterStatus.Status.GONE);
        listAllComment.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging is delegated to commentFragmetn, which initView creates, using the cid it
                // currently holds.
                String cid = commentFragmetn.getCid();
                Log.e("cid", cid);
                commentFragmetn.getMoreComment(cid, true);
            }
        });
    }

    /**
     * RecyclerView 是否滑动到底部
     */
    public static boolean isSlideToBottom(MyIRecyclerView recyclerView) {
        // A null view counts as not at the bottom. Otherwise the list is at the bottom when
        // visible extent plus offset reaches the total range: for example, extent 800 and offset
        // 1200 against range 2000 gives 2000 >= 2000, so true.
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    //回调完成后关闭headview和footview
    public void loadMoreFinish() {
        listAllComment.setLoadMoreFinished();
    }

    //清空recyclerView
    public void clearAllComment() {
        // Removing the adapter empties the full-comment list; initAllComment attaches a new one.
        listAllComment.setAdapter(null);
    }

    /**
     * Request code 1 sends the reply to this activity's onSucceed or onFailed. A logged-out user
     * sends an empty uid.
     */
    public void getData() {
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.VIDEO_DETAIL_INFO, RequestMethod.POST);
        stringRequest.add("id", vi.getVideoId());
        stringRequest.add("uid", loginBean == null ? "" : loginBean.getId());
        CallSever.getRequestInstance().add(this, 1, stringRequest, this, false, false);
    }

    /**
     * Requires videoDetialBean from a successful detail response. Each call rebuilds both
     * fragments, because the list is cleared first, so a retry after an error replaces the old
     * pages.
     */
    public void initView() {
        adapter = new VideoDetailAdapter(getSupportFragmentManager());
        fragments.clear();
        mVdf = VideoDetailInfoFragment.newInstance(videoDetialBean, vi);
        // relay_num arrives as a string and is parsed here, so a value that is not an integer
        // throws NumberFormatException.
        shareNum = Integer.parseInt(videoDetialBean.getData().getRelay_num());
        mVdf.setOnFlowerClick(VideoDetailActivity.this);
        mVdf.setIsCollectioned(VideoDetailActivity.this);
        fragments.add(mVdf);
        mVdf.setAction(VideoDetailActivity.this);
        commentFragmetn = VideoDetailCommentFragment.newInstance(videoDetialBean);
        commentFragmetn.setUpDataCommentNum(VideoDetailActivity.this);
        fragments.add(commentFragmetn);
        adapter.setFragments(fragments);
        vpVideoInfo.setAdapter(adapter);
        // A non-empty "comment" extra opens the comment page at once and sets the tab cursor and
        // colors by hand, because setCurrentItem on a new adapter does not go through the listener
        // attached below.
        String comment = getIntent().getStringExtra("comment");
        if (TextUtils.isEmpty(comment)) {
            vpVideoInfo.setCurrentItem(0);
        } else {
            vpVideoInfo.setCurrentItem(1);
            cursorCollection.setVisibility(View.VISIBLE);
            cursorTopic.setVisibility(View.GONE);
            texVideoComment.setTextColor(getResources().getColor(R.color.tex_mine));
            texVideoInfo.setTextColor(getResources().getColor(R.color.my_page_gray));
        }
        vpVideoInfo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    cursorCollection.setVisibility(View.GONE);
                    cursorTopic.setVisibility(View.VISIBLE);
                    texVideoComment.setTextColor(getResources().getColor(R.color.my_page_gray));
                    texVideoInfo.setTextColor(getResources().getColor(R.color.tex_mine));
                }
                if (position == 1) {
                    cursorCollection.setVisibility(View.VISIBLE);
                    cursorTopic.setVisibility(View.GONE);
                    texVideoComment.setTextColor(getResources().getColor(R.color.tex_mine));
                    texVideoInfo.setTextColor(getResources().getColor(R.color.my_page_gray));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 视频已收藏，菜单显示取消收藏按钮
        if (App.isLogin(this)) {
            // A status of 1 is read as already collected, and sets both the menu text and
            // isCollection; a logged-out user always sees the collect text.
            int status = videoDetialBean.getData().getStatus();
            mPlayView.setShouCangText((status == 1) ? "取消收藏" : "收藏");
            isCollection = status == 1;
        } else {
            mPlayView.setShouCangText("收藏");
            isCollection = false;
        }
        //判断该视频是否已经缓存过
        if (mCacheService != null) {
            boolean isCachedOrCaching = mCacheService.isVideoCachedOrCaching(vi.getVideoId());
            if (isCachedOrCaching) {
                mVdf.setVideoCached();
                mPlayView.setCacheText("已缓存");
            }
        }
    }

    //清空评论布局editeText内容及hint
    public void cleanEdit() {
        editReplay.setText("");
        editReplay.setHint("");
    }

    @OnClick({R.id.img_back, R.id.rl_video_info, R.id.rl_video_comment, R.id.img_comment_back, R.id.btn_replay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Unlike the back key, this path releases the player before finishing and sets no
            // result code.
            case R.id.img_back:
                saveWatchHistory(vi);
                mPlayView.release();
                finish();
                break;
            case R.id.rl_video_info:
                vpVideoInfo.setCurrentItem(0);
                break;
            case R.id.rl_video_comment:
                vpVideoInfo.setCurrentItem(1);
                break;
            case R.id.img_comment_back:
                initViewType(VIEW_TYPE_DATA);
                break;
            // Sending needs login and non-empty text. onReplay must be set through setOnReplay
            // before the first send, since it is called without a null check.
            case R.id.btn_replay:
                if (App.isLogin(this)) {
                    if (!TextUtils.isEmpty(editReplay.getText().toString())) {
                        hideSoftInput(editReplay);
                        onReplay.OnClick(replyCid, replyId, fromId, position, replyName, replyType, editReplay.getText().toString());
                    } else {
                        ToastUtils.showShortToast("请输入评论内容");
                    }
                } else {
                    new NoLoginDialog().showNoLogin(VideoDetailActivity.this);
                }

                break;
        }
    }

    //提交评论回复
    public interface Replay {
        /**
         * Receives the reply target stored by initAllComment, or the fields' defaults when no
         * comment was tapped, plus the text to submit.
         */
        void OnClick(String cid, String reply_id, String from_id, int position, String name, int type, String reply_content);
    }

    public Replay getOnReplay() {
        return onReplay;
    }

    public void setOnReplay(Replay onReplay) {
        this.onReplay = onReplay;
    }

    @Override
    public void onFlowerClick(String g_url, String b_url) {
        this.g_url = g_url;
        this.b_url = b_url;
        mPlayView.close();
        mPlayView.play(this, this.g_url);
    }

    @Override
    public void upCommentNum(int num) {
        texVideoComment.setText("评论(" + num + ")");
    }

    @Override
    public void isCollection(boolean collection) {
        mPlayView.setShouCangText(collection ? "取消收藏" : "收藏");
        isCollectioned = collection;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("onresume", "onresume");
        //进入播放界面，视频数加1
        setWatchData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
        // Forwards lifecycle to the player so it can pause and resume with the activity.
        mPlayView.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayView.onResume();
        Log.e("onResume", "onResume");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK must receive the result first. After that, any result that reaches this
        // activity counts as a share, and isPause and orientation tracking are restored after the
        // share flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.e("onshareresult", requestCode + ">>>" + resultCode);
        addShareNum(vi.getVideoId());
        isPause = false;
        screenOrientationUtil.start(this);
    }

    /**
     * 向服务器提交本次播放时长（秒）
     */
    public void setPlayTime() {
        // playTime holds the milliseconds played before the last pause; playStartTime is 0 while paused.
        if (playStartTime != 0) {
            // While playing, the open stretch is added first. For example, playTime 30000 plus a
            // stretch from 100000 to 112000 gives 42000, sent as 42 seconds; integer division
            // drops any partial second.
            playEndTime = System.currentTimeMillis();
            playTime = playTime + (playEndTime - playStartTime);
        }
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.BO_DATA, RequestMethod.POST);
        stringRequest.add("origin", 2);
        stringRequest.add("play_char", playTime / 1000);
        CallSever.getRequestInstance().add(this, 11, stringRequest, this, false, false);
        Log.e("playTime", "" + playTime / 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("getCurrentPosition", mPlayView.getCurrentPosition() + "");
        Log.e("getDuration", mPlayView.getDuration() + "");
        // Play time is sent before the player is closed and released, while the counters are still
        // valid.
        setPlayTime();
        if (mReceiverTag && netReceiver != null) {
            unregisterReceiver(netReceiver);
            NetBroadcastReceiver.mListeners.remove(this);
            mReceiverTag = false;
        }
        // Unbinds only if the connection was made; the started service keeps running.
        if (mCacheService != null) {
            unbindService(mCs);
        }
        mPlayView.close();
        mPlayView.release();
        UMShareAPI.get(this).release();
    }

    /**
     * 进入播放页面后视频预览数加一
     */
    public void setWatchData() {
        // Request code 6 is a fire-and-forget count increment; onSucceed has no branch for it.
        Request<String> stringRequest = NoHttp.createStringRequest(Constans.ADD_PLAY_NUM, RequestMethod.POST);
        stringRequest.add("id", vi.getVideoId());
        stringRequest.add("aorigin", 2);
        CallSever.getRequestInstance().add(this, 6, stringRequest, this, false, false);
    }

    /**
     * 查询该视频是否已经有观看记录，若有则保存进度
     *
     * @param data
     */
    public void saveWatchHistory(WatchHistoryData data) {
        // Scans all stored rows for this video id. On a match it copies the current position,
        // duration and time into data, reuses the row's id and updates it. With no match, an empty
        // list or a null list, flag stays true and data is saved as a new row. SQL errors are only
        // printed.
        try {
            //查询数据库，判断该视频是否已经存在观看记录中
            List<WatchHistoryData> watchHistoryDatas = watchHistoryDao.queryAll();
            boolean flag = true;
            if (watchHistoryDatas != null) {
                if (watchHistoryDatas.size() != 0) {
                    for (int i = 0; i < watchHistoryDatas.size(); i++) {
                        if (watchHistoryDatas.get(i).getVideoId().equals(data.getVideoId())) {
                            Log.e("getCurrentPosition", mPlayView.getCurrentPosition() + "");
                            Log.e("duration", mPlayView.getDuration() + "");
                            data.setProgress(mPlayView.getCurrentPosition());
                            data.setLengt(mPlayView.getDuration());
                            data.setLastShowTime(System.currentTimeMillis());
                            data.setId(watchHistoryDatas.get(i).getId());
                            watchHistoryDao.update(data);
                            flag = false;
                            break;
                        }
                    }
                } else {
                    data.setLengt(mPlayView.getDuration());
                    data.setProgress(mPlayView.getCurrentPosition());
                    data.setLastShowTime(System.currentTimeMillis());
                    flag = true;
                }
            }

            if (flag) {
                data.setLengt(mPlayView.getDuration());
                data.setProgress(mPlayView.getCurrentPosition());
                data.setLastShowTime(System.currentTimeMillis());
                watchHistoryDao.save(data);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared with the share, repeat and result callbacks, which stop and restart tracking around
     * external flows.
     */
    public ScreenOrientationUtil screenOrientationUtil;

    /**
     * 屏幕旋转时同步播放器的全屏状态
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When the controller is locked or a share or repeat flow is running, the full-screen
        // checkbox is not synced with the new orientation.
        if (!mPlayView.mMediaController.isLocak() && !isPause) {
            if (screenOrientationUtil.isPortrait()) {
                mPlayView.mMediaController.mCbFullScreen.setChecked(false);
                mPlayView.mMediaController.initScreen();
            } else {
                mPlayView.mMediaController.mCbFullScreen.setChecked(true);
                mPlayView.mMediaController.initScreen();
            }
        }
    }

    /**
     * 接口回调
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == 1) {
            // The body must contain "400" before it is parsed, and the view switches only when the
            // parsed resultCode equals 400. isCollectioned is set from status even when the code
            // differs.
            if (response.get().contains("400")) {
                Gson gson = new Gson();
                videoDetialBean = gson.fromJson(response.get(), VideoDetialBean.class);
                isCollectioned = videoDetialBean.getData().getStatus() == 1;
                if (videoDetialBean.getResultCode() == 400) {
                    initViewType(VIEW_TYPE_DATA);
                    initView();
                    texVideoComment.setText("评论(" + videoDetialBean.getData().getPl_num() + ")");
                }
            }
        } else if (what == 11) {
            // Request code 11 is the play-time report from setPlayTime; only its body is logged.
            Log.e("response", response.get());
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Only the detail request (code 1) shows the network error layout; other failures are
        // ignored.
        if (what == 1) {
            initViewType(VIEW_TYPE_NODATA);
        }
    }

    /**
     * 根据网络接口状态显示加载空布局状态
     */
    public void initViewType(int type) {
        // The cases are the VIEW_TYPE values: 1 shows the error layout, 2 the fragment pages, and
        // 3 the full-comment list, with the other two content areas hidden in each case.
        switch (type) {
            case 1:
                emptyView.setErrorType(EmptyView.NETWORK_ERROR);
                emptyView.setVisibility(View.VISIBLE);
                llVideoFragment.setVisibility(View.GONE);
                rlAllComment.setVisibility(View.GONE);
                break;
            case 2:
                emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
                llVideoFragment.setVisibility(View.VISIBLE);
                rlAllComment.setVisibility(View.GONE);
                break;
            case 3:
                emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
                llVideoFragment.setVisibility(View.GONE);
                rlAllComment.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 判断点击事件是否位于editeText外部
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        boolean result = false;
        // Returns false for any view that is not an EditText. Bounds are checked with strict
        // inequalities, so a touch exactly on an edge counts as outside: for a box at left 0 with
        // width 100, x = 100 returns true.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 保留点击EditText的事件
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    private void hideSoftInput(View view) {
        // The emoji panel is closed first, so hiding the keyboard doesn't leave the panel open in
        // its place.
        if (mEmojiFl.isShown()) {
            mEmojiFl.setVisibility(View.GONE);
        }
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (manager != null)
            manager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示键盘
     */
    private void showSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so it opens the keyboard only when the
        // keyboard is hidden.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void saveHistory() {
        // The player calls this through IAction to store the current position in the same row as
        // the back paths.
        saveWatchHistory(vi);
    }

    @Override
    public void onZhuanFa(int type) {
        // isPause and the stopped orientation tracking keep rotation from changing the player
        // while the external share screen is open; onActivityResult undoes both.
        isPause = true;
        screenOrientationUtil.stop();
        VideoShareBean videoShareBean = new VideoShareBean();
        videoShareBean.setImgUrl(vi.getImgUrl());
        videoShareBean.setVideoId(vi.getVideoId());
        videoShareBean.setVideoName(vi.getVideoName());
        videoShareBean.setVideoType(vi.getVideoDes());
        // Types 1 to 4 each pick one share target; any other type builds the bean and shares
        // nothing. Each branch constructs UmengShare with this activity before calling its static
        // share method.
        switch (type) {
            case 1:
                new UmengShare(this);
                UmengShare.share(SHARE_MEDIA.QQ, videoShareBean);
                break;
            case 2:
                Log.e("vi", vi.getVideoId());
                new UmengShare(this);
                UmengShare.share(SHARE_MEDIA.WEIXIN, videoShareBean);
                break;
            case 3:
                new UmengShare(this);
                UmengShare.share(SHARE_MEDIA.WEIXIN_CIRCLE, videoShareBean);
                break;
            case 4:
                new UmengShare(this);
                UmengShare.share(SHARE_MEDIA.SINA, videoShareBean);
                break;
        }
    }

    @Override
    public void onZhuanFaPic(int type, File file) {
        // Same flow as onZhuanFa, but it shares an image file instead of the video's link data.
        isPause = true;
        screenOrientationUtil.stop();
        switch (type) {
            case 1:
                new UmengShare(this);
                UmengShare.share(SHARE_MEDIA.QQ, file);
                break;
            case 2:
                new UmengShare(this);
                UmengShare.share(SHARE_MEDIA.WEIXIN, file);
                break;
            case 3:
                new UmengShare(this);
                UmengShare.share(SHARE_MEDIA.WEIXIN_CIRCLE, file);
                break;
            case 4:
                new UmengShare(this);
                UmengShare.share(SHARE_MEDIA.SINA, file);
                break;
        }
    }

    private void requestCollectVideo() {
        Request<String> request = NoHttp.createStringRequest(Constans.COLLECT_VIDEO, RequestMethod.POST);
        request.add("uid", loginBean == null ? "" : loginBean.getId());
        request.add("vid", vi.getVideoId());
        // This request also uses code 1, but it has its own listener, so the reply does not reach
        // this activity's onSucceed and detail handling.
        CallSever.getRequestInstance().add(this, 1, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d(TAG, "" + response.get());
                Gson gson = new Gson();
                BaseInfo baseInfo = gson.fromJson(response.get(), BaseInfo.class);
                ToastUtils.showShortToast(baseInfo.getMsg());
                // The text and fragment are updated from the old value before both flags flip. For
                // example, with isCollection false the menu shows the uncollect text,
                // setShouCang(false) is called, and then isCollection becomes true.
                mPlayView.setShouCangText(isCollection ? "收藏" : "取消收藏");
                mVdf.setShouCang(isCollection);
                isCollection = !isCollection;
                isCollectioned = !isCollectioned;
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false, false);

    }

    @Override
    public void onShouCang() {
        // Needs login and loaded details; the fragment performs the collect and reports back
        // through isCollection.
        if (App.isLogin(this)) {
            if (videoDetialBean != null) {
                VideoDetialBean.DataBean bean = videoDetialBean.getData();
                if (bean != null) {
                    bean.getStatus();
                    mVdf.addCollection();

                }
            }
        } else {
            //未登录时弹出登录提示
            new NoLoginDialogShouCang().showNoLogin(this);
        }
    }

    private void saveToCache(VideoCacheInfo info, int videoType) {
        info.setHistory(vi);
        // Only type 1 picks the B URL; any other type uses the G URL, replacing the URL set in
        // onCache. mCacheService must be connected here.
        info.setVideoUrl(videoType == 1 ? vi.getVideoBUrl() : vi.getVideoGUrl());
        mCacheService.addToCache(info);
        ToastUtils.showShortToast("已经成功加入缓存");
        if (mVdf != null) {
            mVdf.setVideoCached();
        }
        mPlayView.setCacheText("已缓存");
    }

    /**
     * 显示缓存弹窗
     */
    private void requestCache(final VideoCacheInfo info, int status) {
        // In full screen the choice is shown as a popup docked at the player's right edge;
        // otherwise a dialog is shown, whose confirm button carries the chosen type in its tag.
        if (mPlayView.isFullScreen()) {
            showCacheChoosePopup(info);
            popupWindow.showAtLocation(mPlayView, Gravity.RIGHT, 0, 0);
        } else {
            DialogUtil.showVideoTypeChooseDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = (int) v.getTag();
                    // The server record is sent before the network check. The entry is then saved
                    // paused when there is no network or only mobile data, and not-started on
                    // Wi-Fi.
                    addCacheData();
                    if (!NetUtil.isNetwork(VideoDetailActivity.this)) {
                        info.setStatus(VideoCacheInfo.STATUS_PAUSED);//当缓存进到请求列表中时，无网络，等待队列
                        DialogUtil.showDialogConfirm(VideoDetailActivity.this, "提示"
                                , "成功添加，当前无网络已为你暂停，可到【我的】-【离线缓存】中继续缓存", "确定"
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }, null, null, 8).show();
                    } else if (!NetUtil.isWifi(VideoDetailActivity.this)) {
                        info.setStatus(VideoCacheInfo.STATUS_PAUSED);//当缓存进到请求列表中时，非WiFi网络，自动暂停
                        DialogUtil.showDialogConfirm(VideoDetailActivity.this, "提示"
                                , "成功添加，非WIFI网络已为你暂停，可到【我的】-【离线缓存】中继续缓存", "确定"
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }, null, null, 8).show();
                    } else {//当网络为WiFi状态时，等待缓存队列，等待下载，状态为0
                        info.setStatus(VideoCacheInfo.STAUS_NO_START);
                    }
                    saveToCache(info, type);
                }
            }).show();
        }
    }

    @Override
    public void onCache() {
        //缓存
        VideoCacheInfo info = new VideoCacheInfo();
        // Built from vi; the URL set here is replaced in saveToCache by the chosen quality's URL.
        info.setType(VideoCacheInfo.CACHEING);
        info.setVideoUrl(vi.getVideoUrl());
        info.setVideoDuration(vi.getLengt());
        info.setVideoIcon(vi.getImgUrl());
        info.setVideoName(vi.getVideoName());
        info.setVideoId(vi.getVideoId());
        // Called without a null check, so this requires the cache service to be connected already.
        final boolean isCachedOrCaching = mCacheService.isVideoCachedOrCaching(info.getVideoId());
        if (App.isLogin(this)) {
            if (isCachedOrCaching) {
                ToastUtils.showShortToast("该视频已经缓存");
            } else {
                requestCache(info, 0);
            }
        } else {
            //未登录时弹出登录提示
            new NoLoginDialogShouCang().showNoLogin(this);
        }

    }

    @Override
    public void onPlayerStart() {

        Log.d(TAG, "onPlayerStart");
    }

    @Override
    public void onPlayerStoped() {
        Log.d(TAG, "onPlayerStoped");
    }

    @Override
    public void onPlayerPaused() {
        Log.d(TAG, "onPlayerPaused");
    }

    @Override
    public void onPlayerProgress(int progress) {
    }

    /**
     * 切换播放地址，从当前进度继续播放
     *
     * @param type 1 播放b_url，2 播放g_url
     */
    @Override
    public void onPlayTypeChange(int type) {
        if (mPlayView != null) {
            // The position is read before close so the other stream can continue from the same
            // point.
            currentPosition = mPlayView.getCurrentPosition();
            Log.e("currentpositon", currentPosition + "");
            if (type == 1) {
                mPlayView.close();
                mPlayView.play(VideoDetailActivity.this, b_url);
                mPlayView.seek(currentPosition);
            } else if (type == 2) {
                mPlayView.close();
                mPlayView.play(VideoDetailActivity.this, g_url);
                mPlayView.seek(currentPosition);
            }
        }
    }

    /**
     * 隐藏流量提示并继续播放
     *
     * @param type
     */
    @Override
    public void onIKnow(int type) {
        // Dismisses the data notice. If a stream is prepared, it resumes. Otherwise it loads vi's
        // G URL and seeks to the saved progress, which covers the first-entry path where onCreate
        // loaded an empty path.
        mPlayView.setNetWorkNotify(false, 7);
        if (mPlayView.isPrepared()) {
            Log.e("isplaying", "ispalying");
            mPlayView.start();
        } else {
            Log.e("replay", "replay");
            mPlayView.play(this, vi.getVideoGUrl());
            if (vi.getProgress() != 0) {
                mPlayView.seek(vi.getProgress());
            }
        }
    }

    @Override
    public void onPauseTime(int type, long pauseTime) {
        // Type 1 is a pause: the open stretch is added and the start is cleared. For example, a
        // start at 10000 and a pause at 25000 add 15000 ms. Any other type starts a new stretch at
        // pauseTime.
        if (type == 1) {
            if (playStartTime != 0) playTime = playTime + (pauseTime - playStartTime);
            playStartTime = 0;
        } else {
            playStartTime = pauseTime;
        }
    }

    /**
     * 当全屏播放，点击缓存弹出弹窗选择播放缓存类型
     */
    public void showCacheChoosePopup(final VideoCacheInfo info) {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popup_cache_choose, null, false);
        // The popup is a third of the player's width and its full height, so a 1920-pixel-wide
        // player gives 640. It is focusable, so outside touches go to the popup.
        popupWindow = new PopupWindow(popupWindow_view, mPlayView.getWidth() * 1 / 3, mPlayView.getHeight(), true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the popup root dismisses it and clears the field;
                // onFullScreenChange checks for null before dismissing.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        final TextView texCacheB = (TextView) popupWindow_view.findViewById(R.id.tex_cache_b);
        final TextView texCacheG = (TextView) popupWindow_view.findViewById(R.id.tex_cache_g);
        TextView texCancle = (TextView) popupWindow_view.findViewById(R.id.tex_cancle);
        TextView texSure = (TextView) popupWindow_view.findViewById(R.id.tex_sure);
        //通过selector对图片进行更改
        texCacheG.setSelected(true);
        texCacheB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                texCacheB.setSelected(true);
                texCacheG.setSelected(false);
                cacheType = 1;
            }
        });
        texCacheG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                texCacheG.setSelected(true);
                texCacheB.setSelected(false);
                cacheType = 2;
            }
        });
        texCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        texSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm flow matches requestCache's dialog path, but the type comes from
                // cacheType instead of a view tag.
                popupWindow.dismiss();
                addCacheData();
                if (!NetUtil.isNetwork(VideoDetailActivity.this)) {
                    info.setStatus(VideoCacheInfo.STATUS_PAUSED);//当缓存进到请求列表中时，无网络，等待队列
                    DialogUtil.showDialogConfirm(VideoDetailActivity.this, "提示"
                            , "成功添加，当前无网络已为你暂停，可到【我的】-【离线缓存】中继续缓存", "确定"
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }, null, null, 8).show();
                } else if (!NetUtil.isWifi(VideoDetailActivity.this)) {
                    info.setStatus(VideoCacheInfo.STATUS_PAUSED);//当缓存进到请求列表中时，非WiFi网络，自动暂停
                    DialogUtil.showDialogConfirm(VideoDetailActivity.this, "提示"
                            , "成功添加，非WIFI网络已为你暂停，可到【我的】-【离线缓存】中继续缓存", "确定"
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }, null, null, 8).show();
                } else {//当网络为WiFi状态时，等待缓存队列，等待下载，状态为0
                    info.setStatus(VideoCacheInfo.STAUS_NO_START);
                }
                saveToCache(info, cacheType);
            }
        });
    }

    /**
     * 向服务器提交缓存记录
     */
    public void addCacheData() {
        // Creates a new request queue on each call and reads the video id from videoDetialBean, so
        // the detail response must have arrived; responses are only logged.
        RequestQueue requestQueue = NoHttp.newRequestQueue();
        StringRequest request = new StringRequest(Constans.ADD_CACHE_DATA);
        request.add("id", videoDetialBean.getData().getId());
        request.add("origin", 2);
        requestQueue.add(101, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                Log.e("onStart", "onStart");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("onSucceed", response.get());
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("onFailed", "onFailed");
            }

            @Override
            public void onFinish(int what) {
                Log.e("onFinish", "onFinish");
            }
        });
    }

    @Override
    public void isRepeat(boolean isRepeat) {
        // A repeat action is treated like a share: rotation syncing stops until onActivityResult
        // runs.
        isPause = true;
        screenOrientationUtil.stop();
    }
}
