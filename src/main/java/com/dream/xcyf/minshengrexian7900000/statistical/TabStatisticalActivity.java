/*
 * Shows a statistics screen of categories, each with a count and a percentage, both as a pie chart
 * and as a table. onCreate binds the views, hides the table and starts a worker thread. The worker
 * checks the network, fetches a JSON reply, appends its "showlist" items to the shared list and
 * builds the chart data and the running total. The worker never touches views; it posts codes to
 * myHandler, which shows or dismisses the progress dialog, shows toasts and, on REFRESH_VIEW,
 * pushes the chart, total, date range and table adapter into the views. Two tab labels choose
 * which panel is visible.
 */
package com.dream.xcyf.minshengrexian7900000.statistical;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.MyBrowserAcitivty;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.livelihood.HotLineBroadcastDetailActivity;
import com.dream.xcyf.minshengrexian7900000.model.Statistical;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.LogUtils;
import com.dream.xcyf.minshengrexian7900000.utils.TimeUtil;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONObject;

public class TabStatisticalActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.linearlayout_table)
	LinearLayout llTable;
	@InjectView(R.id.chart)
	PieChartView pieChartView;
	@InjectView(R.id.linearlayout_chart)
	LinearLayout llChart;
	@InjectView(R.id.textview_tab_table)
	TextView tvTabTable;
	@InjectView(R.id.textview_tab_chart)
	TextView tvTabChart;
	@InjectView(R.id.textview_total)
	TextView tvTotal;
	@InjectView(R.id.pull_refresh_list_table)
	PullToRefreshListView pullToRefreshListViewTable;
	@InjectView(R.id.textview_date)
	TextView tvDate;
	@InjectView(R.id.textview_web)
	TextView tvWeb;

	/**
	 * Sum of the counts parsed by the worker thread; it is read on the main thread only when
	 * REFRESH_VIEW arrives, after the worker has set it.
	 */
	private int total = 0;
	/**
	 * Chart model built by the worker; it stays null until the worker reaches that step.
	 */
	private PieChartData data;
	/**
	 * Both flags are copied into each new chart model: slice labels are drawn, and they are drawn
	 * outside the pie.
	 */
	private boolean hasLabels = true;
	private boolean hasLabelsOutside = true;
	
	/**
	 * The dialog currently shown, if any; it is replaced on each SHOW_PROGRESS_DIALOG.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Message codes understood by myHandler; the worker sends them in the order the screen should
	 * change.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	/**
	 * Shared list: the worker appends to it, and MyAdapter is given this same reference, so the
	 * table rows read these items directly.
	 */
	private List<Statistical> mListStatistical = new ArrayList<Statistical>();
	private MyAdapter myAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_statistical_activity);
		ButterKnife.inject(this);
		// Must follow inject, because initViews uses the injected fields.
		initViews();
		
		// The table panel starts hidden until its tab is tapped.
		llTable.setVisibility(View.GONE);
		pieChartView.setCircleFillRatio(0.6f);// 设置绘制饼状图的大小
		
		// Results reach the views only through myHandler messages.
		new GetStatisticalThread().start();
	}

	private void initViews() {
		tvTitle.setText("");
		tvTitle.setBackgroundResource(R.drawable.logo_title);
		tvTabChart.setOnClickListener(this);
		tvTabTable.setOnClickListener(this);
		tvWeb.setOnClickListener(this);
		
		// Pulling is disabled, so these listeners only log; onRefreshComplete in REFRESH_VIEW just
		// ends any refresh state.
		pullToRefreshListViewTable.setMode(PullToRefreshBase.Mode.DISABLED);
		pullToRefreshListViewTable.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");
			}
			
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// For either tab, resetTab first clears both tabs and hides both panels, then the chosen
		// tab gets a white underline and white text and its panel is shown, leaving exactly one
		// panel visible. Exceptions are printed rather than thrown out of the click.
		try{
			switch (v.getId()){
				case R.id.textview_tab_table:
					resetTab();
					tvTabTable.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_line_white));
					tvTabTable.setTextColor(getResources().getColor(R.color.white));
					llTable.setVisibility(View.VISIBLE);
					break;
				case R.id.textview_tab_chart:
					resetTab();
					tvTabChart.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_line_white));
					tvTabChart.setTextColor(getResources().getColor(R.color.white));
					llChart.setVisibility(View.VISIBLE);
					break;
				case R.id.textview_web:
					Intent intent = new Intent();
					intent.setClass(this, MyBrowserAcitivty.class);
					intent.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, "群众满意度统计");
					intent.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, "http://hotline.example/ServiceWeb/HelpOnline/StatisticsFullByPhone.aspx");
					startActivity(intent);
					break;
				default:break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns both tabs to the unselected look (no underline, light-blue text) and hides both
	 * panels.
	 */
	private void resetTab(){
		tvTabChart.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		tvTabTable.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		tvTabChart.setTextColor(Color.parseColor("#BCF7FF"));
		tvTabTable.setTextColor(Color.parseColor("#BCF7FF"));
		
		llChart.setVisibility(View.GONE);
		llTable.setVisibility(View.GONE);
	}
	private class GetStatisticalThread extends Thread{
		/**
		 * The progress dialog is requested first. When offline, the worker sends a toast, then a
		 * refresh (showing whatever the list already holds), then a dismiss, and stops. An
		 * exception from the network check is printed, and the fetch still goes ahead.
		 */
		public void run(){
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			
			String message = null;
			boolean success = false;
			try{
				boolean isConnected = Utils.getNetWorkStatus(TabStatisticalActivity.this);
				if(!isConnected){
					message = getString(R.string.connection_error);
					Message errorMsg = new Message();
					errorMsg.what = SHOW_TOAST_MESSAGE;
					errorMsg.obj = message;
					myHandler.sendMessage(errorMsg);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			try{
				String result = WrapperInterFace.getStatisticalByType();
				// Success means the reply has status "1"; any other status takes its text from
				// "message" when present. An empty reply leaves success false and no message.
				if(!TextUtils.isEmpty(result)){
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.has("status")){
						String status = jsonObject.getString("status");
						if("1".equals(status)){
							success = true;
							String showlist = jsonObject.optString("showlist");
							
							// An empty or literal "null" showlist adds nothing, while success
							// stays true.
							if(!TextUtils.isEmpty(showlist) && !"null".equalsIgnoreCase(showlist)){
								List<Statistical> mListTmp = JSON.parseArray(showlist, Statistical.class);
								if(mListTmp != null && mListTmp.size() > 0){
									mListStatistical.addAll(mListTmp);
								}
							}
						}else if(jsonObject.has("message")){
							message = jsonObject.getString("message");
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
				// Any failure while fetching or parsing replaces the message with the generic
				// unknown-error text.
				message = getString(R.string.error_code_message_unknown);
			}
			// The total is recounted over the whole list, including every item appended so far.
			total = 0;
			List<SliceValue> values = new ArrayList<SliceValue>();
			// 前10项单独显示，其余合并为“其他”
			int limit = 10;
			// Running percentage and count for the merged slice.
			float tmpPer = 0f;
			int tmpTotal = 0;
			
			SliceValue otherSlice = null;
			int i;
			// Each of the first 10 items gets its own slice: value = num, label "type num", colour
			// cycling through ChartUtils.COLORS. per must end in a one-character suffix, e.g.
			// "12.5%" gives 12.5, and num must parse as an integer. Where an item's per or num
			// cannot be read, the rest of that item is skipped (the table still lists it).
			for (i = 0; i < mListStatistical.size() && i < limit; i++) {
				Statistical statistical = mListStatistical.get(i);
				try{
					String percent = statistical.getPer();
					float perTmp = Float.parseFloat(percent.substring(0, (percent.length() - 1)));
					Utils.getFloatAccuracy(perTmp, 1);
					SliceValue sliceValue = new SliceValue(Float.parseFloat(statistical.getNum()), ChartUtils.COLORS[i % ChartUtils.COLORS.length]).setLabel(statistical.getType() + " " + statistical.getNum());
					values.add(sliceValue);
					
					total = total + Integer.parseInt(statistical.getNum());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// Items from index 10 on are merged into one slice. Its colour comes from the first
			// merged item's index, and its starting value, the summed percentage, is replaced
			// below by the summed count. An unreadable per or num skips the rest of the item here
			// too.
			for(; i < mListStatistical.size(); i++){
				Statistical statistical = mListStatistical.get(i);
				try{
					String percent = statistical.getPer();
					float perTmp = Float.parseFloat(percent.substring(0, (percent.length() - 1)));
					perTmp = Utils.getFloatAccuracy(perTmp, 1);
					tmpPer += perTmp;
					tmpPer = Utils.getFloatAccuracy(tmpPer, 1);
					if(otherSlice == null){
						otherSlice = new SliceValue(tmpPer, ChartUtils.COLORS[i % ChartUtils.COLORS.length]).setLabel(statistical.getType() + " " + tmpPer);
					}
					tmpTotal += Integer.parseInt(statistical.getNum());
					total = total + Integer.parseInt(statistical.getNum());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// Example: with 12 items whose last two counts are 5 and 7, the merged slice is
			// created at index 10 and then set to the value 12 with the label "其他 12". With 10 or
			// fewer items, no merged slice is added.
			if(otherSlice != null){
				otherSlice.setValue(tmpTotal);
				otherSlice.setLabel("其他 " + tmpTotal);
				values.add(otherSlice);
			}
			// The chart model is rebuilt even after a failure; with no values, the chart is empty.
			data = new PieChartData(values);
			data.setHasLabels(hasLabels);
			data.setHasLabelsOutside(hasLabelsOutside);
			
			// The toast goes only on failure. Refresh and dismiss are always sent, and since they
			// share one handler, they are handled in the order sent.
			if(!success){
				Message errorMsg = new Message();
				errorMsg.what = SHOW_TOAST_MESSAGE;
				errorMsg.obj = message;
				myHandler.sendMessage(errorMsg);
			}
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * all view updates run there.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				case REFRESH_VIEW:
					try{
						pieChartView.setPieChartData(data);
						tvTotal.setText("(效能类工单总量：" + total + ")");
						// The date range runs from 1 January of the current year to today, both
						// taken from the device clock.
						Calendar c = Calendar.getInstance();
						int year = c.get(Calendar.YEAR);
						String date = TimeUtil.longToString(c.getTimeInMillis(), "yyyy年MM月dd日");
						tvDate.setText(year + "年1月1日－" + date);
						// The adapter is made once over the shared list; later refreshes only
						// notify it.
						if(myAdapter == null){
							myAdapter = new MyAdapter(mListStatistical);
							pullToRefreshListViewTable.setAdapter(myAdapter);
						}else{
							myAdapter.notifyDataSetChanged();
						}
						pullToRefreshListViewTable.onRefreshComplete();
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				case SHOW_PROGRESS_DIALOG:
					try{
						// Any earlier dialog is dismissed and dropped first, so at most one is
						// showing.
						if(mProgressDialog != null){
							if(mProgressDialog.isShowing()){
								mProgressDialog.dismiss();
							}
							mProgressDialog = null;
						}
						mProgressDialog = Utils.getProgressDialog(TabStatisticalActivity.this, (String)msg.obj);
						mProgressDialog.show();
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				case DISMISS_PROGRESS_DIALOG:
					try{
						if(mProgressDialog != null && mProgressDialog.isShowing()){
							mProgressDialog.dismiss();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				case SHOW_TOAST_MESSAGE:
					try{
						Utils.showToast(TabStatisticalActivity.this, msg.obj.toString());
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				default:break;
			}
		};
	};
	
	/**
	 * Table adapter over the list reference it is given. getItem returns the position, not the
	 * item, and a null list counts as zero rows.
	 */
	private class MyAdapter extends BaseAdapter{
		private List<Statistical> mListOrder;
		public MyAdapter(List<Statistical> mListOrder){
			this.mListOrder = mListOrder;
		}

		@Override
		public int getCount() {
			return mListOrder == null ? 0 : mListOrder.size();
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
			if(view == null){
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_tab_statistical_table, null);
			}
			HolderView holderView = new HolderView();
			holderView.mTextViewTitle = (TextView)view.findViewById(R.id.textview_item_title);
			holderView.mTextViewNum = (TextView)view.findViewById(R.id.textview_item_num);
			holderView.mTextViewPercent = (TextView)view.findViewById(R.id.textview_item_percent);
			
			try{
				Statistical statistical = mListOrder.get(position);
				String text = statistical.getType();
				text = TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text) ? "" : text;
				holderView.mTextViewTitle.setText(text);
				
				text = statistical.getNum();
				text = TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text) ? "" : text;
				holderView.mTextViewNum.setText(text + "条");
				
				text = statistical.getPer();
				text = TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text) ? "" : text;
				holderView.mTextViewPercent.setText(text);
				
				LogUtils.logDebug("***percent=" + statistical.getPer());
				view.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						try{
							Intent intent = new Intent();
							intent.setClass(TabStatisticalActivity.this, HotLineBroadcastDetailActivity.class);
							intent.putExtra(HotLineBroadcastDetailActivity.INTENT_KEY_HOT_LINE_BROADCAST, mListOrder.get(position));
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					
				});
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return view;
		}
	}
	
	/**
	 * Holds the three text views of one row; a new one is filled on each getView call.
	 */
	private class HolderView{
		private TextView mTextViewTitle;
		private TextView mTextViewNum;
		private TextView mTextViewPercent;
	}
}
