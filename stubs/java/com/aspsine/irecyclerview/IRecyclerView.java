// Stand-in for com.aspsine.irecyclerview.IRecyclerView (a RecyclerView with pull-to-refresh and load-more), which no reachable registry serves.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

import cn.weltetix.vplayer.R;

/**
 * A RecyclerView that wraps its adapter in four extra rows: the refresh header (position 0), the
 * added header views (1), the added footer views and the load-more footer (the last two). So the
 * inner adapter's item n sits at position n + 2.
 * <p>
 * XML attributes (app namespace): refreshEnabled, loadMoreEnabled, refreshHeaderLayout and
 * loadMoreFooterLayout. Dragging down while the list is at its top reveals the refresh header; let
 * go past the header's height and the refresh listener is called. A scroll that ends with the last
 * row on screen calls the load-more listener.
 */
public class IRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 3;
    private static final int LEADING_ROWS = 2;
    private static final int EXTRA_ROWS = 4;
    private static final long COLLAPSE_DELAY_MS = 300;

    private static final RefreshTrigger NO_TRIGGER = new RefreshTrigger() {
        @Override
        public void onStart(boolean automatic, int headerHeight, int finalHeight) {
        }

        @Override
        public void onMove(boolean finished, boolean automatic, int moved) {
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onReset() {
        }
    };

    /**
     * Refresh and load-more are fixed from XML at construction in this stub. The library's
     * IRecyclerView also has setRefreshEnabled and setLoadMoreEnabled, which switch them at run
     * time and add or remove the load-more footer to match.
     */
    private final boolean mRefreshEnabled;
    private final boolean mLoadMoreEnabled;
    private final RefreshHeaderContainer mRefreshHeaderContainer;
    private final LinearLayout mHeaderViewContainer;
    private final LinearLayout mFooterViewContainer;
    private final FrameLayout mLoadMoreFooterContainer;
    private View mRefreshHeaderView;
    private View mLoadMoreFooterView;
    private RefreshTrigger mRefreshTrigger = NO_TRIGGER;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mLastY;

    private final Runnable mCollapse = new Runnable() {
        @Override
        public void run() {
            if (!mRefreshing && !mPulling) {
                mRefreshHeaderContainer.setVisibleHeight(0);
                mRefreshTrigger.onReset();
            }
        }
    };

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeaderContainer = new RefreshHeaderContainer(context);
        mHeaderViewContainer = newContainer(context);
        mFooterViewContainer = newContainer(context);
        mLoadMoreFooterContainer = new FrameLayout(context);
        mLoadMoreFooterContainer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IRecyclerView, defStyle, 0);
        try {
            mRefreshEnabled = a.getBoolean(R.styleable.IRecyclerView_refreshEnabled, false);
            mLoadMoreEnabled = a.getBoolean(R.styleable.IRecyclerView_loadMoreEnabled, false);
            int headerLayout = a.getResourceId(R.styleable.IRecyclerView_refreshHeaderLayout, 0);
            int footerLayout = a.getResourceId(R.styleable.IRecyclerView_loadMoreFooterLayout, 0);
            LayoutInflater inflater = LayoutInflater.from(context);
            if (headerLayout != 0) {
                mRefreshHeaderView = inflater.inflate(headerLayout, mRefreshHeaderContainer, false);
                if (mRefreshHeaderView instanceof RefreshTrigger) {
                    mRefreshTrigger = (RefreshTrigger) mRefreshHeaderView;
                }
                mRefreshHeaderContainer.addView(mRefreshHeaderView);
            }
            if (footerLayout != 0) {
                mLoadMoreFooterView = inflater.inflate(footerLayout, mLoadMoreFooterContainer, false);
                if (mLoadMoreEnabled) {
                    mLoadMoreFooterContainer.addView(mLoadMoreFooterView);
                }
            }
        } finally {
            a.recycle();
        }

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    loadMoreIfAtEnd();
                }
            }
        });
    }

    private static LinearLayout newContainer(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    /**
     * Shows the adapter's items between the header rows and the footer rows.
     */
    public void setIAdapter(RecyclerView.Adapter adapter) {
        setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public View getLoadMoreFooterView() {
        return mLoadMoreFooterView;
    }

    public void addHeaderView(View headerView) {
        mHeaderViewContainer.addView(headerView);
    }

    public void addFooterView(View footerView) {
        mFooterViewContainer.addView(footerView);
    }

    /**
     * true opens the refresh header and calls the refresh listener, as a pull would; false closes it
     * after telling the header that refreshing is complete.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && !mRefreshing && mRefreshEnabled && mRefreshHeaderView != null) {
            int full = mRefreshHeaderContainer.headerHeight(getWidth());
            // Here the header jumps straight to its full height. The library's IRecyclerView
            // animates it open instead.
            mRefreshTrigger.onStart(true, full, full);
            startRefreshing(true, full);
        } else if (!refreshing && mRefreshing) {
            mRefreshing = false;
            mRefreshTrigger.onComplete();
            // After the delay the header snaps shut with no animation, unlike the library's, which
            // scrolls it closed.
            removeCallbacks(mCollapse);
            postDelayed(mCollapse, COLLAPSE_DELAY_MS);
        }
    }

    private void startRefreshing(boolean automatic, int full) {
        mRefreshing = true;
        mRefreshHeaderContainer.setVisibleHeight(full);
        mRefreshTrigger.onMove(true, automatic, full);
        mRefreshTrigger.onRefresh();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mRefreshEnabled && mRefreshHeaderView != null && !mRefreshing) {
            // Only one Y position is tracked, so a second finger's movement is mixed in with the
            // first. The library's IRecyclerView follows a single active pointer id and handles
            // other pointers going down and up separately.
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = e.getY() - mLastY;
                    mLastY = e.getY();
                    int shown = mRefreshHeaderContainer.mVisibleHeight;
                    if ((dy > 0 && isAtTop()) || shown > 0) {
                        if (!mPulling) {
                            mPulling = true;
                            removeCallbacks(mCollapse);
                            int full = mRefreshHeaderContainer.headerHeight(getWidth());
                            mRefreshTrigger.onStart(false, full, full);
                        }
                        // Half the finger's travel, so the header resists the pull.
                        int height = Math.max(0, shown + (int) (dy / 2));
                        mRefreshHeaderContainer.setVisibleHeight(height);
                        mRefreshTrigger.onMove(false, false, height);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mPulling) {
                        mPulling = false;
                        onPullReleased();
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * The refresh header's row is laid out at the top. (canScrollVertically(-1) would not do: the
     * layout manager counts the closed header, zero pixels high, as a row above the visible ones.)
     */
    private boolean isAtTop() {
        return mRefreshHeaderContainer.getParent() == this && mRefreshHeaderContainer.getTop() >= 0;
    }

    private void onPullReleased() {
        int full = mRefreshHeaderContainer.headerHeight(getWidth());
        mRefreshTrigger.onRelease();
        // Both outcomes take effect at once: past full height the header is set to full height,
        // and otherwise to zero. The library instead animates the header to either height.
        if (mRefreshHeaderContainer.mVisibleHeight > full) {
            startRefreshing(false, full);
        } else {
            mRefreshHeaderContainer.setVisibleHeight(0);
            mRefreshTrigger.onReset();
        }
    }

    private void loadMoreIfAtEnd() {
        if (!mLoadMoreEnabled || mRefreshing || mOnLoadMoreListener == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        int lastShown = NO_POSITION;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            lastShown = Math.max(lastShown, getChildAdapterPosition(layoutManager.getChildAt(i)));
        }
        if (lastShown == layoutManager.getItemCount() - 1) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Holds the refresh header at its bottom edge and is only as tall as the pull has revealed.
     */
    private static final class RefreshHeaderContainer extends FrameLayout {
        private int mVisibleHeight;

        RefreshHeaderContainer(Context context) {
            super(context);
            setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void setVisibleHeight(int height) {
            if (height != mVisibleHeight) {
                mVisibleHeight = height;
                requestLayout();
            }
        }

        int headerHeight(int width) {
            if (getChildCount() == 0) {
                return 0;
            }
            View header = getChildAt(0);
            if (header.getMeasuredHeight() == 0) {
                measureHeader(header, width);
            }
            return header.getMeasuredHeight();
        }

        /**
         * At its own layout height where that is fixed, else as tall as its content.
         */
        private static void measureHeader(View header, int width) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            int heightSpec = params != null && params.height >= 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            for (int i = 0; i < getChildCount(); i++) {
                measureHeader(getChildAt(i), width);
            }
            setMeasuredDimension(width, mVisibleHeight);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int height = bottom - top;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.layout(0, height - child.getMeasuredHeight(), child.getMeasuredWidth(), height);
            }
        }
    }

    private static final class ContainerHolder extends ViewHolder {
        ContainerHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the inner adapter's items at positions 2 .. n + 1 and the four containers around them,
     * and passes the inner adapter's change notices on at the shifted positions.
     */
    private final class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + LEADING_ROWS, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + LEADING_ROWS, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + LEADING_ROWS, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + LEADING_ROWS, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + LEADING_ROWS, toPosition + LEADING_ROWS);
            }
        };

        WrapperAdapter(Adapter adapter) {
            mAdapter = adapter;
        }

        /**
         * Only the data observer is hooked up here. The library's wrapper also makes its four
         * container rows span the full width under a GridLayoutManager or
         * StaggeredGridLayoutManager. This stub does not, so in a grid each container fills a
         * single column.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mAdapter.registerAdapterDataObserver(mObserver);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() + EXTRA_ROWS;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            } else if (position == 1) {
                return TYPE_HEADER;
            } else if (position == getItemCount() - 2) {
                return TYPE_FOOTER;
            } else if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return mAdapter.getItemViewType(position - LEADING_ROWS);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_REFRESH_HEADER:
                    return new ContainerHolder(mRefreshHeaderContainer);
                case TYPE_HEADER:
                    return new ContainerHolder(mHeaderViewContainer);
                case TYPE_FOOTER:
                    return new ContainerHolder(mFooterViewContainer);
                case TYPE_LOAD_MORE_FOOTER:
                    return new ContainerHolder(mLoadMoreFooterContainer);
                default:
                    return mAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof ContainerHolder)) {
                mAdapter.onBindViewHolder(holder, position - LEADING_ROWS);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!(holder instanceof ContainerHolder)) {
                mAdapter.onBindViewHolder(holder, position - LEADING_ROWS, payloads);
            }
        }
    }
}
