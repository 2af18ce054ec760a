/*
 * Shows a paged, pull-to-refresh list of convenience service broadcasts fetched from the server;
 * tapping a row opens that item's detail screen. Each fetch runs on a new GetAnswerListThread,
 * which never touches views. Instead it sends messages to myHandler on the main thread to show and
 * dismiss a progress dialog, show a toast and refresh the list, and it posts a Runnable that
 * appends the parsed page. The list and the page counter are shared by the refresh listeners, the
 * posted Runnable and the adapter, and they change only on the main thread. loadCount tags each
 * fetch so that results from a fetch a newer one has superseded are dropped.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.MyApplication;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.ConvenienceServiceBroadcast;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 便民服务播报列表
 * 
 */
public class ConvenienceServiceBroadcastListActivity extends BaseActivity
		implements View.OnClickListener {

	public static String INTENT_KEY_CONSULTANT_ID = "consultant_id";

	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	private MyAdapter myAdapter;

	/**
	 * Backing list shared by reference with MyAdapter; clearing it or appending to it shows in the
	 * rows after notifyDataSetChanged.
	 */
	private List<ConvenienceServiceBroadcast> mListConvenienceServiceBroadcast = new ArrayList<ConvenienceServiceBroadcast>();
	private ProgressDialog mProgressDialog;

	private static final int REFRESH_VIEW = 0X01;
	private static final int SHOW_PROGRESS_DIALOG = 0X02;
	private static final int DISMISS_PROGRESS_DIALOG = 0X03;
	private static final int SHOW_TOAST_MESSAGE = 0X04;

	/**
	 * Page number sent with the next request; it is reset on pull-down and advanced by one only
	 * after a non-empty page has been appended.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;
	/**
	 * Counts the fetches started; only the newest fetch holds a number equal to this value.
	 */
	private int loadCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convenience_service_broadcast_list_activity);
		ButterKnife.inject(this);
		initViews();
		// The first page is fetched at once, and its REFRESH_VIEW message creates the adapter.
		new GetAnswerListThread().start();
	}

	private void initViews() {
		tvTitle.setText("便民服务播报");
		tvBack.setOnClickListener(this);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						// Pull-down restarts from the first page: the list is emptied and the
						// adapter is dropped so the next REFRESH_VIEW builds a fresh one. The page
						// is reset before the new fetch starts.
						mListConvenienceServiceBroadcast.clear();
						if (myAdapter != null) {
							myAdapter.notifyDataSetChanged();
							myAdapter = null;
							mPullRefreshListView.setAdapter(null);
						}
						page = MyApplication.DEFAULT_PAGE_START;
						new GetAnswerListThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						// Pull-up requests the current page value, which already points past the
						// last page appended.
						new GetAnswerListThread().start();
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

	private class GetAnswerListThread extends Thread {
		/**
		 * Assigned on the main thread when the thread object is built, so each fetch gets a number
		 * one higher than the one before. For example, a pull-up gets 2 and a later pull-down gets
		 * 3; when the results of fetch 2 arrive, they are discarded.
		 */
		private final int load = ++loadCount;

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			String message = null;
			boolean success = false;

			try {
				// Without a network the fetch stops early, but it still sends REFRESH_VIEW and
				// DISMISS_PROGRESS_DIALOG so the pull indicator and the dialog close. An exception
				// from the check itself is only logged, and the fetch goes on.
				if (!Utils.getNetWorkStatus(ConvenienceServiceBroadcastListActivity.this)) {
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
				String result = WrapperInterFace
						.getConvenienceServiceBroadcastList(page + "");

				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");

						// Status "1" counts as success even when showlist is empty or "null", so
						// an empty last page shows no toast.
						if ("1".equals(status)) {
							success = true;
							String showlist = jsonObject.optString("showlist");

							if (!TextUtils.isEmpty(showlist)
									&& !"null".equalsIgnoreCase(showlist)) {
								List<ConvenienceServiceBroadcast> mListTmp = JSON
										.parseArray(
												showlist,
												ConvenienceServiceBroadcast.class);
								if (mListTmp != null && mListTmp.size() > 0) {
									// The append runs on the main thread, so the list never
									// changes while the adapter reads it. Because it is posted
									// before the REFRESH_VIEW below, the handler runs it first.
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											// Drops this page if a newer fetch has started, for
											// example after a pull-down cleared the list. This
											// keeps stale rows and an extra page step from being
											// added.
											if (load != loadCount) return;
											mListConvenienceServiceBroadcast
													.addAll(mListTmp);
											page += 1;
											if (myAdapter != null) myAdapter.notifyDataSetChanged();
										}
									});
								}
							}
						} else {
							// For any other status, the server's message, if present, becomes the
							// toast text.
							if (jsonObject.has("message")) {
								message = jsonObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in the request or in parsing leads to a generic error toast.
				message = getString(R.string.error_code_message_unknown);
			}
			if (!success) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			// Every path that reaches here sends both messages, so the pull indicator and the
			// dialog close after each fetch.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

	/**
	 * Created on the main thread as an activity field, so its messages and posted Runnables run on
	 * that thread and may touch views.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// The adapter is created on the first refresh and again after a pull-down has
					// set it to null; otherwise the existing adapter is notified.
					if (myAdapter == null) {
						myAdapter = new MyAdapter(
								mListConvenienceServiceBroadcast);
						mPullRefreshListView.setAdapter(myAdapter);
					} else {
						myAdapter.notifyDataSetChanged();
					}
					// Ends the pull-to-refresh indicator started by a pull-down or a pull-up.
					mPullRefreshListView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is closed before a new one replaces it, so overlapping
					// fetches do not leave behind a dialog that can no longer be dismissed.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils
							.getProgressDialog(
									ConvenienceServiceBroadcastListActivity.this,
									(String) msg.obj);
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
					Utils.showToast(ConvenienceServiceBroadcastListActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Shows each broadcast of the shared list in a row and opens its details on tap.
	 */
	private class MyAdapter extends BaseAdapter {

		private List<ConvenienceServiceBroadcast> mListConvenienceServiceBroadcast;

		public MyAdapter(
				List<ConvenienceServiceBroadcast> mListConvenienceServiceBroadcast) {
			this.mListConvenienceServiceBroadcast = mListConvenienceServiceBroadcast;
		}

		@Override
		public int getCount() {
			return mListConvenienceServiceBroadcast == null ? 0
					: mListConvenienceServiceBroadcast.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the broadcast; getView and the click handler read
			// the list directly.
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
			// Reuses a recycled row when one is given, but the child views are looked up again on
			// every call.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(
						R.layout.list_item_convenience_service_broadcast, null);
			} else {
				view = convertView;
			}

			HolderView holderView = new HolderView();
			holderView.mTextViewId = (TextView) view
					.findViewById(R.id.textview_item_id);
			holderView.mTextViewTime = (TextView) view
					.findViewById(R.id.textview_item_time);
			holderView.mTextViewQuestion = (TextView) view
					.findViewById(R.id.textview_item_question);
			holderView.mTextViewCompany = (TextView) view
					.findViewById(R.id.textview_item_company);
			holderView.mTextViewType = (TextView) view
					.findViewById(R.id.textview_item_type);
			holderView.mTextViewState = (TextView) view
					.findViewById(R.id.textview_item_state);

			try {
				ConvenienceServiceBroadcast convenienceServiceBroadcast = mListConvenienceServiceBroadcast
						.get(position);
				String tmp = convenienceServiceBroadcast.getTranid();
				// An empty field or the literal text "null" is shown as blank.
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewId.setText(tmp);

				String addTime = convenienceServiceBroadcast.getTjdate();

				if (!TextUtils.isEmpty(addTime)
						&& !"null".equalsIgnoreCase(addTime)) {
					holderView.mTextViewTime.setText(addTime);
				} else {
					holderView.mTextViewTime.setText("");
				}

				tmp = convenienceServiceBroadcast.getTjcontent();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewQuestion.setText(tmp);

				tmp = convenienceServiceBroadcast.getQy();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewCompany.setText(tmp);

				tmp = convenienceServiceBroadcast.getType();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewType.setText(tmp);

				tmp = convenienceServiceBroadcast.getZt();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					// A missing state shows "未知" instead of a blank.
					tmp = "未知";
				}
				holderView.mTextViewState.setText(tmp);

				// The listener is set again on each bind, so a recycled row opens the item at its
				// current position, which is passed as an extra to the detail activity.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(ConvenienceServiceBroadcastListActivity.this,
									ConvenienceServiceBroadcastDetailActivity.class);
							intent.putExtra(
									ConvenienceServiceBroadcastDetailActivity.INTENT_KEY_CONVENIENCE_SERVICE,
									mListConvenienceServiceBroadcast
											.get(position));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				// An error while filling the row is only logged, and the partly filled view is
				// still returned.
				e.printStackTrace();
			}

			return view;
		}

	}

	/**
	 * References to one row's text views, filled anew in each getView call.
	 */
	private class HolderView {
		private TextView mTextViewId;
		private TextView mTextViewTime;
		private TextView mTextViewQuestion;
		private TextView mTextViewCompany;
		private TextView mTextViewType;
		// 事件当前状态
		private TextView mTextViewState;
	}
}
