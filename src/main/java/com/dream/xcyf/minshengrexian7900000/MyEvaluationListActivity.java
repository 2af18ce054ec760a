package com.dream.xcyf.minshengrexian7900000;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.model.Answer;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.TimeUtil;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 评价列表：咨询师收到的评价，或用户发出的评价；下拉刷新、上拉加载下一页
 */
public class MyEvaluationListActivity extends BaseActivity implements View.OnClickListener {
    public static final String INTENT_KEY_UID = "uid";
    public static final String INTENT_KEY_IS_CONSULT = "is_consult";

    private TextView tvBack;
    private PullToRefreshListView mPullRefreshListView;

    private ProgressDialog mProgressDialog;
    private List<Answer> mListAnswer = new ArrayList<Answer>();
    private MyAdapter myAdapter;
    private String uid = "";
    // true为收到的评价，false为发出的评价
    private boolean isConsult;
    // 页码从0开始，取到非空的一页后加1
    private int page = 0;

    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        if (myAdapter == null) {
                            myAdapter = new MyAdapter();
                            mPullRefreshListView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        mProgressDialog = Utils.getProgressDialog(MyEvaluationListActivity.this, (String) msg.obj);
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
                        Utils.showToast(MyEvaluationListActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_evaluation_list_activity);
        uid = getIntent().getStringExtra(INTENT_KEY_UID);
        isConsult = getIntent().getBooleanExtra(INTENT_KEY_IS_CONSULT, false);
        ((TextView) findViewById(R.id.textview_title)).setText("评价");
        tvBack = (TextView) findViewById(R.id.textview_back);
        tvBack.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListAnswer.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
                page = 0;
                new GetCommentListThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetCommentListThread().start();
            }
        });
        new GetCommentListThread().start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textview_back) {
            finish();
        }
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mListAnswer.size();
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
            final int mPosition = position;
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(MyEvaluationListActivity.this).inflate(R.layout.list_item_my_evaluation, null);
            }
            try {
                Answer answer = mListAnswer.get(mPosition);
                // 收到的评价显示评价人，发出的评价显示被评价的咨询师
                ((TextView) view.findViewById(R.id.textview_item_name)).setText(isConsult ? answer.getTo_uid_name() : answer.getUser_name());
                ((TextView) view.findViewById(R.id.textview_item_time)).setText(TimeUtil.longToString(
                        Long.parseLong(answer.getRate_time()) * 1000, "yyyy-MM-dd HH:mm"));
                ((TextView) view.findViewById(R.id.textview_item_question)).setText(answer.getQuestion());
                ((TextView) view.findViewById(R.id.textview_item_content)).setText(answer.getRate_cnt());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    // 取一页评价
    private class GetCommentListThread extends Thread {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            String message = getString(R.string.error_code_message_unknown);
            boolean success = false;
            List<Answer> mListTmp = null;
            try {
                if (!Utils.getNetWorkStatus(MyEvaluationListActivity.this)) {
                    message = getString(R.string.connection_error);
                } else {
                    String result = WrapperInterFace.getMyCommentList(uid, page + "", isConsult);
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.getString("status"))) {
                        success = true;
                        String list = jsonObject.optString("answer");
                        if (!TextUtils.isEmpty(list) && !"null".equalsIgnoreCase(list)) {
                            mListTmp = JSON.parseArray(list, Answer.class);
                        }
                    } else if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getMessage();
            }
            final List<Answer> mListPage = mListTmp;
            // 列表只在主线程改动
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mListPage != null && mListPage.size() > 0) {
                        page++;
                        mListAnswer.addAll(mListPage);
                    }
                }
            });
            if (!success) {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
