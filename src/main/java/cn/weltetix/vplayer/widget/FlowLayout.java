package cn.weltetix.vplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tag layout of the video detail page: the library's org.apmem.tools.layouts.FlowLayout,
 * which wraps its children onto new lines, under the name the page uses.
 */
public class FlowLayout extends org.apmem.tools.layouts.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
