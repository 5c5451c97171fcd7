/*
 * Footer for a recycler list that shows load-more progress. setStatus stores a
 * MyIRecyclerView.FooterStatus.Status, and change() then redraws the spinner image and status text
 * to match. canLoadMore tells the caller whether another page request may start. dataSize is set
 * by the caller and decides which text THE_END shows. The constructor inflates the layout,
 * prepares a linearly interpolated spinner animation and starts in GONE.
 */
package cn.weltetix.vplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltetix.vplayer.R;

public class VideoLoadMoreFooter extends FrameLayout implements MyIRecyclerView.FooterStatus {

    /**
     * Loaded from R.anim.tip with a linear interpolator; attached to the spinner in LOADING and
     * cleared or cancelled in ERROR and THE_END.
     */
    private Animation operatingAnim;

    public interface OnRetryListener {
        void onRetry(VideoLoadMoreFooter videoLoadMoreFooter);
    }

    private OnRetryListener mOnRetryListener;
    private MyIRecyclerView.FooterStatus.Status mStatus;

    private TextView mTvStatus;
    private ImageView mPb;

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    /**
     * Stays -1 until setDataSize is called; any value of 0 or below makes THE_END show empty text
     * instead of the all-loaded message.
     */
    private int dataSize = -1;

    public VideoLoadMoreFooter(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.fragment_video_load_more_footer_view, this, true);

        mPb = (ImageView) findViewById(R.id.pb_loadmore_footer_progress);
        mTvStatus = (TextView) findViewById(R.id.tv_loadmore_footer_status);
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        // Runs change, so mPb and mTvStatus must already be looked up above or they would be null
        // here.
        setStatus(MyIRecyclerView.FooterStatus.Status.GONE);
    }

    public VideoLoadMoreFooter(Context context) {
        this(context, null);
    }

    public VideoLoadMoreFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
    }

    @Override
    public MyIRecyclerView.FooterStatus.Status getStatus() {
        return mStatus;
    }

    @Override
    public void setStatus(Status status) {
        mStatus = status;
        change();
    }

    /**
     * True in GONE and in ERROR, so a failed load can be retried; false while LOADING, which
     * blocks a second request, and at THE_END.
     */
    public boolean canLoadMore() {
        return mStatus == Status.GONE || mStatus == Status.ERROR;
    }

    private void change() {
        // mStatus must not be null, because a switch on a null enum throws NullPointerException.
        switch (mStatus) {
            // Hides only the child views and leaves the footer's own visibility as it was; LOADING
            // is the only case that sets the footer visible.
            case GONE:
                mPb.setVisibility(View.GONE);
                mTvStatus.setVisibility(View.GONE);
                break;
            case LOADING:
                setVisibility(View.VISIBLE);
                mPb.setVisibility(View.VISIBLE);
                mTvStatus.setVisibility(VISIBLE);
                mTvStatus.setText("正在加载更多");
                mPb.setAnimation(operatingAnim);
                break;
            case ERROR:
                mPb.clearAnimation();
                mPb.setVisibility(View.GONE);
                mTvStatus.setVisibility(VISIBLE);
                mTvStatus.setText("网络连接失败");
                break;
            case THE_END:
                mPb.clearAnimation();
                mPb.setVisibility(GONE);
                mTvStatus.setVisibility(VISIBLE);
                // With dataSize left at -1 or set to 0 the text becomes empty; with dataSize 20 it
                // shows the all-loaded message.
                if (getDataSize() <= 0) {
                    mTvStatus.setText("");//看看有木有数据
                } else {
                    mTvStatus.setText("已全部加载完毕");
                }
                operatingAnim.cancel();
                break;
        }
    }
}
