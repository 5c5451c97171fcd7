/*
 * Drives the app's account screens under Robolectric against TestServer, which setUp starts before
 * each test. Results are checked in the App's stored login, SPUtils preferences, toasts and
 * started intents. The helpers start an activity to its resumed state, follow the intent a screen
 * just started, type into fields, and click with the main looper run afterwards. Server replies
 * arrive later, so tests pass a condition to TestServer.await. The system property
 * "vplayer.social.uid" chooses the account id a third-party sign-in brings, and tearDown clears it
 * after each test.
 */
package cn.weltetix.vplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltetix.vplayer.activity.ForgetPwdActivity;
import cn.weltetix.vplayer.activity.LoginActivity;
import cn.weltetix.vplayer.activity.MainActivity;
import cn.weltetix.vplayer.activity.RegisterActivity;
import cn.weltetix.vplayer.activity.mine.AgreementActivity;
import cn.weltetix.vplayer.activity.mine.BindPhoneActivity;
import cn.weltetix.vplayer.activity.mine.ChangeInfoActiviy;
import cn.weltetix.vplayer.activity.mine.PersonalActivity;
import cn.weltetix.vplayer.activity.mine.SettingActivity;
import cn.weltetix.vplayer.activity.mine.SuggestActivity;
import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.entry.Constans;
import cn.weltetix.vplayer.utils.SPUtil;
import cn.weltetix.vplayer.utils.SPUtils;
import cn.weltetix.vplayer.utils.WindowUtils;

import com.allen.library.SuperTextView;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** Login, third-party login, register, forgotten password, settings, profile and phone binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private App app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The application is cast to App so tests can read its stored user and login state.
        app = (App) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // System properties live for the whole JVM, so a uid left by one test would reach the next
        // test's third-party sign-in.
        System.clearProperty("vplayer.social.uid");
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume and makes the window visible, so views can be
        // clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // followed only once. With nothing queued, the next line fails on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // Idling the main looper runs what the click posted, so local checks such as input
        // validation have already shown their toast. Server replies still need TestServer.await.
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void awaitToast(String text) {
        // Only the latest toast is compared. A toast with this text that is already the latest
        // satisfies the wait at once.
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String freshPhone() {
        // Makes eleven digits: "135" followed by the last eight digits of nanoTime, zero-padded.
        // For example, 987654321042 gives 54321042 and so "13554321042", so each call is very
        // likely a number the server has not seen.
        return "135" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    private static String masked(String phone) {
        // Keeps the first three and the last four digits, so "13554321042" becomes "135****1042".
        // The tests expect this form for the nickname after registering and for the bound phone on
        // the profile.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void storeLogin(String id, String tel, String nickname, String loginType) {
        // Writes a user straight into preferences under "userinfo", "login" and "type", so a test
        // can start logged in without the login screen. loginType is "0" for a phone login and "1"
        // for QQ, the values the login tests read back.
        LoginBean.DataBean user = new LoginBean.DataBean();
        user.setId(id);
        user.setTel(tel);
        user.setNickname(nickname);
        SPUtils.setObject("userinfo", user, app);
        SPUtils.put(app, "login", "login");
        SPUtils.put(app, "type", loginType);
    }

    /** The login screen (opened from the mine page without extras) stores the user; chat logs in; screens show the user. */
    @Test
    public void loginStoresTheUserAndTheScreensShowIt() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_denglu_phone_number, "13800000001");
        type(login, R.id.et_denglu_password, "abc123");
        click(login, R.id.btn_login);
        // The login screen finishing marks that the reply was handled, so the checks below run
        // after it.
        TestServer.await(login::isFinishing);

        assertTrue(App.isLogin(app));
        assertEquals("1", app.getUserInfo().getId());
        assertEquals("0", SPUtils.get(app, "type", ""));
        // The chat user id is stored under "hx_user", and chat reports the same account id as its
        // current user.
        assertEquals("1", SPUtil.readString(app, "hx_user", "userId"));
        assertEquals("1", EMClient.getInstance().getCurrentUser());
        // A new suggestion screen prefills name and phone from the stored user, which shows that
        // other screens read what login stored.
        SuggestActivity suggest = start(SuggestActivity.class, new Intent());
        assertEquals("阿明", text(suggest, R.id.edit_suggest_name));
        assertEquals("13800000001", text(suggest, R.id.edit_suggest_phone));
    }

    /** The login's refusals: empty fields and a wrong password give the app's messages and store nothing. */
    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.btn_login);
        // The empty-field refusals are read straight after the click, because they come without a
        // server round trip.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_denglu_phone_number, "13800000001");
        click(login, R.id.btn_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_denglu_password, "wrong1");
        click(login, R.id.btn_login);
        // A wrong password needs the server's reply, so its toast is awaited, and the screen must
        // stay open.
        awaitToast("手机号或密码错误");
        assertFalse(App.isLogin(app));
        assertFalse(login.isFinishing());

        // A sign-in that brings no account id is refused by otherData, whose reply has no data.
        System.setProperty("vplayer.social.uid", "");
        click(login, R.id.tv_qq_login);
        awaitToast("登录失败");
        assertFalse(App.isLogin(app));
        assertFalse(login.isFinishing());
    }

    /** QQ sign-in through the stand-in and otherData; a new account has no phone, so the bind prompt opens. */
    @Test
    public void thirdPartyLoginStoresTheAccountAndAsksToBindAPhone() {
        String uid = "qq-" + System.nanoTime();
        System.setProperty("vplayer.social.uid", uid);
        // Built through a controller and without an intent, so the test can later destroy the
        // screen itself.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        click(controller.get(), R.id.tv_qq_login);
        TestServer.await(controller.get()::isFinishing);

        assertTrue(App.isLogin(app));
        assertEquals("", app.getUserInfo().getTel());
        assertEquals("1", SPUtils.get(app, "type", ""));
        // A QQ sign-in stores type "1", sets the QQ flag and keeps the uid under "QQTOKEN".
        assertEquals(true, SPUtils.get(app, "QQ", false));
        assertEquals(uid, SPUtils.get(app, "QQTOKEN", ""));
        assertEquals(app.getUserInfo().getId(), EMClient.getInstance().getCurrentUser());
        // The bind prompt is looked up among the application's started intents, not the login
        // screen's, after that screen has been destroyed.
        controller.pause().stop().destroy();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), prompt.getComponent().getClassName());
    }

    /** Register with the SMS code the server issued; the agreement opens from the screen. */
    @Test
    public void registerWithTheSmsCodeLogsTheNewUserIn() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.btn_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        // tex_register opens the agreement with a URL ending in a=xieyi, while the settings screen
        // opens theirs with a=agreement.
        click(register, R.id.tex_register);
        Intent agreement = shadowOf(register).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("a=xieyi"));

        String phone = freshPhone();
        type(register, R.id.et_register_phone_number, phone);
        click(register, R.id.iv_send_valide_code);
        awaitToast("验证码发送成功");
        // The code typed is the one the server issued for this phone.
        type(register, R.id.et_register_valide_code, TestServer.smsCode(phone));
        type(register, R.id.et_register_password, "secret12");
        type(register, R.id.et_register_repassword, "secret12");
        click(register, R.id.btn_login);
        TestServer.await(register::isFinishing);

        // Registering also closes the login screen, and the new user's nickname defaults to the
        // masked phone.
        assertTrue(login.isFinishing());
        assertTrue(App.isLogin(app));
        assertEquals(phone, app.getUserInfo().getTel());
        assertEquals(masked(phone), app.getUserInfo().getNickname());
    }

    /** The checks the account jobs rest on: taken and unknown phones, a wrong code, and the form's own rules. */
    @Test
    public void codesAreRefusedForTakenOrUnknownPhonesAndWrongCodes() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        // This is the phone the login tests use, so it is already registered and no code is sent.
        type(register, R.id.et_register_phone_number, "13800000001");
        click(register, R.id.iv_send_valide_code);
        awaitToast("该手机号已注册");

        String phone = freshPhone();
        type(register, R.id.et_register_phone_number, phone);
        // The form is checked before any code is requested: mismatched passwords are caught first,
        // then the agreement, so this code never reaches the server.
        type(register, R.id.et_register_valide_code, "000000");
        type(register, R.id.et_register_password, "secret12");
        type(register, R.id.et_register_repassword, "secret13");
        click(register, R.id.btn_login);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_register_repassword, "secret12");
        // After clicking the checkbox the form reports the agreement as not accepted; the ll_radio
        // click below accepts it again.
        click(register, R.id.rb_agree_register_protocol);
        click(register, R.id.btn_login);
        assertEquals("请先同意注册协议", ShadowToast.getTextOfLatestToast());
        click(register, R.id.ll_radio);
        click(register, R.id.iv_send_valide_code);
        awaitToast("验证码发送成功");
        // Picks a code sure to differ from the issued one: "111111" when the server issued
        // "000000", otherwise "000000".
        type(register, R.id.et_register_valide_code, TestServer.smsCode(phone).equals("000000") ? "111111" : "000000");
        click(register, R.id.btn_login);
        awaitToast("验证码错误");
        assertFalse(App.isLogin(app));

        // This phone never got registered, so the forgotten-password screen refuses to send it a
        // code.
        click(login, R.id.tex_login_forget);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.et_forget_phone, phone);
        click(forget, R.id.btn_forget_code);
        awaitToast("该手机号未注册");
    }

    /** A forgotten password is reset with the code from regetcode, and the new password logs in. */
    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.tex_login_forget);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        // This phone belongs to account "4", as the id check at the end shows.
        type(forget, R.id.et_forget_phone, "13700000004");
        click(forget, R.id.btn_forget_code);
        awaitToast("验证码发送成功");
        type(forget, R.id.et_forget_code, TestServer.smsCode("13700000004"));
        type(forget, R.id.et_forget_password, "renew4b");
        click(forget, R.id.btn_forget_commit);
        TestServer.await(forget::isFinishing);
        // The toast is read without waiting, because the screen only closed after the reply.
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_denglu_phone_number, "13700000004");
        type(login, R.id.et_denglu_password, "renew4b");
        click(login, R.id.btn_login);
        TestServer.await(login::isFinishing);
        assertEquals("4", app.getUserInfo().getId());
    }

    /** Settings: the Wi-Fi switch is stored, the cache size is shown and cleared, feedback is sent, the agreement opens. */
    @Test
    public void settingsSwitchCacheFeedbackAndAgreement() throws Exception {
        // 2048 zero bytes in the cache directory show as "2.00KB", that is 2048 / 1024 with two
        // decimals. After clearing, the row shows "0k" and the directory is empty.
        FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cached.bin"));
        out.write(new byte[2048]);
        out.close();
        SettingActivity setting = start(SettingActivity.class, new Intent());
        // The size text is the second child of the SuperTextView row, read as a TextView.
        TextView size = (TextView) ((SuperTextView) setting.findViewById(R.id.super_setting_clear)).getChildAt(1);
        assertEquals("2.00KB", size.getText().toString());
        click(setting, R.id.super_setting_clear);
        assertEquals("0k", size.getText().toString());
        assertEquals(0, app.getCacheDir().listFiles().length);

        ((CompoundButton) setting.findViewById(R.id.mTogBtn)).setChecked(false);
        // The default passed to get is true, so reading false proves the switch change was
        // written.
        assertEquals(false, SPUtils.get(app, "isWifi", true));

        click(setting, R.id.super_setting_agreement);
        Intent agreement = shadowOf(setting).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("a=agreement"));

        click(setting, R.id.super_setting_suggest);
        SuggestActivity suggest = next(setting, SuggestActivity.class);
        type(suggest, R.id.edit_suggest_content, "希望多一些自然纪录片");
        click(suggest, R.id.btn_suggest_commit);
        TestServer.await(suggest::isFinishing);
        assertEquals("感谢您提出的宝贵意见", ShadowToast.getTextOfLatestToast());
    }

    /** The settings' update check: the dialog downloads the server's package, and the app refuses and deletes one not its own. */
    @Test
    public void updateDownloadsThePackageAndRefusesAForeignOne() throws Exception {
        // External storage is reported as mounted so the download has a place to go.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app's own package info, fetched with its signatures, is installed again with
        // versionCode 2 before the check runs.
        PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
        installed.versionCode = 2;
        shadowOf(app.getPackageManager()).installPackage(installed);
        SettingActivity setting = start(SettingActivity.class, new Intent());
        click(setting, R.id.super_setting_update);
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        // Confirming the dialog starts the download of the server's package.
        update.findViewById(R.id.dialog_confrim).performClick();
        awaitToast("安装包校验失败");
        // The dialog must be gone, and no regular file may remain anywhere under external storage.
        // The walk's stream is closed by try-with-resources.
        assertFalse("closed when the progress reached 100", update.isShowing());
        try (Stream<Path> stored = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            assertTrue("the download was deleted", stored.noneMatch(Files::isRegularFile));
        }
        // No activity was started, so no installer screen opened.
        assertNull("no install screen", shadowOf(setting).getNextStartedActivity());
    }

    /** The re-login popup, shown from the application, opens the home screen in a new, cleared task. */
    @Test
    public void reLoginPopupOpensHomeInANewTask() {
        WindowUtils.showPopupWindow(app);
        // The popup is added to the window manager from the application, not through an activity,
        // so it is taken from the window manager's views at index 0.
        View popup = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews().get(0);
        popup.findViewById(R.id.tex_popup_sure).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flags are compared exactly: both must be set and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    /** The settings' logout: login state cleared, chat logged out, screens back to logged out. */
    @Test
    public void logoutClearsTheLoginState() {
        storeLogin("1", "13800000001", "阿明", "0");
        // Chat is logged in as well, so the logout has a chat session to end.
        EMClient.getInstance().login("1", "HX_PASSWORD_PLACEHOLDER", null);
        SettingActivity setting = start(SettingActivity.class, new Intent());
        click(setting, R.id.btn_setting_quit);
        // Logout asks for confirmation first, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.await(setting::isFinishing);

        assertFalse(App.isLogin(app));
        assertNull(app.getUserInfo());
        assertEquals("", SPUtils.get(app, "type", ""));
        assertNull(EMClient.getInstance().getCurrentUser());
        // The static refresh flag is raised for the main screen, and a new settings screen hides
        // the logout button.
        assertTrue(App.isMainNeedRefresh);
        assertEquals(View.GONE, start(SettingActivity.class, new Intent()).findViewById(R.id.btn_setting_quit).getVisibility());
    }

    /** Profile editing: a picked and cropped avatar, a new nickname and sex are sent with personData and stored. */
    @Test
    public void profileEditSendsAvatarNicknameAndSex() {
        storeLogin("4", "13700000004", "小林", "0");
        SettingActivity setting = start(SettingActivity.class, new Intent());
        click(setting, R.id.super_setting_info);
        ChangeInfoActiviy info = next(setting, ChangeInfoActiviy.class);

        click(info, R.id.rl_setting_icon);
        // Picks from the gallery. The pick result with a content URI leads to a crop request,
        // whose result carries a 150x150 bitmap under "data".
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_userIcon_photos).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));

        type(info, R.id.edit_setting_name, "林林");
        click(info, R.id.super_info_sex);
        // The sex choice is a popup window, found through the application's shadow.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_sex_woman).performClick();
        // Leaving with the back button is what sends the changes.
        click(info, R.id.img_back);
        awaitToast("信息修改成功");

        LoginBean.DataBean user = app.getUserInfo();
        assertEquals("林林", user.getNickname());
        assertEquals("女", user.getSex());
        // The stored avatar path includes the upload folder and the user id 4.
        assertTrue(user.getU_img(), user.getU_img().contains("/public/upload/avatar4-"));
    }

    /** Profile editing after a resume: an untouched name (the masked phone when there is no nickname) is not sent. */
    @Test
    public void profileEditSendsOnlyWhatChanged() {
        // Creates a server account with an empty nickname, and the id newUser returns is stored as
        // the user.
        storeLogin(TestServer.newUser(""), "13600001111", "", "0");
        ActivityController<ChangeInfoActiviy> info = Robolectric.buildActivity(ChangeInfoActiviy.class).setup();
        // Going back right after a pause and resume, with nothing edited, must send nothing.
        info.pause().resume();
        click(info.get(), R.id.img_back);
        // One more request goes through TestServer before the check that no toast appeared.
        TestServer.post(Constans.LOGIN, "phone_num", "", "password", "");
        assertNull("nothing changed, nothing sent", ShadowToast.getTextOfLatestToast());

        ChangeInfoActiviy again = start(ChangeInfoActiviy.class, new Intent());
        click(again, R.id.super_info_sex);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_sex_woman).performClick();
        click(again, R.id.img_back);
        awaitToast("信息修改成功");
        assertEquals("女", app.getUserInfo().getSex());
        // Only the sex was sent. The nickname stays empty and does not become the masked phone
        // that the name field shows.
        assertEquals("", app.getUserInfo().getNickname());
    }

    /** The profile's camera avatar: asked for again after one refusal; the photo is used also after the screen was recreated. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraAvatarAsksAgainAndSurvivesARecreate() throws Exception {
        storeLogin("4", "13700000004", "小林", "0");
        ActivityController<ChangeInfoActiviy> info = Robolectric.buildActivity(ChangeInfoActiviy.class).setup();
        // With a rationale due for storage, the first camera tap requests the permission instead
        // of opening the camera.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        click(info.get(), R.id.rl_setting_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_userIcon_camear).performClick();
        assertNotNull("asked again", shadowOf(info.get()).getLastRequestedPermission());

        // With both permissions granted, the camera intent is started, and its EXTRA_OUTPUT names
        // the file to fill.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(info.get(), R.id.rl_setting_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_userIcon_camear).performClick();
        Intent capture = shadowOf(info.get()).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300x300 JPEG is written where the camera would put its photo.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bundle saved = new Bundle();
        // State is saved before the screen is destroyed, as when the system reclaims it while the
        // camera runs.
        info.saveInstanceState(saved).pause().stop().destroy();
        // Recreated while the camera was open: the result arrives before onResume.
        ChangeInfoActiviy recreated = Robolectric.buildActivity(ChangeInfoActiviy.class).create(saved).start().get();
        shadowOf(recreated).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // The avatar view holding a bitmap shows that the recreated screen used the photo.
        assertNotNull(((BitmapDrawable) ((ImageView) recreated.findViewById(R.id.img_userIcon)).getDrawable()).getBitmap());
    }

    /** Third-party binding: a WeChat account is bound with aboutThData and unbound again with removeData. */
    @Test
    public void thirdPartyAccountIsBoundAndUnbound() {
        System.setProperty("vplayer.social.uid", "wx-" + System.nanoTime());
        storeLogin("4", "13700000004", "小林", "0");
        ChangeInfoActiviy info = start(ChangeInfoActiviy.class, new Intent());
        // The first tap binds the account and sets "WEIXIN". The second tap unbinds it, and the
        // button's background goes back to wifi_off.
        click(info, R.id.togBtn_bind_weixin);
        awaitToast("关联成功");
        assertEquals(true, SPUtils.get(app, "WEIXIN", false));

        click(info, R.id.togBtn_bind_weixin);
        awaitToast("解除关联成功");
        assertEquals(R.mipmap.wifi_off, shadowOf(info.findViewById(R.id.togBtn_bind_weixin).getBackground()).getCreatedFromResId());
    }

    /** The guard: the account one logged in with can't be unbound, also after the owner set the page's privacy. */
    @Test
    public void theLoginAccountCannotBeUnbound() {
        // Type "1" makes QQ the account logged in with, and the QQ flag and token mark it as
        // bound.
        storeLogin("4", "13700000004", "小林", "1");
        SPUtils.put(app, "QQ", true);
        SPUtils.put(app, "QQTOKEN", "qq-guard");
        PersonalActivity personal = start(PersonalActivity.class, new Intent().putExtra("uid", "4"));
        TestServer.await(() -> "小林".equals(text(personal, R.id.tex_personal_name)));
        click(personal, R.id.img_personal_more);
        // The privacy choice from the profile's menu is applied first, so the guard is checked
        // after it.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_attention_all).performClick();
        awaitToast("设置成功");

        ChangeInfoActiviy info = start(ChangeInfoActiviy.class, new Intent());
        click(info, R.id.togBtn_bind_qq);
        // The refusal is read without waiting, and the QQ flag must still be set.
        assertEquals("不能解绑当前登录账号", ShadowToast.getTextOfLatestToast());
        assertEquals(true, SPUtils.get(app, "QQ", false));
    }

    /** Phone binding: from the profile's phone row, a code is sent and the phone is bound; the profile shows it. */
    @Test
    public void bindPhoneFromTheProfile() {
        System.setProperty("vplayer.social.uid", "sina-" + System.nanoTime());
        // A Weibo sign-in with a fresh uid makes an account without a phone, so the profile's
        // phone row offers binding.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        click(login.get(), R.id.tv_weibo_login);
        TestServer.await(login.get()::isFinishing);
        ActivityController<ChangeInfoActiviy> info = Robolectric.buildActivity(ChangeInfoActiviy.class).setup();
        assertEquals("绑定手机号", text(info.get(), R.id.tex_setting_name));
        click(info.get(), R.id.rl_setting_phone);
        BindPhoneActivity bind = next(info.get(), BindPhoneActivity.class);

        String phone = freshPhone();
        type(bind, R.id.edit_bind_phone, phone);
        click(bind, R.id.btn_send_valide_code);
        awaitToast("验证码发送成功");
        type(bind, R.id.edit_bind_mes, TestServer.smsCode(phone));
        type(bind, R.id.edit_bind_pwd, "bind12ab");
        click(bind, R.id.btn_bind_sure);
        TestServer.await(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, app.getUserInfo().getTel());
        // After a pause and resume, the profile shows the bound phone in masked form.
        info.pause().resume();
        assertEquals(masked(phone), text(info.get(), R.id.tex_setting_name));
    }
}
