/*
 * Shows one transferred case, identified by the tranid intent extra, and lets the user send a
 * single reply to it. onCreate binds views, reads the stored account and password, and starts
 * GetDetailThread; that thread calls the server, parses the JSON reply into the shared appeal
 * field, and posts codes to myHandler, which updates the views on the main thread. Tapping submit
 * copies the trimmed text into answer and starts AnswerCaseThread, which posts the same progress
 * and toast codes and, on success, ANSWER_SUCCESS to return RESULT_OK. Both threads read account,
 * password, tranid and answer and write appeal without locking, while the handler reads appeal.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Appeal;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

public class YijiaoCaseDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Message codes sent by the worker threads to myHandler; each value selects one case of
     * handleMessage.
     */
    private static final int REFEASH_VIEW = 1;

    private static final int SHOW_PROGRESS_DIALOG = 2;

    private static final int DISMISS_PROGRESS_DIALOG = 3;

    private static final int SHOW_TOAST_MESSAGE = 4;

    private static final int ANSWER_SUCCESS = 5;

    /**
     * Extra key callers use to pass the case id; a missing extra leaves tranid empty rather than
     * null.
     */
    public static String INTENT_KEY_TRANID = "tranid";

    private Resources resources;

    private SharedPreferencesSettings preferencesSettings;

    /**
     * These fields are package-visible because the generated injector in this package assigns them
     * directly.
     */
    @InjectView(R.id.textview_tranid)
    TextView mTextViewTranId;

    @InjectView(R.id.textview_bjsj)
    TextView mTextViewBJSJ;

    @InjectView(R.id.textview_address)
    TextView mTextViewAddress;

    @InjectView(R.id.textview_back)
    TextView tvBack;

    @InjectView(R.id.textview_lxdh)
    TextView mTextViewLXDH;

    @InjectView(R.id.textview_content)
    TextView mTextViewContent;

    @InjectView(R.id.textview_submit)
    TextView mTextViewSubmit;

    @InjectView(R.id.edittext_answer)
    EditText mEditTextAnswer;

    @InjectView(R.id.textview_name)
    TextView mTextViewName;

    @InjectView(R.id.textview_cbdw)
    TextView mTextViewCBDW;

    @InjectView(R.id.textview_bjsj2)
    TextView mTextViewBJSJ2;

    @InjectView(R.id.textview_ypkyj)
    TextView mTextViewYPKYJ;

    @InjectView(R.id.textview_title)
    TextView tvTitle;

    /**
     * Filled from preferences in onCreate and sent with every server call; empty when nothing is
     * stored.
     */
    private String account = "";

    private String password = "";

    private ProgressDialog mProgressDialog;

    private String tranid = "";

    /**
     * Starts as an empty Appeal so the refresh handler has an object even if the server returns no
     * detail; replaced by the worker threads when a detail string is parsed.
     */
    private Appeal appeal = new Appeal();

    /**
     * Set on the main thread in onClick just before AnswerCaseThread starts, which then reads it
     * as the reply text.
     */
    private String answer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yijiao_case_detail_activity);

        // Must follow setContentView, since injection looks the views up in the layout just set.
        ButterKnife.inject(this);

        try {
            Intent intent = getIntent();
            tranid = intent.getStringExtra(INTENT_KEY_TRANID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getStringExtra returns null when the extra is absent; normalising to empty keeps later
        // setText and server calls working on a string.
        if (tranid == null) {
            tranid = "";
        }

        resources = getResources();

        preferencesSettings = new SharedPreferencesSettings(this);

        initViews();

        // Submit stays hidden until the detail arrives and shows no existing reply, so no answer
        // can be sent before the case is loaded.
        mTextViewSubmit.setVisibility(View.INVISIBLE);

        account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
        password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");

        (new GetDetailThread()).start();
    }

    private void initViews() {
        tvTitle.setText(getString(R.string.main_func_6_label));

        tvBack.setOnClickListener(this);
        mTextViewSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_submit:
                    // An empty or all-whitespace reply only shows a toast; no thread starts.
                    answer = mEditTextAnswer.getText().toString().trim();
                    if (TextUtils.isEmpty(answer)) {
                        Utils.showToast(this, "请输入回复内容");
                    } else {
                        (new AnswerCaseThread()).start();
                    }
                    break;
                case R.id.textview_back:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so its messages run there and
     * may touch views; each thread sends its messages in order, so a toast is shown before the
     * dialog is dismissed.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case REFEASH_VIEW:
                    try {
                        if (appeal != null) {
                            mTextViewTranId.setText(tranid);// 工单号
                            mTextViewName.setText(appeal.getName());// 用户名
                            mTextViewLXDH.setText(appeal.getPhones());// 联系电话
                            mTextViewAddress.setText(appeal.getAddress());// 地址
                            // Values that are empty, or that the server sends as the text null,
                            // are shown as blank instead.
                            String tmp = appeal.getXbdw();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                mTextViewCBDW.setText("");
                            } else {
                                mTextViewCBDW.setText(tmp);
                            }
                            mTextViewContent.setText(appeal.getHcontent());// 反映内容
                            mTextViewYPKYJ.setText(appeal.getYpkyj());// 服务提议
                            // bjsx holds up to three parts joined by &: the first goes to
                            // mTextViewBJSJ, the rest to mTextViewBJSJ2. For example a&b&c gives a
                            // in the first view, and b then c on the next line after a space in
                            // the second; with four or more parts the second view keeps its
                            // earlier text.
                            String bjsx = appeal.getBjsx();
                            if (TextUtils.isEmpty(bjsx) || "null".equalsIgnoreCase(bjsx)) {
                                mTextViewBJSJ.setText("");
                                mTextViewBJSJ2.setText("");
                            } else {
                                String[] bjsxs = bjsx.split("&");
                                if (bjsxs != null) {
                                    mTextViewBJSJ.setText(bjsxs[0]);// 办结时间
                                    if (bjsxs.length == 1) {
                                        mTextViewBJSJ2.setText("");
                                    } else if (bjsxs.length == 2) {
                                        mTextViewBJSJ2.setText(bjsxs[1]);
                                    } else if (bjsxs.length == 3) {
                                        mTextViewBJSJ2.setText(bjsxs[1] + "\n " + bjsxs[2]);
                                    }
                                }
                            }

                            // An existing reply is shown in the box and hides submit, so a case
                            // can be answered only once from this screen; with no reply, submit
                            // becomes visible.
                            tmp = appeal.getHfnr();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                mEditTextAnswer.setText("");
                                mTextViewSubmit.setVisibility(View.VISIBLE);
                            } else {
                                mEditTextAnswer.setText(tmp);
                                mTextViewSubmit.setVisibility(View.INVISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still open is dismissed and dropped first, so only one dialog
                        // is referenced at a time and a second show does not leave an earlier one
                        // on screen.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(YijiaoCaseDetailActivity.this, (String) msg.obj);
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
                        Utils.showToast(YijiaoCaseDetailActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ANSWER_SUCCESS:
                    try {
                        // RESULT_OK reaches a caller that started this screen for a result, then
                        // the screen closes.
                        setResult(Activity.RESULT_OK);// 回复成功
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Loads the case detail off the main thread; both the offline return and the normal end post
     * DISMISS_PROGRESS_DIALOG to close the dialog opened at the start.
     */
    private class GetDetailThread extends Thread {

        public GetDetailThread() {
            super();
        }

        public void run() {
            super.run();

            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            String message = resources.getString(R.string.error_code_message_unknown);

            try {
                // When the network check reports no connection, the user gets the connection error
                // and the thread stops; if the check itself throws, the exception is printed and
                // the request is still tried.
                if (!Utils.getNetWorkStatus(YijiaoCaseDetailActivity.this)) {
                    message = resources.getString(R.string.connection_error);
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = message;
                    myHandler.sendMessage(msg2);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String result;
            boolean isSuccess = false;

            try {
                // Success needs a non-empty reply that parses as JSON with status exactly the
                // string 1. Any other status uses the server's message if present, and a reply
                // that is empty or has no status keeps the unknown-error text.
                result = WrapperInterFace.getYijiaoCaseDetail(account, password, tranid);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            isSuccess = true;
                            // optString gives empty for a missing key; an empty or null detail
                            // leaves appeal unchanged, so the view is refreshed with the previous
                            // object.
                            String detail = jsonObject.optString("detail");
                            if (!TextUtils.isEmpty(detail) && !"null".equalsIgnoreCase(detail)) {
                                appeal = JSON.parseObject(detail, Appeal.class);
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
                // getMessage may be null; the empty check below falls back to the unknown-error
                // text in that case.
                message = e.getMessage();
            }

            if (isSuccess) {
                myHandler.sendEmptyMessage(REFEASH_VIEW);
            } else {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
                myHandler.sendMessage(msg2);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Sends the reply, following the same check, request and parse steps as GetDetailThread, but
     * it uses the set-data progress text and finishes the screen on success instead of refreshing
     * views.
     */
    private class AnswerCaseThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_set_data);
            myHandler.sendMessage(msg);

            String message = resources.getString(R.string.error_code_message_unknown);

            try {
                if (!Utils.getNetWorkStatus(YijiaoCaseDetailActivity.this)) {
                    message = resources.getString(R.string.connection_error);
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = message;
                    myHandler.sendMessage(msg2);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String result;
            boolean isSuccess = false;

            try {
                // answer and tranid are read here from fields set on the main thread, so the
                // values are those present when the thread runs.
                result = WrapperInterFace.setYijiaoCaseAnswer(account, password, tranid, answer);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            isSuccess = true;
                            String detail = jsonObject.optString("detail");
                            if (!TextUtils.isEmpty(detail) && !"null".equalsIgnoreCase(detail)) {
                                // A detail in the reply replaces appeal, though the screen closes
                                // right after success.
                                appeal = JSON.parseObject(detail, Appeal.class);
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
                message = e.getMessage();
            }

            if (isSuccess) {
                myHandler.sendEmptyMessage(ANSWER_SUCCESS);
            } else {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
                myHandler.sendMessage(msg2);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
