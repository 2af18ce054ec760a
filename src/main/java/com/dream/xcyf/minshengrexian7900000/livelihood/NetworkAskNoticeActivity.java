/*
 * Shows a notice screen that counts down 30 seconds and then closes itself with RESULT_OK.
 * onCreate binds the views, puts a logo in the title, creates a daemon Timer and schedules a
 * TimerTask that fires every second, starting one second after launch. Each tick lowers TIME_COUNT
 * on the timer thread and posts the new text to the UI thread. The last tick resets the counter,
 * cancels itself and finishes the screen. onDestroy cancels the task and the timer, so no tick
 * runs after the screen is gone.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 请认真阅读
 */
public class NetworkAskNoticeActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.textview_title)
    TextView tvTitle;

    @InjectView(R.id.textview_time_down)
    TextView tvTimeDown;

    private ProgressDialog mProgressDialog;
    private static final int REFRESH_VIEW = 0X01;
    private static final int SHOW_PROGRESS_DIALOG = 0X02;
    private static final int DISMISS_PROGRESS_DIALOG = 0X03;
    private static final int SHOW_TOAST_MESSAGE = 0X04;

    /**
     * Created in onCreate before setTimerTask, which schedules on it; nulled in onDestroy.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    //计时器
    private int TIME_COUNT = 30;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_ask_notice_activity);
        ButterKnife.inject(this);
        initViews();

        // A daemon timer thread does not keep the process alive on its own.
        mTimer = new Timer(true);
        setTimerTask();
    }

    private void initViews() {
        // Title text is emptied so only the logo background shows.
        tvTitle.setText("");
        tvTitle.setBackgroundResource(R.drawable.logo_title);
    }

    protected void onDestroy() {
        super.onDestroy();
        try {
            // The task is cancelled before the timer; both checks allow onDestroy to run after
            // either is already nulled.
            if (mTimerTask != null) {
                mTimerTask.cancel();  //将原任务从队列中移除
                mTimerTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();  //将原任务从队列中移除
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the screen when the view with id textview_back is clicked.
     */
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_back: {
                    finish();
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the thread that created the activity and handles dialog and toast requests like the
     * list screen's handler. It has no REFRESH_VIEW case, so that code is ignored.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(NetworkAskNoticeActivity.this, (String) msg.obj);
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
                        Utils.showToast(NetworkAskNoticeActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Requires mTimer to exist already, because the new task is scheduled on it at the end.
     */
    private void setTimerTask() {
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                try {
                    // Counting from 30: the tick at 1 s shows 29, the tick at 30 s shows 0, and
                    // the tick at 31 s takes the else branch.
                    if (TIME_COUNT > 0) {
                        // The decremented value is copied into a final local so the UI runnable
                        // shows this tick's number even if TIME_COUNT changes again.
                        final int count = --TIME_COUNT;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    tvTimeDown.setText(count + "秒 请认真阅读");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // 取消定时任务（删除队列中的定时任务）
                        TIME_COUNT = 30;
                        // Stops only this TimerTask; the Timer itself is cancelled in onDestroy
                        // after finish() ends the activity.
                        cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Result and finish run on the UI thread; a caller started for
                                    // result receives RESULT_OK once the countdown completes.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // 参数二：延时1秒启动定时器
        // 参数三：每隔1秒刷新一次
        mTimer.schedule(mTimerTask, 1000, 1000);
    }
}
