/*
 * Shows a full-screen, portrait splash image for about two seconds, then opens a guide screen on
 * first launch or the main screen otherwise. A Runnable reposts itself on mHandler every 100 ms
 * while counting mTimeCount down. When the count passes zero it reads the stored isFirst flag and
 * sends a message to the same handler, whose handleMessage starts the next activity and finishes
 * this one. initialHandler must run before startCountdown, since the runnable posts through
 * mHandler.
 */
package cn.weltetix.vplayer.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.utils.SPUtils;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    /**
     * 倒计时次数，每次 100 毫秒，结束后离开启动页
     **/
    private final int TIME_TO_SHOW_MAIN_FRAGMENTS = 20;
    /**
     * 切换欢迎图片
     */
    private final int TIME_TO_SWITCH_WELCOME_IMAHE = 15;

    /**
     * 消息提示
     **/
    private final int MSG_COUNTDOWN = 1;
    private final int MSG_GOTO_MAIN_ACTIVITY = 2;
    private final int MSG_GOTO_GUIDE_AVTIVITY = 3;
    private final int MSG_SWITCH_WELCOME_IMAGE = 4;

    /**
     * Created in onCreate on the main thread, so the countdown runnable and the navigation
     * messages both run there.
     */
    private Handler mHandler;
    private Runnable mTimeToStart;
    @BindView(R.id.img_splash)
    ImageView mImgSplash;


    private int mTimeCount = 0; //倒计时

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request comes before setContentView because a window rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        //启动倒计时
        initialHandler();
        startCountdown();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 初始化handler,处理按时发送的消息
     */
    private void initialHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Each navigation case calls finish after starting the next screen, so the
                    // splash does not stay on the back stack.
                    case MSG_GOTO_MAIN_ACTIVITY:
                        //进入首页
                        gotoMainActivity();
                        finish();
                        break;

                    case MSG_GOTO_GUIDE_AVTIVITY:
                        //进入引导页
                        gotoGuideActivity();
                        finish();
                        break;
                    case MSG_SWITCH_WELCOME_IMAGE:
                        break;
                    default:
                        break;
                }
            }
        };

    }


    private void startCountdown() {
        // Starting at 20, the first run happens at once and leaves 19; each later run follows 100
        // ms after the previous one. The run that leaves 0 still reposts, and the run that leaves
        // -1 navigates, about 2000 ms after the first. The count 15 is reached on the fifth run,
        // about 400 ms in.
        mTimeCount = TIME_TO_SHOW_MAIN_FRAGMENTS;

        // The runnable is built once and reused, so removeCallbacks in onDestroy removes the same
        // instance that was posted.
        if (null == mTimeToStart) {
            mTimeToStart = new Runnable() {
                @Override
                public void run() {
                    mTimeCount--;
                    if (mTimeCount >= 0) {
                        mHandler.postDelayed(this, 100);
                        //发送切换图片消息
                        if (TIME_TO_SWITCH_WELCOME_IMAHE == mTimeCount) {
                            sendMsgToAcitvity(MSG_SWITCH_WELCOME_IMAGE);
                        }
                    } else {
                        // A missing isFirst key reads as the default "true", so a fresh install
                        // goes to the guide; gotoGuideActivity stores "false" so later launches go
                        // to the main screen.
                        if (SPUtils.get(SplashActivity.this, "isFirst", "true")
                                .equals("true")) {
                            sendMsgToAcitvity(MSG_GOTO_GUIDE_AVTIVITY);
                        } else {
                            sendMsgToAcitvity(MSG_GOTO_MAIN_ACTIVITY);
                        }
                    }
                }
            };
        }
        mHandler.post(mTimeToStart);
    }

    /**
     * 给activity传递消息
     *
     * @param which
     */
    private void sendMsgToAcitvity(int which) {
        mHandler.sendEmptyMessage(which);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending countdown step if the activity is destroyed early, so no further
        // repost runs.
        mHandler.removeCallbacks(mTimeToStart);
    }


    private void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // The fade pair is set right after startActivity, which is when the platform applies it to
        // this switch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    private void gotoGuideActivity() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        SPUtils.put(this, "isFirst", "false");
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


}
