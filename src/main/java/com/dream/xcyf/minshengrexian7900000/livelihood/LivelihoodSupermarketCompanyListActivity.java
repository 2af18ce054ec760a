/*
 * Shows a paged, pull-to-refresh list of companies, filtered by a type chosen in a spinner, and
 * opens a detail screen when a row is tapped. Each load runs on a GetAnswerListThread that fetches
 * one page for the current typeCode and page, parses it, and hands the results back through
 * myHandler, which makes every UI change. The list mListCompany is shared between the loader's
 * posted runnable and the adapter. Pulling down or changing the type clears the list, drops the
 * adapter and restarts from the first page, while pulling up fetches the next page. A counter lets
 * only the newest loader append its page.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.MyApplication;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Company;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.LogUtils;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LivelihoodSupermarketCompanyListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra holding the spinner position to start on; it is read once in onCreate.
	 */
	public static String INTENT_KEY_SELECT_TYPE_POSITION = "select_type_position";
	/**
	 * Type codes indexed by the same position as the livelihood_supermarket_type string array, so
	 * a spinner position maps straight to a code. Index 0 holds the empty code that typeCode
	 * starts with.
	 */
	public static String[] typeValues={"","0100","0200","0300","0400","0500","0600","0700","0800","0900","1000","1100",
	                                   "1200","1300","1400","1500","1600","1700","1800","1900","2000"};
	
	@InjectView(R.id.textview_back)TextView tvBack;
	@InjectView(R.id.pull_refresh_list) PullToRefreshListView mPullRefreshListView;
	@InjectView(R.id.textview_title)TextView tvTitle;
	@InjectView(R.id.textview_type)TextView tvType;
	@InjectView(R.id.spinner_type)Spinner spType;

	private List<Company> mListCompany = new ArrayList<Company>();
	private ProgressDialog mProgressDialog;
	private MyAdapter myAdapter;
	/**
	 * Next page to request. It advances only after a non-empty page is appended, and resets to
	 * DEFAULT_PAGE_START on every fresh load.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;
	/**
	 * Bumped on the main thread each time a loader is created; a loader's page is appended only if
	 * its number is still the latest.
	 */
	private int loadCount;

	/**
	 * Message codes handled by myHandler; the loader thread sends them.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private int selectTypePosition=0;
	/**
	 * Code sent with each request; the spinner listener compares against it so that reselecting
	 * the current type does nothing.
	 */
	private String typeCode="";
	private String typeLable="全部";
	private ArrayAdapter<String> adapterType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livelihood_supermarket_company_list_activity);
		ButterKnife.inject(this);
        try{
        	// A failure here, such as a position past the end of typeValues, is caught and leaves
        	// typeCode and the label at their defaults.
        	selectTypePosition=getIntent().getIntExtra(INTENT_KEY_SELECT_TYPE_POSITION, 0);
        	typeCode=typeValues[selectTypePosition];
        	typeLable=getResources().getStringArray(R.array.livelihood_supermarket_type)[selectTypePosition];
			tvType.setText(typeLable);
        	LogUtils.logDebug("***code="+typeCode+",label="+typeLable);
        }catch(Exception e){e.printStackTrace();}
        initViews();
        // When the spinner reports this position, typeCode already equals its code, so the
        // listener starts no second load. For example, an extra of 3 sets typeCode to "0300" and
        // the callback for position 3 is skipped.
        spType.setSelection(selectTypePosition);
        new GetAnswerListThread().start();
	}



	private void initViews() {
		tvTitle.setText("生活服务");
		tvBack.setOnClickListener(this);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
				// Clearing the list and dropping the adapter makes the next REFRESH_VIEW build a
				// fresh adapter over the emptied list.
				mListCompany.clear();
				if (myAdapter != null){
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
				// Reuses the current page, which the last non-empty load already advanced, so this
				// fetches the following page.
				new GetAnswerListThread().start();
			}
		});
		
		adapterType = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,getResources().getStringArray(R.array.livelihood_supermarket_type));
		adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spType.setAdapter(adapterType);
		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.logDebug("***type select="+position);
				// Only a change of code resets the list. Choosing position 5 while typeCode is
				// "0300" switches it to "0500" and reloads from the first page.
				if(!typeCode.equalsIgnoreCase(typeValues[position])){
					typeCode=typeValues[position];
					tvType.setText(getResources().getStringArray(R.array.livelihood_supermarket_type)[position]);
					mListCompany.clear();
					if (myAdapter != null){
						myAdapter.notifyDataSetChanged();
						myAdapter = null;
						mPullRefreshListView.setAdapter(null);
					}
					page = MyApplication.DEFAULT_PAGE_START;
					new GetAnswerListThread().start();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}


	/**
	 * Runs on the main thread. The loader thread makes every dialog, toast and list change through
	 * this handler.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try{
				// The adapter is created lazily over the shared list, so after a reset the first
				// refresh attaches a new one.
				if (myAdapter == null) {
					myAdapter = new MyAdapter(mListCompany);
					mPullRefreshListView.setAdapter(myAdapter);
				} else {
					myAdapter.notifyDataSetChanged();
				}
				// Ends the pull indicator on every refresh, including after failed loads.
				mPullRefreshListView.onRefreshComplete();
				}catch(Exception e){e.printStackTrace();}
				break;
			case SHOW_PROGRESS_DIALOG:
				try{
				// Any earlier dialog is dismissed first so that only one is on screen.
				if (mProgressDialog != null) {
					if (mProgressDialog.isShowing())
						mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				mProgressDialog = Utils.getProgressDialog(LivelihoodSupermarketCompanyListActivity.this,(String) msg.obj);
				mProgressDialog.show();
				}catch(Exception e){e.printStackTrace();}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try{
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				}catch(Exception e){e.printStackTrace();}
				break;
			case SHOW_TOAST_MESSAGE:
				try{
				Utils.showToast(LivelihoodSupermarketCompanyListActivity.this, msg.obj.toString());
				}catch(Exception e){e.printStackTrace();}
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		try{
		switch (v.getId()) {
		case R.id.textview_back:
			finish();
			break;
		}
		}catch(Exception e){e.printStackTrace();}
	}

	// 获取商家列表
	private class GetAnswerListThread extends Thread {
		/**
		 * Runs when the loader is constructed, on the main thread in every caller here, so each
		 * newer loader makes older ones stale.
		 */
		private final int load = ++loadCount;

		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			String message=null;
			boolean success=false;
			int rows=0;
			try{
				// Without a network the loader still sends REFRESH_VIEW and
				// DISMISS_PROGRESS_DIALOG, so the pull indicator and the dialog are cleared.
				if(!Utils.getNetWorkStatus(LivelihoodSupermarketCompanyListActivity.this)){
					message=getString(R.string.connection_error);
					Message msg2=new Message();
					msg2.what=SHOW_TOAST_MESSAGE;
					msg2.obj=message;
					myHandler.sendMessage(msg2);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			}catch(Exception e){e.printStackTrace();}
			try {
				String result = WrapperInterFace.getLivelihoodSupermarketCompanyList(typeCode,page + "");
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.has("status")){
						String status=jsonObject.getString("status");
						// Only status "1" counts as success; any other status keeps success false,
						// so its message is toasted.
						if("1".equals(status)){
							success=true;
							String showlist = jsonObject.optString("showlist");
							// An empty showlist, or the literal text "null", adds no rows and
							// leaves page unchanged.
							if (!TextUtils.isEmpty(showlist) && !"null".equalsIgnoreCase(showlist)) {
								List<Company> mListTmp = JSON.parseArray(showlist,Company.class);
								if (mListTmp != null && mListTmp.size() > 0) {
									rows = mListTmp.size();
									// The append and page++ run on the main thread, so the list
									// and adapter are touched from one thread. The stale check
									// drops this page if a newer load has started, for example
									// after a type change.
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											if (load != loadCount) return;
											mListCompany.addAll(mListTmp);
											page++;
											if (myAdapter != null) myAdapter.notifyDataSetChanged();
										}
									});
								}
							}
							if (jsonObject.has("message")){
								message =jsonObject.getString("message");
							}
						}else{
							if (jsonObject.has("message")){
								message =jsonObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Parse or network errors replace any server message with a generic one; success
				// keeps whatever value it had before the failure.
				message=getString(R.string.error_code_message_unknown);
			}
			// rows counts the posted page, which the list may not hold yet. A first page of 10
			// gives 0+10, so no toast is shown. A toast appears on failure or when nothing at all
			// is listed.
			if(!success||mListCompany.size()+rows<1){
				Message msg2=new Message();
				msg2.what=SHOW_TOAST_MESSAGE;
				msg2.obj=message;
				myHandler.sendMessage(msg2);
			}
			// Sent after the posted append, and the handler runs both in order, so the refresh
			// sees the new rows.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	private class MyAdapter extends BaseAdapter {
		/**
		 * Holds the activity's own list rather than a copy, so clears and appends show up after
		 * notifyDataSetChanged.
		 */
		private List<Company> mListCompany;

		public MyAdapter(List<Company> mListCompany) {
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
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.list_item_livelihood_supermarket_company, null);
			}
			// Recycled rows are reused, but their views are looked up again on every call because
			// no holder is kept on them.
			HolderView holderView = new HolderView();
			holderView.mTextViewName = (TextView) convertView
					.findViewById(R.id.textview_item_name);
			holderView.mTextViewAddress = (TextView) convertView
					.findViewById(R.id.textview_item_address);
			holderView.mTextViewPhone = (TextView) convertView
					.findViewById(R.id.textview_item_phone);
			try{
			Company company = mListCompany.get(position);
			String tmp=company.getName();
			// Missing values, or the text "null", show as empty.
			if(TextUtils.isEmpty(tmp)||"null".equalsIgnoreCase(tmp)){
				tmp="";
			}
			holderView.mTextViewName.setText(tmp);
			tmp=company.getAddress();
			if(TextUtils.isEmpty(tmp)||"null".equalsIgnoreCase(tmp)){
				tmp="";
			}
			holderView.mTextViewAddress.setText("地址: "+tmp);
			tmp=company.getPhone();
			if(TextUtils.isEmpty(tmp)||"null".equalsIgnoreCase(tmp)){
				tmp="";
			}
			holderView.mTextViewPhone.setText("电话: "+tmp);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
					Intent intent = new Intent();
					intent.setClass(LivelihoodSupermarketCompanyListActivity.this,LivelihoodSupermarketCompanyDetailActivity.class);
					// The company is read at tap time, by position, from the list the adapter
					// holds.
					intent.putExtra(LivelihoodSupermarketCompanyDetailActivity.INTENT_KEY_COMPANY, mListCompany.get(position));
					startActivity(intent);
					}catch(Exception e){e.printStackTrace();}
				}
			});
			}catch(Exception e){e.printStackTrace();}
			return convertView;
		}
	}

	private class HolderView {
		private TextView mTextViewAddress;
		private TextView mTextViewPhone;
		private TextView mTextViewName;
	}
}
