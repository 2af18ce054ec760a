/*
 * Shows one system announcement, fetched by the id passed in the starting Intent. onCreate binds
 * the views and reads the id and the saved account and password. It then starts GetDetailThread,
 * which makes the network call off the main thread and reports only through myHandler messages:
 * show the dialog, then either a refresh or a toast, then dismiss. The thread writes
 * systemAnnouncement before it sends REFEASH_VIEW, and the handler reads that field on the main
 * thread, so it is the state the two share. onDestroy clears the handler's queue and closes the
 * dialog.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.SystemAnnouncement;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

public class SystemAnnouncementDetailActivity extends Activity implements View.OnClickListener {
    
    /**
     * Extra key under which the caller puts the announcement id; the list screen's row click uses
     * it.
     */
    public static String INTENT_KEY_TRANID = "tranid";
    private String account = "";
    private String password = "";
    private String tranid = "";
    private Resources resources;
    private ProgressDialog mProgressDialog;
    private SharedPreferencesSettings preferencesSettings;
    /**
     * Starts as an empty instance, so a success reply with no usable detail still refreshes from
     * this object rather than from null.
     */
    private SystemAnnouncement systemAnnouncement = new SystemAnnouncement();
    
    @InjectView(R.id.textview_system_title)
    TextView mTextViewSystemTitle;
    
    @InjectView(R.id.textview_back)
    TextView tvBack;
    
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    
    @InjectView(R.id.textview_fssj)
    TextView mTextViewFSSJ;
    
    @InjectView(R.id.textview_content)
    TextView mTextViewContent;
    
    /**
     * What codes for myHandler; the worker thread sends them and handleMessage acts on them on the
     * main thread.
     */
    private static final int REFEASH_VIEW = 0x01;
    private static final int SHOW_PROGRESS_DIALOG = 0x02;
    private static final int DISMISS_PROGRESS_DIALOG = 0x03;
    private static final int SHOW_TOAST_MESSAGE = 0x04;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_announcement_detail_activity);
        ButterKnife.inject(this);
        // A failure reading the extra is only logged, and tranid keeps its empty default.
        try {
            tranid = getIntent().getStringExtra(SystemAnnouncementDetailActivity.INTENT_KEY_TRANID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getStringExtra gives null when the extra is absent, so the id falls back to an empty
        // string before it is sent.
        if (tranid == null) {
            tranid = "";
        }
        resources = getResources();
        preferencesSettings = new SharedPreferencesSettings(this);
        initViews();
        account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
        password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
        // Started last, so the credentials and tranid it reads are already set.
        new GetDetailThread().start();
    }
    
    private void initViews() {
        tvTitle.setText(getString(R.string.main_func_6_label));
        tvBack.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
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
    protected void onDestroy() {
        super.onDestroy();
        // Drops what a load still running has queued and closes its dialog, so no window leaks.
        myHandler.removeCallbacksAndMessages(null);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    
    /**
     * Created while the activity is constructed on the main thread, so it takes that thread's
     * looper and every case below may touch views.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            
            switch (msg.what) {
                case REFEASH_VIEW:
                    try {
                        if (systemAnnouncement != null) {
                            mTextViewSystemTitle.setText(systemAnnouncement.getTitle());
                            mTextViewContent.setText(systemAnnouncement.getGcontent());
                            String fssx = systemAnnouncement.getFstime();
                            // The server may send the literal text "null"; both that and an empty
                            // time show as a blank field.
                            if (TextUtils.isEmpty(fssx) || "null".equalsIgnoreCase(fssx)) {
                                mTextViewFSSJ.setText("");
                            } else {
                                mTextViewFSSJ.setText(fssx);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    // Any dialog still on screen is closed and replaced, so two loads never leave
                    // two dialogs open.
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(SystemAnnouncementDetailActivity.this, (String) msg.obj);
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
                        Utils.showToast(SystemAnnouncementDetailActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            
        }
        
    };
    
    /**
     * Runs once per start, and each path through run ends by queuing DISMISS_PROGRESS_DIALOG after
     * its refresh or toast.
     */
    private class GetDetailThread extends Thread {
        
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            // Default toast text, kept when the reply is empty, has no status, or has a failing
            // status without a message.
            String message = resources.getString(R.string.error_code_message_unknown);
            boolean isSuccess = false;
            try {
                
                // An exception from the network check is only logged, and the request is still
                // tried.
                if (!Utils.getNetWorkStatus(SystemAnnouncementDetailActivity.this)) {
                    message = resources.getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);
                    // Offline: toast, then dismiss, then stop without a request.
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String result = WrapperInterFace.getSystemAnnouncementDetail(account, password, tranid);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        // Only status "1" counts as success. The detail is parsed into
                        // systemAnnouncement on this thread before REFEASH_VIEW is queued, so the
                        // handler sees the parsed object.
                        if ("1".equals(status)) {
                            isSuccess = true;
                            String detail = jsonObject.optString("detail");
                            // A missing or literal "null" detail still counts as success and keeps
                            // the previous object.
                            if (!TextUtils.isEmpty(detail) && !"null".equalsIgnoreCase(detail)) {
                                systemAnnouncement = JSON.parseObject(detail, SystemAnnouncement.class);
                            }
                        } else {
                            // For any other status, the server's message replaces the default text
                            // when the reply has one.
                            if (jsonObject.has("message")) {
                                message = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception text becomes the toast text, or the unknown-error text when it is
                // null.
                message = e.getMessage();
            }
            if (isSuccess) {
                myHandler.sendEmptyMessage(REFEASH_VIEW);
            } else {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
                myHandler.sendMessage(msg);
            }
            // Queued after the refresh or toast, and the handler runs messages in order, so the
            // dialog closes last.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
        
    }
    
}
