/*
 * Walks the consulting screens under Robolectric against the in-process server from TestSupport,
 * checking both the text shown and the records the server stores. Each screen is started by
 * reading the Intent that the previous screen fired and building the target Activity from it, so a
 * test runs the same chain a user would. The helpers build on each other: consultants() opens the
 * list from MainActivity, center() waits for its rows and opens one consultant page, and answer()
 * goes on to that consultant's answer list and one answer detail. Tests that need a user call
 * TestSupport.login before navigating, and stored() reads the server store to confirm a write.
 */
package com.dream.xcyf.minshengrexian7900000;

import static com.dream.xcyf.minshengrexian7900000.TestSupport.text;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.type;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dream.xcyf.minshengrexian7900000.wheel.GoodAtPickerCustomActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import hotline.standin.StandInServer;

/**
 * 咨询：咨询师列表、咨询师主页（资料、送花、提问）、回答列表与详情（采纳、送花、评论）、评价列表
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

    /**
     * Obtained in setUp before each test; its store() is queried to check what a screen submitted.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, so the
     * wrapped adapter is returned instead; its index 0 is then the first data row and getCount
     * counts data rows only.
     */
    private static ListAdapter adapter(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * A layout may hold a PullToRefreshListView, whose inner ListView carries the adapter, or a
     * plain ListView; any other view type makes the cast throw ClassCastException.
     */
    private static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** 等列表有数据，返回各行某个文字 */
    private static List<String> rows(Activity a, int listId, int textId) throws Exception {
        ListView lv = list(a, listId);
        // The list is filled after its load completes, so reading at once could find no adapter or
        // zero rows; this waits for at least one row.
        waitFor(() -> adapter(lv) != null && adapter(lv).getCount() > 0);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter(lv).getCount(); i++) {
            // Each row is built fresh through getView with a null convertView, so textId must name
            // a TextView present in every row layout.
            out.add(((android.widget.TextView) adapter(lv).getView(i, null, lv).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** 点击列表的一行，返回它打开的界面 */
    private static Intent clickRow(Activity a, int listId, int row) {
        ListView lv = list(a, listId);
        View v = adapter(lv).getView(row, null, lv);
        // Some adapters attach a click listener to the row view itself; others rely on the
        // ListView's item click listener, which performItemClick reaches with the position used as
        // the id.
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            lv.performItemClick(v, row, row);
        }
        // getNextStartedActivity also removes the Intent from the shadow's queue, so the next call
        // sees only later starts; it is null when the click started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() takes the Activity through create, start and resume, so its onCreate and any
        // load it starts have already run on return.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String toastAfter(Runnable action) throws Exception {
        // Clearing earlier toasts makes waitForToast return the toast raised by this action rather
        // than a leftover one.
        ShadowToast.reset();
        action.run();
        return TestSupport.waitForToast();
    }

    /** 从首页的咨询入口打开咨询师列表 */
    private static ConsultantsListActivity consultants() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The consultants tab on the main screen is what fires the Intent, so this checks that
        // entry as well as opening the list.
        return start(ConsultantsListActivity.class, click(main, R.id.textview_tab_consultants));
    }

    /** 从首页打开高校顾问第 row 位的主页 */
    private static ConsultantPersonCenterActivity center(int row) throws Exception {
        ConsultantsListActivity list = consultants();
        // The rows must be loaded before clickRow, which reads the adapter immediately and would
        // fail on an empty list.
        rows(list, R.id.pull_refresh_list_university, R.id.textview_item_name);
        ConsultantPersonCenterActivity c = start(ConsultantPersonCenterActivity.class,
                clickRow(list, R.id.pull_refresh_list_university, row));
        // The nickname is filled once the consultant's data arrives, so a non-empty nickname marks
        // the page as ready.
        waitFor(() -> !text(c, R.id.textview_nickname).isEmpty());
        return c;
    }

    /** 主页 → 回答列表 → 第 row 条回答的详情 */
    private static ConsultantAnsweredDetailActivity answer(int consultantRow, int row) throws Exception {
        ConsultantPersonCenterActivity c = center(consultantRow);
        ConsultantAnsweredListActivity answers = start(ConsultantAnsweredListActivity.class, click(c, R.id.textview_answers));
        rows(answers, R.id.pull_refresh_list, R.id.textview_item_question);
        ConsultantAnsweredDetailActivity d = start(ConsultantAnsweredDetailActivity.class,
                clickRow(answers, R.id.pull_refresh_list, row));
        // Same readiness check as in center(), using the question text of the detail page.
        waitFor(() -> !text(d, R.id.textview_question).isEmpty());
        return d;
    }

    private JSONObject stored(String list, String id) {
        return server.store().find(list, "id", id);
    }

    @Test
    public void threeTabsLoadTheirOwnTypes() throws Exception {
        ConsultantsListActivity a = consultants();
        List<String> university = rows(a, R.id.pull_refresh_list_university, R.id.textview_item_name);
        // The university tab is the one shown when the list opens, so its rows load without a
        // click.
        assertEquals("[王老师, 李学长, 赵学姐, 钱学长, 孙学姐]", university.toString());
        assertEquals("志愿填报, 专业选择", rows(a, R.id.pull_refresh_list_university, R.id.textview_item_info).get(0));
        // Switching tabs must show the expert list and set the university list to GONE, not just
        // load new data.
        a.findViewById(R.id.textview_tab_expert_consultant).performClick();
        assertEquals("[吴教授, 郑博士]", rows(a, R.id.pull_refresh_list_expert, R.id.textview_item_name).toString());
        assertTrue(list(a, R.id.pull_refresh_list_expert).isShown());
        assertEquals(View.GONE, a.findViewById(R.id.pull_refresh_list_university).getVisibility());
        a.findViewById(R.id.textview_tab_teacher_consultant).performClick();
        assertEquals("[冯老师, 陈老师]", rows(a, R.id.pull_refresh_list_teacher, R.id.textview_item_name).toString());
        assertTrue(list(a, R.id.pull_refresh_list_teacher).isShown());
        assertEquals("学习方法, 志愿填报", rows(a, R.id.pull_refresh_list_teacher, R.id.textview_item_info).get(0));
    }

    // 两次下拉刷新重叠：只有后开始的那次加入它的页
    @Test
    public void twoQuickRefreshesShowTheFirstPageOnce() throws Exception {
        ConsultantsListActivity a = consultants();
        rows(a, R.id.pull_refresh_list_university, R.id.textview_item_name);
        // Two refreshes are started back to back so that their loads overlap.
        TestSupport.pull(a, R.id.pull_refresh_list_university, false);
        TestSupport.pull(a, R.id.pull_refresh_list_university, false);
        String prefix = ConsultantsListActivity.class.getName() + "$";
        // Waits until no thread whose class is nested in ConsultantsListActivity (its name begins
        // with the outer class name and "$") is alive, so both loads have ended.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(prefix)));
        // Runs the callbacks the loads posted to the main thread, so the adapter holds the final
        // result before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Five names and not ten shows that only one of the two overlapping refreshes added its
        // page.
        assertEquals("[王老师, 李学长, 赵学姐, 钱学长, 孙学姐]",
                rows(a, R.id.pull_refresh_list_university, R.id.textview_item_name).toString());
    }

    @Test
    public void consultantPageShowsInfoSendsFlowerAndTakesAQuestion() throws Exception {
        TestSupport.login("citizen", "123456");
        // Gives account 1 exactly one coin, so a single flower can be paid for and the balance
        // should then read "0".
        server.store().find("accounts", "id", "1").put("coins", "1");
        ConsultantPersonCenterActivity c = center(1);
        assertEquals("李学长", text(c, R.id.textview_nickname));
        assertEquals("银牌顾问(等级2)", text(c, R.id.textview_offical));
        ConsultantPersonInfoActivity info = start(ConsultantPersonInfoActivity.class, click(c, R.id.imageview_avatar));
        assertEquals("擅长：专业选择, 学习方法", text(info, R.id.textview_good_at));

        int flowers = Integer.parseInt(text(c, R.id.textview_flow));
        assertEquals("送花成功", toastAfter(() -> c.findViewById(R.id.textview_flow).performClick()));
        // The flower count is updated once the server answers, so the test waits for the count
        // read before the click plus one.
        waitFor(() -> text(c, R.id.textview_flow).equals(String.valueOf(flowers + 1)));
        assertEquals("0", server.store().find("accounts", "id", "1").getString("coins"));

        GridView grid = (GridView) c.findViewById(R.id.gridview);
        // Grid cell 1 is expected to be the second category; clicking it must copy its name into
        // the category field.
        View item = grid.getAdapter().getView(1, null, grid);
        assertEquals("学习方法", ((android.widget.TextView) item.findViewById(R.id.textview_item_name)).getText().toString());
        item.performClick();
        assertEquals("学习方法", text(c, R.id.textview_consultant_type));

        // The category field opens the picker; the Intent is kept so the picker's result can later
        // be delivered against it.
        Intent pick = click(c, R.id.textview_consultant_type);
        GoodAtPickerCustomActivity picker = start(GoodAtPickerCustomActivity.class, pick);
        assertEquals("志愿填报", rows(picker, R.id.listview, android.R.id.text1).get(0));
        clickRow(picker, R.id.listview, 2);
        // The picker returns "name|index"; here "留学咨询|3" is the third list row's name and its
        // index.
        assertEquals("留学咨询|3", shadowOf(picker).getResultIntent().getStringExtra(GoodAtPickerCustomActivity.INTENT_KEY_EXTRA));
        // Robolectric does not pass a result back on its own, so the picker's result Intent is
        // handed to the consultant page by hand.
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Only the part before "|" is shown, while the submitted ask later carries cat "3" from
        // the part after it.
        assertEquals("留学咨询", text(c, R.id.textview_consultant_type));

        type(c, R.id.edittext_question, "想出国读研，需要提前准备什么？");
        assertEquals("提交成功，请耐心等待咨询师回答！", toastAfter(() -> c.findViewById(R.id.textview_submit_consultant).performClick()));
        JSONObject ask = server.store().find("consult_asks", "cnt", "想出国读研，需要提前准备什么？");
        // The ask goes to the consultant opened from university row 1 and is recorded under the
        // logged-in account "1".
        assertEquals("102", ask.getString("to_uid"));
        assertEquals("3", ask.getString("cat"));
        assertEquals("1", ask.getString("user_id"));
        // The question field is cleared only after a successful submit.
        waitFor(() -> text(c, R.id.edittext_question).isEmpty());
    }

    @Test
    public void askingRefusesLoggedOutUserMissingCategoryOrText() throws Exception {
        // The ask count before the test; the last assertion confirms that none of the refused
        // attempts stored an ask.
        int asks = server.store().list("consult_asks").size();
        ConsultantPersonCenterActivity out = center(2);
        type(out, R.id.edittext_question, "问题");
        out.findViewById(R.id.textview_submit_consultant).performClick();
        // With no login, submitting shows a dialog instead of sending the question.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        TestSupport.login("citizen", "123456");
        ConsultantPersonCenterActivity c = center(2);
        type(c, R.id.edittext_question, "问题");
        c.findViewById(R.id.textview_submit_consultant).performClick();
        // With a question typed but no category chosen yet, the category check is the one that
        // fails.
        assertEquals("请选择咨询类别", ShadowToast.getTextOfLatestToast());
        GridView grid = (GridView) c.findViewById(R.id.gridview);
        grid.getAdapter().getView(0, null, grid).performClick();
        // The category is now set, so emptying the text leaves only the content check to fail.
        type(c, R.id.edittext_question, "");
        c.findViewById(R.id.textview_submit_consultant).performClick();
        assertEquals("请输入咨询内容", ShadowToast.getTextOfLatestToast());
        assertEquals(asks, server.store().list("consult_asks").size());
    }

    @Test
    public void answerDetailTakesTheAskersComment() throws Exception {
        TestSupport.login("citizen", "123456");
        ConsultantAnsweredDetailActivity d = answer(0, 0);
        assertEquals("文科生能报考哪些专业？", text(d, R.id.textview_question));
        assertEquals("王老师", text(d, R.id.textview_name_answer));
        assertEquals("张三", text(d, R.id.textview_name_question));
        assertEquals(View.VISIBLE, d.findViewById(R.id.textview_adopt).getVisibility());

        d.findViewById(R.id.textview_comment).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog with no text is refused with a toast.
        assertEquals("请输入评论内容", toastAfter(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        d.findViewById(R.id.textview_comment).performClick();
        AlertDialog dialog2 = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog2).getView()).setText("建议很实用，谢谢老师");
        assertEquals("评论成功！", toastAfter(() -> dialog2.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        // The comment block appears once the server accepts, and the comment button is then
        // hidden.
        waitFor(() -> d.findViewById(R.id.linearlayout_comment).getVisibility() == View.VISIBLE);
        assertEquals("建议很实用，谢谢老师", text(d, R.id.textview_comment_content));
        assertEquals(View.GONE, d.findViewById(R.id.textview_comment).getVisibility());
        // The comment is stored on answer "1" together with rate_score "5".
        assertEquals("建议很实用，谢谢老师", stored("consult_answers", "1").getString("rate_cnt"));
        assertEquals("5", stored("consult_answers", "1").getString("rate_score"));

        // 同一提问者与咨询师的其他回答已采纳、已评论，不再提供按钮
        ConsultantAnsweredDetailActivity older = answer(0, 2);
        // Answer 2 of the same consultant is already adopted and commented, so neither button is
        // offered.
        assertEquals("高考后暑假怎么规划？", text(older, R.id.textview_question));
        assertEquals(View.GONE, older.findViewById(R.id.textview_adopt).getVisibility());
        assertEquals(View.GONE, older.findViewById(R.id.textview_comment).getVisibility());
    }

    @Test
    public void adoptingHidesTheButton() throws Exception {
        TestSupport.login("citizen", "123456");
        ConsultantAnsweredDetailActivity d = answer(1, 0);
        assertEquals("大一怎么安排学习？", text(d, R.id.textview_question));
        assertEquals("满意并采纳成功！", toastAfter(() -> d.findViewById(R.id.textview_adopt).performClick()));
        waitFor(() -> d.findViewById(R.id.textview_adopt).getVisibility() == View.GONE);
        // Adopting sets is_accept of answer "7" to "2".
        assertEquals("2", stored("consult_answers", "7").getString("is_accept"));

        // 采纳后再评论，重画的界面仍不显示采纳
        d.findViewById(R.id.textview_comment).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("谢谢");
        assertEquals("评论成功！", toastAfter(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        waitFor(() -> d.findViewById(R.id.linearlayout_comment).getVisibility() == View.VISIBLE);
        // The page is drawn again after the comment, and adoption must still stay hidden.
        assertEquals(View.GONE, d.findViewById(R.id.textview_adopt).getVisibility());
    }

    @Test
    public void flowerWithoutCoinsOpensRechargePage() throws Exception {
        // The staff account is expected to lack the coins for a flower, which the toast check
        // below confirms.
        TestSupport.login("staff", "123456");
        ConsultantAnsweredDetailActivity d = answer(0, 1);
        String flowers = stored("consultants", "101").getString("flower");
        String msg = toastAfter(() -> d.findViewById(R.id.imageview_send_flow).performClick());
        assertTrue(msg, msg.contains("上大学币不足"));
        // The recharge page is started after the toast, so the test waits for it; peek leaves the
        // Intent queued for the next line.
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent recharge = shadowOf(d).getNextStartedActivity();
        assertEquals(MyBrowserAcitivty.class.getName(), recharge.getComponent().getClassName());
        assertEquals("充值", recharge.getStringExtra(MyBrowserAcitivty.INTENT_KEY_TITLE));
        // A refused flower must leave the consultant's flower count unchanged.
        assertEquals(flowers, stored("consultants", "101").getString("flower"));
    }

    @Test
    public void evaluationsListTheConsultantsComments() throws Exception {
        ConsultantPersonCenterActivity c = center(0);
        // The evaluations label starts with "评价" and a line break before whatever follows.
        assertTrue(text(c, R.id.textview_evaluations).startsWith("评价\n"));
        MyEvaluationListActivity e = start(MyEvaluationListActivity.class, click(c, R.id.textview_evaluations));
        List<String> comments = rows(e, R.id.pull_refresh_list, R.id.textview_item_content);
        assertTrue(comments.toString(), comments.contains("回答很详细，谢谢！") && comments.contains("讲得很清楚"));
        // Row order is not asserted, so the author name is read from the same index as the
        // matching comment.
        assertEquals("李四", rows(e, R.id.pull_refresh_list, R.id.textview_item_name).get(comments.indexOf("回答很详细，谢谢！")));
    }
}
