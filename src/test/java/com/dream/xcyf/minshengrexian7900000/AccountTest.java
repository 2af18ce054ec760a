package com.dream.xcyf.minshengrexian7900000;

import static com.dream.xcyf.minshengrexian7900000.TestSupport.next;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.text;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.type;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dream.xcyf.minshengrexian7900000.livelihood.NetworkAskListActivity;
import com.dream.xcyf.minshengrexian7900000.me.AboutAppActivity;
import com.dream.xcyf.minshengrexian7900000.me.ContactUsActivity;
import com.dream.xcyf.minshengrexian7900000.me.PersonCenterActivity;
import com.dream.xcyf.minshengrexian7900000.me.PersonInfoEditActivity;
import com.dream.xcyf.minshengrexian7900000.me.SettingsActivity;
import com.dream.xcyf.minshengrexian7900000.me.TabMyActivity;
import com.dream.xcyf.minshengrexian7900000.office.JudgeDepartActivity;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hotline.standin.Req;
import hotline.standin.StandInServer;

/**
 * 账号：注册、个人资料、修改资料和密码、检查更新、关于和联系我们、“我的”
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Set before every test. newAccount, stored and the update check all read its store.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Builds a new wrapper over the application context on every call, so reads see whatever the
     * app last wrote.
     */
    private SharedPreferencesSettings prefs() {
        return new SharedPreferencesSettings(RuntimeEnvironment.getApplication());
    }

    /** 本测试自己的 1 级账号，种子账号不动 */
    private String newAccount() {
        // Passing true to the fastjson JSONObject keeps the keys in insertion order.
        JSONObject a = new JSONObject(true);
        // System.nanoTime makes each name unique, so tests never share an account. openCenter logs
        // in with the password "123456".
        String user = "u" + System.nanoTime();
        a.put("user", user);
        a.put("pw", "123456");
        a.put("level", "1");
        a.put("name", "王五");
        a.put("phone", "13900000000");
        a.put("address", "民生路2号");
        // Locks the store object while adding, so the add cannot interleave with other code that
        // synchronizes on the same store.
        synchronized (server.store()) {
            server.store().add("accounts", a);
        }
        return user;
    }

    private JSONObject stored(String user) {
        // Returns null when no account has that user name; the register tests rely on this with
        // assertNull.
        return server.store().find("accounts", "user", user);
    }

    /** 打开 from 刚启动的界面（须是 cls） */
    private String nextClass(Activity from) {
        // getNextStartedActivity removes the intent it returns. A null result means nothing was
        // started, which the refusal tests assert.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** 首页 → 我的 */
    private TabMyActivity openMy() {
        // Builds a fresh MainActivity on every call, so the my tab reflects the current login
        // state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.textview_tab_my).performClick();
        return next(main, TabMyActivity.class);
    }

    /** 登录后 首页 → 我的 → 头像 → 账号管理，等资料取回 */
    private PersonCenterActivity openCenter(String user) throws Exception {
        // Logging in first makes the avatar open the account center. Without a login, the same
        // click opens LoginActivity, as registerFromMyTabThenLoggedIn shows.
        TestSupport.login(user, "123456");
        TabMyActivity my = openMy();
        my.findViewById(R.id.imageview_avatar).performClick();
        PersonCenterActivity center = next(my, PersonCenterActivity.class);
        // The profile arrives in the background. Waiting for the seeded name "王五" proves the fetch
        // has finished before any field is read.
        waitFor(() -> text(center, R.id.textview_name).equals("王五"));
        return center;
    }

    /** 在 from 上点 id，打开 cls 的界面（等结果） */
    private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return next(from, cls);
    }

    /** 把 sub 的结果交回 center（按它的请求码） */
    private void giveBack(PersonCenterActivity center, Activity sub) {
        // Robolectric matches sub's own intent against center's start-for-result requests to
        // recover the request code. sub must therefore be the activity built from that exact
        // intent.
        ShadowActivity s = shadowOf(sub);
        shadowOf(center).receiveResult(sub.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    private void editField(PersonCenterActivity center, int id, String value) throws Exception {
        PersonInfoEditActivity edit = open(center, id, PersonInfoEditActivity.class);
        // The first tap, with the field still empty, must be refused with a toast.
        edit.findViewById(R.id.textview_ok).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edittext_content, value);
        edit.findViewById(R.id.textview_ok).performClick();
        // The editor closes only after saving, so waiting here puts the store checks after the
        // request.
        waitFor(edit::isFinishing);
        giveBack(center, edit);
        // center shows the new value only after it receives the result, so the test waits instead
        // of asserting straight away.
        waitFor(() -> text(center, id).equals(value));
    }

    @Test
    public void registerFromMyTabThenLoggedIn() throws Exception {
        TabMyActivity my = openMy();
        my.findViewById(R.id.imageview_avatar).performClick();
        LoginActivity login = next(my, LoginActivity.class);
        // textview_next on the login screen opens registration.
        RegisterActivity reg = open(login, R.id.textview_next, RegisterActivity.class);
        String user = "r" + System.nanoTime();
        type(reg, R.id.edittext_account, user);
        type(reg, R.id.edittext_password_1, "abc123");
        type(reg, R.id.edittext_password_2, "abc123");
        type(reg, R.id.edittext_phone, "13912345678");
        reg.findViewById(R.id.textview_get_verify_code).performClick();
        // The register section appears only after the code request succeeds. The code the app
        // received is then read from KEY_SMS_VERICODE.
        waitFor(() -> reg.findViewById(R.id.linearlayout_register).getVisibility() == View.VISIBLE);
        // 短信里的验证码
        type(reg, R.id.edittext_verify_code, prefs().getPreferenceValue(SharedPreferencesSettings.KEY_SMS_VERICODE, ""));
        type(reg, R.id.edittext_name, "赵六");
        type(reg, R.id.edittext_address, "民生路3号");
        // 验证码只对它发往的号码有效
        type(reg, R.id.edittext_phone, "13912345679");
        // The refusal toast together with the missing account shows the mismatch is caught before
        // anything is created.
        reg.findViewById(R.id.textview_register).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(stored(user));
        // Putting the original number back makes the same code valid again.
        type(reg, R.id.edittext_phone, "13912345678");
        reg.findViewById(R.id.textview_register).performClick();
        waitFor(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        JSONObject a = stored(user);
        assertEquals("1", a.getString("level"));
        assertEquals("赵六", a.getString("name"));
        // The store keeps only the MD5 under pwmd5, so Req.md5 must hash "abc123" exactly as the
        // app does.
        assertEquals(Req.md5("abc123"), a.getString("pwmd5"));
        // 注册后的登录成功
        assertEquals(1, MyApplication.permission);
        // The saved account name must be the new user, which shows registration also logged them
        // in.
        assertEquals(user, prefs().getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, ""));
    }

    @Test
    public void profileShowsTheAccountAndAvatarEditsTheName() throws Exception {
        String user = newAccount();
        PersonCenterActivity center = openCenter(user);
        // Phone, address and account all come from the record seeded in newAccount.
        assertEquals("13900000000", text(center, R.id.textview_phone));
        assertEquals("民生路2号", text(center, R.id.textview_address));
        assertEquals(user, text(center, R.id.textview_account));
        center.findViewById(R.id.imageview_avatar).performClick();
        // Opens PersonInfoEditActivity with edit type 1. The 0 default makes a missing extra fail
        // the assertion.
        Intent avatar = shadowOf(center).getNextStartedActivity();
        assertEquals(PersonInfoEditActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals(1, avatar.getIntExtra(PersonInfoEditActivity.INTENT_KEY_EDIT_TYPE, 0));
    }

    @Test
    public void editNameAddressAndPhone() throws Exception {
        String user = newAccount();
        PersonCenterActivity center = openCenter(user);
        // 空格、“&”和中文照原样到达服务端
        editField(center, R.id.textview_name, "王&小 五");
        // Each field is checked in the store right after its edit, so a field sent under the wrong
        // key fails at its own line.
        assertEquals("王&小 五", stored(user).getString("name"));
        editField(center, R.id.textview_address, "民生路 3号&4号");
        assertEquals("民生路 3号&4号", stored(user).getString("address"));
        editField(center, R.id.textview_phone, "13911112222");
        assertEquals("13911112222", stored(user).getString("phone"));
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        String user = newAccount();
        PersonCenterActivity center = openCenter(user);
        ChangePasswordActivity change = open(center, R.id.textview_password, ChangePasswordActivity.class);
        type(change, R.id.edittext_password_old, "123456");
        // The new password contains "&" and a space, so any encoding slip stores a different
        // value.
        type(change, R.id.edittext_password1, "65&4 321");
        type(change, R.id.edittext_password2, "65&4 321");
        change.findViewById(R.id.textview_ok).performClick();
        waitFor(change::isFinishing);
        giveBack(center, change);
        // After the result is delivered, the center shows the new password as plain text.
        assertEquals("65&4 321", text(center, R.id.textview_password));
        assertEquals("65&4 321", stored(user).getString("pw"));
        // 改密码后改名，重新取资料用的是新密码
        editField(center, R.id.textview_name, "王 六");
        // MyApplication.user changes only when the refetch with the new password succeeds.
        waitFor(() -> "王 六".equals(MyApplication.user.getUsername()));
        assertEquals("王 六", text(center, R.id.textview_name));
        // Logging in again with the new password must give level 1.
        TestSupport.login(user, "65&4 321");
        assertEquals(1, MyApplication.permission);
    }

    @Test
    public void checkUpdateAndDownload() throws Exception {
        // Settings opens without a login.
        SettingsActivity settings = open(openMy(), R.id.textview_settings, SettingsActivity.class);
        assertEquals("V1.0.0", text(settings, R.id.textview_version));
        settings.findViewById(R.id.linearlayout_check_update).performClick();
        // Waits until the latest dialog exists and holds textview_ok_update, which makes it the
        // update prompt.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textview_ok_update) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text must equal the content of the first "app" record in the store.
        assertEquals(server.store().list("app").getJSONObject(0).getString("content"),
                ((android.widget.TextView) dialog.findViewById(R.id.textview_update_content)).getText().toString());
        dialog.findViewById(R.id.textview_ok_update).performClick();
        // The download id is read straight from the "minshengrexian_settings" file. A value of -1
        // means it was never saved.
        long id = settings.getSharedPreferences("minshengrexian_settings", Context.MODE_PRIVATE)
                .getLong(SharedPreferencesSettings.KEY_APK_DOWNLOAD_ID, -1);
        DownloadManager dm = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        // The DownloadManager request must point at the server's URL for minshengrexian-1.1.apk.
        assertEquals(server.fileUrl("minshengrexian-1.1.apk"),
                shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
        // After the check, the server's version "1.1" is kept in preferences.
        assertEquals("1.1", prefs().getPreferenceValue(SharedPreferencesSettings.KEY_SERVER_APP_VERSION, ""));
    }

    @Test
    public void aboutAndContactUs() {
        TabMyActivity my = openMy();
        AboutAppActivity about = open(my, R.id.textview_about_app, AboutAppActivity.class);
        assertEquals("关于APP", text(about, R.id.textview_title));
        ContactUsActivity contact = open(my, R.id.textview_contact_us, ContactUsActivity.class);
        contact.findViewById(R.id.textview_phone).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        // Joining action and data lets one assertion check both, for example
        // "android.intent.action.DIAL tel:12345".
        assertEquals(Intent.ACTION_DIAL + " tel:12345", call.getAction() + " " + call.getData());
        contact.findViewById(R.id.textview_sms).performClick();
        Intent sms = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " smsto:12345", sms.getAction() + " " + sms.getData());
        contact.findViewById(R.id.textview_weibo).performClick();
        Intent weibo = shadowOf(contact).getNextStartedActivity();
        // The weibo entry opens the URI held in the contact_us_weibo_value string.
        assertEquals(contact.getString(R.string.contact_us_weibo_value), weibo.getData().toString());
    }

    @Test
    public void myTabOpensStaffEntries() throws Exception {
        // Logs in with the seeded staff account.
        TestSupport.login("staff", "123456");
        TabMyActivity my = openMy();
        assertEquals("staff", text(my, R.id.textview_user_name));
        // The logout row is visible only while logged in. logoutClearsAccountLevelAndUser checks
        // that it becomes INVISIBLE afterwards.
        assertEquals(View.VISIBLE, my.findViewById(R.id.linearlayout_logout).getVisibility());
        my.findViewById(R.id.textview_judge_depart).performClick();
        assertEquals(JudgeDepartActivity.class.getName(), nextClass(my));
        my.findViewById(R.id.textview_my_ask).performClick();
        Intent ask = shadowOf(my).getNextStartedActivity();
        assertEquals(NetworkAskListActivity.class.getName(), ask.getComponent().getClassName());
        // The my-ask entry opens the ask list with tab 3, the same value that
        // myQuestionsNeedLoginAndLevel1 in AskTest starts with.
        assertEquals(3, ask.getIntExtra(NetworkAskListActivity.INTENT_KEY_TAB, 0));
    }

    @Test
    public void registerRefusesMismatchedPasswordsAndWrongCodeBeforeAnyCall() {
        // A code left over from an earlier session, which must not count for this registration.
        prefs().setPreferenceValue(SharedPreferencesSettings.KEY_SMS_VERICODE, "123456");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.edittext_account, "nobody");
        type(reg, R.id.edittext_password_1, "abc123");
        type(reg, R.id.edittext_password_2, "abc124");
        type(reg, R.id.edittext_phone, "13912345678");
        // Mismatched passwords are refused when the code is requested, before anything is sent.
        reg.findViewById(R.id.textview_get_verify_code).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.edittext_password_2, "abc123");
        // No code was requested in this session, so any code typed here is wrong.
        type(reg, R.id.edittext_verify_code, "654321");
        reg.findViewById(R.id.textview_register).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // 以前留下的验证码也不通过
        ShadowToast.reset();
        // The toast was reset first, so this assertion cannot pass on the earlier "验证码错误".
        type(reg, R.id.edittext_verify_code, "123456");
        reg.findViewById(R.id.textview_register).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Runs queued main-thread work, so any request that had started would by now have shown a
        // dialog or changed the layout.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // The register section stays INVISIBLE, as it is before any code request succeeds.
        assertEquals(View.INVISIBLE, reg.findViewById(R.id.linearlayout_register).getVisibility());
        assertNull(stored("nobody"));
        // The screen stays open so the user can correct the input.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void myEntriesRefuseLoggedOutUserAndTooLowLevel() throws Exception {
        TabMyActivity my = openMy();
        my.findViewById(R.id.textview_my_ask).performClick();
        // While logged out, both my ask and the sub center open the login screen.
        assertEquals(LoginActivity.class.getName(), nextClass(my));
        my.findViewById(R.id.textview_sub_center).performClick();
        assertEquals(LoginActivity.class.getName(), nextClass(my));
        TestSupport.login("citizen", "123456");
        // Reopening after the login rebuilds the tab with the citizen's level.
        my = openMy();
        my.findViewById(R.id.textview_sub_center).performClick();
        // citizen is level 1, but the sub center needs level 2, so only a toast appears and
        // nothing starts.
        assertEquals(my.getString(R.string.permission_no_for_level_2), ShadowToast.getTextOfLatestToast());
        assertNull(nextClass(my));
    }

    @Test
    public void logoutClearsAccountLevelAndUser() throws Exception {
        TestSupport.login("staff", "123456");
        TabMyActivity my = openMy();
        my.findViewById(R.id.textview_logout).performClick();
        // The defaults "x" and -1 differ from the expected values, so these checks prove the keys
        // were written as empty or 0 rather than just left unset.
        assertEquals("", prefs().getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "x"));
        assertEquals("", prefs().getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "x"));
        assertEquals("", prefs().getPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO, "x"));
        assertEquals(0, prefs().getPreferenceValue(SharedPreferencesSettings.KEY_USER_PERMISSION, -1));
        assertEquals(0, MyApplication.permission);
        // MyApplication.user remains non-null, but its id is cleared.
        assertNull(MyApplication.user.getId());
        assertEquals(View.INVISIBLE, my.findViewById(R.id.linearlayout_logout).getVisibility());
    }

    @Test
    public void cachedUserComesBackAfterRestart() throws Exception {
        TestSupport.login("staff", "123456");
        // Clearing the in-memory user means getUserInfo must rebuild it from preferences alone.
        // "李四" and level 2 come from the response cached at login.
        MyApplication.user = null;
        BaseActivity.getUserInfo(RuntimeEnvironment.getApplication());
        assertEquals("李四", MyApplication.user.getUsername());
        assertEquals(2, MyApplication.permission);
        // 完善资料、身份认证存下的应答：用户在 user 下
        prefs().setPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO,
                "{\"status\":\"1\",\"user\":{\"id\":\"9\",\"username\":\"钱七\"}}");
        // The same rebuild must also work with the second layout, where the user is nested under
        // "user".
        MyApplication.user = null;
        BaseActivity.getUserInfo(RuntimeEnvironment.getApplication());
        assertEquals("钱七", MyApplication.user.getUsername());
    }
}
