/*
 * Runs the forum features end to end in Robolectric against TestServer. Each test creates its own
 * users and topics by posting to server endpoints, using random phone numbers and tags. It fakes a
 * login by writing the user bean and the "login" flag through SPUtils. It then builds activities
 * and polls with TestServer.await until the asynchronous replies reach the views. The helpers
 * share the app field: forum opens the forum tab, click drains the looper after a tap, row skips
 * the list's leading rows, and newUser, publish and id read "data.id" from replies. Counts such as
 * 10 + 4 mean a page of data rows plus four rows that the list adapter adds.
 */
package cn.weltetix.vplayer;

import static cn.weltetix.vplayer.TestServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.weltetix.vplayer.activity.LikeActivity;
import cn.weltetix.vplayer.activity.LoginActivity;
import cn.weltetix.vplayer.activity.MainActivity;
import cn.weltetix.vplayer.activity.MoreReplyActivity;
import cn.weltetix.vplayer.activity.PublishActivity;
import cn.weltetix.vplayer.activity.TopicDetailActivity;
import cn.weltetix.vplayer.activity.TpWebActivity;
import cn.weltetix.vplayer.activity.manage.TaopianPageMange;
import cn.weltetix.vplayer.activity.mine.PersonalActivity;
import cn.weltetix.vplayer.activity.mine.TopicActivity;
import cn.weltetix.vplayer.adapter.TopicCommentAdapter;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.entry.Constans;
import cn.weltetix.vplayer.fragments.TopicMyAttentionFragment;
import cn.weltetix.vplayer.fragments.TpTopicFragment;
import cn.weltetix.vplayer.utils.SPUtils;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.irecyclerview.IRecyclerView;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** The forum's jobs against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

    /**
     * One shared Random makes phone numbers and topic texts differ between tests, so each
     * assertion can match rows created by its own test.
     */
    private static final Random RANDOM = new Random();
    private App app;

    @Before
    public void setUp() {
        TestServer.start();
        // The cast relies on the test application being the app's own App class.
        app = (App) RuntimeEnvironment.getApplication();
    }

    /** Banner to TpWebActivity, the two tabs, the publish popup, PublishActivity and the feed's refresh after it. */
    @Test
    public void forumPageOpensBannerAndTabsAndPublishesATopicThatTheFeedShows() {
        String[] me = newUser();
        login(me);
        ActivityController<MainActivity> main = forum();
        MainActivity activity = main.get();
        AdapterView<?> gallery = activity.findViewById(R.id.banner_gallery);
        // The banner adapter is set only once the server's reply arrives, so clicking earlier
        // would find no adapter.
        TestServer.await(() -> gallery.getAdapter() != null);
        gallery.performItemClick(null, 4, 4); // the strip repeats the 3 banners: 4 is the second
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(TpWebActivity.class.getName(), web.getComponent().getClassName());
        // The URL is passed as the failure message, so a mismatch shows what was actually sent.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("a=index&id=102"));
        WebView page = Robolectric.buildActivity(TpWebActivity.class, web).setup().get().findViewById(R.id.web_view);
        assertEquals(web.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());

        ViewPager pager = activity.findViewById(R.id.vp_tp);
        // Tapping the view with id textView4 moves the pager to index 1, and textView3 moves it
        // back to 0.
        click(activity.findViewById(R.id.textView4));
        assertEquals(1, pager.getCurrentItem());
        click(activity.findViewById(R.id.textView3));
        assertEquals(0, pager.getCurrentItem());

        click(activity.findViewById(R.id.img_tp_publish));
        // The popup is read from the application shadow, which records the most recently shown
        // popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.tex_publish_share));
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        // The share entry sends its tag with a trailing space and flag 2, and the editor pre-fills
        // exactly that tag.
        assertEquals("#分享# ", publish.getStringExtra("type"));
        assertEquals(2, publish.getIntExtra("flag", 0));
        assertFalse(popup.isShowing());

        PublishActivity editor = Robolectric.buildActivity(PublishActivity.class, publish).setup().get();
        EditText text = editor.findViewById(R.id.et_publish);
        assertEquals("#分享# ", text.getText().toString());
        // A random suffix lets the feed row be matched to this post alone.
        String content = "分享一部片 " + RANDOM.nextInt(1_000_000);
        text.append(content);
        click(editor.findViewById(R.id.tex_publish_send));
        TestServer.await(editor::isFinishing);
        // A successful send stores refresh_topic = true. The forum uses it on its next resume, and
        // afterwards it must be false again.
        assertEquals(true, SPUtils.get(app, "refresh_topic", false));

        // Pausing and resuming stands for returning to the forum, which is when the stored flag
        // triggers the reload.
        main.pause().resume(); // back on the forum page
        RecyclerView feed = list(activity, TpTopicFragment.class);
        TestServer.await(() -> rowText(feed, 0).equals("#分享# " + content));
        assertEquals(false, SPUtils.get(app, "refresh_topic", false));
    }

    /** Paging, pull to refresh, like and unlike in place, and a row tap opening its topic. */
    @Test
    public void topicFeedPagesRefreshesLikesAndOpensATopic() {
        String[] author = newUser();
        String tag = "feed " + RANDOM.nextInt(1_000_000) + " ";
        String newest = null;
        // The loop runs for i = 0 through 10, giving 11 topics: one more than a page. The last one
        // published, i = 10, is the newest and is kept as newest.
        for (int i = 0; i <= 10; i++) newest = publish(author, "1", tag + i);
        login(author);
        MainActivity activity = forum().get();
        IRecyclerView feed = list(activity, TpTopicFragment.class);
        // Fourteen means the ten data rows of page one plus the adapter's four extra rows.
        TestServer.await(() -> feed.getAdapter().getItemCount() == 10 + 4);
        assertEquals("#求片# " + tag + 10, rowText(feed, 0));

        View row = row(feed, 0);
        click(row.findViewById(R.id.ll_zan));
        // The like goes to the server, and the counter updates in place on the same row view. The
        // test therefore polls that view rather than re-fetching the row.
        TestServer.await(() -> text(row, R.id.tv_zan).equals("1"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        click(row.findViewById(R.id.ll_zan));
        TestServer.await(() -> text(row, R.id.tv_zan).equals("0"));
        assertEquals("取消点赞", ShadowToast.getTextOfLatestToast());

        // onLoadMore is called directly because the test does not scroll.
        fragment(activity, TpTopicFragment.class).onLoadMore(); // what the list calls at its end
        // The condition is "more than" because page two must add at least the eleventh topic, and
        // other topics on the server may add more. Row 10 holding tag 0, the oldest, shows that
        // page two continues straight after page one.
        TestServer.await(() -> feed.getAdapter().getItemCount() > 11 + 4);
        assertEquals("#求片# " + tag + 0, rowText(feed, 10));
        // Starting a refresh reloads page one, so the count drops back to one page plus the extra
        // rows.
        feed.setRefreshing(true);
        TestServer.await(() -> feed.getAdapter().getItemCount() == 10 + 4);

        click(row(feed, 0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A row tap passes the topic id and the author's phone number under "tel". Row 0 is the
        // newest topic.
        assertEquals(newest, detail.getStringExtra("topic_id"));
        assertEquals(author[1], detail.getStringExtra("tel"));

        // After a load more that failed a refresh replaces the list (replies handed over before the server's own).
        String firstPage = post(Constans.GETTOPICLIST, "uid", author[0], "page", "1");
        TpTopicFragment topics = fragment(activity, TpTopicFragment.class);
        topics.onLoadMore();
        topics.onFailed(1, new Response<>("", new IOException("offline")));
        topics.onRefresh();
        topics.onSucceed(1, new Response<>(firstPage, null));
        // Fourteen rows shows that the late reply replaced the list. Had it been appended as the
        // result of the failed load more, the count would be larger.
        assertEquals(10 + 4, feed.getAdapter().getItemCount());
    }

    /** Logged out the tab asks for a login; logged in it shows the followed users' topics only, pages and likes. */
    @Test
    public void myFollowsFeedAsksForLoginAndListsTopicsOfFollowedUsers() {
        ActivityController<MainActivity> main = forum();
        MainActivity activity = main.get();
        View tab = fragment(activity, TopicMyAttentionFragment.class).getView();
        // With no login stored, the follows tab shows its login prompt instead of a list.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_login).getVisibility());
        click(tab.findViewById(R.id.tv_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        String[] me = newUser(), followed = newUser(), other = newUser();
        login(me);
        main.pause().resume();
        // The user is logged in but follows nobody, so the tab must show its no-data view once the
        // reply arrives.
        TestServer.await(() -> tab.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);

        String tag = "follow " + RANDOM.nextInt(1_000_000) + " ";
        // Twelve topics by the followed user and one by someone else, so both paging and the
        // filter can be checked.
        for (int i = 0; i < 12; i++) publish(followed, "2", tag + i);
        publish(other, "2", "not followed");
        // ADD_ATTENTION with uid = me and oid = followed makes me follow that user. Nothing is
        // followed through the UI.
        post(Constans.ADD_ATTENTION, "uid", me[0], "oid", followed[0]);
        main.pause().resume();
        IRecyclerView feed = list(activity, TopicMyAttentionFragment.class);
        TestServer.await(() -> feed.getAdapter().getItemCount() == 10 + 4);
        assertEquals(View.GONE, tab.findViewById(R.id.ll_no_data).getVisibility());
        // Index 11 is the last published, and it comes first. Topics of type "2" carry the share
        // tag.
        assertEquals("#分享# " + tag + 11, rowText(feed, 0));
        TopicMyAttentionFragment fragment = fragment(activity, TopicMyAttentionFragment.class);
        fragment.onLoadMore();
        // Page two adds exactly the remaining two topics (12 + 4), and row 11 is the oldest, tag
        // 0.
        TestServer.await(() -> feed.getAdapter().getItemCount() == 12 + 4);
        assertEquals("#分享# " + tag + 0, rowText(feed, 11));

        // A like reloads the first page; the next page after it is the second again.
        click(row(feed, 0).findViewById(R.id.ll_zan));
        // A like in this tab reloads page one, so the count falls back to 14 while row 0 shows one
        // like.
        TestServer.await(() -> feed.getAdapter().getItemCount() == 10 + 4 && text(row(feed, 0), R.id.tv_zan).equals("1"));
        fragment.onLoadMore();
        // Because the like's reload reset the page, this load more fetches page two again,
        // bringing the count back to 16 rather than adding a third page.
        TestServer.await(() -> feed.getAdapter().getItemCount() == 12 + 4);

        publish(followed, "2", tag + 12);
        feed.setRefreshing(true);
        TestServer.await(() -> rowText(feed, 0).equals("#分享# " + tag + 12));
        assertEquals(10 + 4, feed.getAdapter().getItemCount());

        // After a load more that failed a refresh replaces the list (replies handed over before the server's own).
        String firstPage = post(Constans.GETTOPICLIST, "uid", me[0], "page", "1", "type", "1");
        fragment.onLoadMore();
        fragment.onFailed(1, new Response<>("", new IOException("offline")));
        fragment.onRefresh();
        fragment.onSucceed(1, new Response<>(firstPage, null));
        assertEquals(10 + 4, feed.getAdapter().getItemCount());
    }

    /** The topic, its link, following the author, liking, the likers and the author's profile, and sharing. */
    @Test
    public void topicDetailShowsTheTopicFollowsLikesAndOpensLinksLikersAndProfile() {
        String[] author = newUser(), me = newUser();
        // The content holds a bare domain, which the detail screen turns into a clickable link
        // span.
        String topic = publish(author, "2", "去看看 www.example.com 吧");
        login(me);
        TopicDetailActivity activity = detail(topic, author[1]);
        TextView content = activity.findViewById(R.id.tex_topic_content);
        TestServer.await(() -> content.getText().toString().equals("#分享# 去看看 www.example.com 吧"));
        // The author's name is shown as the masked phone number, not as a nickname.
        assertEquals(masked(author[1]), text(activity, R.id.tex_topic_name));
        // No likes yet, so the likers count stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_like_number).getVisibility());

        span(content, 0).onClick(content);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("www.example.com", web.getStringExtra("url"));
        WebView page = Robolectric.buildActivity(TpWebActivity.class, web).setup().get().findViewById(R.id.web_view);
        assertEquals("http://www.example.com", shadowOf(page).getLastLoadedUrl());

        click(activity.findViewById(R.id.tex_topic_add));
        // Each tap toggles the follow on the server, and the button text follows the reply.
        TestServer.await(() -> text(activity, R.id.tex_topic_add).equals("已关注"));
        click(activity.findViewById(R.id.tex_topic_add));
        TestServer.await(() -> text(activity, R.id.tex_topic_add).equals("+关注"));

        click(activity.findViewById(R.id.img_is_like));
        TestServer.await(() -> activity.findViewById(R.id.tv_like_number).getVisibility() == View.VISIBLE);
        assertEquals("1", text(activity, R.id.tv_like_number));
        click(activity.findViewById(R.id.ll_like_person));
        Intent likers = shadowOf(activity).getNextStartedActivity();
        assertEquals(LikeActivity.class.getName(), likers.getComponent().getClassName());
        assertEquals(topic, likers.getStringExtra("topic_id"));

        click(activity.findViewById(R.id.tex_topic_name));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(author[0], profile.getStringExtra("uid"));

        click(activity.findViewById(R.id.img_topic_share));
        // Sharing reports success only through a toast, so the test polls the latest toast text.
        TestServer.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        click(activity.findViewById(R.id.img_is_like)); // unlike: the likers row goes
        TestServer.await(() -> activity.findViewById(R.id.tv_like_number).getVisibility() == View.GONE);
    }

    /** Comment (with an emoji), reply to a comment and to a reply, like a comment, open all replies. */
    @Test
    public void topicDetailCommentsRepliesAndLikesComments() {
        String[] author = newUser(), commenter = newUser(), me = newUser();
        String topic = publish(author, "1", "求一部纪录片");
        // The comment's id comes from the reply. Liking it via TOPICLIKE with hid = that id makes
        // it appear already liked when the screen opens.
        String comment = id(post(Constans.COMMENTTOPPIC, "uid", commenter[0], "content", "我也想看", "topic_id", topic));
        post(Constans.TOPICLIKE, "uid", me[0], "hid", comment); // liked before the screen opens
        login(me);
        TopicDetailActivity activity = detail(topic, author[1]);
        ListView comments = activity.findViewById(R.id.list_topic);
        // Exactly one row, the commenter's comment, once the topic's comments have loaded.
        TestServer.await(() -> comments.getChildCount() == 1);
        assertEquals("共1条评论", text(activity, R.id.tv_comment_number));
        assertEquals("我也想看", text(comments.getChildAt(0), R.id.tex_comment_des));
        assertEquals("1", text(comments.getChildAt(0), R.id.tex_comment_like_num));

        // Tapping a liked comment unlikes it, and the next tap likes it again; the count follows
        // each reply.
        click(comments.getChildAt(0).findViewById(R.id.img_topic_like)); // unlike
        TestServer.await(() -> text(comments.getChildAt(0), R.id.tex_comment_like_num).equals("0"));
        click(comments.getChildAt(0).findViewById(R.id.img_topic_like));
        TestServer.await(() -> text(comments.getChildAt(0), R.id.tex_comment_like_num).equals("1"));

        EditText input = activity.findViewById(R.id.et_sendmessage);
        // The face button shows the emoji panel. Item 0 of its first page appends its character, a
        // surrogate pair, to the current text.
        click(activity.findViewById(R.id.btn_face));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_emoji).getVisibility());
        input.setText("好片");
        ViewPager emoji = activity.findViewById(R.id.vp_emoji);
        ((AdapterView<?>) emoji.getChildAt(0)).performItemClick(null, 0, 0);
        assertEquals("好片\uD83D\uDE00", input.getText().toString());
        click(activity.findViewById(R.id.btn_send));
        TestServer.await(() -> text(activity, R.id.tv_comment_number).equals("共2条评论"));
        // The new comment is listed first, which moves the commenter's comment to index 1.
        assertEquals("好片\uD83D\uDE00", text(comments.getChildAt(0), R.id.tex_comment_des));

        // Reply to the commenter's comment, then to that reply.
        click(comments.getChildAt(1).findViewById(R.id.tex_comment_des));
        // Tapping a comment's text points the input's hint at that commenter, and the next send
        // posts a reply to it.
        assertEquals("评论:" + masked(commenter[1]), input.getHint().toString());
        input.setText("哪里能看");
        click(activity.findViewById(R.id.btn_send));
        TestServer.await(() -> replies(comments.getChildAt(1)).getChildCount() == 1);
        TextView first = (TextView) ((ViewGroup) replies(comments.getChildAt(1)).getChildAt(0)).getChildAt(0);
        assertEquals(masked(me[1]) + ":哪里能看", first.getText().toString());
        // Span 1 of a reply line targets that reply's author. The hint switches to reply mode, so
        // the next send answers the reply rather than the comment.
        span(first, 1).onClick(first);
        assertEquals("回复:" + masked(me[1]), input.getHint().toString());
        input.setText("自问自答");
        click(activity.findViewById(R.id.btn_send));
        TestServer.await(() -> replies(comments.getChildAt(1)).getChildCount() == 2);
        TextView second = (TextView) ((ViewGroup) replies(comments.getChildAt(1)).getChildAt(1)).getChildAt(0);
        assertEquals(masked(me[1]) + "回复" + masked(me[1]) + "自问自答", second.getText().toString());

        click(comments.getChildAt(1).findViewById(R.id.tex_comment_des));
        input.setText("第三条");
        click(activity.findViewById(R.id.btn_send));
        // A third reply makes the row's "more" link show the total count.
        TestServer.await(() -> text(comments.getChildAt(1), R.id.tex_comment_more).equals("查看全部3条回复"));
        click(comments.getChildAt(1).findViewById(R.id.tex_comment_more));
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreReplyActivity.class.getName(), more.getComponent().getClassName());
        // The intent carries the comment's id under "topic_id", the row position, and the reply
        // count as a string.
        assertEquals(comment, more.getStringExtra("topic_id"));
        assertEquals(1, more.getIntExtra("position", -1));
        assertEquals("3", more.getStringExtra("p_num"));
    }

    /** All replies of a comment: listed, a reply to the comment and to one reply, and a like of the comment. */
    @Test
    public void moreRepliesListsRepliesAndRepliesAndLikes() {
        String[] author = newUser(), commenter = newUser(), other = newUser(), me = newUser();
        String topic = publish(author, "1", "想看深海");
        String comment = id(post(Constans.COMMENTTOPPIC, "uid", commenter[0], "content", "同求", "topic_id", topic));
        // Three replies of reply_type 2, from other to the commenter, all attached to the
        // comment's id.
        for (int i = 1; i <= 3; i++)
            post(Constans.REPLYDATA, "reply_type", "2", "content", "顶" + i, "from_uid", other[0], "to_uid", commenter[0], "topic_id", comment);
        login(me);
        TopicDetailActivity detail = detail(topic, author[1]);
        ListView comments = detail.findViewById(R.id.list_topic);
        TestServer.await(() -> comments.getChildCount() == 1);
        click(comments.getChildAt(0).findViewById(R.id.tex_comment_more));
        // MoreReplyActivity is built from the intent the detail screen started, so its extras come
        // from the real tap.
        MoreReplyActivity activity = Robolectric.buildActivity(MoreReplyActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("同求", text(activity, R.id.tex_comment_des));
        assertEquals("3条回复", text(activity, R.id.tex_comment_repley_num));
        ListView replies = activity.findViewById(R.id.listview);
        TestServer.await(() -> replies.getChildCount() == 3);
        assertEquals(masked(other[1]) + ":顶1", text(replies.getChildAt(0), R.id.tex_more_reply));

        EditText input = activity.findViewById(R.id.et_sendmessage);
        // With no reply chosen, a send answers the comment itself and is addressed to the
        // commenter.
        input.setText("我来回复评论");
        click(activity.findViewById(R.id.btn_send));
        TestServer.await(() -> replies.getChildCount() == 4);
        // The new reply is appended as the last row.
        assertEquals(masked(me[1]) + "回复" + masked(commenter[1]) + ":我来回复评论", text(replies.getChildAt(3), R.id.tex_more_reply));
        TextView second = replies.getChildAt(1).findViewById(R.id.tex_more_reply);
        span(second, 1).onClick(second); // the reply's text, after the name
        assertEquals("回复:" + masked(other[1]), input.getHint().toString());
        input.setText("回复顶2");
        click(activity.findViewById(R.id.btn_send));
        TestServer.await(() -> replies.getChildCount() == 5);
        assertEquals(masked(me[1]) + "回复" + masked(other[1]) + ":回复顶2", text(replies.getChildAt(4), R.id.tex_more_reply));

        click(activity.findViewById(R.id.img_topic_like));
        TestServer.await(() -> text(activity, R.id.tex_comment_like_num).equals("1"));
        click(activity.findViewById(R.id.img_topic_like));
        TestServer.await(() -> text(activity, R.id.tex_comment_like_num).equals("0"));
    }

    /** The likers grid shows each liker and opens a liker's profile. */
    @Test
    public void likersGridShowsLikersAndOpensTheirProfile() {
        String[] author = newUser(), first = newUser(), second = newUser();
        String topic = publish(author, "2", "大家来点赞");
        post(Constans.TOPICLIKE, "uid", first[0], "hid", topic);
        post(Constans.TOPICLIKE, "uid", second[0], "hid", topic);
        login(author);
        // The likers screen needs only the topic id, so it is built directly.
        Intent intent = new Intent(app, LikeActivity.class).putExtra("topic_id", topic);
        LikeActivity activity = Robolectric.buildActivity(LikeActivity.class, intent).setup().get();
        AdapterView<?> grid = activity.findViewById(R.id.grid_like);
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("赞的人", text(activity, R.id.tex_title));
        // Position 1 yields the second liker, so the grid lists likers in the order they liked.
        grid.performItemClick(null, 1, 1);
        assertEquals(second[0], shadowOf(activity).getNextStartedActivity().getStringExtra("uid"));
    }

    /** My topics: multi-select delete removes the chosen rows here and on the server, and a row then opens its own topic. */
    @Test
    public void myTopicsDeletesTheSelectedRowsAndOpensTheRightTopicAfter() {
        String[] me = newUser();
        String older = publish(me, "1", "我的第一个话题");
        String newer = publish(me, "2", "我的第二个话题");
        login(me);
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_topic);
        // My topics are listed newest first.
        TestServer.await(() -> list.getChildCount() == 2);
        assertEquals("我的第二个话题", text(list.getChildAt(0), R.id.tex_topic_content));

        // The delete icon switches to selection mode, and rows rebind with their checkboxes
        // visible, so the test polls until they appear.
        click(activity.findViewById(R.id.img_delete));
        TestServer.await(() -> list.getChildAt(0).findViewById(R.id.box_watch_history).getVisibility() == View.VISIBLE);
        click(list.getChildAt(0).findViewById(R.id.box_watch_history));
        // The delete label counts the checked rows.
        assertEquals("删除(1)", text(activity, R.id.tex_history_delete));
        click(activity.findViewById(R.id.tex_history_delete));
        TestServer.await(() -> list.getChildCount() == 1);
        assertEquals("我的第一个话题", text(list.getChildAt(0), R.id.tex_topic_content));
        // The server deletion is asynchronous, so the test polls PERSONLA until the deleted id is
        // gone. The older topic must remain.
        TestServer.await(() -> !post(Constans.PERSONLA, "uid", me[0]).contains(newer));
        assertTrue(post(Constans.PERSONLA, "uid", me[0]).contains(older));

        // Leaving selection mode and tapping row 0 must open the older topic. This checks that
        // row-to-topic mapping follows the shortened list.
        click(activity.findViewById(R.id.tex_title_commit));
        TestServer.await(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(older, shadowOf(activity).getNextStartedActivity().getStringExtra("topic_id"));
    }

    /** Logged out, the forum's actions ask for a login instead of calling the server. */
    @Test
    public void loggedOutForumActionsAskForLogin() {
        ActivityController<MainActivity> main = forum();
        MainActivity activity = main.get();
        click(activity.findViewById(R.id.img_tp_publish));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        IRecyclerView feed = list(activity, TpTopicFragment.class);
        TestServer.await(() -> feed.getAdapter().getItemCount() > 4);
        String likes = text(row(feed, 0), R.id.tv_zan);
        click(row(feed, 0).findViewById(R.id.ll_zan));
        // A logged-out like shows the login popup instead of calling the server. The unchanged
        // count is checked at the end.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // Opened without a "tel" extra, which putExtra stores as null.
        TopicDetailActivity detail = detail("201", null);
        TestServer.await(() -> ((ListView) detail.findViewById(R.id.list_topic)).getChildCount() > 0);
        assertEquals("+关注", text(detail, R.id.tex_topic_add));
        click(detail.findViewById(R.id.img_is_like));
        ((EditText) detail.findViewById(R.id.et_sendmessage)).setText("看不到");
        click(detail.findViewById(R.id.btn_send));
        // Draining the looper first lets any delayed start run, so a null next intent really means
        // nothing was started.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(likes, text(row(feed, 0), R.id.tv_zan));
    }

    /** The editor keeps its tag: delete does nothing inside it, and a post of the tag alone is refused here. */
    @Test
    public void publishKeepsTheTagAndNeedsContent() {
        login(newUser());
        Intent intent = new Intent(app, PublishActivity.class).putExtra("type", "#求片# ").putExtra("flag", 1);
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        EditText text = activity.findViewById(R.id.et_publish);
        // DEL at the end of the pre-filled tag leaves the tag intact.
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("#求片# ", text.getText().toString());
        click(activity.findViewById(R.id.tex_publish_send));
        // A post holding only the tag is refused with a toast, and the editor stays open.
        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** Before its pictures come, or with none, the banner strip serves no picture and lays out empty. */
    @Test
    public void bannerWithoutPicturesLaysOutEmpty() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = View.inflate(activity, R.layout.taopian_page, null);
        TaopianPageMange banner = new TaopianPageMange(activity, page, new TextView(activity));
        // setContext points the strip at the application before its adapter is created.
        banner.setContext(app);
        Gallery gallery = page.findViewById(R.id.banner_gallery);
        // ImageAdapter is an inner class, so it is created through the banner instance. No picture
        // reply has arrived yet.
        gallery.setAdapter(banner.new ImageAdapter(activity)); // the pictures' reply is still on its way
        gallery.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 480, 300);
        // The strip is measured and laid out at an exact 480 by 300, and it must still add no
        // child views.
        assertEquals(0, gallery.getChildCount());
    }

    /** Each row of the comment list reports a tap on its "more" with the row. */
    @Test
    public void commentListRowsReportATapOnMore() {
        TopicCommentAdapter comments = new TopicCommentAdapter();
        List<Integer> tapped = new ArrayList<>();
        comments.setOnMoreOnClcik(tapped::add);
        // Position 2 with no recycled view. The callback must receive that same position.
        View row = comments.getView(2, null, new ListView(app));
        row.findViewById(R.id.tex_comment_more).performClick();
        assertEquals(Arrays.asList(2), tapped);
    }

    // ---- helpers ----

    /** MainActivity on its forum tab. The banner is hidden first: its adapter asks for a new layout from every
     *  getView, a loop that Robolectric's paused looper would never leave. */
    private ActivityController<MainActivity> forum() {
        // setup() takes the activity through create, start and resume, so views and fragments
        // exist.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.banner_gallery).setVisibility(View.GONE);
        ((TabLayout) main.get().findViewById(R.id.tl_tabs_down)).getTabAt(1).select();
        // Draining the looper lets the tab switch and fragment transactions finish before any
        // lookup.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** A tap, then the main looper runs (ButterKnife's click listeners ignore a second tap until it has). */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private TopicDetailActivity detail(String topic, String tel) {
        Intent intent = new Intent(app, TopicDetailActivity.class).putExtra("topic_id", topic).putExtra("tel", tel);
        return Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type, or fails with the type's name if none
        // is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        throw new AssertionError(type.getName());
    }

    private static IRecyclerView list(MainActivity activity, Class<? extends Fragment> type) {
        // Both feed fragments keep their list under the same id.
        return fragment(activity, type).getView().findViewById(R.id.irv_videos);
    }

    /** The view of a feed's data row (the list puts two rows of its own before the data). */
    private static View row(RecyclerView feed, int position) {
        // Scrolling to position + 2 gets the row bound. If it is still not laid out, a blank View
        // is returned, so text yields "" and an await keeps polling instead of throwing.
        feed.scrollToPosition(position + 2);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = feed.findViewHolderForAdapterPosition(position + 2);
        return holder == null ? new View(feed.getContext()) : holder.itemView;
    }

    private static String rowText(RecyclerView feed, int position) {
        return text(row(feed, position), R.id.tex_tp_content);
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A missing id reads as "", which keeps poll conditions false rather than throwing.
        return view == null ? "" : view.getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static ViewGroup replies(View commentRow) {
        return commentRow.findViewById(R.id.ll_reply_comment_content);
    }

    /** The index-th clickable span of a text, which a tap on that part of the text runs. */
    private static ClickableSpan span(TextView view, int index) {
        Spanned text = (Spanned) view.getText();
        // Indexes the array getSpans returns. Asking past its length throws.
        return text.getSpans(0, text.length(), ClickableSpan.class)[index];
    }

    private static String masked(String tel) {
        // Keeps the first three characters and everything from index 7. For example, 13712345678
        // becomes 137****5678.
        return tel.substring(0, 3) + "****" + tel.substring(7);
    }

    private void login(String[] user) {
        // A login here is purely local: the bean under "userinfo" and the "login" flag, with no
        // server call.
        LoginBean.DataBean data = new LoginBean.DataBean();
        data.setId(user[0]);
        data.setTel(user[1]);
        SPUtils.setObject("userinfo", data, app);
        SPUtils.put(app, "login", "login");
    }

    /** Registers a fresh phone number; returns {id, tel}. */
    private String[] newUser() {
        // "137" plus eight zero-padded digits gives an eleven-digit number. For example, nextInt
        // returning 42 gives 13700000042.
        String tel = "137" + String.format("%08d", RANDOM.nextInt(100_000_000));
        post(Constans.GET_MES_CODE, "phone_num", tel);
        // The code requested just above is read back from TestServer and used to register.
        String reply = post(Constans.REGISTER, "phone_num", tel, "password", "secret1", "telcode", TestServer.smsCode(tel));
        return new String[]{id(reply), tel};
    }

    private String publish(String[] user, String type, String content) {
        // Type "1" topics show with the first tag and type "2" with the share tag, as the feed
        // assertions check.
        return id(post(Constans.SENDSHAREFORUM, "uid", user[0], "type", type, "content", content));
    }

    private static String id(String reply) {
        // Reads data.id from a JSON reply. A reply without a "data" object throws here.
        return JSONObject.parseObject(reply).getJSONObject("data").getString("id");
    }

}
