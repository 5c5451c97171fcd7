/*
 * Base for pages with the shared title bar: onCreate calls initView, where subclasses set their
 * layout, and then initTitleBar to fill in the bar. The overridden setContentView binds the title
 * bar views right after the layout is inflated, so they are ready by initTitleBar, and the binding
 * is released in onDestroy.
 */
package cn.weltetix.vplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.weltetix.vplayer.R;

/**
 * 带标题栏的页面基类：initView 里 setContentView（此时绑定控件），随后 initTitleBar
 */
public abstract class BaseActivity extends cn.weltetix.vplayer.activity.base.BaseActivity {

    @BindView(R.id.iv_title_bar_left)
    protected ImageView mIvTitleBarLeft;
    @BindView(R.id.iv_title_bar_center)
    protected ImageView mIvTitleBarCenter;
    @BindView(R.id.iv_title_bar_right)
    protected ImageView mIvTitleBarRight;
    @BindView(R.id.tv_title_bar_title)
    protected TextView mTvTitleBarTitle;
    @BindView(R.id.tv_title_bar_right)
    protected TextView mTvTitleBarRight;
    @BindView(R.id.ll_title_bar_search)
    protected LinearLayout mLlTitleBarSearch;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must call setContentView before returning; otherwise the title bar fields are
        // still null when initTitleBar runs.
        initView(savedInstanceState);
        initTitleBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding looks up all six title bar views as required, so every layout set here must
        // contain each of those ids.
        unbinder = ButterKnife.bind(this);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initTitleBar();

    protected void goTo(Context context, Class<?> cls) {
        goTo(context, cls, null);
    }

    protected void goTo(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when setContentView was never called, so there is nothing to release.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
