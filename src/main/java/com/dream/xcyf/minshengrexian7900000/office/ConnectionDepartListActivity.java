/*
 * Runs a two-tab screen: one tab shows a paged list of recorded cases, the other holds an entry
 * form and a paged company search whose rows fill the form's answer field. Network work runs on
 * three Thread subclasses. They read shared fields such as page numbers, the type code and the
 * form values, and report back only through myHandler, which makes every view and list change on
 * the main thread. Each load thread takes a number from a counter when it is built, and its
 * results are dropped if a newer load has started since. A successful submit clears the form,
 * switches to the list tab and reloads that list from the first page.
 */
package com.dream.xcyf.minshengrexian7900000.office;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.MyApplication;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.livelihood.HotLineBroadcastDetailActivity;
import com.dream.xcyf.minshengrexian7900000.livelihood.LivelihoodSupermarketCompanyListActivity;
import com.dream.xcyf.minshengrexian7900000.model.Company;
import com.dream.xcyf.minshengrexian7900000.model.ConnectionDepart;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.LogUtils;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConnectionDepartListActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Message codes for myHandler. A worker thread sends them in order, and the handler runs them
	 * in that same order on the main thread.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int REFRESH_COMPANY_VIEW = 5;
	private static final int SUBMIT_SUCCESS = 6;
	public static String INTENT_KEY_CONSULTANT_ID = "consultant_id";
	@InjectView(R.id.spinner_type)
	Spinner spType;
	private ArrayAdapter<String> adapterType;
	private ArrayAdapter<String> adapterPhoneType;
	@InjectView(R.id.listview_company)
	ListView lvCompany;
	private MyAdapterCompany adapterCompany;
	/**
	 * Company search results shared with MyAdapterCompany, which holds this same list object. It
	 * is appended only by runnables posted to myHandler and is cleared before each new first-page
	 * search.
	 */
	private List<Company> mListCompany = new ArrayList<Company>();
	/**
	 * Next company page to request. It is reset to the start page for a new search and is advanced
	 * only when a non-empty page is appended.
	 */
	private int pageCompany = MyApplication.DEFAULT_PAGE_START;
	/**
	 * Raised by one each time a GetCompanyListThread is built. A thread whose number no longer
	 * matches this value when its rows reach the main thread discards them.
	 */
	private int loadCountCompany;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	@InjectView(R.id.pull_refresh_scrollview)
	PullToRefreshScrollView pullToRefreshScrollView;
	@InjectView(R.id.textview_back)
	TextView tvBack;
	private ProgressDialog mProgressDialog;
	private int selectTypePosition = 0;
	/**
	 * Category code sent with company searches. It stays "0" until the type spinner reports a
	 * selection, which then looks the code up by position.
	 */
	private String typeCode = "0";
	private String typeLable = "全部";
	@InjectView(R.id.textview_type)
	TextView tvType;
	@InjectView(R.id.textview_sex_male)
	TextView tvSexMale;
	@InjectView(R.id.textview_sex_female)
	TextView tvSexFemale;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_query)
	TextView tvQuery;
    @InjectView(R.id.spinner_phone_type)
    Spinner spPhoneType;
	
	@InjectView(R.id.textview_tab_list)
	TextView tvTabList;
	@InjectView(R.id.textview_tab_deal)
	TextView tvTabDeal;
	@InjectView(R.id.textview_submit)
	TextView tvSubmit;
	@InjectView(R.id.edittext_phone)
	EditText etPhone;
	@InjectView(R.id.edittext_name)
	EditText etName;
	@InjectView(R.id.edittext_address)
	EditText etAddress;
	@InjectView(R.id.edittext_detail)
	EditText etDetail;
	@InjectView(R.id.edittext_answer)
	EditText etAnswer;
	
	/**
	 * Request values for the phone-type spinner, indexed by its position: position 0 sends "1" and
	 * position 3 sends "20". The spinner's string array must not have more entries than this array
	 * has.
	 */
	private String[] phoneTypeValue = {"1", "2", "3", "20", "22"};
	/**
	 * Form values are copied from the inputs in onClick just before validation. The submit thread
	 * then reads them from its own thread, and sex and type keep their current selections.
	 */
	private String phone = "";
	private String name = "";
	private String sex = "男";
	private String address = "";
	private String question = "";
	private String answer = "";
	private String type = "1";
	/**
	 * Kept so that a submit tap is ignored while the previous submit thread is still alive.
	 */
	private SubmitConnectionDepartThread submitThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connection_depart_list_activity);
		// Must come after setContentView so the IDs can be found. initViews dereferences the
		// injected fields right away.
		ButterKnife.inject(this);
		this.initViews();
		// The case list starts hidden. It is fetched only when its tab is opened or after a
		// successful submit.
		mPullRefreshListView.setVisibility(View.GONE);
	}

	private void initViews() {
		tvTitle.setText("接线部");
		tvBack.setOnClickListener(this);
		tvTabDeal.setOnClickListener(this);
		tvTabList.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		tvQuery.setOnClickListener(this);
		tvSexFemale.setOnClickListener(this);
		tvSexMale.setOnClickListener(this);
		// Pull-down restarts the company search: it clears the rows and drops the adapter so
		// REFRESH_COMPANY_VIEW builds a fresh one, then loads the first page. Pull-up loads
		// pageCompany, which already points past the last appended page.
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						mListCompany.clear();
						if (adapterCompany != null) {
							adapterCompany.notifyDataSetChanged();
							adapterCompany = null;
							lvCompany.setAdapter(null);
						}
						pageCompany = MyApplication.DEFAULT_PAGE_START;
						new GetCompanyListThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						new GetCompanyListThread().start();
					}
				});
		// Same pull-down and pull-up scheme for the case list, using mListConnectionDepart, page
		// and myAdapter.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						mListConnectionDepart.clear();
						if (myAdapter != null) {
							myAdapter.notifyDataSetChanged();
							myAdapter = null;
							mPullRefreshListView.setAdapter(null);
						}
						page = MyApplication.DEFAULT_PAGE_START;
						new GetConnectionDepartListThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						new GetConnectionDepartListThread().start();
					}
				});
		// The type labels come from a resource array. The listener indexes
		// LivelihoodSupermarketCompanyListActivity.typeValues by the same position, so both arrays
		// must list the categories in the same order.
		adapterType = new ArrayAdapter<String>(ConnectionDepartListActivity.this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.livelihood_supermarket_type));

		adapterType
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spType.setAdapter(adapterType);
		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.logDebug("***type select=" + position);
				typeCode = LivelihoodSupermarketCompanyListActivity.typeValues[position];
				tvType.setText(getResources().getStringArray(
						R.array.livelihood_supermarket_type)[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		//电话类型
		adapterPhoneType = new ArrayAdapter<String>(ConnectionDepartListActivity.this,
				android.R.layout.simple_spinner_item, getResources()
				.getStringArray(R.array.connection_depart_phone_type));
		adapterPhoneType
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPhoneType.setAdapter(adapterPhoneType);
		spPhoneType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.logDebug("***type select=" + position);
				type = phoneTypeValue[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every branch runs inside one try, so an exception is printed and the screen stays as it is.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				finish();
				break;
			case R.id.textview_query:
				// Query starts a fresh company search with the current typeCode, the same way
				// pull-down does.
				mListCompany.clear();
				if (adapterCompany != null) {
					adapterCompany.notifyDataSetChanged();
					adapterCompany = null;
					lvCompany.setAdapter(null);
				}
				pageCompany = MyApplication.DEFAULT_PAGE_START;
				new GetCompanyListThread().start();
				break;
			case R.id.textview_sex_female:
				// The sex toggle stores the value that will be sent on submit, then swaps the
				// highlight and gray styles between the two buttons.
				sex = "女";
				tvSexFemale.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvSexMale
						.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				tvSexFemale.setTextColor(getResources().getColor(R.color.white));
				tvSexMale.setTextColor(getResources().getColor(
						R.color.left_menu_gray));
				break;
			case R.id.textview_sex_male:
				sex = "男";
				tvSexMale.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvSexFemale
						.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				tvSexMale.setTextColor(getResources().getColor(R.color.white));
				tvSexFemale.setTextColor(getResources().getColor(
						R.color.left_menu_gray));
				break;
			case R.id.textview_tab_list:
				resetTab();
				tvTabList.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, getResources()
								.getDrawable(R.drawable.tab_line_white));
				tvTabList.setTextColor(getResources().getColor(R.color.white));
				mPullRefreshListView.setVisibility(View.VISIBLE);
				// The case list loads only when the tab opens while the list is empty. Later
				// visits keep the pages already loaded until a pull-down or a submit reloads them.
				if (mListConnectionDepart == null
						|| mListConnectionDepart.size() < 1) {
					new GetConnectionDepartListThread().start();
				}
				break;
			case R.id.textview_tab_deal:
				resetTab();
				tvTabDeal.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, getResources()
								.getDrawable(R.drawable.tab_line_white));
				tvTabDeal.setTextColor(getResources().getColor(R.color.white));
				pullToRefreshScrollView.setVisibility(View.VISIBLE);
				break;
			case R.id.textview_submit:
				// Trims every input first, then rejects the first empty one in form order (phone,
				// name, address, detail, answer) with a toast. The return leaves onClick without
				// starting a thread.
				phone = etPhone.getText().toString().trim();
				name = etName.getText().toString().trim();
				address = etAddress.getText().toString().trim();
				question = etDetail.getText().toString().trim();
				answer = etAnswer.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					Utils.showToast(ConnectionDepartListActivity.this, "请输入电话号码");
					return;
				}
				if (TextUtils.isEmpty(name)) {
					Utils.showToast(ConnectionDepartListActivity.this, "请输入来电姓名");
					return;
				}
				if (TextUtils.isEmpty(address)) {
					Utils.showToast(ConnectionDepartListActivity.this, "请输入来电地址");
					return;
				}
				if (TextUtils.isEmpty(question)) {
					Utils.showToast(ConnectionDepartListActivity.this, "请输入详细信息");
					return;
				}
				if (TextUtils.isEmpty(answer)) {
					Utils.showToast(ConnectionDepartListActivity.this, "请输入答复内容");
					return;
				}
				if (submitThread != null && submitThread.isAlive()) break;
				submitThread = new SubmitConnectionDepartThread();
				submitThread.start();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears both tab indicators and colours and hides both lists. Each caller then highlights one
	 * tab and shows only that tab's list.
	 */
	private void resetTab() {
		tvTabDeal.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		tvTabList.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		tvTabDeal.setTextColor(Color.parseColor("#6BA8EB"));
		tvTabList.setTextColor(Color.parseColor("#6BA8EB"));
		mPullRefreshListView.setVisibility(View.GONE);
		pullToRefreshScrollView.setVisibility(View.GONE);
	}

	/**
	 * Created on the activity's main thread, so messages and runnables from the worker threads are
	 * handled there. This is where all view and list updates happen.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_VIEW:
				try {
					// Builds the adapter on the first refresh after a reset and otherwise only
					// notifies it. onRefreshComplete ends the pull indicator in both cases,
					// including after an error or an offline check.
					if (myAdapter == null) {
						myAdapter = new MyAdapter(mListConnectionDepart);
						mPullRefreshListView.setAdapter(myAdapter);
					} else {
						myAdapter.notifyDataSetChanged();
					}
					mPullRefreshListView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SHOW_PROGRESS_DIALOG:
				try {
					// Keeps at most one progress dialog: an existing one is dismissed and dropped
					// before a new one is built with the text in msg.obj.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							ConnectionDepartListActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// When msg.obj is null, toString throws inside the try and no toast is shown.
					Utils.showToast(ConnectionDepartListActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_COMPANY_VIEW:
				try {
					if (adapterCompany == null) {
						adapterCompany = new MyAdapterCompany(mListCompany);
						lvCompany.setAdapter(adapterCompany);
					} else {
						adapterCompany.notifyDataSetChanged();
					}
					pullToRefreshScrollView.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SUBMIT_SUCCESS:
				// After a successful submit, this empties the form, selects the list tab as its
				// click handler would, then clears the cases and reloads from the first page so
				// the new case can appear.
				try {
					etAddress.setText("");
					etAnswer.setText("");
					etDetail.setText("");
					etName.setText("");
					etPhone.setText("");
					resetTab();
					tvTabList.setCompoundDrawablesWithIntrinsicBounds(null, null, null , getResources().getDrawable(R.drawable.tab_line_white));
					tvTabList.setTextColor(getResources().getColor(R.color.white));
					mPullRefreshListView.setVisibility(View.VISIBLE);
					mListConnectionDepart.clear();
					if (myAdapter != null) {
						myAdapter.notifyDataSetChanged();
						myAdapter = null;
						mPullRefreshListView.setAdapter(null);
					}
					page = MyApplication.DEFAULT_PAGE_START;
					new GetConnectionDepartListThread().start();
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
	 * Fetches one company page for the current typeCode and pageCompany. The load field is set
	 * while the thread object is built, on the creating thread, not when run starts.
	 */
	private class GetCompanyListThread extends Thread {
		private final int load = ++loadCountCompany;

		@Override
		public void run() {
			super.run();
			android.os.Message msg = myHandler
					.obtainMessage(SHOW_PROGRESS_DIALOG);
			msg.obj = getString(R.string.progress_message_get_data);
			// The dialog message is sent first. Every exit path below sends
			// DISMISS_PROGRESS_DIALOG after its other messages.
			myHandler.sendMessage(msg);
			boolean success = false;
			boolean pageEmpty = true;
			String message = null;
			try {
				// With no network, this shows a toast, ends the pull indicator through the refresh
				// message, closes the dialog and stops without a request. An exception from the
				// check is printed and the request goes ahead.
				if (!Utils.getNetWorkStatus(ConnectionDepartListActivity.this)) {
					message = getString(R.string.connection_error);
					msg = new android.os.Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(REFRESH_COMPANY_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				String result = WrapperInterFace.getConnectionDepartCompanyList(
						typeCode, pageCompany + "");
				// Only a status of "1" counts as success. A showlist that is blank or the literal
				// text null is treated as a page with no rows.
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							success = true;
							String showList = jsonObject.optString("showlist");
							if (!TextUtils.isEmpty(showList)
									&& !"null".equalsIgnoreCase(showList)) {
								List<Company> mListTmp = JSON.parseArray(
										showList, Company.class);
								if (mListTmp != null && mListTmp.size() > 0) {
									pageEmpty = false;
									// The rows are appended on the main thread. This runnable is
									// queued before REFRESH_COMPANY_VIEW, so a freshly built
									// adapter already sees them. Example: a query tap builds load
									// 3; if a pull-down builds load 4 before this runs, 3 != 4, so
									// the old rows and the page increment are both skipped.
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											if (load != loadCountCompany) return;
											mListCompany.addAll(mListTmp);
											pageCompany++;
											if (adapterCompany != null) adapterCompany.notifyDataSetChanged();
										}
									});
								}
							}
							if (jsonObject.has("message")) {
								message = jsonObject.getString("message");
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
			// Shows a toast when the request failed, or when it returned an empty page while no
			// rows are listed yet. On success the toast text is the server's message when one was
			// sent.
			if (!success || (pageEmpty && mListCompany.size() < 1)) {
				msg = new android.os.Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			// Sent on every path that reaches the request, so the pull indicator always ends and
			// the dialog closes.
			myHandler.sendEmptyMessage(REFRESH_COMPANY_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

	/**
	 * Same flow as the company loader, but for the case list, using page, loadCount, myAdapter and
	 * REFRESH_VIEW. The request also passes the account and password values.
	 */
	private class GetConnectionDepartListThread extends Thread {
		private final int load = ++loadCount;

		@Override
		public void run() {
			super.run();
			android.os.Message msg = myHandler
					.obtainMessage(SHOW_PROGRESS_DIALOG);
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			boolean success = false;
			String message = null;
			try {
				if (!Utils.getNetWorkStatus(ConnectionDepartListActivity.this)) {
					message = getString(R.string.connection_error);
					msg = new android.os.Message();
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
				String result = WrapperInterFace
						.getConnectionDepartCaseList(account, password, page
								+ "");
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							success = true;
							String showList = jsonObject.optString("showlist");
							if (!TextUtils.isEmpty(showList)
									&& !"null".equalsIgnoreCase(showList)) {
								List<ConnectionDepart> mListTmp = JSON.parseArray(
										showList, ConnectionDepart.class);
								if (mListTmp != null && mListTmp.size() > 0) {
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											if (load != loadCount) return;
											mListConnectionDepart.addAll(mListTmp);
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
			// Unlike the company loader, an empty page on success shows no toast; only a failed
			// request does.
			if (!success) {
				msg = new android.os.Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

	/**
	 * Sends the form values captured in onClick. Unless the network check stops it, a toast always
	 * follows: "提交成功!" on status 1, and otherwise the server's message when present or the
	 * unknown-error text after an exception.
	 */
	private class SubmitConnectionDepartThread extends Thread {

		@Override
		public void run() {
			super.run();
			android.os.Message msg = myHandler
					.obtainMessage(SHOW_PROGRESS_DIALOG);
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			boolean success = false;
			String message = null;
			try {
				if (!Utils.getNetWorkStatus(ConnectionDepartListActivity.this)) {
					message = getString(R.string.connection_error);
					msg = new android.os.Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);
					// Offline: the form is kept as entered, because SUBMIT_SUCCESS is never sent.
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				String result = WrapperInterFace.saveConnectionDepartCase(
						account, password, name, sex, phone, address, type, question, answer);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							success = true;
							message = "提交成功!";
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
			msg = new android.os.Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = message;
			myHandler.sendMessage(msg);
			if (success) {
				// Only a success clears the form and reloads the case list. A failure leaves the
				// inputs for another try.
				myHandler.sendEmptyMessage(SUBMIT_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

	/**
	 * Holder objects are built fresh on every getView call and are not attached to the row view.
	 */
	private class HolderViewCompany {
		private TextView mTextViewAddress, mTextViewName, mTextViewOpenTime,
				mTextViewServiceIntro, mTextViewCompanyIntro,
				mTextViewContact, mTextViewPhone;
	}

	private class HolderView {
		private TextView mTextViewName, mTextViewPhone, mTextViewTime,
				mTextViewQuestion, mTextViewAnswer, mTextViewType, mTextViewState;
	}

	/**
	 * Shows the list object it was given, which is the activity's mListCompany, so rows appended
	 * there appear after notifyDataSetChanged. getItem returns the position, not the Company.
	 */
	private class MyAdapterCompany extends BaseAdapter {
		private List<Company> mListCompany;

		public MyAdapterCompany(List<Company> mListCompany) {
			super();
			this.mListCompany = mListCompany;
		}

		@Override
		public int getCount() {
			return mListCompany == null ? 0 : mListCompany.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row is reused, and only a null convertView inflates a new one. The child
			// views are still looked up again on each call.
			View view = convertView;
			if (view == null) {
				view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(
								R.layout.list_item_connection_depart_company,
								null);
			}
			HolderViewCompany holderView = new HolderViewCompany();
			holderView.mTextViewName = (TextView) view
					.findViewById(R.id.textview_item_name);
			holderView.mTextViewAddress = (TextView) view
					.findViewById(R.id.textview_item_address);
			holderView.mTextViewPhone = (TextView) view
					.findViewById(R.id.textview_item_phone);
			holderView.mTextViewContact = (TextView) view
					.findViewById(R.id.textview_item_contact);
			holderView.mTextViewOpenTime = (TextView) view
					.findViewById(R.id.textview_item_open_time);
			holderView.mTextViewServiceIntro = (TextView) view
					.findViewById(R.id.textview_item_service_intro);
			holderView.mTextViewCompanyIntro = (TextView) view
					.findViewById(R.id.textview_item_company_intro);
			try {
				// Each field shows empty text when it is blank or the literal text null. Every
				// field except the name gets a label, so a phone of null shows as "电话: ".
				final Company company = mListCompany.get(position);
				String tmp = company.getName();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewName.setText(tmp);
				tmp = company.getAddress();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewAddress.setText("地址: " + tmp);
				tmp = company.getPhone();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewPhone.setText("电话: " + tmp);
				tmp = company.getLinkname();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewContact.setText("联系人: " + tmp);
				tmp = company.getOpentime();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewOpenTime.setText("营业时间: " + tmp);
				tmp = company.getQyjs();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewCompanyIntro.setText("企业介绍: " + tmp);
				tmp = company.getFwjs();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewServiceIntro.setText("服务介绍: " + tmp);
				// Tapping a company row writes that company's name into the answer field of the
				// entry form.
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							etAnswer.setText("当前选择的企业: " + mListCompany.get(position).getName());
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
	 * Case list state, shared in the same way as the company fields. page is the next page to
	 * request, loadCount numbers each GetConnectionDepartListThread, and myAdapter stays null
	 * until the first REFRESH_VIEW after a reset.
	 */
	private List<ConnectionDepart> mListConnectionDepart = new ArrayList<ConnectionDepart>();
	private int page = MyApplication.DEFAULT_PAGE_START;
	private int loadCount;
	private MyAdapter myAdapter;

	/**
	 * Adapter for the case list, holding the activity's mListConnectionDepart object. As in the
	 * company adapter, getItem and getItemId both return the position.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<ConnectionDepart> mListConnectionDepart;

		public MyAdapter(List<ConnectionDepart> mListConnectionDepart) {
			super();
			this.mListConnectionDepart = mListConnectionDepart;
		}

		@Override
		public int getCount() {
			return mListConnectionDepart == null ? 0 : mListConnectionDepart
					.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(
								R.layout.list_item_connection_depart,
								null);
			}
			HolderView holderView = new HolderView();
			holderView.mTextViewName = (TextView) view
					.findViewById(R.id.textview_item_name);
			holderView.mTextViewPhone = (TextView) view
					.findViewById(R.id.textview_item_phone);
			holderView.mTextViewTime = (TextView) view
					.findViewById(R.id.textview_item_time);
			holderView.mTextViewQuestion = (TextView) view
					.findViewById(R.id.textview_item_question);
			holderView.mTextViewAnswer = (TextView) view
					.findViewById(R.id.textview_item_answer);
			holderView.mTextViewType = (TextView) view
					.findViewById(R.id.textview_item_type);
			holderView.mTextViewState = (TextView) view
					.findViewById(R.id.textview_item_state);
			try {
				final ConnectionDepart connectionDepart = mListConnectionDepart
						.get(position);
				String tmp = connectionDepart.getName();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewName.setText(tmp);
				tmp = connectionDepart.getPhone();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewPhone.setText(tmp);
				// The time, question, answer and type follow the same blank-or-null rule. Only the
				// type gets a label prefix.
				String addTime = connectionDepart.getHtime();
				if (!TextUtils.isEmpty(addTime)
						&& !"null".equalsIgnoreCase(addTime)) {
					holderView.mTextViewTime.setText(addTime);
				} else {
					holderView.mTextViewTime.setText("");
				}
				tmp = connectionDepart.getHcontent();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewQuestion.setText(tmp);
				tmp = connectionDepart.getDcontent();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewAnswer.setText(tmp);
				tmp = connectionDepart.getType();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewType.setText("类型：" + tmp);
				// The state falls back to "未知" instead of empty text when it is blank or null.
				tmp = connectionDepart.getZt();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "未知";
				}
				holderView.mTextViewState.setText(tmp);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(ConnectionDepartListActivity.this,
									HotLineBroadcastDetailActivity.class);
							intent.putExtra(
									HotLineBroadcastDetailActivity.INTENT_KEY_HOT_LINE_BROADCAST,
									mListConnectionDepart.get(position));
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
