/*
 * Shows a paged, searchable list of cases fetched for the stored account, filtered by a status
 * spinner and a keyword, and offers a one-key receive of cases. Worker threads, GetAppealsThread
 * for list pages and OneKeyReceiveThread for the receive, call the network wrapper and report
 * through myHandler. myHandler runs on the main thread and alone touches the progress dialog,
 * toasts, adapter and list view. A pull-down, a search, a returning detail screen or a successful
 * receive reset the shared list and page; the first three then start a page-1 load. loadCount lets
 * rows from a superseded load be dropped.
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

public class WeijieshouCaseListActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Message codes for myHandler; worker threads send them in order so every UI change runs on
	 * the main thread.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int ONE_KEY_RECEIVER_SUCCESS = 5;

	public static String INTENT_KEY_FROM = "from";
	
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_search)
	TextView tvSearch;
	@InjectView(R.id.edittext_keyword)
	EditText etKeyword;
	
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_one_key_receive)
	TextView tvOneKeyReceive;

	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;

	@InjectView(R.id.spinner_status)
	Spinner mSpinnerStatus;
	/**
	 * Spinner entries come from a string array; the chosen entry's position becomes the status
	 * filter.
	 */
	private ArrayAdapter<String> statuAdapter;
	

	private ProgressDialog mProgressDialog;

	/**
	 * The one list the adapter reads by reference; it is only cleared or appended to, never
	 * reassigned, so a notify is enough to show changes.
	 */
	private List<Appeal> mListAppeals1 = new ArrayList<Appeal>();

	/**
	 * Null until the first REFRESH_VIEW, and set back to null, with the list view's adapter
	 * removed, on every full reset so the next REFRESH_VIEW builds a fresh one.
	 */
	private AppealAdapter appealAdapter1;

	private SharedPreferencesSettings preferencesSettings;

	private Resources resources;

	/**
	 * Credentials come from preferences in onCreate and go unchanged into every request; status
	 * holds the spinner position as text, starting at "0".
	 */
	private String account = "";
	private String password = "";
	private String status = "0";
	private String keywords = "";
	/**
	 * Next page to request, 1-based; it advances only when a load's rows are appended.
	 */
	private int page = 1;

	/**
	 * Counts the loads started; a load whose page arrives after a later one started is dropped.
	 */
	private int loadCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weijieshou_case_list_activity);
		// Must follow setContentView, since the views are looked up in the layout it inflates;
		// initViews below uses them.
		ButterKnife.inject(this);

		resources = getResources();
		preferencesSettings = new SharedPreferencesSettings(
				WeijieshouCaseListActivity.this);
		account = preferencesSettings.getPreferenceValue(
				SharedPreferencesSettings.KEY_ACCOUNT, "");
		password = preferencesSettings.getPreferenceValue(
				SharedPreferencesSettings.KEY_PASSWORD, "");
		initViews();
		
		statuAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.weijieshou_case_state));
		statuAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerStatus.setAdapter(statuAdapter);
		// Choosing a status only stores its position, so the third entry gives "2"; the list is
		// not reloaded until the next search or pull.
		mSpinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				status = arg2+"";
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	private void initViews() {
		tvBack.setOnClickListener(this);
		tvTitle.setText(getString(R.string.main_func_1_label));
		// OnRefreshListener2 keeps the two gestures apart: pull-down restarts from page 1, pull-up
		// asks for the current page.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						// The list is emptied and the adapter dropped so REFRESH_VIEW attaches a
						// new one; page is reset before start because the thread reads it when it
						// runs.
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
						// Reuses page as it stands; if the last load brought no rows, page did not
						// advance and the same page is asked for again.
						new GetAppealsThread().start();
					}

				});
		tvSearch.setOnClickListener(this);
		tvOneKeyReceive.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any exception from these actions is printed and swallowed.
		try {
			switch (v.getId()) {
			case R.id.textview_search:
				// The keyword is captured only here; later pulls keep using it until the next
				// search.
				keywords = etKeyword.getText().toString();
				// Unlike a pull-down, this keeps the adapter: it is told of the emptied list now and
				// of the new contents when they arrive.
				mListAppeals1.clear();
				if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
				page = 1;
				new GetAppealsThread().start();
				break;
			case R.id.textview_back:
				finish();
				break;
			case R.id.textview_one_key_receive:
				// The receive does not reload by itself; on success the handler only clears the
				// list.
				new OneKeyReceiveThread().start();
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the detail screen opened from a row; on RESULT_OK the list is rebuilt
		// from page 1 just as a pull-down would. Other codes or results leave the list as it is.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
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

	/**
	 * List adapter over the caller's list itself, so appends to mListAppeals1 show after
	 * notifyDataSetChanged.
	 */
	private class AppealAdapter extends BaseAdapter {

		private List<Appeal> mListAppeals;

		public AppealAdapter(List<Appeal> mListAppeals) {
			this.mListAppeals = mListAppeals;
		}

		@Override
		public int getCount() {
			return mListAppeals == null ? 0 : mListAppeals.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Appeal; row data must be read from the list by index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row view is reused when given, but a new HolderView and fresh
			// findViewById lookups are made on every call.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.list_item_weijieshou_case, null);
			}
			HolderView hv = new HolderView();
			hv.mTextViewId = (TextView) convertView
					.findViewById(R.id.item_textview_id);
			hv.mImageViewStatus1 = (ImageView) convertView
					.findViewById(R.id.item_imageview_state1);
			hv.mImageViewStatus2 = (ImageView) convertView
					.findViewById(R.id.item_imageview_state2);
			hv.mImageViewStatus3 = (ImageView) convertView
					.findViewById(R.id.item_imageview_state3);
			hv.mTextViewName = (TextView) convertView
					.findViewById(R.id.item_textview_name);
			hv.mTextViewTime = (TextView) convertView
					.findViewById(R.id.item_textview_time);
			hv.mTextViewBjsx = (TextView) convertView
					.findViewById(R.id.item_textview_bjsx);
			hv.mTextViewBjsx2 = (TextView) convertView
					.findViewById(R.id.item_textview_bjsx2);
			hv.mTextViewContent = (TextView) convertView
					.findViewById(R.id.item_textview_content);

			// Any exception while filling the row is printed and the view is returned as it is.
			try {
				final Appeal appeal = mListAppeals.get(position);
				// Shown as tranid then jjcd in brackets, e.g. "A12" and "2" give "A12(2)".
				hv.mTextViewId.setText(appeal.getTranid() + "("
						+ appeal.getJjcd() + ")");
				hv.mTextViewName.setText(appeal.getName());
				hv.mTextViewTime.setText(appeal.getHtime());
				hv.mTextViewContent.setText(appeal.getHcontent());
				final String bjsx = appeal.getBjsx();
				// An empty value or the literal text "null" blanks both time-limit views.
				if (TextUtils.isEmpty(bjsx) || "null".equalsIgnoreCase(bjsx)) {
					hv.mTextViewBjsx.setText("");
					hv.mTextViewBjsx2.setText("");
				} else {
					// The value is split on '&': the first part goes to the first view, the rest
					// to the second, e.g. "a&b&c" gives "a" and "b\n c", while a single part
					// clears the second view.
					String[] bjsxs = bjsx.split("&");
					if (bjsxs != null) {
						hv.mTextViewBjsx.setText(bjsxs[0]);
						if (bjsxs.length == 1) {
							hv.mTextViewBjsx2.setText("");
						} else if (bjsxs.length == 2) {
							hv.mTextViewBjsx2.setText(bjsxs[1]);
						} else if (bjsxs.length == 3) {
							hv.mTextViewBjsx2
									.setText(bjsxs[1] + "\n " + bjsxs[2]);
						}
					}
				}
				// Each status field drives its own icon, visible only for "1" and GONE otherwise,
				// so a recycled row keeps no stale icon.
				if ("1".equalsIgnoreCase(appeal.getStatus1())) {
					hv.mImageViewStatus1.setVisibility(View.VISIBLE);
				} else {
					hv.mImageViewStatus1.setVisibility(View.GONE);
				}

				if ("1".equalsIgnoreCase(appeal.getStatus2())) {
					hv.mImageViewStatus2.setVisibility(View.VISIBLE);
				} else {
					hv.mImageViewStatus2.setVisibility(View.GONE);
				}

				if ("1".equalsIgnoreCase(appeal.getStatus3())) {
					hv.mImageViewStatus3.setVisibility(View.VISIBLE);
				} else {
					hv.mImageViewStatus3.setVisibility(View.GONE);
				}

				// A new listener is set on each bind and captures this row's appeal, so a recycled
				// view opens the right case; request code 1 ties its result to onActivityResult.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(WeijieshouCaseListActivity.this,
									WeijieshouCaseDetailActivity.class);
							intent.putExtra(
									WeijieshouCaseDetailActivity.INTENT_KEY_TRANID,
									appeal.getTranid());
							WeijieshouCaseListActivity.this
									.startActivityForResult(intent, 1);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	/**
	 * Row widget lookups used by getView; a new one is built on every call and not kept with the
	 * view.
	 */
	private class HolderView {
		private TextView mTextViewId;
		private TextView mTextViewName;
		private TextView mTextViewTime;
		private ImageView mImageViewStatus1;
		private ImageView mImageViewStatus2;
		private ImageView mImageViewStatus3;
		private TextView mTextViewBjsx;
		private TextView mTextViewBjsx2;
		private TextView mTextViewContent;
	}

	/* private handler */
	private Handler myHandler = new Handler() {
		// Created along with the activity, so messages are handled on the main thread; worker
		// threads reach the widgets only through here.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// The first refresh after a reset creates and attaches the adapter; later ones
					// only notify. onRefreshComplete ends the pull indicator in both cases.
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
			case SHOW_PROGRESS_DIALOG:
				try {
					// An existing dialog is dismissed and dropped before the new one is shown, so
					// overlapping loads leave at most one on screen; its text comes in msg.obj.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							WeijieshouCaseListActivity.this,
							(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					// The field stays set after dismissal; the next show replaces it.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(WeijieshouCaseListActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ONE_KEY_RECEIVER_SUCCESS:
				try {
					// Resets the list, adapter and page but starts no load, so the list stays
					// empty until the next pull or search.
					mListAppeals1.clear();
					if (appealAdapter1 != null) {
						appealAdapter1.notifyDataSetChanged();
						appealAdapter1 = null;
						mPullRefreshListView.setAdapter(null);
					}
					page = 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private class OneKeyReceiveThread extends Thread {

		@Override
		public void run() {
			super.run();
			// The progress dialog is requested first; every path below ends with
			// DISMISS_PROGRESS_DIALOG.
			Message msg1 = new Message();
			msg1.what = SHOW_PROGRESS_DIALOG;
			msg1.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg1);

			boolean flag = false;
			String errorMsg = null;
			try {

				// Without network the thread toasts, sends REFRESH_VIEW to end any pull indicator,
				// dismisses the dialog, and stops before calling the server.
				if (!Utils.getNetWorkStatus(WeijieshouCaseListActivity.this)) {
					errorMsg = resources
							.getString(R.string.connection_error);
					Message msg5 = new Message();
					msg5.what = SHOW_TOAST_MESSAGE;
					msg5.obj = errorMsg;
					myHandler.sendMessage(msg5);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Status "1" in the JSON reply counts as success with a fixed success text; any
				// other status shows the server's "message" if present, and an exception gives the
				// generic unknown-error text.
				String result = WrapperInterFace
						.getWeijieshouCaseOneKeyReceiver(account, password);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							flag = true;
							errorMsg = "接收成功！";
						} else {
							if (jsonObject.has("message")) {
								errorMsg = jsonObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				errorMsg = resources
						.getString(R.string.error_code_message_unknown);
			}

			// The toast is sent in every outcome and is queued before the success reset.
			Message msg5 = new Message();
			msg5.what = SHOW_TOAST_MESSAGE;
			msg5.obj = errorMsg;
			myHandler.sendMessage(msg5);

			if (flag) {
				myHandler.sendEmptyMessage(ONE_KEY_RECEIVER_SUCCESS);
			}
			
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

	private class GetAppealsThread extends Thread {
		/**
		 * The initializer runs when the thread object is built on the calling thread, so each new
		 * load bumps loadCount before it starts and every older load then sees load != loadCount.
		 */
		private final int load = ++loadCount;

		@Override
		public void run() {
			super.run();

			Message msg1 = new Message();
			msg1.what = SHOW_PROGRESS_DIALOG;
			msg1.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg1);

			boolean flag = false;
			String errorMsg = null;
			try {

				if (!Utils.getNetWorkStatus(WeijieshouCaseListActivity.this)) {
					errorMsg = resources
							.getString(R.string.connection_error);
					Message msg5 = new Message();
					msg5.what = SHOW_TOAST_MESSAGE;
					msg5.obj = errorMsg;
					myHandler.sendMessage(msg5);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// keywords, status and page are read on the worker thread at call time; page goes
				// as text, so 3 becomes "3".
				String result = WrapperInterFace.getWeijieshouCaseList(account,
						password, keywords, status, page + "");
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							flag = true;
							// showlist is a JSON array string parsed into Appeal objects; empty or
							// "null" means no rows but still counts as success.
							String showList = jsonObject.optString("showlist");
							if (!TextUtils.isEmpty(showList)
									&& !"null".equalsIgnoreCase(showList)) {
								List<Appeal> mListTmp = JSON.parseArray(
										showList, Appeal.class);
								if (mListTmp != null && mListTmp.size() > 0) {
									// This appends to the same list object the adapter holds, on the
									// main thread and in the same step as the notify that shows the rows.
									myHandler.post(new Runnable() {
										public void run() {
											// E.g. a pull-up starts load 4, then a search starts
											// load 5; load 4's rows arrive with 4 != 5 and are
											// dropped, not mixed into the search results. page++
											// happens only here.
											if (load != loadCount) return;
											mListAppeals1.addAll(mListTmp);
											page++;
											if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
										}
									});
								}
							}
						} else {
							if (jsonObject.has("message")) {
								errorMsg = jsonObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				errorMsg = resources
						.getString(R.string.error_code_message_unknown);
			}

			// Only failures toast; a success with no rows is silent.
			if (!flag) {
				Message msg5 = new Message();
				msg5.what = SHOW_TOAST_MESSAGE;
				msg5.obj = errorMsg;
				myHandler.sendMessage(msg5);
			}

			// Sent after the append was posted on the same queue, so the rows are in the list
			// before REFRESH_VIEW creates or notifies the adapter; it is sent on failure or a
			// stale load too, ending the pull indicator.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

}
