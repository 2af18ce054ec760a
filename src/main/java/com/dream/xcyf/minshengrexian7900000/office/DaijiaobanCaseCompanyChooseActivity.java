/*
 * Shows a list of handling units for cases awaiting assignment and returns the one the user taps
 * to the caller. onCreate reads the stored account and password, then either shows the static list
 * kept from an earlier opening or starts a background thread that fetches the units from the
 * server. The thread reports back only through myHandler, which was created with the activity on
 * the main thread and owns the progress dialog, the toasts and the adapter. Tapping a row puts the
 * chosen DealCompany in the result intent under INTENT_KEY_RESULT and finishes.
 */
package com.dream.xcyf.minshengrexian7900000.office;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.DealCompany;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 待交办案件 
 * 处置单位选择页面
 *
 */
public class DaijiaobanCaseCompanyChooseActivity extends Activity implements OnClickListener {
	
	/**
	 * These are the what codes myHandler handles; the fetch thread sends these instead of touching
	 * views itself.
	 */
	private static final int TUIHUI_SUCCESS = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int REFRESH_VIEW = 5;
	
	private ProgressDialog mProgressDialog;
	
	private SharedPreferencesSettings preferencesSettings;
	private String account = "";
	private String password = "";
	
	@InjectView(R.id.pull_refresh_list) ListView llXbdw;
	private MyAdapter adapter;
	private Resources resources;
	
	/**
	 * Being static, the list outlives this activity, so a later opening can reuse it without a
	 * network call; the adapter is bound to this same list object.
	 */
	public static List<DealCompany> mListCompany = new ArrayList<DealCompany>();
	public static String INTENT_KEY_RESULT = "result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daijiaoban_case_company_choose_activity);
		
		ButterKnife.inject(this);
		
		resources = this.getResources();
		preferencesSettings = new SharedPreferencesSettings(this);
		initViews();
		
		account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
		password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
		
		// A non-empty cached list is shown at once; an empty one starts a fetch, and that thread
		// sends REFRESH_VIEW itself when it finishes.
		if(mListCompany != null && mListCompany.size() >= 1) {
			myHandler.sendEmptyMessage(REFRESH_VIEW);
		} else {
			new GetCompanyListThread().start();
		}
	}
	/**
	 * 初始化各个控件
	 */
	private void initViews() {
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 从其他页面返回后的处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes 1 and 2 both pass success up by setting RESULT_OK and closing; other codes
		// and non-OK results are ignored.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				try {
					setResult(RESULT_OK);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					setResult(RESULT_OK);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 获取待交办案件处置单位列表
	 *
	 */
	private class GetCompanyListThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			boolean status = false;
			String message = null;
			
			try {
				boolean connected = Utils.getNetWorkStatus(DaijiaobanCaseCompanyChooseActivity.this);
				// When offline, the thread shows the connection error, closes the dialog and
				// stops, so no REFRESH_VIEW is sent.
				if (!connected) { // 没有网络链接
					message = resources.getString(R.string.connection_error);
					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				String result = WrapperInterFace.getDaijiaobanCaseDanwei(account, password);
				if(!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.has("status")) {
						final String status_str = jsonObject.getString("status");
						// Only status "1" counts as success, e.g.
						// {"status":"1","showlist":"[...]"}. A showlist that is empty or the text
						// "null" leaves the list as it was and shows no toast.
						// {"status":"0","message":"x"} leaves status false, so x is toasted.
						if("1".equals(status_str)) {
							status = true;
							String showList = jsonObject.optString("showlist");
							if(TextUtils.isEmpty(showList) || "null".equalsIgnoreCase(showList)) {
							} else {
								List<DealCompany> mListTmp = JSON.parseArray(showList, DealCompany.class);
								if(mListTmp != null && mListTmp.size() >0) {
									// The list is changed on the main thread because the adapter
									// reads it there. This post is queued before the REFRESH_VIEW
									// sent below, so the rows are added before the adapter
									// refreshes.
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											// A fetch from an earlier opening may have filled the list already.
											if (mListCompany.isEmpty()) mListCompany.addAll(mListTmp);
										}
									});
								}
							}
						} else {
							if(jsonObject.has("message")) message = jsonObject.getString("message");
						}
					}
				}
			} catch (Exception e) {
				// Any network or parse failure becomes the generic unknown-error text.
				e.printStackTrace();
				message = resources.getString(R.string.error_code_message_unknown);
			}
			
			//获取失败，发送错误消息
			if(!status) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			
			// This is sent on every path past the network check, so the view refreshes even after
			// a failure; the dialog is dismissed last.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	/**
	 * listview视图持有类
	 *
	 */
	private class HolderView {
		private TextView mTextViewDwmc;
	}
	
	/**
	 * listview数据适配器
	 *
	 */
	private class MyAdapter extends BaseAdapter {
		
		/**
		 * This field shadows the outer static list; the handler passes that same static list in,
		 * so changes to it appear after notifyDataSetChanged.
		 */
		private List<DealCompany> mListCompany;
		
		public MyAdapter(List<DealCompany> mListCompany) {
			this.mListCompany = mListCompany;
		}

		@Override
		public int getCount() {
			return (mListCompany == null) ? 0 : mListCompany.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null) {
				// A row is inflated only when no recycled view is given; a recycled one gets fresh
				// text and a fresh click listener.
				view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_daijiaoban_company_choose, null);
			} 
			
			HolderView holderView = new HolderView();
			holderView.mTextViewDwmc = (TextView)view.findViewById(R.id.item_textview_dwmc);
			
			try {
				DealCompany dealCompany = mListCompany.get(position);
				holderView.mTextViewDwmc.setText(dealCompany.getDwmc());
				// The click reads the item at the captured position again, so it returns whatever
				// sits at that index when the row is tapped.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							Intent intent = new Intent();
							intent.putExtra(INTENT_KEY_RESULT , mListCompany.get(position));
							setResult(RESULT_OK, intent);
							finish();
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
	
	@SuppressLint("HandlerLeak") 
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TUIHUI_SUCCESS:
				try {
					setResult(RESULT_OK);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is closed and dropped first, so only one dialog is
					// tracked at a time.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(DaijiaobanCaseCompanyChooseActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					// The check is needed because a dismiss can arrive when no dialog exists or it
					// is already closed.
					if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(DaijiaobanCaseCompanyChooseActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_VIEW:
				try {
					// The first refresh creates the adapter and binds it to the list view; later
					// ones only tell it the data changed.
					if(adapter == null) {
						adapter = new MyAdapter(mListCompany);
						llXbdw.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
}
