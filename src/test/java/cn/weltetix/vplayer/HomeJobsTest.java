/*
 * Exercises the home side of the app under Robolectric against the local TestServer. It covers
 * MainActivity's shell and bottom tabs, the category tabs and their paged video feeds, and the
 * category manager for members and visitors. It also covers search with its hot list, results,
 * history and film request, the mine page, and the scrolling lines view. A login is simulated by
 * writing the stored user and the login flag (login), and accounts are made on the server through
 * the SMS-code and register calls (registerUser). Main-thread work runs only when a helper idles
 * the main looper (click, frames), and await polls until server replies have been shown. Local
 * tables are set up and checked through the app's DAOs.
 */
package cn.weltetix.vplayer;

import static cn.weltetix.vplayer.TestServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.weltetix.vplayer.activity.LoginActivity;
import cn.weltetix.vplayer.activity.MainActivity;
import cn.weltetix.vplayer.activity.SearchActivity;
import cn.weltetix.vplayer.activity.TypeManagerActivity;
import cn.weltetix.vplayer.activity.home.VideoCacheActivity;
import cn.weltetix.vplayer.activity.home.VideoDetailActivity;
import cn.weltetix.vplayer.activity.home.VideoFullScreenActivity;
import cn.weltetix.vplayer.activity.mine.MineCollectActivity;
import cn.weltetix.vplayer.activity.mine.NewsActivity;
import cn.weltetix.vplayer.activity.mine.PersonalActivity;
import cn.weltetix.vplayer.activity.mine.SaleFilmActivity;
import cn.weltetix.vplayer.activity.mine.SettingActivity;
import cn.weltetix.vplayer.activity.mine.TopicActivity;
import cn.weltetix.vplayer.activity.mine.WatchHistoryActivity;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.bean.SearchResultBean;
import cn.weltetix.vplayer.bean.TypeManager;
import cn.weltetix.vplayer.bean.VideoCacheInfo;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.db.BaseDaoImpl;
import cn.weltetix.vplayer.db.SearchDao;
import cn.weltetix.vplayer.db.TypeMangerDao;
import cn.weltetix.vplayer.db.VideoCacheDao;
import cn.weltetix.vplayer.entry.Constans;
import cn.weltetix.vplayer.fragments.MainFragment;
import cn.weltetix.vplayer.fragments.TMainFragment;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.views.MyIRecyclerView;
import cn.weltetix.vplayer.views.Sentence;
import cn.weltetix.vplayer.views.VerticalScrollTextView;

import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.rest.Response;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen, its category tabs and feeds, the category manager, search and the mine page. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The application under test; the DAOs and preference helpers take it as their context.
     */
    private App app;

    @Before
    public void setUp() throws Exception {
        // Started before every test, since the tabs, feeds and searches load from it.
        TestServer.start();
        app = (App) RuntimeEnvironment.getApplication();
    }

    /** Runs what taps left queued (ButterKnife takes no tap until its posted re-enable has run). */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the jobs ----

    @Test
    public void mainShellOpensItsScreensAndLeavesOnTheSecondBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // ll_right is the cache entry. Logged out, it starts nothing and shows a popup instead.
        click(main.findViewById(R.id.ll_right));
        assertNull("cache needs a login", shadow.getNextStartedActivity());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        click(main.findViewById(R.id.iv_search));
        // Search and the category manager are started for a result with request codes 1 and 2. The
        // film-request test later returns result code 1 from search.
        assertStarted(SearchActivity.class, 1, shadow.getNextStartedActivityForResult());
        click(main.findViewById(R.id.img_mine_more));
        assertStarted(TypeManagerActivity.class, 2, shadow.getNextStartedActivityForResult());

        TabLayout bottom = main.findViewById(R.id.tl_tabs_down);
        // Bottom tab index 2 is the mine page; selecting it hides the main page's layout.
        bottom.getTabAt(2).select();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_mine_page).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_page).getVisibility());

        // The first back is consumed (true) and only shows the toast; a second back right after it
        // finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        // Once a user is stored, a new MainActivity opens the cache screen from the same entry
        // instead of the popup.
        login("2", "13912345678");
        MainActivity loggedIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(loggedIn.findViewById(R.id.ll_right));
        assertEquals(VideoCacheActivity.class.getName(),
                shadowOf(loggedIn).getNextStartedActivity().getComponent().getClassName());
    }

    /** Tabs: fixed "推荐" (id "") first, then the categories, each with its own id, from wherever they come. */
    @Test
    public void homeTabsComeFromTheServerOrTheLocalTable() {
        // Logged out with an empty local table, the tabs come from the server: the fixed first tab
        // with id "", then categories 1 and 2.
        MainActivity visitor = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tabs returns fewer than three entries until the server's reply has been applied to the
        // pager.
        TestServer.await(() -> tabs(visitor).size() == 3);
        assertEquals(Arrays.asList("推荐", "纪录片", "自然"), titles(visitor));
        assertEquals(Arrays.asList("", "1", "2"), tabs(visitor));

        // The first feed reply brings a newer category version: the table is filled, defaults as the visitor's own.
        TypeMangerDao table = new TypeMangerDao(app);
        // Waits until the table holds four categories; the fixed first tab is not a row. Setting
        // 自然's type to 1 takes it off the visitor's tabs, and setting 科技's type to 0 adds it.
        TestServer.await(() -> table.queryForAll().size() == 4);
        TypeManager nature = table.queryForName("自然");
        nature.setType(1);
        table.update(nature);
        TypeManager science = table.queryForName("科技");
        science.setType(0);
        table.update(science);
        // A new, still logged-out MainActivity reads the local table straight away, with no await:
        // tabs 推荐, 科技, 纪录片 with ids "", 4, 1.
        MainActivity local = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("推荐", "科技", "纪录片"), titles(local));
        assertEquals(Arrays.asList("", "4", "1"), tabs(local));

        // A registered member starts with the default categories. Category 3 is added on the
        // server, so a fourth tab shows that a member's tabs come from the server and not from the
        // local table edited above.
        String uid = registerUser();
        post(Constans.MY_TYPE_ADD, "uid", uid, "c_id", "3");
        // The stored phone number is not checked against the server here; only the id matters for
        // the tab requests.
        login(uid, "13700000000");
        MainActivity member = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> tabs(member).size() == 4);
        assertEquals(Arrays.asList("推荐", "纪录片", "自然", "历史"), titles(member));
        assertEquals(Arrays.asList("", "1", "2", "3"), tabs(member));
    }

    /** First page, load more until the server has no more, pull to refresh replaces, a tap opens the video. */
    @Test
    public void feedPagesRefreshesAndOpensAVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first page holds 10 videos. videos subtracts the feed's four extra rows and returns
        // -1 while no page view exists.
        TestServer.await(() -> videos(main) == 10);
        MyIRecyclerView feed = feed(main);

        // Scrolling to the last row loads the next page, which brings 4 more videos, 14 in all.
        feed.smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
        TestServer.await(() -> videos(main) == 14);
        feed.smoothScrollToPosition(feed.getAdapter().getItemCount() - 1);
        // A further scroll finds no more. frames runs inside the poll so that both the scroll and
        // the reply get their turn, and the count stays at 14.
        TestServer.await(() -> { frames(); return "暂时没有更多视频!".equals(ShadowToast.getTextOfLatestToast()); });
        assertEquals(14, videos(main));

        // The list must be back at its top for pull's drag to count as a pull to refresh.
        feed.scrollToPosition(0);
        frames();
        pull(feed);
        // The refresh replaces the list instead of appending to it, so the count drops back to the
        // first page's 10.
        TestServer.await(() -> videos(main) == 10);

        // Adapter position 2 is the first video row, after the feed's own leading rows.
        RecyclerView.ViewHolder first = feed.findViewHolderForAdapterPosition(2);
        String name = ((TextView) first.itemView.findViewById(R.id.tex_video_name)).getText().toString();
        click(first.itemView);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        WatchHistoryData video = (WatchHistoryData) detail.getSerializableExtra("video");
        assertEquals(name, video.getVideoName());
        // The detail gets the row's WatchHistoryData, whose big-video URL ends in
        // /public/video/<id>_b.mp4; id 105 gives /public/video/105_b.mp4.
        assertTrue(video.getVideoBUrl().endsWith("/public/video/" + video.getVideoId() + "_b.mp4"));
    }

    /** Logged in: each move goes to the server, and the home tabs follow when the manager is left. */
    @Test
    public void categoryManagerMovesAMembersCategoriesAndHomeFollows() {
        String uid = registerUser();
        login(uid, "13700000000");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Three tabs confirm that the member's server categories are in before the manager is
        // opened.
        TestServer.await(() -> tabs(home.get()).size() == 3);
        click(home.get().findViewById(R.id.img_mine_more));
        // The manager is opened for a result from home, so its intent carries whatever home put in
        // it.
        Intent open = shadowOf(home.get()).getNextStartedActivityForResult().intent;

        ActivityController<TypeManagerActivity> manager = Robolectric.buildActivity(TypeManagerActivity.class, open).setup();
        RecyclerView mine = manager.get().findViewById(R.id.rv_type_my);
        RecyclerView others = manager.get().findViewById(R.id.rv_type_other);
        // Two other categories mean the full category list has arrived.
        TestServer.await(() -> others.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("推荐", "纪录片", "自然"), texts(mine, R.id.tex_type_my));
        // Enters edit mode; taps move rows only in this mode.
        click(manager.get().findViewById(R.id.tex_type_mamager));
        // Other categories start as 历史, 科技. Tapping other 0 (历史) appends it to mine, and tapping
        // mine 1 (纪录片) moves it to the front of the others. This leaves mine as 推荐, 自然, 历史 and
        // others as 纪录片, 科技.
        tap(others, 0);
        tap(mine, 1);
        assertEquals(Arrays.asList("推荐", "自然", "历史"), texts(mine, R.id.tex_type_my));
        assertEquals(Arrays.asList("纪录片", "科技"), texts(others, R.id.tex_type_other));

        // Each move is posted to the server. The poll waits until the member's tab list has "2"
        // before "3" and no longer names 纪录片.
        TestServer.await(() -> post(Constans.TABS, "uid", uid).matches(".*\"2\".*\"3\".*") && !post(Constans.TABS, "uid", uid).contains("纪录片"));
        click(manager.get().findViewById(R.id.img_back));
        assertTrue(manager.get().isFinishing());
        // Pausing and resuming home makes it reread the categories after the manager has finished.
        home.pause().resume();
        TestServer.await(() -> tabs(home.get()).equals(Arrays.asList("", "2", "3")));
        assertEquals(Arrays.asList("推荐", "自然", "历史"), titles(home.get()));
        // Only the new tab list's pages are left in the pager; the earlier list's pages were removed.
        ViewPager pager = home.get().findViewById(R.id.vp_main);
        List<View> pages = new ArrayList<>();
        // getItem gives each tab's fragment. Every child the pager holds must be the view of one
        // of these three, so none are left over from the earlier list.
        for (int i = 0; i < 3; i++) pages.add(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView());
        for (int i = 0; i < pager.getChildCount(); i++) assertTrue(pages.contains(pager.getChildAt(i)));
    }

    /** Logged out the manager seeds the local table once, moves only in edit mode, and home reads it. */
    @Test
    public void categoryManagerKeepsAVisitorsCategoriesInTheLocalTable() {
        // No login and no intent, so the manager works on the local table.
        ActivityController<TypeManagerActivity> manager = Robolectric.buildActivity(TypeManagerActivity.class).setup();
        RecyclerView mine = manager.get().findViewById(R.id.rv_type_my);
        RecyclerView others = manager.get().findViewById(R.id.rv_type_other);
        TestServer.await(() -> others.getAdapter().getItemCount() == 2);
        // Outside edit mode this tap must leave mine unchanged, as the next assertion checks.
        tap(others, 0);
        assertEquals("no move outside edit mode", Arrays.asList("推荐", "纪录片", "自然"), texts(mine, R.id.tex_type_my));
        click(manager.get().findViewById(R.id.tex_type_mamager));
        // Others start as 历史, 科技. Tapping index 1 (科技) and then index 0 (历史) appends both to mine,
        // and tapping mine 1 (纪录片) takes it out. That leaves 推荐, 自然, 科技, 历史.
        tap(others, 1);
        tap(others, 0);
        tap(mine, 1);
        assertEquals(Arrays.asList("推荐", "自然", "科技", "历史"), texts(mine, R.id.tex_type_my));
        click(manager.get().findViewById(R.id.img_back));

        // Reopened, and on the home tabs, "my" categories keep the order the manager left them in.
        TypeManagerActivity again = Robolectric.buildActivity(TypeManagerActivity.class).setup().get();
        // A fresh manager rereads the table, so the order has persisted. The table still has four
        // rows, so seeding did not run again.
        assertEquals(Arrays.asList("推荐", "自然", "科技", "历史"), texts(again.findViewById(R.id.rv_type_my), R.id.tex_type_my));
        assertEquals(Arrays.asList("纪录片"), texts(again.findViewById(R.id.rv_type_other), R.id.tex_type_other));
        assertEquals(4, new TypeMangerDao(app).queryForAll().size());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("推荐", "自然", "科技", "历史"), titles(home));
        // The home tabs follow the table's order, giving ids "", 2, 4, 3 rather than ascending
        // ids.
        assertEquals(Arrays.asList("", "2", "4", "3"), tabs(home));
    }

    /** Hot list and a search: results open their video; a further page that the server hasn't ends the list. */
    @Test
    @Config(qualifiers = "w320dp-h200dp") // three results overflow the list, so it gets its footer
    public void searchShowsHotAndPagedResultsThatOpenTheirVideo() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView hot = search.findViewById(R.id.irv_search_hot);
        // The hot list is complete once 14 entries have arrived from the server.
        TestServer.await(() -> hot.getAdapter().getItemCount() == 14);
        // Lets the rows lay out, so that a view holder exists at position 2.
        frames();
        View hotRow = hot.findViewHolderForAdapterPosition(2).itemView;
        String hotName = ((TextView) hotRow.findViewById(R.id.tex_hot_search_title)).getText().toString();
        // rl_hot_search is the tappable part of a hot row; the started detail must carry the same
        // video name.
        click(hotRow.findViewById(R.id.rl_hot_search));
        assertEquals(hotName, ((WatchHistoryData) shadowOf(search).getNextStartedActivity().getSerializableExtra("video")).getVideoName());

        search(search, "故宫");
        ListView results = search.findViewById(R.id.list_search);
        // At least three because the count includes the footer once it has been added.
        TestServer.await(() -> results.getCount() >= 3);
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_search_result).getVisibility());
        frames();
        // Exactly one footer, the load-more row; the adapter reports its position as disabled, so
        // an item click there does nothing.
        assertEquals(1, results.getFooterViewsCount());
        assertFalse("the footer row takes no item click", results.getAdapter().isEnabled(results.getCount() - 1));
        TextView more = search.findViewById(R.id.tex_load_more);
        click(more);
        // The server has no page two. The footer's text changes, and the three results stay as
        // they were.
        TestServer.await(() -> "暂无更多数据".equals(more.getText().toString()));
        List<String> names = new ArrayList<>();
        // Stops before the footer so that getItemAtPosition only returns result beans.
        for (int i = 0; i < results.getCount() - results.getFooterViewsCount(); i++) {
            names.add(((SearchResultBean.DataBean) results.getItemAtPosition(i)).getName());
        }
        assertEquals(Arrays.asList("故宫一百年", "故宫花絮", "故宫精彩片段"), names);

        // Position 1 is the second result, 故宫花絮, whose video id the detail intent must carry as
        // 105.
        results.performItemClick(null, 1, 1);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("105", ((WatchHistoryData) detail.getSerializableExtra("video")).getVideoId());
    }

    /** No match: the film is requested in the forum, and the main screen turns to the forum tab. */
    @Test
    public void searchWithoutAMatchRequestsTheFilmAndHomeShowsTheForum() {
        String uid = registerUser();
        login(uid, "13700000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.iv_search));
        // Search is opened for a result from main, so the result code it finishes with can be
        // delivered back to this main below.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        // Appending the uid makes the query unique to this run, so no video matches it and the
        // request text is new in the forum.
        String film = "无此片" + uid;
        search(search, film);
        TestServer.await(() -> search.findViewById(R.id.rl_search_fail).getVisibility() == View.VISIBLE);
        EditText request = search.findViewById(R.id.tex_search_require);
        // The request text puts the query between the quote marks of a fixed sentence that starts
        // with the #求片# tag.
        assertEquals("#求片#有没有“" + film + "”相关的纪录片资源，求地址！", request.getText().toString());

        click(search.findViewById(R.id.btn_search_publish));
        // Publishing is asynchronous; the poll waits for the dialog shown once the topic is
        // posted.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        // This user's first forum page now contains the request sentence, and the refresh_topic
        // preference is set to true.
        assertTrue(post(Constans.GETTOPICLIST, "uid", uid, "page", "1").contains("有没有“" + film + "”相关的纪录片资源，求地址！"));
        assertTrue((boolean) SPUtils.get(app, "refresh_topic", false));
        Dialog done = ShadowDialog.getLatestDialog();
        // Confirming the dialog finishes search with result code 1.
        click(done.findViewById(R.id.tex_popup_sure));
        assertTrue(search.isFinishing());
        assertEquals(1, shadowOf(search).getResultCode());

        // Delivers that result to main by hand, as the framework would. Main turns to the forum
        // page and hides the home page.
        shadowOf(main).receiveResult(open, 1, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_taopian_page).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_page).getVisibility());
        // The forum's banner asks for a new layout from each item it lays out: leave it before the looper runs.
        ((TabLayout) main.findViewById(R.id.tl_tabs_down)).getTabAt(0).select();
    }

    /** History: one row per query, newest chip first; a chip searches again; the bin empties it. */
    @Test
    public void searchHistoryKeepsOneChipPerQueryAndClears() {
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(first, "长城");
        search(first, "深海");
        // Repeating 长城 adds no row: two distinct queries leave two rows.
        search(first, "长城");
        SearchDao history = new SearchDao(app);
        assertEquals(2, history.queryForAll().size());

        SearchActivity second = Robolectric.buildActivity(SearchActivity.class).setup().get();
        FlowLayout chips = second.findViewById(R.id.fl_search);
        // The repeated 长城 does not move its row, so 深海, the newest row, is the first chip.
        assertEquals(2, chips.getChildCount());
        assertEquals("深海", ((TextView) chips.getChildAt(0)).getText().toString());
        // Tapping a chip fills the search box with its query and runs the search; the poll waits
        // for the results.
        click(chips.getChildAt(1));
        ListView results = second.findViewById(R.id.list_search);
        TestServer.await(() -> results.getCount() >= 2);
        assertEquals("长城", ((EditText) second.findViewById(R.id.edit_search)).getText().toString());

        // The bin deletes every history row and hides the chip layout.
        click(second.findViewById(R.id.img_search_delete));
        assertEquals(View.GONE, chips.getVisibility());
        assertTrue(history.queryForAll().isEmpty());
    }

    /** The mine page: header, watch history and cache strips, and every menu entry. */
    @Test
    public void minePageShowsTheUserTheStripsAndOpensEachEntry() throws Exception {
        // One watch-history row and one cache row that points at it give both strips an entry for
        // video 102, at progress 3000 of length 9000.
        WatchHistoryData watched = new WatchHistoryData();
        watched.setVideoId("102");
        watched.setVideoName("深海");
        watched.setProgress(3000);
        watched.setLengt(9000);
        new BaseDaoImpl<WatchHistoryData, Integer>(app, WatchHistoryData.class).save(watched);
        VideoCacheInfo cached = new VideoCacheInfo();
        cached.setVideoId("102");
        cached.setType(1);
        cached.setLocalPath("/sdcard/102.mp4");
        cached.setHistory(watched);
        new VideoCacheDao(app).save(cached);

        // Logged out, the header shows the not-logged-in text and the cache strip stays hidden,
        // although a cached row exists.
        MainActivity visitor = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("未登录", ((TextView) visitor.findViewById(R.id.tex_mine_noLogin)).getText().toString());
        assertEquals(View.GONE, visitor.findViewById(R.id.list_mine_cache).getVisibility());
        click(visitor.findViewById(R.id.tex_mine_noLogin));
        assertEquals(LoginActivity.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());

        LoginBean.DataBean user = login("2", "13912345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tl_tabs_down)).getTabAt(2).select();
        // The stored phone is masked: the first three and last four digits are kept and the middle
        // four become asterisks.
        assertEquals("139****5678", ((TextView) main.findViewById(R.id.tex_mine_noLogin)).getText().toString());
        // The sex icon shows because login stores a sex value.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_sex).getVisibility());

        AdapterView<?> history = main.findViewById(R.id.list_mine_history);
        assertEquals(1, history.getAdapter().getCount());
        // A history row opens the detail and also passes the cached local path, since video 102
        // has a cache row.
        history.performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", ((WatchHistoryData) detail.getSerializableExtra("video")).getVideoId());
        assertEquals("/sdcard/102.mp4", detail.getStringExtra("localPath"));
        AdapterView<?> cache = main.findViewById(R.id.list_mine_cache);
        // A cache row goes straight to full-screen playback with the saved progress, 3000.
        cache.performItemClick(null, 0, 0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoFullScreenActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(3000, ((WatchHistoryData) play.getSerializableExtra("video")).getProgress());

        // Entries and screens are paired by index; each click must start the screen at the same
        // index.
        int[] entries = {R.id.img_mine_setting, R.id.tex_mine_news, R.id.tex_mine_collection, R.id.tex_mine_topic,
                R.id.relat_watch_history, R.id.rl_mine_cache, R.id.relat_dale_film, R.id.img_mine_icon};
        Class<?>[] screens = {SettingActivity.class, NewsActivity.class, MineCollectActivity.class, TopicActivity.class,
                WatchHistoryActivity.class, VideoCacheActivity.class, SaleFilmActivity.class, PersonalActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main.findViewById(entries[i]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The avatar opens the logged-in user's own page by uid, and news gets the "noUnread"
            // extra.
            if (screens[i] == PersonalActivity.class) assertEquals(user.getId(), next.getStringExtra("uid"));
            if (screens[i] == NewsActivity.class) assertEquals("noUnread", next.getStringExtra("havered"));
        }
    }

    /** Destroyed, the main screen leaves the event bus, which would otherwise keep it and its dead views. */
    @Test
    public void mainScreenLeavesTheEventBusWhenDestroyed() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.await(() -> videos(main.get()) == 10); // its replies in
        assertTrue(EventBus.getDefault().isRegistered(main.get()));
        main.pause().stop().destroy();
        // After destroy, the bus no longer holds the activity.
        assertFalse(EventBus.getDefault().isRegistered(main.get()));
    }

    /** Looking up a name that has no row gives nothing, in the search history and in the category table. */
    @Test
    public void lookupsOfANameWithoutARowGiveNothing() {
        // Both DAOs return null, not an empty row or an exception, for a name that has no row.
        assertNull(new SearchDao(app).queryForName("从未搜过"));
        assertNull(new TypeMangerDao(app).queryForName("无此分类"));
    }

    /**
     * Both home feed pages take a reply without data, and a refresh after a failed load more replaces the list and
     * shows its rows. The replies are handed over as the request queue would, before the server's own arrive.
     */
    @Test
    public void feedPagesTakeRepliesWithoutDataAndRefreshAfterAFailedLoadMore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> videos(main) == 10);
        // Pager item 0 is the fixed first tab's page, a TMainFragment.
        TMainFragment tabPage = (TMainFragment) ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_main)).getAdapter()).getItem(0);
        // A refresh is started, then answered with code 400 and null data; the list keeps its 10
        // videos plus the four extra rows.
        tabPage.onRefresh();
        tabPage.onSucceed(1, new Response<>("{\"resultCode\":400,\"msg\":\"\",\"data\":null}", null));
        assertEquals(10 + 4, feed(main).getAdapter().getItemCount());

        // The server's real second page is fetched now and later fed in as a changed first page,
        // so the replacement can be seen.
        String second = post(Constans.MAIN_VIDEO_LIST, "type", "", "page", "2");
        // A MainFragment for category "" is added straight into the activity's content view,
        // outside the pager.
        MainFragment page = MainFragment.newInstance("", new Handler(Looper.getMainLooper()));
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        MyIRecyclerView feed = page.getView().findViewById(R.id.irv_videos);
        // frames runs inside the poll until this page's own first page is in: 10 videos plus four
        // rows.
        TestServer.await(() -> { frames(); return feed.getAdapter().getItemCount() == 10 + 4; });
        page.onLoadMore();
        // A load-more reply with code 403 and null data adds no rows.
        page.onSucceed(1, new Response<>("{\"resultCode\":403,\"msg\":\"\",\"data\":null}", null));
        assertEquals(10 + 4, feed.getAdapter().getItemCount());
        page.onLoadMore();
        // A load more that fails with an IOException comes before the refresh; the refresh must
        // still replace the list.
        page.onFailed(1, new Response<>("", new IOException("offline")));
        // Lays the feed out at once so that the failed load's changes are applied before the
        // refresh.
        layOut(feed);
        page.onRefresh();
        page.onSucceed(1, new Response<>(second, null)); // a first page that has changed since
        // Replaced, not appended: the 4 videos of the second-page reply plus the four extra rows
        // give 8.
        assertEquals(4 + 4, feed.getAdapter().getItemCount());
        layOut(feed);
        // Position 2 holds the first video, whose name must equal the first entry of the reply's
        // data array.
        TextView name = feed.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tex_video_name);
        assertEquals(JSONObject.parseObject(second).getJSONArray("data").getJSONObject(0).getString("name"), name.getText().toString());
    }

    /**
     * The scrolling lines view: a shorter list than its line, a cancelled touch and a list cut short under its
     * ticker are taken in step; one ticker runs however often it is started, and it ends when the view goes.
     */
    @Test
    public void scrollingLinesTickThroughChangedListsAndStopWhenDetached() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        VerticalScrollTextView lines = new VerticalScrollTextView(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(lines);
        // A fixed 400 by 800 size, the same as the bitmap shownLine draws into.
        lines.layout(0, 0, 400, 800);
        // The index is moved to 4 of five lines and then the list is cut to two lines; the view
        // must still draw, with x as the current line.
        lines.setDataList(sentences("a", "b", "c", "d", "e"));
        lines.updateIndex(4);
        lines.setDataList(sentences("x", "y"));
        assertEquals("x", shownLine(lines));

        long t = SystemClock.uptimeMillis();
        // A down followed by a cancel with no up; ticking must go on afterwards, as the await
        // below checks.
        lines.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        lines.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_CANCEL, 100, 400, 0));
        lines.setDataList(sentences("a", "b", "c", "d", "e"));
        // Counts the ticker threads before starting, so the checks that follow are relative to any
        // tickers left from earlier.
        int before = tickers();
        // Two start calls must add only one ticker thread, as the next assertion checks.
        lines.updateUI();
        lines.updateUI();
        // The ticker moves the current line on until d is shown.
        TestServer.await(() -> "d".equals(shownLine(lines)));
        assertEquals(before + 1, tickers());
        // The list is cut to two lines while ticking; the ticker carries on with the new list and
        // reaches y.
        lines.setDataList(sentences("x", "y"));
        TestServer.await(() -> "y".equals(shownLine(lines)));

        ((ViewGroup) lines.getParent()).removeView(lines);
        // Detaching the view ends its ticker thread, so the count returns to its earlier value.
        TestServer.await(() -> tickers() == before);
    }

    // ---- helpers ----

    /** Lays the view out at once, without the main looper's turn. */
    private static void layOut(View view) {
        // Measures at exactly the view's current size and lays it out at its current bounds, so
        // that adapter changes reach the child views without a posted layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    private static List<Sentence> sentences(String... names) {
        List<Sentence> out = new ArrayList<>();
        // Each sentence gets its position in the list as its first argument and 0 as its last.
        for (String name : names) out.add(new Sentence(out.size(), name, 0));
        return out;
    }

    /** The first line drawn, the enlarged current one. */
    private static String shownLine(VerticalScrollTextView view) {
        // Draws into a 400 by 800 bitmap and scans the canvas's text history in draw order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            String text = shadowOf(canvas).getDrawnTextEvent(i).text;
            // Empty strings are skipped, so the first non-empty line is returned; null if no text
            // was drawn.
            if (!text.isEmpty()) return text;
        }
        return null;
    }

    /** Threads now running a scrolling lines view's ticker. */
    private static int tickers() {
        int n = 0;
        // Counts stack frames of VerticalScrollTextView.run across all live threads; a thread with
        // run on its stack twice counts twice.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(VerticalScrollTextView.class.getName()) && frame.getMethodName().equals("run")) n++;
            }
        }
        return n;
    }

    private LoginBean.DataBean login(String id, String tel) {
        // Writes only the user object and the login flag that the app reads. The nickname is empty
        // and the sex is set, which shows the sex icon on the mine page.
        LoginBean.DataBean user = new LoginBean.DataBean();
        user.setId(id);
        user.setTel(tel);
        user.setNickname("");
        user.setSex("男");
        SPUtils.setObject("userinfo", user, app);
        SPUtils.put(app, "login", "login");
        return user;
    }

    /** A fresh account on the server (default categories), made as the register screen makes it. */
    private String registerUser() {
        // "137" plus nanoTime modulo 10^8, zero-padded to eight digits; nanoTime 5000000042 leaves
        // 42 and gives 13700000042.
        String tel = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        // The code is requested first; register then sends the code the test server recorded for
        // this phone.
        post(Constans.GET_MES_CODE, "phone_num", tel);
        String reply = post(Constans.REGISTER, "phone_num", tel, "password", "pw123456", "telcode", TestServer.smsCode(tel));
        // The greedy leading .* picks the last "id": key followed by digits, with or without a
        // quote; for example {"code":200,"data":{"id":"57"}} gives 57.
        return reply.replaceAll(".*\"id\":\"?(\\d+).*", "$1");
    }

    private static void click(View view) {
        // Runs the work the click posted right away; see tearDown for why the queue must be
        // drained between taps.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, so that layout passes and scrolls happen. */
    private static void frames() {
        // Advances the main looper's clock by 100 ms and runs the tasks that fall due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void assertStarted(Class<?> screen, int requestCode, ShadowActivity.IntentForResult started) {
        // The started screen and its request code must both match.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
    }

    /** The category id that each home page was made for, in tab order. */
    private static List<String> tabs(MainActivity main) {
        // Reads the "category" argument each page fragment was created with, in pager order.
        ViewPager pager = main.findViewById(R.id.vp_main);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) ids.add(adapter.getItem(i).getArguments().getString("category"));
        return ids;
    }

    private static List<String> titles(MainActivity main) {
        // The titles come from the top tab strip's rows.
        return texts(main.findViewById(R.id.rv_tabs_up), R.id.tex_tabs_up);
    }

    private static List<String> texts(RecyclerView list, int textId) {
        // frames runs first so every row has a view holder; findViewHolderForAdapterPosition gives
        // null for a row that is not laid out, and the lookup would then throw.
        frames();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static void tap(RecyclerView list, int position) {
        frames();
        // Taps the row's rl_type area, after frames has laid the row out.
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_type));
    }

    private static MyIRecyclerView feed(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Callers poll on the null result until the tabs arrive.
        if (pager.getAdapter().getCount() == 0) return null; // the tabs have not arrived yet
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // Null while the current page's view has not been created yet.
        return page.getView() == null ? null : (MyIRecyclerView) page.getView().findViewById(R.id.irv_videos);
    }

    /** Videos shown in the current home page (the feed adds four rows of its own around them). */
    private static int videos(MainActivity main) {
        frames();
        MyIRecyclerView feed = feed(main);
        // -1 means there is no feed yet, which keeps it apart from an empty feed.
        return feed == null ? -1 : feed.getAdapter().getItemCount() - 4;
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        // Down at y 10, then a move every 60 px down to 600, 60 ms apart, then up at 600: a 590 px
        // downward drag over 700 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** Types a query and presses the keyboard's search key. */
    private static void search(SearchActivity search, String query) {
        EditText edit = search.findViewById(R.id.edit_search);
        edit.setText(query);
        // Calls the editor action listener as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
