/*
 * Loads answers page by page into a pull-to-refresh list and is extended by screens that only
 * supply the request, the row layout and the row binding. A worker thread calls getPage with the
 * current page number and parses the JSON reply. It appends the rows on the main thread, then
 * sends messages to myHandler, which updates the adapter, the progress dialog and the error toast.
 * Pulling down empties the list and restarts at page 0. Pulling up fetches the page after the last
 * one received. Subclasses read their intent extras and then call loadNextPage once for the first
 * page.
 */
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
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 按页取回答（Answer）的列表的共用部分：下拉刷新、上拉加载下一页。
 * 子类在 onCreate 中读完参数后调用 loadNextPage() 取第一页
 */
public abstract class AnswerPageListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBack;
    private PullToRefreshListView mPullRefreshListView;

    private ProgressDialog mProgressDialog;
    /**
     * Owned by the main thread: the posted Runnable appends to it, the pull-down callback clears
     * it, and MyAdapter reads it.
     */
    private List<Answer> mListAnswer = new ArrayList<Answer>();
    private MyAdapter myAdapter;
    // 页码从0开始，取到非空的一页后加1
    private int page = 0;

    /**
     * These are the codes a worker thread sends to myHandler. The handler is created with the
     * activity on the main thread, so every case below runs there.
     */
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
                        // The adapter is made on the first refresh rather than in onCreate, so the
                        // list has no adapter until a load finishes. Later refreshes only notify
                        // it.
                        if (myAdapter == null) {
                            myAdapter = new MyAdapter();
                            mPullRefreshListView.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                        // REFRESH_VIEW is sent after every load, whether it succeeded or not, so
                        // this always stops the pull indicator.
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // A dialog still showing from an earlier load is dismissed before the
                        // field is replaced, so overlapping loads leave one dialog on screen.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        mProgressDialog = Utils.getProgressDialog(AnswerPageListActivity.this, (String) msg.obj);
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
                        Utils.showToast(AnswerPageListActivity.this, msg.obj.toString());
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
        setContentView(R.layout.answer_page_list_activity);
        tvBack = (TextView) findViewById(R.id.textview_back);
        tvBack.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // OnRefreshListener2 gives separate callbacks for pulling down from the top and pulling up
        // from the bottom.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list and adapter are emptied at once and page is reset before the thread
                // starts, so the new request asks for page 0.
                mListAnswer.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
                page = 0;
                new GetAnswerListThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the current value of page, which is the next page not yet received.
                new GetAnswerListThread().start();
            }
        });
    }

    // 取下一页
    protected void loadNextPage() {
        new GetAnswerListThread().start();
    }

    // 工作线程中调用：请求第 page 页，返回服务器的文本
    protected abstract String getPage(int page) throws Exception;

    // 列表项的布局
    protected abstract int getItemLayout();

    // 把一条回答显示到列表项上
    protected abstract void bindItem(View view, Answer answer);

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textview_back) {
            finish();
        }
    }

    /**
     * Shows mListAnswer row by row and leaves inflation and binding to the subclass's
     * getItemLayout and bindItem.
     */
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
            View view = convertView;
            // A recycled convertView is passed to bindItem as is, so bindItem has to set every
            // field it uses on each call.
            if (view == null) {
                view = LayoutInflater.from(AnswerPageListActivity.this).inflate(getItemLayout(), null);
            }
            // An exception from bindItem, such as a time that does not parse, is printed and the
            // row is still returned.
            try {
                bindItem(view, mListAnswer.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    // 取一页回答
    private class GetAnswerListThread extends Thread {
        @Override
        public void run() {
            // Runs off the main thread, so getPage may block on the network here. Every screen
            // change goes through myHandler or runOnUiThread.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            // message starts as the generic error. It is replaced by the offline text, the
            // server's "message" field or the exception's message, and is shown only if success
            // stays false.
            String message = getString(R.string.error_code_message_unknown);
            boolean success = false;
            List<Answer> mListTmp = null;
            try {
                if (!Utils.getNetWorkStatus(AnswerPageListActivity.this)) {
                    message = getString(R.string.connection_error);
                } else {
                    String result = getPage(page);
                    JSONObject jsonObject = new JSONObject(result);
                    // Only status "1" counts as success. An answer field that is missing, empty or
                    // the text "null" still succeeds, but adds no rows and shows no toast.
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
            // The result is copied into a final local so the Runnable can capture it.
            final List<Answer> mListPage = mListTmp;
            // 列表只在主线程改动
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // page advances only when the page has rows, so an empty reply leaves it
                    // unchanged and the next pull-up asks for the same page again. For example,
                    // after pages 0 and 1 arrive page is 2, and an empty page 2 keeps it at 2.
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
            // The Runnable and these messages all go onto the main thread's queue in this order.
            // The rows are therefore appended before REFRESH_VIEW notifies the adapter and before
            // the dialog closes.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
