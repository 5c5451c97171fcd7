/*
 * Pull-to-refresh header driven by the RefreshTrigger callbacks. onStart records the header
 * height, and onMove compares the pull distance against it to switch between the pull and release
 * prompts. onRefresh starts the spinner animation, and onComplete cancels it and shows a done
 * message; onRelease and onReset do nothing.
 */
package cn.weltetix.vplayer.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltetix.vplayer.R;

import com.aspsine.irecyclerview.RefreshTrigger;

public class VideoRefreshHeader extends FrameLayout implements RefreshTrigger {

    private ImageView mPb;
    private TextView mTvStatus;
    /**
     * Header height taken from onStart; onMove uses it as the threshold between the two prompts.
     */
    private int mHeight;

    private Animation operatingAnim;
    private Animator mRotationAnimator;

    private boolean rotated = false;
    private Context context;

    public VideoRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.fragment_video_refresh_header_view, this);

        mPb = (ImageView) findViewById(R.id.pb_refresh_header);
        mTvStatus = (TextView) findViewById(R.id.tv_refresh_header_status);
        operatingAnim = AnimationUtils.loadAnimation(context,R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
    }

    public VideoRefreshHeader(Context context) {
        this(context, null);
    }

    public VideoRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onStart(boolean automatic, int headerHeight, int finalHeight) {
        mHeight = headerHeight;
        mTvStatus.setText("下拉刷新");
    }

    @Override
    public void onMove(boolean finished, boolean automatic, int moved) {
        // After the move is finished the text is left alone, so the text set by onRefresh or
        // onComplete stays visible.
        if(!finished){
            // With headerHeight 100, moved 80 keeps the pull prompt and moved 120 shows the
            // release prompt; moved exactly 100 still counts as pull.
            if(moved <= mHeight){
                mTvStatus.setText("下拉刷新");
            }else {
                mTvStatus.setText("释放以刷新");
            }
        }
    }

    @Override
    public void onRefresh() {
        mPb.startAnimation(operatingAnim);
        mTvStatus.setText("正在刷新");
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        operatingAnim.cancel();
        mTvStatus.setText("刷新完成");
    }

    @Override
    public void onReset() {

    }
}
