/*
 * Robolectric tests that drive the question-and-answer screens, the quick-question form, the
 * ask-question screen, completing details after registering, identity photo upload and the user
 * agreement, then check both the views and the records left in the server's store. Helpers launch
 * whatever activity a screen started from its captured intent, and feed picker results back
 * through receiveResult so the caller's result handling runs as on a device. The question list
 * fetches on its own threads, so after every action that loads data a test calls settle(), which
 * waits for those threads and then idles the main looper. workersDone() alone lets a test look at
 * the list after a worker ended but before its message is handled on the main thread.
 */
package com.dream.xcyf.minshengrexian7900000;

import static com.dream.xcyf.minshengrexian7900000.TestSupport.text;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.type;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import hotline.standin.Store;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * 问答、提问、完善资料、身份认证、用户协议
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    /**
     * The server's data, read after each action to check what the app actually sent.
     */
    private Store store;

    @Before
    public void setUp() {
        // Taken before every test so assertions read the same store the app talks to during that
        // test.
        store = TestSupport.server().store();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // The activity class comes from the intent's component name, so any intent captured by a
        // shadow can be launched; the unchecked cast means a mismatched declared type only fails
        // at the caller's assignment. setup() runs create, start and resume.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 点 viewId 打开选择器，依次点列表中的各项（“/”分隔），把它的结果交回 caller */
    private static void pick(Activity caller, int viewId, String labels) throws Exception {
        // The clicked view must start the picker for a result; the request intent is kept so the
        // result is delivered back under the same request.
        caller.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Activity picker = open(request.intent);
        ListView list = picker.findViewById(R.id.listview);
        // Labels are clicked in order in the same list, so "山东省/济南市" clicks the province, waits
        // for the list to show cities, then clicks the city.
        for (String label : labels.split("/")) {
            // The items may be filled by a background load, so the test waits until the label is
            // present before looking up its index again for the click.
            waitFor(() -> indexOf(list, label) >= 0);
            int position = indexOf(list, label);
            list.performItemClick(null, position, position);
        }
        // After the last label the picker must have finished itself, otherwise its result code and
        // intent would not be final.
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the caller as if the system returned it, which is what
        // makes the caller update its text views.
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    private static int indexOf(ListView list, String label) {
        // Items are matched by String.valueOf, so this relies on each adapter item's toString; a
        // null adapter or no match gives -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** 列表的一行（按问题的文字找），没有则为 null */
    private static View row(PullToRefreshListView pull, String question) {
        ListView list = pull.getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A fresh row is built with getView and a null convertView, so this works even though
            // no layout pass ever placed rows on screen.
            View v = adapter.getView(i, null, list);
            TextView q = v.findViewById(R.id.textview_item_question);
            // Views without the question text view are skipped rather than failing the search.
            if (q != null && question.equals(q.getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /** 首页菜单的一项打开的界面 */
    private static Activity fromMenu(String label) throws Exception {
        // The menu is the AlertDialog that textview_back shows on the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.textview_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        // Every item whose text equals the label is clicked; if none matches, no activity is
        // started and open() fails on the null intent.
        for (int i = 0; i < items.getCount(); i++) {
            if (label.equals(items.getItem(i))) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
        return open(shadowOf(main).getNextStartedActivity());
    }

    private static QuestionAnswerListActivity openQuestionList() throws Exception {
        // Goes through the main screen's tab, as a user would, and settles so the first load is
        // already in the list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.textview_tab_question_answer).performClick();
        QuestionAnswerListActivity list = open(shadowOf(main).getNextStartedActivity());
        settle();
        return list;
    }

    /** 等问答列表的取数线程结束，再处理它发来的消息 */
    private static void settle() throws Exception {
        workersDone();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 等问答列表的取数线程结束，其间不运行主线程 */
    private static void workersDone() throws Exception {
        // Worker threads are recognised by their class name starting with the activity's name plus
        // "$", i.e. any live thread whose class is nested inside QuestionAnswerListActivity.
        String prefix = QuestionAnswerListActivity.class.getName() + "$";
        // Polls every 20 ms for at most 15 s; the main looper is never idled here, so messages the
        // workers posted stay queued.
        long end = System.currentTimeMillis() + 15000;
        while (Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getClass().getName().startsWith(prefix))) {
            assertTrue("timed out waiting for the worker thread", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Counting every stored question before and after a submit proves that exactly one record was
     * added.
     */
    private int questionCount() {
        return store.list("questions").size();
    }

    // 作业 38：三个分栏、快速提问、问题详情
    @Test
    public void browseQuestionsAskQuicklyAndOpenDetail() throws Exception {
        TestSupport.login("citizen", "123456");
        QuestionAnswerListActivity list = openQuestionList();
        ViewPager pager = list.findViewById(R.id.viewpage_guide);
        // The pager holds one page per tab: recommend, all and news.
        assertEquals(3, pager.getAdapter().getCount());

        PullToRefreshListView all = list.findViewById(R.id.pull_refresh_list_all);
        // Each tab click starts a load for its own list, so each one is followed by settle().
        list.findViewById(R.id.textview_tab_all).performClick();
        settle();
        assertNotNull(row(all, "高中毕业直接出国读本科可以吗？"));
        assertEquals(View.VISIBLE, all.getVisibility());
        PullToRefreshListView news = list.findViewById(R.id.pull_refresh_list_news);
        list.findViewById(R.id.textview_tab_news).performClick();
        settle();
        assertNotNull(row(news, "分数刚过一本线，志愿怎么填比较稳妥？"));

        // 详情：该问题的两条回答
        row(news, "分数刚过一本线，志愿怎么填比较稳妥？").performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra(QuestionAnswerDetailListActivity.INTENT_KEY_TYPE));
        Activity detail = open(intent);
        assertEquals("分数刚过一本线，志愿怎么填比较稳妥？", text(detail, R.id.textview_question));
        ListView answers = detail.findViewById(R.id.listview);
        // The answers arrive asynchronously; the test waits for exactly the two answers stored for
        // this question.
        waitFor(() -> answers.getAdapter() != null && answers.getAdapter().getCount() == 2);
        View first = answers.getAdapter().getView(0, null, answers);
        assertEquals("王老师", ((TextView) first.findViewById(R.id.textview_item_name)).getText().toString());

        // 快速提问
        list.findViewById(R.id.textview_tab_recommend).performClick();
        type(list, R.id.edittext_question, "艺术生文化课要考多少分？");
        pick(list, R.id.textview_consultant_type, "志愿填报");
        pick(list, R.id.textview_reward, "5个上大学币");
        assertEquals("5个上大学币", text(list, R.id.textview_reward));
        int before = questionCount();
        list.findViewById(R.id.textview_submit_consultant).performClick();
        settle();
        // On success the form shows this toast and clears the question box, which the next line
        // checks.
        assertEquals("提交成功，请耐心等待咨询师回答！", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(list, R.id.edittext_question));
        assertEquals(before + 1, questionCount());
        // The stored record carries the chosen category and reward as the codes asserted below.
        JSONObject q = store.find("questions", "cnt", "艺术生文化课要考多少分？");
        assertEquals("4", q.getString("type"));
        assertEquals("1", q.getString("cat"));
        assertEquals("5", q.getString("pay_coin"));
    }

    // 上拉加载的一页在主线程随通知进入列表；两次下拉刷新重叠时只留一份第一页
    @Test
    public void allListPagesJoinOnTheMainThread() throws Exception {
        QuestionAnswerListActivity list = openQuestionList();
        list.findViewById(R.id.textview_tab_all).performClick();
        settle();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list_all)).getRefreshableView();
        // The size after the first page is the baseline for both the load-more and the refresh
        // checks.
        int first = lv.getAdapter().getCount();
        // true pulls up to load the next page; false below pulls down to refresh.
        TestSupport.pull(list, R.id.pull_refresh_list_all, true);
        workersDone();
        // Between the worker ending and the main looper running, the ListView and its adapter must
        // still agree on the count, so the new page cannot have been added to the adapter's data
        // from the worker thread.
        assertEquals(lv.getCount(), lv.getAdapter().getCount());
        // Only running the main looper delivers the page, after which the list is longer than the
        // first page.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lv.getAdapter().getCount() > first);
        // Two refreshes are started back to back before either finishes.
        TestSupport.pull(list, R.id.pull_refresh_list_all, false);
        TestSupport.pull(list, R.id.pull_refresh_list_all, false);
        settle();
        // After both finish the list holds exactly one first page, not two copies of it.
        assertEquals(first, lv.getAdapter().getCount());
    }

    // 关闭问答界面后广告不再自动翻页，关闭时还在取数也一样
    @Test
    public void closingTheQuestionListStopsTheAdTimer() throws Exception {
        // getNextScheduledTaskTime is Duration.ZERO when nothing is scheduled on the main looper,
        // which is how the ad timer is detected.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        ActivityController<QuestionAnswerListActivity> c =
                Robolectric.buildActivity(QuestionAnswerListActivity.class).setup();
        settle();
        // Once loaded, the list has a pending scheduled task for the ad pager.
        assertNotEquals(Duration.ZERO, main.getNextScheduledTaskTime());
        c.get().finish();
        c.pause().stop().destroy();
        // Running what is due after destroy shows that no task reschedules itself afterwards.
        main.idle();
        assertEquals(Duration.ZERO, main.getNextScheduledTaskTime());
        // 替身在界面销毁之后才答这次取数；销毁时界面未 finish，如随首页重建
        synchronized (store) {
            // This time the activity is destroyed without finish(), so the timer has to stop on
            // destroy alone, and the load reply only arrives after destroy.
            c = Robolectric.buildActivity(QuestionAnswerListActivity.class).setup();
            c.pause().stop().destroy();
        }
        // Handling the late reply must not start the timer again.
        settle();
        assertEquals(Duration.ZERO, main.getNextScheduledTaskTime());
    }

    // 作业 39：提问后回到问答列表，列表重新载入
    @Test
    public void askQuestionReloadsTheList() throws Exception {
        TestSupport.login("staff", "123456");
        QuestionAnswerListActivity list = openQuestionList();
        PullToRefreshListView all = list.findViewById(R.id.pull_refresh_list_all);
        list.findViewById(R.id.textview_tab_all).performClick();
        settle();
        assertNotNull(row(all, "高中毕业直接出国读本科可以吗？"));

        list.findViewById(R.id.textview_next).performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        // The ask screen is started for a result with request code 3, which the list uses to
        // decide to reload.
        assertEquals(3, request.requestCode);
        AskQuestionActivity ask = open(request.intent);
        type(ask, R.id.edittext_content, "复读一年值得吗？");
        pick(ask, R.id.textview_consultant_type, "学习方法");
        pick(ask, R.id.textview_reward, "不悬赏");
        ask.findViewById(R.id.textview_next).performClick();
        // The ask screen finishes itself only after the server accepts the question.
        waitFor(ask::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        JSONObject q = store.find("questions", "cnt", "复读一年值得吗？");
        assertEquals("2", q.getString("user_id"));
        assertEquals("5", q.getString("cat"));
        assertEquals("0", q.getString("pay_coin"));

        // The result is delivered by hand with RESULT_OK; settling afterwards lets the reload
        // finish so the new question is in the all list.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, null);
        settle();
        assertNotNull(row(all, "复读一年值得吗？"));
    }

    @Test
    public void quickQuestionAndAskQuestionRefuseMissingFields() throws Exception {
        TestSupport.login("citizen", "123456");
        int before = questionCount();
        QuestionAnswerListActivity list = openQuestionList();
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();
        // Each row is screen, text box, submit button and the first refusal; both forms check
        // content, then category, then reward, in that order.
        Object[][] screens = {{list, R.id.edittext_question, R.id.textview_submit_consultant, "请填写问题"},
                {ask, R.id.edittext_content, R.id.textview_next, "请输入标题"}};
        for (Object[] s : screens) {
            Activity a = (Activity) s[0];
            View submit = a.findViewById((Integer) s[2]);
            submit.performClick();
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
            type(a, (Integer) s[1], "没有类别的问题");
            submit.performClick();
            assertEquals("请选择咨询类别", ShadowToast.getTextOfLatestToast());
            pick(a, R.id.textview_consultant_type, "专业选择");
            submit.performClick();
            assertEquals("请选择悬赏", ShadowToast.getTextOfLatestToast());
        }
        // Idling flushes anything the clicks posted, so the checks below show that no request was
        // sent and the ask screen stayed open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isFinishing());
        assertEquals(before, questionCount());
    }

    // 作业 3（完善资料）：注册成功后进入完善资料，选身份、省市、学校，填大学和专业
    @Test
    public void newUserCompletesDetailsAfterRegistering() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edittext_account, "qa_new");
        type(register, R.id.edittext_phone, "13900000009");
        type(register, R.id.edittext_password_1, "abc123");
        type(register, R.id.edittext_password_2, "abc123");
        type(register, R.id.edittext_name, "王五");
        type(register, R.id.edittext_address, "历下区");
        register.findViewById(R.id.textview_get_verify_code).performClick();
        // After the code is requested the app saves it in shared preferences; the test waits until
        // it is non-empty and types it back.
        SharedPreferencesSettings prefs = new SharedPreferencesSettings(RuntimeEnvironment.getApplication());
        waitFor(() -> !prefs.getPreferenceValue(SharedPreferencesSettings.KEY_SMS_VERICODE, "").isEmpty());
        type(register, R.id.edittext_verify_code,
                prefs.getPreferenceValue(SharedPreferencesSettings.KEY_SMS_VERICODE, ""));
        register.findViewById(R.id.textview_register).performClick();
        // A successful register finishes the screen and starts CompleteUserInfoActivity instead of
        // the main screen.
        waitFor(register::isFinishing);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(CompleteUserInfoActivity.class.getName(), next.getComponent().getClassName());

        CompleteUserInfoActivity complete = open(next);
        // Choosing a school is refused until a province and city are chosen.
        complete.findViewById(R.id.textview_school).performClick();
        assertEquals("请先选择省市", ShadowToast.getTextOfLatestToast());
        pick(complete, R.id.textview_shenfen, "大学生");
        pick(complete, R.id.textview_province_city, "山东省/济南市");
        // The two picked levels are shown joined without a separator.
        assertEquals("山东省济南市", text(complete, R.id.textview_province_city));
        pick(complete, R.id.textview_school, "济南外国语学校");
        complete.findViewById(R.id.textview_complete).performClick();
        // With the university-student identity the university name is required, even though a
        // school was already chosen.
        assertEquals("请输入学校名称", ShadowToast.getTextOfLatestToast());
        type(complete, R.id.edittext_university, "山东大学");
        type(complete, R.id.edittext_project, "法学");
        complete.findViewById(R.id.textview_complete).performClick();
        waitFor(complete::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
        // The choices end up in the account as user type, school id, university and major, with
        // the values asserted below.
        JSONObject account = store.find("accounts", "user", "qa_new");
        assertEquals("2", account.getString("user_type"));
        assertEquals("2", account.getString("middle_school_id"));
        assertEquals("山东大学", account.getString("school_name"));
        assertEquals("法学", account.getString("major_name"));
    }

    @Test
    public void highSchoolStudentHasNoUniversityFields() throws Exception {
        TestSupport.login("citizen", "123456");
        CompleteUserInfoActivity complete = Robolectric.buildActivity(CompleteUserInfoActivity.class).setup().get();
        // The university fields are hidden until the university-student identity is picked, and
        // hidden again when it changes back.
        View university = complete.findViewById(R.id.linearlayout_university);
        assertEquals(View.GONE, university.getVisibility());
        pick(complete, R.id.textview_shenfen, "大学生");
        assertEquals(View.VISIBLE, university.getVisibility());
        pick(complete, R.id.textview_shenfen, "高中生");
        assertEquals(View.GONE, university.getVisibility());
        // isShown is false because the parent layout is GONE, even though the edit texts
        // themselves keep their own visibility.
        assertFalse(complete.findViewById(R.id.edittext_university).isShown());
        assertFalse(complete.findViewById(R.id.edittext_project).isShown());
    }

    // 作业 40：身份认证，从相册选证件照片并上传
    @Test
    public void identityPhotoIsUploadedFromTheGallery() throws Exception {
        TestSupport.login("citizen", "123456");
        Activity identity = fromMenu("身份认证");
        assertTrue(identity instanceof PersonInfoEditIdentityAuthenticationActivity);
        identity.findViewById(R.id.textview_complete).performClick();
        // Completing without a photo is refused.
        assertEquals("请选择证件照片", ShadowToast.getTextOfLatestToast());

        // 拍照：交给系统相机，照片写到本应用的文件
        identity.findViewById(R.id.imageview_pic).performClick();
        // The photo source is picked on a separate chooser screen whose result says camera or
        // gallery.
        ShadowActivity.IntentForResult chooser = shadowOf(identity).getNextStartedActivityForResult();
        Activity changeIcon = open(chooser.intent);
        changeIcon.findViewById(R.id.textview_camera).performClick();
        shadowOf(identity).receiveResult(chooser.intent, Activity.RESULT_OK, shadowOf(changeIcon).getResultIntent());
        Intent camera = shadowOf(identity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // For the camera the screen starts ACTION_IMAGE_CAPTURE with an output Uri, so the camera
        // writes the photo to a file of the app.
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // 相册
        identity.findViewById(R.id.imageview_pic).performClick();
        chooser = shadowOf(identity).getNextStartedActivityForResult();
        changeIcon = open(chooser.intent);
        changeIcon.findViewById(R.id.textview_gallery).performClick();
        shadowOf(identity).receiveResult(chooser.intent, Activity.RESULT_OK, shadowOf(changeIcon).getResultIntent());
        ShadowActivity.IntentForResult gallery = shadowOf(identity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The gallery pick is started for a result with request code 3021, which the result below
        // must match.
        assertEquals(3021, gallery.requestCode);
        // A temp file with known bytes is returned as a file Uri, standing for the picked image.
        File photo = File.createTempFile("identity", ".jpg");
        byte[] bytes = "证件照片的内容".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        shadowOf(identity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        identity.findViewById(R.id.textview_complete).performClick();
        waitFor(identity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(identity).getResultCode());
        // The stored URL's last path segment is the file's name in the store; comparing bytes
        // proves the exact picked file was uploaded.
        String url = store.find("accounts", "id", "1").getString("verify_photo");
        String name = url.substring(url.lastIndexOf('/') + 1);
        assertArrayEquals(bytes, store.file(name));
    }

    // 作业 41：用户协议
    @Test
    public void userAgreementIsShown() throws Exception {
        Activity privacy = fromMenu("用户协议");
        // The agreement text loads asynchronously; the test waits until the view starts with its
        // heading.
        waitFor(() -> text(privacy, R.id.textview_content).startsWith("用户协议"));
        assertTrue(text(privacy, R.id.textview_content).contains("个人信息"));
    }
}
