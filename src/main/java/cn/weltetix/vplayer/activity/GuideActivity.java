/*
 * Shows a swipeable three-page introduction in portrait mode and leaves for the main page from a
 * start button. The adapter draws each page as a full-size TextView from the parallel PAGES and
 * COLORS arrays, and a page listener shows the button only while the last page is selected.
 */
package cn.weltetix.vplayer.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;

/**
 * 引导页：首次启动时由启动页进入，翻到最后一页后进入主页
 */
public class GuideActivity extends BaseActivity {

    private static final String[] PAGES = {"海量纪录片", "离线缓存随时看", "淘片话题一起聊"};
    /**
     * Indexed by the same position as PAGES, so it needs at least as many entries as PAGES.
     */
    private static final int[] COLORS = {Color.parseColor("#3F7FBF"), Color.parseColor("#3FA66B"), Color.parseColor("#D9822B")};

    private ViewPager vpGuide;
    private Button btnGuideStart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        btnGuideStart = (Button) findViewById(R.id.btn_guide_start);
        vpGuide.setAdapter(new GuidePagerAdapter());
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping back from the last page hides the button again.
                btnGuideStart.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        btnGuideStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Finishing the guide removes it from the back stack, so Back from the main page
                // does not return here.
                finish();
            }
        });
    }

    /**
     * 每页一个纯色背景加一行文字
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(GuideActivity.this);
            page.setText(PAGES[position]);
            page.setTextColor(Color.WHITE);
            page.setTextSize(24);
            page.setGravity(Gravity.CENTER);
            page.setBackgroundColor(COLORS[position]);
            // The page must be added to the container before it is returned, or the pager shows
            // nothing for that position.
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }
    }
}
