/*
 * Drives the livelihood screens under Robolectric: the hotline and convenience service broadcast
 * lists with their detail pages, the hotline case query, and the supermarket category, company and
 * company detail pages. Screens are opened directly with open() or from the Intent a click fired,
 * through TestSupport.next. Every list is a PullToRefreshListView, and count() and row() work in
 * data positions by skipping its header and footer views. Checks rest on the text and visibility
 * of views only, so the server is started in setUp but its store is never read.
 */
package com.dream.xcyf.minshengrexian7900000;

import static com.dream.xcyf.minshengrexian7900000.TestSupport.next;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.pull;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.text;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.type;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.dream.xcyf.minshengrexian7900000.livelihood.ConvenienceServiceBroadcastDetailActivity;
import com.dream.xcyf.minshengrexian7900000.livelihood.ConvenienceServiceBroadcastListActivity;
import com.dream.xcyf.minshengrexian7900000.livelihood.HotLineBroadcastDetailActivity;
import com.dream.xcyf.minshengrexian7900000.livelihood.HotLineBroadcastListActivity;
import com.dream.xcyf.minshengrexian7900000.livelihood.LivelihoodSupermarketCompanyDetailActivity;
import com.dream.xcyf.minshengrexian7900000.livelihood.LivelihoodSupermarketCompanyListActivity;
import com.dream.xcyf.minshengrexian7900000.livelihood.LivelihoodSupermarketListActivity;
import com.dream.xcyf.minshengrexian7900000.livelihood.TabLivelihoodActivity;
import com.dream.xcyf.minshengrexian7900000.model.Company;
import com.handmark.pulltorefresh.library.PullToRefreshListView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LivelihoodTest {

    @Before
    public void setUp() {
        // The server is started for the screens to load from; the returned value is not kept
        // because no test reads its store.
        TestSupport.server();
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static ListView list(Activity a, int id) {
        // Every list here is a PullToRefreshListView; any other view type makes the cast throw
        // ClassCastException.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    private static int count(Activity a, int id) {
        ListView lv = list(a, id);
        // ListView.getCount includes header and footer views, so they are subtracted; with one
        // header, five items and one footer, getCount gives 7 and this returns 5.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static View row(Activity a, int id, int position) {
        ListView lv = list(a, id);
        // The ListView's adapter includes the header views, so the data position is shifted past
        // them before getView is called.
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + position, null, lv);
    }

    private static String rowText(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** 上拉加载下一页：调用列表的上拉监听，同用户上拉松手 */
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Test
    public void livelihoodTabOpensItsThreeEntries() {
        // Each entry is checked by the class name of the Activity it starts;
        // getNextStartedActivity removes that Intent, so each assertion sees only the latest
        // click.
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.textview_tab_livelihood).performClick();
        TabLivelihoodActivity tab = next(main, TabLivelihoodActivity.class);
        tab.findViewById(R.id.textview_hot_line_broadcast).performClick();
        assertEquals(HotLineBroadcastListActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.textview_convenience_service_broadcast).performClick();
        assertEquals(ConvenienceServiceBroadcastListActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.textview_livelihood_supermarket).performClick();
        assertEquals(LivelihoodSupermarketListActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotlineBroadcastsPageAndOpenDetail() throws Exception {
        HotLineBroadcastListActivity a = open(HotLineBroadcastListActivity.class, null);
        waitFor(() -> count(a, R.id.pull_refresh_list) == 5);
        // The test expects pull with true to load the next page, growing the list from 5 rows to
        // 7.
        pull(a, R.id.pull_refresh_list, true);
        waitFor(() -> count(a, R.id.pull_refresh_list) == 7);
        // Row 4 shows the state text "未知" and its department prefixed with "办理部门：".
        assertEquals("未知", rowText(row(a, R.id.pull_refresh_list, 4), R.id.textview_item_state));
        assertEquals("办理部门：市交通局", rowText(row(a, R.id.pull_refresh_list, 4), R.id.textview_item_department));

        row(a, R.id.pull_refresh_list, 0).performClick();
        HotLineBroadcastDetailActivity d = next(a, HotLineBroadcastDetailActivity.class);
        // The detail loads its data after opening, so the answer text is awaited before the other
        // fields are read.
        waitFor(() -> text(d, R.id.textview_answer).startsWith("已安排施工队"));
        assertEquals("RX20240001", text(d, R.id.textview_id));
        assertEquals("市住建局", text(d, R.id.textview_answer_depart));

        // Row 6 is on the second page, so this checks that appended rows open the right detail
        // too.
        row(a, R.id.pull_refresh_list, 6).performClick();
        HotLineBroadcastDetailActivity d2 = next(a, HotLineBroadcastDetailActivity.class);
        waitFor(() -> "RX20240007".equals(text(d2, R.id.textview_id)));
        assertEquals("办理中", text(d2, R.id.textview_state));
        assertEquals("东风街停电已超过六小时。", text(d2, R.id.textview_question));
    }

    @Test
    public void queryFindsOwnCaseByPhoneAndCode() throws Exception {
        HotLineBroadcastListActivity a = open(HotLineBroadcastListActivity.class, null);
        a.findViewById(R.id.textview_tab_query).performClick();
        // The query tab shows the query form and sets the list to GONE.
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout_query).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.pull_refresh_list).getVisibility());

        type(a, R.id.edittext_phone, "13900000001");
        type(a, R.id.edittext_verify_code, "6237");
        a.findViewById(R.id.textview_query).performClick();
        // A matching phone and code fill the result fields in place, on the list screen, and show
        // the result scroll view.
        waitFor(() -> "RX20240001".equals(text(a, R.id.textview_id)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.scrollview_query).getVisibility());
        assertEquals("王先生", text(a, R.id.textview_ask_name));

        type(a, R.id.edittext_phone, "13900000002");
        type(a, R.id.edittext_verify_code, "4815");
        // A second query replaces the earlier result rather than leaving its fields.
        a.findViewById(R.id.textview_query).performClick();
        waitFor(() -> "RX20240002".equals(text(a, R.id.textview_id)));
        assertEquals("市供水公司", text(a, R.id.textview_answer_depart));

        // 电话对、查询码不对：查不到，结果收起
        type(a, R.id.edittext_verify_code, "6237");
        a.findViewById(R.id.textview_query).performClick();
        assertEquals("未查到工单，请核对电话号码和查询码", TestSupport.waitForToast());
        // After a failed query the result view is set to GONE again, not left showing the previous
        // case.
        waitFor(() -> a.findViewById(R.id.scrollview_query).getVisibility() == View.GONE);
    }

    @Test
    public void queryRefusesEmptyOrShortPhoneAndEmptyCodeBeforeAnyCall() throws Exception {
        HotLineBroadcastListActivity a = open(HotLineBroadcastListActivity.class, null);
        // The first page is awaited so that the dialog from the list load has already appeared and
        // can serve as the baseline.
        waitFor(() -> count(a, R.id.pull_refresh_list) == 5);
        Dialog listDialog = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.textview_tab_query).performClick();

        type(a, R.id.edittext_verify_code, "6237");
        a.findViewById(R.id.textview_query).performClick();
        // Empty phone is checked first, even though a code is typed.
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edittext_phone, "13900000001");
        type(a, R.id.edittext_verify_code, "");
        a.findViewById(R.id.textview_query).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of a mobile number, fail the phone format check.
        type(a, R.id.edittext_phone, "1390000000");
        type(a, R.id.edittext_verify_code, "6237");
        a.findViewById(R.id.textview_query).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // 每次查询都会先弹出进度框：没有新的进度框，也没有结果，说明没有发出请求
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the one from the list load, so no query started its progress
        // dialog.
        assertSame(listDialog, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, a.findViewById(R.id.scrollview_query).getVisibility());
    }

    @Test
    public void convenienceBroadcastsPageAndOpenDetail() throws Exception {
        ConvenienceServiceBroadcastListActivity a = open(ConvenienceServiceBroadcastListActivity.class, null);
        waitFor(() -> count(a, R.id.pull_refresh_list) == 5);
        pull(a, R.id.pull_refresh_list, true);
        // The second page of this list holds a single row, so the count goes from 5 to 6.
        waitFor(() -> count(a, R.id.pull_refresh_list) == 6);
        // Row 5, the one on the second page, shows "未知" as its state.
        assertEquals("未知", rowText(row(a, R.id.pull_refresh_list, 5), R.id.textview_item_state));

        row(a, R.id.pull_refresh_list, 0).performClick();
        ConvenienceServiceBroadcastDetailActivity d = next(a, ConvenienceServiceBroadcastDetailActivity.class);
        // The evaluation text is the last field awaited, and the company, rating and reply time
        // are then checked.
        waitFor(() -> "阿姨很细心，准时上门。".equals(text(d, R.id.textview_eva_content)));
        assertEquals("安心家政服务中心", text(d, R.id.textview_company));
        assertEquals("满意", text(d, R.id.textview_answer_eva));
        assertEquals("2024-05-02 15:30", text(d, R.id.textview_time_answer));

        row(a, R.id.pull_refresh_list, 5).performClick();
        ConvenienceServiceBroadcastDetailActivity d2 = next(a, ConvenienceServiceBroadcastDetailActivity.class);
        waitFor(() -> "迎宾快捷酒店".equals(text(d2, R.id.textview_company)));
        // The detail for row 5 sets its state and rating views to INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, d2.findViewById(R.id.textview_state).getVisibility());
        assertEquals(View.INVISIBLE, d2.findViewById(R.id.textview_answer_eva).getVisibility());
    }

    @Test
    public void supermarketCategoryCompaniesAndDetail() throws Exception {
        LivelihoodSupermarketListActivity a = open(LivelihoodSupermarketListActivity.class, null);
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridview);
        // The category grid is awaited until all 20 cells are present.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("家政服务", rowText(cell, R.id.textview_item_name));
        cell.performClick();
        LivelihoodSupermarketCompanyListActivity companies = next(a, LivelihoodSupermarketCompanyListActivity.class);
        // The company list shows the category name it was opened with and loads that category's
        // three companies.
        assertEquals("家政服务", text(companies, R.id.textview_type));
        waitFor(() -> count(companies, R.id.pull_refresh_list) == 3);
        assertEquals("电话: 0531-80000002", rowText(row(companies, R.id.pull_refresh_list, 1), R.id.textview_item_phone));

        row(companies, R.id.pull_refresh_list, 0).performClick();
        LivelihoodSupermarketCompanyDetailActivity d = next(companies, LivelihoodSupermarketCompanyDetailActivity.class);
        waitFor(() -> "营业时间: 08:00-18:00".equals(text(d, R.id.textview_open_time)));
        assertEquals("联系人: 张经理", text(d, R.id.textview_contact));
        d.findViewById(R.id.textview_tab_order).performClick();
        // The order tab sets the info scroll view to GONE and shows the order list, which holds
        // two orders for the first company.
        assertEquals(View.GONE, d.findViewById(R.id.scrollview_info).getVisibility());
        assertTrue(list(d, R.id.pull_refresh_list_order).isShown());
        assertEquals(2, count(d, R.id.pull_refresh_list_order));

        row(companies, R.id.pull_refresh_list, 1).performClick();
        LivelihoodSupermarketCompanyDetailActivity d2 = next(companies, LivelihoodSupermarketCompanyDetailActivity.class);
        waitFor(() -> "月嫂、育婴师培训与派遣。".equals(text(d2, R.id.textview_company_intro)));
        // The second company's own orders load, one of them, rather than the first company's.
        assertEquals(1, count(d2, R.id.pull_refresh_list_order));
    }

    @Test
    public void categorySpinnerReloadsCompanyListOfThatCategory() throws Exception {
        LivelihoodSupermarketCompanyListActivity a = open(LivelihoodSupermarketCompanyListActivity.class, null);
        // Opened with no Intent extras, the list shows "全部" and loads companies of every category.
        assertEquals("全部", text(a, R.id.textview_type));
        waitFor(() -> count(a, R.id.pull_refresh_list) == 5);
        pull(a, R.id.pull_refresh_list, true);
        waitFor(() -> count(a, R.id.pull_refresh_list) == 7);

        Spinner spinner = (Spinner) a.findViewById(R.id.spinner_type);
        // Position 4 of the spinner selects "水电维修", which reloads the list with just its two
        // companies.
        spinner.setSelection(4);
        waitFor(() -> count(a, R.id.pull_refresh_list) == 2);
        assertEquals("水电维修", text(a, R.id.textview_type));
        assertEquals("快修水电维修部", rowText(row(a, R.id.pull_refresh_list, 0), R.id.textview_item_name));
        assertEquals("邻里水电服务站", rowText(row(a, R.id.pull_refresh_list, 1), R.id.textview_item_name));

        // Position 2 selects "设备维修", which has no companies: a toast is shown and the list is
        // emptied to zero rows.
        spinner.setSelection(2);
        assertEquals("该类别暂无企业", TestSupport.waitForToast());
        assertEquals("设备维修", text(a, R.id.textview_type));
        assertEquals(0, count(a, R.id.pull_refresh_list));
    }

    @Test
    public void pullDownWhileNextPageLoadsShowsOnlyTheFirstPage() throws Exception {
        // The same overlap check runs on each of the three paged list screens.
        for (Class<? extends Activity> c : java.util.Arrays.asList(HotLineBroadcastListActivity.class,
                ConvenienceServiceBroadcastListActivity.class, LivelihoodSupermarketCompanyListActivity.class)) {
            Activity a = open(c, null);
            waitFor(() -> count(a, R.id.pull_refresh_list) == 5);
            // A next-page load and a refresh are started back to back so that they overlap.
            pull(a, R.id.pull_refresh_list, true);
            pull(a, R.id.pull_refresh_list, false);
            // Waits until the refresh has shown its first page.
            waitFor(() -> count(a, R.id.pull_refresh_list) >= 5);
            Thread.sleep(300); // 上拉的那次加载也已结束
            // Runs what the next-page load posted to the main thread, so a late page would already
            // have been added to the list.
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly five rows shows that the next-page load, which started first, did not add
            // its rows after the refresh.
            assertEquals(5, count(a, R.id.pull_refresh_list));
        }
    }

    @Test
    public void companyServicesAndOrdersSplitAsCodeExpects() throws Exception {
        // A Company holding only id "4" is enough for the detail page, which loads its services
        // and orders by that id.
        Company company = new Company();
        company.setId("4");
        Intent intent = new Intent().putExtra(LivelihoodSupermarketCompanyDetailActivity.INTENT_KEY_COMPANY, company);
        LivelihoodSupermarketCompanyDetailActivity d = open(LivelihoodSupermarketCompanyDetailActivity.class, intent);
        AdapterView<?> services = (AdapterView<?>) d.findViewById(R.id.gridview_service);
        // The service grid is awaited until it has three cells; cells 0 and 2 give the first and
        // last service names.
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() == 3);
        assertEquals("水管维修", rowText(services.getAdapter().getView(0, null, services), R.id.textview_item_name));
        assertEquals("开关插座", rowText(services.getAdapter().getView(2, null, services), R.id.textview_item_name));

        // The orders load with the services, so all three are already present once the grid is
        // filled.
        assertEquals(3, count(d, R.id.pull_refresh_list_order));
        // Row 1 is checked field by field: service name, order number, time and price with the "元"
        // suffix.
        View order = row(d, R.id.pull_refresh_list_order, 1);
        assertEquals("电路维修", rowText(order, R.id.textview_item_name));
        assertEquals("DD0005", rowText(order, R.id.textview_item_id));
        assertEquals("2024-05-06 16:20", rowText(order, R.id.textview_item_time));
        assertEquals("50元", rowText(order, R.id.textview_item_price));
    }
}
