package cn.weltetix.vplayer.carouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The banner's Gallery. A fling moves by one picture, to the next or the previous, rather than
 * sliding across several.
 */
public class MyGalleryy extends Gallery {

    public MyGalleryy(Context context) {
        super(context);
    }

    public MyGalleryy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGalleryy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean toLeft = e1 != null && e2 != null && e2.getX() > e1.getX();
        onKeyDown(toLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
}
