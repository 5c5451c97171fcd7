// Stand-in for com.allen.library.SuperTextView (a settings-row text view), which no reachable registry serves.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weltetix.vplayer.R;

/**
 * A row with a label on the left and a value on the right. XML attributes (app namespace):
 * sLeftTextString and sRightTextString.
 */
public class SuperTextView extends LinearLayout {
    private final TextView mLeftTextView;
    private final TextView mRightTextView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftTextView = new TextView(context);
        mRightTextView = new TextView(context);
        mRightTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(mLeftTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Only sLeftTextString and sRightTextString are read here; the library's SuperTextView
        // reads many more attributes (text colours, sizes, icons and others), which this stub
        // ignores.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView, defStyleAttr, 0);
        try {
            mLeftTextView.setText(a.getString(R.styleable.SuperTextView_sLeftTextString));
            mRightTextView.setText(a.getString(R.styleable.SuperTextView_sRightTextString));
        } finally {
            a.recycle();
        }
    }

    public SuperTextView setRightString(String rightString) {
        mRightTextView.setText(rightString);
        return this;
    }
}
