/*
 * Shows the Bujikaohe screen, where the user enters a reason and submits a
 * not-counted-for-assessment request for the Appeal passed in the launching Intent. onCreate reads
 * the appeal, injects the views, and loads the saved account and password. A submit tap with a
 * non-empty reason starts a TuihuiThread. That thread checks the network, calls
 * WrapperInterFace.setDaibanCaseBujikaohe, and reads the JSON status. It never touches views
 * itself; it sends messages to myHandler to show or dismiss the progress dialog, show a toast, or
 * finish with RESULT_OK. account, password, appeal and reason are written on the main thread
 * before the worker starts, and the worker reads them.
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

import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Appeal;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

/**
 * 功能描述：待办工作-不计考核界面
 */
public class DaibanCaseBujikaoheActivity extends Activity implements View.OnClickListener {
    /**
     * 不计考核成功
     */
    private static final int BUJIKAOHE_SUCCESS = 1;
    /**
     * 显示进度对话框
     */
    private static final int SHOW_PROGRESS_DIALOG = 2;
    /**
     * 取消进度对话框
     */
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    /**
     * 显示toast信息
     */
    private static final int SHOW_TOAST_MESSAGE = 4;
    /**
     * 刷新界面控件
     */
    private static final int REFRESH_VIEW = 5;
    /**
     * 登录账号
     */
    private String account = "";
    /**
     * 登录密码
     */
    private String password = "";
    /**
     * 待办事项信息
     */
    private Appeal appeal;

    /**
     * INTENT传递参数的key值
     */
    public static String INTENT_KEY_APPEAL = "appeal";
    /**
     * xml文件存储
     */
    private SharedPreferencesSettings preferencesSettings;
    /**
     * 获取String.xml文件
     */
    private Resources resources;
    /**
     * 进度对话框
     */
    private ProgressDialog mProgressDialog;
    /**
     * The generated injector assigns these fields directly from the same package, so they must not
     * be private.
     */
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_submit)
    TextView mTextViewSubmit;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.textview_cancel)
    TextView mTextViewCancel;
    @InjectView(R.id.edittext_reason)
    EditText mEditTextReson;
    /**
     * 申请理由
     */
    private String reason = "";
    /**
     * 提交线程，未结束时不再提交
     */
    private TuihuiThread submitThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daiban_case_bujikaohe_activity);
        // This must come after setContentView so the ids can be found, and before initViews, which
        // uses the injected views.
        ButterKnife.inject(this);
        try {
            // If the extra is absent, appeal becomes null; if it is another type, the
            // ClassCastException is only logged.
            appeal = (Appeal) getIntent().getSerializableExtra(INTENT_KEY_APPEAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resources = getResources();
        preferencesSettings = new SharedPreferencesSettings(this);
        initViews();
        // Both values default to empty strings when nothing is stored, and both are passed as they
        // are to the request.
        account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
        password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
    }

    private void initViews() {
        tvTitle.setText("不计考核");
        tvBack.setOnClickListener(this);
        mTextViewSubmit.setOnClickListener(this);
        mTextViewCancel.setOnClickListener(this);
    }

    /**
     * 提交办件不计考核申请
     */
    private class TuihuiThread extends Thread {
        @Override
        public void run() {
            super.run();
            // myHandler was created during activity construction, so it runs messages on the main
            // thread; every dialog and toast change goes through it.
            Message message = new Message();
            message.what = SHOW_PROGRESS_DIALOG;
            message.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(message);
            // ret begins as the generic unknown-error text. It is replaced by the offline text,
            // the server's message, or an exception message, and its last value is what the
            // failure toast shows.
            String ret = resources.getString(R.string.error_code_message_unknown);
            try {
                // If the network check itself throws, the exception is logged and the request is
                // still attempted.
                boolean isNet = Utils.getNetWorkStatus(DaibanCaseBujikaoheActivity.this);
                if (!isNet) {
                    ret = resources.getString(R.string.connection_error);
                    Message msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = ret;
                    myHandler.sendMessage(msg);
                    // The progress dialog opened at the start of run is closed here, because this
                    // path returns early.
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isSuccess = false;
            try {
                // This call blocks this worker thread only. reason holds the text copied from the
                // edit text on the click that started the thread.
                String response = WrapperInterFace.setDaibanCaseBujikaohe(account, password, appeal.getTranid(), reason);
                // Success requires the status to equal the string "1". For example,
                // {"status":"0","message":"x"} shows x as a toast, while {"status":"0"} or an
                // empty response shows the unknown-error text.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject returnObject = new JSONObject(response);
                    if (returnObject.has("status")) {
                        String state = returnObject.getString("status");
                        if ("1".equals(state)) {
                            isSuccess = true;
                        } else {
                            if (returnObject.has("message")) {
                                ret = returnObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // getMessage can be null; the isEmpty check below then falls back to the
                // unknown-error text.
                ret = e.getMessage();
            }
            if (isSuccess) {
                myHandler.sendEmptyMessage(BUJIKAOHE_SUCCESS);
            } else {
                Message msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = TextUtils.isEmpty(ret) ? resources.getString(R.string.error_code_message_unknown) : ret;
                myHandler.sendMessage(msg);
            }
            // Also sent after success. The handler runs messages in order, so BUJIKAOHE_SUCCESS sets
            // the result and finishes before the dialog is dismissed.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Back and cancel both close the screen without setting a result. Only submit sends a
            // request.
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;
                case R.id.textview_submit:
                    reason = mEditTextReson.getText().toString();
                    // Only an empty string is rejected; a reason made only of spaces passes this
                    // check.
                    if (TextUtils.isEmpty(reason)) {
                        Utils.showToast(this, "请输入不计考核理由");
                    } else {
                        // Taps are ignored while an earlier submit thread is still running. A
                        // finished thread is replaced with a new one, because a Thread can be
                        // started only once.
                        if (submitThread != null && submitThread.isAlive()) break;
                        submitThread = new TuihuiThread();
                        submitThread.start();
                    }
                    break;
                case R.id.textview_cancel:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with requestCode 1 passes RESULT_OK back to this screen's caller and
        // closes it; every other result is ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    try {
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Carries out, on the main thread, each UI effect the worker requests, chosen by msg.what.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BUJIKAOHE_SUCCESS:
                    try {
                        // The caller receives RESULT_OK with no data Intent.
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still open is dismissed and released before a new one is
                        // made, so mProgressDialog refers only to the dialog now shown.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // The cast requires msg.obj to be a String; the worker sends the
                        // progress-message resource text.
                        mProgressDialog = Utils.getProgressDialog(DaibanCaseBujikaoheActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // This does nothing when there is no dialog or it is already hidden, and
                        // the reference is kept until the next show.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // From the worker, msg.obj is never null, because empty failure text is
                        // replaced with the unknown-error resource.
                        Utils.showToast(DaibanCaseBujikaoheActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_VIEW:

                    break;
            }
        }
    };
}
