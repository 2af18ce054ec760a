/*
 * Shows a paged, filterable list of cases fetched from a remote service, using spinners,
 * checkboxes and a keyword box as filters. Spinner listeners store each choice in string fields as
 * it changes. A search tap or a pull gesture starts a GetAppealsThread, which reads the checkboxes
 * and calls WrapperInterFace.getBanjieCaseList with all filters and the current page. It then
 * parses the JSON reply and hands the results back through myHandler, which makes every UI change
 * on the main thread. Tapping a row opens BanjieCaseDetailActivity for that case's tranid.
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
import android.widget.CheckBox;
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

public class BanjieCaseListActivity extends Activity implements View.OnClickListener {
	public static String INTENT_KEY_FROM = "from";

	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.spinner_csqk)
	Spinner mSpinnerCsqk;
	@InjectView(R.id.spinner_sfhf)
	Spinner mSpinnerSfhf;
	@InjectView(R.id.spinner_hfqk)
	Spinner mSpinnerHfqk;
	@InjectView(R.id.spinner_type)
	Spinner mSpinnerType;
	@InjectView(R.id.checkbox_sfbm)
	CheckBox mCheckBoxSfbm;
	@InjectView(R.id.checkbox_cftbj)
	CheckBox mCheckBoxCftbj;
	@InjectView(R.id.checkbox_bmycbj)
	CheckBox mCheckBoxBmycbj;
	@InjectView(R.id.edittext_keyword)
	EditText etKeyword;

	@InjectView(R.id.textview_search)
	TextView tvSearch;

	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;

	private ProgressDialog mProgressDialog;

	/**
	 * Rows shown in the list. The adapter wraps this same list object, so it is only changed on
	 * the main thread: the click and pull handlers clear it, and the Runnable posted by a load
	 * appends to it.
	 */
	private List<Appeal> mListAppeals1 = new ArrayList<Appeal>();
	private AppealAdapter appealAdapter1;

	private SharedPreferencesSettings preferencesSettings;
	private Resources resources;
	private String account = "";
	private String password = "";

	/**
	 * Filter values sent to the service as strings. sfhf, hfqk and csqk hold spinner positions as
	 * text, so the third entry gives "2". sfbm, cftb and bmycp are "1" or "0"; they are taken from
	 * the checkboxes when a load runs, not when a box is ticked.
	 */
	private String sfhf = "0";
	private String hfqk = "";
	private String csqk = "0";
	private String type = "ztranid";//查询类型
	private String sfbm = "0";
	private String cftb = "0";
	private String bmycp = "0";
	private String keywords = "";

	private ArrayAdapter<String> adapterCsqk;
	private ArrayAdapter<String> adapterHfqk;
	private ArrayAdapter<String> adapterType;//查询类型
	private ArrayAdapter<String> adapterSfhf;
	
	/**
	 * Page number sent with the next request. It is reset to 1 for a new search or a pull-down,
	 * and advanced only after a page of rows has been appended.
	 */
	private int page = 1;

	/**
	 * Counts the loads started; a load whose page arrives after a later one started is dropped.
	 */
	private int loadCount;

	/**
	 * Maps the type spinner's position to the query type sent to the service. Its order must match
	 * the entries of R.array.banjie_case_query_type, and the starting value of type equals its
	 * first entry.
	 */
	private String[] typeValues = new String[]{
			"ztranid","name","calltel","hcontent"
	};
	
	/**
	 * Message codes handled by myHandler. Each load sends one show-dialog message and ends with
	 * REFRESH_VIEW followed by DISMISS_PROGRESS_DIALOG.
	 */
	private final static int REFRESH_VIEW = 1;
	private final static int SHOW_PROGRESS_DIALOG = 2;
	private final static int DISMISS_PROGRESS_DIALOG = 3;
	private final static int SHOW_TOAST_MESSAGE = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banjie_case_list_activity);
		// Must run right after setContentView, because it fills the annotated view fields that
		// initViews and the spinner setup below rely on.
		ButterKnife.inject(this);
		resources = getResources();
		preferencesSettings = new SharedPreferencesSettings(this);
		account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
		password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
		initViews();

		adapterCsqk = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.banjie_case_csqk));
		adapterCsqk.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerCsqk.setAdapter(adapterCsqk);

		mSpinnerCsqk
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							AdapterView<?> arg0,
							View arg1, int arg2,
							long arg3) {
						csqk= arg2+"";
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> arg0) {

					}
				});
		
		adapterSfhf = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.banjie_case_sfhf));
		adapterSfhf.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerSfhf.setAdapter(adapterSfhf);

		mSpinnerSfhf
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							AdapterView<?> arg0,
							View arg1, int arg2,
							long arg3) {
						sfhf= arg2+"";
						// Only position 1 makes the follow-up spinner usable. Any other choice
						// locks that spinner and returns it to its first entry; when this changes
						// its position, its own listener resets hfqk to "0".
						if("1".equalsIgnoreCase(sfhf)){
							if(mSpinnerHfqk != null){
								mSpinnerHfqk.setClickable(true);
							}
						}else{
							if(mSpinnerHfqk != null){
								mSpinnerHfqk.setClickable(false);
								mSpinnerHfqk.setSelection(0);
							}
						}

					}

					@Override
					public void onNothingSelected(
							AdapterView<?> arg0) {

					}
				});
		
		adapterHfqk = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.banjie_case_hfqk));
		adapterHfqk.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerHfqk.setAdapter(adapterHfqk);

		mSpinnerHfqk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				hfqk = arg2 + "";
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		
		adapterType = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.banjie_case_query_type));
		adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerType.setAdapter(adapterType);

		mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				type = typeValues[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

    	// Starts locked to match the initial sfhf of "0"; the sfhf listener unlocks it.
    	mSpinnerHfqk.setClickable(false);
	}

	private void initViews() {
		tvBack.setOnClickListener(this);
		tvTitle.setText(getString(R.string.main_func_3_label));

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down starts over. It empties the list, drops the adapter so the
						// next REFRESH_VIEW builds a new one, and requests page 1.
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
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-up requests the current page, which is the one after the last
						// appended page. After pages 1 and 2 have loaded, page is 3.
						Utils.logDebug("*******pull down to refresh---add");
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
				// A search keeps the existing adapter but empties its list and restarts at page 1.
				// The keyword is read only here, so editing the box without tapping search has no
				// effect on loads.
				keywords = etKeyword.getText().toString();
				mListAppeals1.clear();
				if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
				page = 1;
				new GetAppealsThread().start();
				break;
			case R.id.textview_back:
				finish();
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Adapter over the list it is given, which is mListAppeals1. It reads that list live, so
	 * appended rows appear after notifyDataSetChanged.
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
		public Object getItem(int arg0) {
			// Returns the position itself, not the Appeal; getView reaches each row's data through
			// mListAppeals instead.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int mPosition, View v, ViewGroup arg2) {
			// Reuses a recycled row view when one is passed in, but looks up its child views again
			// on every call.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_item_banjie_case, null);
			}
			HolderView holderView = new HolderView();
			holderView.mTextViewId = (TextView) v
					.findViewById(R.id.item_textview_id);
			holderView.mImageViewcsqk1 = (ImageView) v
					.findViewById(R.id.item_imageview_state1);
			holderView.mImageViewcsqk2 = (ImageView) v
					.findViewById(R.id.item_imageview_state2);
			holderView.mImageViewcsqk3 = (ImageView) v
					.findViewById(R.id.item_imageview_state3);

			holderView.mTextViewName = (TextView) v
					.findViewById(R.id.item_textview_name);
			holderView.mTextViewTime = (TextView) v
					.findViewById(R.id.item_textview_time);

			holderView.mTextViewBjsx = (TextView) v
					.findViewById(R.id.item_textview_bjsx);
			
			holderView.mTextViewBjsx2 = (TextView) v
					.findViewById(R.id.item_textview_bjsx2);

			holderView.mTextViewContent = (TextView) v
					.findViewById(R.id.item_textview_content);
			
			holderView.mTextViewJsTime = (TextView) v
					.findViewById(R.id.item_textview_jstime);
			
			holderView.mTextViewBjTime = (TextView) v
					.findViewById(R.id.item_textview_bjtime);
			
			// Any error while binding is printed, and the row is returned partly filled.
			try {
				final Appeal appeal = mListAppeals.get(mPosition);
				holderView.mTextViewId.setText(appeal.getTranid());
				holderView.mTextViewName.setText(appeal.getName());
				holderView.mTextViewTime.setText(appeal.getHtime());
				holderView.mTextViewContent.setText(appeal.getHcontent());
				holderView.mTextViewJsTime.setText(appeal.getJstime());
				holderView.mTextViewBjTime.setText(appeal.getBjtime());
				
				// bjsx holds up to three parts joined by "&". The first part goes to the first
				// view and the rest to the second, so "a&b&c" gives "a", then "b", a line break
				// and " c". An empty value or the text "null" clears both views.
				String bjsx = appeal.getBjsx();
				if(TextUtils.isEmpty(bjsx) || "null".equalsIgnoreCase(bjsx)){
					holderView.mTextViewBjsx.setText("");
					holderView.mTextViewBjsx2.setText("");
				}else{
					String[] bjsxs = bjsx.split("&");
					if(bjsxs != null){
						holderView.mTextViewBjsx.setText(bjsxs[0]);
						if(bjsxs.length == 1){
							holderView.mTextViewBjsx2.setText("");
						}else if(bjsxs.length == 2){
							holderView.mTextViewBjsx2.setText(bjsxs[1]);
						}else if(bjsxs.length == 3){
							holderView.mTextViewBjsx2.setText(bjsxs[1]+"\n "+bjsxs[2]);
						}
					}
				}
				// Status1 picks one of two drawables for "1" or "2" and hides the icon otherwise.
				// Status2 and status3 only toggle the visibility of their icons. Every branch sets
				// visibility explicitly because recycled rows keep whatever the previous row
				// showed.
				if ("1".equalsIgnoreCase(appeal.getStatus1())) {
					holderView.mImageViewcsqk1.setVisibility(View.VISIBLE);
					holderView.mImageViewcsqk1
							.setImageResource(R.drawable.appeal_statu_xieban_1);
				} else if ("2".equalsIgnoreCase(appeal.getStatus1())) {
					holderView.mImageViewcsqk1.setVisibility(View.VISIBLE);
					holderView.mImageViewcsqk1
							.setImageResource(R.drawable.appeal_statu_xieban_2);
				}else{
					holderView.mImageViewcsqk1.setVisibility(View.GONE);
				}

				if ("1".equalsIgnoreCase(appeal.getStatus2())) {
					holderView.mImageViewcsqk2.setVisibility(View.VISIBLE);
				}else{
					holderView.mImageViewcsqk2.setVisibility(View.GONE);
				}

				if ("1".equalsIgnoreCase(appeal.getStatus3())) {
					holderView.mImageViewcsqk3.setVisibility(View.VISIBLE);
				}else{
					holderView.mImageViewcsqk3.setVisibility(View.GONE);
				}
				// The listener captures this row's appeal, so a recycled view gets a fresh
				// listener for its new data each time.
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(BanjieCaseListActivity.this, BanjieCaseDetailActivity.class);
							intent.putExtra(BanjieCaseDetailActivity.INTENT_KEY_TRANID,appeal.getTranid());
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return v;
		}
	}

	private class GetAppealsThread extends Thread {
		/**
		 * The number is taken when the thread object is built, which happens on the main thread,
		 * so numbers follow the order in which loads were started.
		 */
		private final int load = ++loadCount;

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			boolean success = false;
			String message = null;

			try {
				boolean netConnected = Utils
						.getNetWorkStatus(BanjieCaseListActivity.this);
				// When offline, it shows an error toast and still sends REFRESH_VIEW and the
				// dismiss message, so the pull indicator and the dialog both end; no request is
				// made. If the status check itself throws, the load goes on to the request.
				if (!netConnected) {
					message = resources.getString(R.string.connection_error);
					Message msg3 = new Message();
					msg3.what = SHOW_TOAST_MESSAGE;
					msg3.obj = message;
					myHandler.sendMessage(msg3);

					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				
				// Checkbox states are read here, off the main thread, each time a load runs.
				if(mCheckBoxSfbm.isChecked()){
					sfbm = "1";
				}else{
					sfbm = "0";
				}

				if(mCheckBoxCftbj.isChecked()){
					cftb = "1";
				}else{
					cftb = "0";
				}

				if(mCheckBoxBmycbj.isChecked()){
					bmycp = "1";
				}else{
					bmycp = "0";
				}

				String result = WrapperInterFace.getBanjieCaseList(account,
						password, type, keywords, sfhf ,hfqk ,csqk ,sfbm ,cftb ,bmycp ,page+"");
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.has("status")){
						String status = jsonObject.getString("status");
						// Only status "1" counts as success. Any other status leaves success false
						// and uses the reply's message, if it has one, for the toast. A success
						// with an empty or "null" showlist ends the load without adding rows.
						if("1".equals(status)){
							success = true;
							String showList = jsonObject.optString("showlist");
							if(!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)){
								List<Appeal> mListTmp = JSON.parseArray(showList, Appeal.class);
								if(mListTmp !=null && mListTmp.size()>0){
									// The rows join the shown list on the main thread, in the same step
									// as the adapter's notify. The page number moves on only after rows
									// were appended, so a failed or empty request can be retried as is.
									myHandler.post(new Runnable() {
										public void run() {
											// If a search is tapped while a pull-up is still
											// waiting, the pull-up's page is discarded here.
											if (load != loadCount) return;
											mListAppeals1.addAll(mListTmp);
											page++;
											if (appealAdapter1 != null) appealAdapter1.notifyDataSetChanged();
										}
									});
								}
							}
						}else{
							if(jsonObject.has("message")){
								message = jsonObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any network or parse exception becomes the generic unknown-error toast.
				message = resources
						.getString(R.string.error_code_message_unknown);
			}
			if (!success) {
				Message msg3 = new Message();
				msg3.what = SHOW_TOAST_MESSAGE;
				msg3.obj = message;
				myHandler.sendMessage(msg3);
			}
			// Sent after the Runnable above was posted to the same handler, so on the main thread
			// the rows are appended before this refresh runs.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

		}
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// The first refresh wraps mListAppeals1 itself. Later refreshes only notify,
					// so rows appended by a load show up.
					if (appealAdapter1 == null) {
						// Reached on the first refresh and again after each pull-down has cleared
						// appealAdapter1.
						appealAdapter1 = new AppealAdapter(mListAppeals1);
						mPullRefreshListView.setAdapter(appealAdapter1);
					} else {
						appealAdapter1.notifyDataSetChanged();
					}
					// Ends the pull indicator whether or not rows were added.
					mPullRefreshListView.onRefreshComplete();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Dismisses any dialog still open from an earlier load before showing a new
					// one, so overlapping loads show only one dialog.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils
							.getProgressDialog(BanjieCaseListActivity.this,
									(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					// Each load ends with this message. With overlapping loads, the first load to
					// finish closes the shared dialog.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// The text comes from msg.obj, which is either a resource string or the
					// reply's message field.
					Utils.showToast(BanjieCaseListActivity.this, msg.obj
							.toString());
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Groups one row's child views; getView fills a new one on every call.
	 */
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
		private TextView mTextViewJsTime;
		private TextView mTextViewBjTime;
	}

}
