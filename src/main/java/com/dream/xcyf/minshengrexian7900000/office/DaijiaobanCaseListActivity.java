/*
 * Shows a pull-to-refresh list of appeal cases fetched page by page from the server and filtered
 * by a typed keyword, and opens a detail screen when a row is tapped. Each load runs on a
 * GetAppealsThread. The thread calls the server with the stored account, password, current
 * keywords and page, and changes the screen only through myHandler: progress dialog, toast, list
 * refresh and dismissal messages, plus a posted runnable that appends the results. The activity's
 * list mListAppeals1 is shared by reference with the adapter, so the screen changes by clearing or
 * appending that list and then notifying the adapter. A pull-down, a search or an OK result from
 * the detail screen resets to page 1 before loading, while a pull-up keeps the page so the next
 * page is appended. RESULT_CODE is handed back to the caller on leaving.
 */
package com.dream.xcyf.minshengrexian7900000.office;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Appeal;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.XiebanCaseDetailActivity;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DaijiaobanCaseListActivity extends Activity implements View.OnClickListener {

    public static String                        INTENT_KEY_FROM    = "from";

    /**
     * These are the msg.what values for myHandler. Each load sends SHOW_PROGRESS_DIALOG first and
     * ends with REFRESH_VIEW, then DISMISS_PROGRESS_DIALOG.
     */
    private static final int                    REFRESH_VIEW       = 1;
    private static final int                    SHOW_PROGRESS_DIALOG = 2;
    private static final int                    DISMISS_PROGRESS_DIALOG = 3;
    private static final int                    SHOW_TOAST_MESSAGE = 4;

    @InjectView(R.id.textview_search)
    TextView                                        tvSearch;
    @InjectView(R.id.textview_title)
    TextView                                        tvTitle;
    @InjectView(R.id.textview_back)
    TextView                                        tvBack;
    @InjectView(R.id.pull_refresh_list)
    PullToRefreshListView                           mPullRefreshListView;
    @InjectView(R.id.edittext_keyword)
    EditText                                        etKeyword;
    private ProgressDialog                          mProgressDialog;
    /**
     * Null until the first REFRESH_VIEW after a reset. Pull-down and a detail return drop it, so a
     * fresh adapter is attached once new data arrives.
     */
    private AppealAdapter                           appealAdapter1;
    private SharedPreferencesSettings               preferencesSettings;

    /**
     * Backing list shared with the adapter. It is cleared and appended only on the UI thread: in
     * listeners, in onActivityResult and in the runnable posted to myHandler.
     */
    private List<Appeal>                            mListAppeals1      = new ArrayList<Appeal>();

    /**
     * Read once in onCreate from preferences and sent with every list request; it stays empty when
     * nothing is stored.
     */
    private String                                  account            = "";
    private String                                  password           = "";
    /**
     * Filter sent with every request; only the search button sets it.
     */
    private String                                  keywords           = "";
    /**
     * One-based page number for the next request. It goes up by one only when a load appends at
     * least one row, e.g. after page 1 returns ten rows the next pull-up asks for "2".
     */
    private int                                     page               = 1;
    /**
     * Count of loads started so far. Each GetAppealsThread keeps its own number, so only the rows
     * of the most recently started load are appended.
     */
    private int                                     loadCount;
    /**
     * Starts as RESULT_CANCELED. It becomes RESULT_OK once a detail screen returns OK, which
     * tells the caller the list changed.
     */
    private int 													RESULT_CODE = RESULT_CANCELED;

    /**
     * Used from the worker thread to look up the progress, connection-error and unknown-error
     * texts.
     */
    private Resources resources;

    /**
     * Bound to the looper of the thread that builds the activity, the main thread, so worker
     * threads route all view work through it. Messages and runnables sent from one thread run in
     * the order they were sent.
     */
    private Handler                                 myHandler          = new Handler() {

                                                                           @Override
                                                                           public void handleMessage(Message msg) {
                                                                               switch (msg.what) {
                                                                                   // Creates and attaches the adapter when none is
                                                                                   // attached, which happens on the first load or after
                                                                                   // a pull-down or detail return dropped it; otherwise
                                                                                   // it notifies the existing one. onRefreshComplete
                                                                                   // stops the pull indicator whether or not data
                                                                                   // arrived.
                                                                                   case REFRESH_VIEW:
                                                                                   	try{
                                                                                       if (appealAdapter1 == null) {
                                                                                           appealAdapter1 = new AppealAdapter(mListAppeals1);
                                                                                           mPullRefreshListView.setAdapter(appealAdapter1);
                                                                                       } else {
                                                                                           appealAdapter1.notifyDataSetChanged();
                                                                                       }
                                                                                       mPullRefreshListView.onRefreshComplete();
                                                                                   	}catch (Exception e){
                                                                                   		e.printStackTrace();
                                                                                   	}
                                                                                       break;
                                                                                   // Dismisses and discards any dialog still open
                                                                                   // before making a new one, so at most one progress
                                                                                   // dialog is held; msg.obj carries its text.
                                                                                   case SHOW_PROGRESS_DIALOG:
                                                                                   	try{
                                                                                       if(mProgressDialog != null){
                                                                                       		if(mProgressDialog.isShowing()) {
                                                                                       			mProgressDialog.dismiss();
                                                                                       		}
                                                                                       		mProgressDialog = null;
                                                                                       	}
                                                                                       mProgressDialog = Utils.getProgressDialog(DaijiaobanCaseListActivity.this,(String)msg.obj);
                                                                                       mProgressDialog.show();
                                                                                   	} catch (Exception e){
                                                                                   		e.printStackTrace();
                                                                                   	}
                                                                                       break;
                                                                                   // Hides the dialog but keeps the reference; the next
                                                                                   // SHOW_PROGRESS_DIALOG discards it.
                                                                                   case DISMISS_PROGRESS_DIALOG:
                                                                                   	try{
                                                                                       if(mProgressDialog != null) {
                                                                                       		if(mProgressDialog.isShowing())
                                                                                           mProgressDialog.dismiss();
                                                                                       	}
                                                                                   	} catch (Exception e){
                                                                                   		e.printStackTrace();
                                                                                   	}
                                                                                       break;
                                                                                   // msg.obj holds the toast text; any failure here is
                                                                                   // logged and the toast is dropped.
                                                                                   case SHOW_TOAST_MESSAGE:
                                                                                    	try{
                                                                                        Utils.showToast(DaijiaobanCaseListActivity.this, msg.obj.toString());
                                                                                    }catch (Exception e){
                                                                                   		e.printStackTrace();
                                                                                   	}
                                                                                        break;
                                                                                   default:
                                                                                       break;
                                                                               }
                                                                           }
                                                                       };

    /**
     * ButterKnife.inject must follow setContentView so the ids resolve. onCreate itself starts no
     * load; the first one comes from a pull or a search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daijiaoban_case_list_activity);
        ButterKnife.inject(this);
        resources = getResources();

        preferencesSettings = new SharedPreferencesSettings(this);
        account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
        password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");

        initViews();
    }

    /**
     * Wires the back and search buttons to onClick and both pull directions to a new
     * GetAppealsThread; the title is a fixed string.
     */
    private void initViews() {
        tvBack.setOnClickListener(this);
        tvTitle.setText("\u5f85\u4ea4\u529e\u4ef6");
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---clear");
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
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.logDebug("*******pull down to refresh---add");
                new GetAppealsThread().start();
            }
        });

        tvSearch.setOnClickListener(this);
    }

    /**
     * Handles the search and back buttons; any exception is logged instead of raised.
     */
    @Override
    public void onClick(View v) {
    	try{
        switch (v.getId()) {
            case R.id.textview_search:
                // keywords stays in effect for later pull-up and pull-down loads until the next
                // search. Unlike pull-down, the adapter stays attached; it is notified of the
                // clear at once and again when results come in.
                keywords = etKeyword.getText().toString();
                mListAppeals1.clear();
                if (appealAdapter1 != null) {
                    appealAdapter1.notifyDataSetChanged();
                }
                page = 1;
                new GetAppealsThread().start();
                break;
            // Hands back RESULT_CODE, so the caller sees RESULT_OK if a detail screen returned OK
            // during this visit.
            case R.id.textview_back:
                setResult(RESULT_CODE);
                finish();
                break;
            default:
                break;
        }
        }catch (Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * The system back key ends the screen the same way the back button does, with RESULT_CODE as
     * the result.
     */
    @Override
    public void onBackPressed() {
    	setResult(RESULT_CODE);
    	finish();
    }
    
    /**
     * Reacts only to request code 1 with RESULT_OK. The caller's result becomes RESULT_OK and the
     * list reloads from page 1 as on a pull-down; a cancelled detail screen leaves the list
     * untouched.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(RESULT_OK == resultCode) {
			switch(requestCode) {
				case 1 : //从详情页返回，需要refresh
					try {
						RESULT_CODE = RESULT_OK;
						mListAppeals1.clear();
                        if (appealAdapter1 != null) {
                            appealAdapter1.notifyDataSetChanged();
                            appealAdapter1 = null;
                            mPullRefreshListView.setAdapter(null);
                        }
                        page = 1;
                        new GetAppealsThread().start();
					}catch(Exception e) {
                        e.printStackTrace();
					}
				break;
			}
		}
	}

    /**
     * Holds the child views of one row as looked up in getView; a new one is filled on each call
     * rather than kept on the row.
     */
    private class HolderView {
        private TextView                            mTextViewId;
        private ImageView                           mImageViewcsqk1;
        private ImageView                           mImageViewcsqk2;
        private ImageView                           mImageViewcsqk3;
        private TextView                            mTextViewName;
        private TextView                            mTextViewTime;
        private TextView                            mTextViewBjsx;
        private TextView                            mTextViewBjsx2;
        private TextView                            mTextViewContent;
    }

    /**
     * Renders the activity's list by reference, so clears and appends there show after
     * notifyDataSetChanged. getItem and getItemId both return the position itself.
     */
    private class AppealAdapter extends BaseAdapter {
        private List<Appeal> mListAppeals;
        
        public AppealAdapter(List<Appeal> mListAppeals) {
        	this.mListAppeals = mListAppeals;
        }
        
        @Override
        public int getCount() {
        	// A null list counts as empty.
        	return (null == mListAppeals ? 0 : mListAppeals.size());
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
            // Reuses a recycled row when the list view offers one and inflates the row layout only
            // otherwise; the children are looked up again on every call.
            View showView = convertView;
            if (showView == null) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                showView = mInflater.inflate(R.layout.list_item_daijiaoban_case, null);
            }
            HolderView holderView = new HolderView();
            holderView.mTextViewId = (TextView) showView.findViewById(R.id.item_textview_id);
            holderView.mImageViewcsqk1 = (ImageView) showView.findViewById(R.id.item_imageview_state1);
            holderView.mImageViewcsqk2 = (ImageView) showView.findViewById(R.id.item_imageview_state2);
            holderView.mImageViewcsqk3 = (ImageView) showView.findViewById(R.id.item_imageview_state3);
            holderView.mTextViewName = (TextView) showView.findViewById(R.id.item_textview_name);
            holderView.mTextViewTime = (TextView) showView.findViewById(R.id.item_textview_time);
            holderView.mTextViewBjsx = (TextView) showView.findViewById(R.id.item_textview_bjsx);
            holderView.mTextViewBjsx2 = (TextView) showView.findViewById(R.id.item_textview_bjsx2);
            holderView.mTextViewContent = (TextView) showView.findViewById(R.id.item_textview_content);
            // Any exception while binding is logged and the row is returned as far as it was
            // filled.
            try {
                final Appeal appeal = mListAppeals.get(position);
                holderView.mTextViewId.setText(appeal.getTranid());
                holderView.mTextViewName.setText(appeal.getName());
                holderView.mTextViewTime.setText(appeal.getHtime());
                holderView.mTextViewContent.setText(appeal.getHcontent());
                // bjsx holds up to three parts joined by '&'. The first part goes in the first
                // field and the rest in the second, e.g. "a&b&c" shows "a", then "b", a newline
                // and " c". An empty value or the text "null" blanks both fields.
                String bjsx = appeal.getBjsx();
                if (!TextUtils.isEmpty(bjsx) && !"null".equalsIgnoreCase(bjsx)) {
                	String[] bjsxs = bjsx.split("&");
                	if(bjsxs != null) {
	                	holderView.mTextViewBjsx.setText(bjsxs[0]);
	                	if(bjsxs.length == 1) {
	                		holderView.mTextViewBjsx2.setText("");
	                	}else if(bjsxs.length == 2) {
	                		holderView.mTextViewBjsx2.setText(bjsxs[1]);
	                	}else if(bjsxs.length == 3) {
	                		holderView.mTextViewBjsx2.setText(bjsxs[1] + "\n " + bjsxs[2]);
	                	}
                	}
                } else {
                	holderView.mTextViewBjsx.setText("");
                    holderView.mTextViewBjsx2.setText("");
                }
                // Each of the three state icons shows only when its status is the string "1"; any
                // other value, null included, hides it.
                if ("1".equalsIgnoreCase(appeal.getStatus1())) {
                    holderView.mImageViewcsqk1.setVisibility(View.VISIBLE);
                } else {
                    holderView.mImageViewcsqk1.setVisibility(View.GONE);
                }
                if ("1".equalsIgnoreCase(appeal.getStatus2())) {
                    holderView.mImageViewcsqk2.setVisibility(View.VISIBLE);
                } else {
                    holderView.mImageViewcsqk2.setVisibility(View.GONE);
                }
                if ("1".equalsIgnoreCase(appeal.getStatus3())) {
                    holderView.mImageViewcsqk3.setVisibility(View.VISIBLE);
                } else {
                    holderView.mImageViewcsqk3.setVisibility(View.GONE);
                }
                // The listener is set on every bind, so a recycled row opens the case it now
                // shows. Request code 1 is the one onActivityResult watches to reload the list.
                showView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(DaijiaobanCaseListActivity.this, DaijiaobanCaseDetailActivity.class);
                            intent.putExtra(XiebanCaseDetailActivity.INTENT_KEY_TRANID, appeal.getTranid());
                            startActivityForResult(intent,1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return showView;
        }
    }

    /**
     * One fetch of the next page; page and keywords are read inside run, not when the thread is
     * built.
     */
    private class GetAppealsThread extends Thread {
        /**
         * Taken when the thread object is built, which every caller does on the UI thread. E.g. a
         * search builds load 3 and a pull-down right after builds load 4, so the rows of load 3
         * are dropped when they arrive.
         */
        private final int load = ++loadCount;

        @Override
        public void run() {
            super.run();
            // The dialog is requested before any network work, so it shows even during the
            // connectivity check.
            Message msg = new Message();
            msg.what = SHOW_PROGRESS_DIALOG;
            msg.obj = resources.getString(R.string.progress_message_get_data);
            myHandler.sendMessage(msg);
            String errorMessage = null;
            boolean isSuccess = false;
            try {
                // With no network, it shows the connection error, still sends REFRESH_VIEW and
                // DISMISS_PROGRESS_DIALOG so the pull indicator and dialog close, then stops. If
                // the check itself throws, the error is logged and the fetch goes ahead.
                boolean isConnected = Utils.getNetWorkStatus(DaijiaobanCaseListActivity.this);
                if (!isConnected) {
                    errorMessage = resources.getString(R.string.connection_error);
                    Message message = new Message();
                    message.what = SHOW_TOAST_MESSAGE;
                    message.obj = errorMessage;
                    myHandler.sendMessage(message);
                    myHandler.sendEmptyMessage(REFRESH_VIEW);
                    myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The reply is JSON with a "status" field, where "1" marks success and the rows
                // sit in "showlist" as a JSON array that fastjson parses into Appeal objects.
                String result = WrapperInterFace.getDaijiaobanCaseList(account, password, keywords, page + "");
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            isSuccess = true;
                            // A success whose showlist is empty or "null" appends nothing, leaves
                            // page unchanged and shows no toast.
                            String showList = jsonObject.optString("showlist");
                            if (!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)) {
                                List<Appeal> mListTmp = JSON.parseArray(showList, Appeal.class);
                                if (mListTmp != null && mListTmp.size() > 0) {
                                    // The append runs on the UI thread before the REFRESH_VIEW
                                    // sent below, so that refresh sees the new rows. It is skipped
                                    // when a newer load was built after this one.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (load != loadCount) return;
                                            mListAppeals1.addAll(mListTmp);
                                            page = page + 1;
                                            if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        } else {
                            // Any other status counts as failure; the server's message, when
                            // present, becomes the toast text.
                            if (jsonObject.has("message")) {
                                errorMessage = jsonObject.getString("message");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reply or parse errors replace the toast text with a generic unknown-error
                // message.
                errorMessage = resources.getString(R.string.error_code_message_unknown);
            }
            // Failure means status "1" was never read: an empty reply, no status field, another
            // status, or an exception before that point.
            if (!isSuccess) {
                Message message = new Message();
                message.what = SHOW_TOAST_MESSAGE;
                message.obj = errorMessage;
                myHandler.sendMessage(message);
            }
            // Sent on success and failure alike, so the pull indicator stops and the dialog
            // closes.
            myHandler.sendEmptyMessage(REFRESH_VIEW);
            myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        }
    }
}
