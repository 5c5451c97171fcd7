/*
 * Embeds video playback in a RelativeLayout. It stacks a TextureView, a loading spinner, a
 * "paused" label, a MediaController overlay and a gesture overlay, and drives a PLMediaPlayer
 * through them. play() stores the path and activity and calls prepare(), which builds the player,
 * wires its listeners and prepares it asynchronously; onPrepared then calls start(). Errors
 * release the player and, for some codes, schedule a retry of prepare() through mHandler 500 ms
 * later. Touches go to a GestureDetector whose listener maps horizontal drags to seeking, and
 * vertical drags on the right or left to volume or window brightness. play() is the only place
 * mActivity is set, so gestures and full-screen switching rely on it having been called, and the
 * host forwards onResume, onPause and close.
 */
package cn.weltetix.vplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.home.VideoDetailActivity;

import com.hyphenate.util.DensityUtil;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class PlayView extends RelativeLayout implements IMediaController.MediaPlayerControl
        , TextureView.SurfaceTextureListener {
    private static final String TAG = PlayView.class.getSimpleName();
    /**
     * Gates the tips in showToastTips and the surface callback logs; while false no tip toast is
     * ever shown.
     */
    private static boolean VIDEO_DEBUG = false;
    private Activity mActivity;
    private static final int DOUBLE_CLICK_DURATION = 500;
    /**
     * Only message code that mHandler acts on; each one makes it try prepare() again.
     */
    private static final int MESSAGE_ID_RECONNECTING = 0x01;
    /**
     * Minimum scroll distance in dp per move event for one volume step, converted to pixels with
     * DensityUtil.dip2px on each use.
     */
    private static final float STEP_VOLUME = 2f;// 音量调节速度
    private static final float STEP_PROGRESS = 2f;// 进度调节速度
    /**
     * Values for GESTURE_FLAG, picked by the first scroll event of a touch.
     */
    private static final int GESTURE_MODIFY_PROGRESS = 1;//进度滑动监听
    private static final int GESTURE_MODIFY_VOLUME = 2;// 音量滑动监听
    private static final int GESTURE_MODIFY_BRIGHT = 3;// 亮度滑动监听

    private GestureDetector mGestureDetector;

    /**
     * Built once in initOptions and passed to every new PLMediaPlayer, so a change made in the
     * error listener takes effect in the player built on reconnect.
     */
    private AVOptions mAVOptions;
    private String mVideoPath = null;
    private Context mContext;
    /**
     * Wraps the TextureView's texture once it is available; whichever of prepare() and
     * onSurfaceTextureAvailable runs later hands it to the player.
     */
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Receives start, pause and stop notifications, and saveHistory when the back action finishes
     * the activity.
     */
    private MediaController.IAction mAction;

    /**
     * Null whenever no player exists: prepare() builds one only while this is null, and release()
     * sets it back to null.
     */
    private PLMediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;

    private TextureView mTextureView;
    private View mLoadingView;
    public MediaController mMediaController;
    private GestureController gestureController;
    private TextView texStop;

    private Toast mToast = null;
    /**
     * Starts true and stays so until onResume; while true, tips are suppressed and the reconnect
     * message does nothing.
     */
    private boolean mIsActivityPaused = true;
    /**
     * Tracks whether playback was requested here, not the player's own state; start() does nothing
     * while it is true, and onResume and onPause use it to decide whether to act.
     */
    private boolean mIsPlaying = false;
    /**
     * Set on each onDown and cleared after the first onScroll, so only the first scroll event of a
     * touch chooses GESTURE_FLAG.
     */
    private boolean frilstScroll = false;
    /**
     * Target read by the retry runnable in seek(); a later seek() call changes it for runnables
     * already queued.
     */
    private long seekTo;
    /**
     * Set to true only in onPrepared; release() leaves it unchanged.
     */
    private boolean isPrepared = false;

    //播放 暂停控制
    private int GESTURE_FLAG = 0;
    /**
     * Minus one until a volume gesture reads the stream volume; reread on every volume event.
     */
    private int mVolume = -1;// 当前声音
    /**
     * Negative until a brightness gesture reads the start value; then kept across touches, so
     * later gestures continue from the last value set.
     */
    private float mBrightness = -1f;// 当前亮度
    private long playingTime;
    private long videoTotalTime;
    private int mMaxVolume;
    /**
     * Set only by fullScreen(); while true, onBack finishes the activity instead of leaving full
     * screen, and enterFullScreen skips hiding the keyboard.
     */
    private boolean isCachaPlay;//是否是缓存播放

    /**
     * Time of the last buffering update that passed the 3000 ms gap in onBufferingUpdate.
     */
    private long mLastUpdateStatTime = 0;

    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int videoSar, int videoDen) {

            Log.i(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height + ", sar = " + videoSar + ", den = " + videoDen);
        }
    };

    /**
     * The options set start-on-prepared to 0, so playback begins here through start(), which also
     * flips mIsPlaying and notifies mAction.
     */
    private PLMediaPlayer.OnPreparedListener mOnPreparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer mp, int preparedTime) {
            Log.i(TAG, "On Prepared ! prepared time = " + preparedTime + " ms");
            HashMap<String, String> meta = mMediaPlayer.getMetadata();
            Log.i(TAG, "metadata: " + meta.toString());
            isPrepared = true;
            start();
        }
    };

    /**
     * Only shows or hides the spinner and controller and logs or toasts; it returns true for every
     * code.
     */
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
            Log.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
            switch (what) {
                case 701:// 开始缓冲
                    mLoadingView.setVisibility(View.VISIBLE);
                    break;
                case 702:// 缓冲结束
                    mLoadingView.setVisibility(View.GONE);
                    break;
                // First rendered frame: the spinner goes away and the controller is shown once so
                // the user sees the controls.
                case 3:// 首帧渲染
                    mLoadingView.setVisibility(View.GONE);
                    mMediaController.show();
                    showToastTips("first video render time: " + extra + "ms");
                    break;
                case 802:
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case 10002:
                    mLoadingView.setVisibility(View.GONE);
                    break;
                case 10003:
                    showToastTips("Gop Time: " + extra);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Only moves mLastUpdateStatTime forward when more than 3000 ms have passed since the last
     * move.
     */
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
            long current = System.currentTimeMillis();
            if (current - mLastUpdateStatTime > 3 * 1000) {
                mLastUpdateStatTime = current;
            }
        }
    };

    /**
     * Clearing mIsPlaying lets a later start() run again and keeps onResume from restarting a
     * finished video.
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer mp) {
            Log.d(TAG, "Play Completed !");
            mIsPlaying = false;
            showToastTips("Play Completed !");
            if (mAction != null) {
                mAction.onPlayerPaused();
            }
        }
    };

    /**
     * Each code picks a tip and whether a reconnect is worth trying. The player is released for
     * every code, so the prepare() run by the reconnect builds a new one. The method returns true
     * in all cases.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            boolean isNeedReconnect = false;
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case -2:
                    showToastTips("Invalid URL !");
                    break;
                case -875574520:
                    showToastTips("404 resource not found !");
                    break;
                case -111:
                    showToastTips("Connection refused !");
                    break;
                case -110:
                    showToastTips("Connection timeout !");
                    isNeedReconnect = true;
                    break;
                case -541478725:
                    showToastTips("Empty playlist !");
                    break;
                case -11:
                    showToastTips("Stream disconnected !");
                    isNeedReconnect = true;
                    break;
                case -5:
                    showToastTips("Network IO Error !");
                    isNeedReconnect = true;
                    break;
                case -825242872:
                    showToastTips("Unauthorized Error !");
                    break;
                case -2001:
                    showToastTips("Prepare timeout !");
                    isNeedReconnect = true;
                    break;
                case -2002:
                    showToastTips("Read frame timeout !");
                    isNeedReconnect = true;
                    break;
                case -1:
                    break;
                case -2003:// 硬解失败，改用软解
                    // Sets the option read by the next PLMediaPlayer, so the player built on
                    // reconnect is given mediacodec 0.
                    mAVOptions.setInteger("mediacodec", 0);
                    isNeedReconnect = true;
                    break;
                default:
                    showToastTips("unknown error !");
                    break;
            }
            release();
            // No reconnect is scheduled while the network notice set through setNetWorkNotify is
            // shown.
            if (isNeedReconnect && !isShowNotyfy()) {
                sendReconnectMessage();
            }
            return true;
        }
    };
    /**
     * Set by setNetWorkNotify; while true, taps, double taps and reconnects are ignored.
     */
    private boolean isShow = false;

    /**
     * Runs on the main looper. While the network is down it reposts itself every 500 ms; otherwise
     * it calls prepare(), which works because the error path already released the player. Nothing
     * happens while the activity is paused or Utils.isLiveStreamingAvailable() is false, and the
     * retry loop stops there.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_ID_RECONNECTING) {
                if (!mIsActivityPaused && Utils.isLiveStreamingAvailable()) {
                    if (!Utils.isNetworkAvailable(mContext)) {
                        sendReconnectMessage();
                    } else {
                        prepare();
                    }
                }
            }
        }
    };

    private Runnable mSingleClickRunnable = null;
    private boolean isDoubleClick = false;

    public PlayView(Context context) {
        super(context);
        initView(context);
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Children are added in drawing order: texture at the bottom, then spinner, paused label,
     * media controller and, on top, the gesture overlay.
     */
    private void initView(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //add mPlaybackTextureView
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        LayoutParams lpSurfaceView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mTextureView.setLayoutParams(lpSurfaceView);
        addView(mTextureView);

        LayoutParams lpLoadingView = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpLoadingView.addRule(CENTER_IN_PARENT);
        mLoadingView = new ProgressBar(context);
        mLoadingView.setLayoutParams(lpLoadingView);

        addView(mLoadingView);
        //add 是否暂停显示
        LayoutParams texShowStop = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        texShowStop.addRule(CENTER_IN_PARENT);
        texStop = new TextView(context);
        texStop.setText("已暂停");
        texStop.setTextSize(15.0f);
        texStop.setPadding(5, 5, 5, 5);
        texStop.setTextColor(Color.WHITE);
        texStop.setBackgroundResource(R.drawable.media_gesture_bg);
        texStop.setLayoutParams(texShowStop);
        texStop.setVisibility(View.GONE);
        addView(texStop);

        //add mMediaController
        mMediaController = new MediaController(context);
        mMediaController.setMediaPlayer(this);
        LayoutParams lpMedialController = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mMediaController.setLayoutParams(lpMedialController);
        addView(mMediaController);

        //手势控制界面
        gestureController = new GestureController(context);
        LayoutParams lpParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gestureController.setLayoutParams(lpMedialController);
        addView(gestureController);
        initOptions();
        mGestureDetector = new GestureDetector(mActivity, new MyGestureListener());
    }

    /**
     * Timeouts are 10 s and probesize is 128 KiB. Live-streaming mode and hardware decoding are
     * off, and start-on-prepared is 0 so onPrepared starts playback. Audio focus on the music
     * stream is requested here with no listener, and close() abandons it.
     */
    private void initOptions() {
        mAVOptions = new AVOptions();
        mAVOptions.setInteger("timeout", 10 * 1000);
        mAVOptions.setInteger("get-av-frame-timeout", 10 * 1000);
        mAVOptions.setInteger("probesize", 128 * 1024);
        // the unit of timeout is ms
        mAVOptions.setInteger("live-streaming", 0);
        mAVOptions.setInteger("mediacodec", 0);
        // 1 -> hw codec enable, 0 -> disable
        mAVOptions.setInteger("cache-buffer-duration", 0);
        mAVOptions.setInteger("max-cache-buffer-duration", 0);

        mAVOptions.setInteger("start-on-prepared", 0);
        mAVOptions.setInteger("audio-render-msg-cb", 0);
        mAVOptions.setInteger("video-render-msg-cb", 0);
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    }

    /**
     * mActivity set here is used by gestures, brightness and full-screen code, so play() has to
     * come first.
     */
    public synchronized void play(Activity activity, String path) {
        mVideoPath = path;
        mActivity = activity;
        prepare();
    }

    /**
     * The same action is given to the controller and kept here for the player callbacks.
     */
    public void setAction(MediaController.IAction action) {
        if (mMediaController != null) {
            mMediaController.setAction(action);
        }

        mAction = action;
    }

    /**
     * Releases the player and gives back the audio focus taken in initOptions.
     */
    public void close() {
        release();
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
    }

    /**
     * onPause leaves mIsPlaying as it was, so playback resumes only if it had been requested
     * before the pause.
     */
    public void onResume() {
        mIsActivityPaused = false;
        if (mIsPlaying && mMediaPlayer != null) {
            mMediaPlayer.start();
            if (mAction != null) {
                mAction.onPlayerStart();
            }
        }
    }

    public void onPause() {
        mIsActivityPaused = true;
        if (mIsPlaying && mMediaPlayer != null) {
            mMediaPlayer.pause();
            if (mAction != null) {
                mAction.onPlayerPaused();
            }
        }
    }

    /**
     * Detaches the display but keeps the player object, so prepare() will not build a new one
     * until release() runs.
     */
    public synchronized void releaseWithoutStop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
        mIsPlaying = false;
    }

    /**
     * mAction.onPlayerStoped is called even when no player existed.
     */
    public synchronized void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mIsPlaying = false;
        }
        if (mAction != null) {
            mAction.onPlayerStoped();
        }
    }

    private void prepare() {
        // This does nothing while a player exists, so a new path given to play() only takes effect
        // after release() has cleared mMediaPlayer. A player that fails here is released, so a
        // later call builds a new one.
        if (mMediaPlayer == null) {
            try {
                mMediaPlayer = new PLMediaPlayer(mContext, mAVOptions);


                mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
                mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
                mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
                mMediaPlayer.setOnErrorListener(mOnErrorListener);
                mMediaPlayer.setOnInfoListener(mOnInfoListener);
                mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);

                // A partial wake lock keeps the CPU running during playback, and the screen is
                // kept on while playing.
                mMediaPlayer.setWakeMode(mContext.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                mMediaPlayer.setScreenOnWhilePlaying(true);
                mMediaPlayer.setDebugLoggingEnabled(false);
                mMediaPlayer.setDataSource(mVideoPath);
                // mSurface may still be null if the texture is not ready;
                // onSurfaceTextureAvailable then sets it on this player.
                mMediaPlayer.setSurface(mSurface);
                // Returns at once; the result arrives through onPrepared or onError.
                mMediaPlayer.prepareAsync();
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                release();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                release();
            } catch (IOException e) {
                e.printStackTrace();
                release();
            }
        }
    }

    /**
     * 是否准备完成
     */
    public boolean isPrepared() {

        return isPrepared;
    }

    /**
     * setActivity
     */
    public void setActivity(VideoDetailActivity activity) {
        mMediaController.setActivity(activity);
    }

    /**
     * 这里做网络状态提醒消息
     */
    public void setNetWorkNotify(boolean flag, int type) {
        // Also suppresses gesture taps and reconnects through isShow.
        isShow = flag;
        mMediaController.setLlNetWorkNotify(flag, type);
    }

    /**
     * 是否显示网络提醒消息
     */
    public boolean isShowNotyfy() {
        return isShow;
    }

    /**
     * Cancelling the previous toast means only the newest tip stays on screen.
     */
    private void showToastTips(final String tips) {
        if (VIDEO_DEBUG && !mIsActivityPaused) {
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(mContext, tips, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    private void sendReconnectMessage() {
        showToastTips("正在重连...");
        mLoadingView.setVisibility(View.VISIBLE);

        // Drops any pending reconnect first, so a burst of errors leaves a single retry queued.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
    }

    @Override
    public synchronized void start() {
        if (!mIsPlaying) {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
            if (mAction != null) {
                mAction.onPlayerStart();
            }
            mIsPlaying = true;
        }
    }

    @Override
    public synchronized void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        mIsPlaying = false;
        if (mAction != null) {
            mAction.onPlayerPaused();
        }
    }

    @Override
    public long getDuration() {
        // Returns 0 while no player exists; the progress gesture reads this as the video length.
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
        }
        return mGestureDetector.onTouchEvent(event);
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!isShow && !mMediaController.isLocak()) {
                if (isPlaying()) {
                    texStop.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
                mMediaController.doPauseResume();
            }
            return true;
        }
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.e("onSingleTapUp", "onSingleTapUp");
            Log.e("isshow", "" + isShow);
            if (!isShow) {
                if (!mMediaController.isShowing()) {

                    mMediaController.show();
                } else {

                    mMediaController.hide();
                }
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.e("onDown", "onDown");
            frilstScroll = true;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mMediaController.isLocak()) {
                return false;
            }
            float mOldX = e1.getX(), mOldY = e1.getY();

            // 根据移动的x,y轴坐标判断是设置声音，亮度，播放进度
            int y = (int) e2.getRawY();
            Display disp = mActivity.getWindowManager().getDefaultDisplay();
            int windowWidth = disp.getWidth();
            int windowHeight = disp.getHeight();
            if (frilstScroll) {
                /**
                 * 起始点位置：
                 * 右侧，上下滑动：音量加减
                 * 左右滑动：快进快退
                 * 左侧，上下滑动：屏幕亮度调节
                 *
                 */
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {// 左右滑动，快进退
                    GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
                } else if (mOldX > windowWidth * 3 / 5) {// 右边滑动，加减音量
                    GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
                } else if (mOldX < windowWidth * 2.0 / 5) {// 左边滑动，屏幕亮度
                    GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;
                }
            }
            //快退快进
            if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS && getCurrentPosition() != 0) {
                if (Math.abs(distanceX) > Math.abs(distanceY)) {// 左右滑动
                    playingTime = getCurrentPosition();
                    videoTotalTime = getDuration();
                    gestureController.setMaxProgress((int) videoTotalTime);//最大进度监听
                    // Each event that moves at least STEP_PROGRESS dp to the left goes back 3000
                    // ms, clamped at 0; from 2000 ms it goes to 0.
                    if (distanceX >= DensityUtil.dip2px(mActivity, STEP_PROGRESS)) {// 快退，用步长控制改变速度，可微调
                        if (playingTime > 3000) {// 避免为负
                            playingTime -= 3000;
                        } else {
                            playingTime = 0;
                        }
                        gestureController.setKuaijinDrawable(2);
                    } else if (distanceX <= -DensityUtil.dip2px(mActivity, STEP_PROGRESS)) {// 快进
                        // Going forward adds 3000 ms unless within 16000 ms of the end, where it
                        // jumps to 10 ms before the end. With a duration of 60000 ms, 40000
                        // becomes 43000 but 50000 becomes 59990.
                        if (playingTime < videoTotalTime - 16000) {// 避免超出
                            playingTime += 3000;
                        } else {
                            playingTime = videoTotalTime - 10;
                        }
                        gestureController.setKuaijinDrawable(1);
                    }
                    if (playingTime < 0) {
                        playingTime = 0;
                    }
                    // Seeks on every qualifying move event rather than once when the finger lifts.
                    mMediaPlayer.seekTo(playingTime);
                    gestureController.setProgress((int) playingTime);
                    gestureController.texCurrentTime.setText(generateTime(playingTime));
                    gestureController.totalTime.setText(generateTime(videoTotalTime));
                }
                //音量设置
            } else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
                // Reading the stream volume on each event picks up changes made with the hardware
                // keys; each event moves at most one step.
                mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (Math.abs(distanceY) > Math.abs(distanceX)) {// 上下滑动
                    if (distanceY >= DensityUtil.dip2px(mActivity, STEP_VOLUME)) {// 向上滑动,注意布局坐标轴变化
                        if (mVolume < mMaxVolume)// 为避免调节过快，distanceY应大于一个设定值
                        {
                            mVolume++;
                        }
                    } else if (distanceY <= -DensityUtil.dip2px(mActivity, STEP_VOLUME)) {// 向下滑动
                        if (mVolume > 0) {
                            mVolume--;
                            if (mVolume == 0) {
                            }
                        }
                    }
                    // Scaled to 0..100 for the overlay; volume 7 of a maximum of 15 gives 46.
                    int percentage = (mVolume * 100) / mMaxVolume;
                    // 变更音量进度
                    gestureController.setSbVolume(percentage);
                    // Flag 0 keeps the system volume panel from appearing over the video.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);

                }
            } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {// 左边滑动，为亮度
                // A negative mBrightness means no value has been read yet, so the window's current
                // brightness is taken as the start value, or the system's (0..255) while the
                // window sets none (a negative value).
                if (mBrightness < 0) {// 获取初始亮度
                    mBrightness = mActivity.getWindow().getAttributes().screenBrightness;
                    if (mBrightness < 0) {
                        mBrightness = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
                    }
                    Log.e("mBrightness", "" + mBrightness);
                }
                WindowManager.LayoutParams lpa = mActivity.getWindow().getAttributes();
                // Each scroll event adds only its own move, since mBrightness already holds the
                // earlier ones.
                lpa.screenBrightness = mBrightness + distanceY
                        / windowHeight;
                if (lpa.screenBrightness > 1.0f) {
                    lpa.screenBrightness = 1.0f;
                } else if (lpa.screenBrightness < 0.01f) {
                    lpa.screenBrightness = 0.01f;
                }
                mActivity.getWindow().setAttributes(lpa);
                //亮度分为0-100 份
                int progress = (int) (lpa.screenBrightness * 100);
                Log.e("lpa", "" + progress);
                mBrightness = lpa.screenBrightness;
                gestureController.setBright(progress);
            }
            frilstScroll = false;
            /** 如果每次触摸屏滑动后抬起手指，则是另一次事件，故在此down操作中算一次 */
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return true;
        }
    }

    /**
     * Called on every ACTION_UP, so the next touch must pick its gesture again and the overlay can
     * end its display.
     */
    public void endGesture() {

        GESTURE_FLAG = 0;
        gestureController.endGesture();

    }


    /**
     * 将毫秒转换为标准格式
     *
     * @param milliseconds 毫秒
     * @return 形如 xx:xx  或者  xx:xx:xx
     */
    private static String generateTime(long milliseconds) {
        int totalSeconds = (int) (milliseconds / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() :
                String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public long getCurrentPosition() {

        // Returns 0 while no player exists.
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long pos) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(pos);
        }
    }

    /**
     * Created without a looper argument, so it is bound to the looper of the thread that builds
     * the view. Message 1 hides the paused label shown by a double tap.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://隐藏“已暂停”提示
                    texStop.setVisibility(View.GONE);
                    break;
                case 2:
                    if (mMediaPlayer != null) {
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 拖动
     */
    public void seek(long pos) {
        seekTo = pos;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayer != null) {
                    mMediaPlayer.seekTo(seekTo);
                    // This is rescheduled every 500 ms for as long as the reported position is
                    // short of seekTo, e.g. while the player is not prepared yet.
                    if (mMediaPlayer.getCurrentPosition() < seekTo) {
                        handler.postDelayed(this, 500);
                    }
                }

            }
        }, 500);

    }

    @Override
    public boolean isPlaying() {
        // Asks the player directly, so it can differ from mIsPlaying, for example when start() ran
        // before a player existed.
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    @Override
    public int getBufferPercentage() {
        // Always reports 0, whatever has been buffered.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public void onBack() {
        if (mMediaController.isFullScreen() && !isCachaPlay) {
            exitFullScreen();
        } else if (mActivity != null) {
            mActivity.finish();
            mAction.saveHistory();
        }
    }

    /**
     * 键盘返回键
     */
    public void keyBack() {
        // The key handling is left to the controller, which may call back into onBack.
        mMediaController.keyDown();
    }

    @Override
    public void onMedialControlShow(boolean isShowing) {
        if (isShowing) {
            if (mMediaController.isFullScreen()) {
                hideNavBar();
            }
        }
    }

    public boolean isFullScreen() {
        return mMediaController.isFullScreen();
    }

    @Override
    public void onFullScreenChanged(boolean isFull) {
        if (isFull) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
        mOnFullScreenChange.onFullScreenChange(isFull);
    }

    @Override
    public Bitmap getCaptureScreen() {
        // Null only when there is no texture view; otherwise a snapshot of the current frame.
        return mTextureView == null ? null : mTextureView.getBitmap();
    }

    @Override
    public void setBrightness(int brightness) {
        if (mActivity != null) {
            Window mWindow = mActivity.getWindow();
            WindowManager.LayoutParams mParams = mWindow.getAttributes();
            float f = brightness / 255.0f;
            mParams.screenBrightness = f;
            mWindow.setAttributes(mParams);
        }

    }

    @Override
    public void setVolume(float volume) {
        Log.e("setvolume", volume + "");
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
        }

    }


    /**
     * Marks cache play, which changes what onBack and enterFullScreen do, then lets the controller
     * switch to full screen.
     */
    public void fullScreen() {
        isCachaPlay = true;
        mMediaController.fullScreen();
    }

    // 进入全屏
    public void enterFullScreen() {
        if (isFullScreen() && !isCachaPlay) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        //全屏
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup.LayoutParams lp = getLayoutParams();
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mActivity.getWindow().setAttributes(params);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        mWidth = lp.width;
        mHeight = lp.height;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(lp);
        hideNavBar();
    }

    /**
     * Layout size from before full screen; meaningful only after enterFullScreen has run.
     */
    int mWidth;
    int mHeight;

    // 退出全屏
    public void exitFullScreen() {
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mActivity.getWindow().setAttributes(params);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = mWidth;
        lp.height = mHeight;
        setLayoutParams(lp);
        // 显示状态栏
        //设置导航栏隐藏
        restoreNavBar();
    }

    public void setShouCangText(String content) {
        mMediaController.setShouCangText(content);
    }

    public void setCacheText(String content) {
        mMediaController.setCacheText(content);
    }

    /**
     * System UI flags saved by hideNavBar just before it changes them.
     */
    private int mViewAttibutes = 0;


    //设置导航栏隐藏
    private void hideNavBar() {
        View decorView = mActivity.getWindow().getDecorView();
        mViewAttibutes = decorView.getSystemUiVisibility();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Only hide-navigation is set, so the status bar comes back while the navigation bar stays
     * hidden until the next touch.
     */
    private void restoreNavBar() {
        View decorView = mActivity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurfaceTexture = surfaceTexture;
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        Log.d(TAG, "onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (VIDEO_DEBUG) {
            Log.d(TAG, "onSurfaceTextureDestroyed");
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (VIDEO_DEBUG) {
            Log.d(TAG, "onSurfaceTextureUpdated");
        }
    }

    /**
     * Lets the host react after the view has entered or left full screen.
     */
    public interface onFullScreenChange {
        void onFullScreenChange(boolean flag);

    }

    /**
     * Called from onFullScreenChanged; set through setOnFullScreenChange.
     */
    private onFullScreenChange mOnFullScreenChange;

    public void setOnFullScreenChange(onFullScreenChange onFullScreenChange) {
        mOnFullScreenChange = onFullScreenChange;
    }
}
