/*
 * Lays out adapter rows side by side and scrolls them by a horizontal offset. Drags and flings
 * change mNextX. Each layout clamps mNextX to 0..mMaxX and shifts the rows by its difference from
 * mCurrentX. Rows that leave either side go to a reuse queue, new rows fill the gaps, and all rows
 * are placed from mDisplayOffset. mMaxX stays unlimited until the last row has been attached once.
 */
package cn.weltetix.vplayer.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's rows out left to right and scrolls horizontally by dragging and
 * flinging. Only the rows on screen are attached; rows that leave are reused. A tap on a row calls
 * the OnItemClickListener with the row's adapter position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /** Adapter position of the row just left of the first attached row. */
    private int mLeftViewIndex;
    /** Adapter position of the next row to attach on the right. */
    private int mRightViewIndex;
    /**
     * mCurrentX is the offset the rows were last laid out for; mNextX is the offset the next
     * layout moves them to.
     */
    private int mCurrentX;
    private int mNextX;
    /**
     * The largest allowed offset; it stays unknown, and so unlimited, until the last adapter row
     * is attached.
     */
    private int mMaxX;
    private int mDisplayOffset;
    /**
     * Set by the adapter's onChanged; the next layout then rebuilds from row 0 at offset 0.
     */
    private boolean mDataChanged;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final Queue<View> mRemovedViewQueue = new LinkedList<View>();
    private final Rect mHitRect = new Rect();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // onInvalidated clears everything at once, while onChanged leaves the rebuild to the
            // next layout pass.
            reset();
        }
    };

    private final Runnable mRequestLayout = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A mostly horizontal drag stops parents, such as a vertical list, from taking
                // over the gesture.
                if (getParent() != null && Math.abs(distanceX) > Math.abs(distanceY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left, which raises the offset and
                // shows rows further right.
                mNextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward swipe must raise the offset. While
                // mMaxX is still unknown, onLayout enforces the real end.
                mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(mHitRect);
                    if (mHitRect.contains((int) e.getX(), (int) e.getY())) {
                        // Child i shows adapter row mLeftViewIndex + 1 + i; for example, with
                        // mLeftViewIndex 4 the third child (i = 2) is row 7.
                        int position = mLeftViewIndex + 1 + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
        initView();
    }

    private void initView() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller.forceFinished(true);
    }

    private void reset() {
        initView();
        removeAllViewsInLayout();
        mRemovedViewQueue.clear();
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        // The list keeps no selection.
        return null;
    }

    @Override
    public void setSelection(int position) {
        // The list keeps no selection.
    }

    private View obtainView(int position) {
        // Reused views are offered only when the adapter has one view type, since the queue does
        // not record each view's type.
        View convertView = mAdapter.getViewTypeCount() == 1 ? mRemovedViewQueue.poll() : null;
        return mAdapter.getView(position, convertView, this);
    }

    private void addAndMeasureChild(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        measureChild(child, params, getWidth(), getHeight());
    }

    private static void measureChild(View child, ViewGroup.LayoutParams params, int width, int height) {
        int widthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (params.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT && height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(height, height > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
        }
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a fixed height the list is as tall as its first row.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            // The first row is made only to measure its height. It then goes to the reuse queue,
            // unless the adapter returned a view that is already attached.
            View child = obtainView(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // A height of 0 lets a wrap_content or match_parent row report its natural height.
            measureChild(child, params, getMeasuredWidth(), 0);
            if (child.getParent() == null) {
                mRemovedViewQueue.offer(child);
            }
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                // Example: a 150 pixel row with 10 pixels of padding at top and bottom wants 170,
                // but under an AT_MOST limit of 120 the list is 120 tall.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Rows dropped here are not queued for reuse, so the adapter builds them again.
        if (mDataChanged) {
            initView();
            removeAllViewsInLayout();
            mDataChanged = false;
        }
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        // dx is the on-screen shift of the rows: moving the offset from 100 to 130 gives dx = -30,
        // which moves every row 30 pixels left.
        int dx = mCurrentX - mNextX;
        // Rows that go off screen are queued first, so the rows added next can reuse their views.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        // Recording the offset just laid out makes the next pass shift only by the further change.
        mCurrentX = mNextX;
        if (!mScroller.isFinished()) {
            post(mRequestLayout);
        }
    }

    private void fillList(int dx) {
        // The edges start at 0 when nothing is attached, so an empty list fills rightward from its
        // left side.
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Example: in a 1000 wide view, a last row ending at 900 with dx = -50 ends at 850, so
        // another row is added.
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = obtainView(mRightViewIndex);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                // Attaching the last row fixes the limit. An offset of 200 with the edge at 1500
                // in a 1000 wide view gives 700; rows narrower than the view give 0.
                mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = obtainView(mLeftViewIndex);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            // Each row added on the left moves the start of the row chain left by its width, so
            // positionItems places it before the others.
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A row whose right edge, after the shift, is at or past the left side is fully hidden.
        // Adding its width to mDisplayOffset keeps the remaining rows in place.
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // The shift is applied once to the first row's left edge. Each later row is placed
            // right after the one before it, top-aligned below the padding.
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            int top = getPaddingTop();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, top, left + width, top + child.getMeasuredHeight());
                left += width;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first and the gesture detector still sees every event, so drags
        // and taps over clickable rows also reach the list.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }
}
