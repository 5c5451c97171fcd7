/*
 * A button that counts down once per second. startCountDown disables it and starts a Timer whose
 * thread decrements maxNum and posts messages to a Handler, which updates the label on the thread
 * that built the button. When the count reaches zero, the timer cancels itself and the Handler
 * re-enables the button. maxNum is written on the timer thread and read in the Handler.
 */
package cn.weltetix.vplayer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import cn.weltetix.vplayer.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownButton extends Button {
    private int maxNum=50;
    private String mSend;
    private Timer mTimer;

    public void setSend(String send) {
        mSend=send;
    }
    public void setMaxNum(int maxN) {
        maxNum=maxN;
    }

    public CountDownButton(Context context) {
        super(context);
        Log.e("CountDownButton","Context" );
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.e("CountDownButton","AttributeSet" );
        // Attribute index 0 gives the starting count (60 when absent) and index 1 gives the send
        // text.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownButton);
        int maxN=mTypedArray.getInteger(0, 60);
        String send=mTypedArray.getString(1);
        setMaxNum(maxN);
        setSend(send);
    }

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what=msg.what;
            // Message 0 shows the already decremented count. Starting from 3, the labels read 2s,
            // 1s, 0s, and the fourth tick finds 0 and sends message 1.
            if (what==0){
                setText(maxNum+"s");
            }
            if (what==1){
                // Message 1 ends the countdown and sets the counter to 50, so the next
                // startCountDown counts down from 50.
                maxNum=50;
                setEnabled(true);
                setBackgroundResource(R.mipmap.juxing);
                setText("重新验证");
            }
        }
    };
    public void startCountDown(){
        setEnabled(false);
        setBackgroundResource(R.drawable.bg_cutombutton_pressed);
        mTimer=new Timer();
        // The first run happens at once (delay 0), then every 1000 ms until the task cancels the
        // timer.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (maxNum<=0){
                    mTimer.cancel();
                    mHandler.sendEmptyMessage(1);
                }else {
                    maxNum--;
                    mHandler.sendEmptyMessage(0);
                }
            }
        },0,1000);
    }
}
