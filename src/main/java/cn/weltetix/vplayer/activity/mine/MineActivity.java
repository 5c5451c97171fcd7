/*
 * Builds the "mine" profile screen from the layout fragment_mine. onCreate sets that layout, makes
 * the status bar transparent and calls initView. initView looks up each view by id, registers the
 * activity as click listener on five of them and, once both horizontal lists exist, gives them an
 * adapter through initList. onClick maps each registered view id to the activity it opens:
 * settings, watch history, SaleFilmActivity, news or the collection list. Views with no registered
 * listener, such as the icon or the point text, do nothing when tapped.
 */
package cn.weltetix.vplayer.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.base.BaseActivity;
import cn.weltetix.vplayer.adapter.MineListAdapter;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.views.CircleImageView;
import cn.weltetix.vplayer.views.HorizontalListView;

import com.allen.library.SuperTextView;

public class MineActivity extends BaseActivity implements View.OnClickListener {

    protected LinearLayout linearMine;

    protected ImageView imgMineSetting;

    protected CircleImageView imgMineIcon;

    protected TextView texMineNews;

    protected TextView texMineCollection;

    protected TextView texMineNoLogin;

    protected TextView texMinePoint;

    protected TextView texMineTopic;

    protected HorizontalListView listMineCache;

    protected HorizontalListView listMineHistory;

    protected SuperTextView superMineCache;

    protected SuperTextView superMineHistory;

    protected SuperTextView superMineSale;

    protected ImageView imgHistory;
    protected RelativeLayout relatWatchHistory;
    protected ImageView imgCache;
    protected ImageView imgSale;
    protected RelativeLayout relatDaleFilm;
    protected RelativeLayout llMinePage;

    private MineListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come before initView, because every findViewById there searches this
        // layout and would return null without it.
        super.setContentView(R.layout.fragment_mine);
        StatusBarUtil.transparencyBar(this);
        initView();
    }


    @Override
    public void onClick(View view) {
        // Ids are compared one at a time. A view that gets this listener but has no branch here is
        // silently ignored.
        if (view.getId() == R.id.img_mine_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (view.getId() == R.id.relat_watch_history) {
            startActivity(new Intent(this, WatchHistoryActivity.class));
        } else if (view.getId() == R.id.relat_dale_film) {
            startActivity(new Intent(this, SaleFilmActivity.class));
        } else if (view.getId() == R.id.tex_mine_news) {
            startActivity(new Intent(this, NewsActivity.class));
        } else if (view.getId() == R.id.tex_mine_collection) {
            startActivity(new Intent(this, MineCollectActivity.class));
        }
    }


    private void initView() {
        imgMineIcon = (CircleImageView) findViewById(R.id.img_mine_icon);
        texMineNoLogin = (TextView) findViewById(R.id.tex_mine_noLogin);
        imgMineSetting = (ImageView) findViewById(R.id.img_mine_setting);
        // Only the setting, news, collection, watch-history and dale-film views get this activity
        // as listener; onClick has exactly one branch for each of them.
        imgMineSetting.setOnClickListener(this);
        texMineNews = (TextView) findViewById(R.id.tex_mine_news);
        texMineNews.setOnClickListener(this);
        texMinePoint = (TextView) findViewById(R.id.tex_mine_point);
        texMineCollection = (TextView) findViewById(R.id.tex_mine_collection);
        texMineCollection.setOnClickListener(this);
        texMineTopic = (TextView) findViewById(R.id.tex_mine_topic);
        linearMine = (LinearLayout) findViewById(R.id.linear_mine);

        listMineCache = (HorizontalListView) findViewById(R.id.list_mine_cache);
        listMineHistory = (HorizontalListView) findViewById(R.id.list_mine_history);
        // initList runs here, after both list fields are assigned. Called any earlier, it would
        // call setAdapter on null fields.
        initList();

        imgHistory = (ImageView) findViewById(R.id.img_history);
        relatWatchHistory = (RelativeLayout) findViewById(R.id.relat_watch_history);
        relatWatchHistory.setOnClickListener(this);
        imgCache = (ImageView) findViewById(R.id.img_cache);
        imgSale = (ImageView) findViewById(R.id.img_sale);
        relatDaleFilm = (RelativeLayout) findViewById(R.id.relat_dale_film);
        relatDaleFilm.setOnClickListener(this);
        llMinePage = (RelativeLayout) findViewById(R.id.ll_mine_page);
    }


    public void initList() {
        // A single MineListAdapter instance serves both the cache list and the history list, so
        // both show the same rows.
        adapter = new MineListAdapter();
        listMineCache.setAdapter(adapter);
        listMineHistory.setAdapter(adapter);
    }

}
