package cn.weltetix.vplayer.activity.base;

import android.support.v7.app.AppCompatActivity;

/**
 * 普通页面的基类，子类自己 setContentView 和 ButterKnife.bind
 */
public class BaseActivity extends AppCompatActivity {
}
