/*
 * Builds the emoji pages once in the constructor as lists of strings, then turns each page into a
 * GridView on demand. Each list holds PAGE_SIZE emoji or blank padding, plus "del" as its last
 * entry, so a page has COLUMNS*3 cells. setupWithPagerPoint adds a row of dots that follows the
 * page the ViewPager shows.
 */
package cn.weltetix.vplayer.emojis;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.weltetix.vplayer.R;

/**
 * The pages of the emoji panel. Each page is a grid of Unicode emoji with a delete key in its
 * last cell. A tap reports the emoji's text, to append to the input, or "del" for the delete key.
 */
public class EmojiVpAdapter extends PagerAdapter {
    private static final int COLUMNS = 7;
    /**
     * 20 emoji per page: 7 columns times 3 rows gives 21 cells, and the last cell is kept for the
     * delete key.
     */
    private static final int PAGE_SIZE = COLUMNS * 3 - 1;
    /** The emoticons block, U+1F600 to U+1F64F. */
    private static final int FIRST_EMOJI = 0x1F600;
    /**
     * The 80 emoji run from 0x1F600 to 0x1F64F. At 20 per page that is exactly 4 pages, so no
     * padding is needed with these values.
     */
    private static final int EMOJI_COUNT = 80;
    /**
     * No emoji string equals this value, so a listener can test for it to recognise the delete
     * key.
     */
    private static final String DELETE = "del";

    private final Context mContext;
    private final List<List<String>> mPages = new ArrayList<>();
    private OnEmojiClickListener mOnEmojiClickListener;

    public interface OnEmojiClickListener {
        void onClick(String emoji);
    }

    public EmojiVpAdapter(Context context) {
        mContext = context;
        List<String> page = null;
        for (int i = 0; i < EMOJI_COUNT; i++) {
            // A new page starts at i = 0, 20, 40 and 60, so page is never null when it is used
            // below.
            if (i % PAGE_SIZE == 0) {
                page = new ArrayList<>();
                mPages.add(page);
            }
            // These code points are above U+FFFF, so toChars returns a surrogate pair and each
            // string is two chars long.
            page.add(new String(Character.toChars(FIRST_EMOJI + i)));
        }
        for (List<String> p : mPages) {
            // Pads a short last page with empty strings so the delete key stays in the final cell.
            // If EMOJI_COUNT were 85, the fifth page would hold 5 emoji, 15 blanks and "del".
            while (p.size() < PAGE_SIZE) {
                p.add("");
            }
            p.add(DELETE);
        }
    }

    public void setOnEmojiClickListener(OnEmojiClickListener onEmojiClickListener) {
        mOnEmojiClickListener = onEmojiClickListener;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<String> cells = mPages.get(position);
        GridView grid = new GridView(mContext);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<String>(mContext, 0, cells) {
            @Override
            public View getView(int cell, View convertView, ViewGroup parent) {
                // Reuses a recycled TextView when the grid offers one.
                TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
                text.setGravity(Gravity.CENTER);
                int padding = dp(8);
                text.setPadding(0, padding, 0, padding);
                String item = getItem(cell);
                if (DELETE.equals(item)) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    text.setText(R.string.emoji_delete);
                } else {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    text.setText(item);
                }
                return text;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int cell, long id) {
                String item = cells.get(cell);
                // Blank padding cells are ignored; "del" and each emoji are passed on as they are.
                if (mOnEmojiClickListener != null && item.length() > 0) {
                    mOnEmojiClickListener.onClick(item);
                }
            }
        });
        container.addView(grid);
        // The grid itself is the page key, which is why isViewFromObject compares with ==.
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Puts one dot per page into pointContainer and marks the dot of the page shown.
     */
    public void setupWithPagerPoint(ViewPager viewPager, final LinearLayout pointContainer) {
        pointContainer.removeAllViews();
        int size = dp(6);
        for (int i = 0; i < getCount(); i++) {
            View point = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half the dot size on each side leaves a full dot size between neighbouring dots.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            pointContainer.addView(point, params);
        }
        selectPoint(pointContainer, viewPager.getCurrentItem());
        // Each call adds another listener to the ViewPager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(pointContainer, position);
            }
        });
    }

    private void selectPoint(LinearLayout pointContainer, int position) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The dot of the shown page gets the darker color; each call makes fresh drawables for
            // every dot.
            dot.setColor(i == position ? 0xFF666666 : 0xFFCCCCCC);
            pointContainer.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(float value) {
        // The float result is truncated: at density 1.5, dp(6) gives 9 and dp(8) gives 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}
