/*
 * Shows the detail of one hotline broadcast item passed in through the launching Intent, then
 * replaces it with the detail fetched from the server. onCreate reads the serialized item, queues
 * an immediate view refresh and starts a worker thread. The thread checks the network, requests
 * the detail by the item's tranid and parses the JSON reply. It never touches views; it posts
 * message codes to myHandler, which shows or closes the progress dialog, shows toasts and copies
 * the item's fields into the views. The hotLineBroadcast field is shared: the thread replaces it
 * on success and the handler reads it.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.HotLineBroadcast;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

public class HotLineBroadcastDetailActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Key under which a caller puts a Serializable HotLineBroadcast into the Intent; it is not
     * final.
     */
    public static String INTENT_KEY_HOT_LINE_BROADCAST = "hot_line_broadcast";

    /**
     * Message codes switched on in myHandler; sent from onCreate and the worker thread.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    @InjectView(R.id.textview_ask_name)
    TextView tvAskName;

    @InjectView(R.id.textview_state)
    TextView tvState;

    @InjectView(R.id.textview_question)
    TextView tvQuestion;

    @InjectView(R.id.textview_answer)
    TextView tvAnswer;

    @InjectView(R.id.textview_answer_depart)
    TextView tvAnswerDepart;

    @InjectView(R.id.textview_ask_type)
    TextView tvAskType;

    @InjectView(R.id.textview_time_ask)
    TextView tvTimeAsk;

    @InjectView(R.id.textview_back)
    TextView tvBack;

    @InjectView(R.id.textview_title)
    TextView tvTitle;

    @InjectView(R.id.textview_id)
    TextView tvId;

    /**
     * Starts as the Intent's copy and is swapped for the parsed server detail when one arrives.
     */
    private HotLineBroadcast hotLineBroadcast;

    /**
     * Replaced by SHOW_PROGRESS_DIALOG, closed by DISMISS_PROGRESS_DIALOG and onDestroy.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_line_broadcast_detail_activity);
        // Must follow setContentView, since the ids are looked up in the inflated layout.
        ButterKnife.inject(this);
        // Without the extra, hotLineBroadcast stays null: refreshes draw nothing, and the thread's
        // getTranid call throws, which ends in the unknown-error toast.
        try {
            hotLineBroadcast = (HotLineBroadcast) getIntent().getSerializableExtra(INTENT_KEY_HOT_LINE_BROADCAST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
        new GetHotLineBroadcastDetailThread().start();
        // Fills the views from the Intent's copy at once, without waiting for the network reply.
        myHandler.sendEmptyMessage(REFRESH_VIEW);
    }

    private void initViews() {
        tvTitle.setText("热线播报详情");
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so no refresh or dialog work runs on a destroyed activity; the
        // open dialog is closed to avoid a leaked window.
        myHandler.removeCallbacksAndMessages(null);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the back view registers this listener.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch has only a default branch, so every result is ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    }

    private class GetHotLineBroadcastDetailThread extends Thread {

        @Override
        public void run() {
            super.run();
            // The loading dialog goes up first; every exit path below sends
            // DISMISS_PROGRESS_DIALOG.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            String message = null;
            boolean success = false;
            try {
                // If the check itself throws, the trace is printed and the request is still
                // attempted.
                boolean networkAvailable = Utils.getNetWorkStatus(HotLineBroadcastDetailActivity.this);
                // Offline: toast the connection error, refresh from the current item, close the
                // dialog and skip the request.
                if (!networkAvailable) {
                    message = getString(R.string.connection_error);
                    Message toastMsg = new Message();
                    toastMsg.what = SHOW_TOAST_MESSAGE;
                    toastMsg.obj = message;
                    myHandler.sendMessage(toastMsg);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Expected reply shape: status "1" with a detail object means success; any other
                // status toasts its message. An empty reply or one without status leaves message
                // null, so the toast handler's toString throws and is caught, and no toast
                // appears.
                String result = WrapperInterFace.getHotLineBroadcastDetail(hotLineBroadcast.getTranid());
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            success = true;
                            // optString gives "" for a missing key and the JSON text for a nested
                            // object, which fastjson then parses. An empty or "null" detail keeps
                            // the current item, still counting as success.
                            String detail = jsonObject.optString("detail");
                            if (!TextUtils.isEmpty(detail)
                                    && !"null".equalsIgnoreCase(detail)) {
                                hotLineBroadcast = JSON.parseObject(detail, HotLineBroadcast.class);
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
                // Covers request, JSON and fastjson failures. success is set before parsing the
                // detail, so a bad detail after status "1" shows no toast.
                message = getString(R.string.error_code_message_unknown);
            }
            if (!success) {
                Message toastMsg = new Message();
                toastMsg.what = SHOW_TOAST_MESSAGE;
                toastMsg.obj = message;
                myHandler.sendMessage(toastMsg);
            }
            // Sent on every outcome, so the views show either the fetched detail or the item they
            // already had.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Created as a field initializer while the activity is built on the main thread, so
     * handleMessage runs there and may touch views.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // Each string is treated as blank when empty or the literal text "null";
                        // blank fields become "".
                        if (hotLineBroadcast != null) {
                            String tmp = hotLineBroadcast.getTranid();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvId.setText(tmp);
                            tmp = hotLineBroadcast.getZt();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                // A blank state hides the badge but INVISIBLE keeps its space, so
                                // the layout does not shift.
                                tvState.setVisibility(View.INVISIBLE);
                            } else {
                                tvState.setText(tmp);
                                tvState.setVisibility(View.VISIBLE);
                            }
                            tmp = hotLineBroadcast.getName();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvAskName.setText(tmp);
                            tmp = hotLineBroadcast.getTjdate();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvTimeAsk.setText(tmp);
                            tmp = hotLineBroadcast.getBm();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvAnswerDepart.setText(tmp);
                            tmp = hotLineBroadcast.getType();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvAskType.setText(tmp);
                            tmp = hotLineBroadcast.getTjcontent();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvQuestion.setText(tmp);
                            tmp = hotLineBroadcast.getDfcontent();
                            if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
                                tmp = "";
                            }
                            tvAnswer.setText(tmp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any earlier dialog is closed and dropped first, so at most one is on
                        // screen.
                        if (null != mProgressDialog) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(HotLineBroadcastDetailActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        // A null obj throws here and is caught, so no toast is shown.
                        Utils.showToast(HotLineBroadcastDetailActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
