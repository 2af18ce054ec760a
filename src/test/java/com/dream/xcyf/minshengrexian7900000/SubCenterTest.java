/*
 * Robolectric tests that drive the sub-center screens against the in-process server whose Store
 * holds the cases. Each test seeds cases with newCase, enters the hub from the "My" tab, and opens
 * a list with click. It then filters with search, opens a row with open, and finally reads the
 * Store to see what the screen changed. Robolectric only records started activities, so every hop
 * takes the next started Intent, checks its class and builds that activity from the same Intent.
 * The server and its data live as long as TestSupport's static field does, so tests use distinct
 * tranid prefixes and derive expected counts from the Store.
 */
package com.dream.xcyf.minshengrexian7900000;

import static com.dream.xcyf.minshengrexian7900000.TestSupport.text;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.type;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.waitFor;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dream.xcyf.minshengrexian7900000.me.TabMyActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.BanjieCaseDetailActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.BanjieCaseListActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.DaibanCaseListActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.DaibanCaseTuihuiActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.SubCenterMainActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.SystemAnnouncementDetailActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.SystemAnnouncementListActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.TuibanCaseDetailActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.TuibanCaseListActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.WeijieshouCaseDetailActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.WeijieshouCaseListActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.XiebanCaseDetailActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.XiebanCaseListActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.YijiaoCaseDetailActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.YijiaoCaseListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import hotline.standin.Json;
import hotline.standin.Store;

/**
 * 分中心：六项计数、未接收、办结、协办、退办、移交、系统公告（工作 26、27、29-33）
 */
@RunWith(RobolectricTestRunner.class)
public class SubCenterTest {

    /**
     * Set before every test by setUp, then read by all the static helpers below and by newCase, so
     * those helpers work only after setUp has run.
     */
    static Store store;

    @Before
    public void setUp() throws Exception {
        // Fetching the server also clears the app's static user and permission, so the login on
        // the next line always starts from a logged-out app.
        store = TestSupport.server().store();
        TestSupport.login("staff", "123456");
    }

    /** 在库中放一件该状态的案件 */
    static JSONObject newCase(String tranid, String state) {
        // Every seeded case gets these shared fields: thkz '1' is the value under which the detail
        // shows the reject button (2702 sets '0' to hide it). bjsx joins the deadline and
        // remaining time with '&'; the returned-case detail is expected to show only the part
        // before the '&'.
        JSONObject c = JSONObject.parseObject("{jjcd:'一般',thkz:'1',bjsx:'2024-05-15 17:30&剩余3天'}");
        c.put("tranid", tranid);
        c.put("state", state);
        // Name, phone and content are built from the tranid, so a search by name, number or
        // keyword can pick out one case; for tranid 3101 the phone is "1390000" followed by
        // "3101".
        c.put("name", "测试人" + tranid);
        c.put("phones", "1390000" + tranid);
        c.put("hcontent", "测试内容" + tranid);
        // The caller gets the same object back and often adds fields to it after this call (csqk,
        // xbdw, tbsj); the tests expect the server to see those fields.
        store.add("cases", c);
        return c;
    }

    static String state(String tranid) {
        return store.find("cases", "tranid", tranid).getString("state");
    }

    /** 点击后打开的界面（已启动） */
    static <T extends Activity> T click(Activity from, int id, Class<T> expected) {
        // The click only queues an Intent; nothing starts until it is built below. If the click
        // started nothing, getNextStartedActivity returns null and the next line fails with a
        // NullPointerException instead of an assertion message.
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the same Intent, so any
        // extras the source screen put in reach the new screen.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    static int rows(ListView lv) {
        // The adapter of a ListView with headers or footers counts them too, so they are
        // subtracted; with one header and three cases the adapter reports 4 and this returns 3. A
        // null adapter, before the first load, counts as 0 so waitFor can poll early.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static View row(ListView lv, int position) {
        // getView with a null convertView inflates a fresh row that is not on screen. Reading text
        // from it works, and clicking it runs only the row's own click listener, not ListView's
        // item-click listener.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + position, null, lv);
    }

    static String rowText(ListView lv, int position, int id) {
        return ((TextView) row(lv, position).findViewById(id)).getText().toString();
    }

    /** 输入关键字查询，等出现 n 行 */
    static ListView search(Activity a, String keyword, int n) throws Exception {
        // Any spinner or checkbox filter already set on the screen goes into the same query as
        // this keyword.
        type(a, R.id.edittext_keyword, keyword);
        a.findViewById(R.id.textview_search).performClick();
        ListView lv = list(a);
        // Waits for exactly n rows; a wrong count never matches, and waitFor gives up with an
        // AssertionError after 15 seconds.
        waitFor(() -> rows(lv) == n);
        return lv;
    }

    /** 点一行，打开详情（已启动） */
    static <T extends Activity> T open(Activity from, ListView lv, int position, Class<T> expected) {
        // Relies on the adapter giving each row its own click listener that starts the detail
        // screen; otherwise no Intent is queued and the next line throws.
        row(lv, position).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** 从“我的”进分中心 */
    static ActivityController<SubCenterMainActivity> openHubController() {
        TabMyActivity my = Robolectric.buildActivity(TabMyActivity.class).setup().get();
        my.findViewById(R.id.textview_sub_center).performClick();
        Intent next = shadowOf(my).getNextStartedActivity();
        assertEquals(SubCenterMainActivity.class.getName(), next.getComponent().getClassName());
        // Returns the controller rather than the activity so a test can pause and resume the hub,
        // as if coming back to it from a list.
        return Robolectric.buildActivity(SubCenterMainActivity.class, next).setup();
    }

    static SubCenterMainActivity openHub() {
        return openHubController().get();
    }

    static String count(String state) {
        // Formats a count as the hub shows it, "(" + n + ")", so two unreceived cases give "(2)".
        // The count is read from the Store at call time, so it includes cases left by earlier
        // tests.
        return "(" + store.findAll("cases", "state", state).size() + ")";
    }

    @Test
    public void hubShowsSixCountsAndOpensEachList() throws Exception {
        SubCenterMainActivity hub = openHub();
        // Index i pairs a state and a list screen with the hub's func_(i+1) counter and entry.
        String[] states = {"未接收", "待办", "办结", "协办", "退办", "移交"};
        Class<?>[] lists = {WeijieshouCaseListActivity.class, DaibanCaseListActivity.class, BanjieCaseListActivity.class,
                XiebanCaseListActivity.class, TuibanCaseListActivity.class, YijiaoCaseListActivity.class};
        // Only the first counter is awaited; the loop then reads the other five at once, so all
        // six are expected to arrive together.
        waitFor(() -> text(hub, R.id.textview_func_1_num).equals(count("未接收")));
        for (int i = 0; i < 6; i++) {
            String n = "_" + (i + 1);
            // Builds the view id by name at run time; for i = 0 this looks up
            // "textview_func_1_num".
            assertEquals(count(states[i]), text(hub, hub.getResources().getIdentifier("textview_func" + n + "_num", "id", hub.getPackageName())));
            // Each click queues exactly one Intent, and getNextStartedActivity removes it, so the
            // next iteration sees only its own screen.
            hub.findViewById(hub.getResources().getIdentifier("linearlayout_func" + n, "id", hub.getPackageName())).performClick();
            assertEquals(lists[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void unreceivedCaseIsFilteredOpenedAndReceivedWithHandler() throws Exception {
        // With csqk '3', 2701 is the only case of the three that the status spinner's fourth entry
        // (set below) lets through.
        newCase("2701", "未接收").put("csqk", "3");
        newCase("2702", "未接收").put("thkz", "0");
        newCase("2703", "未接收");
        WeijieshouCaseListActivity a = click(openHub(), R.id.linearlayout_func_1, WeijieshouCaseListActivity.class);
        ((Spinner) a.findViewById(R.id.spinner_status)).setSelection(3);  // 已超时
        // The keyword "270" matches only 2701 to 2703 among all seeded tranids; the later row
        // positions 0, 1 and 2 assume the list keeps them in tranid order.
        ListView lv = search(a, "270", 1);
        assertEquals("2701(一般)", rowText(lv, 0, R.id.item_textview_id));
        ((Spinner) a.findViewById(R.id.spinner_status)).setSelection(0);
        // The ListView from list(a) is the same view object, so lv stays valid; it is not reloaded
        // after the rejection below, so rows 0 and 1 still show 2701 and 2702.
        search(a, "270", 3);

        // 退回一件
        WeijieshouCaseDetailActivity d3 = open(a, lv, 2, WeijieshouCaseDetailActivity.class);
        waitFor(() -> text(d3, R.id.textview_name).equals("测试人2703"));
        DaibanCaseTuihuiActivity t = click(d3, R.id.textview_reject, DaibanCaseTuihuiActivity.class);
        type(t, R.id.edittext_thly, "不属于本辖区");
        t.findViewById(R.id.textview_submit).performClick();
        // The reject screen finishes after its submit is answered, so waiting for that ensures the
        // Store is updated before its state is read.
        waitFor(t::isFinishing);
        assertEquals("退办", state("2703"));

        // 不可退回的件不显示“退回”
        WeijieshouCaseDetailActivity d2 = open(a, lv, 1, WeijieshouCaseDetailActivity.class);
        waitFor(() -> text(d2, R.id.textview_name).equals("测试人2702"));
        // INVISIBLE, not GONE, is the expected state, so the assertion fails if the screen removes
        // the button from the layout instead.
        assertEquals(View.INVISIBLE, d2.findViewById(R.id.textview_reject).getVisibility());

        WeijieshouCaseDetailActivity d = open(a, lv, 0, WeijieshouCaseDetailActivity.class);
        waitFor(() -> text(d, R.id.textview_name).equals("测试人2701"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.textview_reject).getVisibility());
        // The handler's name and phone are typed before pressing receive and are expected in the
        // case as jbr and jbrdh.
        type(d, R.id.edittext_jbr, "刘洋");
        type(d, R.id.edittext_jbrdh, "13700000001");
        d.findViewById(R.id.textview_receiver).performClick();
        assertEquals("接收成功！", waitForToast());
        waitFor(d::isFinishing);
        JSONObject c = store.find("cases", "tranid", "2701");
        assertEquals("待办", c.getString("state"));
        assertEquals("刘洋", c.getString("jbr"));
        assertEquals("13700000001", c.getString("jbrdh"));
    }

    @Test
    public void receivingMovesCasesToPendingAndChangesHubCounts() throws Exception {
        newCase("2711", "未接收");
        newCase("2712", "未接收");
        // The controller is kept so the hub can be paused and resumed below without building a new
        // one.
        ActivityController<SubCenterMainActivity> ctl = openHubController();
        SubCenterMainActivity hub = ctl.get();
        // Waiting for the displayed count first makes the snapshot taken on the next two lines
        // match what the hub showed.
        waitFor(() -> text(hub, R.id.textview_func_1_num).equals(count("未接收")));
        int unreceived = store.findAll("cases", "state", "未接收").size();
        int pending = store.findAll("cases", "state", "待办").size();

        WeijieshouCaseListActivity a = click(hub, R.id.linearlayout_func_1, WeijieshouCaseListActivity.class);
        // One-key receive acts on every unreceived case in the Store, including those left by
        // earlier tests. Hence the expected pending count is the sum of both snapshots: 2
        // unreceived and 1 pending give "(0)" and "(3)".
        a.findViewById(R.id.textview_one_key_receive).performClick();
        assertEquals("接收成功！", waitForToast());
        assertEquals("待办", state("2711"));
        assertEquals("待办", state("2712"));

        // Pausing and resuming the hub stands for returning to it; the assertions below expect the
        // counts to be fetched again on resume.
        ctl.pause().resume();  // 回到分中心
        waitFor(() -> text(hub, R.id.textview_func_1_num).equals("(0)"));
        assertEquals("(" + (pending + unreceived) + ")", text(hub, R.id.textview_func_2_num));
    }

    @Test
    public void closedCasesFilterByFollowUpAndOpenDetail() throws Exception {
        JSONObject c = newCase("2901", "办结");
        // 2901 gets the follow-up values that the spinners and checkbox select below, while 2902
        // gets others, so the filters should leave only 2901.
        c.putAll(JSONObject.parseObject("{sfhf:'1',hfqk:'3',sfbm:'1',jbr:'刘洋',bjqk:'已修复',blls:'接收；办结',jstime:'2024-05-08 10:00',bjtime:'2024-05-09 10:00'}"));
        newCase("2902", "办结").putAll(JSONObject.parseObject("{sfhf:'2',hfqk:'0'}"));
        BanjieCaseListActivity a = click(openHub(), R.id.linearlayout_func_3, BanjieCaseListActivity.class);
        // Both cases are found before any filter is set, which shows that the later drop to one
        // row comes from the filters.
        search(a, "290", 2);
        ((Spinner) a.findViewById(R.id.spinner_sfhf)).setSelection(1);  // 已回访
        ((Spinner) a.findViewById(R.id.spinner_hfqk)).setSelection(3);  // 不满意
        // Spinner selection callbacks are posted to the main looper, so idling here runs them
        // before the checkbox click and the search.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The click toggles the sfbm checkbox, which takes part in the next query as a third
        // filter.
        a.findViewById(R.id.checkbox_sfbm).performClick();
        ListView lv = search(a, "290", 1);
        assertEquals("2024-05-09 10:00", rowText(lv, 0, R.id.item_textview_bjtime));
        BanjieCaseDetailActivity d = open(a, lv, 0, BanjieCaseDetailActivity.class);
        waitFor(() -> text(d, R.id.textview_bjqk).equals("已修复"));
        assertEquals("刘洋", text(d, R.id.textview_jbr_name));
        assertEquals("接收；办结", text(d, R.id.textview_blls));
    }

    @Test
    public void assistingCasesListAndDetail() throws Exception {
        newCase("3001", "协办").put("xbdw", "市政公司");
        newCase("3002", "协办");
        XiebanCaseListActivity a = click(openHub(), R.id.linearlayout_func_4, XiebanCaseListActivity.class);
        ((Spinner) a.findViewById(R.id.spinner_type)).setSelection(1);  // 姓名
        // Lets the type spinner's selection callback run, so the following search is by name.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The name prefix "测试人300" matches both 测试人3001 and 测试人3002, hence two rows.
        ListView lv = search(a, "测试人300", 2);
        XiebanCaseDetailActivity d = open(a, lv, 0, XiebanCaseDetailActivity.class);
        // The case's xbdw field is expected in the detail's textview_cbdw.
        waitFor(() -> text(d, R.id.textview_cbdw).equals("市政公司"));
        assertEquals("测试内容3001", text(d, R.id.textview_content));
    }

    @Test
    public void returnedCasesListAndDetail() throws Exception {
        newCase("3101", "退办").put("tbsj", "2024-05-09 08:00");
        newCase("3102", "退办");
        TuibanCaseListActivity a = click(openHub(), R.id.linearlayout_func_5, TuibanCaseListActivity.class);
        ((Spinner) a.findViewById(R.id.spinner_type)).setSelection(2);  // 来电号码
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With the type set to caller number, "1390000" plus "3101" matches only case 3101's
        // phone.
        ListView lv = search(a, "13900003101", 1);
        assertEquals("2024-05-09 08:00", rowText(lv, 0, R.id.item_textview_tbsj));
        TuibanCaseDetailActivity d = open(a, lv, 0, TuibanCaseDetailActivity.class);
        waitFor(() -> text(d, R.id.textview_tbsj).equals("2024-05-09 08:00"));
        // Only the part of bjsx before the '&' is expected here, without the remaining-time text.
        assertEquals("2024-05-15 17:30", text(d, R.id.textview_bjsj));
    }

    @Test
    public void transferredCaseIsRepliedOnce() throws Exception {
        newCase("3201", "移交").put("ypkyj", "请尽快处理。");
        // A case that already has hfnr counts as answered. Its detail shows the reply in the
        // answer field and hides submit, as the next lines check.
        newCase("3202", "移交").put("hfnr", "已处理完毕。");
        YijiaoCaseListActivity a = click(openHub(), R.id.linearlayout_func_6, YijiaoCaseListActivity.class);
        ListView lv = search(a, "320", 2);
        // Row 1 is 3202, the answered case; row 0 (3201) is opened afterwards from the same,
        // unreloaded list.
        YijiaoCaseDetailActivity done = open(a, lv, 1, YijiaoCaseDetailActivity.class);
        waitFor(() -> text(done, R.id.textview_name).equals("测试人3202"));
        assertEquals("已处理完毕。", text(done, R.id.edittext_answer));
        assertEquals(View.INVISIBLE, done.findViewById(R.id.textview_submit).getVisibility());

        YijiaoCaseDetailActivity d = open(a, lv, 0, YijiaoCaseDetailActivity.class);
        // The submit button becomes visible only once the detail has loaded an unanswered case, so
        // waiting on it also waits for the load.
        waitFor(() -> d.findViewById(R.id.textview_submit).getVisibility() == View.VISIBLE);
        assertEquals("请尽快处理。", text(d, R.id.textview_ypkyj));
        type(d, R.id.edittext_answer, "已会同交通部门处理。");
        d.findViewById(R.id.textview_submit).performClick();
        waitFor(d::isFinishing);
        assertEquals("已会同交通部门处理。", store.find("cases", "tranid", "3201").getString("hfnr"));
    }

    @Test
    public void announcementsOpenFromMenuAndAreMarkedRead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.textview_back).performClick();
        // The back button on MainActivity opens a list dialog; its second item is expected to
        // start the announcement list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);  // 系统公告
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SystemAnnouncementListActivity.class.getName(), next.getComponent().getClassName());
        SystemAnnouncementListActivity a = Robolectric.buildActivity(SystemAnnouncementListActivity.class, next).setup().get();
        ListView lv = list(a);
        // Expects the server's data to hold exactly five announcements; row 1 is then the one with
        // id "2" checked below.
        waitFor(() -> rows(lv) == 5);
        assertEquals("关于规范案件办结回复的通知", rowText(lv, 1, R.id.item_textview_title));
        SystemAnnouncementDetailActivity d = open(a, lv, 1, SystemAnnouncementDetailActivity.class);
        waitFor(() -> text(d, R.id.textview_system_title).equals("关于规范案件办结回复的通知"));
        assertEquals("2024-04-20 09:30", text(d, R.id.textview_fssj));
        // Opening the detail is expected to add "2" to that announcement's readers array on the
        // server.
        assertTrue(store.find("announcements", "id", "2").getJSONArray("readers").contains("2"));
    }

    /**
     * These three arrays are parallel: index i gives a list's state, its hub entry and its screen
     * class, in the hub's func_1 to func_6 order.
     */
    static final String[] LIST_STATES = {"未接收", "待办", "办结", "协办", "退办", "移交"};
    static final int[] LIST_FUNCS = {R.id.linearlayout_func_1, R.id.linearlayout_func_2, R.id.linearlayout_func_3,
            R.id.linearlayout_func_4, R.id.linearlayout_func_5, R.id.linearlayout_func_6};
    /**
     * A generic array cannot be created directly, so a raw Class array is assigned and the
     * unchecked warning suppressed.
     */
    @SuppressWarnings("unchecked")
    static final Class<? extends Activity>[] LISTS = new Class[]{WeijieshouCaseListActivity.class, DaibanCaseListActivity.class,
            BanjieCaseListActivity.class, XiebanCaseListActivity.class, TuibanCaseListActivity.class, YijiaoCaseListActivity.class};

    /** 列表界面还有取数线程在运行 */
    static boolean loading() {
        // Scans every live thread in the JVM and matches on the class's simple name, so it returns
        // false both when no such thread runs and when the fetch threads use another class name.
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.isAlive() && t.getClass().getSimpleName().equals("GetAppealsThread"));
    }

    @Test
    public void twoQuickSearchesShowTheirPageOnce() throws Exception {
        for (int i = 0; i < 6; i++) {
            // Prefix "62" plus the list number, and j appends 1 to 4, so the first list gets 6211
            // to 6214. Each keyword therefore matches only its own list's four cases, one more
            // than the three that fit on a page.
            String prefix = "62" + (i + 1);
            for (int j = 1; j <= 4; j++) newCase(prefix + j, LIST_STATES[i]);  // 一页 3 件
            Activity a = click(openHub(), LIST_FUNCS[i], LISTS[i]);
            type(a, R.id.edittext_keyword, prefix);
            // Both clicks are made while this thread holds the Store's monitor, so both queries
            // are started before the test thread lets go of the Store.
            synchronized (store) {  // 两次查询都在等回复
                a.findViewById(R.id.textview_search).performClick();
                a.findViewById(R.id.textview_search).performClick();
            }
            // Worker threads finish first and post their results; the idle after that delivers
            // both replies to the screen before rows are counted.
            waitFor(() -> !loading());
            shadowOf(Looper.getMainLooper()).idle();
            // Three rows means the second reply replaced the first page instead of being added to
            // it (which would give six). The class name is the message so a failure names the
            // list.
            assertEquals(LISTS[i].getSimpleName(), 3, rows(list(a)));
        }
    }

    @Test
    public void returnedAndTransferredListsFilterByThePickedTime() throws Exception {
        // One case of each kind gets the current time and the other a fixed older time, so the
        // "within 1 day" and "more than 3 days" entries each leave exactly one.
        newCase("6311", "退办").put("tbsj", Json.now());
        newCase("6312", "退办").put("tbsj", "2024-05-09 08:00");
        newCase("6321", "移交").put("yjsj", Json.now());
        newCase("6322", "移交").put("yjsj", "2024-05-09 08:00");
        // Each screen is opened from its own new hub; the transferred list reuses the spinner id
        // spinner_tbsj, so one loop serves both.
        Activity[] screens = {click(openHub(), R.id.linearlayout_func_5, TuibanCaseListActivity.class),
                click(openHub(), R.id.linearlayout_func_6, YijiaoCaseListActivity.class)};
        for (int i = 0; i < 2; i++) {
            Activity a = screens[i];
            String prefix = "63" + (i + 1);
            ((Spinner) a.findViewById(R.id.spinner_tbsj)).setSelection(1);  // 1天内
            shadowOf(Looper.getMainLooper()).idle();
            // Prefix "631" for returned cases and "632" for transferred ones; the single row must
            // be the case with suffix 1, the one stamped with the current time.
            assertEquals(prefix + "1", rowText(search(a, prefix, 1), 0, R.id.item_textview_id));
            ((Spinner) a.findViewById(R.id.spinner_tbsj)).setSelection(3);  // 3天以上
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(prefix + "2", rowText(search(a, prefix, 1), 0, R.id.item_textview_id));
        }
    }
}
