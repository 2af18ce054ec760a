/*
 * Shows a paged, filterable list of pending cases fetched from the server. Three spinners set a
 * status filter, a deadline filter and the field to search, and the keyword box is read when
 * search is tapped. A search, a pull-down or a RESULT_OK return from the detail screen reloads
 * from page 1, while a pull-up fetches the next page. Each fetch runs on a GetAppealsThread, which
 * calls WrapperInterFace.getDaibanCaseList and passes every view and list change back through
 * myHandler to the main thread. mListAppeals1, page and loadCount are the state shared by the
 * threads and the handler.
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

/**
 * 待办案件
 *
 */
public class DaibanCaseListActivity extends Activity implements View.OnClickListener {

    /**
     * Message codes for myHandler; each one selects a single case in handleMessage.
     */
    private static final int REFRESH_VIEW = 1;
    private static final int SHOW_PROGRESS_DIALOG = 2;
    private static final int DISMISS_PROGRESS_DIALOG = 3;
    private static final int SHOW_TOAST_MESSAGE = 4;

    private Resources resources;
    private SharedPreferencesSettings preferencesSettings;
    public static String INTENT_KEY_FROM = "from";
    @InjectView(R.id.spinner_type)
    Spinner mSpinnerType;
    @InjectView(R.id.spinner_bjsysj)
    Spinner mSpinnerBjsysj;
    @InjectView(R.id.textview_back)
    TextView tvBack;
    @InjectView(R.id.textview_search)
    TextView tvSearch;
    @InjectView(R.id.spinner_csqk)
    Spinner mSpinnerCsqk;
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    @InjectView(R.id.edittext_keyword)
    EditText etKeyword;

    private ArrayAdapter<String> adapterCsqk;
    private ArrayAdapter<String> adapterBjsysj;
    private ArrayAdapter<String> adapterType;
    private ProgressDialog mProgressDialog;
    /**
     * Null until the first load after a reset reaches REFRESH_VIEW; onPullDownToRefresh and
     * onActivityResult set it back to null.
     */
    private AppealAdapter appealAdapter1;
    /**
     * Rows shown in the list. The adapter wraps this same list, and it is changed only on the main
     * thread.
     */
    private List<Appeal> mListAppeals1 = new ArrayList<Appeal>();

    /**
     * Login values read from preferences in onCreate and sent with every fetch.
     */
    private String account = "";
    private String password = "";
    /**
     * Filter values sent to the server: csqk and bjsysj hold the chosen spinner position as a
     * string, type holds the typeValues entry at the chosen position, and keywords holds the text
     * taken when search is tapped.
     */
    private String csqk = "0";
    private String bjsysj = "0";
    private String type = "ztranid";
    private String keywords = "";
    /**
     * Next page to request. It is reset to 1 before a fresh load and raised by one only when a
     * current load adds rows.
     */
    private int page = 1;
    /**
     * Counts the loads started; a load whose page arrives after a later one started is dropped.
     */
    private int loadCount;
    /**
     * Maps the type spinner position to the field name sent to the server, so position 1 sends
     * "name"; the daiban_case_query_type array must have no more than three entries, or the lookup
     * throws.
     */
    private String[] typeValues = {"ztranid", "name", "calltel"};

    /**
     * Built with the no-argument Handler constructor while the activity is constructed on the main
     * thread, so it runs on the main looper; the fetch threads touch views only through it.
     */
    private Handler myHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // The adapter is nulled when the list is reset, so it is rebuilt here on
                        // the next fetch. It wraps mListAppeals1 itself, so rows a load adds
                        // show up after notify.
                        if (appealAdapter1 == null) {
                            appealAdapter1 = new AppealAdapter(mListAppeals1);
                            mPullRefreshListView.setAdapter(appealAdapter1);
                        } else {
                            appealAdapter1.notifyDataSetChanged();
                        }
                        // Ends the pull-to-refresh loading state. REFRESH_VIEW is sent at the end
                        // of each fetch, failed ones included.
                        mPullRefreshListView.onRefreshComplete();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        // Any dialog still open is dismissed and dropped first, so a second load
                        // in flight replaces the dialog instead of stacking a new one on top.
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(DaibanCaseListActivity.this, (String) msg.obj);
                        mProgressDialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    try {
                        // Only dismisses; the dialog object is kept until the next
                        // SHOW_PROGRESS_DIALOG replaces it.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_TOAST_MESSAGE:
                    try {
                        Utils.showToast(DaibanCaseListActivity.this, msg.obj.toString());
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
        setContentView(R.layout.daiban_case_list_activity);
        // Must come after setContentView, because the views are looked up in the inflated layout;
        // initViews below relies on these fields.
        ButterKnife.inject(this);
        resources = getResources();
        preferencesSettings = new SharedPreferencesSettings(this);
        // Empty strings are used when no login was saved.
        account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
        password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
        initViews();
        // Each spinner takes its entries from a string array resource and stores its choice in a
        // field that the next fetch reads. Choosing an entry does not start a fetch, so a new
        // choice takes effect on the next search or refresh.
        adapterCsqk = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(
                R.array.daiban_case_state));
        adapterCsqk.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCsqk.setAdapter(adapterCsqk);
        mSpinnerCsqk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is sent as is, so the first entry sends "0", which is also the
                // field's starting value.
                csqk = position + "";
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        adapterBjsysj = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(
                R.array.daiban_case_bjsysj));
        adapterBjsysj.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        mSpinnerBjsysj.setAdapter(adapterBjsysj);
        mSpinnerBjsysj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bjsysj = position + "";
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        adapterType = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(
                R.array.daiban_case_query_type));
        adapterType.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        mSpinnerType.setAdapter(adapterType);
        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, position 2 gives "calltel".
                type = typeValues[position];
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void initViews() {
        tvBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.main_func_2_label));
        // OnRefreshListener2 gives a separate callback for each pull direction.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---clear");
                // Clearing the list and dropping the adapter makes the REFRESH_VIEW that follows
                // the fetch build a new adapter on the refilled list.
                mListAppeals1.clear();
                if (appealAdapter1 != null) {
                    appealAdapter1.notifyDataSetChanged();
                    appealAdapter1 = null;
                    mPullRefreshListView.setAdapter(null);
                }
                page = 1;
                // Building the thread raises loadCount, so any fetch still running from before has
                // its rows dropped.
                new GetAppealsThread().start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---add");
                // Requests page as it stands; the last load that added rows already raised it, so
                // this asks for the next page.
                new GetAppealsThread().start();
            }
        });
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.textview_search:
                    // The keyword is read only here, so pull refreshes keep using the last
                    // searched text until search is tapped again.
                    keywords = etKeyword.getText().toString();
                    mListAppeals1.clear();
                    // Here the adapter is kept and only notified; the next load adds its rows to
                    // the same list it wraps.
                    if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
                    page = 1;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {

                // Request code 1 is the one getView uses to open DaibanCaseDetailActivity; only a
                // RESULT_OK return reloads from page 1.
                case 1:
                    try {
                        mListAppeals1.clear();
                        if (appealAdapter1 != null) {
                            appealAdapter1.notifyDataSetChanged();
                            appealAdapter1 = null;
                            mPullRefreshListView.setAdapter(null);
                        }
                        page = 1;
                        new GetAppealsThread().start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private class HolderView {
        private TextView mTextViewId;
        private TextView mTextViewName;
        private TextView mTextViewTime;
        private TextView mTextViewBjsx;
        private TextView mTextViewBjsx2;
        private TextView mTextViewContent;
        private ImageView mImageViewcsqk1;
        private ImageView mImageViewcsqk2;
        private ImageView mImageViewcsqk3;
    }

    private class AppealAdapter extends BaseAdapter {

        private List<Appeal> mListAppeals;

        public AppealAdapter(List<Appeal> mListAppeals) {
            this.mListAppeals = mListAppeals;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mListAppeals == null ? 0 : mListAppeals.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than an Appeal; getView reads rows from
            // mListAppeals directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int mPosition, View convertView, ViewGroup parent) {

            View view = convertView;
            // A recycled row view is reused; only a null convertView inflates a new one.
            if (convertView == null) {
                view = ((LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.list_item_daiban_case, null);
            }

            // The holder is rebuilt on every call, so all nine views are looked up again each
            // time.
            final HolderView holderView = new HolderView();
            holderView.mTextViewId = (TextView) view.findViewById(R.id.item_textview_id);
            holderView.mImageViewcsqk1 = (ImageView) view.findViewById(R.id.item_imageview_state1);
            holderView.mImageViewcsqk2 = (ImageView) view.findViewById(R.id.item_imageview_state2);
            holderView.mImageViewcsqk3 = (ImageView) view.findViewById(R.id.item_imageview_state3);
            holderView.mTextViewName = (TextView) view.findViewById(R.id.item_textview_name);
            holderView.mTextViewTime = (TextView) view.findViewById(R.id.item_textview_time);
            holderView.mTextViewBjsx = (TextView) view.findViewById(R.id.item_textview_bjsx);
            holderView.mTextViewBjsx2 = (TextView) view.findViewById(R.id.item_textview_bjsx2);
            holderView.mTextViewContent = (TextView) view.findViewById(R.id.item_textview_content);
            try {
                final Appeal appeal = mListAppeals.get(mPosition);

                // The id line is tranid followed by jjcd in brackets, for example "A1(2)" when
                // tranid is "A1" and jjcd is "2".
                holderView.mTextViewId.setText(appeal.getTranid()+"("+appeal.getJjcd()+")");
                holderView.mTextViewName.setText(appeal.getName());
                holderView.mTextViewTime.setText(appeal.getHtime());
                holderView.mTextViewContent.setText(appeal.getHcontent());
                String bjsx = appeal.getBjsx();
                // An empty value or the literal text "null" clears both deadline lines.
                if (TextUtils.isEmpty(bjsx) || "null".equalsIgnoreCase(bjsx)) {
                    holderView.mTextViewBjsx.setText("");
                    holderView.mTextViewBjsx2.setText("");
                } else {
                    // The parts after splitting on "&" go to two views. For "A&B&C" the first
                    // shows "A", and the second shows "B", a line break, a space and "C". With
                    // only one part, the second is cleared.
                    String[] bjsxs = bjsx.split("&");
                    if (bjsxs != null) {
                        holderView.mTextViewBjsx.setText(bjsxs[0]);
                        if (bjsxs.length == 1) {

                            holderView.mTextViewBjsx2.setText("");
                        } else if (bjsxs.length == 2) {

                            holderView.mTextViewBjsx2.setText(bjsxs[1]);
                        } else if (bjsxs.length == 3) {

                            holderView.mTextViewBjsx2.setText(bjsxs[1] + "\n " + bjsxs[2]);
                        }
                    }
                }

                // A status of "1", compared ignoring case, shows its mark, and any other value
                // hides it; note that status1 drives the second image and status2 drives the
                // first.
                if ("1".equalsIgnoreCase(appeal.getStatus1())) {
                    holderView.mImageViewcsqk2.setVisibility(View.VISIBLE);
                } else {
                    holderView.mImageViewcsqk2.setVisibility(View.GONE);
                }
                if ("1".equalsIgnoreCase(appeal.getStatus2())) {
                    holderView.mImageViewcsqk1.setVisibility(View.VISIBLE);
                } else {
                    holderView.mImageViewcsqk1.setVisibility(View.GONE);
                }
                if ("1".equalsIgnoreCase(appeal.getStatus3())) {
                    holderView.mImageViewcsqk3.setVisibility(View.VISIBLE);
                } else {
                    holderView.mImageViewcsqk3.setVisibility(View.GONE);
                }

                // The listener captures this row's appeal, so a tap opens the detail screen for
                // that tranid with request code 1, which onActivityResult handles.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(DaibanCaseListActivity.this, DaibanCaseDetailActivity.class);
                            intent.putExtra(DaibanCaseDetailActivity.INTENT_KEY_TRANID, appeal.getTranid());
                            startActivityForResult(intent, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                // If binding fails, the row view is still returned with whatever it already
                // showed.
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Fetches one page with the current filters and reports the outcome to myHandler; each
     * instance serves a single run.
     */
    private class GetAppealsThread extends Thread {
        /**
         * Runs when the thread object is built on the main thread, so each new load takes a higher
         * number and every earlier load becomes stale.
         */
        private final int load = ++loadCount;

        @Override
        public void run() {
            super.run();

            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            // The progress dialog is shown first, so both exit paths below send
            // DISMISS_PROGRESS_DIALOG.
            myHandler.sendMessage(msg);

            boolean isSuccess = false;
            String message = null;

            try {
                // With no network, the user is told, and the list and dialog are settled without
                // calling the server; page stays unchanged.
                boolean isNetWorkOk = Utils.getNetWorkStatus(DaibanCaseListActivity.this);
                if (!isNetWorkOk) {
                    message = resources.getString(R.string.connection_error);
                    msg = new Message();
                    msg.what = SHOW_TOAST_MESSAGE;
                    msg.obj = message;
                    myHandler.sendMessage(msg);

                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String strResult = WrapperInterFace.getDaibanCaseList(account, password, type, keywords,
                        csqk, bjsysj, page + "");
                // Success requires a status of "1"; for any other status, the server's message
                // field is shown when present. An empty reply, or one without a status, does not
                // count as success.
                if (!TextUtils.isEmpty(strResult)) {
                    JSONObject jsonObject = new JSONObject(strResult);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            isSuccess = true;
                            String strJsonList = jsonObject.optString("showlist");
                            // A missing, empty or "null" showlist still counts as success, with no
                            // rows added and page left unchanged.
                            if (!TextUtils.isEmpty(strJsonList) && !"null".equalsIgnoreCase
                                    (strJsonList)) {
                                List<Appeal> mListTmp = JSON.parseArray(strJsonList, Appeal.class);
                                if (mListTmp != null && mListTmp.size() > 0) {
                                    // The rows join the shown list on the main thread, in the
                                    // same step as the adapter's notify.
                                    myHandler.post(new Runnable() {
                                        public void run() {
                                            // A load started after this one makes it stale, and
                                            // its rows are dropped. This Runnable is queued before
                                            // the REFRESH_VIEW sent below, so that refresh already
                                            // sees the added rows and builds any new adapter on
                                            // them.
                                            if (load != loadCount) return;
                                            mListAppeals1.addAll(mListTmp);
                                            // The page advances only when rows are added, so a
                                            // pull-up after an empty reply asks for the same page
                                            // again.
                                            page++;
                                            if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
                                        }
                                    });
                                }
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
                // Any error in the call or in parsing sets a generic message in place of the
                // server's.
                message = resources.getString(R.string.error_code_message_unknown);
            }

            // A failed load shows its message as a toast.
            if (!isSuccess) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }

            // Sent after the posted rows, so the main thread handles the rows first and then these
            // two steps, in this order.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }

    }
}
