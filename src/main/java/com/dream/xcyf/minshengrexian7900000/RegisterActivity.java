/*
 * Member sign-up screen that runs a fixed sequence: the "get code" tap checks the form and calls
 * VerifyAccountThread, whose success starts GetVerifyCodeThread. A fetched code shows the hidden
 * form part and starts a 60-step countdown. The register tap compares the typed code and phone
 * with the ones saved at fetch time, then RegisterThread registers, logs in and persists the
 * credentials. Worker threads never touch views: they post message codes to myHandler on the main
 * thread, which owns the progress dialog, toasts, screen changes and button state. The form values
 * and the fetched code live in fields shared by the click handler and the workers.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.model.User;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes understood by myHandler; workers always post SHOW_PROGRESS_DIALOG first and
     * DISMISS_PROGRESS_DIALOG last, so the dialog brackets each request.
     */
    private static final int REGISTER_SUCCESS = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int GET_VERIFY_CODE_SUCCESS = 5;
    private static final int VERIFY_ACCOUNT_SUCCESS = 6;

    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.textview_back)
    TextView tvBack;

    @InjectView(R.id.linearlayout_register)
    LinearLayout llRegister;
    @InjectView(R.id.edittext_account)
    EditText etAccount;
    @InjectView(R.id.edittext_password_1)
    EditText etPassword1;
    @InjectView(R.id.edittext_phone)
    EditText etPhone;
    @InjectView(R.id.edittext_verify_code)
    EditText etVerifyCode;
    @InjectView(R.id.textview_get_verify_code)
    TextView tvGetVerifyCode;
    @InjectView(R.id.edittext_password_2)
    EditText etPassword2;
    @InjectView(R.id.edittext_name)
    EditText etName;
    @InjectView(R.id.edittext_address)
    EditText etAddress;
    @InjectView(R.id.textview_register)
    TextView tvRegister;
    @InjectView(R.id.textview_reset)
    TextView tvReset;

    /**
     * Survives across launches: holds the last fetched SMS code and, after sign-up, the account,
     * password, permission and raw login reply.
     */
    private SharedPreferencesSettings preferencesSettings;
    private String account = "";
    private String verifyCode = "";
    private String password1 = "";
    private String password2 = "";
    /**
     * Code returned by the server on the last successful fetch; filled by GetVerifyCodeThread and
     * reloaded from preferences in onResume, and compared with the typed code before registering.
     */
    private String veriryCodeServer = "";
    // 验证码发往的手机号：验证码只对这个号码有效
    private String verifyCodePhone = "";
    private String phone = "";
    private String name = "";
    private String address = "";

    /**
     * At most one dialog is referenced: SHOW_PROGRESS_DIALOG closes the old one before creating a
     * replacement.
     */
    private ProgressDialog mProgressDialog;

    // 计数器
    private int TIME_COUNT = 60;
    // 是否可以获取验证码的标识符，60秒内只能获取一次验证码，防止用户短时间过多次的点击“获取验证码”按钮
    private boolean isCanGetVerifyCode = true;

    // TimerTask计时器
    private Timer mTimer;
    /**
     * Rebuilt on every countdown, because a TimerTask that has been cancelled cannot be scheduled
     * again.
     */
    private TimerTask mTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        // Must run after setContentView, since the generated binder looks the ids up in the
        // inflated layout; the fields are null before this.
        ButterKnife.inject(this);

        preferencesSettings = new SharedPreferencesSettings(this);

        initViews();

        // The lower part of the form stays hidden until a code has been fetched
        // (GET_VERIFY_CODE_SUCCESS shows it).
        llRegister.setVisibility(View.INVISIBLE);

        // The true flag makes the timer thread a daemon, so it does not keep the process alive;
        // onDestroy cancels it.
        mTimer = new Timer(true);
    }

    /**
     * Registers this activity as the single click listener; onClick dispatches on the view id.
     */
    private void initViews() {
        tvBack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.close_blue), null, null, null);
        tvBack.setOnClickListener(this);

        tvTitle.setText("会员注册");

        tvGetVerifyCode.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvReset.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the saved code each time the screen returns. verifyCodePhone is not stored, so
        // after the activity is recreated it is empty and the register check fails until a new
        // code is fetched.
        veriryCodeServer = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_SMS_VERICODE, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if(mTimer != null) {
                // Cancelling the timer also discards any running countdown task, so no tick
                // reaches the views after destruction.
                mTimer.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The whole dispatch sits in one try block, so a failure in any branch is only printed and the
     * tap does nothing further.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_back:
                    finish();
                    break;

                case R.id.textview_get_verify_code:
                    // False only between a successful fetch and the end of the countdown; while it
                    // is false the tap is ignored without a message.
                    if(isCanGetVerifyCode) {
                        phone = etPhone.getText().toString().trim();
                        account = etAccount.getText().toString().trim();
                        password1 = etPassword1.getText().toString().trim();
                        password2 = etPassword2.getText().toString().trim();
                        if (TextUtils.isEmpty(account)) {
                            Utils.showToast(this, "请输入用户名");
                        } else if (TextUtils.isEmpty(phone)) {
                            Utils.showToast(this, "请输入手机号");
                        } else if (TextUtils.isEmpty(password1)) {
                            Utils.showToast(this, "请输入密码");
                        } else if (TextUtils.isEmpty(password2)) {
                            Utils.showToast(this, "请输入确认密码");
                        } else if (!password1.equals(password2)) {
                            Utils.showToast(this, "两次输入的密码不一致");
                        } else {
                            // Fields are checked in a fixed order and only the first problem is
                            // shown; the account must pass the server check before a code is
                            // requested.
                            new VerifyAccountThread().start();
                        }
                    }
                    break;

                // Unlike the code request, the register tap also reads the code, name and address;
                // name and address may be empty.
                case R.id.textview_register:
                    phone = etPhone.getText().toString().trim();
                    account = etAccount.getText().toString().trim();
                    verifyCode = etVerifyCode.getText().toString().trim();
                    password1 = etPassword1.getText().toString().trim();
                    password2 = etPassword2.getText().toString().trim();
                    name = etName.getText().toString().trim();
                    address = etAddress.getText().toString().trim();
                    if (TextUtils.isEmpty(account)) {
                        Utils.showToast(this, "请输入用户名");
                    } else if (TextUtils.isEmpty(phone)) {
                        Utils.showToast(this, "请输入手机号");
                    } else if (TextUtils.isEmpty(verifyCode)) {
                        Utils.showToast(this, "请输入验证码");
                    } else if (TextUtils.isEmpty(password1)) {
                        Utils.showToast(this, "请输入密码");
                    } else if (TextUtils.isEmpty(password2)) {
                        Utils.showToast(this, "请输入确认密码");
                    } else if (!password1.equals(password2)) {
                        Utils.showToast(this, "两次输入的密码不一致");
                    } else if (TextUtils.isEmpty(veriryCodeServer)) {
                        Utils.showToast(this, "请先获取验证码");
                    } else if (!veriryCodeServer.equals(verifyCode) || !phone.equals(verifyCodePhone)) {
                        Utils.showToast(this, "验证码错误");
                    } else {
                        new RegisterThread().start();
                    }
                    break;

                // Makes the account field editable again after VERIFY_ACCOUNT_SUCCESS locked it
                // and restores the green background; the countdown label and isCanGetVerifyCode
                // are left unchanged.
                case R.id.textview_reset:
                    tvGetVerifyCode.setBackgroundResource(R.drawable.btn_green_corner);
                    etAccount.setFocusable(true);
                    etAccount.setFocusableInTouchMode(true);
                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Asks the server whether the account name may be used. It reads the shared account field set
     * by the click that started it. Success posts VERIFY_ACCOUNT_SUCCESS, which chains into
     * GetVerifyCodeThread; failure posts a toast.
     */
    private class VerifyAccountThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            String message = getString(R.string.error_code_message_unknown);
            try {
                // With no network the thread reports the connection error, closes the dialog and
                // ends before any request; a failing status check is only printed and the request
                // goes ahead.
                if (!Utils.getNetWorkStatus(RegisterActivity.this)) {
                    message = getString(R.string.connection_error);
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = message;
                    myHandler.sendMessage(msg2);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            boolean isSuccess = false;
            try {
                // Reply is parsed as JSON: status "1" is success; any other status uses the
                // server's message if present, otherwise the unknown-error text from above stays.
                String result = WrapperInterFace.verifyUser(account);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            isSuccess = true;
                        } else if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A parse or network failure replaces the toast text with the exception's message.
                message = ex.getMessage();
            }
            if (isSuccess) {
                myHandler.sendEmptyMessage(VERIFY_ACCOUNT_SUCCESS);
            } else {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }
            // Always posted last, after the success or toast message, so the dialog closes once
            // the outcome has been handled.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }


    /**
     * Requests an SMS code for the current phone field. On status "1" it stores the returned vcode
     * in memory and in preferences together with the phone it was sent to. A toast is shown in
     * every outcome, success included.
     */
    private class GetVerifyCodeThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = "获取验证码中...";
            myHandler.sendMessage(msg);
            String message = getString(R.string.error_code_message_unknown);
            try {
                if (!Utils.getNetWorkStatus(RegisterActivity.this)) {
                    message = getString(R.string.connection_error);
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = message;
                    myHandler.sendMessage(msg2);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            boolean isSuccess = false;
            try {
                // Local copy so the phone recorded in verifyCodePhone is the number actually sent,
                // even if another click reassigns the phone field during the request.
                String sentPhone = phone;
                String result = WrapperInterFace.getVerifyCode(sentPhone);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            isSuccess = true;
                            // Written on this worker thread and read by onClick on the main
                            // thread.
                            verifyCodePhone = sentPhone;
                            veriryCodeServer = jsonObject.optString("vcode");
                            // Persisted so onResume can restore the code if the screen is paused
                            // or relaunched.
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_SMS_VERICODE, veriryCodeServer);
                            message = "验证码获取成功";
                        } else if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                message = ex.getMessage();
            }
            // Unlike the other workers, the toast is posted on success as well, before
            // GET_VERIFY_CODE_SUCCESS starts the countdown.
            Message msg2 = new Message();
            msg2.what = SHOW_TOAST_MESSAGE;
            msg2.obj = message;
            myHandler.sendMessage(msg2);

            if (isSuccess) {
                myHandler.sendEmptyMessage(GET_VERIFY_CODE_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }


    /**
     * Registers, then logs in with the same credentials. Only the registration status decides
     * between REGISTER_SUCCESS and the error toast. The login step runs in every case; its result
     * only updates the stored user and preferences.
     */
    private class RegisterThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = "注册中...";
            myHandler.sendMessage(msg);

            String message = getString(R.string.error_code_message_unknown);
            try {
                if (!Utils.getNetWorkStatus(RegisterActivity.this)) {
                    message = getString(R.string.connection_error);
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = message;
                    myHandler.sendMessage(msg2);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            boolean isSuccess = false;

            try {
                // Sends the values read by the register tap; password1 is used because it was
                // checked equal to password2.
                String result = WrapperInterFace.registerByPhoneNum(account, password1, name, phone, address);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            isSuccess = true;
                            String user = jsonObject.optString("user");
                            // A missing user field or the literal text "null" leaves
                            // MyApplication.user unchanged.
                            if (!TextUtils.isEmpty(user) && !"null".equalsIgnoreCase(user)) {
                                MyApplication.user = JSON.parseObject(user, User.class);
                            }
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, account);
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, password1);
                        } else if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                message = ex.getMessage();
            }

            try {
                // Runs whether or not registration succeeded; on a login reply the "detail" field,
                // not "user", carries the user JSON.
                String result = WrapperInterFace.login(account, password1);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        // Any status other than "0" counts as logged in and is also the permission
                        // value, e.g. status "2" stores permission 2; a non-numeric status throws
                        // inside parseInt and is caught below.
                        if (!"0".equals(status)) {
                            String user = jsonObject.optString("detail");
                            if (!TextUtils.isEmpty(user) && !"null".equalsIgnoreCase(user)) {
                                MyApplication.user = JSON.parseObject(user, User.class);
                            }
                            MyApplication.permission = Integer.parseInt(status);
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_USER_PERMISSION, MyApplication.permission);
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO, result);
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, account);
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, password1);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A login failure overwrites any message from the registration step, so the toast
                // then shows the login error.
                message = ex.getMessage();
            }

            if (isSuccess) {
                myHandler.sendEmptyMessage(REGISTER_SUCCESS);
            } else {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Created with no looper argument while the activity is constructed, so it is bound to the
     * main thread's looper; messages from one worker are handled in the order sent.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REGISTER_SUCCESS:
                    try {
                        Intent intent = new Intent(RegisterActivity.this, CompleteUserInfoActivity.class);
                        startActivity(intent);
                        // Result is set before finish so the calling activity receives RESULT_OK;
                        // the new screen is started first, so the user lands on
                        // CompleteUserInfoActivity.
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                // msg.obj carries the dialog text, which must be a String for the cast.
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(RegisterActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                // The reference is kept after dismissing; the next SHOW_PROGRESS_DIALOG drops and
                // replaces it.
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                // msg.obj holds the text chosen by the worker; a null obj makes toString throw,
                // which is caught here.
                case SHOW_TOAST_MESSAGE:
                    try {
                        Utils.showToast(RegisterActivity.this, msg.obj.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                // Locks the button and starts the countdown from 60, and reveals the rest of the
                // form needed to register.
                case GET_VERIFY_CODE_SUCCESS:
                    try {
                        isCanGetVerifyCode = false;
                        tvGetVerifyCode.setText("获取(60)");
                        tvGetVerifyCode.setBackgroundResource(R.drawable.btn_gray_corner);
                        setTimerTask();
                        llRegister.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                // The account field is frozen so the name sent to register is the one the server
                // just accepted; textview_reset unlocks it.
                case VERIFY_ACCOUNT_SUCCESS:
                    try {
                        etAccount.setFocusable(false);
                        etAccount.setFocusableInTouchMode(false);
                        // Started from the main thread so the code request follows only a passing
                        // account check.
                        new GetVerifyCodeThread().start();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Ticks once per second after a one-second delay. Each tick with TIME_COUNT above zero
     * decrements it on the main thread and updates the label. When it reaches zero the next tick
     * resets it, cancels the task and allows another fetch. From "获取(60)" that is 60 visible steps
     * down to "获取(0)" and the label returns to plain text about 61 seconds after the fetch.
     */
    private void setTimerTask() {

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                // This check runs on the timer thread while the decrement is posted to the main
                // thread, so each tick sees the count left by earlier ticks.
                if (TIME_COUNT > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                TIME_COUNT--;
                                tvGetVerifyCode.setText("获取(" + TIME_COUNT + ")");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Reset before re-enabling so the next countdown starts again from 60.
                    TIME_COUNT = 60;
                    // Stops only this task; mTimer stays usable, and setTimerTask makes a new task
                    // for the next countdown.
                    cancel();
                    isCanGetVerifyCode = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                tvGetVerifyCode.setText("获取");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        // Each successful fetch schedules a fresh task on the shared timer; the countdown only
        // ends on its own or when onDestroy cancels the timer.
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

}
