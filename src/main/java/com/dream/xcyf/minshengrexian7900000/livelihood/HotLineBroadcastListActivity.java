/*
 * Shows a paged list of hotline broadcast records, plus a second tab where a phone number and a
 * verification code look up one record. Background threads call WrapperInterFace and treat a JSON
 * reply with status "1" as success. They pass results back through myHandler, which runs on the
 * main thread and alone updates the views and the progress dialog. The list thread appends each
 * page in a posted runnable, guarded by loadCount so that only the newest load applies, and then
 * sends REFRESH_VIEW, which lazily creates MyAdapter over the shared list. Pull-down clears the
 * list and resets page, pull-up asks for the next page, and tapping a row opens
 * HotLineBroadcastDetailActivity.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.MyApplication;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.HotLineBroadcast;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HotLineBroadcastListActivity extends BaseActivity implements View.OnClickListener {

	public static String INTENT_KEY_CONSULTANT_ID = "consultant_id";
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_tab_list)
	TextView tvTabList;
	@InjectView(R.id.textview_tab_query)
	TextView tvTabQuery;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	@InjectView(R.id.linearlayout_query)
	LinearLayout llQuery;
	@InjectView(R.id.edittext_phone)
	EditText etPhone;
	@InjectView(R.id.edittext_verify_code)
	EditText etVerifyCode;
	@InjectView(R.id.textview_query)
	TextView tvQuery;
	@InjectView(R.id.scrollview_query)
	ScrollView svQuery;
	@InjectView(R.id.textview_id)
	TextView tvId;
	@InjectView(R.id.textview_state)
	TextView tvState;
	@InjectView(R.id.textview_ask_name)
	TextView tvAskName;
	@InjectView(R.id.textview_time_ask)
	TextView tvTimeAsk;
	@InjectView(R.id.textview_answer_depart)
	TextView tvAnswerDepart;
	@InjectView(R.id.textview_ask_type)
	TextView tvAskType;
	@InjectView(R.id.textview_question)
	TextView tvQuestion;
	@InjectView(R.id.textview_answer)
	TextView tvAnswer;
	/**
	 * The adapter holds this same list object, so the pages appended to it on the main thread and
	 * the pull-down handler that clears it change what the adapter shows.
	 */
	private List<HotLineBroadcast> mListHotLineBroadcast = new ArrayList<HotLineBroadcast>();
	/**
	 * The next page number to request. It advances only after a non-empty page is appended on the
	 * main thread, and pull-down resets it to the start value.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;
	/**
	 * Incremented on the main thread each time a list thread is built. A thread's page is applied
	 * only if no newer thread has been built since. For example, thread A takes 1, a pull-up then
	 * builds B with 2, and A's page is dropped when it arrives.
	 */
	private int loadCount;
	private ProgressDialog mProgressDialog;
	private MyAdapter myAdapter;
	/**
	 * phone and verifyCode are read from the inputs on the main thread before the detail thread
	 * starts, and that thread reads these fields.
	 */
	private String phone = "";
	private String verifyCode = "";
	/**
	 * The result of the last lookup, written by the detail thread and read by REFRESH_QUERY_VIEW.
	 * When it is null, the result panel is hidden.
	 */
	private HotLineBroadcast hotLineBroadcastQuery;
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int REFRESH_QUERY_VIEW = 5;
	/**
	 * Created on the main thread, so every case below runs there. Each case catches its own
	 * exceptions, so one failed update does not stop the others.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case REFRESH_VIEW:
					try {
						// The adapter is built on the first refresh after start, or after a
						// pull-down has set it to null. Later refreshes only notify it.
						if (myAdapter == null) {
							myAdapter = new MyAdapter(mListHotLineBroadcast);
							mPullRefreshListView.setAdapter(myAdapter);
						} else {
							myAdapter.notifyDataSetChanged();
						}
						// Ends the pull-to-refresh animation. REFRESH_VIEW is sent after every
						// list load, including offline and failed ones.
						mPullRefreshListView.onRefreshComplete();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SHOW_PROGRESS_DIALOG:
					try {
						// Any dialog already shown is dismissed and replaced, so two overlapping
						// loads leave one dialog on screen, and the first DISMISS closes it.
						if (mProgressDialog != null) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							mProgressDialog = null;
						}
						mProgressDialog = Utils.getProgressDialog(HotLineBroadcastListActivity.this, (String) msg.obj);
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
						// msg.obj is null when the reply had no status or no message. toString
						// then throws into the catch below, so no toast appears.
						Utils.showToast(HotLineBroadcastListActivity.this, msg.obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case REFRESH_QUERY_VIEW:
					try {
						if (hotLineBroadcastQuery != null) {
							svQuery.setVisibility(View.VISIBLE);
							String tmp = hotLineBroadcastQuery.getTranid();
							// Empty values and the literal text "null" are shown as blank.
							if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvId.setText(tmp);
							tmp = hotLineBroadcastQuery.getZt();
							if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
								// The state is hidden with INVISIBLE, which keeps its space in the
								// layout, rather than being shown as blank text.
								tvState.setVisibility(View.INVISIBLE);
							} else {
								tvState.setText(tmp);
								tvState.setVisibility(View.VISIBLE);
							}
							tmp = hotLineBroadcastQuery.getName();
							if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvAskName.setText(tmp);
							tmp = hotLineBroadcastQuery.getTjdate();
							if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvTimeAsk.setText(tmp);
							tmp = hotLineBroadcastQuery.getBm();
							if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvAnswerDepart.setText(tmp);
							tmp = hotLineBroadcastQuery.getType();
							if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvAskType.setText(tmp);
							tmp = hotLineBroadcastQuery.getTjcontent();
							if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvQuestion.setText(tmp);
							tmp = hotLineBroadcastQuery.getDfcontent();
							if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
								tmp = "";
							}
							tvAnswer.setText(tmp);
						} else {
							svQuery.setVisibility(View.GONE);
						}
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
		setContentView(R.layout.hot_line_broadcast_list_activity);
		ButterKnife.inject(this);
		initViews();
		// The query panel starts hidden, so the list is the visible tab while the first page
		// loads.
		llQuery.setVisibility(View.GONE);
		new GetHotLineBroadcastListThread().start();
	}

	private void initViews() {
		tvTitle.setText("热线播报");
		tvBack.setOnClickListener(this);
		tvTabList.setOnClickListener(this);
		tvTabQuery.setOnClickListener(this);
		tvQuery.setOnClickListener(this);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
				// The list is cleared and the adapter detached before page is reset, so the next
				// REFRESH_VIEW builds a fresh adapter over the empty list. The new thread takes a
				// higher load number, so pages still arriving from older threads are discarded.
				mListHotLineBroadcast.clear();
				if (myAdapter != null) {
					myAdapter.notifyDataSetChanged();
					myAdapter = null;
					mPullRefreshListView.setAdapter(myAdapter);
				}
				page = MyApplication.DEFAULT_PAGE_START;
				new GetHotLineBroadcastListThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");
				// Requests the current page value, which already points one past the last appended
				// page.
				new GetHotLineBroadcastListThread().start();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.textview_tab_list:
					resetTab();
					tvTabList.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_line_white));
					tvTabList.setTextColor(getResources().getColor(R.color.white));
					mPullRefreshListView.setVisibility(View.VISIBLE);
					// Loads only when the list is empty, so switching back to this tab keeps the
					// pages already fetched.
					if (mListHotLineBroadcast == null || mListHotLineBroadcast.size() < 1) {
						new GetHotLineBroadcastListThread().start();
					}
					break;
				case R.id.textview_query:
					// Stored in fields because the detail thread reads them when it runs.
					phone = etPhone.getText().toString().trim();
					verifyCode = etVerifyCode.getText().toString().trim();
					if (TextUtils.isEmpty(phone)) {
						Utils.showToast(HotLineBroadcastListActivity.this, "请输入电话号码");
						break;
					}
					if (TextUtils.isEmpty(verifyCode)) {
						Utils.showToast(HotLineBroadcastListActivity.this, "请输入验证码");
						break;
					}
					// The checks run in order: empty phone, then empty code, then length. For
					// example, "1380013" has 7 characters, fails the last check, and no request
					// starts.
					if (phone.length() < 11) {
						Utils.showToast(HotLineBroadcastListActivity.this, "请输入正确的手机号码");
						break;
					}
					new GetHotLineBroadcastDetailThread().start();
					break;
				case R.id.textview_tab_query:
					resetTab();
					tvTabQuery.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_line_white));
					tvTabQuery.setTextColor(getResources().getColor(R.color.white));
					llQuery.setVisibility(View.VISIBLE);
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

	/**
	 * Puts both tabs in the unselected look and hides both panels. Callers then highlight one tab
	 * and show its panel.
	 */
	private void resetTab() {
		tvTabList.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		tvTabQuery.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		tvTabList.setTextColor(Color.parseColor("#6BA8EB"));
		tvTabQuery.setTextColor(Color.parseColor("#6BA8EB"));
		mPullRefreshListView.setVisibility(View.GONE);
		llQuery.setVisibility(View.GONE);
	}

	/**
	 * Fetches the single record for the stored phone and code, then sends REFRESH_QUERY_VIEW to
	 * show or hide the result panel.
	 */
	private class GetHotLineBroadcastDetailThread extends Thread {
		public void run() {
			super.run();
			android.os.Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			boolean success = false;
			String message = null;
			try {
				if (!Utils.getNetWorkStatus(HotLineBroadcastListActivity.this)) {
					message = getString(R.string.connection_error);
					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);
					// When offline, REFRESH_VIEW ends any pull-to-refresh animation.
					// REFRESH_QUERY_VIEW is not sent, so the previous lookup stays on screen.
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				// If the network check itself throws, the request is still attempted.
				e.printStackTrace();
			}
			try {
				String result = WrapperInterFace.getHotLineBroadcastDetailStatus(phone, verifyCode);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						// If the status is "1" but detail is empty or "null", the previous lookup
						// result is kept and shown again.
						if ("1".equals(status)) {
							success = true;
							String detail = jsonObject.optString("detail");
							if (!TextUtils.isEmpty(detail) && !"null".equalsIgnoreCase(detail)) {
								hotLineBroadcastQuery = JSON.parseObject(detail, HotLineBroadcast.class);
							}
						} else {
							if (jsonObject.has("message")) {
								message = jsonObject.getString("message");
							}
							// Any other status clears the result, which hides the panel, and shows
							// the server's message if it sent one.
							hotLineBroadcastQuery = null;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A network or parse exception replaces any server message with the generic one.
				message = getString(R.string.error_code_message_unknown);
			}
			if (!success) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			myHandler.sendEmptyMessage(REFRESH_QUERY_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	private class GetHotLineBroadcastListThread extends Thread {
		/**
		 * Taken when the thread is built on the main thread, so loadCount is only ever changed and
		 * compared on that thread.
		 */
		private final int load = ++loadCount;

		public void run() {
			super.run();
			android.os.Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			boolean success = false;
			String message = null;
			try {
				if (!Utils.getNetWorkStatus(HotLineBroadcastListActivity.this)) {
					message = getString(R.string.connection_error);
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
				// page is read here on the worker thread and advanced later on the main thread, so
				// two loads started before either appends request the same page.
				String result = WrapperInterFace.getHotLineBroadcastList(page + "");
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							success = true;
							String showlist = jsonObject.optString("showlist");
							if (!TextUtils.isEmpty(showlist) && !"null".equalsIgnoreCase(showlist)) {
								List<HotLineBroadcast> mListTmp = JSON.parseArray(showlist, HotLineBroadcast.class);
								if (mListTmp != null && mListTmp.size() > 0) {
									// Appending and advancing page are posted, so the shared list
									// and page change only on the main thread. The Handler queue
									// runs this before the REFRESH_VIEW sent below.
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											// A newer load was started after this one, for example
											// by a pull-down, so this page is dropped and page is
											// not advanced.
											if (load != loadCount) return;
											mListHotLineBroadcast.addAll(mListTmp);
											page++;
											if (myAdapter != null) myAdapter.notifyDataSetChanged();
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
				message = getString(R.string.error_code_message_unknown);
			}
			if (!success) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			// Sent whether or not a page arrived, so an empty page or a failure still stops the
			// refresh animation.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Groups one row's text views. A new one is filled on each getView call rather than cached on
	 * the row view.
	 */
	private class HolderView {
		private TextView mTextViewId;
		private TextView mTextViewTime;
		private TextView mTextViewQuestion;
		private TextView mTextViewDepart;
		private TextView mTextViewType;
		private TextView mTextViewState;
	}

	private class MyAdapter extends BaseAdapter {
		/**
		 * The activity's own list, so its clears and appends show up here after
		 * notifyDataSetChanged.
		 */
		private List<HotLineBroadcast> mListHotLineBroadcast;

		public MyAdapter(List<HotLineBroadcast> mListHotLineBroadcast) {
			this.mListHotLineBroadcast = mListHotLineBroadcast;
		}

		@Override
		public int getCount() {
			return mListHotLineBroadcast == null ? 0 : mListHotLineBroadcast.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the record. The row click reads the record from the list
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row is reused as is, and only a missing one is inflated, so every field
			// below must be set on each call to overwrite the old row's text.
			if (convertView == null) {
				LayoutInflater rInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = rInflater.inflate(R.layout.list_item_hot_line_broadcast, null);
			}

			HolderView holderView = new HolderView();
			holderView.mTextViewId = (TextView) view.findViewById(R.id.textview_item_id);
			holderView.mTextViewTime = (TextView) view.findViewById(R.id.textview_item_time);
			holderView.mTextViewQuestion = (TextView) view.findViewById(R.id.textview_item_question);
			holderView.mTextViewDepart = (TextView) view.findViewById(R.id.textview_item_department);
			holderView.mTextViewType = (TextView) view.findViewById(R.id.textview_item_type);
			holderView.mTextViewState = (TextView) view.findViewById(R.id.textview_item_state);

			try {
				HotLineBroadcast hotLineBroadcast = mListHotLineBroadcast.get(position);
				String tmp = hotLineBroadcast.getTranid();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewId.setText(tmp);
				String addTime = hotLineBroadcast.getTjdate();
				if (TextUtils.isEmpty(addTime) || "null".equalsIgnoreCase(addTime)) {
					holderView.mTextViewTime.setText("");
				} else {
					holderView.mTextViewTime.setText(addTime);
				}
				tmp = hotLineBroadcast.getTjcontent();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewQuestion.setText(tmp);

				tmp = hotLineBroadcast.getBm();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				// The department and type are shown with fixed label prefixes even when the value
				// is blank.
				holderView.mTextViewDepart.setText("办理部门：" + tmp);

				tmp = hotLineBroadcast.getType();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewType.setText("类型：" + tmp);
				tmp = hotLineBroadcast.getZt();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					// A missing state falls back to a fixed placeholder label rather than blank
					// text, unlike the other fields.
					tmp = "未知";
				}
				holderView.mTextViewState.setText(tmp);

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(HotLineBroadcastListActivity.this, HotLineBroadcastDetailActivity.class);
							// The record is read by the captured position at click time, so it is
							// whatever the list holds at that index then.
							intent.putExtra(HotLineBroadcastDetailActivity.INTENT_KEY_HOT_LINE_BROADCAST, mListHotLineBroadcast.get(position));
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
}
