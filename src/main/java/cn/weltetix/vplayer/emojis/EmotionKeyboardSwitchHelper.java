/*
 * with() makes a helper for an activity, and bind() stores the views, sets the window's soft-input
 * mode and installs the two handlers that are the only way in. Those handlers run one sequence
 * whenever the keyboard and panel swap: lockContentHeight fixes the content view at its current
 * height, the panel is shown or hidden, and unlockContentHeightDelayed restores the saved layout a
 * moment later. getSoftInputHeight measures the keyboard, and showEmojiPanel keeps the last
 * measured height so the panel can fill exactly the keyboard's space. mLocked, mSavedHeight and
 * mSavedWeight carry state from each lock to its unlock.
 */
package cn.weltetix.vplayer.emojis;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Switches the input bar between the soft keyboard and the emoji panel. The emoji button shows
 * the panel in the keyboard's place, or hides it and brings the keyboard back; a tap on the edit
 * box while the panel is open does the latter. While they swap, the content above keeps its
 * height so it does not jump. Every show and hide of the panel is reported to the listener.
 */
public class EmotionKeyboardSwitchHelper {
    /**
     * Milliseconds, as postDelayed takes them, that the content view stays locked after a swap,
     * giving the keyboard time to finish opening or closing.
     */
    private static final long UNLOCK_DELAY = 200;

    private final Activity mActivity;
    private final InputMethodManager mInputManager;
    private View mContentView;
    private EditText mEditText;
    private View mEmojiPanel;
    private isEmojisShowListener mIsEmojisShowListener;
    /**
     * Last keyboard height seen by showEmojiPanel; it stays 0 until the keyboard has been measured
     * open, and while it is 0 the panel keeps the height from its layout.
     */
    private int mKeyboardHeight;
    /**
     * Restored by the delayed unlock; valid only while mLocked is true.
     */
    private int mSavedHeight;
    private float mSavedWeight;
    /**
     * Set by a lock and cleared by the unlock, so a second lock before the unlock can't overwrite
     * the saved values with the already fixed height and zero weight.
     */
    private boolean mLocked;

    public interface isEmojisShowListener {
        void isEmojisShow(boolean isShow);
    }

    private EmotionKeyboardSwitchHelper(Activity activity) {
        mActivity = activity;
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboardSwitchHelper with(Activity activity) {
        return new EmotionKeyboardSwitchHelper(activity);
    }

    public void setIsEmojisShowListener(isEmojisShowListener listener) {
        mIsEmojisShowListener = listener;
    }

    public EmotionKeyboardSwitchHelper bind(View contentView, EditText editText, View emojiButton, View emojiPanel) {
        mContentView = contentView;
        mEditText = editText;
        mEmojiPanel = emojiPanel;
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, which is the height
        // change the lock holds off during a swap; ALWAYS_HIDDEN keeps the keyboard closed when
        // the window first appears.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on the finger lifting while the panel is open; returning false still
                // lets the EditText handle the touch itself, placing the cursor and taking focus.
                if (event.getAction() == MotionEvent.ACTION_UP && mEmojiPanel.isShown()) {
                    lockContentHeight();
                    hideEmojiPanel(true);
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Panel open: hide it and bring the keyboard back. Keyboard open: swap it for the
                // panel under a lock. Neither open: there is no keyboard space to hand over, so
                // the panel simply appears and the content above shrinks without a lock.
                if (mEmojiPanel.isShown()) {
                    lockContentHeight();
                    hideEmojiPanel(true);
                    unlockContentHeightDelayed();
                } else if (getSoftInputHeight() > 0) {
                    lockContentHeight();
                    showEmojiPanel();
                    unlockContentHeightDelayed();
                } else {
                    showEmojiPanel();
                }
            }
        });
        return this;
    }

    private void showEmojiPanel() {
        // Measured before the hide call below, while the keyboard is still on screen.
        int softInputHeight = getSoftInputHeight();
        if (softInputHeight > 0) {
            mKeyboardHeight = softInputHeight;
        }
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        // With no keyboard height known yet, the panel's layout height is left as it is.
        if (mKeyboardHeight > 0) {
            mEmojiPanel.getLayoutParams().height = mKeyboardHeight;
        }
        mEmojiPanel.setVisibility(View.VISIBLE);
        if (mIsEmojisShowListener != null) {
            mIsEmojisShowListener.isEmojisShow(true);
        }
    }

    private void hideEmojiPanel(boolean showSoftInput) {
        mEmojiPanel.setVisibility(View.GONE);
        if (mIsEmojisShowListener != null) {
            mIsEmojisShowListener.isEmojisShow(false);
        }
        if (showSoftInput) {
            // The input method shows the keyboard for the focused view, so focus is requested
            // first.
            mEditText.requestFocus();
            mInputManager.showSoftInput(mEditText, 0);
        }
    }

    /**
     * The height the soft keyboard covers at the bottom of the window, or 0 when it is hidden.
     */
    private int getSoftInputHeight() {
        View decorView = mActivity.getWindow().getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        // Pixels hidden at the bottom of the window. Example: a 1920 px root view whose visible
        // frame ends at 1100 gives 820; the 100dp threshold (300 px at density 3) keeps a small
        // covered strip, such as a 144 px navigation bar, from counting as a keyboard, and that
        // case returns 0.
        int covered = decorView.getRootView().getHeight() - visible.bottom;
        int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                mActivity.getResources().getDisplayMetrics());
        return covered > threshold ? covered : 0;
    }

    /**
     * Swapping the LinearLayout weight for a fixed height of the current size keeps the content
     * from resizing while the window changes; an existing lock or missing layout params returns
     * early so the first saved values are kept.
     */
    private void lockContentHeight() {
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        if (mLocked || params == null) {
            return;
        }
        mLocked = true;
        mSavedHeight = params.height;
        params.height = mContentView.getHeight();
        if (params instanceof LinearLayout.LayoutParams) {
            mSavedWeight = ((LinearLayout.LayoutParams) params).weight;
            ((LinearLayout.LayoutParams) params).weight = 0f;
        }
        mContentView.setLayoutParams(params);
    }

    /**
     * After UNLOCK_DELAY, puts back the saved height and weight; if two unlocks are queued by
     * quick taps, the first restores and the second finds mLocked false and does nothing.
     */
    private void unlockContentHeightDelayed() {
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = mContentView.getLayoutParams();
                if (!mLocked || params == null) {
                    return;
                }
                mLocked = false;
                params.height = mSavedHeight;
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).weight = mSavedWeight;
                }
                mContentView.setLayoutParams(params);
            }
        }, UNLOCK_DELAY);
    }
}
