/*
 * Robolectric tests drive VideoDetailActivity and VideoFullScreenActivity against an HTTP API
 * reached through Constans.LINE_URL, with media URLs built on Constans.SERVER. Before opening a
 * screen, each test registers the media it will play with ShadowMediaPlayer through playable. Only
 * registered data sources carry a duration the shadowed player can report. open builds the
 * activity with its extras and records the controller in opened, so tearDown can destroy whatever
 * is still alive. Results are checked on the views, on the server through api, detail and
 * comments, and in the watch-history table through the DAO. Main-looper time moves only through
 * idle, while the play-time test uses real sleeps because the app times play with the wall clock.
 */
package cn.weltetix.vplayer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weltetix.vplayer.activity.home.VideoDetailActivity;
import cn.weltetix.vplayer.activity.home.VideoFullScreenActivity;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.bean.VideoCommentBean;
import cn.weltetix.vplayer.bean.VideoDetialBean;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.db.BaseDao;
import cn.weltetix.vplayer.db.BaseDaoImpl;
import cn.weltetix.vplayer.entry.Constans;
import cn.weltetix.vplayer.service.CacheService;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.video.PlayView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The video detail screen, its player, counters, collect, info and comments tabs, share, and the offline player. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /**
     * Application context shared by every helper for system services, SPUtils preferences, the DAO
     * and broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller a test builds, in the order built; some tests reach into it by index
     * (get(0), the last one) to destroy a screen themselves.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * DAO over WatchHistoryData rows keyed by an Integer id, built anew in each setUp.
     */
    private BaseDao<WatchHistoryData, Integer> history;

    /**
     * Runs before each test: the service binding and the default network must be in place before
     * any activity is built.
     */
    @Before
    public void setUp() {
        TestServer.start();
        // the host's part: the started CacheService runs, and binding it hands back its binder
        CacheService service = Robolectric.buildService(CacheService.class).create().startCommand(0, 1).get();
        // Robolectric's bindService hands this binder to any connection that binds the
        // CacheService component, so activities reach the started service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CacheService.class), service.onBind(null));
        history = new BaseDaoImpl<>(app, WatchHistoryData.class);
        // Wi-Fi is the default; tests that need mobile data or no network switch it explicitly.
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Destroys every screen still alive so state held by one test's activities does not reach the
     * next.
     */
    @After
    public void tearDown() {
        idle(0); // lets ButterKnife's click guard open again, or the next test's taps are lost
        // Screens a test already destroyed are skipped by the isDestroyed check, so no controller
        // is driven through destroy twice.
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    // ---- J1: the detail screen ----

    @Test
    public void detailScreenShowsTheVideoAndPlaysItsStream() throws Exception {
        // 60000 ms is the duration the player must report once this URL is prepared.
        playable(url("101", "g"), 60000);
        VideoDetailActivity a = open(video("101"), null, null);
        assertEquals("故宫一百年", text(a, R.id.tex_video_title));
        // Counted with an empty uid, the same anonymous view the screen loads.
        int comments = comments("101", "").size();
        TestServer.await(() -> text(a, R.id.tex_video_comment).equals("评论(" + comments + ")"));
        assertEquals(View.GONE, a.findViewById(R.id.empty_video_detail).getVisibility());
        PlayView player = a.findViewById(R.id.pv_video);
        // One simulated second lets prepare and start run on the main looper.
        idle(1000);
        assertTrue(player.isPlaying());
        assertEquals(60000, player.getDuration());
        View guide = a.findViewById(R.id.rl_guide_video_detail);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        // The default passed is true, so the assertion only passes if the guide click wrote false
        // under the key.
        assertEquals(false, SPUtils.get(app, "video_guide", true));
    }

    /** The offline copy wins over the stream; on mobile data the stream waits for the user unless the setting allows it. */
    @Test
    public void localCopyOrStreamIsChosenByTheCallerAndTheNetwork() throws Exception {
        // The path only has to match the one registered with playable; the shadow player resolves
        // the media by its data source.
        String local = app.getFilesDir() + "/101.mp4";
        playable(local, 45000);
        WatchHistoryData v = video("101");
        // The screen must start at or after this position, checked below.
        v.setProgress(12000);
        PlayView player = open(v, local, null).findViewById(R.id.pv_video);
        idle(1000);
        assertTrue(player.isPlaying());
        assertEquals(45000, player.getDuration());
        assertTrue(player.getCurrentPosition() >= 12000);

        playable(url("101", "g"), 60000);
        // From here the active network is mobile, so the stream should wait behind the notice.
        network(ConnectivityManager.TYPE_MOBILE);
        VideoDetailActivity a = open(video("101"), null, null);
        player = a.findViewById(R.id.pv_video);
        idle(1000);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_network_notify).getVisibility());
        // Confirming the notice is what starts playback and hides it.
        a.findViewById(R.id.btn_iknow).performClick();
        idle(1000);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, a.findViewById(R.id.ll_network_notify).getVisibility());

        // With this preference false, the third screen plays on mobile data without the notice.
        SPUtils.put(app, "isWifi", false);
        player = open(video("101"), null, null).findViewById(R.id.pv_video);
        idle(1000);
        assertTrue(player.isPlaying());
    }

    // ---- J2: counters ----

    @Test
    public void playIsCountedAndPlayTimeReportedOnLeaving() throws Exception {
        // Play count before opening, read from the server so the increment can be checked.
        int plays = Integer.parseInt(detail("102", "").getShow_b());
        playable(url("102", "g"), 60000);
        // Baseline of play seconds already reported, since other tests may have added to the same
        // counter.
        long reported = TestServer.playSeconds();
        long opening = System.currentTimeMillis();
        VideoDetailActivity a = open(video("102"), null, null);
        long shown = System.currentTimeMillis();
        TestServer.await(() -> Integer.parseInt(detail("102", "").getShow_b()) == plays + 1);
        // The app times play with the wall clock: play, pause, play again, leave.
        Thread.sleep(1500);
        long pausing = System.currentTimeMillis();
        a.findViewById(R.id.cb_play).performClick();
        long paused = System.currentTimeMillis();
        Thread.sleep(2500);
        long resuming = System.currentTimeMillis();
        a.findViewById(R.id.cb_play).performClick();
        long resumed = System.currentTimeMillis();
        Thread.sleep(1500);
        long leaving = System.currentTimeMillis();
        // Only one screen was opened in this test, so index 0 is it; leaving triggers the
        // play-time report.
        opened.get(0).pause().stop().destroy();
        long left = System.currentTimeMillis();
        TestServer.await(() -> TestServer.playSeconds() > reported);
        long sent = TestServer.playSeconds() - reported;
        // Lower bound: time certainly played, from the screen being shown to the pause click plus
        // resume finished to the destroy call. With 1.5 s + 1.5 s of sleep that is at least 3 s
        // after integer division.
        assertTrue(sent + " s", sent >= (pausing - shown + leaving - resumed) / 1000);
        // Upper bound: the widest spans that could count as playing, from before the open to after
        // the pause plus from before the resume to after destroy.
        assertTrue(sent + " s", sent <= (paused - opening + left - resuming) / 1000);
    }

    // ---- J3: watch progress ----

    @Test
    public void progressIsSavedToTheVideosHistoryRowAndResumedFromIt() throws Exception {
        WatchHistoryData row = video("109");
        row.setProgress(1000);
        // A history row for 109 with progress 1000, plus an unrelated row for 110. The screen is
        // then opened from a fresh object without that row's id.
        history.save(row);
        history.save(video("110"));
        playable(url("109", "g"), 60000);
        VideoDetailActivity a = open(video("109"), null, null); // opened from a list, not from the history
        PlayView player = a.findViewById(R.id.pv_video);
        idle(1000);
        player.seekTo(20000);
        idle(600);
        long at = player.getCurrentPosition();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        // Exactly one row for 109 means the screen updated the existing row rather than inserting
        // a second one.
        assertEquals(1, history.query("videoId", "109").size());
        WatchHistoryData saved = history.queryById(row.getId());
        assertEquals(at, saved.getProgress());
        // getLengt stores the duration reported by the player, here 60000.
        assertEquals(60000, saved.getLengt());

        // The saved row now carries its id and the new progress, and playback must resume from
        // there.
        player = open(saved, null, null).findViewById(R.id.pv_video); // as the watch history list opens it
        idle(1000);
        assertTrue(player.getCurrentPosition() >= at);
    }

    // ---- J4: player controls ----

    @Test
    public void controllerPausesSeeksAndGoesFullScreenAndBack() throws Exception {
        playable(url("101", "g"), 60000);
        VideoDetailActivity a = open(video("101"), null, null);
        PlayView player = a.findViewById(R.id.pv_video);
        idle(1000);
        a.findViewById(R.id.cb_play).performClick();
        assertFalse(player.isPlaying());
        a.findViewById(R.id.cb_play).performClick();
        assertTrue(player.isPlaying());
        // press sends key down then key up; the pair must toggle play state once, not twice.
        press(player.mMediaController, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE); // a headset's key: one press, one toggle
        assertFalse(player.isPlaying());
        press(player.mMediaController, KeyEvent.KEYCODE_HEADSETHOOK);
        assertTrue(player.isPlaying());

        View bar = a.findViewById(R.id.sb_progress);
        // A tap in the middle of the bar on a 60000 ms video should land near 30000. The 25000 to
        // 35000 window leaves room for the bar's padding and thumb.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f);
        long at = player.getCurrentPosition();
        assertTrue("at " + at, at > 25000 && at < 35000);

        // Full screen requests landscape and hides the back arrow. The back key then restores
        // portrait instead of finishing the screen.
        a.findViewById(R.id.cb_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, a.findViewById(R.id.img_back).getVisibility());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_back).getVisibility());
        assertFalse(a.isFinishing());
    }

    /**
     * Checks gestures on the player surface, the lock that disables them, and switching between
     * the two quality URLs.
     */
    @Test
    public void swipesSeekAndSetVolumeAndBrightnessUnlessLockedAndQualitySwitches() throws Exception {
        playable(url("101", "g"), 60000);
        // The second quality gets a different duration, 90000, so a switch is visible through
        // getDuration.
        playable(url("101", "b"), 90000);
        VideoDetailActivity a = open(video("101"), null, null);
        PlayView player = a.findViewById(R.id.pv_video);
        ImageView icon = a.findViewById(R.id.img_progress);
        idle(1000);
        player.seekTo(30000);
        idle(100);
        long at = player.getCurrentPosition();
        // A 100 px horizontal move; the arrow icon's drawable resource shows which direction was
        // taken.
        swipe(player, 200, 90, 100, 90); // to the left: back
        assertTrue(player.getCurrentPosition() < at);
        assertEquals(R.mipmap.kuaitui, shadowOf(icon.getDrawable()).getCreatedFromResId());
        at = player.getCurrentPosition();
        swipe(player, 100, 90, 200, 90); // to the right: forward
        assertTrue(player.getCurrentPosition() > at);
        assertEquals(R.mipmap.kuaijin, shadowOf(icon.getDrawable()).getCreatedFromResId());

        AudioManager audio = app.getSystemService(AudioManager.class);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A vertical move on the right half changes the music stream volume.
        swipe(player, 300, 150, 300, 50); // up on the right
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51); // the window sets none
        swipe(player, 20, 150, 20, 50); // up on the left by 100 px: the system's 0.2 goes up by 100 px over the screen's height
        float bright = a.getWindow().getAttributes().screenBrightness;
        // For example, on a display 800 px high the expected brightness is 0.2 + 100/800 = 0.325,
        // within 0.01.
        assertEquals(0.2f + 100f / a.getWindowManager().getDefaultDisplay().getHeight(), bright, 0.01f);

        // While locked, the upper controls hide and the same left swipe must leave the position
        // unchanged.
        a.findViewById(R.id.cb_lock).performClick();
        assertEquals("已锁屏", text(a, R.id.tex_lock));
        assertEquals(View.GONE, a.findViewById(R.id.rl_ctrl_up).getVisibility());
        at = player.getCurrentPosition();
        swipe(player, 200, 90, 100, 90);
        assertEquals(at, player.getCurrentPosition());
        a.findViewById(R.id.cb_lock).performClick();
        assertEquals("已解锁", text(a, R.id.tex_lock));

        // The more menu exposes the quality radio buttons; rb_biaoqing selects the _b URL (90000)
        // and rb_gaoqing the _g URL (60000).
        a.findViewById(R.id.iv_more_function).performClick();
        a.findViewById(R.id.rb_biaoqing).performClick();
        idle(1000);
        assertEquals(90000, player.getDuration());
        a.findViewById(R.id.rb_gaoqing).performClick();
        idle(1000);
        assertEquals(60000, player.getDuration());
    }

    /**
     * Checks that connectivity broadcasts pause and resume playback, including when the screen was
     * entered on mobile data and after the screen is gone.
     */
    @Test
    public void networkChangesPauseWithANoticeAndResumeOnWifi() throws Exception {
        playable(url("101", "g"), 60000);
        VideoDetailActivity a = open(video("101"), null, null);
        PlayView player = a.findViewById(R.id.pv_video);
        idle(1000);
        // Type -1 makes the active network null, meaning no connection at all.
        changeNetwork(-1);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_nonetork_notify).getVisibility());
        changeNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, a.findViewById(R.id.ll_nonetork_notify).getVisibility());
        // Leaves the first screen before the next case so two players are not live at once.
        a.findViewById(R.id.img_back).performClick();

        network(ConnectivityManager.TYPE_MOBILE); // entered on mobile data: nothing plays until Wi-Fi comes
        a = open(video("101"), null, null);
        player = a.findViewById(R.id.pv_video);
        idle(1000);
        assertFalse(player.isPlaying());
        changeNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, a.findViewById(R.id.ll_network_notify).getVisibility());

        // This screen is left and destroyed before Wi-Fi arrives. A later broadcast must not
        // restart its player.
        network(ConnectivityManager.TYPE_MOBILE); // a screen that was left stays quiet when Wi-Fi comes
        a = open(video("101"), null, null);
        player = a.findViewById(R.id.pv_video);
        a.findViewById(R.id.img_back).performClick();
        // The last controller added is this screen; destroying it here also makes tearDown skip
        // it.
        opened.get(opened.size() - 1).pause().stop().destroy();
        changeNetwork(ConnectivityManager.TYPE_WIFI);
        assertFalse(player.isPlaying());
    }

    // ---- J5: collect ----

    @Test
    public void collectFromThePlayerMenuAndTheInfoTabStayInStep() throws Exception {
        // A fresh user whose id is used to read the collect status from the server.
        String me = login("收藏者");
        playable(url("104", "g"), 60000);
        VideoDetailActivity a = open(video("104"), null, null);
        // Like count as shown before collecting; collecting adds one and uncollecting takes it
        // back.
        int likes = Integer.parseInt(text(a, R.id.tex_like_num));
        assertEquals("收藏", text(a, R.id.tv_shoucang));
        a.findViewById(R.id.ll_shoucang).performClick();
        TestServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消收藏", text(a, R.id.tv_shoucang));
        assertEquals("" + (likes + 1), text(a, R.id.tex_like_num));
        assertEquals(R.mipmap.detail_unlike, shadowOf(((ImageView) a.findViewById(R.id.img_video_collect)).getDrawable()).getCreatedFromResId());
        // Status 1 in the detail for this uid confirms the server stored the collect, 0 below that
        // it was removed.
        assertEquals(1, detail("104", me).getStatus());

        // The info tab's collect image toggles the same state as the player menu, and both views
        // follow it.
        a.findViewById(R.id.img_video_collect).performClick();
        TestServer.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", text(a, R.id.tv_shoucang));
        assertEquals("" + likes, text(a, R.id.tex_like_num));
        assertEquals(R.mipmap.detail_like, shadowOf(((ImageView) a.findViewById(R.id.img_video_collect)).getDrawable()).getCreatedFromResId());
        assertEquals(0, detail("104", me).getStatus());

        a.findViewById(R.id.img_video_collect).performClick();
        TestServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A newly opened screen must read the collected state from the server.
        assertEquals("取消收藏", text(open(video("104"), null, null), R.id.tv_shoucang)); // a collected video opens collected
    }

    // ---- J6: info tab ----

    @Test
    public void infoTabShowsTextTagsAndClipsAndPagesRecommendations() throws Exception {
        playable(url("101", "g"), 60000);
        playable(url("106", "g"), 30000);
        VideoDetailActivity a = open(video("101"), null, null);
        assertEquals("紫禁城六百年的建筑与人", text(a, R.id.tex_video_content));
        assertEquals("纪录片|人文", text(a, R.id.tex_video_type));
        // Two tags in the hot-tag layout and one clip in the flower list come from the server data
        // for video 101.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.fl_video_hot)).getChildCount());
        assertEquals(1, ((ListView) a.findViewById(R.id.list_video_flower)).getAdapter().getCount());
        ListView highlights = a.findViewById(R.id.list_video_wonderful);
        // Position 0 of the highlights list; its 30000 ms duration proves the player switched
        // videos.
        highlights.performItemClick(null, 0, 0); // 106, the highlight (the clip is 105)
        PlayView player = a.findViewById(R.id.pv_video);
        idle(1000);
        assertEquals(30000, player.getDuration());

        ListView recommended = a.findViewById(R.id.list_video_recommend);
        // Ten recommendations plus the footer row: ListView.getAdapter returns the wrapping
        // adapter, which counts footer views.
        assertEquals(10 + 1, recommended.getAdapter().getCount());
        TextView more = a.findViewById(R.id.tex_footer_more);
        more.performClick();
        // The next page adds three, giving 13 plus the footer, and the footer keeps its load-more
        // text.
        TestServer.await(() -> recommended.getAdapter().getCount() == 13 + 1);
        assertEquals(a.getString(R.string.loadmore), more.getText().toString());
        more.performClick();
        // A further page brings nothing, and the footer switches to the no-more-data string.
        TestServer.await(() -> more.getText().toString().equals(a.getString(R.string.nomoredata)));

        // Tapping recommendation 0, video 105, starts a new detail screen with it and finishes
        // this one.
        recommended.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("105", ((WatchHistoryData) next.getSerializableExtra("video")).getVideoId());
        assertTrue(a.isFinishing());
    }

    // ---- J7: comments tab ----

    @Test
    public void commentsArePostedRepliedToAndLiked() throws Exception {
        String me = login("评论者");
        playable(url("113", "g"), 60000);
        // The comment extra "1" must open the info pager on its second page, index 1.
        VideoDetailActivity a = open(video("113"), null, "1");
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_video_info)).getCurrentItem());
        // nanoTime makes the text unique, so lookups on the server and in the views cannot match
        // older comments.
        String said = "看了三遍" + System.nanoTime();
        ((EditText) a.findViewById(R.id.edit_video_comment)).setText(said);
        a.findViewById(R.id.btn_video_comment).performClick();
        TestServer.await(() -> find(a, R.id.tex_comment_des, said) != null);
        int count = comments("113", me).size();
        assertEquals("评论(" + count + ")", text(a, R.id.tex_video_comment));

        find(a, R.id.tex_comment_des, said).performClick();
        EditText input = a.findViewById(R.id.edit_video_comment);
        assertEquals("回复评论者:", input.getHint().toString());
        input.setText("同意");
        a.findViewById(R.id.btn_video_comment).performClick();
        // Id 0 lets find match any text view; the reply is shown as the nickname followed by the
        // text.
        TestServer.await(() -> find(a, 0, "评论者: 同意") != null);

        // Climbs from the comment's text to the nearest ancestor holding the like image, which is
        // that comment's row.
        View row = (View) find(a, R.id.tex_comment_des, said).getParent();
        while (row.findViewById(R.id.img_topic_like) == null) row = (View) row.getParent();
        ImageView like = row.findViewById(R.id.img_topic_like);
        TextView likes = row.findViewById(R.id.tex_comment_like_num);
        like.performClick();
        // The like is shown at once, before the server confirms it with zan_status below.
        assertEquals(R.mipmap.like, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals("1", likes.getText().toString());
        TestServer.await(() -> mine(comments("113", me), said).getZan_status() == 1);
        like.performClick();
        assertEquals(R.mipmap.like_off, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals("0", likes.getText().toString());
        TestServer.await(() -> mine(comments("113", me), said).getZan_status() == 0);
        assertEquals("0", mine(comments("113", me), said).getZan_num());
    }

    /**
     * Checks the panel listing all replies of one comment, the time shown under each reply, and
     * replying from inside that panel.
     */
    @Test
    public void allRepliesOfACommentOpenInTheirPanelAndTakeAReply() throws Exception {
        String me = login("楼主");
        String said = "第一" + System.nanoTime();
        // The comment is created straight through the API; Created reads only the new id from the
        // response.
        String comment = new Gson().fromJson(api("g=Api&m=Myapi&a=commentData", "content", said, "topic_id", "114", "uid", me,
                "status", "0", "origin", "2"), Created.class).data.id;
        for (int i = 1; i <= 3; i++) // the third so long that its time no longer fits after it
            api("g=Api&m=Myapi&a=replyData", "c_id", comment, "reply_type", "1", "content", "回复" + i + (i == 3 ? "长".repeat(293) : ""),
                    "from_uid", me, "to_uid", me);
        playable(url("114", "g"), 60000);
        VideoDetailActivity a = open(video("114"), null, "1");
        // The label only appears once the three replies are loaded for the comment.
        TestServer.await(() -> find(a, R.id.tex_comment_more, "查看全部3条回复") != null);
        find(a, R.id.tex_comment_more, "查看全部3条回复").performClick();
        TestServer.await(() -> find(a, R.id.tex_all_comment_des, "楼主:回复3") != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_all_comment).getVisibility());
        // The all-replies panel shows in place of the tab content, and img_comment_back brings the
        // content back.
        assertEquals(View.GONE, a.findViewById(R.id.ll_video_framgent).getVisibility());
        TextView time = ((View) find(a, R.id.tex_all_comment_des, "楼主:回复3").getParent()).findViewById(R.id.tex_comment_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        // The reply time must be visible and formatted as year-month-day hour:minute.
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        find(a, R.id.tex_all_comment_des, "楼主:回复2").performClick();
        EditText input = a.findViewById(R.id.edit_replay);
        assertEquals("回复楼主:", input.getHint().toString());
        input.setText("再回复");
        a.findViewById(R.id.btn_replay).performClick();
        // The server returns reply content Base64-encoded, so the plain reply text is searched in
        // that form.
        TestServer.await(() -> api("g=Api&m=Myapi&a=replymoreData", "c_id", comment).contains(base64("再回复")));
        a.findViewById(R.id.img_comment_back).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_video_framgent).getVisibility());
    }

    // ---- J8: share ----

    @Test
    public void shareGoesThroughTheShareStandInAndIsCounted() throws Exception {
        // Share count before sharing, read from the server.
        int shares = Integer.parseInt(detail("102", "").getRelay_num());
        playable(url("102", "g"), 60000);
        VideoDetailActivity a = open(video("102"), null, null);
        a.findViewById(R.id.iv_zhuanfa).performClick();
        assertEquals("影片分享至", text(a, R.id.tex_shae));
        a.findViewById(R.id.ll_share_qq).performClick();
        idle(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The share option starts an activity for result; returning RESULT_OK from it is what
        // makes the screen report the share.
        ShadowActivity.IntentForResult platform = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(platform.intent, Activity.RESULT_OK, null);
        TestServer.await(() -> text(a, R.id.tex_repeat_num).equals("" + (shares + 1)));
        assertEquals(shares + 1, Integer.parseInt(detail("102", "").getRelay_num()));
    }

    // ---- J9: the offline copy in full screen ----

    @Test
    public void offlineCopyPlaysFullScreenFromItsProgressAndSavesItBack() throws Exception {
        // A logged-in user is set before the full-screen player opens.
        login("离线");
        WatchHistoryData row = video("105");
        row.setProgress(15000);
        // Saved history row for 105 with progress 15000. The player is given a separate object
        // without that row's id.
        history.save(row);
        String local = app.getFilesDir() + "/105.mp4";
        playable(local, 50000);
        WatchHistoryData v = new WatchHistoryData(); // as the cache list builds it from the cached copy
        v.setVideoId("105");
        v.setProgress(15000);
        Intent intent = new Intent(app, VideoFullScreenActivity.class).putExtra("video", v).putExtra("localPath", local);
        ActivityController<VideoFullScreenActivity> c = Robolectric.buildActivity(VideoFullScreenActivity.class, intent).setup();
        opened.add(c);
        VideoFullScreenActivity a = c.get();
        PlayView player = a.findViewById(R.id.playView);
        idle(1000);
        assertTrue(player.isPlaying());
        assertEquals(50000, player.getDuration());
        assertTrue(player.getCurrentPosition() >= 15000);
        // The full-screen player hides its own full-screen toggle, and its cache label reads as
        // already cached.
        assertEquals(View.GONE, a.findViewById(R.id.cb_full_screen).getVisibility());
        assertEquals("已缓存", text(a, R.id.tv_cache));
        long at = player.getCurrentPosition();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        // Back finishes with result code 1 and updates the single existing row's progress instead
        // of adding another.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(1, history.query("videoId", "105").size());
        assertEquals(at, history.queryById(row.getId()).getProgress());
    }

    /**
     * Checks that one tap on collect in the full-screen player sends a single toggle.
     */
    @Test
    public void collectInTheFullScreenPlayerTogglesOnce() throws Exception {
        String me = login("全屏收藏");
        // The video is collected on the server first, so the player must open showing it as
        // collected.
        api("g=api&m=video&a=collect", "uid", me, "vid", "107"); // collected before the player opens
        String local = app.getFilesDir() + "/107.mp4";
        playable(local, 50000);
        WatchHistoryData v = new WatchHistoryData();
        v.setVideoId("107");
        Intent intent = new Intent(app, VideoFullScreenActivity.class).putExtra("video", v).putExtra("localPath", local);
        ActivityController<VideoFullScreenActivity> c = Robolectric.buildActivity(VideoFullScreenActivity.class, intent).setup();
        opened.add(c);
        VideoFullScreenActivity a = c.get();
        TestServer.await(() -> text(a, R.id.tv_shoucang).equals("取消收藏"));
        a.findViewById(R.id.ll_shoucang).performClick();
        TestServer.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Gives a second collect request time to be answered; if one were sent, the status would
        // flip back to 1.
        Thread.sleep(500); // a second request would have been answered by now
        idle(100);
        // Status 0 shows exactly one toggle reached the server.
        assertEquals(0, detail("107", me).getStatus());
        assertEquals("收藏", text(a, R.id.tv_shoucang));
    }

    // ---- helpers ----

    static final class Created {
        /**
         * Only the data object of the create-comment response is read.
         */
        Data data;

        /**
         * Holds just the new comment's id.
         */
        static final class Data {
            /**
             * Kept as a string because it is passed on as a form field.
             */
            String id;
        }
    }

    /**
     * Builds and resumes a detail screen, with localPath and comment extras added only when not
     * null, and registers its controller for tearDown.
     */
    private VideoDetailActivity open(WatchHistoryData v, String localPath, String comment) {
        Intent intent = new Intent(app, VideoDetailActivity.class).putExtra("video", v);
        if (localPath != null) intent.putExtra("localPath", localPath);
        if (comment != null) intent.putExtra("comment", comment);
        // setup drives create, start, post-create, resume and visible before the activity is
        // returned.
        ActivityController<VideoDetailActivity> c = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        opened.add(c);
        VideoDetailActivity a = c.get();
        TestServer.await(() -> a.findViewById(R.id.tex_video_title) != null);
        return a;
    }

    /**
     * Stream URL for a video id and quality letter, for example id 101 with g gives
     * .../public/video/101_g.mp4.
     */
    private static String url(String id, String quality) {
        return Constans.SERVER + "/public/video/" + id + "_" + quality + ".mp4";
    }

    /**
     * MediaInfo takes the duration and a preparation delay of 0 ms, so the shadow player prepares
     * as soon as the looper runs.
     */
    private static void playable(String path, int duration) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** A video as the home lists hand it on. */
    private static WatchHistoryData video(String id) {
        // Both quality URLs are set, so the quality switch in the player menu has a _b stream to
        // move to.
        WatchHistoryData v = new WatchHistoryData();
        v.setVideoId(id);
        v.setVideoGUrl(url(id, "g"));
        v.setVideoBUrl(url(id, "b"));
        return v;
    }

    /**
     * A negative type clears the active network. Otherwise the active network is a connected,
     * available network of that type with subtype 0.
     */
    private void network(int type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Changes the network, then broadcasts the connectivity action and runs the looper for a
     * second so registered receivers react.
     */
    private void changeNetwork(int type) {
        network(type);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(1000);
    }

    /**
     * Advances the paused main looper's clock by ms, running every task due by then; 0 runs only
     * what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the view
     * is absent.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Standard Base64 of the UTF-8 bytes, the form the server returns comment and reply content
     * in.
     */
    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(UTF_8));
    }

    /** The first shown text view under the activity with the id (any id: 0) whose text holds the given one. */
    private static TextView find(Activity a, int id, String text) {
        // Breadth-first walk from the decor view, since remove(0) takes the oldest queued view
        // first.
        List<View> todo = new ArrayList<>();
        todo.add(a.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.remove(0);
            // isShown requires the view and all its ancestors to be visible, so copies in hidden
            // panels are passed over.
            if (v instanceof TextView && (id == 0 || v.getId() == id) && ((TextView) v).getText().toString().contains(text)
                    && v.isShown()) return (TextView) v;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are the same instant, with metaState 0.
        long now = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Key down then key up, so listeners that act on either edge see one full press.
     */
    private static void press(View v, int key) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    private static void swipe(View v, float x1, float y1, float x2, float y2) {
        // Down at the start, five evenly spaced moves 20 ms apart, then up at 120 ms. For (200,90)
        // to (100,90) the moves are at x 180, 160, 140, 120 and 100.
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5; i++)
            v.onTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Logs in as a new user, as the app stores it, and gives the user's id. */
    private String login(String nickname) {
        // A unique token per call makes the server create a new user with this nickname each time.
        LoginBean.DataBean user = new Gson().fromJson(api("g=Api&m=Myapi&a=otherData", "qq_token", "video-" + System.nanoTime(),
                "nickname", nickname), LoginBean.class).getData();
        // Stores the user under userinfo and sets the login flag, the two preference entries the
        // screens read.
        SPUtils.setObject("userinfo", user, app);
        SPUtils.put(app, "login", "login");
        return user.getId();
    }

    /**
     * An empty uid asks for the anonymous view; passing a user id also returns that user's collect
     * status.
     */
    private static VideoDetialBean.DataBean detail(String id, String uid) {
        return new Gson().fromJson(api("g=Api&m=Video&a=detail", "id", id, "uid", uid), VideoDetialBean.class).getData();
    }

    /**
     * The comment list of a video as seen by uid, including its like status per comment.
     */
    private static List<VideoCommentBean.DataBean> comments(String id, String uid) {
        return new Gson().fromJson(api("g=Api&m=Myapi&a=commentselData", "v_id", id, "uid", uid), VideoCommentBean.class).getData();
    }

    /**
     * Compares against the Base64 form because the server returns content encoded; throws
     * AssertionError when no comment matches.
     */
    private static VideoCommentBean.DataBean mine(List<VideoCommentBean.DataBean> comments, String text) {
        for (VideoCommentBean.DataBean c : comments) if (c.getContent().equals(base64(text))) return c;
        throw new AssertionError("no comment " + text);
    }

    /** A request to the stand-in server, as the app sends them (form fields by POST). */
    private static String api(String query, String... fields) {
        try {
            // Query parameters go in the URL, and the form fields go in the body.
            HttpURLConnection c = (HttpURLConnection) new URL(Constans.LINE_URL + query).openConnection();
            // Enabling output makes HttpURLConnection send the request as POST.
            c.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            // Fields come in name, value pairs; only values are URL-encoded, and an odd count
            // throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < fields.length; i += 2)
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], UTF_8));
            c.getOutputStream().write(body.toString().getBytes(UTF_8));
            // Reads the whole response body as UTF-8; an error status makes getInputStream throw.
            return new String(c.getInputStream().readAllBytes(), UTF_8);
        } catch (IOException e) {
            // Rethrown unchecked so helpers can be called inside lambdas and tests without
            // declaring IOException.
            throw new UncheckedIOException(e);
        }
    }
}
