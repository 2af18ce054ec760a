package com.dream.xcyf.minshengrexian7900000;

import static com.dream.xcyf.minshengrexian7900000.TestSupport.pull;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.text;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.type;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dream.xcyf.minshengrexian7900000.livelihood.NetworkAskListActivity;
import com.dream.xcyf.minshengrexian7900000.livelihood.NetworkAskNoticeActivity;
import com.dream.xcyf.minshengrexian7900000.me.MyAskDetailActivity;
import com.dream.xcyf.minshengrexian7900000.me.MyAskEvaluationActivity;
import com.dream.xcyf.minshengrexian7900000.me.MyAskListActivity;
import com.dream.xcyf.minshengrexian7900000.model.Ask;
import com.dream.xcyf.minshengrexian7900000.model.Attachment;
import com.dream.xcyf.minshengrexian7900000.networkask.TabNetworkAskListActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.ChooseAttachmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import hotline.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AskTest {

    /**
     * Set before every test. ask() and the count checks read its store.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    // ---- helpers ----

    /** 列表的各数据行（跳过列表头尾） */
    private static List<View> rows(Activity a, int listId) {
        // Goes through the pull-to-refresh wrapper to its inner ListView to reach the adapter.
        ListAdapter adapter = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView().getAdapter();
        List<View> out = new ArrayList<View>();
        // A null adapter gives an empty list, so size waits also work before the first load.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Only positions whose item is an Integer count as data rows.
            if (adapter.getItem(i) instanceof Integer) {
                // A null convertView makes getView build a fresh row, so reading its text does not
                // depend on the list's own layout.
                out.add(adapter.getView(i, null, null));
            }
        }
        return out;
    }

    /** 列表各行的问题文字 */
    private static List<String> questions(Activity a, int listId) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(a, listId)) {
            out.add(((TextView) row.findViewById(R.id.textview_item_question)).getText().toString());
        }
        return out;
    }

    /** 如用户上拉（up）或下拉列表 */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only in the object's own class, not its superclasses. The caller
        // casts the returned value.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private JSONObject ask(String tranid) {
        // Returns null when no ask has that tranid.
        return server.store().find("asks", "tranid", tranid);
    }

    private static Ask askOf(String tranid) {
        // Only the tranid is filled in. The detail tests then wait for the screen to show the
        // stored fields.
        Ask ask = new Ask();
        ask.setTranid(tranid);
        return ask;
    }

    /** 点“我要问政”，须知读完（RESULT_OK）后出现表单 */
    private static void openForm(Activity a) {
        a.findViewById(R.id.textview_tab_ask).performClick();
        // The ask tab must start the notice for a result rather than show the form directly.
        ShadowActivity.IntentForResult notice = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(NetworkAskNoticeActivity.class.getName(), notice.intent.getComponent().getClassName());
        // Delivering RESULT_OK has the same effect as the notice closing on its own, after which
        // the form must be visible.
        shadowOf(a).receiveResult(notice.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.scrollview_ask).getVisibility());
    }

    private static void fillForm(Activity a, String name, String address, String phone, String detail) {
        type(a, R.id.edittext_name, name);
        type(a, R.id.edittext_address, address);
        type(a, R.id.edittext_phone, phone);
        type(a, R.id.edittext_detail, detail);
    }

    /** 点“获取”，等到服务端发回验证码，返回它 */
    private static String getCode(Activity a) throws Exception {
        a.findViewById(R.id.textview_get_verify_code).performClick();
        // The submit section appears only after the code request has returned.
        waitFor(() -> a.findViewById(R.id.linearlayout_submit).getVisibility() == View.VISIBLE);
        // Reads the code the screen kept from the server, using its field name veriryCodeServer.
        return (String) field(a, "veriryCodeServer");
    }

    // ---- jobs ----

    @Test
    public void browsePublicQuestionsPageByPageAndOpenOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.textview_tab_network_ask).performClick();
        // Builds the list from the intent that the tab click started, so any extras set by main
        // are kept.
        Activity a = Robolectric.buildActivity(TabNetworkAskListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The first page holds 4 rows, with WZ0009 first.
        waitFor(() -> questions(a, R.id.pull_refresh_list_all).size() == 4);
        assertEquals(ask("WZ0009").getString("tjcontent"), questions(a, R.id.pull_refresh_list_all).get(0));
        int answered = server.store().findAll("asks", "zt", "2").size();
        // Pulling up loads further pages. At the end the list holds exactly the answered asks (zt
        // "2"), so an unanswered one such as WZ0003 is absent.
        pull(a, R.id.pull_refresh_list_all, true);
        waitFor(() -> questions(a, R.id.pull_refresh_list_all).size() == answered);
        assertFalse(questions(a, R.id.pull_refresh_list_all).contains(ask("WZ0003").getString("tjcontent")));

        // 打开一条（他人的问政）：看得到答复，不能评价
        rows(a, R.id.pull_refresh_list_all).get(0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The default true makes a missing extra fail. A question opened from the public list is
        // never "mine".
        assertFalse(intent.getBooleanExtra(MyAskDetailActivity.INTENT_KEY_IS_MY, true));
        Activity detail = Robolectric.buildActivity(MyAskDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.textview_answer).equals(ask("WZ0009").getString("dfcontent")));
        assertEquals("已答复", text(detail, R.id.textview_state));
        // Someone else's question offers no evaluate button.
        assertEquals(View.GONE, detail.findViewById(R.id.textview_eva).getVisibility());
    }

    @Test
    public void pullDownWhileNextPageLoadsShowsOnlyTheFirstPage() throws Exception {
        // The same check runs on both list screens.
        for (Class<? extends Activity> c : java.util.Arrays.asList(NetworkAskListActivity.class,
                TabNetworkAskListActivity.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            waitFor(() -> questions(a, R.id.pull_refresh_list_all).size() == 4);
            // Starts the next-page load, then pulls down before it finishes.
            pull(a, R.id.pull_refresh_list_all, true);
            pull(a, R.id.pull_refresh_list_all, false);
            // Uses >= 4 because the late next-page result could still add rows; the final
            // assertion decides.
            waitFor(() -> questions(a, R.id.pull_refresh_list_all).size() >= 4);
            Thread.sleep(300); // 上拉的那次加载也已结束
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Only the first page remains, so the refresh wins over the next-page load that
            // finished after it.
            assertEquals(4, questions(a, R.id.pull_refresh_list_all).size());
        }
    }

    @Test
    public void noticeCountdownReturnsOkAndOpensTheForm() throws Exception {
        ActivityController<NetworkAskNoticeActivity> c = Robolectric.buildActivity(NetworkAskNoticeActivity.class).setup();
        NetworkAskNoticeActivity notice = c.get();
        // TIME_COUNT is reached by reflection and lowered so the countdown ends within the wait.
        Field count = NetworkAskNoticeActivity.class.getDeclaredField("TIME_COUNT");
        count.setAccessible(true);
        count.set(notice, 2); // 缩短倒计时（原为 30 秒）
        // After one tick the label starts with "1秒", showing the count began at the new value of
        // 2.
        waitFor(() -> text(notice, R.id.textview_time_down).startsWith("1秒"));
        waitFor(notice::isFinishing);
        // When the countdown ends, the notice closes itself with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(notice).getResultCode());

        TestSupport.login("citizen", "123456");
        // A fresh list screen must then show the form once the notice result arrives.
        Activity a = Robolectric.buildActivity(NetworkAskListActivity.class).setup().get();
        openForm(a);
    }

    @Test
    public void sentQuestionWithAttachmentReachesServerAndShowsInMyQuestions() throws Exception {
        TestSupport.login("citizen", "123456");
        Activity a = Robolectric.buildActivity(TabNetworkAskListActivity.class).setup().get();
        openForm(a);

        // 附件：选择器经系统选图片，复制成本地文件后返回
        a.findViewById(R.id.imageview_attachment).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(a).getNextStartedActivityForResult();
        // 17 is the request code the form uses to start the attachment chooser.
        assertEquals(17, choose.requestCode);
        Activity chooser = Robolectric.buildActivity(ChooseAttachmentActivity.class, choose.intent).setup().get();
        chooser.findViewById(R.id.textview_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        // The picture button asks the system for any image type.
        assertEquals("image/*", pick.intent.getType());
        byte[] bytes = "PNG picture bytes".getBytes("UTF-8");
        Uri uri = Uri.parse("content://media/external/images/media/road.png");
        // Registers the bytes for this content URI so the chooser can read and copy them.
        shadowOf(chooser.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(chooser::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The chooser returns the copy as an Attachment under "ATTACHMENT", and a picture gets
        // type "2".
        Attachment att = (Attachment) shadowOf(chooser).getResultIntent().getSerializableExtra("ATTACHMENT");
        assertEquals("2", att.getType());
        shadowOf(a).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        String detail = "路灯坏了" + System.nanoTime();
        fillForm(a, "王小明", "人民路8号", "13800000001", detail);
        // Choosing 投诉 must store type "3", as checked below.
        a.findViewById(R.id.textview_type_ts).performClick();
        type(a, R.id.edittext_verify_code, getCode(a));
        a.findViewById(R.id.textview_submit).performClick();
        // Submission runs in the background, so the test waits for the success toast.
        waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject sent = server.store().find("asks", "tjcontent", detail);
        assertEquals("王小明", sent.getString("name"));
        assertEquals("3", sent.getString("type"));
        // The stored name is the last segment of the URI, and the uploaded file must contain
        // exactly the registered bytes.
        assertEquals("road.png", sent.getString("fjname"));
        assertArrayEquals(bytes, server.store().file(sent.getString("file")));
        // After a successful submission the screen switches to the my-questions panel with the new
        // question on top.
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearlayout_my_ask).getVisibility());
        waitFor(() -> questions(a, R.id.pull_refresh_list_my).size() > 0);
        assertEquals(detail, questions(a, R.id.pull_refresh_list_my).get(0));
    }

    @Test
    public void myQuestionsFilteredByTypeAndState() throws Exception {
        TestSupport.login("citizen", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // menuClick shows a dialog, and its item 0 opens MyAskListActivity.
        MainActivity.menuClick(main);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity a = Robolectric.buildActivity(MyAskListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The citizen's seeded questions fill 4 rows.
        waitFor(() -> questions(a, R.id.pull_refresh_list).size() == 4);

        ((Spinner) a.findViewById(R.id.spinner_type)).setSelection(3); // 投诉
        ((Spinner) a.findViewById(R.id.spinner_state)).setSelection(1); // 未答复
        // Idling lets the spinner selection listeners run before the refresh.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pull(a, R.id.pull_refresh_list, false);
        List<String> expected = new ArrayList<String>();
        // The expected list is the citizen's asks (account "1") of type "3" that are still
        // unanswered (zt "1"). Inserting at index 0 reverses the store order, to match the order
        // the screen shows.
        for (Object o : server.store().findAll("asks", "account", "1")) {
            JSONObject item = (JSONObject) o;
            if ("3".equals(item.getString("type")) && "1".equals(item.getString("zt"))) {
                expected.add(0, item.getString("tjcontent"));
            }
        }
        // Makes sure the expected list is not empty, so the comparison below cannot pass with
        // nothing in it.
        assertTrue(expected.contains(ask("WZ0005").getString("tjcontent")));
        waitFor(() -> questions(a, R.id.pull_refresh_list).equals(expected));
    }

    @Test
    public void detailShowsAnswerAndEvaluation() throws Exception {
        TestSupport.login("citizen", "123456");
        Intent intent = new Intent().putExtra(MyAskDetailActivity.INTENT_KEY_ASK, askOf("WZ0004"))
                .putExtra(MyAskDetailActivity.INTENT_KEY_IS_MY, true);
        Activity d = Robolectric.buildActivity(MyAskDetailActivity.class, intent).setup().get();
        waitFor(() -> d.findViewById(R.id.linearlayout_eva).getVisibility() == View.VISIBLE);
        assertEquals(ask("WZ0004").getString("tjcontent"), text(d, R.id.textview_question));
        assertEquals("市园林局", text(d, R.id.textview_answer_depart));
        assertEquals("建议", text(d, R.id.textview_ask_type));
        // The rating is compared with a tolerance of 0.01.
        assertEquals(4.0f, ((RatingBar) d.findViewById(R.id.ratingbar_eva)).getRating(), 0.01);
        assertEquals("满意", text(d, R.id.textview_progress_myd));
        assertEquals("问题已解决", text(d, R.id.textview_result_eva));
        // The question is already rated, so the evaluate button is gone.
        assertEquals(View.GONE, d.findViewById(R.id.textview_eva).getVisibility());
    }

    @Test
    public void evaluateAnsweredQuestion() throws Exception {
        TestSupport.login("citizen", "123456");
        Intent intent = new Intent().putExtra(MyAskDetailActivity.INTENT_KEY_ASK, askOf("WZ0002"))
                .putExtra(MyAskDetailActivity.INTENT_KEY_IS_MY, true);
        Activity d = Robolectric.buildActivity(MyAskDetailActivity.class, intent).setup().get();
        // WZ0002 is answered but not yet rated, so the evaluate button appears.
        waitFor(() -> d.findViewById(R.id.textview_eva).getVisibility() == View.VISIBLE);
        d.findViewById(R.id.textview_eva).performClick();
        ShadowActivity.IntentForResult eva = shadowOf(d).getNextStartedActivityForResult();

        Activity e = Robolectric.buildActivity(MyAskEvaluationActivity.class, eva.intent).setup().get();
        ((RatingBar) e.findViewById(R.id.ratingbar_score)).setRating(3.5f);
        // With the rating 3.5 and result_bmy chosen, the store must hold xj "3.5", gcmyd "0" and
        // jgmyd "1", with the typed result text in jgpj.
        e.findViewById(R.id.textview_result_bmy).performClick();
        type(e, R.id.edittext_eva_progress, "答复及时");
        type(e, R.id.edittext_eva_result, "噪音仍未解决");
        e.findViewById(R.id.textview_submit).performClick();
        waitFor(e::isFinishing);
        assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        JSONObject stored = ask("WZ0002");
        assertEquals("3.5", stored.getString("xj"));
        assertEquals("0", stored.getString("gcmyd"));
        assertEquals("1", stored.getString("jgmyd"));
        assertEquals("噪音仍未解决", stored.getString("jgpj"));

        // Handing the result back makes the detail screen reload and show the evaluation instead
        // of the button.
        shadowOf(d).receiveResult(eva.intent, Activity.RESULT_OK, null);
        waitFor(() -> d.findViewById(R.id.linearlayout_eva).getVisibility() == View.VISIBLE);
        assertEquals("不满意", text(d, R.id.textview_result_myd));
        assertEquals(View.GONE, d.findViewById(R.id.textview_eva).getVisibility());
    }

    // ---- rules ----

    @Test
    public void formRefusesEmptyFieldsAndWrongCodeBeforeAnyCall() throws Exception {
        TestSupport.login("citizen", "123456");
        Activity a = Robolectric.buildActivity(NetworkAskListActivity.class).setup().get();
        openForm(a);
        int before = server.store().list("asks").size();
        // Each row holds name, address, phone, detail and the expected toast. Only the first empty
        // field is reported, and the last row is complete but has no code yet.
        String[][] cases = {
                {"", "人民路8号", "13800000001", "内容", "请输入您的姓名"},
                {"王小明", "", "13800000001", "内容", "请输入您的联系地址"},
                {"王小明", "人民路8号", "", "内容", "请输入您的电话"},
                {"王小明", "人民路8号", "13800000001", "", "请输入详细信息"},
                {"王小明", "人民路8号", "13800000001", "内容", "请先获取验证码"},
        };
        for (String[] c : cases) {
            fillForm(a, c[0], c[1], c[2], c[3]);
            a.findViewById(R.id.textview_submit).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        String code = getCode(a);
        // Appending a digit guarantees the code is wrong.
        type(a, R.id.edittext_verify_code, code + "9");
        a.findViewById(R.id.textview_submit).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Runs pending main-thread work so that any request would already have happened; the ask
        // count must not change.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, server.store().list("asks").size());
    }

    @Test
    public void codeSentToOnePhoneIsRefusedForAnother() throws Exception {
        TestSupport.login("citizen", "123456");
        // The same check runs on both screens that host the form.
        for (Class<? extends Activity> c : java.util.Arrays.asList(NetworkAskListActivity.class,
                TabNetworkAskListActivity.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            openForm(a);
            int before = server.store().list("asks").size();
            fillForm(a, "王小明", "人民路8号", "13800000001", "内容");
            String code = getCode(a);
            // The code was sent to 13800000001, so it must fail once the phone is changed.
            type(a, R.id.edittext_phone, "13800000002");
            type(a, R.id.edittext_verify_code, code);
            a.findViewById(R.id.textview_submit).performClick();
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
            // The sleep and idle let any submission that started finish before the count is taken.
            Thread.sleep(300);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(before, server.store().list("asks").size());
        }
    }

    @Test
    public void attachmentOf100MBIsRefused() throws Exception {
        TestSupport.login("citizen", "123456");
        Activity a = Robolectric.buildActivity(NetworkAskListActivity.class).setup().get();
        openForm(a);
        // A file of exactly 100 × 1024 × 1024 = 104857600 bytes, a size the form must already
        // refuse.
        File big = File.createTempFile("big", ".mp4");
        big.deleteOnExit();
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(100L * 1024 * 1024); // 稀疏文件，不占磁盘
        }
        Attachment att = new Attachment();
        att.setPath(big.getPath());
        att.setName(big.getName());
        att.setType("3");
        a.findViewById(R.id.imageview_attachment).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(a).getNextStartedActivityForResult();
        // Skips the chooser and hands the Attachment straight back as its result.
        shadowOf(a).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("ATTACHMENT", att));
        assertEquals("附件超过100M", ShadowToast.getTextOfLatestToast());
        // The refused file is not kept in the private field attachment.
        assertEquals(null, field(a, "attachment"));
        big.delete();
    }

    @Test
    public void myQuestionsNeedLoginAndLevel1() throws Exception {
        // 未登录：去登录；在本界面登录后再点，请求带上新的账号
        ActivityController<NetworkAskListActivity> c = Robolectric.buildActivity(NetworkAskListActivity.class,
                new Intent().putExtra(NetworkAskListActivity.INTENT_KEY_TAB, 3)).setup();
        Activity a = c.get();
        // With tab 3 and no login, the screen opens LoginActivity straight away.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TestSupport.login("citizen", "123456");
        // Pausing and resuming lets the screen pick up the account that was logged in meanwhile.
        c.pause().resume();

        // The permission is set by hand so each level can be tried on the same screen.
        MyApplication.permission = 0;
        a.findViewById(R.id.textview_tab_my_ask).performClick();
        assertEquals(a.getString(R.string.permission_no_for_level_1), ShadowToast.getTextOfLatestToast());
        // At level 0 the user gets the level-1 toast, and the my panel stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.linearlayout_my_ask).getVisibility());

        MyApplication.permission = 1;
        a.findViewById(R.id.textview_tab_my_ask).performClick();
        // At level 1 the citizen's 4 questions load.
        waitFor(() -> questions(a, R.id.pull_refresh_list_my).size() == 4);
    }
}
