/*
 * Gesture feedback overlay for a video view. It inflates one layout holding three panels (volume,
 * brightness and seek progress) inside a container. Callers feed values through setSbVolume,
 * setBright or setProgress while a gesture runs, and each of these switches the container to its
 * panel. endGesture hides the whole container afterwards. Volume and brightness bars run from 0 to
 * 100, while the progress bar's range comes from setMaxProgress, which must be called before
 * progress values mean anything. A Handler can also hide the container when it receives a FADE_OUT
 * message.
 */
package cn.weltetix.vplayer.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.weltetix.vplayer.R;

public class GestureController extends RelativeLayout {
    private Context mContext;

    private RelativeLayout rlGesture,rlGestureVolume,rlGestureBright,rlGestureProgress;
    private SeekBar sbVolume,sbBright,sbProgress;
    AudioManager mAM;
    private ImageView imgProgress;
    TextView texCurrentTime,totalTime;
    public GestureController(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        mAM = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.medial_control_gesture, this);
        // Must follow the inflate above: the lookups search this view's children, which exist only
        // once the layout is attached to this.
        initControllerView();
    }

    public void initControllerView(){
        rlGesture=(RelativeLayout)findViewById(R.id.rl_gesture);
        rlGestureVolume=(RelativeLayout)findViewById(R.id.rl_gesture_volume);
        sbVolume=(SeekBar)findViewById(R.id.sb_volume);
        rlGestureBright=(RelativeLayout)findViewById(R.id.rl_gesture_bright);
        sbBright=(SeekBar)findViewById(R.id.sb_bright);
        rlGestureProgress=(RelativeLayout)findViewById(R.id.rl_gesture_progress);
        sbProgress=(SeekBar)findViewById(R.id.sb_progress);
        imgProgress=(ImageView)findViewById(R.id.img_progress);
        texCurrentTime=(TextView)findViewById(R.id.tex_current_time);
        totalTime=(TextView)findViewById(R.id.tex_total_time);

        // 获取最大音量
        int maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        // 获取当前音量
        int currentVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Volume and brightness are passed as 0–100 percentages; SeekBar clamps values outside
        // that range.
        sbVolume.setMax(100);
        sbBright.setMax(100);
    }
    public void setMaxProgress(int max){
        sbProgress.setMax(max);
    }
    /**
     * State 1 selects kuaijin and 2 selects kuaitui; any other value leaves the current image
     * unchanged.
     */
    public void setKuaijinDrawable(int state){
        if (state==1)
            imgProgress.setImageResource(R.mipmap.kuaijin);
        else if (state==2)
            imgProgress.setImageResource(R.mipmap.kuaitui);
    }

    public void setProgress(int progress){
        // Panels are switched only when the overlay is hidden; while it is visible only the bar
        // moves. endGesture must therefore run between gestures of different kinds for the panel
        // to change.
        if (!rlGesture.isShown()){
            rlGesture.setVisibility(VISIBLE);
            rlGestureProgress.setVisibility(VISIBLE);
            rlGestureVolume.setVisibility(GONE);
            rlGestureBright.setVisibility(GONE);
        }
        sbProgress.setProgress(progress);
    }
    public void setSbVolume(int progress){
        // Unlike setProgress and setBright, this switches panels on every call, even when the
        // overlay is already showing.
        rlGesture.setVisibility(VISIBLE);
        rlGestureVolume.setVisibility(VISIBLE);
        rlGestureBright.setVisibility(GONE);
        rlGestureProgress.setVisibility(GONE);
        sbVolume.setProgress(progress);
    }
    public void setBright(int progress){
        if (!rlGesture.isShown()){
            rlGesture.setVisibility(VISIBLE);
            rlGestureBright.setVisibility(VISIBLE);
            rlGestureVolume.setVisibility(GONE);
            rlGestureProgress.setVisibility(GONE);
        }
        sbBright.setProgress(progress);
    }
    public void endGesture() {
        rlGesture.setVisibility(GONE);
    }
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    /**
     * Bound to the looper of the thread that built the view. FADE_OUT hides the container; other
     * message codes are ignored.
     */
    Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    rlGesture.setVisibility(GONE);
                    break;
            }
        };
    };
}
