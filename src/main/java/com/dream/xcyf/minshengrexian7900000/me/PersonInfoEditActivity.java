/*
 * Edits one profile field, chosen by the INTENT_KEY_EDIT_TYPE extra, and returns the new value to
 * the caller. onCreate sets the title, hint, length limit and input type for that field. Pressing
 * OK trims the input into content and starts UpdateInfoThread, which calls the matching server
 * method with account and password and then posts toast, success and dismiss messages to
 * myHandler. On SUBMIT_SUCCESS the handler puts content under INTENT_KEY_RESULT, sets RESULT_OK
 * and finishes. On failure the screen stays open and the input is kept.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

/**
 * 资料修改
 */
public class PersonInfoEditActivity extends BaseActivity implements View.OnClickListener {
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int SUBMIT_SUCCESS = 5;

    /**
     * Extra keys shared with callers. PersonCenterActivity sends the edit type under the first key
     * and reads the new value under the second.
     */
    public static String INTENT_KEY_EDIT_TYPE = "edit_type";
    public static String INTENT_KEY_RESULT = "result";

    private ProgressDialog mProgressDialog;
    @InjectView(R.id.textview_notice)
    TextView tvNotice;
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_ok)
    TextView tvOk;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.edittext_content)
    EditText etContent;

    /**
     * Holds the trimmed input from the last OK press. The worker thread sends it, and
     * SUBMIT_SUCCESS returns it to the caller.
     */
    private String content = "";
    /**
     * Edit type from the intent, or 1 when the extra is absent. A value other than 1 to 3 gets no
     * field setup. The thread then calls no server method, so result stays empty and the
     * unknown-error toast appears.
     */
    private int type = 1;

    /**
     * Created on the main thread, so UpdateInfoThread changes views and finishes the screen only
     * through these messages.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any earlier dialog is dismissed and dropped, so repeated OK presses do
                        // not stack dialogs.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(PersonInfoEditActivity.this, (String) msg.obj);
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
                        Utils.showToast(PersonInfoEditActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SUBMIT_SUCCESS:
                    try {
                        // content is read here on the main thread. It holds the value from the
                        // last OK press, which the thread sent to the server.
                        etContent.setText("");
                        Intent intent = new Intent();
                        intent.putExtra(INTENT_KEY_RESULT, content);
                        setResult(RESULT_OK, intent);
                        finish();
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
        setContentView(R.layout.person_info_edit_activity);
        ButterKnife.inject(this);
        try {
            // Read before initViews and the switch below, so the field setup matches the caller's
            // type.
            type = getIntent().getIntExtra(INTENT_KEY_EDIT_TYPE, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();

        // 1: name, 2: phone, 3: address
        switch (type) {
            case 1:
                tvTitle.setText("姓名");
                // LengthFilter only caps the length: names stop at 10 characters, phone numbers at
                // 11 and addresses at 20.
                InputFilter[] filters = {new InputFilter.LengthFilter(10)};
                etContent.setFilters(filters);
                etContent.setHint("请输入您的姓名");
                tvNotice.setText("2-10个字符，可由中英文组合");
                break;
            case 2:
                tvTitle.setText("电话");
                InputFilter[] filtersPhone = {new InputFilter.LengthFilter(11)};
                etContent.setFilters(filtersPhone);
                // Only the phone type switches the keyboard to phone input; the other types keep
                // the layout's input type.
                etContent.setInputType(InputType.TYPE_CLASS_PHONE);
                etContent.setHint("请输入您的电话");
                tvNotice.setText("5/20");
                break;
            case 3:
                tvTitle.setText("地址");
                InputFilter[] filtersAddress = {new InputFilter.LengthFilter(20)};
                etContent.setFilters(filtersAddress);
                etContent.setHint("请输入您的地址");
                tvNotice.setText("5/20");
                break;
            default:
                break;
        }
    }

    private void initViews() {
        // Cleared here and then set per type in onCreate; an unknown type leaves the title empty.
        tvTitle.setText("");
        tvBack.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_ok:
                    // Because of the trim, spaces-only input such as "   " becomes empty and only
                    // shows the prompt toast, while "  Li " is sent as "Li".
                    content = etContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Utils.showToast(this, "请输入内容");
                    } else {
                        UpdateInfoThread updateInfoThread = new UpdateInfoThread();
                        updateInfoThread.start();
                    }
                    break;
                case R.id.textview_back:
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same order as the profile fetch: progress dialog, network check, one server
     * call, then result messages. When offline it toasts, dismisses and returns without calling
     * the server.
     */
    private class UpdateInfoThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_set_data);
            myHandler.sendMessage(msg);

            String message = getString(R.string.error_code_message_unknown);
            try {
                if (!Utils.getNetWorkStatus(PersonInfoEditActivity.this)) {
                    message = getString(R.string.connection_error);
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = message;
                    myHandler.sendMessage(msg2);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            boolean isSuccess = false;
            try {
                String result = "";
                switch (type) {
                    case 1:
                        result = WrapperInterFace.changeUserName(account, password, content);
                        break;
                    case 2:
                        result = WrapperInterFace.changePhone(account, password, content);
                        break;
                    case 3:
                        result = WrapperInterFace.changeAddress(account, password, content);
                        break;
                    default:
                        break;
                }
                // Success needs a non-empty result whose status is "1". Otherwise message becomes
                // the server's message field if present, or else stays the default unknown-error
                // text.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            isSuccess = true;
                            message = "修改成功！";
                        } else {
                            if (jsonObject.has("message")) {
                                message = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception text replaces message and can be null. A null toast object throws
                // inside the handler's try block, and no toast appears.
                message = e.getMessage();
            }
            // The toast is sent on both paths and before SUBMIT_SUCCESS, so it appears
            // before the screen finishes.
            Message msg2 = new Message();
            msg2.what = SHOW_TOAST_MESSAGE;
            msg2.obj = message;
            myHandler.sendMessage(msg2);
            if (isSuccess) {
                myHandler.sendEmptyMessage(SUBMIT_SUCCESS);
            }
            // Sent after SUBMIT_SUCCESS, so on success the dialog is closed after finish has
            // already been called.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
