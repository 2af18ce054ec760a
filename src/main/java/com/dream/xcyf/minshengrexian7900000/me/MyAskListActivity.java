/*
 * Lists the user's own asks in a pull-to-refresh list, filtered by a type spinner and a state
 * spinner. Each fetch runs on a GetAnswerListThread, which calls
 * WrapperInterFace.getMyNetworkAskList with account, password, type, zt and page, parses the JSON
 * reply, and reports back to the main thread through myHandler messages and a posted Runnable.
 * mListAnswer is the one list shared by the fetches and MyAdapter, and rows are added to it, and
 * page advanced, only on the main thread. Pulling down clears the list and restarts at the first
 * page, pulling up asks for the next page, and tapping a row opens MyAskDetailActivity.
 */
package com.dream.xcyf.minshengrexian7900000.me;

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
import com.dream.xcyf.minshengrexian7900000.model.Ask;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyAskListActivity extends BaseActivity implements View.OnClickListener
{
	@InjectView(R.id.pull_refresh_list) 
	PullToRefreshListView mPullRefreshListView;
	@InjectView(R.id.spinner_state)
	Spinner spState;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_state)
	TextView tvState;
	@InjectView(R.id.spinner_type)
	Spinner spType;
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_type)
	TextView tvType;
	
	public static String INTENT_KEY_CONSULTANT_ID = "consultant_id";
	private ProgressDialog mProgressDialog;
	private List<Ask> mListAnswer = new ArrayList<Ask>();
	private MyAdapter myAdapter;
	/**
	 * Next page to request; read by the worker when it builds its request, reset on pull down and
	 * advanced only by the posted Runnable after a non-empty page.
	 */
	private int page = MyApplication.DEFAULT_PAGE_START;
	// Counts the fetches started; only the latest one may add its page
	private int loadCount;
	/**
	 * Type filter sent with each request; changing the spinner only updates this value, so the new
	 * filter takes effect on the next fetch.
	 */
	private String type = "0";
	/**
	 * State filter sent as zt; like type, it is applied on the next fetch, not at once.
	 */
	private String zt = "0";
	private ArrayAdapter<String> adapterType;
	private ArrayAdapter<String> adapterState;
	/**
	 * Maps a spinner position to the value sent, e.g. position 2 sends "2"; it must have an entry
	 * for every item of the matching string array or the lookup in onItemSelected throws.
	 */
	private String[] typeValues="0_1_2_3_4".split("_");
	private String[] stateValues="0_1_2".split("_");
	/**
	 * 刷新listview
	 */
	private static final int REFRESH_VIEW = 1;
	/**
	 * 显示progress
	 */
	private static final int SHOW_PROGRESS_DIALOG = 2;
	/**
	 * 去掉progress
	 */
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	/**
	 * 显示toast信息
	 */
	private static final int SHOW_TOAST_MESSAGE = 4;

	/**
	 * Built during activity construction on the main thread, so every case below runs on the main
	 * thread and may touch views; the fetch threads use it for all UI work.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
				case REFRESH_VIEW:
				{
					try
					{
						// The first refresh builds the adapter over mListAnswer itself, so later
						// changes to that list only need notifyDataSetChanged; onRefreshComplete
						// then ends the pull indicator.
						if(myAdapter==null)
						{
							myAdapter = new MyAdapter(mListAnswer);
							mPullRefreshListView.setAdapter(myAdapter);
						}else
						{
							myAdapter.notifyDataSetChanged();
						}
						mPullRefreshListView.onRefreshComplete();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
					break;
				case SHOW_PROGRESS_DIALOG:
				{
					try
					{
						// Any earlier dialog is closed and dropped first, so a second fetch
						// replaces the dialog instead of stacking another one.
						if (mProgressDialog != null)
						{
							if (mProgressDialog.isShowing())
							{
								mProgressDialog.dismiss();

							}
							mProgressDialog = null;
						}
						mProgressDialog = Utils.getProgressDialog(
								MyAskListActivity.this, (String) msg.obj);
						mProgressDialog.show();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
					break;
				case DISMISS_PROGRESS_DIALOG:
				{
					try
					{
						if (mProgressDialog != null
								&& mProgressDialog.isShowing())
						{
							mProgressDialog.dismiss();
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
					break;
				case SHOW_TOAST_MESSAGE:
				{
					try
					{
						Utils.showToast(MyAskListActivity.this,
								msg.obj.toString());
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_ask_list_activity);
		ButterKnife.inject(this);

		initViews();
		// First load uses type and zt of "0" and the starting page.
		new GetAnswerListThread().start();
	}
	private void initViews() {
		tvTitle.setText("我的问政");
		tvBack.setOnClickListener(this);
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// 下拉刷新
				Utils.logDebug("*******pull down to refresh---clear");
				// Clearing the list and dropping the adapter means the next REFRESH_VIEW builds a
				// fresh adapter; page goes back to the start so the new fetch loads page one.
				mListAnswer.clear();
				if(myAdapter!=null)
				{
					myAdapter.notifyDataSetChanged();
					myAdapter = null;
					mPullRefreshListView.setAdapter(null);
				}
				page = MyApplication.DEFAULT_PAGE_START;
				new GetAnswerListThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// 上拉增加
				Utils.logDebug("*******pull down to refresh---add");
				// No change to page here: it already holds the next page not yet loaded.
				new GetAnswerListThread().start();
			}

		});

		adapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.network_ask_query_type));//建立数据源
		adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//下拉风格
		spType.setAdapter(adapterType);   //资源添加
		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            	// arg2 is the chosen position; it picks both the value sent and the label shown in
            	// tvType.
            	type = typeValues[arg2];
            	tvType.setText(getResources().getStringArray(R.array.network_ask_query_type)[arg2]);
            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
		adapterState = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.network_ask_query_state));//建立数据源
		adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//下拉风格
		spState.setAdapter(adapterState);   //资源添加
		spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            	zt = stateValues[arg2];
            	tvState.setText(getResources().getStringArray(R.array.network_ask_query_state)[arg2]);
            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
	}

	private class GetAnswerListThread extends Thread {
		/**
		 * Taken at construction, which happens on the main thread in onCreate or a pull listener,
		 * so each thread gets a distinct number; the third fetch started gets 3.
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
			try
			{
				// With no network the thread toasts, ends the refresh and closes the dialog, then
				// stops; if the check itself throws, the fetch goes ahead.
				if (!Utils.getNetWorkStatus(MyAskListActivity.this))
				{
					message = getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
			try
			{
				String result = WrapperInterFace.getMyNetworkAskList(account, password, type, zt, String.valueOf(page));
				if (!TextUtils.isEmpty(result))
				{
					JSONObject jsonObject = new JSONObject(result);
					// Only a status of "1" counts as success; another status takes the server's
					// message if present, and a reply without status leaves message null.
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							success = true;
							String showlist = jsonObject.optString("showlist");
							// A literal "null" string from the server is treated like an empty
							// list.
							if (!TextUtils.isEmpty(showlist) && !"null".equalsIgnoreCase(showlist))
							{
								List<Ask> mListTmp = JSON.parseArray(showlist, Ask.class); 
								// page advances only when a non-empty page arrives, so pulling up
								// after the last page requests the same page again. For example,
								// starting at DEFAULT_PAGE_START = p, two non-empty replies leave
								// page at p + 2. The page joins the list on the main thread, and
								// only if no later fetch was started meanwhile.
								if(mListTmp!=null && mListTmp.size()>0)
								{
									// The Runnable is queued on myHandler before REFRESH_VIEW, so
									// the rows are already in the list when the refresh message is
									// handled.
									myHandler.post(new Runnable() {
										public void run() {
											if (load != loadCount) return;
											mListAnswer.addAll(mListTmp);
											page ++;
											// If no adapter exists yet, the REFRESH_VIEW that
											// follows creates one over the updated list.
											if (myAdapter != null) myAdapter.notifyDataSetChanged();
										}
									});
								}
							}
						} else if (jsonObject.has("message")) {
							message = jsonObject.getString("message");
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				// An exception after status "1" was seen leaves success true, so no toast is shown
				// for it.
				message = getString(R.string.error_code_message_unknown);
			}
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			// Sent on every path that reaches here, so the pull indicator and the progress dialog
			// always end.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}


	/**
	 * Holds the activity's own list, not a copy, so clear and addAll there show up after
	 * notifyDataSetChanged.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<Ask> mListAnswer;
		public MyAdapter(List<Ask> mListAnswer) {
			this.mListAnswer = mListAnswer;
		}

		@Override
		public int getCount() {
			return mListAnswer == null ? 0 : mListAnswer.size();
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
		public View getView(final int mPosition, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_my_ask, null);
			} else {
				view = convertView;
			}
			// A new holder is built for each bind and is not stored on the row view, so the finds
			// are repeated every time.
			HolderView holderView = new HolderView();
			holderView.mTextViewId = (TextView) view
					.findViewById(R.id.textview_item_id);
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
			try
			{
				Ask ask = mListAnswer.get(mPosition);
				holderView.mTextViewId.setText(ask.getTranid());
				String addTime = ask.getTjdate();
				// Time, question and answer are each shown blank when empty or the literal "null".
				if(!TextUtils.isEmpty(addTime)&&!"null".equalsIgnoreCase(addTime))
				{
					holderView.mTextViewTime.setText(addTime);
				}else
				{
					holderView.mTextViewTime.setText("");
				}
				String tmp = ask.getTjcontent();
				if(!TextUtils.isEmpty(tmp)&&!"null".equalsIgnoreCase(tmp))
				{
					holderView.mTextViewQuestion.setText(tmp);
				}else
				{
					holderView.mTextViewQuestion.setText("");
				}
				tmp = ask.getDfcontent();
				if(!TextUtils.isEmpty(tmp)&&!"null".equalsIgnoreCase(tmp))
				{
					holderView.mTextViewAnswer.setText(tmp);
				}else
				{
					holderView.mTextViewAnswer.setText("");
				}

				// The listener is set again on every bind and reads the list at click time, using
				// the position captured for this bind.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try
						{
							Intent intent = new Intent();
							intent.setClass(MyAskListActivity.this,
									MyAskDetailActivity.class);
							// The true flag tells the detail screen it was opened from the user's
							// own list.
							intent.putExtra(MyAskDetailActivity.INTENT_KEY_ASK,
									mListAnswer.get(mPosition));
							intent.putExtra(MyAskDetailActivity.INTENT_KEY_IS_MY,
									true);
							startActivity(intent);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return view;
		}
	}

	/**
	 * Groups the row's text views for one call of getView.
	 */
	private class HolderView {
		private TextView mTextViewId;
		private TextView mTextViewTime;
		private TextView mTextViewQuestion;
		private TextView mTextViewAnswer ;
		private TextView mTextViewType;
		private TextView mTextViewState;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			// tvBack is the only view registered with this listener, so back is the only case.
			switch (v.getId())
			{
				case R.id.textview_back:
					this.finish();
					break;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
