/*
 * Robolectric tests that drive the people-related screens against TestServer: a user's home page,
 * the fans and following lists, interest tags, collections, messages and the film-sale form. Each
 * test seeds the server through post and newUser, signs a user in with login, then builds
 * activities and taps their views. Work that finishes later is waited for with TestServer.await,
 * which polls a condition, or with frames and click, which run the main looper. Server state after
 * an action is checked by querying an endpoint through fans, following or post and matching
 * substrings of the raw JSON.
 */
package cn.weltetix.vplayer;

import static cn.weltetix.vplayer.TestServer.post;
import static cn.weltetix.vplayer.TestServer.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weltetix.vplayer.activity.home.VideoDetailActivity;
import cn.weltetix.vplayer.activity.MainActivity;
import cn.weltetix.vplayer.activity.mine.AttentionActivity;
import cn.weltetix.vplayer.activity.mine.FansActivity;
import cn.weltetix.vplayer.activity.mine.InterestTabActivity;
import cn.weltetix.vplayer.activity.mine.MineCollectActivity;
import cn.weltetix.vplayer.activity.mine.NewsActivity;
import cn.weltetix.vplayer.activity.mine.PersonalActivity;
import cn.weltetix.vplayer.activity.mine.SaleFilmActivity;
import cn.weltetix.vplayer.activity.TopicDetailActivity;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.entry.Constans;
import cn.weltetix.vplayer.huanxin.ui.ChatActivity;
import cn.weltetix.vplayer.utils.SPUtils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Home pages, follows, fans, interest tags, collections, messages and selling a film. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    /**
     * Set in setUp and used as the context for SPUtils and for Robolectric lookups of popups and
     * broadcasts.
     */
    private App app;

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each one has a server to seed. The tests create their own
        // users with newUser instead of using shared fixtures.
        TestServer.start();
        // The cast assumes the application under test is App; any other application class fails
        // here with ClassCastException.
        app = (App) RuntimeEnvironment.getApplication();
    }

    /** Someone's home page shows their profile, topics and collections, and opens a private chat. */
    @Test
    public void homePageShowsProfileTopicsCollectionsAndOpensChat() {
        // The owner's data goes in before anyone logs in, so the home page's first load already
        // includes the collected video 101 and the topic.
        String owner = newUser("欧文");
        post(Constans.COLLECT_VIDEO, "uid", owner, "vid", "101");
        post(Constans.SENDSHAREFORUM, "uid", owner, "content", "求一部讲大熊猫的片子", "type", "1");
        // A second user views the page, so the chat button targets the owner and not the viewer.
        login(newUser("访客"));
        PersonalActivity page = homePage(owner);

        ListView topics = page.findViewById(R.id.list_personal_topic);
        assertEquals(1, topics.getAdapter().getCount());
        // getView with a null convert view builds the row straight from the adapter, so the
        // content is read without laying out the list.
        assertEquals("求一部讲大熊猫的片子", text(topics.getAdapter().getView(0, null, topics), R.id.tex_topic_content));
        ListView collections = page.findViewById(R.id.list_personal_collection);
        assertEquals("故宫一百年", text(collections.getAdapter().getView(0, null, collections), R.id.tex_collection_title));
        collections.performItemClick(collections, 0, 0);
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // The video extra must carry id 101, the video collected in setup, which ties the row to
        // its data.
        assertEquals("101", ((WatchHistoryData) video.getSerializableExtra("video")).getVideoId());

        click(page.findViewById(R.id.tex_personal_later));
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the owner's id and display name, not the viewer's.
        assertEquals(owner, chat.getStringExtra("userId"));
        assertEquals("欧文", chat.getStringExtra("title"));
    }

    /**
     * Follow from a home page (after logging in from its prompt), and unfollow after confirming; logged out,
     * the page's fans list opens too.
     */
    @Test
    public void homePageFollowsThenUnfollowsAfterConfirming() {
        String owner = newUser("关注对象"), viewer = newUser("粉丝");
        // login has not been called in this test yet, so the page loads as a logged-out visitor.
        ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class,
                new Intent().putExtra("uid", owner)).setup();
        PersonalActivity page = controller.get();
        // The name label fills only after the profile request returns; tapping earlier would act
        // on an unloaded page.
        TestServer.await(() -> "关注对象".equals(text(page, R.id.tex_personal_name)));
        click(page.findViewById(R.id.tex_personal_add));
        // Logged out, the follow tap opens a popup (the login prompt) and does not follow.
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        click(page.findViewById(R.id.ll_personal_fans));
        // The fans page is built from the intent the home page started, so the uid it passes is
        // what gets tested. An empty state is expected because nobody follows the owner yet.
        FansActivity fansPage = Robolectric.buildActivity(FansActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TestServer.await(() -> fansPage.findViewById(R.id.linear_empty).getVisibility() == View.VISIBLE);

        login(viewer);
        // Pausing and resuming the same activity gives it the chance to pick up the login written
        // just above without being rebuilt.
        controller.pause().resume();
        click(page.findViewById(R.id.tex_personal_add));
        // The label changes at once after the tap. The server side is then checked separately by
        // polling the owner's fans for the viewer's f_uid.
        assertEquals("取消关注", text(page, R.id.tex_personal_add));
        TestServer.await(() -> fans(viewer, owner).contains("\"f_uid\":\"" + viewer + "\""));

        PersonalActivity again = homePage(owner);
        // A fresh page must read the follow state from the server, not from the first page's view.
        TestServer.await(() -> "取消关注".equals(text(again, R.id.tex_personal_add)));
        click(again.findViewById(R.id.tex_personal_add));
        // Unfollowing goes through a confirm dialog; the label and the fans list change only after
        // its sure button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tex_popup_sure));
        assertEquals("加关注", text(again, R.id.tex_personal_add));
        TestServer.await(() -> !fans(viewer, owner).contains("\"f_uid\":\"" + viewer + "\""));
    }

    /**
     * The visibility rule: the owner's setting (stored on the server, not over the login type) hides the
     * page from those it excludes: "only me" from everyone else, "whom I follow" from anyone not in the list, empty or not.
     */
    @Test
    public void visibilitySettingHidesThePageFromThoseItExcludes() {
        String owner = newUser("隐私"), followed = newUser("被关注"), stranger = newUser("路人");
        // The owner follows two users, so the follow list is not empty and contains followed.
        post(Constans.PERSON_ATTENTION, "uid", owner, "oid", newUser("另一位"));
        post(Constans.PERSON_ATTENTION, "uid", owner, "oid", followed);
        login(owner);
        // The local type key is set before the setting changes. The check below proves choosing an
        // option leaves it at 0, so the visibility setting lives on the server.
        SPUtils.put(app, "type", "0");
        PersonalActivity own = homePage(owner);
        click(own.findViewById(R.id.img_personal_more));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_attention_only));
        // Waits for the success toast, the sign that the server accepted the new setting.
        TestServer.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", SPUtils.get(app, "type", ""));

        login(followed);
        // Even a user the owner follows now gets the hidden-page message. The pager is gone and
        // the fans count reads 0.
        PersonalActivity hidden = homePage(owner);
        assertEquals("该用户已设置仅自己可见模式", text(hidden, R.id.tex_person_type));
        assertEquals(View.GONE, hidden.findViewById(R.id.vp_personal).getVisibility());
        assertEquals("0", text(hidden, R.id.tex_personal_fans_num));

        // The setting is switched on the server directly, with no UI, to show the page reads
        // status from there.
        post(Constans.PERSONAL_PREMISSION, "uid", owner, "status", "1");
        PersonalActivity shown = homePage(owner);
        // With status 1, a followed user sees the pager and no message.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.vp_personal).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.tex_person_type).getVisibility());
        login(stranger);
        // A stranger, who is not in the owner's follow list, gets the follow-only message.
        assertEquals("该用户已设置我关注的人可见模式", text(homePage(owner), R.id.tex_person_type));
        String followsNobody = newUser("独行");
        // Someone who follows nobody has an empty follow list, so with status 1 every other viewer
        // is excluded too.
        post(Constans.PERSONAL_PREMISSION, "uid", followsNobody, "status", "1");
        assertEquals("该用户已设置我关注的人可见模式", text(homePage(followsNobody), R.id.tex_person_type));
    }

    /**
     * The fans list keeps each row's follow state: unfollowing one row leaves the others to unfollow too; a
     * refresh shows the tags a fan has chosen since.
     */
    @Test
    public void fansListTogglesEachRowsOwnFollowState() {
        String target = newUser("明星"), first = newUser("甲"), second = newUser("乙"), viewer = newUser("我");
        // Each fan follows the target, and the viewer follows each fan, so both rows start with
        // the already-following icon.
        for (String fan : new String[]{first, second}) {
            post(Constans.PERSON_ATTENTION, "uid", fan, "oid", target);
            post(Constans.PERSON_ATTENTION, "uid", viewer, "oid", fan);
        }
        login(viewer);
        FansActivity fansPage = Robolectric.buildActivity(FansActivity.class, new Intent().putExtra("uid", target)).setup().get();
        RecyclerView list = fansPage.findViewById(R.id.iv_fans);
        // Six items means the two fan rows plus four non-data items of the refresh wrapper; two of
        // those come before the rows, which row accounts for.
        TestServer.await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("甲", text(row(list, 0), R.id.tex_attention_name));
        assertEquals(R.mipmap.already_attention, icon(row(list, 1), R.id.img_fans_addtention));

        // Unfollows row 0 and then row 1. If rows shared one follow state, the second tap would
        // follow again instead of offering the confirm dialog.
        for (int i = 0; i < 2; i++) {
            click(row(list, i).findViewById(R.id.img_fans_addtention));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tex_popup_sure));
            assertEquals(R.mipmap.add_attention, icon(row(list, i), R.id.img_fans_addtention));
        }
        TestServer.await(() -> !following(viewer, viewer).contains("\"id\":\"" + second + "\""));
        // Checked after the await above, so by then the first unfollow has also reached the
        // server.
        assertFalse(following(viewer, viewer).contains("\"id\":\"" + first + "\""));

        Dialog confirm = ShadowDialog.getLatestDialog();
        click(row(list, 0).findViewById(R.id.img_fans_addtention));
        // A row not followed follows on a single tap: no new dialog appears, so the latest dialog
        // is still the same object.
        assertTrue(confirm == ShadowDialog.getLatestDialog());
        TestServer.await(() -> following(viewer, viewer).contains("\"id\":\"" + first + "\""));

        // Tapping the row body, not the icon, opens that fan's home page with the fan's uid.
        click(row(list, 1).findViewById(R.id.rl_fans));
        Intent home = shadowOf(fansPage).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(second, home.getStringExtra("uid"));

        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tex_attention_tab).getVisibility());
        // Tag ids are sent as a comma-terminated list. The fan's tags change on the server while
        // the list is already showing.
        post(Constans.SAVE_INTEREAT_TAG, "uid", first, "t_id", "2,3,");
        ((IRecyclerView) list).setRefreshing(true);
        // The refresh fetches the list again; the first row's tag label then starts with two tag
        // names joined by a spaced dot.
        TestServer.await(() -> text(row(list, 0), R.id.tex_attention_tab).startsWith("自然 . 人文"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tex_attention_tab).getVisibility());
    }

    /** Someone's following list shows my follow state on each row's button and follows as me, not as them. */
    @Test
    public void followingListFollowsAsTheViewer() {
        String owner = newUser("主人"), known = newUser("熟人"), other = newUser("生人"), viewer = newUser("看客");
        // The owner follows both users, but the viewer follows only known. The icons must
        // therefore reflect the viewer's state, not the owner's.
        post(Constans.PERSON_ATTENTION, "uid", owner, "oid", known);
        post(Constans.PERSON_ATTENTION, "uid", owner, "oid", other);
        post(Constans.PERSON_ATTENTION, "uid", viewer, "oid", known);
        login(viewer);
        AttentionActivity page = Robolectric.buildActivity(AttentionActivity.class, new Intent().putExtra("uid", owner)).setup().get();
        RecyclerView list = page.findViewById(R.id.iv_fans);
        TestServer.await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(R.mipmap.already_attention, icon(row(list, 0), R.id.img_fans_addtention));
        assertEquals(R.mipmap.add_attention, icon(row(list, 1), R.id.img_fans_addtention));

        // The icon on other follows at once. The icon on known asks for confirmation, and the
        // following tap on sure unfollows.
        click(row(list, 1).findViewById(R.id.img_fans_addtention));
        click(row(list, 0).findViewById(R.id.img_fans_addtention));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tex_popup_sure));
        TestServer.await(() -> following(viewer, viewer).contains("\"id\":\"" + other + "\"")
                && !following(viewer, viewer).contains("\"id\":\"" + known + "\""));
        // The owner's own list still contains known, which shows both actions were sent as the
        // viewer.
        assertTrue(following(owner, owner).contains("\"id\":\"" + known + "\""));

        click(row(list, 1).findViewById(R.id.rl_fans));
        assertEquals(other, shadowOf(page).getNextStartedActivity().getStringExtra("uid"));
    }

    /** Interest tags: at most four are chosen, rows bound again keep the choice, and it is saved for the user. */
    @Test
    public void interestTagsSaveAtMostFour() {
        String user = newUser("标签");
        login(user);
        InterestTabActivity tags = Robolectric.buildActivity(InterestTabActivity.class).setup().get();
        RecyclerView grid = tags.findViewById(R.id.recycler_interest);
        // Six items are the tag cells. frames lets the grid lay them out so each position has a
        // view holder.
        TestServer.await(() -> grid.getAdapter().getItemCount() == 6);
        frames();
        // Taps five tags. The first four are chosen; the fifth is refused with the limit toast and
        // stays inactive.
        for (int i = 0; i < 5; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertEquals("最多只能选择4个", ShadowToast.getTextOfLatestToast());
        assertFalse(grid.findViewHolderForAdapterPosition(4).itemView.isActivated());
        // Rebinding redraws every row from the adapter's data, so activation that lived only on
        // the views would be lost here.
        rebind(grid);
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.isActivated());
        assertFalse(grid.findViewHolderForAdapterPosition(4).itemView.isActivated());
        // Unchoosing position 0 leaves positions 1, 2 and 3, so three tag names are saved, in the
        // order shown in the expected JSON.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(tags.findViewById(R.id.tex_interest_save));
        // Saving finishes the activity at once; the server is checked afterwards by polling
        // INTEREST_TAG.
        assertTrue(tags.isFinishing());
        TestServer.await(() -> post(Constans.INTEREST_TAG, "uid", user).contains("\"my_tag\":[{\"tag_name\":\"自然\"},{\"tag_name\":\"人文\"},{\"tag_name\":\"科技\"}]"));
    }

    /** Rows bound again (as on scrolling back) keep their choice: a tag the user has counts once, a new choice stays. */
    @Test
    public void interestTagsKeepTheirChoiceWhenBoundAgain() {
        String user = newUser("老标签");
        // The user already has tag id 1, so position 0 starts out chosen.
        post(Constans.SAVE_INTEREAT_TAG, "uid", user, "t_id", "1,");
        login(user);
        InterestTabActivity tags = Robolectric.buildActivity(InterestTabActivity.class).setup().get();
        RecyclerView grid = tags.findViewById(R.id.recycler_interest);
        TestServer.await(() -> grid.getAdapter().getItemCount() == 6);
        frames();
        // The saved tag counts once toward the limit: with positions 0 and 1 chosen, clicking 2
        // and 3 makes four, and 4 is refused. If the saved tag were counted twice, position 3
        // would be refused instead.
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.isActivated());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        rebind(grid);
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.isActivated());
        assertTrue(grid.findViewHolderForAdapterPosition(1).itemView.isActivated());
        for (int i = 2; i < 5; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        assertTrue(grid.findViewHolderForAdapterPosition(3).itemView.isActivated());
        assertFalse(grid.findViewHolderForAdapterPosition(4).itemView.isActivated());
        // Unchoosing position 1 leaves positions 0, 2 and 3, the three names expected on the
        // server.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(grid.findViewHolderForAdapterPosition(1).itemView.isActivated());
        click(tags.findViewById(R.id.tex_interest_save));
        TestServer.await(() -> post(Constans.INTEREST_TAG, "uid", user).contains("\"my_tag\":[{\"tag_name\":\"历史\"},{\"tag_name\":\"人文\"},{\"tag_name\":\"科技\"}]"));
    }

    /**
     * My collection: the delete icon does nothing before the list has come; deleting the chosen row keeps the
     * others, and a tap then opens the video it shows.
     */
    @Test
    public void collectionDeletesChosenRowsAndOpensTheRightVideo() {
        String user = newUser("收藏家");
        for (String video : new String[]{"101", "102", "103"}) post(Constans.COLLECT_VIDEO, "uid", user, "vid", video);
        login(user);
        // The activity is created and started but not resumed, so the collection has not loaded
        // yet.
        ActivityController<MineCollectActivity> controller = Robolectric.buildActivity(MineCollectActivity.class).create().start();
        MineCollectActivity page = controller.get();
        // Tapping delete with no list loaded must leave the delete bar hidden.
        click(page.findViewById(R.id.img_delete));
        assertEquals(View.GONE, page.findViewById(R.id.linear_delete).getVisibility());
        // Resuming and showing the activity starts the load. The await also needs a non-null
        // adapter, since none is set before the data arrives.
        controller.resume().visible();
        ListView list = page.findViewById(R.id.list_watch_history);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        click(page.findViewById(R.id.img_delete));
        // Delete mode shows a checkbox on each row; frames lets the rows be laid out again before
        // one is ticked.
        frames();
        // Ticks the second row, video 102, and the delete label then counts one.
        list.getChildAt(1).findViewById(R.id.box_watch_history).performClick();
        assertEquals("删除(1)", text(page, R.id.tex_history_delete));
        click(page.findViewById(R.id.tex_history_delete));
        // Deleting needs a confirming tap on the title bar's commit view after the delete button.
        click(page.findViewById(R.id.tex_title_commit));
        frames();
        assertEquals(2, list.getAdapter().getCount());
        // The old third row, video 103, moves up to position 1. The server no longer lists the
        // deleted video's title.
        assertEquals("长城", text(list.getChildAt(1), R.id.tex_collection_title));
        TestServer.await(() -> !post(Constans.COLLECTION, "uid", user).contains("深海"));

        // Tapping position 1 must open 103. An intent built from data cached before the delete
        // would open 102.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("103", ((WatchHistoryData) video.getSerializableExtra("video")).getVideoId());
    }

    /** Messages: the mine page passes its unread mark; the comments tab lists and opens, the chat tab lists conversations. */
    @Test
    public void messagesShowCommentsChatsAndTheUnreadMark() {
        String user = newUser("楼主"), fan = newUser("点赞者");
        // Pulls the topic id out of the raw response. The greedy leading .* means the last "id"
        // with digits wins; for example, a body ending in "id":"57"} gives 57. With no match,
        // replaceAll returns the whole response unchanged.
        String topic = post(Constans.SENDSHAREFORUM, "uid", user, "content", "大家喜欢哪部纪录片", "type", "2").replaceAll(".*\"id\":\"?(\\d+).*", "$1");
        // The like by fan creates the comment-tab entry checked further down.
        post(Constans.TOPICLIKE, "uid", fan, "hid", topic);
        login(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The broadcast lets MainActivity update its unread mark; frames runs the receiver and any
        // UI work it posts.
        app.sendBroadcast(new Intent("action_contact_changed"));
        frames();
        click(main.findViewById(R.id.tex_mine_news));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The mine page passes its unread state to the messages page as the havered extra.
        assertEquals("haveUnread", intent.getStringExtra("havered"));

        // Sending a message through the chat SDK creates a conversation, so the chat tab has a row
        // to show.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好", fan));
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        // The private-message dot shows on arrival, driven by the havered extra.
        assertEquals(View.VISIBLE, news.findViewById(R.id.tex_mine_pointsixin).getVisibility());
        RecyclerView comments = news.findViewById(R.id.iv_news_comment);
        // Five items are one comment row plus the four non-data items of the refresh wrapper.
        TestServer.await(() -> comments.getAdapter().getItemCount() == 5);
        assertEquals("赞了你的话题", text(row(comments, 0), R.id.tex_comment_type));
        assertEquals("点赞者", text(row(comments, 0), R.id.tex_comment_name));
        click(row(comments, 0).findViewById(R.id.ll_news_comment_item));
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(topic, opened.getStringExtra("topic_id"));

        click(news.findViewById(R.id.tex_news_new));
        frames();
        // Opening the chat tab hides the dot.
        assertEquals(View.GONE, news.findViewById(R.id.tex_mine_pointsixin).getVisibility());
        ListView chats = news.findViewById(R.id.list_news_letter);
        assertTrue(chats.getAdapter().getCount() > 0);
        // The chat list has one row per conversation the chat SDK holds.
        assertEquals(EMClient.getInstance().chatManager().getAllConversations().size(), chats.getAdapter().getCount());
    }

    /** Sell a film: the page shows the terms, checks the form, and sends it. */
    @Test
    public void saleFilmChecksTheFormAndSendsIt() {
        // No login is set up; the page loads its terms text from the server on its own.
        SaleFilmActivity sale = Robolectric.buildActivity(SaleFilmActivity.class).setup().get();
        TestServer.await(() -> text(sale, R.id.tex_sale).contains("欢迎您出售影片版权"));
        type(sale, R.id.edit_sale_name, "王导演");
        // With only a name filled in, the form stops at the missing contact check.
        click(sale.findViewById(R.id.btn_sale_commint));
        assertEquals("请输入您的联系电话或电子邮箱", ShadowToast.getTextOfLatestToast());
        // An invalid phone is rejected even once the description is filled in.
        type(sale, R.id.edit_sale_phone, "12345");
        type(sale, R.id.edit_sale_info, "一部关于长江的纪录片");
        click(sale.findViewById(R.id.btn_sale_commint));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Clearing the phone and giving an email passes the check, so a blank phone is accepted
        // when an email is present.
        type(sale, R.id.edit_sale_phone, "");
        type(sale, R.id.edit_sale_email, "wang@film.cn");
        click(sale.findViewById(R.id.btn_sale_commint));
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The success dialog's button closes the sale page.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sale_success));
        assertTrue(sale.isFinishing());
    }

    /**
     * Opens a user's home page and waits until the fans count label is filled, as a sign the
     * profile request has returned, then runs frames for any UI it posted. Tests call this after
     * each login switch to get a page loaded as the current viewer.
     */
    private PersonalActivity homePage(String uid) {
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class, new Intent().putExtra("uid", uid)).setup().get();
        TestServer.await(() -> !text(page, R.id.tex_personal_fans_num).isEmpty());
        frames();
        return page;
    }

    /**
     * Returns the raw JSON of the fans of user of, as requested by uid; callers match substrings
     * such as an f_uid field.
     */
    private String fans(String uid, String of) {
        return post(Constans.FANS, "uid", uid, "t_uid", of);
    }

    /**
     * Returns the raw JSON of the users that user of follows, as requested by uid; callers match
     * id fields.
     */
    private String following(String uid, String of) {
        return post(Constans.ATTENTION, "uid", uid, "t_uid", of);
    }

    /**
     * Signs a user in locally by storing a minimal user record with only the id and an empty
     * phone, then setting the login flag. Nothing is sent to the server, and any other fields of
     * the record stay unset.
     */
    private void login(String id) {
        LoginBean.DataBean user = new LoginBean.DataBean();
        user.setId(id);
        user.setTel("");
        SPUtils.setObject("userinfo", user, app);
        SPUtils.put(app, "login", "login");
    }

    /** Row i of a list inside the refresh wrapper (a refresh header and a header come first). */
    private static View row(RecyclerView list, int i) {
        // Runs frames first so rows changed by a refresh or click are bound before lookup. The
        // offset of 2 skips the two wrapper items ahead of the data.
        frames();
        return list.findViewHolderForAdapterPosition(i + 2).itemView;
    }

    /** Taps a view and lets the main looper run, as between two real taps. */
    private static void click(View view) {
        view.performClick();
        // idle runs only tasks already due and does not move the clock; delayed posts need frames.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(View row, int id) {
        // Robolectric records the resource a drawable was loaded from, so an icon can be compared
        // with an R.mipmap id.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Binds a list's rows again, as scrolling them off and back does. */
    private static void rebind(RecyclerView list) {
        list.getAdapter().notifyDataSetChanged();
        frames();
    }

    private static void frames() {
        // Moves the main looper's clock 100 milliseconds forward, running layout passes and short
        // delayed posts due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Typing an empty string clears the field, and the form then treats it as blank.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads a label from an activity. A view that is not a TextView fails with ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The same read for a row or dialog view, such as an adapter row or a list child.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
