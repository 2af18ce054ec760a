/*
 * Screen for forwarding an appeal to a lead unit, with a list of assisting units, an opinion text
 * and a pre-handling time given in days and hours. The appeal arrives as an intent extra. Both
 * unit pickers open the company choose screen for a result: request 1 fills the lead unit and
 * request 2 fills the assisting candidate. Adding a candidate and submitting each run on a worker
 * thread, which reaches the UI only through myHandler to show or dismiss the progress dialog, show
 * toasts, refresh the list or close the screen. mListCompany is shared by those threads, the
 * adapter and its delete buttons.
 */
package com.dream.xcyf.minshengrexian7900000.office;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Appeal;
import com.dream.xcyf.minshengrexian7900000.model.DealCompany;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DaijiaobanCaseZhuanbanActivity extends Activity implements View.OnClickListener {
    /**
     * Extra key under which the caller passes a serializable Appeal. Its tranid is sent with the
     * forward request.
     */
    public static String INTENT_KEY_APPEAL = "appeal";
    /**
     * Stays null until the first REFRESH_VIEW message, which creates it and attaches it to llXbdw.
     */
    private MyAdapter adapter;
    @InjectView(R.id.edittext_hours)
    EditText etHours;
    @InjectView(R.id.pull_refresh_list)
    ListView llXbdw;
    @InjectView(R.id.edittext_ypkyj)
    EditText mEditTextYpkyj;
    /**
     * Holds the one dialog in use; each show request dismisses and replaces the previous one.
     */
    private ProgressDialog mProgressDialog;
    @InjectView(R.id.textview_cancel)
    TextView mTextViewCancel;
    @InjectView(R.id.textview_submit)
    TextView mTextViewSubmit;
    private Resources resources;
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.textview_xbdw)
    TextView tvXbdw;
    @InjectView(R.id.textview_xbdw_add)
    TextView tvXbdwAdd;
    @InjectView(R.id.textview_zbdw)
    TextView tvZbdw;
    @InjectView(R.id.textview_choose_zbdw)
    TextView tvZbdwChoose;
    /**
     * Message codes for myHandler.
     */
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;
    private static final int REFRESH_VIEW = 5;
    private static final int ZHUANBAN_SUCCESS = 1;
    /**
     * Read from preferences in onCreate, with empty text as the default. Sent with every forward
     * request.
     */
    private String account = "";
    private String password = "";
    private Appeal appeal;
    /**
     * These three are copied from the inputs on the UI thread before ZhuanbanThread starts, and
     * that thread only reads them.
     */
    private String ypkyj = "";
    private String days = "";
    private String hours = "";
    /**
     * Stays null until a lead unit is picked, and submit refuses to start while it is null.
     */
    private DealCompany dealCompanyZb;
    /**
     * The last assisting unit picked. It is only a candidate until the add button puts it into
     * mListCompany.
     */
    private DealCompany dealCompanyXb;
    @InjectView(R.id.edittext_days)
    EditText etDays;
    /**
     * Rebuilt from empty on every submit, so units deleted since the last attempt are not sent.
     */
    private String xbdw = "";
    /**
     * The adapter receives this same list object, so adds and deletes made through this field show
     * up in the adapter.
     */
    private List<DealCompany> mListCompany = new ArrayList<>();
    /**
     * Kept so that a second submit tap can see whether a request is still running.
     */
    private ZhuanbanThread zhuanbanThread;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there.
     * Each case catches its own exceptions, and a failing UI step leaves the handler working.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Forward succeeded. RESULT_OK lets the caller tell a finished forward from a back
                // or cancel.
                case ZHUANBAN_SUCCESS:
                    try {
                        setResult(RESULT_OK);
                        finish();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                // msg.obj must be the dialog text as a String, or the cast throws and nothing is
                // shown.
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(DaijiaobanCaseZhuanbanActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                // Only hides the dialog and keeps the reference; the next show request replaces
                // it.
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            return;
                        }
                        return;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        return;
                    }
                // A null msg.obj makes toString throw; that is caught, and no toast appears.
                case SHOW_TOAST_MESSAGE:
                    try {
                        Utils.showToast(DaijiaobanCaseZhuanbanActivity.this, msg.obj.toString());
                        return;
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        return;
                    }
                // The first refresh builds the adapter over the shared list, and later refreshes
                // only notify it.
                case REFRESH_VIEW:
                    try {
                        if (adapter == null) {
                            adapter = new MyAdapter(mListCompany);
                            llXbdw.setAdapter(adapter);
                            return;
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    } catch (Exception e5) {
                        e5.printStackTrace();
                        return;
                    }
                default:
                    return;
            }
        }
    };
    private SharedPreferencesSettings preferencesSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daijiaoban_case_zhuanban_activity);
        // Must run before initViews, which sets listeners on the injected fields.
        ButterKnife.inject(this);
        try {
            // If the extra is missing, appeal stays null; the submit thread then fails inside its
            // own catch block.
            this.appeal = (Appeal) getIntent().getSerializableExtra(INTENT_KEY_APPEAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.resources = getResources();
        this.preferencesSettings = new SharedPreferencesSettings(this);
        initViews();
        this.account = this.preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
        this.password = this.preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
    }

    /**
     * The lead label and its choose button open the same picker. The assisting list gets no
     * adapter here and stays empty until the first successful add.
     */
    private void initViews() {
        this.tvTitle.setText("转办");
        this.tvBack.setOnClickListener(this);
        this.mTextViewSubmit.setOnClickListener(this);
        this.mTextViewCancel.setOnClickListener(this);
        this.tvZbdw.setOnClickListener(this);
        this.tvZbdwChoose.setOnClickListener(this);
        this.tvXbdw.setOnClickListener(this);
        this.tvXbdwAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as a parse failure on the time fields, is printed and leaves the
        // screen unchanged without a toast.
        try {
            switch (v.getId()) {
                case R.id.textview_cancel:
                    finish();
                    return;
                case R.id.textview_submit:
                    // Trimmed values go into fields because ZhuanbanThread reads them later, off
                    // the UI thread.
                    this.ypkyj = this.mEditTextYpkyj.getText().toString().trim();
                    this.days = this.etDays.getText().toString().trim();
                    this.hours = this.etHours.getText().toString().trim();
                    if (TextUtils.isEmpty(this.ypkyj)) {
                        Utils.showToast(this, "请输入研判科意见");
                        return;
                    } else if (TextUtils.isEmpty(this.days)) {
                        Utils.showToast(this, "请输入预处理天数");
                        return;
                    } else if (TextUtils.isEmpty(this.hours)) {
                        Utils.showToast(this, "请输入预处理小时");
                        return;
                    } else if (Integer.parseInt(this.days) >= 1 || Integer.parseInt(this.hours) >= 1) {
                        if (this.dealCompanyZb == null) {
                            Utils.showToast(this, "请选择主办单位");
                            return;
                        } else {
                            // A tap while a request is still running does nothing, which prevents
                            // a second, duplicate forward.
                            if (this.zhuanbanThread != null && this.zhuanbanThread.isAlive()) return;
                            this.zhuanbanThread = new ZhuanbanThread();
                            this.zhuanbanThread.start();
                            return;
                        }
                    } else {
                        Utils.showToast(this, "预处理时间必须大于0小时");
                        return;
                    }
                case R.id.textview_xbdw:
                    Intent intent = new Intent();
                    intent.setClass(this, DaijiaobanCaseCompanyChooseActivity.class);
                    // Request code 2 routes the result in onActivityResult to the assisting
                    // candidate.
                    startActivityForResult(intent, 2);
                    return;
                case R.id.textview_zbdw:
                case R.id.textview_choose_zbdw:
                    Intent intent2 = new Intent();
                    intent2.setClass(this, DaijiaobanCaseCompanyChooseActivity.class);
                    // Request code 1 routes the result in onActivityResult to the lead unit.
                    startActivityForResult(intent2, 1);
                    return;
                case R.id.textview_xbdw_add:
                    // Only the latest assisting pick can be added; picking again replaces the
                    // candidate before it is added.
                    if (this.dealCompanyXb == null) {
                        Utils.showToast(this, "请选择协办单位");
                        return;
                    } else {
                        new AddXbdwThread().start();
                        return;
                    }
                case R.id.textview_back:
                    finish();
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks leave the earlier choice in place. A missing result or unit ends in the
        // catch blocks, and nothing changes on screen.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // The lead unit takes effect at once. The assisting pick only updates its label
                // until the add button is pressed.
                case 1:
                    try {
                        this.dealCompanyZb = (DealCompany) data.getSerializableExtra(DaijiaobanCaseCompanyChooseActivity.INTENT_KEY_RESULT);
                        this.tvZbdw.setText(this.dealCompanyZb.getDwmc());
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 2:
                    try {
                        this.dealCompanyXb = (DealCompany) data.getSerializableExtra(DaijiaobanCaseCompanyChooseActivity.INTENT_KEY_RESULT);
                        this.tvXbdw.setText(this.dealCompanyXb.getDwmc());
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * A list adapter over the shared unit list. getItem and getItemId both return the position
     * itself, not the unit.
     */
    private class MyAdapter extends BaseAdapter {
        private List<DealCompany> mListCompany;

        public MyAdapter(List<DealCompany> mListCompany) {
            this.mListCompany = mListCompany;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows.
            return this.mListCompany == null ? 0 : this.mListCompany.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The position is captured so that the delete listener created below removes this
            // row's index.
            final int mPosition = position;
            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_daijiaoban_zhuanban_xbdw, null);
            }
            // A fresh holder is made on every call and never stored in the row's tag, so both
            // lookups run for each row shown.
            HolderView holderView = new HolderView();
            holderView.mTextViewDwmc = (TextView) convertView.findViewById(R.id.item_textview_dwmc);
            holderView.mTextViewDelete = (TextView) convertView.findViewById(R.id.item_textview_delete);
            try {
                DealCompany dealCompany = this.mListCompany.get(position);
                holderView.mTextViewDwmc.setText(dealCompany.getDwmc());
                holderView.mTextViewDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The removal goes through the activity's field, which is the same
                            // list held here. For example, deleting row 1 of [A, B, C] leaves [A,
                            // C], and notify then rebinds A and C to rows 0 and 1.
                            DaijiaobanCaseZhuanbanActivity.this.mListCompany.remove(mPosition);
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return convertView;
        }
    }

    private class HolderView {
        private TextView mTextViewDelete;
        private TextView mTextViewDwmc;
    }

    /**
     * Adds dealCompanyXb to mListCompany unless a unit with the same code (getDwbm) is already
     * there.
     */
    private class AddXbdwThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            String message = "";
            boolean isAgree = true;
            try {
                // Example: with codes [X, Y] in the list, picking X again sets isAgree to false
                // and shows the already-added toast instead.
                for (int i = 0; i < mListCompany.size(); i++) {
                    DealCompany dealCompany = mListCompany.get(i);
                    if (dealCompany.getDwbm().equals(dealCompanyXb.getDwbm())) {
                        isAgree = false;
                        message = "已添加！";
                        break;
                    }
                }
                if (isAgree) {
                    final DealCompany unit = dealCompanyXb;
                    // The add is posted to the main thread ahead of the REFRESH_VIEW sent below,
                    // so the list already holds the new unit when the refresh runs, including a
                    // refresh that first creates the adapter.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListCompany.add(unit);
                            if (adapter != null) adapter.notifyDataSetChanged();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isAgree) {
                myHandler.sendEmptyMessage(REFRESH_VIEW);
            } else {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }
            // Queued after the refresh or the toast, so the dialog stays up until the result is on
            // screen.
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    private class ZhuanbanThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_set_data);
            myHandler.sendMessage(msg);
            String message = resources.getString(R.string.error_code_message_unknown);
            boolean isAgree = false;
            try {
                // When offline, the thread shows the connection toast, dismisses the dialog and
                // ends without a request. An exception during the check itself falls through and
                // sends anyway.
                boolean isConnectionSuccess = Utils.getNetWorkStatus(DaijiaobanCaseZhuanbanActivity.this);
                if (!isConnectionSuccess) {
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = resources.getString(R.string.connection_error);
                    myHandler.sendMessage(msg2);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Join the assisting units' codes with '&'
                xbdw = "";
                // Example: codes A, B and C become "A&B&C"; an empty list sends empty text.
                for (int i = 0; i < mListCompany.size(); i++) {
                    if (!TextUtils.isEmpty(xbdw) && xbdw.length() > 0) {
                        xbdw += "&";
                    }
                    xbdw += mListCompany.get(i).getDwbm();
                }
                String result = WrapperInterFace.setDaijiaobanCaseZhuanban(account, password, appeal.getTranid(), dealCompanyZb.getDwbm(), xbdw, ypkyj, days, hours);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // A status of "1" means success. Any other status shows the server's message
                    // if one is present, otherwise the unknown-error text. For example,
                    // {"status":"0","message":"m"} shows m and keeps the screen open.
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            isAgree = true;
                            message = "转办成功！";
                        } else if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                // Any failure while building, sending or parsing the request shows the exception's
                // own message, or the unknown-error text when it has none.
                message = e2.getMessage();
            }
            // The toast always goes first. On success, ZHUANBAN_SUCCESS then closes the screen,
            // and the dismiss is queued last, so it runs after finish.
            Message msg3 = new Message();
            msg3.what = SHOW_TOAST_MESSAGE;
            msg3.obj = TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
            myHandler.sendMessage(msg3);
            if (isAgree) {
                myHandler.sendEmptyMessage(ZHUANBAN_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
