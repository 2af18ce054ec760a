/*
 * Shows nine work-order counts both as a column chart and as bracketed numbers, with their total
 * and the span from the start of the year to today. onCreate binds views, wires the back button,
 * the first count row and chart taps, then starts a background thread. That thread requests the
 * counts, parses the countdata object into a JudgeDepart, builds one single-value column per
 * count, sums them, and stores chart data, labels and counts in fields. It then posts messages to
 * a Handler on the main thread, which manages a progress dialog, shows toasts and pushes those
 * fields into the views. Coming back with RESULT_OK from the list opened by the first row reloads
 * everything.
 */
package com.dream.xcyf.minshengrexian7900000.office;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.JudgeDepart;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.LogUtils;
import com.dream.xcyf.minshengrexian7900000.utils.TimeUtil;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.json.JSONObject;

public class JudgeDepartActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.textview_back)
    TextView tvBack;

    @InjectView(R.id.textview_title)
    TextView tvTitle;

    @InjectView(R.id.textview_date)
    TextView tvDate;

    @InjectView(R.id.chart)
    ColumnChartView columnChartView;

    @InjectView(R.id.textview_total)
    TextView tvTotal;

    @InjectView(R.id.linearlayout_func_1)
    LinearLayout llFunc1;
    @InjectView(R.id.textview_func_1_num)
    TextView tvFunc1Num;

    @InjectView(R.id.linearlayout_func_2)
    LinearLayout llFunc2;
    @InjectView(R.id.textview_func_2_num)
    TextView tvFunc2Num;

    @InjectView(R.id.linearlayout_func_3)
    LinearLayout llFunc3;
    @InjectView(R.id.textview_func_3_num)
    TextView tvFunc3Num;

    @InjectView(R.id.linearlayout_func_4)
    LinearLayout llFunc4;
    @InjectView(R.id.textview_func_4_num)
    TextView tvFunc4Num;

    @InjectView(R.id.linearlayout_func_5)
    LinearLayout llFunc5;
    @InjectView(R.id.textview_func_5_num)
    TextView tvFunc5Num;

    @InjectView(R.id.linearlayout_func_6)
    LinearLayout llFunc6;
    @InjectView(R.id.textview_func_6_num)
    TextView tvFunc6Num;

    @InjectView(R.id.linearlayout_func_7)
    LinearLayout llFunc7;
    @InjectView(R.id.textview_func_7_num)
    TextView tvFunc7Num;

    @InjectView(R.id.linearlayout_func_8)
    LinearLayout llFunc8;
    @InjectView(R.id.textview_func_8_num)
    TextView tvFunc8Num;

    @InjectView(R.id.linearlayout_func_9)
    LinearLayout llFunc9;
    @InjectView(R.id.textview_func_9_num)
    TextView tvFunc9Num;

    /**
     * Chart model built by the worker thread and read by REFRESH_VIEW. It stays null until a load
     * reaches the build step, and each load replaces it with a new object instead of changing it
     * in place.
     */
    private ColumnChartData data;
    /**
     * Sum of the nine counts after int truncation. It is reset to 0 before each build so that
     * reloads do not add onto the previous sum.
     */
    private int total = 0;
    /**
     * Both flags are applied to every column: value labels are drawn on all bars, not only on a
     * tapped one.
     */
    private boolean hasLabels = true;
    private boolean hasLabelForSelected = false;

    private ProgressDialog mProgressDialog;

    /**
     * Last successfully parsed counts. A failed, empty or null countdata reply leaves the previous
     * object in place, so the chart and numbers keep showing the earlier load.
     */
    private JudgeDepart judgeDepart;
    /**
     * Toast texts indexed by column. They are filled in the same order the columns are added, so
     * labels[i] describes column i.
     */
    private String[] labels;

    /**
     * what codes for myHandler. The worker thread never touches views itself and sends these codes
     * instead.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    /**
     * Created while the activity is being built, so handleMessage runs on the main thread;
     * messages from the worker are handled in the order they were sent.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // Reads data, total and judgeDepart, which the worker wrote before it sent
                        // this message.
                        columnChartView.setColumnChartData(data);
                        // With counts 3, 5 and 2 and the rest 0, total is 10 and the text reads
                        // (效能类工单总量：10).
                        tvTotal.setText("(效能类工单总量：" + total + ")");

                        Calendar calendar = Calendar.getInstance();
                        String timeForm = TimeUtil.longToString(calendar.getTimeInMillis(), "yyyy年MM月dd日");
                        // The range always starts on the first day of the current year and ends on
                        // today, formatted through TimeUtil with the pattern above.
                        tvDate.setText("" + calendar.get(Calendar.YEAR) + "年1月1日－" + timeForm);
                        // The bracketed numbers use the raw strings from JudgeDepart, not the
                        // truncated chart values, so a count of 12.5 shows here as (12.5) while
                        // its bar label reads 12. Without parsed counts these views keep their
                        // previous text.
                        if (null != judgeDepart) {
                            tvFunc1Num.setText("(" + judgeDepart.getDjb() + ")");
                            tvFunc2Num.setText("(" + judgeDepart.getYjb() + ")");
                            tvFunc3Num.setText("(" + judgeDepart.getTbj() + ")");
                            tvFunc4Num.setText("(" + judgeDepart.getYpksh() + ")");
                            tvFunc5Num.setText("(" + judgeDepart.getYpkbj() + ")");
                            tvFunc6Num.setText("(" + judgeDepart.getDwbjj() + ")");
                            tvFunc7Num.setText("(" + judgeDepart.getYqj() + ")");
                            tvFunc8Num.setText("(" + judgeDepart.getBjlkh() + ")");
                            tvFunc9Num.setText("(" + judgeDepart.getCcsl() + ")");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any earlier dialog is dismissed and dropped first so that a second load
                        // does not stack dialogs; msg.obj must carry the String shown as the
                        // dialog text.
                        if (null != mProgressDialog) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(JudgeDepartActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Only hides the dialog; the reference is kept and replaced on the next
                        // SHOW_PROGRESS_DIALOG.
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // msg.obj is turned into text with toString; any exception here is caught
                        // and only printed.
                        Utils.showToast(JudgeDepartActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.judge_depart_activity);

        // Binds the annotated fields before initViews and the listener setup, which both read
        // them.
        ButterKnife.inject(this);

        initViews();
        columnChartView.setOnValueTouchListener(new ValueTouchListener());

        // First load. Each load runs on a new thread of its own, here and in onActivityResult.
        GetStatisticalThread mGetStatisticalThread = new GetStatisticalThread();
        mGetStatisticalThread.start();
    }

    private void initViews() {
        tvTitle.setText("研判科");
        tvBack.setOnClickListener(this);

        // Of the nine count rows, only the first is given this click listener.
        llFunc1.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.linearlayout_func_1://待交办
                    intent = new Intent();
                    intent.setClass(this, DaijiaobanCaseListActivity.class);
                    // Request code 1 is what onActivityResult matches to reload the counts after
                    // the list closes.
                    startActivityForResult(intent, 1);
                    break;
                case R.id.textview_back://返回
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes, such as a plain back press in the list (RESULT_CANCELED), leave the
        // shown counts unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    try {
                        GetStatisticalThread mGetStatisticalThread = new GetStatisticalThread();
                        mGetStatisticalThread.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs one full load off the main thread: network check, request, parse, chart build, then UI
     * messages. It writes data, total, labels and judgeDepart for the handler to read once
     * REFRESH_VIEW arrives.
     */
    private class GetStatisticalThread extends Thread {
        @Override
        public void run() {
            super.run();

            // The dialog is requested before any network work so that it is up while the request
            // runs.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            String result;
            boolean success = false;
            String message = null;
            try {
                // With no connection the thread queues the error toast, refreshes with whatever
                // data an earlier load left, hides the dialog and returns before any request. An
                // exception from the check itself is only printed, and the request is still
                // attempted.
                boolean isConnection = Utils.getNetWorkStatus(JudgeDepartActivity.this);
                if (!isConnection) {
                    message = getString(R.string.connection_error);
                    Message errorMsg = new Message();
                    errorMsg.what = SHOW_TOAST_MESSAGE;
                    errorMsg.obj = message;
                    myHandler.sendMessage(errorMsg);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Passes account and password to the statistics request; the reply is parsed below
                // as a JSON object text.
                result = WrapperInterFace.getJudgeDepartStatistical(account, password);

                // An empty reply, or one without a status key, leaves success false and message
                // null.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        // Only the status text "1" counts as success; any other value takes the
                        // server's message text when one is present.
                        if ("1".equals(status)) {
                            success = true;

                            String countData = jsonObject.optString("countdata");
                            // countdata may be absent, empty or the literal text null; in each of
                            // these cases judgeDepart keeps its previous value.
                            if (!TextUtils.isEmpty(countData) && !"null".equalsIgnoreCase(countData)) {
                                JudgeDepart tmp = JSON.parseObject(countData, JudgeDepart.class);
                                if (null != tmp) {
                                    judgeDepart = tmp;
                                }
                            }
                        } else {
                            if (jsonObject.has("message")) {
                                message = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception thrown after success was set leaves success true, so this message
                // is then not shown as a toast.
                message = getString(R.string.error_code_message_unknown);
            }

            // Chart building runs even when the request failed, using whatever judgeDepart holds.
            // If no counts were ever parsed, columns stays empty and the chart gets no bars.
            total = 0;
            String tmp;
            int k = 0;
            // Nine columns with one value each. labels is sized from numColumns, so adding a count
            // block also means raising this number.
            int numColumns = 9;
            int numSubcolumns = 1;
            List<SubcolumnValue> values;
            List<Column> columns = new ArrayList<>();
            labels = new String[numColumns];
            if (null != judgeDepart) {
                tmp = judgeDepart.getDjb();
                // A missing value or the text null is charted as 0.
                if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                    tmp = "0";
                }
                values = new ArrayList<>();
                for (int j = 0; j < numSubcolumns; ++j) {
                    // Float.parseFloat accepts decimal text such as 12.5. The bar height keeps the
                    // fraction, while the bar label and the toast text use the value cast to int,
                    // 12.
                    float nums = Float.parseFloat(tmp);
                    // k % COLORS.length keeps the index inside the palette, so colors repeat if it
                    // has fewer than nine entries.
                    SubcolumnValue subcolumnValue = new SubcolumnValue(nums, ChartUtils.COLORS[(k % ChartUtils.COLORS.length)]);
                    subcolumnValue.setLabel("" + (int)nums);
                    labels[k] = "待交办件 " + (int)nums;
                    values.add(subcolumnValue);
                }
                Column djbColumn = new Column(values);
                djbColumn.setHasLabels(hasLabels);
                djbColumn.setHasLabelsOnlyForSelected(hasLabelForSelected);
                columns.add(djbColumn);
                // k advances once per block, so each column takes the next labels slot and color.
                // The eight blocks below repeat this pattern for the other counts, in display
                // order.
                ++k;

                tmp = judgeDepart.getYjb();
                if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                    tmp = "0";
                }
                values = new ArrayList<>();
                for (int j = 0; j < numSubcolumns; ++j) {
                    float nums = Float.parseFloat(tmp);
                    SubcolumnValue subcolumnValue = new SubcolumnValue(nums, ChartUtils.COLORS[(k % ChartUtils.COLORS.length)]);
                    subcolumnValue.setLabel("" + (int)nums);
                    labels[k] = "已交办件 " + (int)nums;
                    values.add(subcolumnValue);
                }
                Column yjbColumn = new Column(values);
                yjbColumn.setHasLabels(hasLabels);
                yjbColumn.setHasLabelsOnlyForSelected(hasLabelForSelected);
                columns.add(yjbColumn);
                ++k;

                tmp = judgeDepart.getTbj();
                if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                    tmp = "0";
                }
                values = new ArrayList<>();
                for (int j = 0; j < numSubcolumns; ++j) {
                    float nums = Float.parseFloat(tmp);
                    SubcolumnValue subcolumnValue = new SubcolumnValue(nums, ChartUtils.COLORS[(k % ChartUtils.COLORS.length)]);
                    subcolumnValue.setLabel("" + (int)nums);
                    labels[k] = "退办件 " + (int)nums;
                    values.add(subcolumnValue);
                }
                Column tbjColumn = new Column(values);
                tbjColumn.setHasLabels(hasLabels);
                tbjColumn.setHasLabelsOnlyForSelected(hasLabelForSelected);
                columns.add(tbjColumn);
                ++k;

                tmp = judgeDepart.getYpksh();
                if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                    tmp = "0";
                }
                values = new ArrayList<>();
                for (int j = 0; j < numSubcolumns; ++j) {
                    float nums = Float.parseFloat(tmp);
                    SubcolumnValue subcolumnValue = new SubcolumnValue(nums, ChartUtils.COLORS[(k % ChartUtils.COLORS.length)]);
                    subcolumnValue.setLabel("" + (int)nums);
                    labels[k] = "研判科审核件 " + (int)nums;
                    values.add(subcolumnValue);
                }
                Column ypkshColumn = new Column(values);
                ypkshColumn.setHasLabels(hasLabels);
                ypkshColumn.setHasLabelsOnlyForSelected(hasLabelForSelected);
                columns.add(ypkshColumn);
                ++k;

                tmp = judgeDepart.getYpkbj();
                if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                    tmp = "0";
                }
                values = new ArrayList<>();
                for (int j = 0; j < numSubcolumns; ++j) {
                    float nums = Float.parseFloat(tmp);
                    SubcolumnValue subcolumnValue = new SubcolumnValue(nums, ChartUtils.COLORS[(k % ChartUtils.COLORS.length)]);
                    subcolumnValue.setLabel("" + (int)nums);
                    labels[k] = "研判科办结件 " + (int)nums;
                    values.add(subcolumnValue);
                }
                Column ypkbjColumn = new Column(values);
                ypkbjColumn.setHasLabels(hasLabels);
                ypkbjColumn.setHasLabelsOnlyForSelected(hasLabelForSelected);
                columns.add(ypkbjColumn);
                ++k;

                tmp = judgeDepart.getDwbjj();
                if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                    tmp = "0";
                }
                values = new ArrayList<>();
                for (int j = 0; j < numSubcolumns; ++j) {
                    float nums = Float.parseFloat(tmp);
                    SubcolumnValue subcolumnValue = new SubcolumnValue(nums, ChartUtils.COLORS[(k % ChartUtils.COLORS.length)]);
                    subcolumnValue.setLabel("" + (int)nums);
                    labels[k] = "单位办结件 " + (int)nums;
                    values.add(subcolumnValue);
                }
                Column dwbjjColumn = new Column(values);
                dwbjjColumn.setHasLabels(hasLabels);
                dwbjjColumn.setHasLabelsOnlyForSelected(hasLabelForSelected);
                columns.add(dwbjjColumn);
                ++k;

                tmp = judgeDepart.getYqj();
                if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                    tmp = "0";
                }
                values = new ArrayList<>();
                for (int j = 0; j < numSubcolumns; ++j) {
                    float nums = Float.parseFloat(tmp);
                    SubcolumnValue subcolumnValue = new SubcolumnValue(nums, ChartUtils.COLORS[(k % ChartUtils.COLORS.length)]);
                    subcolumnValue.setLabel("" + (int)nums);
                    labels[k] = "延期件 " + (int)nums;
                    values.add(subcolumnValue);
                }
                Column yqjColumn = new Column(values);
                yqjColumn.setHasLabels(hasLabels);
                yqjColumn.setHasLabelsOnlyForSelected(hasLabelForSelected);
                columns.add(yqjColumn);
                ++k;

                tmp = judgeDepart.getBjlkh();
                if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                    tmp = "0";
                }
                values = new ArrayList<>();
                for (int j = 0; j < numSubcolumns; ++j) {
                    float nums = Float.parseFloat(tmp);
                    SubcolumnValue subcolumnValue = new SubcolumnValue(nums, ChartUtils.COLORS[(k % ChartUtils.COLORS.length)]);
                    subcolumnValue.setLabel("" + (int)nums);
                    labels[k] = "不记录考核件 " + (int)nums;
                    values.add(subcolumnValue);
                }
                Column bjlkhColumn = new Column(values);
                bjlkhColumn.setHasLabels(hasLabels);
                bjlkhColumn.setHasLabelsOnlyForSelected(hasLabelForSelected);
                columns.add(bjlkhColumn);
                ++k;

                tmp = judgeDepart.getCcsl();
                if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                    tmp = "0";
                }
                values = new ArrayList<>();
                for (int j = 0; j < numSubcolumns; ++j) {
                    float nums = Float.parseFloat(tmp);
                    SubcolumnValue subcolumnValue = new SubcolumnValue(nums, ChartUtils.COLORS[(k % ChartUtils.COLORS.length)]);
                    subcolumnValue.setLabel("" + (int)nums);
                    labels[k] = "超出受理件 " + (int)nums;
                    values.add(subcolumnValue);
                }
                Column ccslColumn = new Column(values);
                ccslColumn.setHasLabels(hasLabels);
                ccslColumn.setHasLabelsOnlyForSelected(hasLabelForSelected);
                columns.add(ccslColumn);
                ++k;

                // k ends at 9 here, matching numColumns.
                LogUtils.logDebug("****k=" + k);
                for (Column column : columns) {
                    // Each column holds one value, so get(0) is its count. Each count is truncated
                    // before it is added, so 2.6 and 3.4 sum to 5, not 6.
                    total += (int) column.getValues().get(0).getValue();
                }
            }

            // Built even from an empty list, so REFRESH_VIEW has a non-null model once any load
            // gets this far.
            data = new ColumnChartData(columns);

            // On failure the toast is queued ahead of the refresh; message is then the server
            // text, the unknown-error text, or null.
            if (!success) {
                Message errorMsg = new Message();
                errorMsg.what = SHOW_TOAST_MESSAGE;
                errorMsg.obj = message;
                myHandler.sendMessage(errorMsg);
            }

            // The refresh is queued before the dismiss, so the dialog hides only after the views
            // hold the new values.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Tapping a bar shows that bar's labels entry as a toast; for example, the second column with
     * a count of 5 shows 已交办件 5.
     */
    private class ValueTouchListener implements ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            try {
                // columnIndex follows the order in which the columns were added, which is also the
                // order in which labels was filled.
                Utils.showToast(JudgeDepartActivity.this, labels[columnIndex]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onValueDeselected() {

        }

    }
}
