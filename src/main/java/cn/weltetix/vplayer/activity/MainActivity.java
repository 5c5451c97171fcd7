/*
 * Runs the app's main screen. Three bottom tabs switch between three page containers: home,
 * taopian and mine. On the home page, a horizontal RecyclerView strip of category titles is kept
 * in step with a ViewPager of TMainFragment pages. Both adapters hold the same three parallel
 * lists, and getTabs refills those lists in place from one of three sources: the server for
 * logged-in users, the local type table, or a second request. After a refill it notifies both
 * adapters. Fragments post message 1 to the shared handler to decide the guide overlay. A
 * broadcast and an EventBus event show and hide the small dot markers.
 */
package cn.weltetix.vplayer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.weltetix.vplayer.App;
import cn.weltetix.vplayer.R;
import cn.weltetix.vplayer.activity.event.SendMsg;
import cn.weltetix.vplayer.activity.home.VideoCacheActivity;
import cn.weltetix.vplayer.activity.manage.MinePageManage;
import cn.weltetix.vplayer.activity.manage.TaopianPageMange;
import cn.weltetix.vplayer.adapter.TabsUpAdapter;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.bean.RefreshBean;
import cn.weltetix.vplayer.bean.TabsBean;
import cn.weltetix.vplayer.bean.TypeManager;
import cn.weltetix.vplayer.bean.TypeNoLoginBean;
import cn.weltetix.vplayer.bean.VideoCategory;
import cn.weltetix.vplayer.db.TypeMangerDao;
import cn.weltetix.vplayer.fragments.TMainFragment;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.NetUtil;
import cn.weltetix.vplayer.utils.NoLoginDialog;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.utils.StatusBarUtil;
import cn.weltetix.vplayer.views.ScrollTextView;
import cn.weltetix.vplayer.widget.EmptyView;
import cn.weltetix.vplayer.entry.Constans;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own HttpListener only for the request sent with what = 1 in getTabs; getAllData
 * passes a separate anonymous listener.
 */
public class MainActivity extends BaseActivity implements HttpListener<String> {

    private static final String TAG = "Doco-main";
    @BindView(R.id.tl_tabs_down)
    TabLayout mTabsDown;
    @BindView(R.id.rv_tabs_up)
    RecyclerView mTabsUp;
    @BindView(R.id.vp_main)
    ViewPager mVpMain;
    @BindView(R.id.empty_main)
    EmptyView emptyView;
    private TabsUpAdapter tabsUpAdapter;
    private UpTabPagerAdapter mUpTagAdapter;
    private TaopianPageMange mTaopianPageManage;
    /**
     * tabsUp, ids and fragments are index-aligned: entry i of each describes the same category
     * tab. The adapters keep references to these exact instances, so they must be changed with
     * clear/add/addAll and never reassigned.
     */
    private List<String> tabsUp = new ArrayList<>();
    private List<String> ids = new ArrayList<>();

    private FragmentManager supportFragmentManager;
    private List<Fragment> fragments = new ArrayList<>();
    private MinePageManage mMinePageManage;
    private TabsBean tabsBean;
    private TypeMangerDao typeMangerDao;
    private BroadcastReceiver broadcastReceiver;

    private TypeNoLoginBean typeNoLoginBean;
    /**
     * Set once the exit toast has been shown, so onResume knows there is a toast to cancel.
     */
    private boolean isShowExitToast = false;
    /**
     * Starts at 0, so the first back press is always more than two seconds after it and only shows
     * the toast.
     */
    private long exitTime = 0;
    private Toast toast;
    /**
     * Cleared for the rest of the session once the guide is tapped away, even before the stored
     * preference is read again.
     */
    private boolean isShowGuide = true;

    // Back must be pressed twice within two seconds to leave the app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Worked example: a press at t shows the toast and stores t; a second press at t +
            // 1500 ms finishes. A press at t + 2500 ms shows the toast again and restarts the
            // window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                toast = Toast.makeText(this, "再按一次退出DOCO热纪录", Toast.LENGTH_SHORT);
                toast.show();
                isShowExitToast = true;
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the key, so the default back handling never finishes the
            // activity on the first press.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Hits the DAO on every call; getTabs calls it several times per loop iteration, each a fresh
     * query.
     */
    public List<TypeManager> getLocalData() {
        List<TypeManager> typeManagers = this.typeMangerDao.queryForAll();
        return typeManagers;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        StatusBarUtil.setStatusBarFont(this, true);
        EventBus.getDefault().register(this);
        // Created before getTabs runs, because the logged-out path reads the local type table
        // through it.
        typeMangerDao = new TypeMangerDao(this);
        mTaopianPageManage = new TaopianPageMange(this, mTaopianPage,tvGideBottom);
        mTaopianPageManage.setContext(getApplication());
        mMinePageManage = new MinePageManage(this, mMinePage);
        // Must run before getTabs: initTabs creates the two adapters that every refill branch
        // notifies.
        initPager();
        if (NetUtil.isNetworkAvailable(this)) {
            getTabs();
        } else {
            // Offline at startup, no request is made and the empty view shows the network error;
            // tapping it switches to loading and retries getTabs.
            emptyView.setErrorType(EmptyView.NETWORK_ERROR);
        }
        emptyView.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyView.setErrorType(EmptyView.NETWORK_LOADING);
                getTabs();
            }
        });
        registerBroadcastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMinePageManage.initView();
        // The flag is raised when the type manager screen is opened, so returning from it reloads
        // the tab lists once and then clears the flag.
        if (App.isMainNeedRefresh) {
            getTabs();
            App.isMainNeedRefresh = false;
        }

        // Hides a still-visible exit toast when the activity comes back.
        if (isShowExitToast) {
            toast.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(broadcastReceiver);
        // Drops pending messages so the guide logic does not touch views after destruction.
        handler.removeCallbacksAndMessages(null);
        // The mine page manager holds its own receiver, which must be released here alongside this
        // activity's receiver.
        mMinePageManage.unRegisterReceiver();
    }

    @Override
    protected void initTitleBar() {
        mIvTitleBarCenter.setImageResource(R.mipmap.logo);
        mIvTitleBarCenter.setVisibility(View.VISIBLE);
        mLlTitleBarSearch.setVisibility(View.VISIBLE);
        mIvTitleBarRight.setImageResource(R.mipmap.cache);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the search screen started in onClick. Result 1 selects the second
        // bottom tab, result 2 the first, and result 4 hands control to the taopian manager.
        // Results for request code 2 (type manager) are not read here; onResume refreshes instead.
        if (requestCode == 1) {
            if (resultCode == 1) {
                mTabsDown.getTabAt(1).select();
            }
            if (resultCode == 2) {
                mTabsDown.getTabAt(0).select();
            }
            if (resultCode == 4) {
               Log.e("gaga","gaga");
                    mTaopianPageManage.setTpSelet();
            }
        }

    }

    @OnClick({R.id.rl_main_guide,R.id.ll_right, R.id.iv_search, R.id.img_mine_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_main_guide:
                // Writes false under the same key the handler reads, so the guide stays hidden on
                // later launches, not just this session.
                SPUtils.put(this,"main_guide",false);
                isShowGuide = false;
                rlMainGuide.setVisibility(View.GONE);
                tvGideBottom.setVisibility(View.GONE);
                mTabsDown.setClickable(true);
                break;
            case R.id.ll_right:
                // The cache screen needs a logged-in user; otherwise the login prompt dialog is
                // shown.
                if (App.isLogin(this)) {
                    goTo(this, VideoCacheActivity.class);
                } else {
                    new NoLoginDialog().showNoLogin(this);
                }
                break;
            case R.id.iv_search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.img_mine_more:
                Intent intent1 = new Intent(this, TypeManagerActivity.class);
                startActivityForResult(intent1, 2);
                // Set as the type manager opens so onResume reloads tabs when the user comes back.
                App.isMainNeedRefresh = true;
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the category list for users who are neither logged in nor have local types. It is
     * sent with what = 4 and its own listener, so the activity's onSucceed, which handles only
     * what = 1, never sees this response.
     */
    public void getAllData() {
        String url = Constans.MY_TYPE_NOlOGIN;
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
        CallSever.getRequestInstance().add(this, 4, stringRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Gson gson = new Gson();
                List<String> tabs = new ArrayList<>();
                List<String> id = new ArrayList<>();
                List<Fragment> fs = new ArrayList<>();
                // A substring test on the whole body, with "400" checked first. A body containing
                // both "400" and "401" takes this branch, and a body containing neither changes no
                // list and leaves the empty view as it was.
                if (response.get().contains("400")) {
                    tabsUp.clear();
                    ids.clear();
                    fragments.clear();
                    // The loop runs exactly once and adds the fixed first tab: id "0" and a
                    // fragment built with an empty id.
                    for (int i = 0; i < 1; i++) {
                        tabsUp.add("推荐");
                        ids.add("0");
                        fragments.add(TMainFragment.newInstance("", handler));
                    }

                    typeNoLoginBean = gson.fromJson(response.get(), TypeNoLoginBean.class);
                    // Server types are gathered into temporary lists first and then appended after
                    // the fixed tab, so the fixed tab always stays at index 0.
                    for (int i = 0; i < typeNoLoginBean.getData().getT_type().size(); i++) {
                        tabs.add(typeNoLoginBean.getData().getT_type().get(i).getName());
                        id.add(typeNoLoginBean.getData().getT_type().get(i).getId());
                        fs.add(TMainFragment.newInstance(typeNoLoginBean.getData().getT_type().get(i).getId(), handler));
                    }
                    tabsUp.addAll(tabs);
                    ids.addAll(id);
                    fragments.addAll(fs);
                    tabsUpAdapter.notifyDataSetChanged();
                    mUpTagAdapter.notifyDataSetChanged();
                    emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
                } else if (response.get().contains("401")) {
                    tabsUp.clear();
                    ids.clear();
                    fragments.clear();
                    List<String> list = new ArrayList<>();
                    list.add("推荐");
                    List<String> strings = new ArrayList<>();
                    strings.add("0");
                    List<Fragment> frags = new ArrayList<>();
                    frags.add(TMainFragment.newInstance("", handler));
                    tabsUp.addAll(list);
                    ids.addAll(strings);
                    fragments.addAll(frags);
                    tabsUpAdapter.notifyDataSetChanged();
                    mUpTagAdapter.notifyDataSetChanged();
                    emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                emptyView.setErrorType(EmptyView.NETWORK_ERROR);
            }
        }, false, false);
    }

    /**
     * Chooses the tab source. A logged-in user's tabs come from the server, handled in onSucceed.
     * A logged-out user with no local types falls back to getAllData. A logged-out user with local
     * types is served directly from the table below.
     */
    public void getTabs() {
        if (App.isLogin(this)) {
            String url = Constans.TABS;
            Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
            LoginBean.DataBean userInfo = App.getsIntance().getUserInfo();
            // A missing user profile sends an empty uid rather than skipping the request.
            stringRequest.add("uid", userInfo == null ? "" : userInfo.getId());
            CallSever.getRequestInstance().add(this, 1, stringRequest, this, false, false);
        } else {
            // Null and empty results both count as no local data.
            if (getLocalData() == null || getLocalData().size() == 0) {
                getAllData();
            } else {
                tabsUp.clear();
                ids.clear();
                fragments.clear();
                List<String> tabs = new ArrayList<>();
                List<String> id = new ArrayList<>();
                List<Fragment> fs = new ArrayList<>();
                for (int i = 0; i < 1; i++) {
                    // The fixed first tab here takes its title from the first VideoCategory entry
                    // instead of the literal used by the server branches.
                    tabsUp.add(VideoCategory.getVideoCategory().get(i).title);
                    ids.add("0");
                    fragments.add(TMainFragment.newInstance("", handler));
                }
                for (int i = 0; i < getLocalData().size(); i++) {
                    // Only rows with type 0 become tabs. Example: rows [A type 0, B type 1, C type
                    // 0] give tabs fixed, A, C with ids "0", A's id, C's id.
                    if (getLocalData().get(i).getType() == 0) {
                        tabs.add(getLocalData().get(i).getTypeName());
                        id.add(getLocalData().get(i).getTypeId());
                        fs.add(TMainFragment.newInstance(getLocalData().get(i).getTypeId(), handler));
                    }
                }
                // The three temporary lists were filled in the same loop, so appending them keeps
                // all three shared lists aligned.
                ids.addAll(id);
                tabsUp.addAll(tabs);
                fragments.addAll(fs);
                tabsUpAdapter.notifyDataSetChanged();
                mUpTagAdapter.notifyDataSetChanged();
                emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void initTabs() {
        // Hands the adapter references to the shared lists, which start empty, so the pager shows
        // zero pages until a refill and notify.
        supportFragmentManager = getSupportFragmentManager();
        mUpTagAdapter = new UpTabPagerAdapter(supportFragmentManager);
        mUpTagAdapter.setTitles(tabsUp);
        mUpTagAdapter.setIds(ids);
        mUpTagAdapter.setFragments(fragments);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTabsUp.setLayoutManager(layout);
        tabsUpAdapter = new TabsUpAdapter();
        mVpMain.setAdapter(mUpTagAdapter);
        tabsUpAdapter.setTabs(tabsUp);
        mTabsUp.setAdapter(tabsUpAdapter);
        // Tapping a title in the strip moves the pager. The page listener below moves the strip
        // and its highlight back, so both directions stay in sync.
        tabsUpAdapter.setOnItemCilick(new TabsUpAdapter.OnItemCilick() {
            @Override
            public void OnItemClick(int position) {
                mVpMain.setCurrentItem(position);
            }
        });
        mVpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabsUp.smoothScrollToPosition(position);
                // setPos records the highlighted index, and the full notify redraws every title so
                // the old highlight is cleared.
                tabsUpAdapter.setPos(position);
                tabsUpAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each bottom tab is tagged with its icon resource id, and checkTabMainView uses that tag to
     * pick the page container to show.
     */
    private void initPager() {
        initTabs();
        addTag(mTabsDown, R.drawable.main_bottom_home_selector, "首页");
        addTag(mTabsDown, R.drawable.main_bottom_taopian_selector, "淘片");
        addTag(mTabsDown, R.drawable.main_bottom_mine_selector, "我的");
        // The selection listener is attached only after this, so the first tab's selected state
        // and visible page are set by hand here.
        mTabsDown.getTabAt(0).getCustomView().setSelected(true);
        checkTabMainView(mTabsDown.getTabAt(0));
        mTabsDown.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().setSelected(true);
                checkTabMainView(tab);
                // Opening the mine tab (index 2) hides the dot on the bottom tab; the dot inside
                // the mine page is left as is.
                if (tab.getPosition() == 2) {
                    texMinePoint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @BindView(R.id.ll_main_page)
    RelativeLayout mMainPage;
    @BindView(R.id.ll_taopian_page)
    RelativeLayout mTaopianPage;
    @BindView(R.id.ll_mine_page)
    RelativeLayout mMinePage;
    @BindView(R.id.tex_mine_point1)
    TextView texMinePoint;
    @BindView(R.id.tex_mine_point_mine)
    TextView textPerson;
    @BindView(R.id.tv_guide_bottom)
    TextView tvGideBottom;
    @BindView(R.id.rl_main_guide)
    RelativeLayout rlMainGuide;

    /**
     * Shows exactly one container: the one whose selector id equals the tab's tag. The int cast
     * requires every tab to carry the Integer tag set by addTag.
     */
    private void checkTabMainView(TabLayout.Tab tab) {
        mMainPage.setVisibility(((int) (tab.getTag())) == R.drawable.main_bottom_home_selector ?
                View.VISIBLE : View.GONE);
        mTaopianPage.setVisibility(((int) (tab.getTag())) == R.drawable.main_bottom_taopian_selector ?
                View.VISIBLE : View.GONE);
        mMinePage.setVisibility(((int) (tab.getTag())) == R.drawable.main_bottom_mine_selector ?
                View.VISIBLE : View.GONE);
    }

    private void addTag(TabLayout tl, int iconId, String title) {
        // The tab is created from mTabsDown but added to tl; every call here passes mTabsDown, so
        // both are the same layout.
        TabLayout.Tab tab = mTabsDown.newTab().setCustomView(R.layout.main_bottom_tabs_item);
        View view = tab.getCustomView();
        ImageView iv = (ImageView) view.findViewById(R.id.iv_tabicon);
        TextView tv = (TextView) view.findViewById(R.id.tv_tabind);
        iv.setImageResource(iconId);
        tv.setText(title);
        tab.setTag(iconId);
        tl.addTab(tab);
    }


    @Override
    public void onSucceed(int what, Response<String> response) {
        Gson gson = new Gson();
        List<String> tabs = new ArrayList<>();
        List<String> id = new ArrayList<>();
        List<Fragment> fs = new ArrayList<>();
        if (what == 1) {
            if (response.get().contains("400")) {
                tabsUp.clear();
                ids.clear();
                fragments.clear();
                for (int i = 0; i < 1; i++) {
                    tabsUp.add(VideoCategory.getVideoCategory().get(i).title);
                    ids.add("0");
                    fragments.add(TMainFragment.newInstance("", handler));
                }
                tabsBean = gson.fromJson(response.get(), TabsBean.class);
                // Each server entry yields a title, an id and a fragment built with that id,
                // appended after the fixed tab at index 0.
                for (int i = 0; i < tabsBean.getData().size(); i++) {
                    tabs.add(tabsBean.getData().get(i).getName());
                    id.add(tabsBean.getData().get(i).getId());
                    fs.add(TMainFragment.newInstance(tabsBean.getData().get(i).getId(), handler));
                }

                Log.e("tabs", tabsBean.getData().toString());
                tabsUp.addAll(tabs);
                ids.addAll(id);
                fragments.addAll(fs);
                tabsUpAdapter.notifyDataSetChanged();
                mUpTagAdapter.notifyDataSetChanged();
                emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
            } else if (response.get().contains("401")) {
                tabsUp.clear();
                ids.clear();
                fragments.clear();
                List<String> list = new ArrayList<>();
                list.add("推荐");
                List<String> strings = new ArrayList<>();
                strings.add("0");
                List<Fragment> frags = new ArrayList<>();
                frags.add(TMainFragment.newInstance("", handler));
                tabsUp.addAll(list);
                ids.addAll(strings);
                fragments.addAll(frags);
                tabsUpAdapter.notifyDataSetChanged();
                mUpTagAdapter.notifyDataSetChanged();
                emptyView.setErrorType(EmptyView.HIDE_LAYOUT);
            }

        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Used for the what = 1 request; the error view's click listener from initView retries
        // through getTabs.
        emptyView.setErrorType(EmptyView.NETWORK_ERROR);
    }

    /**
     * Joins the strings with the separator "k#" and strips the trailing one. Example: ["a", "b"]
     * builds "ak#bk#". Removing the last '#' gives "ak#bk", and removing the last 'k' gives
     * "ak#b". An empty list leaves the view untouched.
     */
    private void scrollHotText(ScrollTextView scrollTextView, List<String> list) {
        List<String> tBeans = new ArrayList<>();
        tBeans.addAll(list);
        if (tBeans != null && tBeans.size() > 0) {
            StringBuilder sBuilder = new StringBuilder();
            for (String threadlistBean : tBeans) {
                String content = threadlistBean;
                sBuilder.append(content).append("k#");
            }
            // '#' must be removed first: while it is the last character, the lastIndexOf("k")
            // lookup would still land on the trailing separator, but only after '#' is gone is
            // that 'k' at the end.
            sBuilder.deleteCharAt(sBuilder.lastIndexOf("#"));
            sBuilder.deleteCharAt(sBuilder.lastIndexOf("k"));
            scrollTextView.setScrollText(sBuilder.toString().trim());
        }
    }

    /**
     * Any broadcast with this action shows both dots: the one on the bottom tab and the one inside
     * the mine page. The receiver is unregistered in onDestroy.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                texMinePoint.setVisibility(View.VISIBLE);
                textPerson.setVisibility(View.VISIBLE);
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(SendMsg messageEvent) {
        texMinePoint.setVisibility(View.GONE);
    }

    private static final String KEY = "main_guide";

    // Message 1 decides whether the first-run guide overlay is shown
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("main", "handler--------------:" + handler);
            switch (msg.what) {
                case 1:
                    Log.e("main","--陶片指引数.据-bean---:" + SPUtils.get(MainActivity.this, KEY, true));
                    // The stored flag defaults to true, so on first run the guide depends only on
                    // the fragment data and on whether it was dismissed this session.
                    if ((boolean) SPUtils.get(MainActivity.this, KEY, true)) {
                        // Reads static data exposed by TMainFragment; the guide is shown only when
                        // that data is present.
                        RefreshBean.DataBean.VideoBean mainSecondData = TMainFragment.getMainSecondData();
                        Log.e("main", "---2---" + mainSecondData);
                        if (mainSecondData == null || "".equals(mainSecondData) || !isShowGuide ) {
                            Log.e("main", "---4---");
                            tvGideBottom.setVisibility(View.GONE);
                            rlMainGuide.setVisibility(View.GONE);
                        } else {
                            tvGideBottom.setVisibility(View.VISIBLE);
                            rlMainGuide.setVisibility(View.VISIBLE);
                            Log.e("main", "---3---");
                        }
                    } else {
                        Log.e("main", "---1---");
                        tvGideBottom.setVisibility(View.GONE);
                        rlMainGuide.setVisibility(View.GONE);
                    }


                    break;

            }
        }
    };

    /**
     * Serves pages straight from the activity's shared lists, so every change to them must be
     * followed by notifyDataSetChanged on this adapter.
     */
    class UpTabPagerAdapter extends FragmentPagerAdapter {
        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        List<Fragment> fragments = null;
        List<String> titles;
        List<String> ids;

        public void setTitles(List<String> titles) {
            this.titles = titles;
        }

        public void setIds(List<String> ids) {
            this.ids = ids;
        }

        public UpTabPagerAdapter(FragmentManager fm) {
            super(fm);

        }


        @Override
        public int getCount() {
            // The page count comes from the titles, so the fragment list must be at least as long;
            // the refill code keeps the two the same length.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter names cached fragments by this id. Hashing the fragment
            // instance means newly built fragments from a refill get new ids, instead of reusing
            // fragments cached under an old position.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged drop and re-fetch all pages,
            // so a refilled tab list replaces what the pager shows.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Pages stay while paging; a page whose fragment belongs to an earlier tab list is removed.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //不销毁
            if (!fragments.contains(object)) super.destroyItem(container, position, object);
        }
    }


}
