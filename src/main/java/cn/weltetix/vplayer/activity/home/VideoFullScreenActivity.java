/*
 * Plays a locally stored video full screen and keeps a watch-history row for it. onCreate reads
 * the history record and local file path from the launching intent, starts and binds CacheService,
 * starts playback at the saved position, and then asks the server for the video's details to set
 * the collect label. The player calls back through MediaController.IAction to save history, share
 * and collect, and each callback works from the shared fields vi, mPlayView and watchHistoryDao.
 * History is written on back press or when the player asks, and again in onDestroy for a matching
 * finished cache entry, before the player is closed and the service unbound.
 */
package cn.weltetix.vplayer.activity.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.bean.BaseInfo;
import cn.weltetix.vplayer.bean.CollectReposeData;
import cn.weltetix.vplayer.bean.VideoCacheInfo;
import cn.weltetix.vplayer.bean.VideoDetialBean;
import cn.weltetix.vplayer.bean.VideoShareBean;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.db.BaseDao;
import cn.weltetix.vplayer.db.BaseDaoImpl;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.service.CacheService;
import cn.weltetix.vplayer.utils.NoLoginDialogShouCang;
import cn.weltetix.vplayer.utils.ToastUtils;
import cn.weltetix.vplayer.utils.UmengShare;
import cn.weltetix.vplayer.video.MediaController;
import cn.weltetix.vplayer.video.PlayView;
import cn.weltetix.vplayer.entry.Constans;

import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

/**
 * Registers itself as the player's action listener through setAction in onCreate, so the IAction
 * methods below are driven by PlayView.
 */
public class VideoFullScreenActivity extends BaseActivity implements MediaController.IAction {
    @BindView(R.id.playView)
    PlayView mPlayView;
    /**
     * Read from the intent extra "video". Its id keys history lookups, share content and both
     * server requests.
     */
    private WatchHistoryData vi;
    private BaseDao<WatchHistoryData, Integer> watchHistoryDao;
    /**
     * Set only after the asynchronous bind completes and cleared on disconnect, so onDestroy
     * checks it for null.
     */
    private CacheService.MyBinder mCacheService;

    /**
     * Stays null until getData's request succeeds.
     */
    private VideoDetialBean videoDetialBean;
    /**
     * True only when the detail reply reported status 1.
     */
    private boolean isCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full_screen);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        vi = (WatchHistoryData) intent.getSerializableExtra("video");
        // Must exist before any saveWatchHistory or onDestroy write.
        watchHistoryDao = new BaseDaoImpl<>(this, WatchHistoryData.class);
        String localPath = intent.getStringExtra("localPath");

        Log.e("localpath", localPath);

        Intent i = new Intent(this, CacheService.class);
        // The service is started as well as bound, and bindService gets flags 0 rather than
        // BIND_AUTO_CREATE, so the bind only connects once startService has created it.
        startService(i);
        bindService(i, mCs, 0);

        mPlayView.play(this, localPath);//布局结束后播放视频
        // A progress of 0 is treated as "never watched", so playback starts from the beginning
        // instead of seeking.
        if (vi.getProgress() != 0) {
            Log.e("getProgress", vi.getProgress() + "");
            mPlayView.seek(vi.getProgress());
        }
        mPlayView.setOnFullScreenChange(new PlayView.onFullScreenChange() {
            @Override
            public void onFullScreenChange(boolean isFullScreen) {
            }
        });

        mPlayView.fullScreen();
        mPlayView.setAction(this);

        //设置视频已缓存文字
        mPlayView.setCacheText("已缓存");
        // Needs vi and the logged-in user's info to build the request.
        getData();
    }

    @Override
    public void saveHistory() {
        //保存观看历史记录
        saveWatchHistory(vi);
    }

    // 返回键监听拦截
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Result code 1 tells the caller the screen was left by back. History is saved before
        // finish() so the player can still report its position.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1);
            //保存历史
            saveWatchHistory(vi);
            finish();
        }
        return false;
    }

    /**
     * 保存播放视频历史记录
     */
    public void saveWatchHistory(WatchHistoryData watchHistoryData) {
        // Looks for an existing row with the same video id. On a match, that row's id is copied
        // onto the given object, which is updated with the current position, duration and time.
        // Otherwise flag stays true and a new row is saved. Example: rows exist for videos A and B
        // while C is playing; the loop finds no match, so C is saved as a new row.
        try {
            boolean flag = true;
            List<WatchHistoryData> watchHistoryDatas = watchHistoryDao.queryAll();
            if (watchHistoryDatas != null) {
                // An empty table skips the loop and ends in the same save path below.
                if (watchHistoryDatas.size() != 0) {
                    for (int i = 0; i < watchHistoryDatas.size(); i++) {
                        if (watchHistoryDatas.get(i).getVideoId().equals(watchHistoryData.getVideoId())) {
                            //是已经观看过的视频，更新历史时间
                            Log.e("getCurrentPosition", mPlayView.getCurrentPosition() + "");
                            Log.e("duration", mPlayView.getDuration() + "");
                            watchHistoryData.setProgress(mPlayView.getCurrentPosition());
                            watchHistoryData.setLengt(mPlayView.getDuration());
                            watchHistoryData.setLastShowTime(System.currentTimeMillis());
                            // Reusing the stored id makes update overwrite that row instead of
                            // adding a duplicate.
                            watchHistoryData.setId(watchHistoryDatas.get(i).getId());
                            watchHistoryDao.update(watchHistoryData);
                            flag = false;
                            break;
                        }
                    }
                } else {
                    watchHistoryData.setLengt(mPlayView.getDuration());
                    watchHistoryData.setProgress(mPlayView.getCurrentPosition());
                    watchHistoryData.setLastShowTime(System.currentTimeMillis());
                    flag = true;
                }
            }
            // Reached when no row matched, when the table was empty, or when queryAll returned
            // null.
            if (flag) {
                watchHistoryData.setLengt(mPlayView.getDuration());
                watchHistoryData.setProgress(mPlayView.getCurrentPosition());
                watchHistoryData.setLastShowTime(System.currentTimeMillis());
                watchHistoryDao.save(watchHistoryData);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onZhuanFa(int position) {
        Log.e("zhuanfa", "zhuanfa" + position);
        // The video description goes into the share's type field.
        VideoShareBean vsb = new VideoShareBean();
        vsb.setImgUrl(vi.getImgUrl());
        vsb.setVideoId(vi.getVideoId());
        vsb.setVideoName(vi.getVideoName());
        vsb.setVideoType(vi.getVideoDes());
        // Positions 1–4 map to QQ, WeChat, WeChat Moments and Sina Weibo. Any other value shares
        // nothing.
        switch (position) {
            case 1:
                UmengShare us = new UmengShare(this);
                us.share(SHARE_MEDIA.QQ, vsb);
                break;
            case 2:
                us = new UmengShare(this);
                us.share(SHARE_MEDIA.WEIXIN, vsb);
                break;
            case 3:
                us = new UmengShare(this);
                us.share(SHARE_MEDIA.WEIXIN_CIRCLE, vsb);
                break;
            case 4:
                us = new UmengShare(this);
                us.share(SHARE_MEDIA.SINA, vsb);
                break;
        }
    }

    @Override
    public void onZhuanFaPic(int position, File path) {
        // Uses the same position mapping as onZhuanFa, but shares an image file instead of the
        // video card.
        switch (position) {
            case 1:
                UmengShare us = new UmengShare(this);
                us.share(SHARE_MEDIA.QQ, path);
                break;
            case 2:
                us = new UmengShare(this);
                us.share(SHARE_MEDIA.WEIXIN, path);
                break;
            case 3:
                us = new UmengShare(this);
                us.share(SHARE_MEDIA.WEIXIN_CIRCLE, path);
                break;
            case 4:
                us = new UmengShare(this);
                us.share(SHARE_MEDIA.SINA, path);
                break;
        }
    }

    @Override
    public void onShouCang() {
        // A logged-out user only gets the login prompt, and no request is sent.
        if (App.isLogin(this)) {
            // One request toggles: the server collects or uncollects, and its reply sets the label.
            requestCollectVideo();
            if (videoDetialBean != null) {
                VideoDetialBean.DataBean videoDetialBeanData;
                videoDetialBeanData = videoDetialBean.getData();
                if (videoDetialBeanData != null) {
                    videoDetialBeanData.getStatus();
                    int status = 0;
                    if (0 != status) {//已经收藏
                        ToastUtils.showShortToast("已经收藏");
                    }
                }
            }
        } else {
            new NoLoginDialogShouCang().showNoLogin(this);
        }
    }

    @Override
    public void onCache() {

    }

    /**
     * Posts the video id and user id. On success the JSON becomes videoDetialBean, and status 1
     * means the video is already collected. A failure leaves the label as it was.
     */
    public void getData() {
        Request<String> request = NoHttp.createStringRequest(Constans.VIDEO_DETAIL_INFO, RequestMethod.POST);
        request.add("id", vi.getVideoId());
        request.add("uid", App.getsIntance().getUserInfo().getId());
        CallSever.getRequestInstance().add(this, 1, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The request is queued with code 1, so only that code is handled.
                if (what == 1) {
                    Log.e("response", response.get().toString());
                    Gson gson = new Gson();
                    videoDetialBean = gson.fromJson(response.get(), VideoDetialBean.class);
                    isCollection = videoDetialBean.getData().getStatus() == 1 ? true : false;

                    int status = videoDetialBean.getData().getStatus();
                    // Status 1 shows "取消收藏" (uncollect), and any other status shows "收藏"
                    // (collect).
                    mPlayView.setShouCangText(status == 1 ? "取消收藏" : "收藏");

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false, false);
    }

    /**
     * The same reply is parsed twice: as BaseInfo to toast its message, then as CollectReposeData,
     * whose message picks the label. Example: a reply message of "收藏成功" sets the label to "取消收藏".
     * A message outside the four cases leaves the label unchanged.
     */
    private void requestCollectVideo() {
        Request<String> request = NoHttp.createStringRequest(Constans.COLLECT_VIDEO, RequestMethod.POST);
        request.add("uid", App.getsIntance().getUserInfo().getId());
        request.add("vid", vi.getVideoId());

        CallSever.getRequestInstance().add(this, 1, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Gson gson = new Gson();
                BaseInfo baseInfo = gson.fromJson(response.get(), BaseInfo.class);
                ToastUtils.showShortToast(baseInfo.getMsg());
                CollectReposeData crd = gson.fromJson(response.get(), CollectReposeData.class);
                String msg = crd.getMsg();
                switch (msg) {
                    case "收藏失败":
                        ToastUtils.showShortToast("收藏失败");
                        break;

                    case "收藏成功":
                        ToastUtils.showShortToast("收藏成功");
                        mPlayView.setShouCangText("取消收藏");
                        break;

                    case "取消收藏成功":
                        ToastUtils.showShortToast("取消收藏成功");
                        mPlayView.setShouCangText("收藏");
                        break;

                    case "取消收藏失败":
                        ToastUtils.showShortToast("取消收藏失败");
                        break;

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false, false);
    }

    /**
     * Connects to the service started in onCreate. Its callbacks run on the main thread after
     * binding.
     */
    private ServiceConnection mCs = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("Cache", "onServiceConnected");

            mCacheService = (CacheService.MyBinder) service;
            // Passes this video's id to the service as soon as the binder arrives.
            mCacheService.isVideoCachedOrCaching(vi.getVideoId());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("Cache", "onServiceDisconnected");
            mCacheService = null;
        }
    };

    /**
     * This and the following player callbacks are empty, so those player events trigger nothing on
     * this screen.
     */
    @Override
    public void onPlayerStart() {

    }

    @Override
    public void onPlayerStoped() {

    }

    @Override
    public void onPlayerPaused() {

    }

    @Override
    public void onPlayerProgress(int position) {

    }

    @Override
    public void onPlayTypeChange(int position) {

    }

    @Override
    public void onIKnow(int type) {

    }

    @Override
    public void onPauseTime(int type, long length) {

    }

    /**
     * 关闭播放，结束销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //下载完成表+历史表保存历史
        if (mCacheService != null) {
            List<VideoCacheInfo> videoCacheInfos = mCacheService.getFinishedVideoCacheInfo();
            for (int i = 0; i < videoCacheInfos.size(); i++) {
                if (vi.getVideoId().equals(videoCacheInfos.get(i).getVideoId())) {
                    WatchHistoryData history = videoCacheInfos.get(i).getHistory();
                    if (history == null) {
                        WatchHistoryData historyData = new WatchHistoryData();
                        historyData.setLengt(mPlayView.getDuration());
                        historyData.setProgress(mPlayView.getCurrentPosition());
                        historyData.setVideoName(videoCacheInfos.get(i).getVideoName());
                        historyData.setVideoUrl(videoCacheInfos.get(i).getVideoUrl());
                        historyData.setVideoId(videoCacheInfos.get(i).getVideoId());
                        try {
                            watchHistoryDao.save(historyData);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    } else {
                        history.setProgress(mPlayView.getCurrentPosition());
                        history.setLengt(mPlayView.getDuration());
                        try {
                            watchHistoryDao.update(history);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Closes the player after onDestroy has read its position and duration above.
        mPlayView.close();
        // Balances the bindService call made in onCreate.
        unbindService(mCs);
    }
}
