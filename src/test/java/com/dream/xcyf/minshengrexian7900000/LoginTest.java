/*
 * Drives LoginActivity under Robolectric against the server that TestSupport.server() starts, by
 * typing into the account and password fields and clicking the login view. A good login must
 * finish the activity. It must also leave the permission level and user in MyApplication's static
 * fields, and the account and level in SharedPreferencesSettings. A wrong password must show the
 * server's message and store nothing, and an empty field must be refused before any request. A
 * last case checks that the home screen's "my" entry starts TabMyActivity.
 */
package com.dream.xcyf.minshengrexian7900000;

import static com.dream.xcyf.minshengrexian7900000.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        // Called before the activity is built, so the request that submit triggers has a server to
        // answer it.
        TestSupport.server();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Both fields are filled before the click, so the activity's check sees the two values
     * together.
     */
    private void submit(String account, String password) {
        type(activity, R.id.edittext_account, account);
        type(activity, R.id.edittext_password, password);
        activity.findViewById(R.id.textview_login).performClick();
    }

    private SharedPreferencesSettings prefs() {
        // A new reader over the application context on each call, so it reads whatever the
        // activity has written by then.
        return new SharedPreferencesSettings(RuntimeEnvironment.getApplication());
    }

    @Test
    public void goodLoginStoresAccountAndLevel() throws Exception {
        submit("staff", "123456");
        // The login answer arrives asynchronously, and the activity finishing is the sign that it
        // was handled, so the asserts below only run after that.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(2, MyApplication.permission);
        assertEquals("李四", MyApplication.user.getUsername());
        assertEquals("staff", prefs().getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, ""));
        // The default 0 is returned when the key is absent, so reading 2 proves the level was
        // written.
        assertEquals(2, prefs().getPreferenceValue(SharedPreferencesSettings.KEY_USER_PERMISSION, 0));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        submit("staff", "wrong");
        assertEquals("用户名或密码错误", TestSupport.waitForToast());
        assertFalse(activity.isFinishing());
        assertNull(MyApplication.user);
        // The empty default coming back shows the refused login wrote no account.
        assertEquals("", prefs().getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, ""));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyCall() {
        submit("", "123456");
        // Read straight after the click with no waiting, because an empty field is refused on the
        // click itself.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        submit("staff", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Runs any posted main-thread work, so a request sent by mistake would have had its chance
        // to finish the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeScreenEntryOpensItsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.textview_tab_my).performClick();
        // The click only records the intent, and the started screen is matched by the end of its
        // class name.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("TabMyActivity"));
    }
}
