/*
 * Shows one company's details in two tabs, an info panel and an order list, plus a grid of service
 * names. onCreate reads a Company from the intent, wires the views, hides the order list and
 * starts GetCompanyDetailThread. That thread fetches the detail by the company's id off the main
 * thread, replaces company, and appends to mListOrder and mListService without touching any view.
 * It posts message codes to myHandler, which runs on the main thread to show or dismiss the
 * progress dialog, toast, fill the info views and attach or refresh the two adapters. The tab
 * clicks switch which panel is visible through resetTab.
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Company;
import com.dream.xcyf.minshengrexian7900000.model.CompanyOrder;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LivelihoodSupermarketCompanyDetailActivity extends
		BaseActivity implements View.OnClickListener {
	/**
	 * Extra key under which the caller puts a serializable Company; its id drives the detail
	 * request.
	 */
	public static String INTENT_KEY_COMPANY = "company";

	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_subscript)
	TextView tvSubscript;
	@InjectView(R.id.pull_refresh_list_order)
	PullToRefreshListView mPullRefreshListView;

	@InjectView(R.id.textview_tab_info)
	TextView tvTabInfo;
	@InjectView(R.id.textview_tab_order)
	TextView tvTabOrder;

	@InjectView(R.id.scrollview_info)
	ScrollView svInfo;
	@InjectView(R.id.textview_name)
	TextView tvName;
	@InjectView(R.id.textview_address)
	TextView tvAddress;
	@InjectView(R.id.textview_phone)
	TextView tvPhone;
	@InjectView(R.id.textview_contact)
	TextView tvContact;
	@InjectView(R.id.textview_open_time)
	TextView tvOpenTime;
	@InjectView(R.id.textview_company_intro)
	TextView tvCompanyIntro;
	@InjectView(R.id.gridview_service)
	GridView gvService;
	@InjectView(R.id.textview_service_intro)
	TextView tvServiceIntro;
	/**
	 * At most one dialog is referenced: SHOW_PROGRESS_DIALOG dismisses and drops any earlier one
	 * before creating a new one.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Filled by the background thread and shared by reference with MyAdapter, so
	 * notifyDataSetChanged shows new entries without building a new adapter.
	 */
	private List<CompanyOrder> mListOrder = new ArrayList<CompanyOrder>();
	private MyAdapter myAdapter;

	/**
	 * Service names split from fwxm, shared by reference with MyAdapterService in the same way.
	 */
	private List<String> mListService = new ArrayList<String>();
	private MyAdapterService adapterService;

	/**
	 * Message codes handled by myHandler; code 0 and any unknown code are ignored.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int REFRESH_QUERY_VIEW = 5;
	/**
	 * Starts as the intent extra, or null if that read fails, and is replaced by the parsed detail
	 * after a successful fetch.
	 */
	private Company company;
	/**
	 * Built at field initialisation on the main thread, so handleMessage runs there; each case
	 * catches its own exceptions so one failed update does not stop later messages.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// The first REFRESH_VIEW creates the adapter over the shared list; later ones
					// only notify it of changes.
					if (null == myAdapter) {
						myAdapter = new MyAdapter(mListOrder);
						mPullRefreshListView.setAdapter(myAdapter);
					} else {
						myAdapter.notifyDataSetChanged();
					}
					mPullRefreshListView.onRefreshComplete();

					if (null == adapterService) {
						adapterService = new MyAdapterService(mListService);
						gvService.setAdapter(adapterService);
					} else {
						adapterService.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Dropping the previous dialog keeps repeated fetches from leaving an older
					// dialog on screen with no reference to dismiss it.
					if (null != mProgressDialog) {
						if (mProgressDialog.isShowing())
							mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					// msg.obj must be the dialog text as a String.
					mProgressDialog = Utils.getProgressDialog(
							LivelihoodSupermarketCompanyDetailActivity.this,
							(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (null != mProgressDialog && mProgressDialog.isShowing())
						mProgressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// With a null obj the toString call throws, the catch swallows it and no toast
					// appears; this happens when a fetch fails without a message.
					Utils.showToast(
							LivelihoodSupermarketCompanyDetailActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_QUERY_VIEW:
				try {
					String tmp = null;
					// When company is null the info views keep their current text.
					if (null != company) {

						tmp = company.getName();
						// Empty text or the literal "null" in any case is shown as blank; for
						// example an address of "NULL" leaves only the label.
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvName.setText(tmp);

						tmp = company.getAddress();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvAddress.setText("地址: " +tmp);

						tmp = company.getPhone();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvPhone.setText("电话: " + tmp);

						tmp = company.getLinkname();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvContact.setText("联系人: " + tmp);

						tmp = company.getOpentime();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvOpenTime.setText("营业时间: " + tmp);

						tmp = company.getQyjs();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvCompanyIntro.setText(tmp);

						tmp = company.getFwjs();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							tmp = "";
						}
						tvServiceIntro.setText(tmp);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Code 0 falls through to default and does nothing.
			case 0:
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must follow setContentView so the annotated views exist in the layout.
		setContentView(R.layout.livelihood_supermarket_company_detail_activity);
		ButterKnife.inject(this);

		try {
			Intent intent = getIntent();
			// A missing extra or failed cast is caught and leaves company null.
			company = (Company) intent.getSerializableExtra(INTENT_KEY_COMPANY);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();
		// The order list stays hidden until the order tab is clicked.
		mPullRefreshListView.setVisibility(View.GONE);
		new GetCompanyDetailThread().start();
	}

	private void initViews() {
		tvTitle.setText("生活服务");

		tvBack.setOnClickListener(this);
		tvTabInfo.setOnClickListener(this);
		tvTabOrder.setOnClickListener(this);
		tvSubscript.setOnClickListener(this);
		// 设置不能下来刷新
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// 设置上拉，下拉刷新事件监听器
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						mListOrder.clear();
						if (null != myAdapter) {
							myAdapter.notifyDataSetChanged();
							myAdapter = null;
							mPullRefreshListView.setAdapter(myAdapter);
						}
						new GetCompanyDetailThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						new GetCompanyDetailThread().start();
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
			// A tab click first lets resetTab hide both panels and restyle both tabs, then gives
			// the chosen tab the underline drawable, white text and its visible panel. Other
			// registered views reach default and do nothing.
			int id = v.getId();
			switch (id) {
			case R.id.textview_tab_info :
				resetTab();
				tvTabInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_line_white));
				tvTabInfo.setTextColor(getResources().getColor(R.color.white));
				svInfo.setVisibility(View.VISIBLE);
				break;
			case R.id.textview_tab_order:
				resetTab();
				tvTabOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_line_white));
				tvTabOrder.setTextColor(getResources().getColor(R.color.white));
				mPullRefreshListView.setVisibility(View.VISIBLE);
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
	 * Order-list adapter reading the activity's shared order list.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<CompanyOrder> mListOrder;

		public MyAdapter(List<CompanyOrder> mList) {
			mListOrder = mList;
		}

		@Override
		public int getCount() {
			return mListOrder == null ? 0 : mListOrder.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the CompanyOrder.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final int mPosition = position;

			HolderView holderView = null;
			// A recycled convertView is reused, but the four TextViews are looked up again on
			// every call because the holder is never stored on the view.
			if (null == convertView) {
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(
								R.layout.list_item_livelihood_supermarket_company_detail,
								null);
			}
			holderView = new HolderView();
			holderView.mTextViewId = (TextView) convertView
					.findViewById(R.id.textview_item_id);
			holderView.mTextViewTime = (TextView) convertView
					.findViewById(R.id.textview_item_time);
			holderView.mTextViewName = (TextView) convertView
					.findViewById(R.id.textview_item_name);
			holderView.mTextViewPrice = (TextView) convertView
					.findViewById(R.id.textview_item_price);
			String tmp = null;
			try {
				// A position outside the list throws here and is caught, returning the row without
				// updating its text.
				CompanyOrder order = mListOrder.get(mPosition);
				tmp = order.getId();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewId.setText(tmp);
				String time = order.getTime();
				if(!TextUtils.isEmpty(time) && !"null".equalsIgnoreCase(time)){
					holderView.mTextViewTime.setText(time);
				}else {
					holderView.mTextViewTime.setText("");
				}
				
				tmp = order.getName();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewName.setText(tmp);
				tmp = order.getPrice();
				if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
					tmp = "";
				}
				holderView.mTextViewPrice.setText(tmp);
				// Each bind installs a new click listener that captures this row's position.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(LivelihoodSupermarketCompanyDetailActivity.this, HotLineBroadcastDetailActivity.class);
							intent.putExtra(HotLineBroadcastDetailActivity.INTENT_KEY_HOT_LINE_BROADCAST,  mListOrder.get(mPosition));
						} catch (Exception e) {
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
	 * Holds one row's four TextViews for the duration of a single getView call.
	 */
	private class HolderView {
		private TextView mTextViewId;
		private TextView mTextViewName;
		private TextView mTextViewPrice;
		private TextView mTextViewTime;

	}

	/**
	 * Each run posts SHOW_PROGRESS_DIALOG first and DISMISS_PROGRESS_DIALOG last. The handler's
	 * queue therefore removes the dialog only after the views have refreshed.
	 */
	private class GetCompanyDetailThread extends Thread {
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
				// Offline, it toasts the connection error, refreshes with the current lists,
				// dismisses and returns before any request. An exception from the status check
				// itself is swallowed and the request goes ahead.
				if (!Utils
						.getNetWorkStatus(LivelihoodSupermarketCompanyDetailActivity.this)) {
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
				// A null company throws here; the catch below turns it into the unknown-error
				// toast.
				String result = WrapperInterFace.getLivelihoodSupermarketCompanyDetail(company.getId());
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						// Only status "1" counts as success. Otherwise message comes from the
						// "message" key if present and stays null if not, as it also does for an
						// empty result.
						if ("1".equals(status)) {
							success = true;
							// optString gives "" for a missing key, so a success with no detail
							// adds no data and shows no toast.
							String detail = jsonObject.optString("detail");
							if (!TextUtils.isEmpty(detail)
									&& !"null".equalsIgnoreCase(detail)) {
								Company companyTmp = JSON.parseObject(detail, Company.class);
								if(null != companyTmp){
									// Replacing company lets REFRESH_QUERY_VIEW show the fetched
									// fields.
									company = companyTmp;
									String lsdd = company.getLsdd();
									if(!TextUtils.isEmpty(lsdd) && !"null".equals(lsdd)){
										// Orders are separated by "&", each with comma-separated
										// fields: name at 0, id at 1, time at 2, price at 3. For
										// example "Wash,17,9:00,30" gives id "17", name "Wash",
										// time "9:00" and price "30". An entry with fewer than
										// four parts throws and stops the parse there, keeping
										// earlier orders; because success is already true, no
										// toast shows.
										String[] orders = lsdd.split("&");
										if(null != orders && orders.length > 0){
											CompanyOrder companyOrder = null;
											String order = null;
											for(int i = 0; i < orders.length; i++){
												order = orders[i];
												String[] orderInfo = order.split(",");
												companyOrder = new CompanyOrder();
												companyOrder.setId(orderInfo[1]);
												companyOrder.setName(orderInfo[0]);
												companyOrder.setPrice(orderInfo[3]);
												companyOrder.setTime(orderInfo[2]);
												mListOrder.add(companyOrder);
											}
										}
									}
									String fwxm = company.getFwxm();
									if(!TextUtils.isEmpty(fwxm) && !"null".equals(fwxm)){
										// Services are separated by "&" and added in order, one
										// grid cell each.
										String[] services = fwxm.split("&");
										if(null != services && services.length > 0){
											for(int i = 0; i < services.length; i++){
												mListService.add(services[i]);
											}
										}
									}
								}
							}
						} else if (jsonObject.has("message"))
							message = jsonObject.getString("message");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in the request or parsing sets the unknown-error text, which is
				// toasted only if success was not yet set.
				message = getString(R.string.error_code_message_unknown);
			}
			if (!success) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			// The info views refresh before the lists and the dialog is dismissed last.
			myHandler.sendEmptyMessage(REFRESH_QUERY_VIEW);
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Removes both tab underlines, gives both tab texts the inactive color and hides both panels;
	 * onClick then highlights one tab.
	 */
	private void resetTab() {
		tvTabInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		tvTabOrder.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		tvTabInfo.setTextColor(Color.parseColor("#6BA8EB"));
		tvTabOrder.setTextColor(Color.parseColor("#6BA8EB"));
		mPullRefreshListView.setVisibility(View.GONE);
		svInfo.setVisibility(View.GONE);
	}

	private class HolderViewService {
		private TextView mTextViewName;
	}

	/**
	 * Grid adapter with one cell per service name, reading the shared mListService.
	 */
	private class MyAdapterService extends BaseAdapter {
		private List<String> mListService;

		public MyAdapterService(List<String> mList) {
			mListService = mList;
		}

		@Override
		public int getCount() {
			return mListService == null ? 0 : mListService.size();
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

			final int mPosition = position;

			HolderViewService holderView = null;
			if (null == convertView) {
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(
								R.layout.list_item_livelihood_supermarket_company_detail_service,
								null);
			}
			holderView = new HolderViewService();
			holderView.mTextViewName = (TextView) convertView
					.findViewById(R.id.textview_item_name);

			try {
				// A position outside the list is caught and leaves the cell's text unchanged.
				holderView.mTextViewName.setText(mListService.get(mPosition));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}
}
