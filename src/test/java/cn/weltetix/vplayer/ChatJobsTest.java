/*
 * Drives the app's one-to-one chat under Robolectric against the local TestServer. Each test signs
 * a user in, reaches ChatActivity through someone's home page, then checks the sent EMMessage, the
 * title bar, the menu or the chat list. A user is signed in in one of two ways. storeLogin writes
 * the stored-user and hx_user preference entries and signs EMClient in directly. The other way
 * drives LoginActivity or RegisterActivity and waits for the screen to finish. send reads back the
 * last message of the EMClient conversation keyed by the chat intent's "userId" extra, and
 * attribute reads a message's attribute map by reflection.
 */
package cn.weltetix.vplayer;

import static cn.weltetix.vplayer.TestServer.post;
import static cn.weltetix.vplayer.TestServer.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.weltetix.vplayer.activity.LoginActivity;
import cn.weltetix.vplayer.activity.RegisterActivity;
import cn.weltetix.vplayer.activity.mine.NewsActivity;
import cn.weltetix.vplayer.activity.mine.PersonalActivity;
import cn.weltetix.vplayer.activity.mine.SettingActivity;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.entry.Constans;
import cn.weltetix.vplayer.huanxin.ui.ChatActivity;
import cn.weltetix.vplayer.utils.SPUtil;
import cn.weltetix.vplayer.utils.SPUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** One-to-one chat, its menu, the chat list, and the chat login following the app's. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * The application under test, cast to App so tests can read the logged-in user through
     * getUserInfo.
     */
    private App app;

    @Before
    public void setUp() throws Exception {
        // Started before every test, since each test posts to it or waits for its replies.
        TestServer.start();
        app = (App) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The third-party login test sets these two properties; clearing them after each test
        // keeps that identity out of the tests that follow.
        System.clearProperty("vplayer.social.uid");
        System.clearProperty("vplayer.social.name");
    }

    /** A home page's private-message button opens the chat; a typed message is sent with its attributes and shown. */
    @Test
    public void privateMessageFromAHomePageIsSentAndShown() {
        // newUser gives the id the server assigned under that nickname; it is used below as the
        // uid extra and as the message address.
        String owner = newUser("欧阳"), viewer = newUser("来访者");
        storeLogin(viewer, "来访者");
        ChatActivity chat = chatFromHomePage(owner);
        EaseTitleBar bar = find(chat, EaseTitleBar.class);
        assertTrue(texts(bar).contains("欧阳"));
        // the partner's name is readable on the bar's background
        float background = Color.luminance(((ColorDrawable) bar.getBackground()).getColor());
        assertTrue(Math.abs(background - Color.luminance(find(bar, TextView.class).getCurrentTextColor())) > 0.5f);

        // send asserts that the conversation's last message has this body and returns it, so the
        // checks below read the message the tap produced.
        EMMessage message = send(chat, "你好，想请教一部片子");
        assertTrue(texts(find(chat, ListView.class)).contains("你好，想请教一部片子"));
        // The addresses are checked on the message itself and again in its attributes, which carry
        // both ids and both nicknames.
        assertEquals(viewer, message.getFrom());
        assertEquals(owner, message.getTo());
        assertEquals(viewer, attribute(message, "userid"));
        assertEquals("来访者", attribute(message, "username"));
        assertEquals(owner, attribute(message, "RcvUid"));
        assertEquals("欧阳", attribute(message, "RcvNickName"));
    }

    /** The rule under the chat's messages: the sender comes from the last login (password, third-party, register), the partner from the arguments. */
    @Test
    public void messagesNameTheSenderOfTheLastLoginAndThePartnerFromTheArguments() {
        String partner = newUser("阿强");
        // An existing test-server account; the assertions expect its id "2" and its nickname in
        // the sender attributes.
        loginWithPassword("13912345678", "pass1234");
        EMMessage message = send(chatFromHomePage(partner), "第一条");
        // The sender fields come from the password login's stored user, and RcvUid from the uid
        // the home page was opened with.
        assertEquals("2", attribute(message, "userid"));
        assertEquals("小雨", attribute(message, "username"));
        assertEquals(app.getUserInfo().getU_img(), attribute(message, "headImageUrl"));
        assertEquals(partner, attribute(message, "RcvUid"));

        // nanoTime makes the third-party uid differ between runs, so the social login does not
        // meet an account left by an earlier run.
        System.setProperty("vplayer.social.uid", "qq" + System.nanoTime());
        System.setProperty("vplayer.social.name", "新朋友");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_qq_login).performClick();
        // The login screen finishes only after the server round trip, so the stored user has been
        // replaced before the next chat is opened.
        TestServer.await(login::isFinishing);
        message = send(chatFromHomePage(partner), "第二条");
        // The new account's id is whatever the server assigned, so it is read back from
        // getUserInfo; the name must be the social nickname set above.
        assertEquals(app.getUserInfo().getId(), attribute(message, "userid"));
        assertEquals("新朋友", attribute(message, "username"));

        // Builds an 11-digit number from "136" plus nanoTime modulo 10^8, zero-padded to 8 digits.
        // For example, nanoTime 1234567890123 leaves 67890123 and gives 13667890123.
        String phone = "136" + String.format("%08d", System.nanoTime() % 100000000L);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        // The register screen is built from the intent the login screen started, so it gets
        // whatever extras the button put in.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(register, R.id.et_register_phone_number, phone);
        register.findViewById(R.id.iv_send_valide_code).performClick();
        // The code request is asynchronous; the test waits until the server holds a code for this
        // phone before typing it in.
        TestServer.await(() -> TestServer.smsCode(phone) != null);
        type(register, R.id.et_register_valide_code, TestServer.smsCode(phone));
        type(register, R.id.et_register_password, "chat1234");
        type(register, R.id.et_register_repassword, "chat1234");
        register.findViewById(R.id.btn_login).performClick();
        TestServer.await(register::isFinishing);
        message = send(chatFromHomePage(partner), "第三条");
        assertEquals(app.getUserInfo().getId(), attribute(message, "userid"));
        assertEquals(app.getUserInfo().getNickname(), attribute(message, "username"));
        // A freshly registered account has no head image, and the attribute is the empty string.
        assertEquals("", attribute(message, "headImageUrl"));
    }

    /** The menu follows and unfollows the partner on the server, and knows a partner already followed. */
    @Test
    public void menuFollowsAndUnfollowsThePartner() {
        String partner = newUser("被关注者"), me = newUser("我");
        storeLogin(me, "我");
        // The follow is created on the server before the chat opens, so the menu has to find the
        // followed state by itself.
        post(Constans.PERSON_ATTENTION, "uid", me, "oid", partner);
        ChatActivity chat = chatFromHomePage(partner);
        // The follow state arrives asynchronously; each poll opens and dismisses the menu to read
        // its current label.
        TestServer.await(() -> "取消关注".equals(menuLabel(chat)));

        PopupWindow menu = menu(chat);
        // The tap closes the menu at once, while the label changes only after the server's follow
        // list no longer holds the partner.
        menu.getContentView().findViewById(R.id.rl_gz).performClick();
        assertFalse(menu.isShowing());
        TestServer.await(() -> !follows(me, partner));
        assertEquals("加关注", menuLabel(chat));
        menu(chat).getContentView().findViewById(R.id.rl_gz).performClick();
        TestServer.await(() -> follows(me, partner));
        assertEquals("取消关注", menuLabel(chat));
    }

    /** The menu's clear empties the conversation on the screen. */
    @Test
    public void menuClearsTheConversation() {
        String partner = newUser("甲"), me = newUser("清理者");
        storeLogin(me, "清理者");
        ChatActivity chat = chatFromHomePage(partner);
        send(chat, "给甲的话");
        // rl_del is the menu's clear row; afterwards the message list adapter has no rows,
        // including the one just sent.
        menu(chat).getContentView().findViewById(R.id.rl_del).performClick();
        assertEquals(0, find(chat, ListView.class).getAdapter().getCount());
    }

    /** The messages screen's chat tab lists each conversation with its last message and opens it. */
    @Test
    public void chatListListsTheConversationsAndOpensOne() {
        String partner = newUser("老朋友"), me = newUser("写信人");
        storeLogin(me, "写信人");
        send(chatFromHomePage(partner), "周末一起看片");
        // "noUnread" under "havered" is the extra the mine page passes when it opens this screen.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, new Intent().putExtra("havered", "noUnread")).setup().get();
        // tex_news_new switches to the chat tab; frames lets the looper run so the conversation
        // list fills.
        news.findViewById(R.id.tex_news_new).performClick();
        frames();

        ListView chats = news.findViewById(R.id.list_news_letter);
        assertEquals(1, chats.getAdapter().getCount());
        // texts joins the row's TextViews with no separator, so the row reads as the partner id
        // immediately followed by the last message.
        assertEquals(partner + "周末一起看片", texts(chats.getAdapter().getView(0, null, chats)));
        // The click only records the started intent; the chat is then built from that intent by
        // hand to check it reopens the same conversation.
        chats.performItemClick(chats, 0, 0);
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertTrue(texts(find(chat, ListView.class)).contains("周末一起看片"));
    }

    /** Logging in signs the chat in as that user; logging out signs it out. */
    @Test
    public void chatLoginAndLogoutFollowTheAppsOwn() {
        loginWithPassword("13912345678", "pass1234");
        // getCurrentUser is the chat login's user name, which follows the app account's id.
        assertEquals("2", EMClient.getInstance().getCurrentUser());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_setting_quit).performClick();
        // The quit button asks for confirmation; its positive button carries out the logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.await(setting::isFinishing);
        assertNull(EMClient.getInstance().getCurrentUser());

        // A login as a different account switches the chat user to that account's id, so the
        // earlier logout left nothing behind.
        loginWithPassword("13800000001", "abc123");
        assertEquals("1", EMClient.getInstance().getCurrentUser());
    }

    /** Stores what LoginActivity stores for a logged-in user, and signs the chat in as it does. */
    private void storeLogin(String id, String nickname) {
        LoginBean.DataBean user = new LoginBean.DataBean();
        user.setId(id);
        user.setTel("");
        user.setNickname(nickname);
        SPUtils.setObject("userinfo", user, app);
        SPUtils.put(app, "login", "login");
        SPUtil.write(app, "hx_user", "userName", nickname);
        SPUtil.write(app, "hx_user", "userHeadImg", "");
        SPUtil.write(app, "hx_user", "userId", id);
        // Signs EMClient in under the same id with no callback, so messages can be sent as this
        // user without the login screen.
        EMClient.getInstance().login(id, "HX_PASSWORD_PLACEHOLDER", null);
    }

    private static void loginWithPassword(String phone, String password) {
        // Drives the real login screen; the screen finishes only after the server has accepted the
        // credentials, which is what await waits for.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_denglu_phone_number, phone);
        type(login, R.id.et_denglu_password, password);
        login.findViewById(R.id.btn_login).performClick();
        TestServer.await(login::isFinishing);
    }

    /** The chat that the "私信" button of someone's home page opens. */
    private static ChatActivity chatFromHomePage(String uid) {
        // The page needs the uid extra. The fans count is filled from the server's profile reply,
        // so waiting for it to be non-empty makes sure the page has loaded before the
        // private-message button is tapped.
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class, new Intent().putExtra("uid", uid)).setup().get();
        TestServer.await(() -> !((TextView) page.findViewById(R.id.tex_personal_fans_num)).getText().toString().isEmpty());
        page.findViewById(R.id.tex_personal_later).performClick();
        // Robolectric only records the started intent, so the chat is built from it and must
        // target ChatActivity.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** Types the text and taps send; gives the message that the chat client now holds last. */
    private static EMMessage send(ChatActivity chat, String text) {
        // find returns the first EditText and the first Button in the window's view tree, depth
        // first; these are taken as the input box and the send button.
        find(chat, EditText.class).setText(text);
        find(chat, Button.class).performClick();
        // The conversation is keyed by the partner id from the chat's "userId" extra. The false
        // argument asks EMClient not to create a conversation that does not exist yet.
        EMConversation conversation = conversation(chat.getIntent().getStringExtra("userId"));
        assertEquals(text, conversation.getLastMessage().getBody().getMessage());
        return conversation.getLastMessage();
    }

    private static EMConversation conversation(String partner) {
        return EMClient.getInstance().chatManager().getConversation(partner, EMConversation.EMConversationType.Chat, false);
    }

    /** The chat stand-in keeps a message's attributes for the chat server, and the app reads none back. */
    private static Object attribute(EMMessage message, String name) {
        try {
            // Reads the private mAttributes map directly. A missing field fails the test with
            // AssertionError, and a key not in the map gives null.
            Field attributes = EMMessage.class.getDeclaredField("mAttributes");
            attributes.setAccessible(true);
            return ((Map<?, ?>) attributes.get(message)).get(name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the title bar's menu. */
    private static PopupWindow menu(ChatActivity chat) {
        // getRightLayout is the title bar's right-hand area. The popup it opens is not returned by
        // the click, so it is fetched as the application's latest PopupWindow.
        find(chat, EaseTitleBar.class).getRightLayout().performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String menuLabel(ChatActivity chat) {
        // Opening the menu refreshes its label. It is dismissed before reading so that polling
        // leaves no popup open; the content view keeps its text after dismissal.
        PopupWindow menu = menu(chat);
        menu.dismiss();
        return ((TextView) menu.getContentView().findViewById(R.id.tv_gz)).getText().toString();
    }

    private boolean follows(String uid, String other) {
        // Fetches uid's attention list and searches its raw JSON for "id":"<other>". The closing
        // quote means other 57 matches "id":"57" but not "id":"571".
        return post(Constans.ATTENTION, "uid", uid, "t_uid", uid).contains("\"id\":\"" + other + "\"");
    }

    /** The first view of a type on the screen. */
    private static <T extends View> T find(Activity activity, Class<T> type) {
        // Searches from the decor view so the whole window counts; when nothing matches, the
        // type's simple name is the assertion message.
        T found = find(activity.getWindow().getDecorView(), type);
        assertTrue(type.getSimpleName(), found != null);
        return found;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth first and pre-order: a matching view is returned before its children are looked
        // at, and the first match in child order wins.
        if (type.isInstance(view)) return type.cast(view);
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** All the text a view shows, in order; a list's rows one after the other. */
    private static String texts(View view) {
        // A ListView is read through its adapter, one freshly inflated row per item, so rows off
        // the screen are included.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++) rows.append(texts(list.getAdapter().getView(i, null, list)));
            return rows.toString();
        }
        // EditText and Button extend TextView, so their own text is returned without descending
        // further.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        // Groups concatenate their children's text in child order; views that are neither groups
        // nor text views add nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) text.append(texts(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    private static void frames() {
        // Advances the main looper's clock by 100 ms and runs the posted and delayed tasks that
        // fall due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Sets the text directly, with no focus change or key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
