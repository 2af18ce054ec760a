/*
 * Shows a paged list of cases fetched from the server for the stored account, filtered by a
 * keyword and by one of the query types in typeValues chosen in the spinner. Pull-down and search
 * reset to page 1 and start a GetAppealsThread; pull-up starts one for the current page so its
 * rows are appended. Each thread makes its request off the main thread and reports only through
 * myHandler, which shows toasts and the progress dialog and creates or notifies AppealAdapter.
 * mListAppeals1, page and loadCount are changed only by main-thread code, and a thread reads type,
 * keywords and page when it runs.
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

public class XiebanCaseListActivity extends Activity implements
		View.OnClickListener {
	private final static int REFRESH_VIEW = 1;
	private final static int SHOW_PROGRESS_DIALOG = 2;
	private final static int DISMISS_PROGRESS_DIALOG = 3;
	private final static int SHOW_TOAST_MESSAGE = 4;
	
	public static String INTENT_KEY_FROM="from";

	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.spinner_type)
	Spinner mSpinnerType;
	@InjectView(R.id.edittext_keyword)
	EditText etKeyword;
	@InjectView(R.id.textview_search)
	TextView tvSearch;
	private ArrayAdapter<String> adapterType;

	/**
	 * AppealAdapter is built on this same list object, so it is cleared or appended in place and
	 * the adapter sees each change after notifyDataSetChanged.
	 */
	private List<Appeal> mListAppeals1 = new ArrayList<Appeal>();
	private AppealAdapter appealAdapter1;
	private String account = "";
	private String password = "";
	private String csqk = "0";
	private String bjsysj = "0";
	private String type="ztranid";// 查询类型：ztranid,name,calltel
	private String keywords="";// 按查询类型搜索的关键字
	/**
	 * Next page to request. It resets to 1 on search or pull-down and advances only when a current
	 * load adds rows; after two loads that each returned rows, the next request asks for page 3.
	 */
	private int page=1;
	/**
	 * Counts the loads started; a load whose page arrives after a later one started is dropped.
	 */
	private int loadCount;
	/**
	 * Indexed by spinner position, so the entries of R.array.daiban_case_query_type must come in
	 * this same order.
	 */
	private String[] typeValues={"ztranid","name","calltel"};
	
	private ProgressDialog mProgressDialog;
	private Resources resources;
	private SharedPreferencesSettings preferencesSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xieban_case_list_activity);
		ButterKnife.inject(this);
		this.resources = this.getResources();
		preferencesSettings = new SharedPreferencesSettings(this);
		// Read once here, each defaulting to empty, and sent with every request.
		account = preferencesSettings.getPreferenceValue(
				SharedPreferencesSettings.KEY_ACCOUNT, "");
		password = preferencesSettings.getPreferenceValue(
				SharedPreferencesSettings.KEY_PASSWORD, "");
		this.initViews();
		adapterType = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, this.getResources()
						.getStringArray(R.array.daiban_case_query_type));
		adapterType
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerType.setAdapter(adapterType);
		// onCreate starts no load itself; the list stays empty until a pull or a search.
		mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				type=typeValues[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	private void initViews() {

		tvBack.setOnClickListener(this);
		tvTitle.setText(getString(R.string.main_func_4_label));
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						// 下拉刷新
						mListAppeals1.clear();
						if (appealAdapter1 != null) {
							appealAdapter1.notifyDataSetChanged();
							appealAdapter1 = null;
							mPullRefreshListView.setAdapter(null);
						}
						page=1;
						new GetAppealsThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						// 上拉加载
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
				// The keyword is read only here, so text typed in the box has no effect on pulls
				// until search is pressed again.
				keywords=etKeyword.getText().toString();
				// Unlike pull-down, the adapter is kept: it is told of the emptied list now and of
				// the reload when it arrives.
				mListAppeals1.clear();
				if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
				page=1;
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
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 以线程方式获取数据列表数据
	 * 
	 */
	private class GetAppealsThread extends Thread {
		/**
		 * Evaluated when the thread object is built, which happens in the click and refresh
		 * listeners on the main thread, so each load gets a larger number. For example, a search
		 * gets load 3 and a pull-down right after gets load 4; rows from load 3 that arrive later
		 * are then dropped.
		 */
		private final int load = ++loadCount;

		@Override
		public void run() {
			super.run();
			Message msg;

			// The dialog request is queued before any result, so the handler shows it before the
			// matching dismiss.
			msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			String message = null;
			boolean success = false;
			try {
				// When offline, the thread toasts, sends REFRESH_VIEW to stop the pull indicator,
				// dismisses the dialog and returns without a request. If the check itself throws,
				// the request still goes ahead.
				boolean isConnected = Utils.getNetWorkStatus(XiebanCaseListActivity.this);
				if (!isConnected) {
					message = resources
							.getString(R.string.connection_error);
					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				String result=WrapperInterFace.getXiebanCaseList(account, password, type, keywords, page+"");
				if(!TextUtils.isEmpty(result)){
					JSONObject jsonObject=new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						// Success is set on status "1" even when showlist is empty or "null"; then
						// no rows are added and no toast is shown.
						if ("1".equals(status)) {// 获取成功
							success=true;
							String showList=jsonObject.optString("showlist");
							if (!TextUtils.isEmpty(showList) &&  !"null".equalsIgnoreCase(showList)) {
								List<Appeal> mListTmp = JSON.parseArray(showList, Appeal.class);
								if (mListTmp != null && mListTmp.size() > 0) {
									// The rows join the shown list on the main thread, in the same step as
									// the adapter's notify.
									myHandler.post(new Runnable() {
										public void run() {
											// Drops the rows if a later load started meanwhile, so
											// page stays as that load left it.
											if (load != loadCount) return;
											mListAppeals1.addAll(mListTmp);
											page++;
											if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
										}
									});
								}
							}
						} else {
							// 有错误返回，记录错误信息
							if (jsonObject.has("message")) {
								message = jsonObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in the request or the parsing replaces a server message with the
				// generic unknown-error text.
				message = resources
						.getString(R.string.error_code_message_unknown);
			}
			// Reached without success when the result is empty, has no status, has a status other
			// than "1", or the request or parsing threw.
			if (!success) {// 没有成功的话显示错误消息
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			// Sent on every path that gets here, so the pull indicator stops and the dialog closes
			// even after a failure.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * data adapter
	 * 
	 */
	private class AppealAdapter extends BaseAdapter {

		private List<Appeal> mListAppeals;

		public AppealAdapter(List<Appeal> mListAppeals) {
			// Keeps the caller's list reference, so changes made to mListAppeals1 show up here.
			this.mListAppeals = mListAppeals;
		}

		@Override
		public int getCount() {
			return mListAppeals == null ? 0 : mListAppeals.size();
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
			View view;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) XiebanCaseListActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_xieban_case, null);
			} else {
				view = convertView;
			}
			// Views are looked up again on each call, also when a recycled convertView is reused.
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
				String bjsx = appeal.getBjsx();
				if (TextUtils.isEmpty(bjsx) || "null".equalsIgnoreCase(bjsx)) {
					holderView.mTextViewBjsx.setText("");
					holderView.mTextViewBjsx2.setText("");
				} else {
					// 以"&"分隔，第一段单独显示，其余段换行显示
					String[] bjsxs = bjsx.split("&");
					if (bjsxs != null) {
						holderView.mTextViewBjsx.setText(bjsxs[0]);
						if (bjsxs.length == 1) {
							holderView.mTextViewBjsx2.setText("");
						} else if (bjsxs.length == 2) {
							holderView.mTextViewBjsx2.setText(bjsxs[1]);
						} else if (bjsxs.length == 3) {
							holderView.mTextViewBjsx2.setText(bjsxs[1] + "\n "
									+ bjsxs[2]);
						}
					}
				}
				// Each of the three icons is visible only when its flag equals "1", ignoring case;
				// otherwise it is removed from the layout.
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

				// The listener is set again on each bind, so a recycled row opens the detail
				// screen for the appeal it now shows.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(XiebanCaseListActivity.this,
									XiebanCaseDetailActivity.class);
							intent.putExtra(XiebanCaseDetailActivity.INTENT_KEY_TRANID,appeal.getTranid());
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

	private class HolderView {
		private TextView mTextViewId;
		private ImageView mImageViewcsqk1;
		private ImageView mImageViewcsqk2;
		private ImageView mImageViewcsqk3;
		private TextView mTextViewName;
		private TextView mTextViewTime;
		private TextView mTextViewBjsx;
		private TextView mTextViewBjsx2;
		private TextView mTextViewContent;

	}

	/**
	 * handler for message
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(XiebanCaseListActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_VIEW:
				try {
					// The first REFRESH_VIEW after start or after a pull-down attaches a new
					// adapter; later ones only notify the existing one.
					if (appealAdapter1 == null) {
						appealAdapter1 = new AppealAdapter(mListAppeals1);
						mPullRefreshListView.setAdapter(appealAdapter1);
					} else {
						appealAdapter1.notifyDataSetChanged();
					}
					// Ends the pull-to-refresh animation, whether the load succeeded or not.
					mPullRefreshListView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any dialog still shown, for example from an overlapping load, is closed
					// first so only one is visible.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							XiebanCaseListActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					// Only hides the dialog; the reference is kept until the next
					// SHOW_PROGRESS_DIALOG replaces it.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

}
