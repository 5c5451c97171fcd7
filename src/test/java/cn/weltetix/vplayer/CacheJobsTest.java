/*
 * Drives the app's offline-cache features end to end under Robolectric: adding a video from the
 * detail screen, the download service's queue, the cache and downloading lists, offline play and
 * the watch-history screens. Each test starts on Wi-Fi with a stored user and empty cache and
 * history tables, binds a CacheService through startService(), and then waits for background
 * downloads with TestServer.await. Network changes are either silent (network(), seen only by the
 * next check of the active network) or broadcast (changeNetwork(), which reaches registered
 * listeners). SlowVideo is a local HTTP source whose body is held back until its latch is
 * released, so a download can be caught mid-transfer.
 */
package cn.weltetix.vplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.weltetix.vplayer.activity.MainActivity;
import cn.weltetix.vplayer.activity.home.VideoCacheActivity;
import cn.weltetix.vplayer.activity.home.VideoCachingActivity;
import cn.weltetix.vplayer.activity.home.VideoDetailActivity;
import cn.weltetix.vplayer.activity.home.VideoFullScreenActivity;
import cn.weltetix.vplayer.activity.mine.WatchHistoryActivity;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.bean.VideoCacheInfo;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.db.BaseDao;
import cn.weltetix.vplayer.db.BaseDaoImpl;
import cn.weltetix.vplayer.db.VideoCacheDao;
import cn.weltetix.vplayer.entry.Constans;
import cn.weltetix.vplayer.service.CacheService;
import cn.weltetix.vplayer.service.CacheVideoService;
import cn.weltetix.vplayer.service.NetBroadcastReceiver;
import cn.weltetix.vplayer.utils.SPUtils;

import butterknife.internal.DebouncingOnClickListener;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Adding to the offline cache, the download engine, the cache and downloading lists, offline play, watch history. */
@RunWith(RobolectricTestRunner.class)
public class CacheJobsTest {

    /**
     * Every finished download in these tests is checked against this length (262144 bytes), which
     * SlowVideo serves and which the size text "256KB" comes from.
     */
    private static final int VIDEO_SIZE = 256 * 1024;
    /**
     * Sentinel for network(): it sets the active network info to null, so the device looks
     * offline.
     */
    private static final int NO_NETWORK = -1;

    private App app;
    private VideoCacheDao cacheDao;
    private BaseDao<WatchHistoryData, Integer> historyDao;
    private CacheService.MyBinder binder;
    private SlowVideo slow;
    /**
     * Kept in a field rather than a local so the lambda stays strongly reachable for the whole
     * test while the service only holds it weakly.
     */
    private CacheService.IDownloadCallback callback; // the service holds it weakly

    @Before
    public void setUp() throws Exception {
        // Downloads and the detail screen fetch from Constans.SERVER, so the local server is up
        // before any test body runs.
        TestServer.start();
        app = (App) RuntimeEnvironment.getApplication();
        // Process-wide state of this JVM's earlier tests: the services' network handlers, the shared
        // database helper's rows, and ButterKnife's click debounce left off when a test ends on a click.
        NetBroadcastReceiver.mListeners.clear();
        // The static flag is reset to true through reflection; setBoolean gets a null receiver
        // because the field is static.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // Gives the external storage directory a block count and free blocks, so StatFs queries on
        // it under Robolectric see space instead of zeros.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        network(ConnectivityManager.TYPE_WIFI);
        // Screens reached in these tests read the stored user object and login flag through
        // SPUtils, so both are written before any activity is built.
        LoginBean.DataBean user = new LoginBean.DataBean();
        user.setId("2");
        user.setTel("13912345678");
        SPUtils.setObject("userinfo", user, app);
        SPUtils.put(app, "login", "login");
        cacheDao = new VideoCacheDao(app);
        historyDao = new BaseDaoImpl<>(app, WatchHistoryData.class);
        // Both tables are emptied at the start as well as at the end, since the database helper is
        // shared across tests in this JVM.
        cacheDao.delete(cacheDao.queryAll());
        historyDao.delete(historyDao.queryAll());
    }

    @After
    public void tearDown() throws Exception {
        // nothing of this test goes on into the next one: downloads, rows, files, network handlers
        if (binder != null) binder.deleteVideoCacheInfo(cacheDao.queryAll());
        cacheDao.delete(cacheDao.queryAll());
        historyDao.delete(historyDao.queryAll());
        NetBroadcastReceiver.mListeners.clear();
        // stop() counts the latch down before stopping the server, so handler threads still
        // waiting on it return instead of holding on for their 20-second wait.
        if (slow != null) slow.stop();
    }

    // ---- the jobs ----

    @Test
    public void addingFromTheDetailScreenDownloadsTheChosenQualityOrWaitsPausedOnMobileData() {
        startService();
        WatchHistoryData deep = video("102", "add");
        // The B quality is chosen here, so the finished row's URL must be the B one, checked two
        // lines below.
        cacheFrom(detail(deep), R.id.tex_cache_b);
        assertEquals("已经成功加入缓存", ShadowToast.getTextOfLatestToast());
        // The download runs on the service's own thread; waiting for an empty unfinished list
        // means it finished, not just that it started.
        TestServer.await(() -> binder.getUnfinishedVideoCacheInfo().isEmpty());
        VideoCacheInfo done = cacheDao.getByVideoId("102");
        assertEquals(1, done.getType());
        assertEquals(deep.getVideoBUrl(), done.getVideoUrl());
        assertEquals("256KB", done.getVideoSize());
        assertEquals(VIDEO_SIZE, file(done).length());

        // Silent switch: no broadcast is sent, so only the add path's own network check sees
        // mobile data.
        network(ConnectivityManager.TYPE_MOBILE);
        WatchHistoryData wall = video("103", "add");
        cacheFrom(detail(wall), R.id.tex_cache_g);
        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) told.findViewById(R.id.tv_dialog_msg)).getText().toString().contains("非WIFI网络已为你暂停"));
        // On mobile data the new row is still queued, but paused (status 3) and unfinished (type
        // 2) rather than started.
        VideoCacheInfo paused = binder.getUnfinishedVideoCacheInfo().get(0);
        assertEquals(wall.getVideoGUrl(), paused.getVideoUrl());
        assertEquals(3, paused.getStatus());
        assertEquals(2, cacheDao.getByVideoId("103").getType());
    }

    @Test
    public void cacheListShowsProgressAndWatchedShareAndDeletesChosenRowsWithTheirFiles() throws Exception {
        startService();
        VideoCacheInfo first = downloaded("c1");
        VideoCacheInfo second = downloaded("c2");
        // 30000 of 120000 ms watched gives the 25% shown for c1 below.
        watched("c1", "c1", 30000, 120000, 1000);
        VideoCacheInfo third = info("c3", Constans.SERVER + "/public/video/c3_g.mp4");
        // Added paused so it stays in the list as the downloading row, showing a speed of zero,
        // until restartDownload below.
        third.setStatus(3);
        binder.addToCache(third);

        VideoCacheActivity screen = Robolectric.buildActivity(VideoCacheActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_cache_list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        // Row 0 is the downloading c3, then c1 with its 25% watched share, then c2, never watched.
        assertEquals(Arrays.asList("0KB/S", "已看25%", "未观看"), rowTexts(list));
        binder.restartDownload(third);
        TestServer.await(() -> "\"c3\"已经下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // Once c3 finishes it turns into a finished row, unwatched, while keeping its place at the
        // top.
        assertEquals(Arrays.asList("未观看", "已看25%", "未观看"), rowTexts(list));

        // The right title-bar entry switches the list to edit mode; row 2 is c2, so the count
        // becomes 1.
        tap(screen.findViewById(R.id.ll_right));
        tap(row(list, 2).findViewById(R.id.ll_cache_item));
        TextView delete = screen.findViewById(R.id.tv_delete);
        assertEquals("删除 (1)", delete.getText().toString());
        // The file is looked up before deleting, since the row that holds its path is gone
        // afterwards.
        File secondFile = file(cacheDao.getByVideoId(second.getVideoId()));
        tap(delete);
        assertNull(cacheDao.getByVideoId(second.getVideoId()));
        // The file is removed off the main thread, so its disappearance is awaited rather than
        // asserted at once.
        TestServer.await(() -> !secondFile.exists());
        assertEquals(2, list.getAdapter().getItemCount());

        File firstFile = file(cacheDao.getByVideoId(first.getVideoId()));
        tap(screen.findViewById(R.id.tv_select_all));
        assertEquals("删除 (2)", delete.getText().toString());
        tap(delete);
        assertTrue(cacheDao.getfinished().isEmpty());
        TestServer.await(() -> !firstFile.exists());
        // With no rows left the empty view shows and the edit action bar hides.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_cache).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_cache_action_bar).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so the row's layout can be checked
    public void downloadingListPausesAndResumesAfterTheMobileDataQuestionAndDeletes() throws Exception {
        startService();
        slow = new SlowVideo();
        // s1 is served by SlowVideo and stays mid-transfer; s2 queues behind it and must show the
        // waiting text.
        VideoCacheInfo running = info("s1", slow.url);
        binder.addToCache(running);
        VideoCacheInfo waiting = info("s2", Constans.SERVER + "/public/video/s2_g.mp4");
        binder.addToCache(waiting);
        TestServer.await(() -> running.getStatus() == 1);

        VideoCachingActivity screen = Robolectric.buildActivity(VideoCachingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_cache_list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        // A progress above zero means at least one chunk was reported to the screen.
        TestServer.await(() -> ((ProgressBar) row(list, 0).findViewById(R.id.pb_cache_download)).getProgress() > 0);
        assertEquals("等待缓存", speeds(list).get(1));
        assertLaidOut(row(list, 0));
        // Tapping the waiting row and then the running row pauses both.
        tap(row(list, 1).findViewById(R.id.ll_caching));
        tap(row(list, 0).findViewById(R.id.ll_caching));
        assertEquals(Arrays.asList("已暂停", "已暂停"), speeds(list));
        assertLaidOut(row(list, 0));
        // Two chunk intervals pass while the source keeps sending; a late progress report must not
        // overwrite the paused text or status.
        long chunkPassed = System.currentTimeMillis() + 2 * SlowVideo.CHUNK_MILLIS;
        TestServer.await(() -> System.currentTimeMillis() >= chunkPassed); // the source is still sending
        assertEquals("已暂停", speeds(list).get(0));
        assertEquals(3, running.getStatus());

        // Silent switch to mobile data, so resuming has to ask first.
        network(ConnectivityManager.TYPE_MOBILE);
        tap(row(list, 0).findViewById(R.id.ll_caching));
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("当前非WiFi网络是否继续下载", ((TextView) question.findViewById(R.id.tv_dialog_msg)).getText().toString());
        // Confirming resumes s1 with a Range request that SlowVideo answers at once, so s1
        // finishes and leaves the list.
        tap(question.findViewById(R.id.tv_dialog_right));
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        frames();
        assertEquals("\"s1\"已经下载完成", ShadowToast.getTextOfLatestToast());
        // Only one completion toast: s2 stays paused, and the earlier pause produced none.
        assertEquals(1, ShadowToast.shownToastCount());
        // The last request asks for an open range from a nonzero byte, so the download resumed
        // from its partial file instead of restarting from byte 0.
        assertTrue(slow.ranges.get(slow.ranges.size() - 1).matches("bytes=[1-9]\\d*-"));
        assertEquals(VIDEO_SIZE, file(cacheDao.getByVideoId("s1")).length());

        // Edit mode, choose the remaining s2 row and delete it; this removes both its table row
        // and its place in the service's queue.
        tap(screen.findViewById(R.id.ll_right));
        tap(row(list, 0).findViewById(R.id.ll_caching));
        tap(screen.findViewById(R.id.tv_delete));
        assertNull(cacheDao.getByVideoId("s2"));
        assertTrue(binder.getUnfinishedVideoCacheInfo().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_cache).getVisibility());
    }

    @Test
    public void aFinishedDownloadOpensTheOfflinePlayerAtItsSavedProgress() throws Exception {
        startService();
        downloaded("104");
        // 30000 of 120000 ms saved, which the player intent must carry as the start position.
        watched("104", "芯片之路", 30000, 120000, 1000);
        ActivityController<VideoCacheActivity> cache = Robolectric.buildActivity(VideoCacheActivity.class).setup();
        VideoCacheActivity screen = cache.get();
        RecyclerView list = screen.findViewById(R.id.rv_cache_list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        tap(row(list, 0).findViewById(R.id.ll_cache_item));
        // A finished row opens the full-screen player rather than the detail screen, with the
        // local file path and the saved history row as extras.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoFullScreenActivity.class.getName(), play.getComponent().getClassName());
        String localPath = play.getStringExtra("localPath");
        assertEquals(VIDEO_SIZE, file(localPath).length());
        assertEquals(30000, ((WatchHistoryData) play.getSerializableExtra("video")).getProgress());

        // Leaving and returning to the screen must bring the title-bar edit entry back into view.
        cache.pause().resume();
        assertEquals("the edit entry is back", View.VISIBLE, screen.findViewById(R.id.iv_title_bar_right).getVisibility());
    }

    @Test
    public void watchHistoryIsNewestFirstOpensWhereLeftAndDeletesOnlyTheChosenRows() throws Exception {
        // The last argument orders the list: shown at 300 (h2), 200 (h3) and 100 (h1), so the
        // titles read h2 first, then the two rows that share a name.
        watched("h1", "同名", 1000, 10000, 100);
        watched("h2", "h2", 5000, 10000, 300);
        watched("h3", "同名", 2000, 10000, 200);
        // A finished cache row for h2 (type 1) is what gives the history click a local path to
        // pass on.
        VideoCacheInfo cached = info("h2", Constans.SERVER + "/public/video/h2_g.mp4");
        cached.setType(1);
        cached.setLocalPath("/cache/h2.mp4");
        cacheDao.save(cached);

        WatchHistoryActivity screen = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_watch_history);
        assertEquals(Arrays.asList("h2", "同名", "同名"), titles(list));
        // 5000 of 10000 ms gives 50% for row 0, h2.
        assertEquals("观看至50%", progressText(list, 0));
        list.performItemClick(null, 0, 0);
        // History opens the detail screen for a result, carrying the saved position and, because
        // h2 is cached, its local path.
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5000, ((WatchHistoryData) open.getSerializableExtra("video")).getProgress());
        assertEquals("/cache/h2.mp4", open.getStringExtra("localPath"));

        // Enters edit mode; checking the box on a view built by getView for position 1 (h3) is
        // enough to mark that row, as the count shown next proves.
        tap(screen.findViewById(R.id.img_delete));
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.box_watch_history)).setChecked(true);
        assertEquals("删除(1)", ((TextView) screen.findViewById(R.id.tex_history_delete)).getText().toString());
        tap(screen.findViewById(R.id.tex_history_delete));
        assertEquals(Arrays.asList("h2", "同名"), titles(list));
        List<String> kept = new ArrayList<>();
        for (WatchHistoryData row : historyDao.queryAll()) kept.add(row.getVideoId());
        // The table keeps h1 and h2, so only the chosen row was deleted, not every row sharing its
        // name.
        assertEquals(Arrays.asList("h1", "h2"), kept);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tl_tabs_down)).getTabAt(2).select();
        AdapterView<?> strip = main.findViewById(R.id.list_mine_history);
        assertEquals(2, strip.getAdapter().getCount());
        assertEquals("h2", ((TextView) strip.getAdapter().getView(0, null, strip).findViewById(R.id.tex_mine_item_name)).getText().toString());
        assertEquals(1, ((AdapterView<?>) main.findViewById(R.id.list_mine_cache)).getAdapter().getCount());

        // Select all and delete must clear every remaining history row from the table.
        tap(screen.findViewById(R.id.tex_history_select));
        tap(screen.findViewById(R.id.tex_history_delete));
        assertTrue(historyDao.queryAll().isEmpty());
    }

    @Test
    public void aRowFinishingWhileOthersAreChosenDropsTheChoice() throws Exception {
        startService();
        slow = new SlowVideo();
        VideoCacheInfo running = info("e1", slow.url);
        binder.addToCache(running);
        // e2 is added paused so it stays in the list behind the running e1.
        paused("e2");
        TestServer.await(() -> running.getStatus() == 1);
        VideoCachingActivity screen = Robolectric.buildActivity(VideoCachingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_cache_list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        tap(screen.findViewById(R.id.ll_right));
        // Row 1 is e2; choosing it gives a delete count of 1.
        tap(row(list, 1).findViewById(R.id.ll_caching));
        TextView delete = screen.findViewById(R.id.tv_delete);
        assertEquals("删除 (1)", delete.getText().toString());

        slow.release.countDown(); // the first row finishes and leaves, the chosen one moves up
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        // After e1 leaves, e2 sits at position 0 but is no longer chosen, so the count drops to 0.
        assertEquals("删除 (0)", delete.getText().toString());
        tap(row(list, 0).findViewById(R.id.ll_caching));
        assertEquals("删除 (1)", delete.getText().toString());
        // With its single row chosen again, the select-all label switches to its deselect form.
        assertEquals("取消全选", ((TextView) screen.findViewById(R.id.tv_select_all)).getText().toString());
    }

    @Test
    public void leftCacheScreensHearNoMoreDownloadsOrNetworkChanges() throws Exception {
        startService();
        VideoCacheInfo first = paused("g1");
        ActivityController<VideoCacheActivity> cache = Robolectric.buildActivity(VideoCacheActivity.class).setup();
        TestServer.await(() -> ((RecyclerView) cache.get().findViewById(R.id.rv_cache_list)).getAdapter().getItemCount() == 1);
        // The screen is fully destroyed before the network change and the download events that
        // follow.
        cache.pause().stop().destroy();
        changeNetwork(ConnectivityManager.TYPE_MOBILE); // its network listener would take the download callback back
        binder.restartDownload(first);
        // The download finishing is the event a left screen could still react to; frames() lets
        // anything it posted run.
        TestServer.await(() -> first.getType() == 1);
        frames();

        VideoCacheInfo second = paused("g2");
        paused("g3");
        ActivityController<VideoCachingActivity> caching = Robolectric.buildActivity(VideoCachingActivity.class).setup();
        RecyclerView list = caching.get().findViewById(R.id.rv_cache_list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        caching.pause().stop().destroy();
        // Added after the downloading screen is gone; the count checked below must still be the 2
        // rows loaded before it left.
        paused("g4");
        changeNetwork(NO_NETWORK);
        changeNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals("the left list is not reloaded", 2, list.getAdapter().getItemCount());
        binder.restartDownload(second);
        TestServer.await(() -> second.getType() == 1);
        frames();
        // Covers the whole test: neither finished download reached a left screen.
        assertEquals("no toast from a left screen", 0, ShadowToast.shownToastCount());
    }

    // ---- the rules they rest on ----

    @Test
    public void downloadsRunOneAtATimeInTheOrderAdded() throws Exception {
        startService();
        slow = new SlowVideo();
        List<String> finished = new CopyOnWriteArrayList<>();
        // Counts only completion reports (progress 100), in the order they arrive.
        callback = (id, progress, speed) -> {
            if (progress == 100) finished.add(id);
        };
        binder.registerDownloadCallback(callback);
        VideoCacheInfo first = info("q1", slow.url);
        binder.addToCache(first);
        binder.addToCache(info("q2", Constans.SERVER + "/public/video/q2_g.mp4"));
        binder.addToCache(info("q3", Constans.SERVER + "/public/video/q3_g.mp4"));
        TestServer.await(() -> first.getStatus() == 1);
        // Gives the service time to start a second download if it would; q2 must still be waiting
        // (status 0).
        Thread.sleep(300);
        assertEquals(0, binder.getUnfinishedVideoCacheInfo().get(1).getStatus());
        assertTrue(finished.isEmpty());
        slow.release.countDown();
        TestServer.await(() -> finished.size() == 3);
        // With q1 released, all three complete strictly in the order added.
        assertEquals(Arrays.asList("q1", "q2", "q3"), finished);
        TestServer.await(() -> cacheDao.getfinished().size() == 3);
    }

    @Test
    public void aRestartedServiceKeepsUnfinishedDownloadsPausedOnMobileDataUntilWifiWhenWifiOnly() throws Exception {
        // Saved straight into the table, so the service meets it only when it starts and loads
        // unfinished rows.
        cacheDao.save(info("r1", Constans.SERVER + "/public/video/r1_g.mp4"));
        network(ConnectivityManager.TYPE_MOBILE);
        startService();
        VideoCacheInfo left = binder.getUnfinishedVideoCacheInfo().get(0);
        // Started on mobile data, the loaded row is kept paused.
        assertEquals(3, left.getStatus());

        // With the preference off, a Wi-Fi broadcast leaves paused rows alone; with it on, the
        // same broadcast resumes and finishes r1.
        SPUtils.put(app, "isWifi", false);
        changeNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals("not Wi-Fi only: nothing follows the network", 3, left.getStatus());
        SPUtils.put(app, "isWifi", true);
        changeNetwork(ConnectivityManager.TYPE_WIFI);
        TestServer.await(() -> cacheDao.getfinished().size() == 1);
        assertEquals(VIDEO_SIZE, file(cacheDao.getByVideoId("r1")).length());

        VideoCacheInfo running = slowDownloadRunning("r2");
        // Switching to mobile mid-download pauses r2 but keeps it queued.
        changeNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals(3, running.getStatus());
        assertTrue(binder.getUnfinishedVideoCacheInfo().contains(running));
    }

    @Test
    public void downloadsAddedAfterTheNetworkCameBackStillStart() throws Exception {
        startService();
        VideoCacheInfo running = slowDownloadRunning("n1");
        // Dropping and restoring the network while a download runs must not stop the queue from
        // taking new work afterwards.
        changeNetwork(NO_NETWORK);
        changeNetwork(ConnectivityManager.TYPE_WIFI);
        slow.release.countDown();
        TestServer.await(() -> running.getType() == 1);
        VideoCacheInfo later = info("n2", Constans.SERVER + "/public/video/n2_g.mp4");
        binder.addToCache(later);
        TestServer.await(() -> later.getType() == 1);
    }

    @Test
    public void aDownloadThatFailsIsLeftPausedAndTheNextOneStillRuns() throws Exception {
        // Port 1 on loopback refuses the connection, so the download fails at once.
        String refused = "http://127.0.0.1:1/public/video/"; // nothing listens there
        startService();
        VideoCacheInfo failing = info("f1", refused + "f1_g.mp4");
        binder.addToCache(failing);
        VideoCacheInfo next = info("f2", Constans.SERVER + "/public/video/f2_g.mp4");
        binder.addToCache(next);
        // Waits until f2 is both finished and gone from the queue; the failed f1 must remain as
        // the only unfinished row, paused.
        TestServer.await(() -> next.getType() == 1 && !binder.getUnfinishedVideoCacheInfo().contains(next));
        assertEquals(3, failing.getStatus());
        assertEquals(Arrays.asList(failing), binder.getUnfinishedVideoCacheInfo());

        // The second download service is held to the same rule through its own binder.
        CacheVideoService service = Robolectric.buildService(CacheVideoService.class).create().startCommand(0, 1).get();
        CacheVideoService.MyBinder videos = (CacheVideoService.MyBinder) service.onBind(null);
        VideoCacheInfo failingToo = info("f3", refused + "f3_g.mp4");
        videos.addToCache(failingToo);
        VideoCacheInfo nextToo = info("f4", Constans.SERVER + "/public/video/f4_g.mp4");
        videos.addToCache(nextToo);
        TestServer.await(() -> nextToo.getType() == 1);
        assertEquals(3, failingToo.getStatus());
        // tearDown deletes only through the CacheService binder, so this service's rows are
        // removed here.
        videos.deleteVideoCacheInfo(Arrays.asList(failingToo, nextToo));
    }

    @Test
    public void deletingADownloadByItsIdAlsoRemovesItsFile() throws Exception {
        startService();
        downloaded("x1");
        File cached = file(cacheDao.getByVideoId("x1"));
        assertTrue(cached.exists());
        binder.deleteVideoCacheInfo("x1");
        assertNull(cacheDao.getByVideoId("x1"));
        // The row goes synchronously; the file is awaited because it is removed off the main
        // thread.
        TestServer.await(() -> !cached.exists());
    }

    // ---- helpers ----

    /** A download row added paused, as a restarted service on mobile data keeps it. */
    private VideoCacheInfo paused(String id) {
        // The "p" prefix keeps this URL apart from the ones other helpers build for the same id.
        VideoCacheInfo info = info(id, Constans.SERVER + "/public/video/p" + id + "_g.mp4");
        info.setStatus(3);
        binder.addToCache(info);
        return info;
    }

    /** Queues a download from a new slow source and waits until the service is running it. */
    private VideoCacheInfo slowDownloadRunning(String id) throws Exception {
        slow = new SlowVideo();
        VideoCacheInfo running = info(id, slow.url);
        binder.addToCache(running);
        TestServer.await(() -> running.getStatus() == 1);
        return running;
    }

    /** The host's part: Android creates and starts the service, and binding hands back its binder. */
    private void startService() {
        // Created and started as Android would, then bound directly; registering the binder makes
        // the screens' bindService calls receive this same one.
        CacheService service = Robolectric.buildService(CacheService.class).create().startCommand(0, 1).get();
        binder = (CacheService.MyBinder) service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CacheService.class), binder);
    }

    /** The device's active network: a connectivity type, or NO_NETWORK. */
    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // newInstance takes the detailed state, the connectivity type, subtype 0, available, and
        // the connected state.
        shadowOf(manager).setActiveNetworkInfo(type == NO_NETWORK ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void changeNetwork(int type) {
        network(type);
        // The broadcast is what reaches NetBroadcastReceiver; idling the main looper runs the
        // receivers before this returns.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WatchHistoryData video(String id, String tag) {
        WatchHistoryData video = new WatchHistoryData();
        video.setVideoId(id);
        // The tag keeps each test's URLs distinct; _g and _b are the two quality choices the
        // detail screen offers.
        video.setVideoGUrl(Constans.SERVER + "/public/video/" + tag + id + "_g.mp4");
        video.setVideoBUrl(Constans.SERVER + "/public/video/" + tag + id + "_b.mp4");
        return video;
    }

    private static VideoDetailActivity detail(WatchHistoryData video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("video", video);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        // The detail screen fills its title after loading, so the cache entry is only used once
        // the title is non-empty.
        TestServer.await(() -> detail.findViewById(R.id.tex_video_title) != null
                && ((TextView) detail.findViewById(R.id.tex_video_title)).length() > 0);
        return detail;
    }

    /** Taps the detail screen's cache entry, picks a quality and confirms. */
    private static void cacheFrom(VideoDetailActivity detail, int quality) {
        tap(detail.findViewById(R.id.ll_video_cache));
        Dialog choose = ShadowDialog.getLatestDialog();
        tap(choose.findViewById(quality));
        tap(choose.findViewById(R.id.tex_sure));
    }

    /** A download row as the detail screen builds it. */
    private static VideoCacheInfo info(String id, String url) {
        VideoCacheInfo info = new VideoCacheInfo();
        // Type 2 is the unfinished state that the finished checks in these tests wait to see turn
        // into 1.
        info.setType(2);
        info.setVideoId(id);
        info.setVideoName(id);
        info.setVideoUrl(url);
        WatchHistoryData video = new WatchHistoryData();
        video.setVideoId(id);
        info.setHistory(video);
        return info;
    }

    private VideoCacheInfo downloaded(String id) {
        VideoCacheInfo info = info(id, Constans.SERVER + "/public/video/dl" + id + "_g.mp4");
        binder.addToCache(info);
        // Type 1 alone is not enough; the row must also have left the service's unfinished queue.
        TestServer.await(() -> info.getType() == 1 && !binder.getUnfinishedVideoCacheInfo().contains(info));
        return info;
    }

    /** A history row as the player saves it. */
    private void watched(String id, String name, long progress, long length, double shownAt) throws SQLException {
        WatchHistoryData row = new WatchHistoryData();
        row.setVideoId(id);
        row.setVideoName(name);
        row.setProgress(progress);
        row.setLengt(length);
        // Sets the ordering key the history screens sort by, newest first.
        row.setLastShowTime(shownAt);
        historyDao.save(row);
    }

    private static File file(VideoCacheInfo info) {
        return file(info.getLocalPath());
    }

    private static File file(String localPath) {
        return new File(localPath.startsWith("file:") ? Uri.parse(localPath).getPath() : localPath);
    }

    /** A tap, and the main looper runs what it posted (ButterKnife's debounce turns clicks on again there). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void frames() {
        // Advances the main looper's clock 100 ms, so delayed posts and RecyclerView layout passes
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, so frames run
        // first.
        frames();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each cache-list row's status: speed for the downloading row, watched share for finished ones. */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView status = row.findViewById(R.id.tv_video_status);
            // Finished rows carry a status view; the downloading row has none and shows its speed
            // instead.
            out.add((status != null ? status : (TextView) row.findViewById(R.id.tv_cache_speed)).getText().toString());
        }
        return out;
    }

    /** A downloading row: the text column fills the row and the bar spans it; status on one line at its left, size at its right. */
    private static void assertLaidOut(View row) {
        View bar = row.findViewById(R.id.pb_cache_download), column = (View) bar.getParent();
        TextView speed = row.findViewById(R.id.tv_cache_speed), size = row.findViewById(R.id.tv_video_size);
        // The column's right edge must reach the list's width less the row's right padding, so the
        // column fills the row.
        assertEquals(((View) row.getParent()).getWidth() - row.getPaddingRight(), column.getRight());
        assertEquals(column.getWidth(), bar.getWidth());
        assertEquals(1, speed.getLineCount());
        assertEquals(0, speed.getLeft());
        // Speed on one line at the left, size ending at the bar's right edge, and the two must not
        // overlap.
        assertTrue(speed.getRight() <= size.getLeft());
        assertEquals(bar.getWidth(), size.getRight());
    }

    private static List<String> speeds(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.tv_cache_speed)).getText().toString());
        }
        return out;
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row each time, so no recycled view
            // state leaks into the text.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tex_watch_history_title)).getText().toString());
        }
        return out;
    }

    private static String progressText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tex_watch_history_progress)).getText().toString();
    }

    /**
     * A video source that sends its body's first half in 8 KB chunks spaced CHUNK_MILLIS apart, and the
     * rest once released (at once if released earlier); a Range request is answered at once.
     */
    private static final class SlowVideo {
        /**
         * CHUNK_MILLIS must stay longer than the cache's report interval; shortening it could
         * merge chunks into one report.
         */
        static final int CHUNK_MILLIS = 600; // longer than the cache's report interval, so each chunk is reported
        final CountDownLatch release = new CountDownLatch(1);
        /**
         * Each request's Range header, or the string "null" when absent, so tests can check how a
         * download resumed.
         */
        final List<String> ranges = new CopyOnWriteArrayList<>();
        final HttpServer http;
        final String url;

        SlowVideo() throws IOException {
            // Port 0 lets the OS pick a free port; the cached pool lets a resume request be served
            // while the first handler is still waiting.
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.setExecutor(Executors.newCachedThreadPool());
            http.createContext("/", ex -> {
                String range = ex.getRequestHeaders().getFirst("Range");
                ranges.add(String.valueOf(range));
                try (OutputStream out = ex.getResponseBody()) {
                    if (range != null) {
                        // Skips "bytes=" (6 characters); the -1 limit keeps the trailing empty
                        // part, so "bytes=16384-" ends at 262143 and sends 245760 bytes.
                        String[] bounds = range.substring(6).split("-", -1);
                        int from = Integer.parseInt(bounds[0]);
                        int to = bounds[1].isEmpty() ? VIDEO_SIZE - 1 : Integer.parseInt(bounds[1]);
                        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + VIDEO_SIZE);
                        ex.sendResponseHeaders(206, to - from + 1);
                        out.write(new byte[to - from + 1]);
                        return;
                    }
                    ex.sendResponseHeaders(200, VIDEO_SIZE);
                    int sent = 0;
                    // At least one chunk is always sent; it stops at half the body (16 chunks), or
                    // once a wait on the latch returns true.
                    do {
                        out.write(new byte[8192]);
                        out.flush();
                        sent += 8192;
                    } while (sent < VIDEO_SIZE / 2 && !release.await(CHUNK_MILLIS, TimeUnit.MILLISECONDS));
                    // If never released within 20 seconds, the handler returns with the body
                    // short.
                    if (!release.await(20, TimeUnit.SECONDS)) return;
                    // Sends the remainder, so the total equals VIDEO_SIZE however many chunks went
                    // first.
                    out.write(new byte[VIDEO_SIZE - sent]);
                } catch (IOException | InterruptedException e) {
                    // the download was stopped
                }
            });
            http.start();
            // The port is read only after start, from the bound address.
            url = "http://127.0.0.1:" + http.getAddress().getPort() + "/public/video/slow.mp4";
        }

        void stop() {
            release.countDown();
            http.stop(0);
        }
    }
}
