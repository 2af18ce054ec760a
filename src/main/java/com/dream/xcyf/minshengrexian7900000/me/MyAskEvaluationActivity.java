/*
 * Screen where the user rates an Ask and submits it. The user picks a star score, chooses one of
 * two options for both the progress and the result rows, and types a text for each. Submit checks
 * that both texts are present, then starts a worker thread. The thread checks the network, calls
 * WrapperInterFace.networkAskEva and reads the JSON reply. It reports back only through myHandler
 * messages: show or dismiss the progress dialog, show a toast, or finish with RESULT_OK.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Ask;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

public class MyAskEvaluationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which the caller passes the serializable Ask; onCreate reads it.
     */
    public static String INTENT_KEY_ASK = "ask";
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.ratingbar_score)
    RatingBar rbScore;
    @InjectView(R.id.textview_progress_my)
    TextView tvProgressMy;
    @InjectView(R.id.textview_progress_bmy)
    TextView tvProgressBmy;
    @InjectView(R.id.textview_result_my)
    TextView tvResultMy;
    @InjectView(R.id.textview_result_bmy)
    TextView tvResultBmy;
    @InjectView(R.id.edittext_eva_progress)
    EditText etEvaProgress;
    @InjectView(R.id.edittext_eva_result)
    EditText etEvaResult;
    @InjectView(R.id.textview_submit)
    TextView tvSubmit;
    /**
     * Sent as-is if the rating bar is never touched; the listener then overwrites it with the
     * float as text, so a rating of 3.5 becomes "3.5".
     */
    private String score = "5";
    private String evaProgress = "";
    private String evaResult = "";
    /**
     * "0" or "1", set by the two toggle pairs in onClick; both start at "0", the value the
     * progress_my and result_my buttons choose.
     */
    private String progressMyd = "0";
    private String resultMyd = "0";
    private Ask ask;
    /**
     * Kept so onClick can tell whether a submit is still running.
     */
    private EvaluationThread evaluationThread;

    /**
     * Message codes that the worker thread posts to myHandler.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SUBMIT_SUCCESS = 4;
    private static final int SHOW_TOAST_MESSAGE = 5;
    private ProgressDialog mProgressDialog;
    /**
     * Built during activity construction on the main thread, so handleMessage runs there; all
     * dialog, toast and finish work is routed through it.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Dismisses and drops any earlier dialog before creating a new one with
                        // the message text, so at most one is held.
                        if (null != mProgressDialog) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(MyAskEvaluationActivity.this, (String) msg.obj);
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
                case SUBMIT_SUCCESS:
                    try {
                        // RESULT_OK tells the calling screen that the evaluation was stored before
                        // this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        Utils.showToast(MyAskEvaluationActivity.this, msg.obj.toString());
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
        setContentView(R.layout.my_ask_evaluation_activity);
        // Must follow setContentView, because the views are looked up in the layout just set.
        ButterKnife.inject(this);
        try {
            // If the extra is missing or has the wrong type, the exception is caught and ask keeps
            // its value; the worker thread later reads ask.getTranid().
            ask = (Ask) getIntent().getSerializableExtra(MyAskEvaluationActivity.INTENT_KEY_ASK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
    }

    private void initViews() {
        tvTitle.setText("评价");
        tvBack.setOnClickListener(this);
        tvProgressBmy.setOnClickListener(this);
        tvProgressMy.setOnClickListener(this);
        tvResultBmy.setOnClickListener(this);
        tvResultMy.setOnClickListener(this);
        rbScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                try {
                    score = rating + "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_cancel:
                    finish();
                    break;
                case R.id.textview_submit:
                    // A tap while a submit is still running is ignored.
                    if (evaluationThread != null && evaluationThread.isAlive()) {
                        break;
                    }
                    // Trimming makes text that is only whitespace count as empty, which triggers
                    // the prompts below.
                    evaProgress = etEvaProgress.getText().toString().trim();
                    evaResult = etEvaResult.getText().toString().trim();
                    if (TextUtils.isEmpty(evaProgress)) {
                        Utils.showToast(MyAskEvaluationActivity.this, "请输入过程评价");
                    } else if (TextUtils.isEmpty(evaResult)) {
                        Utils.showToast(MyAskEvaluationActivity.this, "请输入结果评价");
                    } else {
                        // A Thread cannot be started twice, so each submit creates a new one.
                        evaluationThread = new EvaluationThread();
                        evaluationThread.start();
                    }
                    break;
                case R.id.textview_progress_my:
                    // Each toggle pair sets its code and swaps the yellow and gray styling, so the
                    // highlighted button matches the value that will be sent.
                    progressMyd = "0";
                    tvProgressMy.setBackgroundResource(R.drawable.btn_yellow_corner);
                    tvProgressBmy.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
                    tvProgressMy.setTextColor(getResources().getColor(R.color.white));
                    tvProgressBmy.setTextColor(getResources().getColor(R.color.left_menu_gray));
                    break;
                case R.id.textview_progress_bmy:
                    progressMyd = "1";
                    tvProgressMy.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
                    tvProgressBmy.setBackgroundResource(R.drawable.btn_yellow_corner);
                    tvProgressMy.setTextColor(getResources().getColor(R.color.left_menu_gray));
                    tvProgressBmy.setTextColor(getResources().getColor(R.color.white));
                    break;
                case R.id.textview_result_my:
                    resultMyd = "0";
                    tvResultMy.setBackgroundResource(R.drawable.btn_yellow_corner);
                    tvResultBmy.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
                    tvResultMy.setTextColor(getResources().getColor(R.color.white));
                    tvResultBmy.setTextColor(getResources().getColor(R.color.left_menu_gray));
                    break;
                case R.id.textview_result_bmy:
                    resultMyd = "1";
                    tvResultMy.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
                    tvResultBmy.setBackgroundResource(R.drawable.btn_yellow_corner);
                    tvResultMy.setTextColor(getResources().getColor(R.color.left_menu_gray));
                    tvResultBmy.setTextColor(getResources().getColor(R.color.white));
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
        // No request codes are handled yet, so every result is ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    }

    private class EvaluationThread extends Thread {

        @Override
        public void run() {
            // Runs off the main thread; every UI change below is posted to myHandler rather than
            // done directly.
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_set_data);
            myHandler.sendMessage(msg);
            String message = null;
            boolean success = false;
            try {
                // When offline it shows the connection error, dismisses the dialog and returns
                // without sending. If the check itself throws, the request is still attempted.
                boolean connected = Utils.getNetWorkStatus(MyAskEvaluationActivity.this);
                if (!connected) {
                    message = getString(R.string.connection_error);
                    Message toastMsg = new Message();
                    toastMsg.what = SHOW_TOAST_MESSAGE;
                    toastMsg.obj = message;
                    myHandler.sendMessage(toastMsg);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Sends the credentials (account and password are not declared in this class), the
                // ask's tranid, the score, and both codes with their texts.
                String result = WrapperInterFace.networkAskEva(account, password, ask.getTranid(), score, progressMyd, evaProgress, resultMyd, evaResult);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        // Only status "1" counts as success. Any other status uses the server's
                        // message, if it has one.
                        if ("1".equals(status)) {
                            success = true;
                            message = "评价成功！";
                        } else {
                            if (jsonObject.has("message")) {
                                message = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the call or in the JSON parsing is shown as the generic
                // unknown-error text.
                message = getString(R.string.error_unknow);
            }
            // Messages are handled in the order sent, so the toast shows first, then the screen
            // finishes on success, and the dialog is dismissed last in both cases.
            Message toastMsg = new Message();
            toastMsg.what = SHOW_TOAST_MESSAGE;
            toastMsg.obj = message;
            myHandler.sendMessage(toastMsg);
            if (success) {
                myHandler.sendEmptyMessage(SUBMIT_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
