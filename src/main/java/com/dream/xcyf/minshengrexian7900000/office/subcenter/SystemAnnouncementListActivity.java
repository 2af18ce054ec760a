/*
 * Shows the user's system announcements as a paged list. A pull down reloads it from page one and
 * a pull up extends it with the next page. Each load is a GetAppealsThread that fetches one page
 * over the network and reports to the main thread through myHandler. Parsed rows are posted as a
 * Runnable that appends them to mListAppeals1 and advances page, and REFRESH_VIEW then builds or
 * notifies AppealAdapter, which wraps that same list. loadCount stamps each thread so that rows
 * from a load overtaken by a newer one are dropped. Tapping a row opens
 * SystemAnnouncementDetailActivity with that announcement's id.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.SystemAnnouncement;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SystemAnnouncementListActivity extends Activity implements View.OnClickListener {
    private Resources resources;
    private ProgressDialog mProgressDialog;
    /**
     * Null until the first REFRESH_VIEW and again after a pull down, which makes the handler build
     * a new adapter.
     */
    private AppealAdapter appealAdapter1;
    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    
    @InjectView(R.id.textview_back)
    TextView tvBack;
    
    @InjectView(R.id.textview_title)
    TextView tvTitle;
    
    private SharedPreferencesSettings preferencesSettings;
    
    /**
     * The adapter holds this same list, so it is changed only on the main thread: it is cleared on
     * pull down and extended by the posted Runnable.
     */
    private List<SystemAnnouncement> mListAppeals1 = new ArrayList<SystemAnnouncement>();
    
    private String account = "";
    private String password = "";
    private String status = "0";
    private String keywords = "";
    
    /**
     * Next page to request. It starts at 1, returns to 1 on pull down, and grows only when a
     * non-empty page is applied.
     */
    private int page = 1;
    
    /**
     * Counts the loads started; a load whose page arrives after a later one started is dropped.
     */
    private int loadCount;
    
    /**
     * What codes the worker thread sends to myHandler.
     */
    private static final int REFRESH_VIEW = 0x01;
    private static final int SHOW_PROGRESS_DIALOG = 0x02;
    private static final int DISMISS_PROGRESS_DIALOG = 0x03;
    private static final int SHOW_TOAST_MESSAGE = 0x04;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_announcement_list_activity);
        ButterKnife.inject(this);
        resources = getResources();
        preferencesSettings = new SharedPreferencesSettings(this);
        account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
        password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
        initViews();
        // First load of page 1, started after the views and credentials are set.
        new GetAppealsThread().start();
    }
    
    private void initViews() {
        tvBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.main_func_6_label));
        
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---clear");
                // The rows are cleared and the adapter dropped before the new load is constructed.
                // Constructing it raises loadCount, so any older load still running has its rows
                // ignored.
                mListAppeals1.clear();
                if (appealAdapter1 != null) {
                    appealAdapter1.notifyDataSetChanged();
                    appealAdapter1 = null;
                    mPullRefreshListView.setAdapter(null);
                }
                // Reset before the thread starts, because run reads page when it builds the
                // request.
                page = 1;
                new GetAppealsThread().start();
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---add");
                // Requests the current page, which is the one after the last page applied. A load
                // that fails or returns nothing leaves page unchanged, so the next pull asks for
                // it again.
                new GetAppealsThread().start();
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        try {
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
    
    /**
     * Only passes the result on to the superclass; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Built on the main thread along with the activity, so its cases and any posted Runnables run
     * there in queue order.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            
            switch (msg.what) {
                case REFRESH_VIEW:
                    try {
                        // The first refresh wraps mListAppeals1 itself in a new adapter; later
                        // refreshes only notify it.
                        if (appealAdapter1 == null) {
                            appealAdapter1 = new AppealAdapter(mListAppeals1);
                            mPullRefreshListView.setAdapter(appealAdapter1);
                        } else {
                            appealAdapter1.notifyDataSetChanged();
                        }
                        // Ends the pull indicator, which is why failed and offline loads still
                        // send REFRESH_VIEW.
                        mPullRefreshListView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    try {
                        if (mProgressDialog != null) {
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            mProgressDialog = null;
                        }
                        mProgressDialog = Utils.getProgressDialog(SystemAnnouncementListActivity.this, (String) msg.obj);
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
                        Utils.showToast(SystemAnnouncementListActivity.this, msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            
        }
        
    };
    
    private class GetAppealsThread extends Thread {
        /**
         * Set in the constructor, which runs on the main thread where loadCount is also read, so
         * each load gets the next number. For example, the third load started holds 3, and its
         * rows apply only while loadCount is still 3.
         */
        private final int load = ++loadCount;
        
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            String message = null;
            boolean isSuccess = false;
            try {
                
                // Offline: toast, end the pull indicator, close the dialog and stop without a
                // request.
                if (!Utils.getNetWorkStatus(SystemAnnouncementListActivity.this)) {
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
                // An exception from the network check is only logged, and the request still goes
                // out.
                e.printStackTrace();
            }
            try {
                // The page number is sent as a decimal string.
                String result = WrapperInterFace.getSystemAnnouncementList(account, password, "" + page);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        // Only status "1" counts as success; a missing or "null" showlist still
                        // counts as success with no rows.
                        if ("1".equals(status)) {
                            isSuccess = true;
                            String showList = jsonObject.optString("showlist");
                            if(!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)){
                                // Example: page 2 returns 10 items, so 10 rows are appended and
                                // page becomes 3. An empty array leaves page at 2. The rows join the
                                // shown list on the main thread, in the same step as the notify.
                                List<SystemAnnouncement> mListTmp = JSON.parseArray(showList, SystemAnnouncement.class);                                
                                if (mListTmp != null && mListTmp.size() > 0) {
                                    myHandler.post(new Runnable() {
                                        public void run() {
                                            // Example: pull down while load 1 is still running.
                                            // Load 2 sets loadCount to 2, so load 1's rows return
                                            // here unapplied.
                                            if (load != loadCount) return;
                                            mListAppeals1.addAll(mListTmp);
                                            page++;
                                            // When no adapter exists yet, the REFRESH_VIEW queued
                                            // after this Runnable builds one over the list.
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
                // Any network or parse error becomes the generic error toast.
                message = resources.getString(R.string.error_code_message_unknown);
            }
            // No toast on success; on failure the server's message or the error text is shown.
            if (!isSuccess) {
                msg = new Message();
                msg.what = SHOW_TOAST_MESSAGE;
                msg.obj = message;
                myHandler.sendMessage(msg);
            }
            // Queued after the posted Runnable, so the rows are already in the list when the
            // adapter is built or notified.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
        
    }
    
    /**
     * Adapter over the shared announcement list; it fills each row and opens the detail screen
     * when a row is tapped.
     */
    private class AppealAdapter extends BaseAdapter {
        private List<SystemAnnouncement> mListAppeals;
        
        public AppealAdapter(List<SystemAnnouncement> mList) {
            mListAppeals = mList;
        }
        
        @Override
        public int getCount() {
            return mListAppeals == null ? 0 : mListAppeals.size();
        }
        
        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the announcement; getView reads mListAppeals
            // directly.
            return position;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public View getView(final int mPosition, View convertView, ViewGroup parent) {
            
            View view;
            // Reuses a recycled row view when one is given, and otherwise inflates
            // list_item_system_announcement without a parent.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_system_announcement, null);
            } else {
                view = convertView;
            }
            // A new holder is filled by findViewById on every call and is not stored on the view.
            HolderView holderView = new HolderView();
            holderView.mTextViewTitle = (TextView) view.findViewById(R.id.item_textview_title);
            holderView.mImageViewStatu = (ImageView) view.findViewById(R.id.item_imageview_state);
            holderView.mTextViewTime = (TextView) view.findViewById(R.id.item_textview_time);
            holderView.mTextViewContent = (TextView) view.findViewById(R.id.item_textview_content);
            try {
                final SystemAnnouncement announcement = mListAppeals.get(mPosition);
                holderView.mTextViewTitle.setText(announcement.getTitle());
                holderView.mTextViewTime.setText(announcement.getFstime());
                holderView.mTextViewContent.setText(announcement.getGcontent());
                // Status "1" shows the read icon; any other value, null included, shows the unread
                // icon.
                if ("1".equalsIgnoreCase(announcement.getStatus())) {
                    holderView.mImageViewStatu.setImageResource(R.drawable.system_announcement_state_read);
                } else {
                    holderView.mImageViewStatu.setImageResource(R.drawable.system_announcement_state_unread);
                }
                // The row's listener is replaced on each bind, so a recycled view opens the
                // announcement now at this position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(SystemAnnouncementListActivity.this, SystemAnnouncementDetailActivity.class);
                            // The id goes under the detail screen's extra key, which that screen
                            // reads into tranid.
                            intent.putExtra(SystemAnnouncementDetailActivity.INTENT_KEY_TRANID, announcement.getId());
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
     * Plain holder for one row's four views, rebuilt on each getView call.
     */
    private class HolderView {
        private TextView mTextViewTitle;
        private ImageView mImageViewStatu;
        private TextView mTextViewTime;
        private TextView mTextViewContent;
    }
    
}
