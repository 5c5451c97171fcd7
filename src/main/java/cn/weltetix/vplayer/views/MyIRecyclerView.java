/*
 * Wraps IRecyclerView so that it stays the registered refresh and load-more listener itself and
 * forwards each event to the listener the caller supplied. Before forwarding a load-more event, it
 * puts the load-more footer into the LOADING state, which requires that footer to implement
 * FooterStatus. Callers report completion through setLoadMoreFinished, setRefreshFihished and
 * setErrorFihished. These only post a message; the Handler then resets the footer or ends
 * refreshing on the thread that created the view, so they can be called from a background thread.
 */
package cn.weltetix.vplayer.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class MyIRecyclerView extends IRecyclerView implements  com.aspsine.irecyclerview.OnRefreshListener,OnLoadMoreListener{
    private static final int LOAD_MORE_FINISH=1;
    private static final int REFRESH_FIHISH=2;
    private static final int ERROR=3;
    private OnLoadMoreListener mLoadMoreLister;
    private OnRefreshListener mRefreshListener;
    private Context context;
    /**
     * The footer is cached on the first load-more and reused afterwards, so a footer view swapped
     * in later is not seen.
     */
    private FooterStatus mFooterStatus;

    @Override
    public void addFooterView(View footerView) {
        super.addFooterView(footerView);
    }

    @Override
    public void addHeaderView(View headerView) {
        super.addHeaderView(headerView);
    }

    public MyIRecyclerView(Context context) {
        super(context);
        this.context=context;
    }

    public MyIRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyIRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        // Registers this view with the base class rather than the caller's listener, so onLoadMore
        // below runs first. Passing null still registers this view and makes forwarding a no-op.
        super.setOnLoadMoreListener(this);
        mLoadMoreLister=loadMoreListener;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        super.setOnRefreshListener(this);
        mRefreshListener=refreshListener;
    }

    @Override
    public void onLoadMore() {
        if (mFooterStatus !=null){
            mFooterStatus.setStatus(FooterStatus.Status.LOADING);
        }else {
            // The cast throws ClassCastException if the load-more footer is not a FooterStatus. A
            // null footer only skips the status update; the caller's listener still runs.
            mFooterStatus = (FooterStatus) getLoadMoreFooterView();
            if (mFooterStatus!=null)
                mFooterStatus.setStatus(FooterStatus.Status.LOADING);
        }
        if (mLoadMoreLister!=null){
            mLoadMoreLister.onLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        if (mRefreshListener!=null){
            mRefreshListener.onRefresh();
        }
    }

    /**
     * Implemented by the load-more footer view so that this view can switch its display among the
     * four states.
     */
    public interface FooterStatus {
        public enum Status {
            /**
             * Results has been finished
             */
            GONE,
            /**
             * Results is loading now
             *
             */
            LOADING,
            /**
             * Error happened during load more
             */
            ERROR,
            /**
             * Not results
             */
            THE_END,
        }
        Status getStatus();
        public void setStatus(Status status);
    }

    public void setLoadMoreFinished() {
        mHandler.sendEmptyMessage(LOAD_MORE_FINISH);
    }
    public void setRefreshFihished() {
        mHandler.sendEmptyMessage(REFRESH_FIHISH);
    }
    public void setErrorFihished() {
        mHandler.sendEmptyMessage(ERROR);
    }
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case LOAD_MORE_FINISH:
                    if (mFooterStatus!=null){
                        // THE_END and ERROR are each set and then replaced by GONE within the same
                        // message, so the footer ends hidden; an implementation still receives
                        // both calls in order.
                        mFooterStatus.setStatus(FooterStatus.Status.THE_END);
                        mFooterStatus.setStatus(FooterStatus.Status.GONE);
                    }
                    break;
                case REFRESH_FIHISH:
                    setRefreshing(false);
                    break;
                case ERROR:
                    if (mFooterStatus!=null){
                        mFooterStatus.setStatus(FooterStatus.Status.ERROR);
                        mFooterStatus.setStatus(FooterStatus.Status.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        super.addItemDecoration(decor);
    }
}
