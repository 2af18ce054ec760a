/*
 * Shows a paged, pull-to-refresh list of Appeal records fetched through
 * WrapperInterFace.getTuibanCaseList, filtered by a query type, a time option and a keyword.
 * onCreate reads the stored account and password and wires the two spinners, whose selections only
 * update the filter fields. Pull-down, pull-up and the search button each start a
 * GetAppealsThread. Each thread requests the current page in the background and hands all UI work
 * to myHandler on the main thread, where rows are appended to mListAppeals1, page is advanced and
 * the shared AppealAdapter is created or notified. loadCount lets a newer load discard rows from
 * an older one still in flight.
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
 * 
 * <p>
 * Title: 退办件列表页面
 * </p>
 */
public class TuibanCaseListActivity extends Activity implements View.OnClickListener {

    /**
     * Message codes for myHandler; each must be distinct because handleMessage switches on
     * msg.what.
     */
    private static final int REFRESH_VIEW = 1;

    private static final int SHOW_PROGRESS_DIALOG = 2;

    private static final int DISMISS_PROGRESS_DIALOG = 3;

    private static final int SHOW_TOAST_MESSAGE = 4;

    public static String INTENT_KEY_FROM = "from";

    @InjectView(R.id.spinner_type)
    Spinner mSpinnerType;

    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;

    @InjectView(R.id.textview_back)
    TextView tvBack;

    @InjectView(R.id.textview_title)
    TextView tvTitle;

    @InjectView(R.id.spinner_tbsj)
    Spinner mSpinnerTbsj;
    @InjectView(R.id.edittext_keyword)
    EditText etKeyword;
    @InjectView(R.id.textview_search)
    TextView tvSearch;

    private List<Appeal> mListAppeals1 = new ArrayList<Appeal>();

    private ProgressDialog mProgressDialog;

    private Resources resources;

    private SharedPreferencesSettings preferencesSettings;

    private String account = "";

    private String password = "";

    private String csqk = "0";

    /**
     * Time option sent to the server as the selected spinner position in text, e.g. position 2
     * gives "2"; it starts as "0", the first position.
     */
    private String bjsysj = "0";

    /**
     * Field name sent with the keyword; it is always one of typeValues, chosen by mSpinnerType's
     * position.
     */
    private String type = "ztranid";

    private String keywords = "";

    /**
     * 1-based page number requested next; pull-down and search reset it to 1, and it advances only
     * when a load's non-empty rows are appended.
     */
    private int page = 1;

    /**
     * Counts the loads started; a load whose page arrives after a later one started is dropped.
     */
    private int loadCount;

    /**
     * Indexed by mSpinnerType's position, so its order must match the entries of
     * R.array.daiban_case_query_type; position 1 gives "name".
     */
    private String[] typeValues = new String[] { "ztranid", "name", "calltel" };

    /**
     * Created lazily on the first REFRESH_VIEW and dropped on pull-down, so null means the list
     * view has no adapter yet.
     */
    private AppealAdapter appealAdapter1;

    private ArrayAdapter<String> adapterTbsj;

    private ArrayAdapter<String> adapterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuiban_case_list_activity);
        // inject must follow setContentView so the annotated views exist, and precede initViews,
        // which uses them.
        ButterKnife.inject(this);
        resources = getResources();
        preferencesSettings = new SharedPreferencesSettings(this);
        // The stored credentials are sent with every list request; an absent key gives an empty
        // string.
        account = preferencesSettings.getPreferenceValue(
            SharedPreferencesSettings.KEY_ACCOUNT, "");
        password = preferencesSettings.getPreferenceValue(
            SharedPreferencesSettings.KEY_PASSWORD, "");
        initViews();

        adapterTbsj = new ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_item, getResources()
                .getStringArray(R.array.daiban_case_bjsysj));
        adapterTbsj
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerTbsj.setAdapter(adapterTbsj);
        mSpinnerTbsj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // Only records the choice; the list is not reloaded until a search or a pull.
                bjsysj = position + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        adapterType = new ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_item, getResources()
                .getStringArray(R.array.daiban_case_query_type));
        adapterType
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerType.setAdapter(adapterType);
        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // position indexes typeValues directly.
                type = typeValues[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void initViews() {
        tvBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.main_func_5_label));

        mPullRefreshListView
            .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(
                        PullToRefreshBase<ListView> refreshView) {
                    Utils.logDebug("*******pull down to refresh---clear");
                    // Starts over: the shared list is emptied, the old adapter is notified so it
                    // shows no stale rows, then it is detached so the next REFRESH_VIEW builds a
                    // new one.
                    mListAppeals1.clear();
                    if (appealAdapter1 != null) {
                        appealAdapter1.notifyDataSetChanged();
                        appealAdapter1 = null;
                        mPullRefreshListView.setAdapter(null);
                    }
                    page = 1;
                    new GetAppealsThread().start();
                }

                @Override
                public void onPullUpToRefresh(
                        PullToRefreshBase<ListView> refreshView) {
                    Utils.logDebug("*******pull down to refresh---add");
                    // page is left as advanced by the last appended load, so this asks for the
                    // following page with the current filters.
                    new GetAppealsThread().start();
                }
            });

        tvSearch.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
            case R.id.textview_back:
                finish();
                break;

            case R.id.textview_search:
                // Search captures the keyword now, while type and bjsysj already hold the spinner
                // choices; unlike pull-down, the adapter stays attached and is only notified.
                keywords = etKeyword.getText().toString();
                mListAppeals1.clear();
                if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
                page = 1;
                new GetAppealsThread().start();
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
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created on the main thread together with the activity, so every message and posted Runnable
     * runs there, in the order sent.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH_VIEW:
                try {
                    // The adapter wraps mListAppeals1 itself, so rows appended earlier by a posted
                    // Runnable appear as soon as it is set or notified.
                    if (appealAdapter1 == null) {
                        appealAdapter1 = new AppealAdapter(mListAppeals1);
                        mPullRefreshListView.setAdapter(appealAdapter1);
                    } else {
                        appealAdapter1.notifyDataSetChanged();
                    }
                    // Ends the pull animation whatever the load's outcome.
                    mPullRefreshListView.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case SHOW_PROGRESS_DIALOG:
                try {
                    // A dialog from an earlier load is dismissed and replaced, so overlapping
                    // loads show only one.
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        mProgressDialog = null;
                    }
                    mProgressDialog = Utils.getProgressDialog(
                        TuibanCaseListActivity.this, (String) msg.obj);
                    mProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case DISMISS_PROGRESS_DIALOG:
                try {
                    // The reference is kept; the next SHOW_PROGRESS_DIALOG replaces it.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SHOW_TOAST_MESSAGE:
                try {
                    Utils.showToast(TuibanCaseListActivity.this, msg.obj
                        .toString());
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
     * 获取退办件列表
     * 
     */
    private class GetAppealsThread extends Thread {
        /**
         * Taken when the thread object is built on the main thread, so each new load gets a higher
         * number than every earlier one; e.g. a search started while load 3 runs becomes load 4,
         * and load 3's rows are then dropped.
         */
        private final int load = ++loadCount;

        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources
                .getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);

            boolean isSuccess = false;
            String message = null;
            try {
                boolean netWorkStatus = Utils
                    .getNetWorkStatus(TuibanCaseListActivity.this);
                // Without a connection the thread sends a toast, still sends REFRESH_VIEW so the
                // pull animation ends, dismisses the dialog and returns without a request; if the
                // check itself throws, the request goes ahead.
                if (!netWorkStatus) {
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
                // page is sent as text, e.g. "1" for the first page.
                String jsonString = WrapperInterFace.getTuibanCaseList(account,
                    password, type, keywords, bjsysj, page + "");

                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jsonObject = new JSONObject(jsonString);

                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        // Only status "1" counts as success; any other status, a missing status,
                        // an empty response or a parse error leads to the toast message below.
                        if ("1".equals(status)) {
                            isSuccess = true;
                            String showList = jsonObject.optString("showlist");
                            // An empty or "null" showlist is a success with no rows, so page stays
                            // put and no toast message is sent.
                            if (!TextUtils.isEmpty(showList)
                                    && !"null".equalsIgnoreCase(showList)) {
                                List<Appeal> mListTmp = JSON.parseArray(
                                    showList, Appeal.class);
                                if (mListTmp != null && mListTmp.size() > 0) {
                                    // The rows join the shown list on the main thread, in the
                                    // same step as the adapter's notify.
                                    myHandler.post(new Runnable() {
                                        public void run() {
                                            // A later load has started since this one, e.g. a
                                            // search after a pull-up, so these rows belong to old
                                            // filters or an old page and are discarded.
                                            if (load != loadCount) return;
                                            mListAppeals1.addAll(mListTmp);
                                            // page moves forward only when rows are actually
                                            // added, so an empty page is requested again on the
                                            // next pull-up.
                                            page++;
                                            if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }

                        } else {
                            if (jsonObject.has("message")) {
                                // The server's message is used for the toast when present;
                                // otherwise message stays null.
                                message = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A thrown exception replaces any server message with a generic one.
                message = resources
                    .getString(R.string.error_code_message_unknown);
            }
            if (!isSuccess) {
                Message msg2 = new Message();
                msg2.what = SHOW_TOAST_MESSAGE;
                msg2.obj = message;
                myHandler.sendMessage(msg2);
            }
            // Sent after the Runnable posted above, so on the main thread the rows are appended
            // before the adapter is created or notified.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }

    /**
     * Keeps the list reference it is given rather than a copy; callers change that list and then
     * notify.
     */
    private class AppealAdapter extends BaseAdapter {

        private List<Appeal> mListAppeals;

        public AppealAdapter(List<Appeal> mListAppeals) {
            super();
            this.mListAppeals = mListAppeals;
        }

        @Override
        public int getCount() {
            return mListAppeals == null ? 0 : mListAppeals.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Appeal; getView reads rows from the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            View view = null;
            // Reuses a recycled row when one is given; its children are looked up again on each
            // call.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_tuiban_case, null);
            } else {
                view = convertView;
            }

            HolderView holderView = new HolderView();
            holderView.mTextViewId = (TextView) view
                .findViewById(R.id.item_textview_id);
            holderView.mImageViewcsqk1 = (ImageView) view
                .findViewById(R.id.item_imageview_state1);
            holderView.mImageViewcsqk2 = (ImageView) view
                .findViewById(R.id.item_imageview_state2);
            holderView.mImageViewcsqk3 = (ImageView) view
                .findViewById(R.id.item_imageview_state3);
            holderView.mTextViewName = (TextView) view
                .findViewById(R.id.item_textview_name);
            holderView.mTextViewTime = (TextView) view
                .findViewById(R.id.item_textview_time);
            holderView.mTextViewTbsj = (TextView) view
                .findViewById(R.id.item_textview_tbsj);
            holderView.mTextViewBjsx = (TextView) view
                .findViewById(R.id.item_textview_bjsx);
            holderView.mTextViewBjsx2 = (TextView) view
                .findViewById(R.id.item_textview_bjsx2);
            holderView.mTextViewContent = (TextView) view
                .findViewById(R.id.item_textview_content);
            try {
                final Appeal appeal = mListAppeals.get(position);
                holderView.mTextViewId.setText(appeal.getTranid());
                holderView.mTextViewName.setText(appeal.getName());
                holderView.mTextViewTime.setText(appeal.getHtime());
                holderView.mTextViewContent.setText(appeal.getHcontent());
                holderView.mTextViewTbsj.setText(appeal.getTbsj());
                // bjsx carries up to three &-separated parts: "A&B&C" shows "A" in the first view
                // and "B", a newline and " C" in the second, while "A" alone clears the second.
                String bjsx = appeal.getBjsx();
                if (!TextUtils.isEmpty(bjsx) && !"null".equalsIgnoreCase(bjsx)) {
                    String[] split = bjsx.split("&");
                    if (split != null) {
                        holderView.mTextViewBjsx.setText(split[0]);
                        if (split.length == 1) {
                            holderView.mTextViewBjsx2.setText("");
                        } else if (split.length == 2) {
                            holderView.mTextViewBjsx2.setText(split[1]);
                        } else if (split.length == 3) {
                            holderView.mTextViewBjsx2.setText(split[1] + "\n "
                                    + split[2]);
                        }
                    }
                } else {
                    holderView.mTextViewBjsx.setText("");
                    holderView.mTextViewBjsx2.setText("");
                }
                // Each status flag shows its icon only when it equals "1", ignoring case; anything
                // else, including null, hides it.
                if ("1".equalsIgnoreCase(appeal.getStatus1())) {
                    holderView.mImageViewcsqk1.setVisibility(ImageView.VISIBLE);
                } else {
                    holderView.mImageViewcsqk1.setVisibility(ImageView.GONE);
                }
                if ("1".equalsIgnoreCase(appeal.getStatus2())) {
                    holderView.mImageViewcsqk2.setVisibility(ImageView.VISIBLE);
                } else {
                    holderView.mImageViewcsqk2.setVisibility(ImageView.GONE);
                }
                if ("1".equalsIgnoreCase(appeal.getStatus3())) {
                    holderView.mImageViewcsqk3.setVisibility(ImageView.VISIBLE);
                } else {
                    holderView.mImageViewcsqk3.setVisibility(ImageView.GONE);
                }

                // The listener is set again on every bind and captures this row's Appeal, so a
                // recycled view opens the case it now shows.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(TuibanCaseListActivity.this,
                                TuibanCaseDetailActivity.class);
                            // The detail screen receives only the case's tranid.
                            intent.putExtra(
                                TuibanCaseDetailActivity.INTENT_KEY_TRANID,
                                appeal.getTranid());
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

    }

    /**
     * Holds the looked-up row children for a single getView call.
     */
    private class HolderView {

        private TextView mTextViewId;
        private ImageView mImageViewcsqk1;
        private ImageView mImageViewcsqk2;
        private ImageView mImageViewcsqk3;
        private TextView mTextViewName;
        private TextView mTextViewTime;
        private TextView mTextViewTbsj;
        private TextView mTextViewBjsx;
        private TextView mTextViewBjsx2;
        private TextView mTextViewContent;

    }
}
