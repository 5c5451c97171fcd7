/*
 * Draws a list of Sentence names centered horizontally: the line at index is large and white at
 * half height, and its neighbours are smaller grey text every 80 px above and below until they
 * leave the view. A worker thread started by updateUI advances index once per second and posts
 * invalidate through a Handler on the UI thread. The thread pauses while isTouch is set and ends
 * when onDetachedFromWindow interrupts it. While a finger is down, vertical drags step index one
 * line at a time with wraparound, throttled by drag speed, and onDraw adds an overlay showing the
 * current index. A drag step sets isMoving and the next draw clears it.
 */
package cn.weltetix.vplayer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VerticalScrollTextView extends TextView implements Runnable {


    private Paint mContentPaint;

    private Paint mLinePaint;
    private Paint mRectPaint;
    private List<Sentence> mDataList;
    private int index = 0;
    private float mX;
    private float mY;
    private float middleY;
    /**
     * Vertical distance in pixels between the baselines of drawn lines.
     */
    private final static int DY = 80;
    private int mBigTextSize = 45;
    private int mTextSize = 35;
    /**
     * True while the placeholder line is shown, which hides the touch overlay. It is cleared by
     * the first draw, whatever the list then holds.
     */
    private boolean isEmpty;

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        init();
    }

    private void init() {
        setFocusable(true);
        // Clickable, so TextView's onTouchEvent claims ACTION_DOWN and the following MOVE and UP
        // events keep arriving here.
        setClickable(true);
        // Always null at construction, so the view starts with one placeholder sentence and index
        // 0 points at it.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
            Sentence sentence = new Sentence(0, "没有获取到歌词", 0L);
            mDataList.add(sentence);
            isEmpty = true;
        }
        mContentPaint = new Paint();
        mContentPaint.setTextSize(mTextSize);
        mContentPaint.setAntiAlias(true);
        mContentPaint.setColor(Color.parseColor("#e5e2e2"));
        mContentPaint.setTypeface(Typeface.SERIF);
        mContentPaint.setTextAlign(Paint.Align.CENTER);


        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(1f);
        mLinePaint.setColor(Color.WHITE);

        mRectPaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mRectPaint.setColor(Color.parseColor("#66666666"));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (index != -1) {
            // 中间重点显示
            float popY;
            // index must be below mDataList.size(). setDataList starts again at 0 when the new list
            // is too short for it.
            Sentence sentence = mDataList.get(index);
            mContentPaint.setColor(Color.WHITE);
            mContentPaint.setTextSize(mBigTextSize);
            canvas.drawText(sentence.getName(), mX / 2, middleY, mContentPaint);
            if (!isEmpty&&isTouch ) {
                // popY is the top of the highlighted text (its baseline minus the ascent). The 140
                // x 70 box sits just above it from x 10 to 150, the line spans the width with 10
                // px margins, and the index is drawn inside the box at x 85.
                popY = middleY - Math.abs(mContentPaint.ascent());
                canvas.drawRect(10, popY - 70, 150, popY, mRectPaint);
                canvas.drawLine(10, popY, mX - 10, popY, mLinePaint);
                mContentPaint.setTextSize(mTextSize);
                canvas.drawText(String.valueOf(index), 85, popY - 35, mContentPaint);
            }
            isEmpty = false;
            mContentPaint.setColor(Color.parseColor("#e5e2e2"));
            mContentPaint.setTextSize(mTextSize);
            // 循环往上画
            float tempY = middleY;

            // With height 400, middleY is 200: lines above land at 120 and 40 and stop at -40, and
            // lines below land at 280 and 360 and stop at 440. That shows at most two lines on
            // each side.
            for (int i = index - 1; i >= 0; i--) {
                tempY = tempY - DY;
                if (tempY < 0) {
                    break;
                }
                Sentence preSentence = mDataList.get(i);
                canvas.drawText(preSentence.getName(), mX / 2, tempY, mContentPaint);
            }
            tempY = middleY;

            for (int i = index + 1; i < mDataList.size(); i++) {
                tempY = tempY + DY;
                if (tempY > mY) {
                    break;
                }
                Sentence nexeSentence = mDataList.get(i);
                canvas.drawText(nexeSentence.getName(), mX / 2, tempY, mContentPaint);
            }
            // Clearing this lets onTouchEvent take its next drag step only after this frame has
            // been drawn.
            isMoving = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        mX = w;
        mY = h;
        // Baseline of the highlighted line; onDraw measures every neighbour from here.
        middleY = h * 0.5f;
    }

    /**
     * 更新下标
     *
     * @param index
     * @return
     */
    public long updateIndex(int index) {
        // -1 is returned without changing the stored index. Any other value, even one beyond the
        // list, is stored and returned unchanged.
        if (index == -1) {
            return -1;
        } else {
            this.index = index;
            return index;
        }
    }

    public List<Sentence> getDataList() {
        return mDataList;
    }

    public void setDataList(List<Sentence> mDataList) {
        this.mDataList = mDataList;
        // Keeps the caller's list object, and a null list throws at size(). For example, index 7
        // with a new list of 5 resets to 0, while index 3 stays.
        if (index >= mDataList.size()) {
            index = 0;
        }
    }

    /**
     * Starts the thread running run() unless it already runs; it ends when the view is detached.
     */
    public void updateUI() {
        if (mThread == null || !mThread.isAlive()) {
            mThread = new Thread(this);
            mThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mThread != null) {
            // The interrupt also wakes run() from Thread.sleep, and the InterruptedException
            // handler there returns.
            mThread.interrupt();
        }
    }

    /**
     * Created on the thread that builds the view, so runnables posted to it by the worker thread
     * run where invalidate is allowed.
     */
    Handler mHandler = new Handler();
    // 更新UI
    Runnable mUpdateResults = new Runnable() {
        @Override
        public void run() {
            VerticalScrollTextView.this.invalidate();
        }
    };
    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity = 0;
    private long lastMoveTime;
    private float mLastY;
    private boolean isMoving;
    /**
     * volatile because the worker thread reads it while touch handling on the UI thread writes it.
     */
    private volatile boolean isTouch = false;
    private Thread mThread;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                initVelocityTrackerIfNotExists();
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                float velocity;
                // A zero velocity would divide by zero below, so it is treated as 100 px/s.
                if (mVelocityTracker.getYVelocity() == 0) {
                    velocity = 100;
                } else {
                    velocity = mVelocityTracker.getYVelocity();
                }
                long currentTime = System.currentTimeMillis();
                if (!isMoving) {
                    // Steps must be at least 20000/|velocity| ms apart: 1000 px/s allows a step
                    // every 20 ms, and 100 px/s one every 200 ms.
                    if ((currentTime - lastMoveTime) > 20000f / Math.abs(velocity)) {
                        isMoving = true;
                        lastMoveTime = System.currentTimeMillis();

                        float currentY = event.getY();
                        float mMoveY = currentY - mLastY;

                        int newIndex;
                        // A downward drag (positive delta) moves to the previous line; an upward
                        // or zero delta moves to the next.
                        if (mMoveY > 0) {
                            // 手指向下移动
                            newIndex = index - 1;
                        } else {
                            newIndex = index + 1;
                        }

                        // Wraps around: stepping back from 0 goes to the last line, and stepping
                        // past the last line goes to 0.
                        if (newIndex < 0) {
                            newIndex = mDataList.size() - 1;
                        } else if (newIndex >= mDataList.size()) {
                            newIndex = 0;
                        }

                        updateIndex(newIndex);
                        invalidate();
                        // mLastY advances only when a step is taken, so the direction is judged
                        // from where the last step happened.
                        mLastY = currentY;
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                recycleVelocityTracker();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void run() {
        // i is the thread's own counter, separate from index. A drag changes index, but after
        // release the next tick sets index back to line i.
        long time = 1000;
        int i = 0;
        // 触摸期间暂停自动滚动，松开后继续
        // An interrupt (the view detached) ends the loop.
        while (!Thread.currentThread().isInterrupted()) {
            if (!isTouch) {
                // The return value matters only as -1, which ends the thread; updateIndex returns
                // -1 only when given -1.
                long sleeptime = updateIndex(i);
                mHandler.post(mUpdateResults);
                if (sleeptime == -1) {
                    return;
                }
                try {
                    // One tick per second; an interrupt during the sleep ends the thread through
                    // the catch below.
                    Thread.sleep(time);
                    i++;
                    // Wraps to the first line after the last. The size is read each pass, so a
                    // replaced list, even a shorter one, is honoured.
                    if (i >= getDataList().size()) {
                        i = 0;
                    }
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * The tracker is released on ACTION_UP or ACTION_CANCEL and obtained again on the next move.
     */
    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
