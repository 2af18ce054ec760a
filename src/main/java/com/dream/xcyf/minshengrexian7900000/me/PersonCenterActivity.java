/*
 * Shows the signed-in user's profile and opens an editor for each field. onCreate binds the views
 * and starts GetUserInfoThread. That thread posts dialog, toast and refresh messages to myHandler,
 * so all view work runs on the main thread; a successful fetch replaces MyApplication.user and
 * caches the raw response in preferences. Taps on the name, phone, address or avatar rows start
 * PersonInfoEditActivity with an edit type equal to the request code, and the password row starts
 * ChangePasswordActivity with request code 4. onActivityResult writes the returned text into the
 * matching row, and a name change also refetches the profile.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.ChangePasswordActivity;
import com.dream.xcyf.minshengrexian7900000.MyApplication;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.User;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for myHandler. The worker thread sends them, and handleMessage acts on them in
     * the order they were sent.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int SIGN_SUCCESS = 5;
    private static final int APPLY_CONSULTANT_SUCCESS = 6;

    /**
     * Only the dialog from the latest SHOW_PROGRESS_DIALOG is kept. DISMISS_PROGRESS_DIALOG hides
     * it but leaves the reference in place.
     */
    private ProgressDialog mProgressDialog;
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.textview_name)
    TextView tvName;
    @InjectView(R.id.textview_address)
    TextView tvAddress;
    @InjectView(R.id.textview_account)
    TextView tvAccount;
    @InjectView(R.id.textview_password)
    TextView tvPassword;
    @InjectView(R.id.textview_phone)
    TextView tvPhone;
    @InjectView(R.id.imageview_avatar)
    ImageView ivAvatar;
    /**
     * Created in onCreate. On success the worker thread writes the full profile response into it
     * under KEY_USER_INFO.
     */
    private SharedPreferencesSettings preferencesSettings;

    /**
     * Built without a Looper argument while the activity is being constructed, so it handles
     * messages on the main thread. This lets the worker thread change views by sending messages
     * instead of touching them directly.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        if (MyApplication.user != null) {
                            String tmp = MyApplication.user.getUsername();
                            // Blanking the row first means an empty value, or the text "null" in
                            // any letter case such as "NULL", shows as an empty row rather than
                            // the previous text.
                            tvName.setText("");
                            if (!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
                                tvName.setText(tmp);
                            }

                            tmp = MyApplication.user.getPhone();
                            tvPhone.setText("");
                            if (!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
                                tvPhone.setText(tmp);
                            }

                            tmp = MyApplication.user.getAddress();
                            tvAddress.setText("");
                            if (!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
                                tvAddress.setText(tmp);
                            }
                        }

                        // Outside the user check, so the account and password rows are filled even
                        // when no profile is loaded.
                        tvAccount.setText(account);
                        tvPassword.setText(password);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any earlier dialog is closed and dropped first. Two fetches in a row,
                        // such as onCreate and then a name edit, therefore leave one visible
                        // dialog.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        // msg.obj must be a String here; the worker thread passes the loading
                        // text.
                        mProgressDialog = Utils.getProgressDialog(PersonCenterActivity.this, (String) msg.obj);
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
                        // msg.obj.toString() throws if obj is null, for example when an exception
                        // has no message. The catch then prints it and no toast appears.
                        Utils.showToast(PersonCenterActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SIGN_SUCCESS:

                    break;
                case APPLY_CONSULTANT_SUCCESS:

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_center_activity);
        // The views must be bound before initViews runs and before the thread can post
        // REFRESH_VIEW, because both use these fields.
        ButterKnife.inject(this);
        preferencesSettings = new SharedPreferencesSettings(this);
        initViews();
        // Fetches the profile for the current account and password each time the screen is
        // created.
        GetUserInfoThread getUserInfoThread = new GetUserInfoThread();
        getUserInfoThread.start();
    }

    private void initViews() {
        tvTitle.setText("账号管理");
        tvBack.setOnClickListener(this);

        tvAccount.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvPassword.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            // The request code equals the edit type sent: 1 for name, 2 for phone, 3 for address,
            // and 4 for the password screen. onActivityResult uses the code to pick which row to
            // update.
            switch (v.getId()) {
                case R.id.textview_name:
                    Intent intentNickname = new Intent();
                    intentNickname.setClass(this, PersonInfoEditActivity.class);
                    intentNickname.putExtra(PersonInfoEditActivity.INTENT_KEY_EDIT_TYPE, 1);
                    startActivityForResult(intentNickname, 1);
                    break;
                case R.id.textview_address:
                    Intent intentAddress = new Intent();
                    intentAddress.setClass(this, PersonInfoEditActivity.class);
                    intentAddress.putExtra(PersonInfoEditActivity.INTENT_KEY_EDIT_TYPE, 3);
                    startActivityForResult(intentAddress, 3);
                    break;
                // A tap on the avatar opens the same name editor as the name row, with type and
                // request code 1.
                case R.id.imageview_avatar:
                case R.id.textview_nickname:
                    Intent intentAvatar = new Intent();
                    intentAvatar.setClass(this, PersonInfoEditActivity.class);
                    intentAvatar.putExtra(PersonInfoEditActivity.INTENT_KEY_EDIT_TYPE, 1);
                    startActivityForResult(intentAvatar, 1);
                    break;
                case R.id.textview_phone:
                    Intent intentPhone = new Intent();
                    intentPhone.setClass(this, PersonInfoEditActivity.class);
                    intentPhone.putExtra(PersonInfoEditActivity.INTENT_KEY_EDIT_TYPE, 2);
                    startActivityForResult(intentPhone, 2);
                    break;
                case R.id.textview_password:
                    Intent intentPassword = new Intent();
                    intentPassword.setClass(this, ChangePasswordActivity.class);
                    startActivityForResult(intentPassword, 4);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            String content;
            // A cancelled edit leaves the views as they are.
            if (RESULT_OK == resultCode) {
                switch (requestCode) {
                    // Besides showing the new name at once, a name change refetches the whole
                    // profile, which also reloads phone and address from the server.
                    case 1:
                        // A RESULT_OK without an Intent leaves data null. This call then throws,
                        // and the outer catch leaves every row unchanged.
                        content = data.getStringExtra(PersonInfoEditActivity.INTENT_KEY_RESULT);
                        if (!TextUtils.isEmpty(content) && !"null".equalsIgnoreCase(content)) {
                            tvName.setText(content);
                        }
                        GetUserInfoThread getUserInfoThread = new GetUserInfoThread();
                        getUserInfoThread.start();
                        break;
                    case 2:
                        content = data.getStringExtra(PersonInfoEditActivity.INTENT_KEY_RESULT);
                        if (!TextUtils.isEmpty(content) && !"null".equalsIgnoreCase(content)) {
                            tvPhone.setText(content);
                        }
                        break;
                    case 3:
                        content = data.getStringExtra(PersonInfoEditActivity.INTENT_KEY_RESULT);
                        if (!TextUtils.isEmpty(content) && !"null".equalsIgnoreCase(content)) {
                            tvAddress.setText(content);
                        }
                        break;
                    case 4:
                        content = data.getStringExtra(PersonInfoEditActivity.INTENT_KEY_RESULT);
                        if (!TextUtils.isEmpty(content) && !"null".equalsIgnoreCase(content)) {
                            tvPassword.setText(content);
                            // The profile refetch after a name change sends the new password.
                            password = content;
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs off the main thread and reports only through myHandler. The order is: show the dialog,
     * check the network, fetch, then refresh and dismiss. When offline it toasts, dismisses and
     * returns without refreshing.
     */
    private class GetUserInfoThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            String message = getString(R.string.error_code_message_unknown);
            try {
                // If the network check itself throws, the error is printed and the fetch still
                // goes ahead.
                if (!Utils.getNetWorkStatus(PersonCenterActivity.this)) {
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
                String result = WrapperInterFace.getUserInfo(account, password);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success needs a status of "1". An empty result or a missing status leaves
                    // isSuccess false, and the toast shows the default unknown-error text.
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            isSuccess = true;

                            // An empty or "null" detail still counts as success but keeps the
                            // previous MyApplication.user. The raw response is cached either way.
                            String user = jsonObject.optString("detail");
                            if (!TextUtils.isEmpty(user) && !"null".equalsIgnoreCase(user)) {
                                MyApplication.user = JSON.parseObject(user, User.class);
                            }
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO, result);
                        } else {
                            if (jsonObject.has("message")) {
                                message = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception's own text replaces any server message, and it may be null.
                message = e.getMessage();
            }
            if (isSuccess) {
                myHandler.sendEmptyMessage(REFRESH_VIEW);
            } else {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
                // The view is refreshed on failure too, so it shows whatever MyApplication.user
                // already held, plus account and password.
                myHandler.sendEmptyMessage(REFRESH_VIEW);
            }
            // Sent last, so the dialog closes after the refresh and toast messages queued ahead of
            // it.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
