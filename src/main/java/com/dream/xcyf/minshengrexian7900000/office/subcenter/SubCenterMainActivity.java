/*
 * Shows a sub-center home screen with six entries, each opening its own case-list activity and
 * showing a count in brackets. onCreate loads the layout, binds the views, reads the saved account
 * and password, and attaches the click listeners. Each onResume starts a GetDataThread that checks
 * the network, requests the summary counts with those credentials, and parses the JSON reply into
 * appealStatistical. That thread never touches views itself. It only posts messages to myHandler,
 * which shows or dismisses the progress dialog, shows toasts and writes the counts on the main
 * thread.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.AppealStatistical;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

/**
 * 申诉件分中心主页
 */
public class SubCenterMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the Message.what codes sent to myHandler. Codes that have no case there fall to
     * default and are ignored.
     */
    private static final int HAD_UPDATE = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int SHOW_UPDATE_DIALOG = 9;
    private static final int DISMISS_UPDATE_DIALOG = 10;
    private static final int REFRESH_VIEW = 20;

    /**
     * The fields in this block are filled by SubCenterMainActivity$$ViewInjector.inject. They are
     * null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.linearlayout_func_1)
    LinearLayout llFunc1;
    @InjectView(R.id.imageview_func_1)
    ImageView ivFunc1;
    @InjectView(R.id.textview_func_1_num)
    TextView tvFunc1Num;//未接收案件数量
    @InjectView(R.id.linearlayout_func_2)
    LinearLayout llFunc2;
    @InjectView(R.id.imageview_func_2)
    ImageView ivFunc2;
    @InjectView(R.id.textview_func_2_num)
    TextView tvFunc2Num;//待办案件数量
    @InjectView(R.id.linearlayout_func_3)
    LinearLayout llFunc3;
    @InjectView(R.id.imageview_func_3)
    ImageView ivFunc3;
    @InjectView(R.id.textview_func_3_num)
    TextView tvFunc3Num;//办结案件数量
    @InjectView(R.id.linearlayout_func_4)
    LinearLayout llFunc4;
    @InjectView(R.id.imageview_func_4)
    ImageView ivFunc4;
    @InjectView(R.id.textview_func_4_num)
    TextView tvFunc4Num;//协办案件数量
    @InjectView(R.id.linearlayout_func_5)
    LinearLayout llFunc5;
    @InjectView(R.id.imageview_func_5)
    ImageView ivFunc5;
    @InjectView(R.id.textview_func_5_num)
    TextView tvFunc5Num;//退办案件数量
    @InjectView(R.id.linearlayout_func_6)
    LinearLayout llFunc6;
    @InjectView(R.id.imageview_func_6)
    ImageView ivFunc6;
    @InjectView(R.id.textview_func_6_num)
    TextView tvFunc6Num;//移交案件数量

    private Resources resources;//获取资源对象
    private SharedPreferencesSettings preferencesSettings;//获取SharedPreferences对象
    /**
     * Both values are empty strings when nothing is stored. They are passed unchanged to
     * getSummeryCount.
     */
    private String account = "";
    private String password = "";

    private ProgressDialog mProgressDialog;
    /**
     * Written by GetDataThread on a background thread and read by myHandler on REFRESH_VIEW. It
     * stays null until a reply with status "1" and usable countdata arrives.
     */
    private AppealStatistical appealStatistical;

    private int[] icons = new int[]{
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher,
            R.drawable.ic_launcher};

    private int[] labels = new int[]{
            R.string.main_func_1_label,
            R.string.main_func_2_label,
            R.string.main_func_3_label,
            R.string.main_func_4_label,
            R.string.main_func_5_label,
            R.string.main_func_6_label};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_center_main_activity);
        // Must come after setContentView, because the views are looked up in the content layout.
        ButterKnife.inject(this);
        resources = this.getResources();
        preferencesSettings = new SharedPreferencesSettings(this);
        account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
        password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
        //初始化视图控件
        initViews();
        // On a new activity appealStatistical is still null, so this refresh changes nothing. The
        // counts first appear when GetDataThread posts its own REFRESH_VIEW.
        myHandler.sendEmptyMessage(REFRESH_VIEW);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取数据
        new GetDataThread().start();
    }

    private void initViews() {
        tvTitle.setText("分中心");
        tvBack.setOnClickListener(this);
        llFunc1.setOnClickListener(this);
        llFunc2.setOnClickListener(this);
        llFunc3.setOnClickListener(this);
        llFunc4.setOnClickListener(this);
        llFunc5.setOnClickListener(this);
        llFunc6.setOnClickListener(this);
    }

    /**
     * Created without a Looper argument while the activity is being built, so it runs on the main
     * thread. That is where all view and dialog changes happen.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any earlier dialog is dismissed before the reference is replaced, so it
                        // cannot stay on screen with nothing pointing to it.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // msg.obj must be a String; GetDataThread passes the
                        // progress_message_get_data text.
                        mProgressDialog = Utils.getProgressDialog(SubCenterMainActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // If msg.obj is null, toString throws. The exception is caught and
                        // printed, and no toast appears.
                        Utils.showToast(SubCenterMainActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_VIEW:
                    try {
                        // The mapping is wjs to func 1, db to 2, bj to 3, xb to 4, tb to 5 and gg
                        // to 6. For example, if getWjs gives 3, tvFunc1Num shows "(3)".
                        if (appealStatistical != null) {
                            tvFunc1Num.setText("(" + appealStatistical.getWjs() + ")");
                            tvFunc2Num.setText("(" + appealStatistical.getDb() + ")");
                            tvFunc3Num.setText("(" + appealStatistical.getBj() + ")");
                            tvFunc4Num.setText("(" + appealStatistical.getXb() + ")");
                            tvFunc5Num.setText("(" + appealStatistical.getTb() + ")");
                            tvFunc6Num.setText("(" + appealStatistical.getGg() + ")");
                        }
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
    public void onClick(View v) {
        try {
            Intent intent = new Intent();
            // An id not listed here does nothing, and the new Intent is simply dropped.
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.linearlayout_func_1:
                    intent.setClass(SubCenterMainActivity.this, WeijieshouCaseListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linearlayout_func_2:
                    intent.setClass(SubCenterMainActivity.this, DaibanCaseListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linearlayout_func_3:
                    intent.setClass(SubCenterMainActivity.this, BanjieCaseListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linearlayout_func_4:
                    intent.setClass(SubCenterMainActivity.this, XiebanCaseListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linearlayout_func_5:
                    intent.setClass(SubCenterMainActivity.this, TuibanCaseListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linearlayout_func_6:
                    intent.setClass(SubCenterMainActivity.this, YijiaoCaseListActivity.class);
                    startActivity(intent);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 获取分中心各个模块的数量
     */
    private class GetDataThread extends Thread {
        @Override
        public void run() {
            super.run();
            // A new Message is built for each send, because a sent Message belongs to the queue
            // and must not be refilled.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            // Starts as the unknown-error text. It is replaced by the connection error, the
            // server's message, or the exception text.
            String message = resources.getString(R.string.error_code_message_unknown);
            try {
                // If the network check itself throws, the exception is printed and the request
                // still goes ahead.
                if (!Utils.getNetWorkStatus(SubCenterMainActivity.this)) {
                    message = resources.getString(R.string.connection_error);

                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);

                    // This early return skips the dismiss at the end, so the dialog is closed
                    // here, after the toast is queued.
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isSuccess = false;
            try {
                String result = WrapperInterFace.getSummeryCount(account, password);
                // An empty reply, or one with no status key, leaves isSuccess false and message as
                // the unknown-error text, so that text is shown as a toast.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            // Success is set before countdata is checked. A reply with status "1"
                            // and countdata empty or "null" still triggers a refresh, which shows
                            // the counts kept from an earlier fetch, if any.
                            isSuccess = true;
                            // optString returns an empty string when the countdata key is missing.
                            String countData = jsonObject.optString("countdata");
                            //原始数据无结果时会返回字符串:"null"
                            if (!TextUtils.isEmpty(countData) && !"null".equalsIgnoreCase(countData)) {
                                // If this parse throws, isSuccess is already true. message takes
                                // the exception text, but REFRESH_VIEW is still sent and no toast
                                // appears.
                                appealStatistical = JSON.parseObject(countData, AppealStatistical.class);
                            }
                        } else if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A network or parse failure replaces the message with the exception text. When that
                // is null, the toast shows the unknown-error text.
                message = e.getMessage();
            }
            // Exactly one of a refresh or a toast is sent, and then the dialog is dismissed.
            if (isSuccess) {
                myHandler.sendEmptyMessage(REFRESH_VIEW);
            } else {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                // Falls back to the unknown-error text when message is null or empty, such as an
                // exception with no message.
                msg.obj = TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
                myHandler.sendMessage(msg);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

}
