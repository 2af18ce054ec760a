/*
 * Covers the office area against the test server's Store. This includes the call-intake screen
 * ConnectionDepartListActivity, the JudgeDepartActivity dashboard, and the awaiting-case list with
 * its detail, Tuihui and Zhuanban screens. Each test logs in with TestSupport.login, clicks views,
 * and builds the next activity from the intent the click recorded. It waits for asynchronous loads
 * by polling row counts or text. Outcomes are checked in the UI, through toasts, rows and result
 * codes, and in the Store, which newCase also seeds. A child screen's result never returns by
 * itself, so tests hand it back with receiveResult.
 */
package com.dream.xcyf.minshengrexian7900000;

import static com.dream.xcyf.minshengrexian7900000.TestSupport.next;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.pull;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.text;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.type;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.waitFor;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.dream.xcyf.minshengrexian7900000.office.ConnectionDepartListActivity;
import com.dream.xcyf.minshengrexian7900000.office.DaijiaobanCaseCompanyChooseActivity;
import com.dream.xcyf.minshengrexian7900000.office.DaijiaobanCaseDetailActivity;
import com.dream.xcyf.minshengrexian7900000.office.DaijiaobanCaseListActivity;
import com.dream.xcyf.minshengrexian7900000.office.DaijiaobanCaseTuihuiActivity;
import com.dream.xcyf.minshengrexian7900000.office.DaijiaobanCaseZhuanbanActivity;
import com.dream.xcyf.minshengrexian7900000.office.JudgeDepartActivity;
import com.dream.xcyf.minshengrexian7900000.office.TabOfficeActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.SubCenterMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import hotline.standin.Store;

/**
 * 办公：接线部、研判科、待交办件（工作 22-25）
 */
@RunWith(RobolectricTestRunner.class)
public class OfficeTest {

    /**
     * The same Store the server answers from, so cases added here are what the screens load, and
     * state changes the screens cause can be read back here.
     */
    private Store store;

    @Before
    public void setUp() {
        // Starts or fetches the server before each test and keeps its store for seeding and
        // checks.
        store = TestSupport.server().store();
    }

    /** 从首页点“办公” */
    private TabOfficeActivity openOfficeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.textview_tab_office).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Built from the intent the home entry sends, as a user would open it.
        return Robolectric.buildActivity(TabOfficeActivity.class, next).setup().get();
    }

    /** 点击后打开的界面（已启动） */
    private <T extends Activity> T click(Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        // Clicks the view, then returns the screen opened as the expected class, obtained from
        // TestSupport.next.
        return next(from, expected);
    }

    /** 点击后出现的提示 */
    private String toastOf(Activity a, int id) throws Exception {
        // Clearing earlier toasts first keeps a previous message from being taken as this click's
        // answer.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        return waitForToast();
    }

    private static int rows(ListView list) {
        // The adapter count includes header and footer views, so both are subtracted to count data
        // rows. For example, an adapter count of 4 with one header and one footer gives 2; a
        // missing adapter gives 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ListView ptrList(Activity a) {
        // The id names the pull-to-refresh wrapper, and the adapter lives on the ListView inside
        // it.
        return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickRow(ListView list, int position) {
        // The position is counted in data rows, so it is shifted past the header views before the
        // row is built and clicked.
        int first = list.getHeaderViewsCount();
        list.getAdapter().getView(first + position, null, list).performClick();
    }

    /** 在库中放一件待交办件 */
    private void newCase(String tranid) {
        // The case is stored as "待交办", so it shows in the awaiting list and counter. Its name
        // "测试人" plus the tranid lets openCase tell when the detail has loaded.
        JSONObject c = new JSONObject();
        c.put("tranid", tranid);
        c.put("state", "待交办");
        c.put("name", "测试人" + tranid);
        c.put("phones", "13900009999");
        c.put("area", "市中区");
        c.put("sqlx", "投诉-城市管理-综合-其他");
        c.put("hcontent", "路灯不亮。");
        store.add("cases", c);
    }

    /** 从待交办列表搜出该件并打开详情，等详情显示 */
    private DaijiaobanCaseDetailActivity openCase(String tranid) throws Exception {
        DaijiaobanCaseListActivity list = Robolectric.buildActivity(DaijiaobanCaseListActivity.class).setup().get();
        // Searching by the full tranid is expected to leave this case as row 0.
        type(list, R.id.edittext_keyword, tranid);
        list.findViewById(R.id.textview_search).performClick();
        ListView lv = ptrList(list);
        waitFor(() -> rows(lv) > 0);
        clickRow(lv, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        DaijiaobanCaseDetailActivity detail = Robolectric.buildActivity(DaijiaobanCaseDetailActivity.class, next).setup().get();
        // The detail fills in asynchronously, so the name matching newCase's value shows the
        // loaded case is this one.
        waitFor(() -> text(detail, R.id.textview_name).equals("测试人" + tranid));
        return detail;
    }

    private String state(String tranid) {
        return store.find("cases", "tranid", tranid).getString("state");
    }

    @Test
    public void officeTabOpensItsThreeEntriesForStaff() throws Exception {
        // The staff account carries level 2, and all three entries open. The sub-centre screen is
        // only checked through the intent it would start.
        TestSupport.login("staff", "123456");
        TabOfficeActivity tab = openOfficeTab();
        click(tab, R.id.textview_connection_depart, ConnectionDepartListActivity.class);
        click(tab, R.id.textview_judge_depart, JudgeDepartActivity.class);
        tab.findViewById(R.id.textview_sub_center).performClick();
        assertEquals(SubCenterMainActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void levelOneAccountIsRefusedEveryOfficeEntry() throws Exception {
        // A level-1 account must get the permission_no_for_level_2 toast on every entry and start
        // nothing; the toast is reset each round so each click is checked on its own.
        TestSupport.login("citizen", "123456");
        TabOfficeActivity tab = openOfficeTab();
        for (int id : new int[]{R.id.textview_connection_depart, R.id.textview_judge_depart, R.id.textview_sub_center}) {
            ShadowToast.reset();
            tab.findViewById(id).performClick();
            assertEquals(tab.getString(R.string.permission_no_for_level_2), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(tab).getNextStartedActivity());
        }
    }

    @Test
    public void callIntakeRecordsCallWithCompanyFromDirectory() throws Exception {
        TestSupport.login("staff", "123456");
        ConnectionDepartListActivity a = click(openOfficeTab(), R.id.textview_connection_depart, ConnectionDepartListActivity.class);
        // 查家政服务（0100）类企业：每页 2 家
        ((Spinner) a.findViewById(R.id.spinner_type)).setSelection(1);
        // Lets the spinner's selection take effect on the main thread before the query uses it.
        idle();
        a.findViewById(R.id.textview_query).performClick();
        ListView companies = (ListView) a.findViewById(R.id.listview_company);
        // Position 1 is the 0100 type, and its first page holds 2 companies.
        waitFor(() -> rows(companies) == 2);
        clickRow(companies, 1);
        // Picking a company pre-fills the answer field with "当前选择的企业: " followed by the company
        // name.
        assertEquals("当前选择的企业: 好管家月嫂公司", text(a, R.id.edittext_answer));

        type(a, R.id.edittext_phone, "13900000555");
        ((Spinner) a.findViewById(R.id.spinner_phone_type)).setSelection(3);
        type(a, R.id.edittext_name, "周敏");
        // Choosing female is expected to store "女" in the call's sex field.
        a.findViewById(R.id.textview_sex_female).performClick();
        type(a, R.id.edittext_address, "槐荫区经十路1号");
        type(a, R.id.edittext_detail, "想找月嫂。");
        idle();
        assertEquals("提交成功!", toastOf(a, R.id.textview_submit));

        // The saved call is found by the typed phone. Phone-type position 3 is expected to be
        // stored as "20" and shown in the list as "类型：建议".
        JSONObject saved = store.find("calls", "phone", "13900000555");
        assertEquals("女", saved.getString("sex"));
        assertEquals("20", saved.getString("type"));
        // 转到列表页，新登记的在最前
        ListView calls = ptrList(a);
        // After submitting, the screen shows the call list. One page is 2 rows, and the new call
        // is expected in the first data row.
        waitFor(() -> rows(calls) == 2);
        View row = calls.getAdapter().getView(calls.getHeaderViewsCount(), null, calls);
        assertEquals("周敏", ((TextView) row.findViewById(R.id.textview_item_name)).getText().toString());
        assertEquals("类型：建议", ((TextView) row.findViewById(R.id.textview_item_type)).getText().toString());
    }

    @Test
    public void intakeFormRefusesEachEmptyFieldBeforeAnyCall() throws Exception {
        TestSupport.login("staff", "123456");
        ConnectionDepartListActivity a = Robolectric.buildActivity(ConnectionDepartListActivity.class).setup().get();
        // The ids and toasts are paired by index. Each round fills every field, then sets field i
        // to a single space, so a space-only value must count as empty and give toast i.
        int[] ids = {R.id.edittext_phone, R.id.edittext_name, R.id.edittext_address, R.id.edittext_detail, R.id.edittext_answer};
        String[] toasts = {"请输入电话号码", "请输入来电姓名", "请输入来电地址", "请输入详细信息", "请输入答复内容"};
        // The store size is taken before the rounds; unchanged after them, it shows no call was
        // saved.
        int before = store.list("calls").size();
        for (int i = 0; i < ids.length; i++) {
            for (int id : ids) {
                type(a, id, "内容");
            }
            type(a, ids[i], " ");
            a.findViewById(R.id.textview_submit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(before, store.list("calls").size());
    }

    @Test
    public void judgingDashboardShowsCountsTotalAndOpensAwaitingCases() throws Exception {
        TestSupport.login("staff", "123456");
        JudgeDepartActivity a = click(openOfficeTab(), R.id.textview_judge_depart, JudgeDepartActivity.class);
        // The total line appears after the load, so its prefix marks that the counters are filled
        // in.
        waitFor(() -> text(a, R.id.textview_total).startsWith("(效能类工单总量："));
        // Counters 1 and 6 must match the store's count of cases in states "待交办" and "办结".
        int waiting = store.findAll("cases", "state", "待交办").size();
        int closed = store.findAll("cases", "state", "办结").size();
        assertEquals("(" + waiting + ")", text(a, R.id.textview_func_1_num));
        assertEquals("(" + closed + ")", text(a, R.id.textview_func_6_num));
        int total = 0;
        // The nine counters are found by resource name, their "(n)" text is stripped of
        // parentheses and summed, and the total line must show that sum. For example, (3), (1) and
        // seven (0) give "(效能类工单总量：4)".
        for (int i = 1; i <= 9; i++) {
            int id = a.getResources().getIdentifier("textview_func_" + i + "_num", "id", a.getPackageName());
            total += Integer.parseInt(text(a, id).replaceAll("[()]", ""));
        }
        assertTrue(total > 0);
        assertEquals("(效能类工单总量：" + total + ")", text(a, R.id.textview_total));
        // Counter 1 opens the awaiting list.
        click(a, R.id.linearlayout_func_1, DaijiaobanCaseListActivity.class);
    }

    @Test
    public void closingAwaitingCaseLeavesListAndLowersCount() throws Exception {
        TestSupport.login("staff", "123456");
        newCase("T25A1");
        newCase("T25A2");
        newCase("T25A3");
        JudgeDepartActivity judge = Robolectric.buildActivity(JudgeDepartActivity.class).setup().get();
        // Three cases were seeded, so the counter leaving "(0)" marks the first load; its text is
        // kept for the final comparison.
        waitFor(() -> !text(judge, R.id.textview_func_1_num).equals("(0)"));
        String before = text(judge, R.id.textview_func_1_num);

        // 搜 "T25A"：第一页 2 件
        judge.findViewById(R.id.linearlayout_func_1).performClick();
        Intent toList = shadowOf(judge).getNextStartedActivity();
        DaijiaobanCaseListActivity list = Robolectric.buildActivity(DaijiaobanCaseListActivity.class, toList).setup().get();
        // "T25A" matches all three seeded cases, and a page holds 2, so the first page shows 2
        // rows.
        type(list, R.id.edittext_keyword, "T25A");
        list.findViewById(R.id.textview_search).performClick();
        ListView lv = ptrList(list);
        waitFor(() -> rows(lv) == 2);

        DaijiaobanCaseDetailActivity detail = openCase("T25A2");
        assertEquals("T25A2", text(detail, R.id.textview_tranid));
        // The sqlx value "投诉-城市管理-综合-其他" is shown as its first two parts and its last two, each
        // pair joined by a space, on two lines.
        assertEquals("投诉 城市管理\n综合 其他", text(detail, R.id.textview_sqlx));
        // Closing with an empty closing note is refused before any request.
        assertEquals("请输入办结情况", toastOf(detail, R.id.textview_banjie));
        type(detail, R.id.edittext_banjie, "已联系路灯所修复。");
        assertEquals("办结成功！", toastOf(detail, R.id.textview_banjie));
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // A successful close moves the case to "研判科办结".
        assertEquals("研判科办结", state("T25A2"));

        // 回到研判科：待交办件少一件
        shadowOf(judge).receiveResult(toList, Activity.RESULT_OK, null);
        int n = Integer.parseInt(before.replaceAll("[()]", ""));
        waitFor(() -> text(judge, R.id.textview_func_1_num).equals("(" + (n - 1) + ")"));
    }

    @Test
    public void awaitingListKeepsOnlyTheLatestLoad() throws Exception {
        TestSupport.login("staff", "123456");
        newCase("T25E1");
        newCase("T25E2");
        newCase("T25E3");
        DaijiaobanCaseListActivity list = Robolectric.buildActivity(DaijiaobanCaseListActivity.class).setup().get();
        type(list, R.id.edittext_keyword, "T25E");
        list.findViewById(R.id.textview_search).performClick();
        ListView lv = ptrList(list);
        waitFor(() -> rows(lv) == 2);
        // 上拉加载第二页时又下拉：只剩第一页
        pull(list, R.id.pull_refresh_list, true);
        pull(list, R.id.pull_refresh_list, false);
        waitFor(() -> rows(lv) >= 2);
        // Gives the earlier page-two load time to finish, and idle runs whatever it posted. If its
        // rows were appended, the count would be 3 instead of 2.
        Thread.sleep(300); // 上拉的那次加载也已结束
        idle();
        assertEquals(2, rows(lv));
        // 列表显示着时再搜：列表视图的行数随即与数据一致
        type(list, R.id.edittext_keyword, "T25E3");
        list.findViewById(R.id.textview_search).performClick();
        // Checked right after the click with no wait: the ListView's count must already match its
        // adapter's.
        assertEquals(lv.getAdapter().getCount(), lv.getCount());
        waitFor(() -> rows(lv) == 1);
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        // The row's id view shows the tranid of the only match.
        assertEquals("T25E3", ((TextView) row.findViewById(R.id.item_textview_id)).getText().toString());
    }

    @Test
    public void intakeListsKeepOnlyTheLatestLoad() throws Exception {
        TestSupport.login("staff", "123456");
        ConnectionDepartListActivity a = Robolectric.buildActivity(ConnectionDepartListActivity.class).setup().get();
        // 家政服务（0100）类企业 3 家，每页 2 家
        ((Spinner) a.findViewById(R.id.spinner_type)).setSelection(1);
        idle();
        a.findViewById(R.id.textview_query).performClick();
        ListView companies = (ListView) a.findViewById(R.id.listview_company);
        // Three companies of this type at 2 per page, so the first page shows 2 rows.
        waitFor(() -> rows(companies) == 2);
        // The same next-page-then-reload pull is done on the company scroll view, and then on the
        // call list.
        pull(a, R.id.pull_refresh_scrollview, true);
        pull(a, R.id.pull_refresh_scrollview, false);
        waitFor(() -> rows(companies) >= 2);
        // 已登记的来电不止一页
        a.findViewById(R.id.textview_tab_list).performClick();
        ListView calls = ptrList(a);
        waitFor(() -> rows(calls) == 2);
        pull(a, R.id.pull_refresh_list, true);
        pull(a, R.id.pull_refresh_list, false);
        waitFor(() -> rows(calls) >= 2);
        // Both earlier page-two loads have time to finish, and idle applies anything they posted;
        // each list must still hold only its first page.
        Thread.sleep(300); // 上拉的那几次加载也已结束
        idle();
        assertEquals(2, rows(companies));
        assertEquals(2, rows(calls));
    }

    @Test
    public void returningAwaitingCase() throws Exception {
        TestSupport.login("staff", "123456");
        newCase("T25B1");
        DaijiaobanCaseDetailActivity detail = openCase("T25B1");
        DaijiaobanCaseTuihuiActivity back = click(detail, R.id.textview_tuihui, DaijiaobanCaseTuihuiActivity.class);
        type(back, R.id.edittext_thly, "不属于受理范围。");
        // A return needs the typed reason. Success moves the case to "研判科退回" and stores the reason
        // in thyy.
        assertEquals("退办成功！", toastOf(back, R.id.textview_submit));
        waitFor(back::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
        assertEquals("研判科退回", state("T25B1"));
        assertEquals("不属于受理范围。", store.find("cases", "tranid", "T25B1").getString("thyy"));
    }

    /** 在转办界面点 id，在单位列表中选第 position 个 */
    private void pickUnit(DaijiaobanCaseZhuanbanActivity a, int id, int position) throws Exception {
        // Builds the chooser from the recorded intent and waits until it has more than position
        // rows. After clicking that row, it feeds the chooser's result code and intent back to the
        // Zhuanban screen.
        a.findViewById(id).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        DaijiaobanCaseCompanyChooseActivity choose = Robolectric.buildActivity(DaijiaobanCaseCompanyChooseActivity.class, pick).setup().get();
        ListView units = (ListView) choose.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(units) > position);
        clickRow(units, position);
        shadowOf(a).receiveResult(pick, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    @Test
    public void forwardingSendsCaseToSubCentreWithAssistingUnits() throws Exception {
        TestSupport.login("staff", "123456");
        newCase("T25C1");
        DaijiaobanCaseDetailActivity detail = openCase("T25C1");
        DaijiaobanCaseZhuanbanActivity a = click(detail, R.id.textview_zhuanban, DaijiaobanCaseZhuanbanActivity.class);
        pickUnit(a, R.id.textview_choose_zbdw, 0);
        // Unit 0 is expected to show as "东城分中心" and to be saved in zbdw as "DW001".
        assertEquals("东城分中心", text(a, R.id.textview_zbdw));
        // Units 2 and 3 are added as assisting units and are expected to be saved in xbdwbm in
        // that order, joined by '&'.
        pickUnit(a, R.id.textview_xbdw, 2);
        a.findViewById(R.id.textview_xbdw_add).performClick();
        pickUnit(a, R.id.textview_xbdw, 3);
        a.findViewById(R.id.textview_xbdw_add).performClick();
        ListView added = (ListView) a.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(added) == 2);
        type(a, R.id.edittext_ypkyj, "请分中心处理。");
        // Two days and zero hours are expected to be stored in zbts as "2", and a forwarded case
        // moves to "未接收".
        type(a, R.id.edittext_days, "2");
        type(a, R.id.edittext_hours, "0");
        assertEquals("转办成功！", toastOf(a, R.id.textview_submit));
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject c = store.find("cases", "tranid", "T25C1");
        assertEquals("未接收", c.getString("state"));
        assertEquals("DW001", c.getString("zbdw"));
        assertEquals("DW003&DW004", c.getString("xbdwbm"));
        assertEquals("2", c.getString("zbts"));
    }

    @Test
    public void forwardingRefusesIncompleteFormAndRepeatedAssistingUnit() throws Exception {
        TestSupport.login("staff", "123456");
        newCase("T25D1");
        DaijiaobanCaseDetailActivity detail = openCase("T25D1");
        DaijiaobanCaseZhuanbanActivity a = click(detail, R.id.textview_zhuanban, DaijiaobanCaseZhuanbanActivity.class);
        type(a, R.id.edittext_days, "1");
        type(a, R.id.edittext_hours, "0");
        // Each fix exposes the next check, in this order: opinion, then a time above zero hours,
        // then the lead unit.
        assertEquals("请输入研判科意见", toastOf(a, R.id.textview_submit));
        type(a, R.id.edittext_ypkyj, "请处理。");
        // Zero days with zero hours fails the time check.
        type(a, R.id.edittext_days, "0");
        assertEquals("预处理时间必须大于0小时", toastOf(a, R.id.textview_submit));
        type(a, R.id.edittext_hours, "5");
        assertEquals("请选择主办单位", toastOf(a, R.id.textview_submit));

        pickUnit(a, R.id.textview_xbdw, 1);
        a.findViewById(R.id.textview_xbdw_add).performClick();
        ListView added = (ListView) a.findViewById(R.id.pull_refresh_list);
        waitFor(() -> rows(added) == 1);
        // Adding the same unit a second time must give "已添加！" and leave one row.
        pickUnit(a, R.id.textview_xbdw, 1);
        assertEquals("已添加！", toastOf(a, R.id.textview_xbdw_add));
        assertEquals(1, added.getAdapter().getCount());
        // Nothing was submitted, so the case is still "待交办".
        assertEquals("待交办", state("T25D1"));
    }
}
