/*
 * Lets the user write a question, pick a consultation category and a reward through two picker
 * activities, and submit it to the server. onClick checks the three inputs and starts
 * SubmitQuestionThread. onActivityResult fills goodAtName, goodAtValue and rewardValue from the
 * pickers' "name|value" strings. The worker thread never touches views itself: it posts what-codes
 * to myHandler, which shows or dismisses the progress dialog, shows toasts, and on success sets
 * RESULT_OK and finishes.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.LogUtils;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.dream.xcyf.minshengrexian7900000.wheel.GoodAtPickerCustomActivity;
import com.dream.xcyf.minshengrexian7900000.wheel.RewardPickerCustomActivity;

import org.json.JSONObject;

/**
 * 注释:提问
 */
public class AskQuestionActivity extends BaseActivity implements View.OnClickListener {
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SUBMIT_SUCCESS = 4;
    private static final int SHOW_TOAST_MESSAGE = 5;
    /**
     * goodAtValue is the id sent to the server, and goodAtName is only the label shown. Both start
     * empty, so onClick can treat "" as not yet chosen.
     */
    private String goodAtValue = "";
    private String goodAtName = "";

    /** 内容 */
    private String content = "";
    /** 悬赏 */
    private String rewardValue = "";

    /**
     * Kept across messages so that a new SHOW_PROGRESS_DIALOG can close the previous dialog before
     * replacing it.
     */
    private ProgressDialog mProgressDialog;
    @InjectView(R.id.textview_back)
    TextView tvBack;

    @InjectView(R.id.textview_next)
    TextView tvNext;

    @InjectView(R.id.textview_consultant_type)
    TextView tvConsultantType;

    @InjectView(R.id.textview_reward)
    TextView tvReward;

    @InjectView(R.id.textview_title)
    TextView tvTitle;

    @InjectView(R.id.edittext_content)
    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_question_activity);

        // Must run after setContentView, because the injector finds the views in the inflated
        // layout; initViews relies on these fields being set.
        ButterKnife.inject(this);

        initViews();
    }

    private void initViews() {
        tvTitle.setText("提问");

        tvNext.setText("");

        tvBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvNext.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.save_icon), null, null, null);

        tvConsultantType.setOnClickListener(this);
        tvReward.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        try {
            // The checks run in the order content, category, reward, so only the first missing
            // input is shown. For example, with text typed but no category chosen, the user sees
            // the category prompt even if the reward is also empty.
            switch (v.getId()) {
                case R.id.textview_next:
                    // The typed text is copied into the field here, so the worker thread reads
                    // this copy rather than the EditText.
                    content = etContent.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        Utils.showToast(this, "请输入标题");
                    } else if (TextUtils.isEmpty(goodAtValue)) {
                        Utils.showToast(this, "请选择咨询类别");
                    } else if (TextUtils.isEmpty(rewardValue)) {
                        Utils.showToast(this, "请选择悬赏");
                    } else {
                        new SubmitQuestionThread().start();
                    }
                    break;
                case R.id.textview_consultant_type:
                    Intent intent = new Intent();
                    intent.setClass(this, GoodAtPickerCustomActivity.class);
                    intent.putExtra(GoodAtPickerCustomActivity.INTENT_KEY_ADD_ALL, true);
                    // Request codes 1 and 2 are how onActivityResult tells the category result
                    // from the reward result.
                    startActivityForResult(intent, 1);
                    break;
                case R.id.textview_reward:
                    Intent intentReward = new Intent();
                    intentReward.setClass(this, RewardPickerCustomActivity.class);
                    startActivityForResult(intentReward, 2);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // If a picker returns any result other than RESULT_OK, the previous choice and its
            // label stay as they were.
            if (Activity.RESULT_OK == resultCode) {
                switch (requestCode) {
                    case 1:
                        // Picker result is "name|value"
                        String content = data.getStringExtra(GoodAtPickerCustomActivity.INTENT_KEY_EXTRA);
                        LogUtils.logDebug("***content=" + content);
                        // The pipe is escaped because split takes a regex, where a bare | would
                        // match the empty string. For example, "Family|3" gives name "Family" and
                        // value "3". This local content shadows the field, so the question text is
                        // untouched. If there is no pipe, details[1] throws after goodAtName is
                        // already set, and the catch leaves goodAtValue and the label as they
                        // were.
                        String[] details = content.split("\\|");
                        goodAtName = details[0];
                        goodAtValue = details[1];
                        tvConsultantType.setText(goodAtName);
                        break;
                    case 2:
                        String content2 = data.getStringExtra(RewardPickerCustomActivity.INTENT_KEY_EXTRA);
                        LogUtils.logDebug("***content=" + content2);
                        // Uses the same format as the category result, but only the value part is
                        // stored; the name part goes straight to tvReward.
                        String[] details2 = content2.split("\\|");
                        rewardValue = details2[1];
                        tvReward.setText(details2[0]);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the submit off the main thread. It posts the progress dialog and stops with a
     * connection-error toast when offline. Otherwise it calls askQuestion with the current
     * rewardValue, goodAtValue and content, and reports the outcome through myHandler.
     */
    private class SubmitQuestionThread extends Thread {
        @Override
        public void run() {
            super.run();

            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            String message = null;

            try {
                // If the network check itself throws, the exception is printed and the submit
                // still goes ahead.
                if (!Utils.getNetWorkStatus(AskQuestionActivity.this)) {
                    message = getString(R.string.connection_error);

                    Message msgTemp = new Message();
                    msgTemp.what = SHOW_TOAST_MESSAGE;
                    msgTemp.obj = message;
                    myHandler.sendMessage(msgTemp);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean isSuccess = false;
            try {
                // If MyApplication.user is null, the call throws here and is treated like any
                // other failure, giving the error_unknow message.
                String result = WrapperInterFace.askQuestion("4", MyApplication.user.getId(),
                        "", rewardValue, goodAtValue, content);

                // Only status "1" counts as success. Any other status uses the server's message
                // when one is present. An empty reply, or one without a status, leaves message
                // null.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            isSuccess = true;
                            message = "提交成功，请耐心等待咨询师回答！";
                        } else {
                            if (jsonObject.has("message")) {
                                message = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = getString(R.string.error_unknow);
            }

            // If message is still null, msg.obj.toString() in the handler throws and its catch
            // swallows it, so no toast appears.
            Message msgTemp = new Message();
            msgTemp.what = SHOW_TOAST_MESSAGE;
            msgTemp.obj = message;
            myHandler.sendMessage(msgTemp);

            // SUBMIT_SUCCESS is queued after the toast and before the dismiss, and the handler
            // takes them in that order: it shows the toast, finishes with RESULT_OK, then closes
            // the dialog.
            if (isSuccess) {
                myHandler.sendEmptyMessage(SUBMIT_SUCCESS);
            }
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

        }
    }


    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity,
     * which is the main thread; all dialog and toast work happens there.
     */
    private Handler myHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case REFRESH_VIEW:


                    break;
                case SHOW_TOAST_MESSAGE:
                    try {

                        Utils.showToast(AskQuestionActivity.this, msg.obj.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SUBMIT_SUCCESS:
                    try {
                        AskQuestionActivity.this.setResult(Activity.RESULT_OK);
                        AskQuestionActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // A dialog that is still showing is dismissed first, so a second
                        // SHOW_PROGRESS_DIALOG replaces it rather than stacking another on top.
                        if (null != mProgressDialog) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }

                        mProgressDialog = Utils.getProgressDialog(
                                AskQuestionActivity.this, (String) msg.obj);
                        mProgressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Checks for null and isShowing, so a dismiss that arrives with no dialog,
                        // or after it has already closed, does nothing.
                        if (null != mProgressDialog && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }


        }
    };
}
