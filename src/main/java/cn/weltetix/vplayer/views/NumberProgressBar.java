/*
 * Draws a thin horizontal bar out of 100 with the percentage text sitting right after the reached
 * part. setProgress clamps the value and asks for a redraw. onMeasure makes the view as tall as
 * the taller of the text and the bar, plus padding. onDraw splits the padded width into three
 * pieces: the reached bar, the text with a gap on each side, and the unreached bar.
 */
package cn.weltetix.vplayer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A horizontal progress bar out of 100 that shows the percentage as text at the end of the
 * reached part: reached bar, "n%", then the unreached bar.
 */
public class NumberProgressBar extends View {
    /**
     * Denominator of the progress fraction; setProgress clamps to 0..MAX and onDraw divides by it.
     */
    private static final int MAX = 100;
    private int mProgress = 0;
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar thickness and the gap on each side of the text are converted from dp once in the
     * constructor, so both scale with screen density.
     */
    private final float mBarHeight;
    private final float mTextOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarHeight = dp(2);
        mTextOffset = dp(3);
        mReachedPaint.setColor(Color.rgb(66, 145, 241));
        mUnreachedPaint.setColor(Color.rgb(204, 204, 204));
        mTextPaint.setColor(Color.rgb(66, 145, 241));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped rather than rejected, e.g. 150 becomes 100 and -5 becomes
        // 0. invalidate() schedules onDraw with the new value.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ascent is negative, so descent minus ascent is the full glyph height of the 10sp text.
        int textHeight = (int) (mTextPaint.descent() - mTextPaint.ascent());
        // The height is whichever is taller, text or bar, so the text is never clipped vertically.
        int height = Math.max(textHeight, (int) mBarHeight) + getPaddingTop() + getPaddingBottom();
        // Width simply follows the parent's spec; resolveSize honours an EXACTLY or AT_MOST height
        // before falling back to the wanted height.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The reached span only scales the width left after the text and its two gaps, so at 100%
        // the text still ends at the right padding. Example: left 0, right 200, text 20 and gap 3
        // leave 174; at 50 the reached end is 87.
        float reachedEnd = left + (right - left - textWidth - 2 * mTextOffset) * mProgress / MAX;
        // At 0 the reached rectangle would have zero width, so it is not drawn at all.
        if (mProgress > 0) {
            canvas.drawRect(left, centerY - mBarHeight / 2, reachedEnd, centerY + mBarHeight / 2, mReachedPaint);
        }
        float textStart = reachedEnd + mTextOffset;
        // Subtracting half of (descent + ascent) from the centre places the baseline so the glyphs
        // sit vertically centred on the bar.
        canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + mTextOffset;
        // At 100 the unreached start works out to exactly right (left + span + gap + text + gap),
        // so no grey part is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - mBarHeight / 2, right, centerY + mBarHeight / 2, mUnreachedPaint);
        }
    }
}
