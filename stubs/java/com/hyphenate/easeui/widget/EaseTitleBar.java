// Stand-in for com.hyphenate.easeui.widget.EaseTitleBar (the Hyphenate EaseUI kit), which no reachable registry serves.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.util.DensityUtil;

/**
 * A title bar built in code: an image button on the left, the title in the middle and an image
 * button on the right, hidden until made visible.
 */
public class EaseTitleBar extends RelativeLayout {
    private final FrameLayout mLeftLayout;
    private final ImageView mLeftImage;
    private final TextView mTitleView;
    private final FrameLayout mRightLayout;
    private final ImageView mRightImage;

    /**
     * Only a Context constructor, so unlike the kit's title bar, which is declared in XML layouts
     * and reads its title and images from attributes, this one cannot be inflated from XML and is
     * built in code.
     */
    public EaseTitleBar(Context context) {
        super(context);
        int size = DensityUtil.dip2px(context, 48);
        setMinimumHeight(size);
        setBackgroundColor(Color.WHITE);

        mLeftLayout = new FrameLayout(context);
        mLeftImage = new ImageView(context);
        mLeftLayout.addView(mLeftImage, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LayoutParams leftParams = new LayoutParams(size, size);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftLayout, leftParams);

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.DKGRAY);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleView, titleParams);

        mRightLayout = new FrameLayout(context);
        mRightImage = new ImageView(context);
        mRightLayout.addView(mRightImage, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRightLayout.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(size, size);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightLayout, rightParams);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setLeftImageResource(int resId) {
        mLeftImage.setImageResource(resId);
    }

    public void setRightImageResource(int resId) {
        mRightImage.setImageResource(resId);
    }

    public void setRightLayoutVisibility(int visibility) {
        mRightLayout.setVisibility(visibility);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        mLeftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        mRightLayout.setOnClickListener(listener);
    }

    public View getRightLayout() {
        return mRightLayout;
    }
}
