/*
 * Robolectric tests for the statistics screen: a pie chart and a table of case counts per type,
 * and the satisfaction web page it opens. Expected numbers are recomputed in the test from the
 * same "cases" list the screen reads, so the checks follow the data rather than fixed values.
 * openLoaded treats a non-empty total text as the sign that loading finished, and slices and
 * tableRow read the chart values and the table's data rows. The second test adds cases to the live
 * list and removes them in finally so other tests see the original data.
 */
package com.dream.xcyf.minshengrexian7900000;

import static com.dream.xcyf.minshengrexian7900000.TestSupport.text;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dream.xcyf.minshengrexian7900000.statistical.TabStatisticalActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

@RunWith(RobolectricTestRunner.class)
public class StatisticalTest {

    @Before
    public void setUp() {
        // Called only for its effect, so the server and its store exist before any screen loads;
        // the result is not used here.
        TestSupport.server();
    }

    private static TabStatisticalActivity openLoaded(TabStatisticalActivity activity) throws Exception {
        // The total text stays empty until the load completes.
        waitFor(() -> text(activity, R.id.textview_total).length() > 0);
        return activity;
    }

    private static List<SliceValue> slices(TabStatisticalActivity activity) {
        return ((PieChartView) activity.findViewById(R.id.chart)).getPieChartData().getValues();
    }

    private static ListView table(TabStatisticalActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list_table)).getRefreshableView();
    }

    /** 表格第 i 行的三格文字 */
    private static String[] tableRow(TabStatisticalActivity activity, int i) {
        ListAdapter adapter = table(activity).getAdapter();
        // The pull-to-refresh list may wrap its adapter for header and footer views; the wrapped
        // adapter is used so position 0 is the first data row.
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        View row = adapter.getView(i, null, table(activity));
        return new String[]{((TextView) row.findViewById(R.id.textview_item_title)).getText().toString(),
                ((TextView) row.findViewById(R.id.textview_item_num)).getText().toString(),
                ((TextView) row.findViewById(R.id.textview_item_percent)).getText().toString()};
    }

    @Test
    public void chartAndTableShowCaseCountsAndSatisfactionPageOpens() throws Exception {
        // Cases with a missing or empty type count toward neither a type nor the total; e.g. types
        // A, A, B and one empty give {A=2, B=1} and total 3.
        Map<String, Integer> counts = new HashMap<String, Integer>();
        int total = 0;
        for (Object o : TestSupport.server().store().list("cases")) {
            String type = ((JSONObject) o).getString("type");
            if (type != null && !type.isEmpty()) {
                counts.merge(type, 1, Integer::sum);
                total++;
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.textview_tab_statistical).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        TabStatisticalActivity activity = openLoaded(Robolectric.buildActivity(TabStatisticalActivity.class, next).setup().get());

        assertEquals("(效能类工单总量：" + total + ")", text(activity, R.id.textview_total));
        // This holds only for the seeded data, where every type still gets its own slice.
        assertTrue(counts.size() <= 10);
        assertEquals(counts.size(), slices(activity).size());
        for (SliceValue slice : slices(activity)) {
            // A slice label is "<type> <count>" split on the space, so this assumes type names
            // contain no space.
            String[] label = new String(slice.getLabelAsChars()).split(" ");
            assertEquals((int) counts.get(label[0]), Integer.parseInt(label[1]));
            assertEquals(Integer.parseInt(label[1]), slice.getValue(), 0f);
        }

        activity.findViewById(R.id.textview_tab_table).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearlayout_table).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linearlayout_chart).getVisibility());
        // Only the first two rows are checked; the percentage has one decimal in Locale.ROOT, e.g.
        // 3 of 8 cases gives "37.5%".
        for (int i = 0; i < 2; i++) {
            String[] row = tableRow(activity, i);
            int num = counts.get(row[0]);
            assertEquals(num + "条", row[1]);
            assertEquals(String.format(Locale.ROOT, "%.1f%%", num * 100.0 / total), row[2]);
        }

        activity.findViewById(R.id.textview_web).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        MyBrowserAcitivty browser = Robolectric.buildActivity(MyBrowserAcitivty.class, open).setup().get();
        assertEquals("群众满意度统计", text(browser, R.id.textview_title));
        assertEquals("http://hotline.example/ServiceWeb/HelpOnline/StatisticsFullByPhone.aspx",
                shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void typesPastTheTenthMergeIntoOneSlice() throws Exception {
        // list() gives the store's own array, so adding to it changes what the screen loads.
        JSONArray cases = TestSupport.server().store().list("cases");
        JSONArray added = new JSONArray();
        // Six new types with one case each push the number of types past ten.
        for (int i = 1; i <= 6; i++) {
            JSONObject c = new JSONObject();
            c.put("tranid", "TJTEST" + i);
            c.put("type", "测试类型" + i);
            added.add(c);
        }
        cases.addAll(added);
        try {
            TabStatisticalActivity activity = openLoaded(Robolectric.buildActivity(TabStatisticalActivity.class).setup().get());
            // Header and footer views are subtracted so rows counts only data rows.
            int rows = table(activity).getAdapter().getCount() - table(activity).getHeaderViewsCount()
                    - table(activity).getFooterViewsCount();
            assertTrue(rows > 10);
            List<SliceValue> slices = slices(activity);
            // Ten slices follow the first ten table rows in order and the eleventh sums all later
            // rows under "其他"; e.g. with 16 types rows 10 to 15 are added into that slice.
            assertEquals(11, slices.size());
            int rest = 0;
            for (int i = 0; i < rows; i++) {
                String[] row = tableRow(activity, i);
                int num = Integer.parseInt(row[1].replace("条", ""));
                if (i < 10) {
                    assertEquals(row[0] + " " + num, new String(slices.get(i).getLabelAsChars()));
                } else {
                    rest += num;
                }
            }
            assertEquals("其他 " + rest, new String(slices.get(10).getLabelAsChars()));
            assertEquals(rest, slices.get(10).getValue(), 0f);
        } finally {
            // Runs even when an assertion fails, so the added cases never leak into other tests.
            cases.removeAll(added);
        }
    }
}
