/*
 * Shows a paged, searchable list of Appeal rows fetched through WrapperInterFace, and opens
 * YijiaoCaseDetailActivity with the tranid of a tapped row. onCreate reads the saved account and
 * password and wires two spinners that set the time filter and the query field. Search and
 * pull-down reset the list to page 1, and pull-up asks for the next page. Each load runs on a
 * GetAppealsThread that does the network work and posts its results and UI requests to myHandler.
 * As a result, writes to the list, the adapter and page happen only on the main thread.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Appeal;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YijiaoCaseListActivity extends Activity implements View.OnClickListener {
    public static String INTENT_KEY_FROM = "from";

    /**
     * Codes that myHandler switches on; a load that gets past the network check ends by sending
     * REFRESH_VIEW and then DISMISS_PROGRESS_DIALOG.
     */
    private static final int REFRESH_VIEW = 0x01;
    private static final int SHOW_PROGRESS_DIALOG = 0x02;
    private static final int DISMISS_PROGRESS_DIALOG = 0x03;
    private static final int SHOW_TOAST_MESSAGE = 0x04;
    private SharedPreferencesSettings preferencesSettings;

    private Resources resources;
    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    /**
     * Shared by reference with AppealAdapter, so what is cleared or appended here is what the
     * adapter shows after its next notify.
     */
    private List<Appeal> mListAppeals1 = new ArrayList<Appeal>();
    private AppealAdapter appealAdapter1;
    @InjectView(R.id.edittext_keyword)
    EditText etKeyword;
    @InjectView(R.id.textview_search)
    TextView tvSearch;
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.spinner_tbsj)
    Spinner mSpinnerTbsj;
    private ArrayAdapter<String> adapterTbsj;
    @InjectView(R.id.spinner_type)
    Spinner mSpinnerType;
    private ArrayAdapter<String> adapterType;

    private ProgressDialog mProgressDialog;
    /**
     * Read once in onCreate from preferences and sent with every list request; they stay empty
     * when nothing is stored.
     */
    private String account = "";
    private String password = "";
    private String csqk = "0";
    /**
     * The time spinner's position as text; for example, the third entry gives "2", which the
     * request sends unchanged.
     */
    private String bjsysj = "0";
    /**
     * Starts as typeValues[0], which matches the type spinner's first entry.
     */
    private String type = "cztranid";
    /**
     * Captured only when search is tapped, so pull-down and pull-up reuse the last searched text
     * and ignore what is currently typed.
     */
    private String keywords = "";
    /**
     * Next page to request, counted from 1; search and pull-down set it back to 1, and it rises
     * only after a page brings rows.
     */
    private int page = 1;

    /**
     * Counts the loads started; a load whose page arrives after a later one started is dropped.
     */
    private int loadCount;

    // Query field names, indexed by the position in the type spinner
    private String[] typeValues = {"cztranid", "hcontent"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yijiao_case_list_activity);

        // Must run before initViews and the spinner setup, because they use the injected fields.
        ButterKnife.inject(this);

        resources = getResources();
        preferencesSettings = new SharedPreferencesSettings(this);
        account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
        password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");

        initViews();

        adapterTbsj = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources()
                .getStringArray(R.array.daiban_case_bjsysj));
        adapterTbsj.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTbsj.setAdapter(adapterTbsj);
        mSpinnerTbsj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The value is only stored; the new filter takes effect at the next load, not at
                // once.
                bjsysj = position + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        adapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources()
                .getStringArray(R.array.yijiao_case_query_type));
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerType.setAdapter(adapterType);
        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes typeValues, so the spinner's string array must list its
                // entries in the same order and have at most two.
                type = typeValues[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Built during activity construction, so its messages are handled on the main thread; the
     * worker threads send all their UI changes through it.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                            // The old dialog is dismissed and dropped before a new one is made, so
                            // overlapping loads leave one dialog on screen; its text comes from
                            // msg.obj.
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(YijiaoCaseListActivity.this, (String) msg.obj);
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
                        Utils.showToast(YijiaoCaseListActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFRESH_VIEW:
                    try {
                        // The adapter is built on the first refresh, and again after pull-down has
                        // set it to null; later refreshes only notify it. onRefreshComplete ends
                        // the pull indicator whether or not rows arrived.
                        if (appealAdapter1 == null) {
                            appealAdapter1 = new AppealAdapter(mListAppeals1);
                            mPullRefreshListView.setAdapter(appealAdapter1);
                        } else {
                            appealAdapter1.notifyDataSetChanged();
                        }
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private void initViews() {

        tvBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.main_func_6_label));

        // OnRefreshListener2 gives separate callbacks, so pull-down reloads from page 1 and
        // pull-up appends the next page.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---clear");
                // The list is emptied and the adapter dropped and detached, so the next
                // REFRESH_VIEW builds a new adapter over the fresh rows.
                mListAppeals1.clear();
                if (null != appealAdapter1) {
                    appealAdapter1.notifyDataSetChanged();
                    appealAdapter1 = null;
                    mPullRefreshListView.setAdapter(null);
                }
                page = 1;
                new GetAppealsThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---add");
                // The list is kept and the current page is requested; page already points one past
                // the last page that brought rows.
                new GetAppealsThread().start();
            }
        });
        tvSearch.setOnClickListener(this);
    }

    private class GetAppealsThread extends Thread {
        /**
         * Taken in the constructor, which runs on the main thread where loadCount is also raised
         * and later compared. The tag and the check in the posted runnable therefore read the same
         * counter.
         */
        private final int load = ++loadCount;

        public void run() {
            super.run();
            Message msg = new Message();
            // The dialog request goes out first, so it shows even when the network check below
            // returns early.
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            String message = null;
            boolean success = false;
            try {
                // With no network, the thread shows a toast, still sends REFRESH_VIEW and
                // DISMISS_PROGRESS_DIALOG so the pull indicator and dialog close, and returns
                // without making a request.
                if (!Utils.getNetWorkStatus(YijiaoCaseListActivity.this)) {
                    message = resources.getString(R.string.connection_error);
                    Message msg2 = new Message();
                    msg2.what = SHOW_TOAST_MESSAGE;
                    msg2.obj = message;
                    myHandler.sendMessage(msg2);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A blocking call on this worker thread; page is sent as text, for example "2".
                // The spinner and keyword values are those current when this line runs.
                String result = WrapperInterFace.getYijiaoCaseList(account, password, type, keywords, bjsysj, page + "");
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only status "1" counts as success. Any other status uses the server's
                    // message when one is present; otherwise message stays null.
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            success = true;
                            String showList = jsonObject.optString("showlist");
                            // An empty showlist, or the literal text "null", is a success with no
                            // rows: no toast appears and page stays where it was.
                            if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                List<Appeal> mListTmp = JSON.parseArray(showList, Appeal.class);
                                if (mListTmp != null && mListTmp.size() > 0) {
                                    // The rows join the shown list on the main thread, in the same
                                    // step as the adapter's notify. Example: page 1 returns rows, so
                                    // page becomes 2. If page 2 then comes back empty, page stays 2.
                                    myHandler.post(new Runnable() {
                                        public void run() {
                                            if (load != loadCount) return;
                                            mListAppeals1.addAll(mListTmp);
                                            page++;
                                            if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        } else if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = resources.getString(R.string.error_code_message_unknown);
            }
            // Failure covers a status other than "1", a missing status, an empty reply and any
            // exception. A success with zero rows shows no toast.
            if (!success) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }
            // Sent after the row runnable on the same queue, so the rows are already in the list
            // when REFRESH_VIEW runs. A first load therefore creates the adapter with its rows
            // present.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Groups one row's views; a new one is filled on every getView call and is not kept on the
     * row.
     */
    private class HolderView {
        private TextView mTextViewId;
        private ImageView mImageViewcsqk1;
        private ImageView mImageViewcsqk2;
        private ImageView mImageViewcsqk3;
        private TextView mTextViewName;
        private TextView mTextViewTime;
        private TextView mTextViewYjsj;
        private TextView mTextViewContent;
    }

    private class AppealAdapter extends BaseAdapter {
        /**
         * Holds the activity's mListAppeals1 itself, so every notify reflects that list's current
         * contents.
         */
        private List<Appeal> mListAppeals = null;

        public AppealAdapter(List<Appeal> mListAppeals) {
            this.mListAppeals = mListAppeals;
        }

        @Override
        public int getCount() {
            return null == mListAppeals ? 0 : mListAppeals.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the Appeal; getView reads rows from mListAppeals
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View mConverView, ViewGroup mParent) {

            View mView = mConverView;
            // A recycled row view is reused, and a new one is inflated only when none is given.
            if (mView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mView = inflater.inflate(R.layout.list_item_yijiao_case, null);
            }
            HolderView mHolderView = new HolderView();

            mHolderView.mTextViewId = (TextView) mView.findViewById(R.id.item_textview_id);
            mHolderView.mImageViewcsqk1 = (ImageView) mView.findViewById(R.id.item_imageview_state1);
            mHolderView.mImageViewcsqk2 = (ImageView) mView.findViewById(R.id.item_imageview_state2);
            mHolderView.mImageViewcsqk3 = (ImageView) mView.findViewById(R.id.item_imageview_state3);
            mHolderView.mTextViewName = (TextView) mView.findViewById(R.id.item_textview_name);
            mHolderView.mTextViewTime = (TextView) mView.findViewById(R.id.item_textview_time);
            mHolderView.mTextViewYjsj = (TextView) mView.findViewById(R.id.item_textview_yjsj);
            mHolderView.mTextViewContent = (TextView) mView.findViewById(R.id.item_textview_content);

            try {
                final Appeal appeal = mListAppeals.get(position);
                mHolderView.mTextViewId.setText(appeal.getTranid());
                mHolderView.mTextViewName.setText(appeal.getName());
                mHolderView.mTextViewTime.setText(appeal.getHtime());
                mHolderView.mTextViewContent.setText(appeal.getHcontent());
                mHolderView.mTextViewYjsj.setText(appeal.getYjsj());

                // Each of the three state icons shows only when its status equals "1", ignoring
                // case. A null or any other value hides it, which also clears a recycled row's
                // earlier state.
                if ("1".equalsIgnoreCase(appeal.getStatus1())) {
                    mHolderView.mImageViewcsqk1.setVisibility(View.VISIBLE);
                } else {
                    mHolderView.mImageViewcsqk1.setVisibility(View.GONE);
                }
                if ("1".equalsIgnoreCase(appeal.getStatus2())) {
                    mHolderView.mImageViewcsqk2.setVisibility(View.VISIBLE);
                } else {
                    mHolderView.mImageViewcsqk2.setVisibility(View.GONE);
                }
                if ("1".equalsIgnoreCase(appeal.getStatus3())) {
                    mHolderView.mImageViewcsqk3.setVisibility(View.VISIBLE);
                } else {
                    mHolderView.mImageViewcsqk3.setVisibility(View.GONE);
                }

                // A new listener is set on every bind, so a recycled view opens the appeal it now
                // shows and passes that appeal's tranid to the detail screen.
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            final Intent intent = new Intent();
                            intent.setClass(YijiaoCaseListActivity.this, YijiaoCaseDetailActivity.class);
                            intent.putExtra(YijiaoCaseDetailActivity.INTENT_KEY_TRANID, appeal.getTranid());
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return mView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_search:
                    keywords = etKeyword.getText().toString();
                    // The adapter is told about the cleared list at once, before the load answers.
                    mListAppeals1.clear();
                    if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
                    // Set back to 1 before the thread starts, so the request for the new keyword
                    // asks for page 1.
                    page = 1;
                    // Building the thread raises loadCount, so rows from a load still running for
                    // the old keyword are dropped when they arrive.
                    new GetAppealsThread().start();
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
}
