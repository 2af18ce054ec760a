/*
 * Shows a login screen that restores the saved account and password, checks both fields, and runs
 * the login request on a background LoginThread. The thread never touches views. It posts what
 * codes to myHandler, which shows or dismisses the progress dialog, shows toasts, or on success
 * broadcasts MainActivity.ACTION_SET_JPUSH_TAG and finishes. A successful login stores the
 * permission, the raw response, the account and the password in preferences, and sets
 * MyApplication.user and permission. The screen also closes when registration returns RESULT_OK or
 * when BROADCAST_ACTION_FINISH arrives; that receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.dream.xcyf.minshengrexian7900000.model.User;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    /**
     * Message codes for myHandler; LoginThread posts SHOW_PROGRESS_DIALOG first, then
     * LOGIN_SUCCESS or SHOW_TOAST_MESSAGE, and always DISMISS_PROGRESS_DIALOG last.
     */
    private static final int LOGIN_SUCCESS = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    /**
     * Action that other components can broadcast to close this screen; it is prefixed with
     * MyApplication.PACKAGE_NAME.
     */
    public static String BROADCAST_ACTION_FINISH = MyApplication.PACKAGE_NAME + ".ACTION_FINISH_LOGIN";

    @InjectView(R.id.textview_login)
    TextView tvLogin;
    @InjectView(R.id.edittext_account)
    EditText etAccount;
    @InjectView(R.id.textview_next)
    TextView tvNext;
    @InjectView(R.id.edittext_password)
    EditText etPassword;
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_title)
    TextView tvTitle;

    /**
     * onClick fills these from the edit texts just before starting LoginThread, which then reads
     * them on its own thread.
     */
    private String account = "";
    private String password = "";
    private String nickname = "";
    /**
     * Holds at most one dialog; SHOW_PROGRESS_DIALOG dismisses and drops any earlier one before
     * making a new one.
     */
    private ProgressDialog mProgressDialog;
    private SharedPreferencesSettings preferencesSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Must follow setContentView so the lookups find this layout's views; initViews and the
        // setText calls below depend on those fields.
        ButterKnife.inject(this);

        preferencesSettings = new SharedPreferencesSettings(this);

        initViews();

        // The empty-string defaults mean a first launch shows blank fields.
        account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
        password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
        etAccount.setText(account);
        etPassword.setText(password);

        IntentFilter filter = new IntentFilter(BROADCAST_ACTION_FINISH);
        // The receiver field is set when the activity is constructed, so it exists before this
        // registration; onDestroy undoes it.
        registerReceiver(broadcastReceiverFinish, filter);
    }

    private void initViews() {
        tvBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.close_blue), null, null, null);
        tvTitle.setText("用户登录");
        tvNext.setText("注册");
        tvNext.setTextColor(getResources().getColor(R.color.color_blue));

        tvBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_next: {
                    Intent intent = new Intent();
                    intent.setClass(this, RegisterActivity.class);
                    // Request code 1 is the one onActivityResult checks, where RESULT_OK from
                    // registration closes this screen as well.
                    startActivityForResult(intent, 1);
                }
                break;
                case R.id.textview_login:
                    account = etAccount.getText().toString();
                    password = etPassword.getText().toString();
                    // The account is checked first, so when both fields are empty only the account
                    // prompt appears and no thread starts.
                    if (TextUtils.isEmpty(account)) {
                        Utils.showToast(this, "请输入用户名");
                    } else if (TextUtils.isEmpty(password)) {
                        Utils.showToast(this, "请输入密码");
                    } else {
                        // Each qualifying tap starts a new thread; the handler replaces any
                        // showing dialog instead of stacking a second one.
                        new LoginThread().start();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregistering is only logged, so destroying the activity goes on.
            if (broadcastReceiverFinish != null) {
                unregisterReceiver(broadcastReceiverFinish);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created with no looper argument, it binds to the thread that constructs the activity, so
     * LoginThread's messages are handled there, where dialogs and views may be touched.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    try {
                        // Announces the login before closing; the DISMISS_PROGRESS_DIALOG that
                        // LoginThread queues after this still arrives and dismisses the dialog.
                        sendBroadcast(new Intent(MainActivity.ACTION_SET_JPUSH_TAG));
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // msg.obj carries the dialog text and must be a String for this cast.
                        mProgressDialog = Utils.getProgressDialog(LoginActivity.this, (String) msg.obj);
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
                        // msg.obj comes from e.getMessage() after an exception and may be null;
                        // toString then throws, the catch logs it, and no toast appears.
                        Utils.showToast(LoginActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is acted on, and only with RESULT_OK; a cancelled registration
        // leaves the login screen open.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    try {
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private BroadcastReceiver broadcastReceiverFinish = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoginActivity.this.finish();
        }
    };

    private class LoginThread extends Thread {
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = "登录中...";
            myHandler.sendMessage(msg);

            // This default is toasted when the response is empty, has no "status", or has status
            // "0" without a "message".
            String message = getString(R.string.error_code_message_unknown);
            boolean isSuccess = false;

            try {
                // With no network it toasts, dismisses the dialog and returns without calling the
                // server; if the check itself throws, the error is only logged and the login still
                // goes ahead.
                if (!Utils.getNetWorkStatus(LoginActivity.this)) {
                    message = getString(R.string.connection_error);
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

            try {
                String result =
                        WrapperInterFace.login(account, password);

                // An empty result leaves isSuccess false, so the default message is toasted.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        // Status "0" is a rejection with an optional server message; any other
                        // value counts as success and becomes the permission level, e.g. "2" sets
                        // permission to 2.
                        if ("0".equals(status)) {
                            if (jsonObject.has("message")) {
                                message = jsonObject.getString("message");
                            }
                        } else {
                            isSuccess = true;
                            String user = jsonObject.optString("detail");
                            // Skips parsing when "detail" is absent or is the literal text "null",
                            // leaving MyApplication.user as it was.
                            if (!TextUtils.isEmpty(user) && !"null".equalsIgnoreCase(user)) {
                                MyApplication.user = JSON.parseObject(user, User.class);
                            }
                            // The status string must be an integer for parseInt; once parsed, it
                            // is saved together with the raw response, account and password so a
                            // later launch can restore them.
                            MyApplication.permission = Integer.parseInt(status);
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_USER_PERMISSION, MyApplication.permission);
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO, result);
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, account);
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, password);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception's message replaces the default as toast text and may be null.
                message = e.getMessage();
            }

            if (isSuccess) {
                myHandler.sendEmptyMessage(LOGIN_SUCCESS);
            } else {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }
            // Sent on both the success and failure paths, after their message, so the dialog shown
            // at the start is always dismissed once the others have run in order.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
