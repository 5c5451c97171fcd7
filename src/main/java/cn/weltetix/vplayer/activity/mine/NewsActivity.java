package cn.weltetix.vplayer.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.adapter.NewsPagerAdapter;
import cn.weltetix.vplayer.fragments.NewsCommentFragment;
import cn.weltetix.vplayer.fragments.NewsLetterFragment;
import cn.weltetix.vplayer.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity {
    private int currIndex;
    private int bmpW;
    private int offset;
    private ImageView cursor;
    private TextView texComment;
    @BindView(R.id.vp_news)
    ViewPager vpNews;
    private NewsPagerAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> strings = new ArrayList<>();

    @BindView(R.id.img_news_back)
    ImageView imgBack;

    @BindView(R.id.tex_mine_pointsixin)
    TextView tvPoint;

    private BroadcastReceiver broadcastReceiver;
    private int screenW;
    private String unRead;
    NewsLetterFragment newsLetterFragment;
    TextView texNews;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        //设置屏幕不随手机旋转变化
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setStatusBarColor(NewsActivity.this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);

        ButterKnife.bind(this);

        Intent intent;
        if ((intent = getIntent()) != null) {
            String havered = intent.getStringExtra("havered");
            if ("haveUnread".equals(havered)) {
                tvPoint.setVisibility(View.VISIBLE);
            }
        } else {
            tvPoint.setVisibility(View.GONE);
        }

        InitTextView();
        InitImage();
        InitViewPager();
        initPager();
    }

    public void initPager() {
        adapter = new NewsPagerAdapter(getSupportFragmentManager());
        strings.add("评论");
        strings.add("私信");
        adapter.setFragments(fragments);
        adapter.setStrings(strings);
        this.vpNews.setAdapter(adapter);
    }

    public void InitTextView() {
        texComment = (TextView) findViewById(R.id.tex_news_comment);
        texNews = (TextView) findViewById(R.id.tex_news_new);
        texComment.setOnClickListener(new txListener(0));
        texNews.setOnClickListener(new txListener(1));
    }

    /**
     * 初始化动画
     */
    public void InitImage() {
        cursor = (ImageView) findViewById(R.id.cursor);
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.underline).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率宽度
        screenW = dm.widthPixels;// 获取屏幕分辨率宽度
        offset = (screenW / 3 - bmpW) / 2 - 10;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    public void InitViewPager() {
        vpNews = (ViewPager) findViewById(R.id.vp_news);
        fragments.add(NewsCommentFragment.newInstance());
        newsLetterFragment = NewsLetterFragment.newInstance();
        fragments.add(newsLetterFragment);
        NewsPagerAdapter adapter = new NewsPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        vpNews.setAdapter(adapter);
        vpNews.setCurrentItem(0);
        vpNews.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @OnClick({R.id.img_news_back})
    public void onViewClicked() {
        this.finish();
    }

    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;

        }

        @Override
        public void onClick(View v) {
            vpNews.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private int one = offset * 2 + bmpW;// 游标每页移动距离

        @Override
        public void onPageSelected(int arg0) {
            Animation animation = new TranslateAnimation(currIndex * one, one * arg0, 0, 0);
            currIndex = arg0;
            animation.setFillAfter(true);
            animation.setDuration(200);
            cursor.startAnimation(animation);
            if (arg0 == 0) {
                texComment.setTextColor(getResources().getColor(R.color.new_pager_select));
                texNews.setTextColor(getResources().getColor(R.color.main_page_gray));
            }
            if (arg0 == 1) {
                tvPoint.setVisibility(View.GONE);
                texComment.setTextColor(getResources().getColor(R.color.main_page_gray));
                texNews.setTextColor(getResources().getColor(R.color.new_pager_select));
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    private void unregisterBroadcastReceiver() {
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
