/*
 * Robolectric tests for the sub-center pending-case screens: filtering the pending list, closing a
 * case with an attachment, returning it with earlier returns and files, extending it, exempting
 * it, and refusing every action with empty fields. Cases are created in the store through
 * SubCenterTest.newCase, and setUp points SubCenterTest's static store at this test's store before
 * any of those helpers run. A test walks from the hub to a list, searches, opens the detail and
 * submits, then checks the case record and its stored files. refused() clicks a button and expects
 * a toast, and the last test also checks afterwards that no record changed and no screen finished.
 */
package com.dream.xcyf.minshengrexian7900000;

import static com.dream.xcyf.minshengrexian7900000.SubCenterTest.click;
import static com.dream.xcyf.minshengrexian7900000.SubCenterTest.newCase;
import static com.dream.xcyf.minshengrexian7900000.SubCenterTest.open;
import static com.dream.xcyf.minshengrexian7900000.SubCenterTest.openHub;
import static com.dream.xcyf.minshengrexian7900000.SubCenterTest.rowText;
import static com.dream.xcyf.minshengrexian7900000.SubCenterTest.search;
import static com.dream.xcyf.minshengrexian7900000.SubCenterTest.state;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.text;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.type;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.waitFor;
import static com.dream.xcyf.minshengrexian7900000.TestSupport.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.dream.xcyf.minshengrexian7900000.model.Appeal;
import com.dream.xcyf.minshengrexian7900000.model.Attachment;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.ChooseAttachmentActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.DaibanCaseBujikaoheActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.DaibanCaseDetailActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.DaibanCaseListActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.DaibanCaseTuihuiActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.DaibanCaseYanqiActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.WeijieshouCaseDetailActivity;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.YijiaoCaseDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import hotline.standin.Store;

/**
 * 分中心待办案件：查询、办结（附件）、退回（历史、附件）、延期、不计考核（工作 28）
 */
@RunWith(RobolectricTestRunner.class)
public class SubCenterPendingTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.server().store();
        // SubCenterTest's helpers read this static field, so it must be set before newCase or
        // openHub is called.
        SubCenterTest.store = store;
        TestSupport.login("staff", "123456");
    }

    /** 从待办列表搜出该件并打开详情，等详情显示 */
    private DaibanCaseDetailActivity openPending(String tranid) throws Exception {
        // Hub item func_2 opens the pending list; searching by tranid narrows it so the case is
        // the first row.
        DaibanCaseListActivity a = click(openHub(), R.id.linearlayout_func_2, DaibanCaseListActivity.class);
        ListView lv = search(a, tranid, 1);
        DaibanCaseDetailActivity d = open(a, lv, 0, DaibanCaseDetailActivity.class);
        // The detail is loaded once the name field shows the person name stored for that tranid.
        waitFor(() -> text(d, R.id.textview_name).equals("测试人" + tranid));
        return d;
    }

    /** 点附件位，由选择界面交回一个文件 */
    private void attach(Activity a, int slot, String name, String content) throws Exception {
        a.findViewById(slot).performClick();
        // The chooser is started without a result request, so the result is delivered below
        // against the same captured intent.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseAttachmentActivity.class.getName(), chooser.getComponent().getClassName());
        File f = File.createTempFile("att", ".jpg");
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        Attachment att = new Attachment();
        att.setPath(f.getPath());
        att.setName(name);
        att.setType("2");
        // The chosen file comes back as an Attachment under "ATTACHMENT", with the temp file's
        // path and the name the store will use; idling lets the screen handle it.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("ATTACHMENT", att));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void stored(String tranid, int index, String kind, String name, String content) {
        JSONObject f = store.find("cases", "tranid", tranid).getJSONArray("files").getJSONObject(index);
        assertEquals(kind, f.getString("kind"));
        assertEquals(name, f.getString("name"));
        // Stored files are keyed by tranid, "_" and name, e.g. "2801_现场.jpg", and must hold the
        // given text as UTF-8 bytes.
        assertArrayEquals(content.getBytes(StandardCharsets.UTF_8), store.file(tranid + "_" + name));
    }

    @Test
    public void pendingCaseIsFilteredAndClosedWithAttachmentStoredWithIt() throws Exception {
        // Only 2801 gets csqk '2' and syts '1', so it alone passes the two filters set later.
        newCase("2801", "待办").putAll(JSONObject.parseObject("{csqk:'2',syts:'1'}"));
        newCase("2802", "待办");
        // If the keyword were cut at "&", "甲" would also match 2804, so a single 2803 row shows
        // the whole keyword arrived.
        newCase("2803", "待办").put("name", "甲&乙 丙");
        newCase("2804", "待办").put("name", "甲");
        DaibanCaseListActivity a = click(openHub(), R.id.linearlayout_func_2, DaibanCaseListActivity.class);
        // 按姓名查询：含“&”和空格的关键字照原样到达服务端
        ((Spinner) a.findViewById(R.id.spinner_type)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2803(一般)", rowText(search(a, "甲&乙 丙", 1), 0, R.id.item_textview_id));
        ((Spinner) a.findViewById(R.id.spinner_type)).setSelection(0);
        ((Spinner) a.findViewById(R.id.spinner_csqk)).setSelection(2);    // 即将超时
        ((Spinner) a.findViewById(R.id.spinner_bjsysj)).setSelection(1);  // 1天内
        shadowOf(Looper.getMainLooper()).idle();
        // "280" matches all four new tranids, so only the two filters leave 2801 as the first row.
        ListView lv = search(a, "280", 1);
        assertEquals("2801(一般)", rowText(lv, 0, R.id.item_textview_id));

        DaibanCaseDetailActivity d = open(a, lv, 0, DaibanCaseDetailActivity.class);
        waitFor(() -> text(d, R.id.textview_name).equals("测试人2801"));
        attach(d, R.id.imageview_attachment_1, "现场.jpg", "photo-2801");
        type(d, R.id.edittext_jbr_name, "刘洋");
        type(d, R.id.edittext_jbr_phone, "13700000001");
        type(d, R.id.edittext_bjqk, "已清理完毕。");
        d.findViewById(R.id.radiobutton_jibenmanyi).performClick();
        d.findViewById(R.id.textview_bj).performClick();
        waitFor(d::isFinishing);
        assertEquals("附件上传成功", ShadowToast.getTextOfLatestToast());
        JSONObject c = store.find("cases", "tranid", "2801");
        assertEquals("办结", c.getString("state"));
        assertEquals("已清理完毕。", c.getString("bjqk"));
        // The chosen satisfaction radio button is stored as myd "1".
        assertEquals("1", c.getString("myd"));
        // Kind BG_BJFJ marks the file as belonging to the close action.
        stored("2801", 0, "BG_BJFJ", "现场.jpg", "photo-2801");
    }

    @Test
    public void returnShowsEarlierReturnsAndStoresReasonAndFiles() throws Exception {
        // The case already has one return and a reminder text, which the return screen shows
        // before a new return.
        newCase("2811", "待办").putAll(JSONObject.parseObject(
                "{thtx:'已退回过一次',rejects:[{dw:'东城分中心',yy:'地址不详'}]}"));
        DaibanCaseTuihuiActivity t = click(openPending("2811"), R.id.textview_th, DaibanCaseTuihuiActivity.class);
        ListView history = SubCenterTest.list(t);
        waitFor(() -> SubCenterTest.rows(history) == 1);
        assertEquals("东城分中心", rowText(history, 0, R.id.item_textview_thdw));
        assertEquals("提醒：已退回过一次", text(t, R.id.textview_thtx));
        // Slots 1 and 3 are filled and slot 2 is left empty; the files are still stored at indexes
        // 0 and 1 with kind BG_THFJ.
        attach(t, R.id.imageview_attachment_1, "a.jpg", "A");
        attach(t, R.id.imageview_attachment_3, "c.jpg", "C");
        type(t, R.id.edittext_thly, "不属于本辖区");
        t.findViewById(R.id.textview_submit).performClick();
        waitFor(t::isFinishing);
        JSONObject c = store.find("cases", "tranid", "2811");
        assertEquals("退办", c.getString("state"));
        // The new reason is appended as the second entry after the earlier return.
        assertEquals("不属于本辖区", c.getJSONArray("rejects").getJSONObject(1).getString("yy"));
        stored("2811", 0, "BG_THFJ", "a.jpg", "A");
        stored("2811", 1, "BG_THFJ", "c.jpg", "C");
    }

    @Test
    public void extensionRefusesZeroTimeThenIsRecorded() throws Exception {
        // yqkz "1" is what makes the extension button visible on the detail.
        newCase("2821", "待办").put("yqkz", "1");
        DaibanCaseDetailActivity d = openPending("2821");
        assertEquals(View.VISIBLE, d.findViewById(R.id.textview_yq).getVisibility());
        DaibanCaseYanqiActivity y = click(d, R.id.textview_yq, DaibanCaseYanqiActivity.class);
        type(y, R.id.edittext_yqly, "需要协调施工单位");
        type(y, R.id.edittext_add_days, "0");
        type(y, R.id.edittext_remark, "无");
        type(y, R.id.edittext_add_hours, "0");
        y.findViewById(R.id.textview_submit).performClick();
        // Zero days and zero hours are refused because the total added time must be over zero
        // hours.
        assertEquals("申请增加时间必须大于0小时", ShadowToast.getTextOfLatestToast());
        // The pause gives any request that was started anyway time to reach the store before
        // checking that no "yq" record exists.
        Thread.sleep(300);
        assertFalse(store.find("cases", "tranid", "2821").containsKey("yq"));

        // Two days with zero hours is accepted; afterwards yqkz is "0" and the case stays pending.
        type(y, R.id.edittext_add_days, "2");
        y.findViewById(R.id.textview_submit).performClick();
        waitFor(y::isFinishing);
        JSONObject c = store.find("cases", "tranid", "2821");
        assertEquals("2", c.getJSONObject("yq").getString("adays"));
        assertEquals("0", c.getString("yqkz"));
        assertEquals("待办", c.getString("state"));
    }

    @Test
    public void exemptionIsRecorded() throws Exception {
        // bjkz "1" enables the exemption action; after submitting it is "0" and the reason is
        // stored as bjkhly.
        newCase("2831", "待办").put("bjkz", "1");
        DaibanCaseBujikaoheActivity b = click(openPending("2831"), R.id.textview_bjkh, DaibanCaseBujikaoheActivity.class);
        type(b, R.id.edittext_reason, "暴雨停工");
        b.findViewById(R.id.textview_submit).performClick();
        waitFor(b::isFinishing);
        assertEquals("暴雨停工", store.find("cases", "tranid", "2831").getString("bjkhly"));
        assertEquals("0", store.find("cases", "tranid", "2831").getString("bjkz"));
    }

    /** 点按钮，期望提示 */
    private void refused(Activity a, int button, String toast) {
        a.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachActionRefusesItsEmptyFieldsBeforeAnyCall() throws Exception {
        JSONObject c = newCase("2841", "待办");
        // The case's JSON before any click, compared at the end to show it was never written.
        String before = c.toJSONString();
        // The return and exemption screens take an Appeal extra, which only needs the tranid here.
        Appeal appeal = new Appeal();
        appeal.setTranid("2841");

        DaibanCaseDetailActivity d = Robolectric.buildActivity(DaibanCaseDetailActivity.class,
                new Intent().putExtra("tranid", "2841")).setup().get();
        refused(d, R.id.textview_bj, "请输入经办人姓名");
        type(d, R.id.edittext_jbr_name, "刘洋");
        refused(d, R.id.textview_bj, "请输入经办人电话");
        type(d, R.id.edittext_jbr_phone, "13700000001");
        refused(d, R.id.textview_bj, "请输入办结情况");

        DaibanCaseTuihuiActivity t = Robolectric.buildActivity(DaibanCaseTuihuiActivity.class,
                new Intent().putExtra("appeal", appeal)).setup().get();
        refused(t, R.id.textview_submit, "请输入退回理由");

        DaibanCaseYanqiActivity y = Robolectric.buildActivity(DaibanCaseYanqiActivity.class,
                new Intent().putExtra("tranid", "2841")).setup().get();
        int[] ids = {R.id.edittext_yqly, R.id.edittext_add_days, R.id.edittext_remark, R.id.edittext_add_hours};
        String[] toasts = {"请输入延期理由", "请输入申请增加天数", "请输入备注", "请输入申请增加小时"};
        // Each submit names the next empty field in order, then that field gets "1"; after the
        // last field is filled submit is not clicked, so no request is made.
        for (int i = 0; i < ids.length; i++) {
            refused(y, R.id.textview_submit, toasts[i]);
            type(y, ids[i], "1");
        }

        DaibanCaseBujikaoheActivity b = Robolectric.buildActivity(DaibanCaseBujikaoheActivity.class,
                new Intent().putExtra("appeal", appeal)).setup().get();
        refused(b, R.id.textview_submit, "请输入不计考核理由");

        newCase("2842", "未接收");
        WeijieshouCaseDetailActivity w = Robolectric.buildActivity(WeijieshouCaseDetailActivity.class,
                new Intent().putExtra("tranid", "2842")).setup().get();
        refused(w, R.id.textview_receiver, "请输入经办人姓名");
        type(w, R.id.edittext_jbr, "刘洋");
        refused(w, R.id.textview_receiver, "请输入经办人电话");

        newCase("2843", "移交");
        YijiaoCaseDetailActivity r = Robolectric.buildActivity(YijiaoCaseDetailActivity.class,
                new Intent().putExtra("tranid", "2843")).setup().get();
        // The reply button appears only after the detail has loaded.
        waitFor(() -> r.findViewById(R.id.textview_submit).getVisibility() == View.VISIBLE);
        refused(r, R.id.textview_submit, "请输入回复内容");

        // The pause and idle let any stray request reach the store before the checks that every
        // record is unchanged and no screen finished.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, store.find("cases", "tranid", "2841").toJSONString());
        assertEquals("未接收", state("2842"));
        assertNull(store.find("cases", "tranid", "2843").getString("hfnr"));
        assertFalse(d.isFinishing() || t.isFinishing() || y.isFinishing() || b.isFinishing() || w.isFinishing() || r.isFinishing());
    }
}
