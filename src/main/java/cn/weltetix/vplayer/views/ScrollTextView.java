package cn.weltetix.vplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView that shows the items of a "k#"-separated text in turn, moving to the next
 * every three seconds and starting again after the last.
 */
public class ScrollTextView extends TextView {
    private static final long INTERVAL = 3000;
    private String[] mItems = new String[0];
    private int mIndex;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mItems.length > 1) {
                mIndex = (mIndex + 1) % mItems.length;
                setText(mItems[mIndex]);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public ScrollTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setScrollText(String text) {
        removeCallbacks(mNext);
        mItems = text == null ? new String[0] : text.split("k#");
        mIndex = 0;
        setText(mItems.length > 0 ? mItems[0] : "");
        postDelayed(mNext, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
