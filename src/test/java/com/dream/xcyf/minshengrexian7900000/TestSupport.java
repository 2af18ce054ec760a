/*
 * Shared test helpers: server() starts the in-process server once per JVM, points the app at it
 * through the "hotline.url" property, and clears the static login state on every call. login
 * drives LoginActivity the way a user would. waitFor keeps running main-looper messages while it
 * polls, so results that worker threads post to the main thread get delivered.
 */
package com.dream.xcyf.minshengrexian7900000;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import hotline.standin.StandInServer;

import java.lang.reflect.Field;

/**
 * 测试共用：在本进程启动服务端替身，等待工作线程，按用户的方式登录
 */
public final class TestSupport {

    /**
     * Created on the first server() call and kept for the rest of the JVM; the synchronized
     * accessor keeps two callers from starting two servers.
     */
    private static StandInServer server;

    private TestSupport() {
    }

    /** 启动替身（每个 JVM 一次），把 hotline.url 指向它，并清掉上个测试留下的登录状态 */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                // The data file comes from the "hotline.stubs.data" property when set. A failure
                // is rethrown unchecked and leaves the field null, so the next call tries again.
                server = StandInServer.start(0, System.getProperty("hotline.stubs.data", "stubs/data.json"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.setProperty("hotline.url", server.url());
        }
        // Runs on every call, not just the first, so each test starts logged out even though the
        // server and its data are reused.
        MyApplication.user = null;
        MyApplication.permission = 0;
        return server;
    }

    public interface Condition {
        boolean met() throws Exception;
    }

    /** 一边运行主线程的消息，一边等工作线程，直到条件成立（最多 15 秒） */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The main looper is idled before each check, because a worker's result only reaches
            // the views once its posted message runs on this test thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the worker thread");
            }
            // The short sleep gives worker threads time to run between polls without busy-waiting.
            Thread.sleep(20);
        }
    }

    /** 等到出现一条提示，返回其文字 */
    public static String waitForToast() throws Exception {
        // If a toast was already shown earlier in the same test, this returns at once with that
        // earlier text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** from 启动的下一个界面：检查它的类后，用同一个 Intent 打开 */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 像手指拉动一样触发下拉刷新或上拉加载（Robolectric 没有滑动手势） */
    public static void pull(Activity activity, int id, boolean up) throws Exception {
        PullToRefreshBase view = (PullToRefreshBase) activity.findViewById(id);
        // Reads the library's private listener field by reflection. It holds null unless the
        // screen registered an OnRefreshListener2, and then the call below throws a
        // NullPointerException.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) f.get(view);
        if (up) {
            listener.onPullUpToRefresh(view);
        } else {
            listener.onPullDownToRefresh(view);
        }
    }

    /** 经登录界面登录，等到登录成功 */
    public static void login(String account, String password) throws Exception {
        server();
        // Builds the login screen directly instead of reaching it from another screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edittext_account, account);
        type(login, R.id.edittext_password, password);
        login.findViewById(R.id.textview_login).performClick();
        // The login screen is expected to finish only on success, so wrong credentials make this
        // time out after 15 seconds.
        waitFor(login::isFinishing);
    }
}
