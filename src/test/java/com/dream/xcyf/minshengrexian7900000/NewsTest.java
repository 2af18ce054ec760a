/*
 * Exercises the news screen TabNewsListActivity against the test server. The screen has a dynamic
 * tab and an announcement tab, and each tab has a paged ListView, a scroll view to pull on and a
 * ViewPager banner. Tests wait for the asynchronous loads by polling list counts, then follow row
 * and banner clicks into MyBrowserAcitivty and check its title and the URL its WebView loaded. One
 * test reads the private myHandler and SHOW_NEXT by reflection to check that destroying the screen
 * leaves no page-turn message pending, even when data arrives after the destroy. The last test
 * reduces each row's visible image views to a short string to check the picture layout.
 */
package com.dream.xcyf.minshengrexian7900000;

import static com.dream.xcyf.minshengrexian7900000.TestSupport.pull;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.text;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.news.TabNewsListActivity;
import com.dream.xcyf.minshengrexian7900000.utils.DensityUtil;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;


@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** 从首页的“新闻”入口进入 */
    private static TabNewsListActivity openNews() {
        // Goes through MainActivity so that TabNewsListActivity is built with exactly the intent
        // the home entry sends.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.textview_tab_news).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(TabNewsListActivity.class, next).setup().get();
    }

    private static int count(Activity a, int listId) {
        ListView list = (ListView) a.findViewById(listId);
        // A missing adapter counts as 0, so waitFor can poll before the first load has set one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static View row(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        // Builds a fresh row view with no recycled view, so performClick on it reaches only
        // listeners set on the row view itself.
        return list.getAdapter().getView(position, null, list);
    }

    /** 上拉加载：Robolectric 里没有手势，直接调用界面设的上拉回调 */
    @SuppressWarnings({"unchecked", "rawtypes"})
    /** 点击后打开的内置浏览器 */
    private static MyBrowserAcitivty browser(Activity from) {
        // Takes the intent the click recorded and builds the browser from it, so the browser reads
        // the same extras the app passed.
        Intent open = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(MyBrowserAcitivty.class, open).setup().get();
    }

    private static String loadedUrl(MyBrowserAcitivty browser) {
        // The shadow keeps the last URL given to the WebView; no page is fetched.
        return shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void tabsPageAndArticlesOpenInBrowser() throws Exception {
        TabNewsListActivity news = openNews();
        // The first page holds 4 dynamic items, and the banner is expected to have 2 pages.
        waitFor(() -> count(news, R.id.pull_refresh_list_dynamic) == 4);
        ViewPager banner = (ViewPager) news.findViewById(R.id.viewpage_dynamic);
        assertTrue(banner.isShown());
        assertEquals(2, banner.getAdapter().getCount());
        // Pulling with true loads the next page. The count going from 4 to 6 means page two holds
        // 2 items, so position 4 below is the first of them.
        pull(news, R.id.scrollview_dynamic, true);
        waitFor(() -> count(news, R.id.pull_refresh_list_dynamic) == 6);

        // 动态的第二页中的一条
        row(news, R.id.pull_refresh_list_dynamic, 4).performClick();
        MyBrowserAcitivty article = browser(news);
        assertEquals("夏季用电高峰供电保障措施出台", text(article, R.id.textview_title));
        // The article URL is BASE_URL_WEB followed by the item's id.
        assertEquals(WrapperInterFace.BASE_URL_WEB + "2704", loadedUrl(article));

        // Switching tabs hides the dynamic list and loads the announcement list on its own, with 4
        // items and then 5 after one pull.
        news.findViewById(R.id.textview_tab_announcement).performClick();
        waitFor(() -> count(news, R.id.pull_refresh_list_announcement) == 4);
        assertFalse(news.findViewById(R.id.pull_refresh_list_dynamic).isShown());
        assertTrue(news.findViewById(R.id.pull_refresh_list_announcement).isShown());
        pull(news, R.id.scrollview_announcement, true);
        waitFor(() -> count(news, R.id.pull_refresh_list_announcement) == 5);

        // 公告的轮播图：第二张
        ViewPager bannerAnnouncement = (ViewPager) news.findViewById(R.id.viewpage_announcement);
        assertTrue(bannerAnnouncement.isShown());
        // Builds page index 1 directly from the adapter. Its counters read "2" and "/2", so the
        // current number is 1-based and the second counter is the page total.
        View page = (View) bannerAnnouncement.getAdapter().instantiateItem(bannerAnnouncement, 1);
        assertEquals("2", ((TextView) page.findViewById(R.id.textview_item_page_current)).getText().toString());
        assertEquals("/2", ((TextView) page.findViewById(R.id.textview_item_page_all)).getText().toString());
        page.findViewById(R.id.imageview_item_guide).performClick();
        MyBrowserAcitivty bannerArticle = browser(news);
        assertEquals("道路施工交通管制公告", text(bannerArticle, R.id.textview_title));
        assertEquals(WrapperInterFace.BASE_URL_WEB + "3205", loadedUrl(bannerArticle));
    }

    @Test
    public void closingTheScreenStopsTheBannerLoop() throws Exception {
        // Built without an intent, unlike openNews.
        ActivityController<TabNewsListActivity> controller = Robolectric.buildActivity(TabNewsListActivity.class).setup();
        TabNewsListActivity news = controller.get();
        waitFor(() -> count(news, R.id.pull_refresh_list_dynamic) == 4);
        // The handler and the static SHOW_NEXT are private, so they are read by reflection;
        // getInt(null) works because SHOW_NEXT is static.
        Field handlerField = TabNewsListActivity.class.getDeclaredField("myHandler");
        handlerField.setAccessible(true);
        Handler handler = (Handler) handlerField.get(news);
        Field showNext = TabNewsListActivity.class.getDeclaredField("SHOW_NEXT");
        showNext.setAccessible(true);
        // 轮播图每 6 秒翻一页的消息，关闭界面后不再留着
        assertTrue(handler.hasMessages(showNext.getInt(null)));
        // A full pause, stop and destroy must remove that queued message.
        controller.pause().stop().destroy();
        assertFalse(handler.hasMessages(showNext.getInt(null)));
        // 替身在界面销毁之后才答这次取数，翻页也不再开始
        synchronized (TestSupport.server().store()) {
            controller = Robolectric.buildActivity(TabNewsListActivity.class).setup();
            controller.pause().stop().destroy();
        }
        // Threads whose class name starts with the activity's name plus "$" are its nested or
        // anonymous workers.
        String worker = TabNewsListActivity.class.getName() + "$";
        // Waits until no such thread is alive, so the late answer has been fully processed.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(worker)));
        // Runs anything the workers posted to the main thread, so the check below sees their final
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the second instance's handler, which is the one whose data came after destroy.
        assertFalse(((Handler) handlerField.get(controller.get())).hasMessages(showNext.getInt(null)));
    }

    /** 行中图片的样式：imgcount 为 1 且 sfdt 为 1 一张大图，1 左侧小图，2 两张，3 三张，其他只有文字 */
    private static String pictures(View row) {
        // Returns "left" when the left image is shown, plus "picsN" for the number of visible
        // pictures when the picture strip is shown. For example "pics2" means two pictures, and ""
        // means text only.
        String out = row.findViewById(R.id.imageview_item_left).getVisibility() == View.VISIBLE ? "left" : "";
        if (row.findViewById(R.id.linearlayout_item_pics).getVisibility() == View.VISIBLE) {
            int shown = 0;
            for (int id : new int[]{R.id.imageview_item_pic1, R.id.imageview_item_pic2, R.id.imageview_item_pic3}) {
                shown += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
            }
            out += "pics" + shown;
        }
        return out;
    }

    @Test
    public void imageLayoutFollowsImgcountAndSfdt() throws Exception {
        TabNewsListActivity news = Robolectric.buildActivity(TabNewsListActivity.class).setup().get();
        waitFor(() -> count(news, R.id.pull_refresh_list_dynamic) == 4);
        View wide = row(news, R.id.pull_refresh_list_dynamic, 0);
        assertEquals("pics1", pictures(wide));
        // The full row width is element 1 of Utils.getWindowHeightAndWeidth minus 30 dp in pixels.
        // For example, 480 minus 45 gives 435; one big picture takes 435, and with two pictures
        // each takes 435 / 2 = 217 by integer division.
        int rowWidth = Utils.getWindowHeightAndWeidth(news)[1] - DensityUtil.dip2px(news, 30);
        assertEquals(rowWidth, wide.findViewById(R.id.imageview_item_pic1).getLayoutParams().width);
        assertEquals("left", pictures(row(news, R.id.pull_refresh_list_dynamic, 1)));
        View two = row(news, R.id.pull_refresh_list_dynamic, 2);
        assertEquals("pics2", pictures(two));
        assertEquals(rowWidth / 2, two.findViewById(R.id.imageview_item_pic2).getLayoutParams().width);
        assertEquals("pics3", pictures(row(news, R.id.pull_refresh_list_dynamic, 3)));

        news.findViewById(R.id.textview_tab_announcement).performClick();
        waitFor(() -> count(news, R.id.pull_refresh_list_announcement) > 0);
        // Announcement rows are expected to show no images at all.
        assertEquals("", pictures(row(news, R.id.pull_refresh_list_announcement, 0)));
    }
}
