/*
 * Draws and runs a video player's on-screen control overlay: a play/pause box, a seek bar with
 * time labels, volume and brightness bars, full-screen and lock toggles, a screenshot button,
 * share panels, a "more" panel with favourite, cache and quality choices, and network-warning
 * layers. It reads playback state from a MediaPlayerControl and sends user choices out through the
 * nested IAction callback. A Handler drives a once-per-second progress refresh, the auto-hide
 * timeout and the lock toast's removal. show and hide toggle the overlay, and initScreen,
 * initCacheFullScreen and initLockScreen each decide which child views suit the current
 * full-screen, cache-play and lock state. setMediaPlayer, setActivity and setAction must be called
 * before taps reach the paths that use those objects.
 */
package cn.weltetix.vplayer.video;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.home.VideoDetailActivity;
import cn.weltetix.vplayer.utils.SPUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * @desc 播放器控制界面
 */
public class MediaController extends RelativeLayout implements View.OnClickListener, IMediaController {
    private final static String TAG = MediaController.class.getSimpleName();
    private Context mContext;
    /**
     * Handler message codes: FADE_OUT hides the overlay, SHOW_PROGRESS refreshes the seek bar and
     * reschedules itself, and LOCK (below) hides the lock status text.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    /**
     * Milliseconds the overlay stays visible after show() or a play/pause tap before FADE_OUT
     * hides it.
     */
    private static int sDefaultTimeout = 8000;
    private boolean isPlayCache = false;
    private static final int LOCK = 6;
    /**
     * Quality codes handed to IAction.onPlayTypeChange from the two radio buttons in the more
     * panel.
     */
    private static final int PALY_B = 1;
    private static final int PALY_G = 2;

    MediaPlayerControl mPlayer;
    AudioManager mAM;
    /**
     * Set in initView from the music stream's maximum volume, and used by the volume listener to
     * scale bar progress into a stream volume.
     */
    private static int MAX_VOLUME;
    private static final float DEF_VOLUME = 0.3f;
    IAction mAction;
    /**
     * Last duration in milliseconds read by setProgress; the seek bar listener needs it to turn a
     * 0–1000 bar position back into a time.
     */
    private long mDuration;
    /**
     * True while the user's finger is on the progress bar, so the periodic refresh neither moves
     * the thumb under the finger nor reschedules itself.
     */
    private boolean mDragging = false;
    /**
     * Full-screen state at the last initScreen/initCacheFullScreen call, so onFullScreenChanged
     * reaches the player only when the state really flips.
     */
    boolean mOldFullScreen = false;
    /**
     * When true, hide() keeps the overlay on screen and only stops progress updates.
     */
    boolean isNetNotify = false;
    /**
     * Share target codes handed to IAction.onZhuanFa and onZhuanFaPic by the four share buttons.
     */
    private int SHARE_TYPE_QQ = 1;
    private int SHARE_TYPE_WEIXIN = 2;
    private int SHARE_TYPE_FRIEND = 3;
    private int SHARE_TYPE_SINA = 4;
    /**
     * These two codes choose which warning layer setLlNetWorkNotify shows and are passed back
     * through IAction.onIKnow when the matching button is tapped.
     */
    private int NET_WORK_NOTIFY = 7;        //正在使用流量
    private int NOT_NET_WORK_NOTIFY = 8;    //没有网络
    /**
     * Set only by fullScreen(); it sends show() to initCacheFullScreen, makes the more button open
     * rlCacheFull, and stops back, lock and exit from driving the orientation helper.
     */
    private boolean isCacheFullScreen = false;  //判断是不是缓存播放全屏

    private TextView texLock;//锁屏状态
    private LinearLayout llShare;//转发布局
    private LinearLayout texShaeWeixin;//微信图标
    private LinearLayout texShareFried;//朋友圈图标
    private LinearLayout texShareQQ;//QQ图标
    private LinearLayout texShareSina;//微博图标
    private TextView texShare;//分享描述
    private Button btnIKnow;//正在使用流量
    private Button btnIKnow1;//没有网络
    private TextView mTvCache;//缓存
    private TextView mTvShoucang;    //收藏
    private ImageView mImgShouCang;  //收藏图片
    private RelativeLayout rlGuideFull, mRlControlMain;//全屏引导、控制主布局
    private LinearLayout rlCacheFull;//缓存全屏
    private LinearLayout llNetWorkNotify;//正在使用流量布局
    private LinearLayout llNoNetWorkNotify;//没有网络布局
    private RelativeLayout mRlCtrlUp;
    private LinearLayout mLlCtrlDown;
    private LinearLayout mLlFunction;
    private ImageView mIvBack;              //返回
    private ImageView mIvMoreFunction;      //更多功能
    private ImageView mIvZhuanFa;           //转发
    private CheckBox mCbPlay;               //播放
    private TextView mTvTimeCur;            //当前视频位置
    private TextView mTvTimeTotal;          //一共视频时间
    private SeekBar mSbProgress;            //进度条
    public CheckBox mCbFullScreen;            //全屏
    private CheckBox mCbLock;               //锁屏
    private ImageView mIvCapture;           //截屏
    private LinearLayout mLlCaptureScreenContainer; //截屏图片父容器
    private ImageView mIvCapturedPic;       //截屏
    private LinearLayout mLlFunctionUp, mLlHuanCun, mLlShouCang;
    private SeekBar mSbVolume, mSbLightness, mSbFullVolume, mSbFullLightness;
    private RadioButton mRbBiaoQing;        //标清
    private RadioButton mRbGaoQing;         //高清
    private RadioGroup mRgVideoType;        //视频类型
    /**
     * File of the last saved screenshot; the share buttons pass it to onZhuanFaPic when the panel
     * was opened from the captured picture.
     */
    private File picFile;
    private static final int MAX_LIGHTNESS = 255;
    VideoDetailActivity videoDetailActivity;

    /**
     * Registered on the play checkbox but empty; play and pause run from onClick through
     * doPauseResume.
     */
    private CompoundButton.OnCheckedChangeListener mPlayStatusListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }

    };
    private RadioGroup.OnCheckedChangeListener mVideoTypeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            Log.d(TAG, "changed:" + checkedId);
        }
    };

    /**
     * The progress bar works on a 0–1000 scale, mapped to the duration cached in mDuration.
     */
    private SeekBar.OnSeekBarChangeListener mProgessListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Example: mDuration 120000 ms and progress 250 seek to 120000 × 250 / 1000 = 30000
            // ms.
            mPlayer.seekTo((mDuration * bar.getProgress()) / 1000);
            mHandler.removeMessages(SHOW_PROGRESS);
            mDragging = false;
            // The refresh loop is restarted a second later, so the thumb is not pulled back before
            // the player reports the new position.
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Progress changes made by setProgress itself are ignored here; only the user's drag
            // previews a time in the current-time label.
            if (!fromuser) {
                return;
            }

            long newposition = (mDuration * progress) / 1000;
            String time = generateTime(newposition);
            mTvTimeCur.setText(time);
        }
    };

    private SeekBar.OnSeekBarChangeListener mVolumeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mPlayer != null) {
                int currProgress = seekBar.getProgress();
                // Both volume bars have their max set to MAX_VOLUME in initView, so with a maximum
                // of 15 a progress of 9 gives volume 9 × 15 / 15 = 9.
                int volume = (int) (currProgress * (MAX_VOLUME) / seekBar.getMax());
                Log.e("volume", volume + "");
                //设置声音
                mPlayer.setVolume(volume);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private SeekBar.OnSeekBarChangeListener mLightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Bar progress is scaled to the 0–255 brightness range; for example, progress 50 on a
            // bar whose max is 100 gives 50 × 255 / 100 = 127.
            setLightness(seekBar.getProgress() * MAX_LIGHTNESS / seekBar.getMax());
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    pos = setProgress();
                    // The loop stops while dragging or hidden; show(), hide() and the seek bar
                    // listener restart or clear it.
                    if (!mDragging && isShowing()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // The delay lands the next refresh on the next whole second of playback;
                        // at position 12345 ms it waits 1000 − 345 = 655 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                case LOCK:
                    // Posted one second after a lock or unlock tap, this clears the status text
                    // shown by initLockScreen.
                    texLock.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public MediaController(Context context) {
        super(context);
        // The application context is kept, so the audio and settings lookups do not hold an
        // activity.
        mContext = context.getApplicationContext();
        mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater lif = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lif.inflate(R.layout.media_control, this);
        // The layout is inflated into this view first, because initControllerView looks up its
        // children and initScreen reads their checked states.
        initControllerView();
    }

    private void initControllerView() {
        initView();
        initScreen();   //控制控件是否可见
        initEvents();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setActivity(VideoDetailActivity activity) {
        this.videoDetailActivity = activity;
    }

    /**
     * Guards relayoutRlFunctionView so margins are worked out only once, on the first tap of the
     * more button, when child widths have already been measured.
     */
    boolean isRlFunctionViewRelayouted = false;

    //调整更多功能的布局参数，使控件相对平均分配（只调整一次）
    private void relayoutRlFunctionView() {
        if (!isRlFunctionViewRelayouted) {
            //左右留出与锁屏按钮相同的padding
            int margin = mCbLock.getRight();
            // The lock checkbox's right edge is reused as side padding, so the panel's content
            // lines up with that button.
            mLlFunction.setPadding(margin, 0, margin, 0);

            //把收藏、缓存、调节控件整体布局平均分配，计算各控件之间的margin
            int mRlFunctionViewW = this.getWidth() - margin * 2;
            int txtW = mRlFunctionViewW / 3;
            // Example: width 1920 and lock right edge 100 give 1720 usable pixels, a third of that
            // is 573, and with a favourite block 150 wide the margin is (573 − 300) / 3 = 91.
            margin = (txtW - mLlShouCang.getWidth() * 2) / 3;
            ViewGroup.LayoutParams mLlFunctionUpParam = mLlFunctionUp.getLayoutParams();
            ViewGroup.LayoutParams mRlControlMainparam = mRgVideoType.getLayoutParams();

            int height = getHeight();
            // The upper row takes half the height plus a quarter of the lock button's height and
            // the quality radio group gets the rest; at height 1080 and lock height 80 that is 560
            // and 520.
            mLlFunctionUpParam.height = (height / 2) + mCbLock.getHeight() / 4;
            mRlControlMainparam.height = height - mLlFunctionUpParam.height;

            mLlFunctionUp.setLayoutParams(mLlFunctionUpParam);
            mRgVideoType.setLayoutParams(mRlControlMainparam);

            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) mLlShouCang.getLayoutParams();
            LinearLayout.LayoutParams llParams1 = (LinearLayout.LayoutParams) mLlHuanCun.getLayoutParams();
            RelativeLayout mRlAdjustControl = (RelativeLayout) findViewById(R.id.rl_adjust_control);
            LinearLayout.LayoutParams llParams2 = (LinearLayout.LayoutParams) mRlAdjustControl.getLayoutParams();
            llParams.leftMargin = (int) margin / 2;
            llParams.rightMargin = (int) margin;
            mLlShouCang.setLayoutParams(llParams);
            llParams1.rightMargin = (int) margin;
            llParams1.leftMargin = 0;
            mLlHuanCun.setLayoutParams(llParams1);
            llParams2.rightMargin = (int) margin / 2;
            llParams2.leftMargin = 0;
            mRlAdjustControl.setLayoutParams(llParams2);


            LinearLayout.LayoutParams llParams3 = (LinearLayout.LayoutParams) mRbBiaoQing.getLayoutParams();
            LinearLayout.LayoutParams llParams4 = (LinearLayout.LayoutParams) mRbGaoQing.getLayoutParams();
            llParams3.rightMargin = margin;
            mRbBiaoQing.setLayoutParams(llParams3);
            llParams4.leftMargin = margin;
            mRbGaoQing.setLayoutParams(llParams4);
            isRlFunctionViewRelayouted = true;
        }
    }

    private void initView() {
        texLock = (TextView) findViewById(R.id.tex_lock);
        rlGuideFull = (RelativeLayout) findViewById(R.id.rl_guide_full);
        rlCacheFull = (LinearLayout) findViewById(R.id.rl_cache_full);
        mSbFullVolume = (SeekBar) findViewById(R.id.sb_full_volume);
        mSbFullLightness = (SeekBar) findViewById(R.id.sb__full_lightness);
        llNetWorkNotify = (LinearLayout) findViewById(R.id.ll_network_notify);
        llNoNetWorkNotify = (LinearLayout) findViewById(R.id.ll_nonetork_notify);
        texShareFried = (LinearLayout) findViewById(R.id.ll_share_friend);
        texShareQQ = (LinearLayout) findViewById(R.id.ll_share_qq);
        texShareSina = (LinearLayout) findViewById(R.id.ll_share_sina);
        texShaeWeixin = (LinearLayout) findViewById(R.id.ll_share_weixin);
        texShare = (TextView) findViewById(R.id.tex_shae);
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        btnIKnow = (Button) findViewById(R.id.btn_iknow);
        btnIKnow1 = (Button) findViewById(R.id.btn_iknow1);
        mRlCtrlUp = (RelativeLayout) findViewById(R.id.rl_ctrl_up);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvMoreFunction = (ImageView) findViewById(R.id.iv_more_function);
        mIvZhuanFa = (ImageView) findViewById(R.id.iv_zhuanfa);
        mLlCtrlDown = (LinearLayout) findViewById(R.id.ll_ctrl_down);
        mCbPlay = (CheckBox) findViewById(R.id.cb_play);
        mTvTimeCur = (TextView) findViewById(R.id.tv_time_cur);
        mTvTimeTotal = (TextView) findViewById(R.id.tv_time_total);
        mSbProgress = (SeekBar) findViewById(R.id.sb_progress);
        mCbFullScreen = (CheckBox) findViewById(R.id.cb_full_screen);
        mLlCaptureScreenContainer = (LinearLayout) findViewById(R.id.ll_captured_screen_container);
        mIvCapturedPic = (ImageView) findViewById(R.id.iv_captured_pic);
        mCbLock = (CheckBox) findViewById(R.id.cb_lock);
        mIvCapture = (ImageView) findViewById(R.id.iv_capture);
        mLlFunction = (LinearLayout) findViewById(R.id.ll_function);
        mLlHuanCun = (LinearLayout) findViewById(R.id.ll_cache);
        mTvCache = (TextView) findViewById(R.id.tv_cache);
        mLlShouCang = (LinearLayout) findViewById(R.id.ll_shoucang);
        mTvShoucang = (TextView) findViewById(R.id.tv_shoucang);
        mImgShouCang = (ImageView) findViewById(R.id.img_shoucang);
        mSbVolume = (SeekBar) findViewById(R.id.sb_volume);
        mSbLightness = (SeekBar) findViewById(R.id.sb_lightness);
        mRbBiaoQing = (RadioButton) findViewById(R.id.rb_biaoqing);
        mRbGaoQing = (RadioButton) findViewById(R.id.rb_gaoqing);
        mRgVideoType = (RadioGroup) findViewById(R.id.rg_funtion_down);
        mLlFunctionUp = (LinearLayout) findViewById(R.id.ll_funtion_up);
        mRlControlMain = (RelativeLayout) findViewById(R.id.rl_medail_control_main);

        mCbLock.setChecked(false);
        // Both volume bars use the stream's own range, so their progress equals the stream volume
        // at construction time.
        int current = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        MAX_VOLUME = max;
        mSbFullVolume.setMax(max);
        mSbVolume.setMax(max);
        mSbVolume.setProgress(current);
        mSbFullVolume.setProgress(current);

        try {
            int lightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            // The 0–255 system brightness is scaled to the bar's max; brightness 128 on a bar with
            // max 100 gives 50. If the setting is missing, the bars keep their layout defaults.
            mSbLightness.setProgress(mSbLightness.getMax() * lightness / MAX_LIGHTNESS);
            mSbFullLightness.setProgress(mSbLightness.getMax() * lightness / MAX_LIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initEvents() {
        mIvBack.setOnClickListener(this);
        mIvMoreFunction.setOnClickListener(this);
        mIvZhuanFa.setOnClickListener(this);
        llShare.setOnClickListener(this);
        btnIKnow.setOnClickListener(this);
        btnIKnow1.setOnClickListener(this);
        texShareQQ.setOnClickListener(this);
        texShaeWeixin.setOnClickListener(this);
        texShareSina.setOnClickListener(this);
        texShareFried.setOnClickListener(this);
        mLlCaptureScreenContainer.setOnClickListener(this);
        mCbPlay.setOnClickListener(this);
        mCbPlay.setOnCheckedChangeListener(mPlayStatusListener);
        mCbFullScreen.setOnClickListener(this);
        mCbLock.setOnClickListener(this);
        mIvCapturedPic.setOnClickListener(this);
        mIvCapture.setOnClickListener(this);
        mLlHuanCun.setOnClickListener(this);
        mLlShouCang.setOnClickListener(this);
        mRgVideoType.setOnCheckedChangeListener(mVideoTypeListener);
        mLlFunction.setOnClickListener(this);
        rlCacheFull.setOnClickListener(this);

        mSbProgress.setOnSeekBarChangeListener(mProgessListener);
        mSbVolume.setOnSeekBarChangeListener(mVolumeListener);
        mSbLightness.setOnSeekBarChangeListener(mLightnessListener);

        mSbFullVolume.setOnSeekBarChangeListener(mVolumeListener);
        mSbLightness.setOnSeekBarChangeListener(mLightnessListener);
        mSbFullLightness.setOnSeekBarChangeListener(mLightnessListener);
        mRbBiaoQing.setOnClickListener(this);
        mRbGaoQing.setOnClickListener(this);

        // Tapping the full-screen guide stores false under "full_guide", so initScreen will not
        // show it again.
        rlGuideFull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(mContext, "full_guide", false);
                rlGuideFull.setVisibility(GONE);
            }
        });
    }

    public boolean isFullScreen() {
        return mCbFullScreen.isChecked();
    }

    /**
     * When netIsOut is true the overlay is shown with a timeout of Integer.MAX_VALUE, one warning
     * layer is made visible, and the pending FADE_OUT is dropped, so the overlay stays until the
     * user answers. Otherwise both layers are hidden and the normal timeout starts again.
     */
    public void setLlNetWorkNotify(boolean netIsOut, int netNotify) {
        if (netIsOut) {
            show(Integer.MAX_VALUE);
            // Any netNotify value other than NET_WORK_NOTIFY shows the no-network layer.
            if (netNotify == NET_WORK_NOTIFY) {
                llNetWorkNotify.setVisibility(VISIBLE);
            } else {
                llNoNetWorkNotify.setVisibility(VISIBLE);
            }
            mHandler.removeMessages(FADE_OUT);
        } else {
            llNoNetWorkNotify.setVisibility(GONE);
            llNetWorkNotify.setVisibility(GONE);
            show(sDefaultTimeout);
        }
    }

    /**
     * 调整亮度
     */
    private void setLightness(int lightnessValue) {
        ContentResolver cr = mContext.getContentResolver();
        try {

            // Brightness is applied through the player; the brightness-mode read that follows does
            // not change anything.
            if (mPlayer != null) {
                mPlayer.setBrightness(lightnessValue);
            }
            android.provider.Settings.System.getInt(cr, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters cache full-screen mode: the full-screen box is checked and hidden, so the user cannot
     * leave through it, and the cache layout rules apply from then on.
     */
    public void fullScreen() {
        isPlayCache = true;
        isCacheFullScreen = true;
        mCbFullScreen.setChecked(true);
        mCbFullScreen.setVisibility(GONE);
        initCacheFullScreen();
    }

    public boolean isLocak() {
        return mCbLock.isChecked();
    }

    /**
     * Sets which controls are visible for normal (non-cache) playback: full-screen only buttons
     * appear in full screen, the screenshot button also hides while locked, and every pop-up panel
     * is closed.
     */
    public void initScreen() {
        boolean isFullScreen = isFullScreen();
        boolean isLock = mCbLock.isChecked();
        int visible = isFullScreen ? View.VISIBLE : View.GONE;
        if (isFullScreen) {
            // The guide appears in full screen until the user has dismissed it once, as stored
            // under "full_guide" (true by default).
            boolean showGuide = (boolean) SPUtils.get(mContext, "full_guide", true);
            if (showGuide) {
                rlGuideFull.setVisibility(VISIBLE);
            } else {
                rlGuideFull.setVisibility(GONE);
            }
        } else {
            rlGuideFull.setVisibility(GONE);
        }

        int captureVisible = isLock ? View.GONE : visible;
        mIvCapture.setVisibility(captureVisible);
        mCbLock.setVisibility(visible);
        mIvMoreFunction.setVisibility(visible);
        mIvZhuanFa.setVisibility(visible);
        mLlFunction.setVisibility(GONE);        //进度条显示时，去掉更多
        rlCacheFull.setVisibility(GONE);        //进度条显示时，去掉缓存全屏
        llShare.setVisibility(GONE);            //进度条显示时，去掉分享
        mLlCaptureScreenContainer.setVisibility(GONE);      //进度条显示时，去掉截屏图片
        if (mPlayer != null) {
            // This reaches the player only when the checked state differs from the previous call,
            // so calling initScreen repeatedly does not repeat the callback.
            if (mOldFullScreen != isFullScreen) {
                mPlayer.onFullScreenChanged(isFullScreen());
            }
        }
        mOldFullScreen = isFullScreen;
    }

    /**
     * Cache-mode counterpart of initScreen: screenshot and share buttons stay hidden, more and
     * lock stay visible, and the same change-only full-screen callback to the player applies.
     */
    public void initCacheFullScreen() {
        boolean isFullScreen = isFullScreen();
        mIvCapture.setVisibility(GONE);
        mIvZhuanFa.setVisibility(GONE);
        rlCacheFull.setVisibility(GONE);
        mIvMoreFunction.setVisibility(VISIBLE);
        mCbLock.setVisibility(VISIBLE);

        if (mPlayer != null) {
            if (mOldFullScreen != isFullScreen) {
                mPlayer.onFullScreenChanged(isFullScreen());
            }
        }
        mOldFullScreen = isFullScreen;
    }

    /**
     * 视图锁屏
     */
    private void initLockScreen() {
        // The lock box is toggled before this runs, so a checked box hides the top and bottom bars
        // and the screenshot button, and unchecking shows them again.
        int visible = mCbLock.isChecked() ? View.GONE : View.VISIBLE;
        mRlCtrlUp.setVisibility(visible);
        mLlCtrlDown.setVisibility(visible);
        mIvCapture.setVisibility(visible);

        Log.e("visible", visible + "");
        // If the status text is already up, its pending LOCK removal is replaced, so quick toggles
        // keep it visible for a full second after the last tap. The text reads unlocked when
        // visible is 0 (View.VISIBLE) and locked otherwise.
        if (texLock.isShown()) {
            mHandler.removeMessages(LOCK);
            texLock.setText(visible == 0 ? "已解锁" : "已锁屏");
            mHandler.sendEmptyMessageDelayed(LOCK, 1000);
        } else {
            texLock.setText(visible == 0 ? "已解锁" : "已锁屏");
            texLock.setVisibility(VISIBLE);
            mHandler.sendEmptyMessageDelayed(LOCK, 1000);
        }

        mLlFunction.setVisibility(GONE);        //进度条显示时，去掉更多
        rlCacheFull.setVisibility(GONE);        //进度条显示时，去掉缓存全屏
        llShare.setVisibility(GONE);            //进度条显示时，去掉分享
        mLlCaptureScreenContainer.setVisibility(GONE);      //进度条显示时，去掉截屏图片

        // Outside cache mode, locking stops the activity's orientation helper and unlocking
        // restarts it; this needs setActivity to have been called.
        if (!isCacheFullScreen) {
            if (isLocak()) {
                videoDetailActivity.screenOrientationUtil.stop();
            } else {
                videoDetailActivity.screenOrientationUtil.start(videoDetailActivity);
            }
        }

    }

    /**
     * 判断更多功能是否打开
     */
    private boolean checkMoreFunction() {
        return mLlFunction.getVisibility() == VISIBLE;
    }

    /**
     * 保存bitmap到设备中
     */
    public void saveBitmap(String name, Bitmap mBitmap) {
        Log.e(TAG, "保存图片");
        // Any file of the same name is deleted first, the bitmap is compressed into the new file,
        // and the file is then added to MediaStore and passed to a media-scanner broadcast so
        // gallery apps can find it. This runs on a background thread started from the screenshot
        // click.
        picFile = new File("/sdcard/DOCO/", name);
        if (picFile.exists()) {
            picFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(picFile);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            String fileName = picFile.getAbsolutePath();
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), fileName, name, null);
            Uri uri = Uri.fromFile(picFile);
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            out.flush();
            out.close();
            Log.i(TAG, "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 按返回键时退出全屏
     */
    public void keyDown() {
        // Back key leaves full screen: the player is told, the orientation is toggled outside
        // cache mode, and the unchecked full-screen box leads initScreen to report the change to
        // the player.
        if (mPlayer != null) {
            mPlayer.onBack();
            if (!isCacheFullScreen) {
                videoDetailActivity.screenOrientationUtil.toggleScreen();
            }
            mCbFullScreen.setChecked(false);
            initScreen();

        }
    }

    @Override
    public void onClick(View v) {
        // A single click handler for every child view, dispatched on view id.
        switch (v.getId()) {
            case R.id.iv_back:              //返回
                if (mPlayer != null) {
                    mPlayer.onBack();
                    if (!isCacheFullScreen) {
                        videoDetailActivity.screenOrientationUtil.toggleScreen();
                    }
                    mCbFullScreen.setChecked(false);
                    initScreen();
                }
                break;
            // This case has no break, so it goes on into the share case below, which also hides
            // the share layer and shows the main control layout again.
            case R.id.rl_cache_full:                    //缓存全屏布局
                rlCacheFull.setVisibility(GONE);
                mRlControlMain.setVisibility(VISIBLE);
            case R.id.ll_share:                         //分享内容--点击灰色分享布局
                llShare.setVisibility(GONE);
                mRlControlMain.setVisibility(VISIBLE);
                break;
            case R.id.ll_share_friend:                  //分享到朋友
                Log.e("shaeclick", "click");
                if (null != mAction) {
                    // The caption on the share panel tells which panel opened it: the
                    // captured-picture click sets the screenshot caption, so the saved picFile is
                    // shared; otherwise the video itself is shared.
                    if (texShare.getText().equals("截图分享至")) {
                        mAction.onZhuanFaPic(SHARE_TYPE_FRIEND, picFile);
                    } else {
                        mAction.onZhuanFa(SHARE_TYPE_FRIEND);
                    }
                    llShare.setVisibility(GONE);
                }
                break;
            case R.id.ll_share_weixin:                  //分享到微信
                if (null != mAction) {
                    if (texShare.getText().equals("截图分享至")) {
                        mAction.onZhuanFaPic(SHARE_TYPE_WEIXIN, picFile);
                    } else {
                        mAction.onZhuanFa(SHARE_TYPE_WEIXIN);
                    }
                    llShare.setVisibility(GONE);
                }
                break;
            case R.id.ll_share_sina:                    //分享到微博
                if (null != mAction) {
                    if (texShare.getText().equals("截图分享至")) {
                        mAction.onZhuanFaPic(SHARE_TYPE_SINA, picFile);
                    } else {
                        mAction.onZhuanFa(SHARE_TYPE_SINA);
                    }
                    llShare.setVisibility(GONE);
                }
                break;
            case R.id.ll_share_qq:                      //分享到QQ
                if (null != mAction) {
                    if (texShare.getText().equals("截图分享至")) {
                        mAction.onZhuanFaPic(SHARE_TYPE_QQ, picFile);
                    } else {
                        mAction.onZhuanFa(SHARE_TYPE_QQ);
                    }
                    llShare.setVisibility(GONE);
                }
                break;
            case R.id.ll_function:                      //点击更多功能布局时关闭
                mLlFunction.setVisibility(GONE);
                mRlControlMain.setVisibility(VISIBLE);
                break;
            case R.id.ll_shoucang:                      //更多功能中的收藏
                if (null != mAction) {
                    mAction.onShouCang();
                }
                break;
            case R.id.ll_cache:         //更多功能中的缓存
                if (mAction != null) {
                    mAction.onCache();
                    mLlFunction.setVisibility(GONE);
                }
                break;
            case R.id.rb_biaoqing:      //更多功能中的标清按钮
                if (mAction != null) {
                    Log.e("bq", String.valueOf(mRbBiaoQing.isChecked()));
                    // The radio button is already checked when its click listener runs, so
                    // onPlayTypeChange is sent only when the button ends up selected.
                    if (mRbBiaoQing.isChecked())
                        mAction.onPlayTypeChange(PALY_B);
                    mLlFunction.setVisibility(GONE);
                }
                break;
            case R.id.rb_gaoqing:       //更多功能中的高清按钮
                if (mAction != null) {
                    if (mRbGaoQing.isChecked())
                        mAction.onPlayTypeChange(PALY_G);
                    mLlFunction.setVisibility(GONE);
                }
                break;
            case R.id.iv_more_function:
                // Widths are measured by the time the user can tap, so the one-time relayout can
                // run here.
                relayoutRlFunctionView();           //控制更多功能的布局大小
                mLlCaptureScreenContainer.setVisibility(GONE);
                // Opens the panel when it is hidden and closes it otherwise; cache mode opens
                // rlCacheFull instead of mLlFunction. Opening hides the main control layout and
                // resets auto-hide to 20 seconds so the user has time to choose.
                if (mLlFunction.getVisibility() == View.GONE) {
                    mLlFunction.setBackgroundColor(0x6f000000);  //更多布局透明度
                    rlCacheFull.setBackgroundColor(0x6f000000);  //缓存全屏布局透明度
                    if (isCacheFullScreen) {
                        rlCacheFull.setVisibility(VISIBLE);
                    } else {
                        mLlFunction.setVisibility(VISIBLE);
                    }
                    mHandler.removeMessages(FADE_OUT);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), 20000);
                    mRlControlMain.setVisibility(GONE);
                } else {
                    rlCacheFull.setVisibility(GONE);
                    mLlFunction.setVisibility(GONE);
                    mRlControlMain.setVisibility(VISIBLE);
                }
                break;
            case R.id.iv_zhuanfa:
                mLlCaptureScreenContainer.setVisibility(GONE);
                if (llShare.getVisibility() == View.GONE) {
                    llShare.setBackgroundColor(0x6f000000);
                    llShare.setVisibility(VISIBLE);
                    mHandler.removeMessages(FADE_OUT);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), 20000);
                    mRlControlMain.setVisibility(GONE);
                    // This caption tells the share buttons to share the video rather than the
                    // screenshot.
                    texShare.setText("影片分享至");
                } else {
                    llShare.setVisibility(GONE);
                    mRlControlMain.setVisibility(VISIBLE);
                }
                break;
            case R.id.cb_play:          //控制器视频播放/暂停
                doPauseResume();
                show(sDefaultTimeout);
                break;
            case R.id.cb_full_screen:                   //控制器视频全屏/半屏切换
                // The checkbox has already toggled its own checked state before this listener
                // runs, so initScreen sees the new full-screen value and reports it to the player.
                videoDetailActivity.screenOrientationUtil.toggleScreen();
                initScreen();
                break;
            case R.id.ll_captured_screen_container:
            case R.id.iv_captured_pic:          //截屏图片点击事件,从新分享
                mLlCaptureScreenContainer.setVisibility(GONE);
                if (llShare.getVisibility() == View.GONE) {
                    llShare.setBackgroundColor(0x6f000000);
                    llShare.setVisibility(VISIBLE);
                    mHandler.removeMessages(FADE_OUT);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), 20000);
                    mRlControlMain.setVisibility(GONE);
                    // This caption makes the share buttons send picFile through onZhuanFaPic.
                    texShare.setText("截图分享至");
                } else {
                    llShare.setVisibility(GONE);
                    mRlControlMain.setVisibility(VISIBLE);
                }
                break;
            case R.id.iv_capture:           //控制器截屏
                mLlFunction.setVisibility(GONE);
                rlCacheFull.setVisibility(GONE);
                if (mLlCaptureScreenContainer.getVisibility() == GONE) {
                    if (mPlayer != null) {
                        // A second tap while the preview is visible only closes it. Otherwise a
                        // non-null frame from the player is previewed right away and written to
                        // storage off the UI thread, named by the current time in milliseconds.
                        final Bitmap bm = mPlayer.getCaptureScreen();
                        if (bm != null) {
                            mIvCapturedPic.setImageBitmap(bm);
                            mLlCaptureScreenContainer.setVisibility(VISIBLE);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveBitmap(System.currentTimeMillis() + ".jpg", bm);
                                }
                            }).start();
                        }
                    }
                } else {
                    mLlCaptureScreenContainer.setVisibility(GONE);
                }
                break;
            case R.id.cb_lock:          //锁屏控制
                initLockScreen();
                break;
            case R.id.btn_iknow:  //正在使用流量提示
                llNetWorkNotify.setVisibility(GONE);
                mRlControlMain.setVisibility(VISIBLE);
                // Acknowledging a warning hides its layer, restores the main control layout and
                // passes the matching code back to the action handler.
                mAction.onIKnow(NET_WORK_NOTIFY);
                break;
            case R.id.btn_iknow1:  //没有网络提示
                llNoNetWorkNotify.setVisibility(GONE);
                mRlControlMain.setVisibility(VISIBLE);
                mAction.onIKnow(NOT_NET_WORK_NOTIFY);
                break;
            default:
                break;
        }
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        // The play checkbox is synced to the new player's playing state at once.
        mPlayer = player;
        updatePausePlay();
    }

    @Override
    public void setAnchorView(View view) {

    }

    public void setAction(IAction action) {
        this.mAction = action;
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Show the controller on screen. It will go away
     * automatically after the given timeout.
     */
    @Override
    public void show(int timeout) {
        // A timeout of 0 keeps the overlay up with no auto-hide; any other value replaces the
        // pending FADE_OUT with a new one.
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
        }
        // Each call starts the progress loop at once, even when the overlay was already visible.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        mRlControlMain.setVisibility(VISIBLE);
        // The layout refresh, play-state sync and onMedialControlShow(true) happen only on the
        // change from hidden to shown; cache mode uses its own layout rules.
        if (!isShowing()) {
            if (isCacheFullScreen) {
                initCacheFullScreen();
            } else {
                initScreen();
            }
            setVisibility(View.VISIBLE);

            updatePausePlay();
            if (mPlayer != null) {
                mPlayer.onMedialControlShow(true);
            }
        }
    }

    /**
     * Remove the controller from the screen.
     */
    @Override
    public void hide() {
        //设置消失
        if (!isNetNotify) {
            // Progress messages are cleared and the player is told even when a network warning
            // keeps the view on screen.
            setVisibility(View.GONE);
        }

        mHandler.removeMessages(SHOW_PROGRESS);
        if (mPlayer != null) {
            mPlayer.onMedialControlShow(false);
        }
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * 设置播放进度.
     *
     * @return 返回播放位置
     */
    private long setProgress() {
        // While the user drags, nothing is updated and 0 is returned, so the handler's delay works
        // out to a full second.
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (mSbProgress != null) {
            if (duration > 0) {
                // Playback position is scaled to the bar's 0–1000 range; position 30000 of 120000
                // ms gives 250, which is also passed to onPlayerProgress. A duration of 0 or less
                // leaves the bar unchanged but still updates the labels.
                long pos = 1000L * position / duration;
                mSbProgress.setProgress((int) pos);
                if (mAction != null) {
                    mAction.onPlayerProgress((int) pos);
                }
            }
        }
        mDuration = duration;
        mTvTimeTotal.setText(generateTime(mDuration));
        mTvTimeCur.setText(generateTime(position));


        return position;
    }

    /**
     * 把time转化成字符串 xx:xx:xx
     */
    private static String generateTime(long time) {
        // Milliseconds are cut down to whole seconds and split; 3725000 ms is 3725 s, which prints
        // as 01:02:05, while 65000 ms has zero hours and prints as 01:05.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(sDefaultTimeout);
        return false;
    }

    private void updatePausePlay() {
        // The checkbox's checked state mirrors the player: checked while playing.
        if (mPlayer.isPlaying()) {
            mCbPlay.setChecked(true);
        } else {
            mCbPlay.setChecked(false);
        }
    }

    public void doPauseResume() {
        //1：暂停开始，2：暂停结束
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mAction.onPauseTime(1, System.currentTimeMillis());
        } else {
            mPlayer.start();
            mAction.onPauseTime(2, System.currentTimeMillis());
        }
        updatePausePlay();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the first press (key down) of a play/pause key toggles; its key up and repeats reach
        // the later branches or super.
        if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE)) {
            doPauseResume();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                updatePausePlay();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {//拦截菜单键和返回键
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public void setShouCangText(String shoucang) {
        // The icon is chosen by exact match of the caption with the favourite label; any other
        // text gets the other icon.
        mImgShouCang.setImageResource(shoucang.equals("收藏") ? R.mipmap.quanping_shoucang : R.mipmap.detail_unlike);
        mTvShoucang.setText(shoucang);
    }

    public void setCacheText(String cacheText) {
        mTvCache.setText(cacheText);
    }

    /**
     * 开发者实现操作
     */
    public interface IAction {

        void onPlayerStart();       //播放器开始播放

        void onPlayerStoped();      //播放器停止播放

        void onPlayerPaused();      //播放器暂停

        void onPlayerProgress(int progress);

        void onShouCang();

        void onCache();

        void onPlayTypeChange(int type);

        void onZhuanFa(int type);

        void onZhuanFaPic(int type, File file);

        void onIKnow(int netNofify);

        void saveHistory();                         //保存历史记录

        void onPauseTime(int f, long currenttime);  //传入暂停开始或暂停结束的时间
    }
}
