/*
 * Shows consultants in three tabbed pull-to-refresh lists, for the types "2", "3" and "7", and
 * loads them from the server page by page. Each tab has its own list, adapter, page counter and
 * load counter. onCreate, a tab click or a pull gesture starts a GetConsultantThread. The thread
 * captures currentType and a new load number on the main thread, then fetches and parses the tab's
 * page in the background. appendPage adds the page only if no newer load of that tab has started,
 * and myHandler messages drive the loading dialog, toasts and list refreshes on the main thread.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.model.Consultant;
import com.dream.xcyf.minshengrexian7900000.model.GoodAt;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.ImageLoadListenerUtils;
import com.dream.xcyf.minshengrexian7900000.utils.ImageLoadOptions;
import com.dream.xcyf.minshengrexian7900000.utils.LogUtils;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConsultantsListActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_tab_teacher_consultant)
	TextView tvTabTeacherConsultant;
	@InjectView(R.id.view_tab_expert_consultant)
	View vTabExpertConsultant;
	@InjectView(R.id.view_tab_teacher_consultant)
	View vTabTeacherConsultant;
	@InjectView(R.id.textview_tab_university_consultant)
	TextView tvTabUniversityConsultant;
	@InjectView(R.id.view_tab_university_consultant)
	View vTabUniversityConsultant;
	@InjectView(R.id.textview_tab_expert_consultant)
	TextView tvTabExpertConsultant;

	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_next)
	TextView tvNext;
	@InjectView(R.id.pull_refresh_list_teacher)
	PullToRefreshListView mPullRefreshListViewTeacher;
	@InjectView(R.id.pull_refresh_list_university)
	PullToRefreshListView mPullRefreshListViewUniversity;
	@InjectView(R.id.pull_refresh_list_expert)
	PullToRefreshListView mPullRefreshListViewExpert;

	private ProgressDialog mProgressDialog;
	/**
	 * The three lists are created once and are only cleared or appended, never replaced, because
	 * each MyAdapter keeps a reference to one of them.
	 */
	private List<Consultant> mListConsultantUniversity = new ArrayList<Consultant>();
	private List<Consultant> mListConsultantExpert =new ArrayList<Consultant>();
	private List<Consultant> mListConsultantTeacher = new ArrayList<Consultant>();
	/**
	 * Each adapter stays null until the first REFRESH_VIEW after onCreate or after a pull-down,
	 * when handleMessage builds it around its list.
	 */
	private MyAdapter myAdapterTeacher,myAdapterUniversity,myAdapterExpert;
    /**
     * GetConsultantThread takes this when it is created and uses it both to pick the page to
     * request and to pick the list that receives the results.
     */
    private String currentType="2";
	/**
	 * Message codes for myHandler: the worker threads send them, and appendPage runs the
	 * REFRESH_VIEW handling directly.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	
	/**
	 * Next page number to request for each tab, starting at 0. appendPage raises it by one for
	 * each accepted non-empty page, and a pull-down or a click on an empty tab sets it back to 0.
	 */
	private int pageTeacher = 0;
	private int pageUniversity = 0;
	private int pageExpert =0;
	// 每个列表最新开始的加载的序号：只有这次加载的页加入列表
	private int loadTeacher = 0;
	private int loadUniversity = 0;
	private int loadExpert = 0;
	
	/**
	 * The loading dialog now on screen, if any. SHOW_PROGRESS_DIALOG replaces it, and
	 * DISMISS_PROGRESS_DIALOG hides it without clearing the reference.
	 */
	private Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultants_list_activity);
		// The fields must be bound before initViews, which calls methods on them.
		ButterKnife.inject(this);
		initViews();
		// currentType is still "2" here, so the first load fills the university list, which is the
		// list made visible below.
		new GetConsultantThread().start();
		mPullRefreshListViewUniversity.setVisibility(View.VISIBLE);
		mPullRefreshListViewExpert.setVisibility(View.GONE);
		mPullRefreshListViewTeacher.setVisibility(View.GONE);
	}

	private void initViews() {
		tvTitle.setText("咨询师");
		// Puts the menu icon on the right side of the back text view; clicks on it go to onClick.
		tvBack.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.home_menu_icon), null);
		tvBack.setOnClickListener(this);
		tvTabUniversityConsultant.setOnClickListener(this);
		tvTabExpertConsultant.setOnClickListener(this);
		tvTabTeacherConsultant.setOnClickListener(this);
		// Pull-down empties the list and drops its adapter, so the next REFRESH_VIEW rebuilds it
		// from page 0; pull-up just requests the next page. Both start a thread for currentType,
		// which matches this list because only the visible list can be pulled and onClick sets the
		// two together.
		mPullRefreshListViewUniversity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						// The list is cleared before the new thread starts, and that thread takes
						// a newer load number. A page still in flight from an earlier load is
						// therefore discarded by appendPage rather than added to the emptied list.
						mListConsultantUniversity.clear();
						if (myAdapterUniversity != null) {
							myAdapterUniversity.notifyDataSetChanged();
							myAdapterUniversity = null;
							mPullRefreshListViewUniversity.setAdapter(null);
						}
						pageUniversity = 0;
						new GetConsultantThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						new GetConsultantThread().start();
					}
				});
		// Same pull handling as the university list, applied to the expert list, page and adapter.
		mPullRefreshListViewExpert.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						mListConsultantExpert.clear();
						if (myAdapterExpert != null) {
							myAdapterExpert.notifyDataSetChanged();
							myAdapterExpert = null;
							mPullRefreshListViewExpert.setAdapter(null);
						}
						pageExpert = 0;
						new GetConsultantThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						new GetConsultantThread().start();
					}
				});
		// Same pull handling again, for the teacher list, page and adapter.
		mPullRefreshListViewTeacher.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						mListConsultantTeacher.clear();
						if (myAdapterTeacher != null) {
							myAdapterTeacher.notifyDataSetChanged();
							myAdapterTeacher = null;
							mPullRefreshListViewTeacher.setAdapter(null);
						}
						pageTeacher = 0;
						new GetConsultantThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						new GetConsultantThread().start();
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Created while the activity is constructed on the main thread, so every message and posted
	 * Runnable runs there. The lists and adapters are changed only from that thread.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					
					if(myAdapterUniversity == null){
						myAdapterUniversity = new MyAdapter(mListConsultantUniversity);
						mPullRefreshListViewUniversity.setAdapter(myAdapterUniversity);
					}else{
						myAdapterUniversity.notifyDataSetChanged();
					}
					mPullRefreshListViewUniversity.onRefreshComplete();
					if(myAdapterExpert == null){
						myAdapterExpert = new MyAdapter(mListConsultantExpert);
						mPullRefreshListViewExpert.setAdapter(myAdapterExpert);
					}else{
						myAdapterExpert.notifyDataSetChanged();
					}
					mPullRefreshListViewExpert.onRefreshComplete();
					if(myAdapterTeacher == null){
						myAdapterTeacher = new MyAdapter(mListConsultantTeacher);
						mPullRefreshListViewTeacher.setAdapter(myAdapterTeacher);
					}else{
						myAdapterTeacher.notifyDataSetChanged();
					}
					mPullRefreshListViewTeacher.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SHOW_TOAST_MESSAGE:
				try{
					// msg.obj is null when a failed load had no message; toString then throws, the
					// catch swallows it, and no toast appears.
					Utils.showToast(ConsultantsListActivity.this, msg.obj.toString());
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Dismisses any earlier dialog first, so a second SHOW does not leave the
					// first dialog on screen.
					if(dialog != null){
						if(dialog.isShowing()){
							dialog.dismiss();
						}
						dialog = null;
					}
					dialog = Utils.createLoadingDialog(ConsultantsListActivity.this, (String)msg.obj);
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					
					// dialog keeps its reference after dismissing; the next SHOW_PROGRESS_DIALOG
					// drops it.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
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

	@Override
	public void onClick(View v) {
		try{
			switch (v.getId()) {
			case R.id.textview_tab_university_consultant:
				resetTab();
				vTabUniversityConsultant.setBackgroundColor(getResources().getColor(R.color.white));
				mPullRefreshListViewUniversity.setVisibility(View.VISIBLE);
				// Set before the thread is created, because GetConsultantThread copies currentType
				// when it is constructed. Only an empty list starts a load; a filled list keeps
				// its rows and page.
				currentType="2";
				if(mListConsultantUniversity == null || mListConsultantUniversity.size() < 1){
					pageUniversity = 0;
					new GetConsultantThread().start();
				}
				break;
			case R.id.textview_tab_expert_consultant:
				resetTab();
				vTabExpertConsultant.setBackgroundColor(getResources().getColor(R.color.white));
				mPullRefreshListViewExpert.setVisibility(View.VISIBLE);
				currentType="3";
				if(mListConsultantExpert == null || mListConsultantExpert.size() < 1){
					pageExpert = 0;
					new GetConsultantThread().start();
				}
				break;
			
			case R.id.textview_tab_teacher_consultant:
				resetTab();
				vTabTeacherConsultant.setBackgroundColor(getResources().getColor(R.color.white));
				mPullRefreshListViewTeacher.setVisibility(View.VISIBLE);
				currentType="7";
				if(mListConsultantTeacher == null || mListConsultantTeacher.size() < 1){
					pageTeacher = 0;
					new GetConsultantThread().start();
				}
				break;
			case R.id.textview_back:
				// The menu of MainActivity opens over this screen. Users who
				// are not logged in get the login dialog instead.
				if(com.dream.xcyf.minshengrexian7900000.Utils.isLogined(this)){
					MainActivity.menuClick(this);
				}else{
					com.dream.xcyf.minshengrexian7900000.Utils.showLoginDialog(this);
				}
				break;
			default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * Puts all three tabs in the unselected state, with blue indicators and hidden lists, before
	 * the click handler selects one.
	 */
	private void resetTab(){
		vTabTeacherConsultant.setBackgroundColor(getResources().getColor(R.color.background_blue));
		vTabUniversityConsultant.setBackgroundColor(getResources().getColor(R.color.background_blue));
		vTabExpertConsultant.setBackgroundColor(getResources().getColor(R.color.background_blue));
	    mPullRefreshListViewTeacher.setVisibility(View.GONE);
	    mPullRefreshListViewUniversity.setVisibility(View.GONE);
	    mPullRefreshListViewExpert.setVisibility(View.GONE);
	}
	/**
	 * Holds the caller's list by reference, so rows appended by appendPage appear after
	 * notifyDataSetChanged.
	 */
	private class MyAdapter extends BaseAdapter {
		
		private List<Consultant> mListConsultant;
        public MyAdapter(List<Consultant>mList){
        	mListConsultant = mList;
        }
		
		@Override
		public int getCount() {
			// A null list gives zero rows.
			return mListConsultant == null ? 0 : mListConsultant.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Consultant; rows read mListConsultant directly.
			return position ;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int mPosition = position;
			LogUtils.logDebug("****position="+mPosition);
			View view = null;
			// Inflates a row only when there is no recycled view. A reused row has its text, mark,
			// avatar and click listener overwritten below.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_consultant, null);
			} else {
				view = convertView;
			}
			// A new holder is built on every call and is not stored on the row, so each call
			// repeats the four findViewById lookups.
			final HolderView holderView = new HolderView();
			holderView.mTextViewName = (TextView) view.findViewById(R.id.textview_item_name);
			holderView.mTextViewInfo = (TextView) view.findViewById(R.id.textview_item_info);
			holderView.mImageViewAvatar = (ImageView) view.findViewById(R.id.imageview_item_avatar);
			holderView.mImageViewMark = (ImageView) view.findViewById(R.id.imageview_item_mark);
			
			try {
				Consultant consultant =  mListConsultant.get(mPosition);
				holderView.mTextViewName.setText(consultant.getNick_name());
				holderView.mTextViewInfo.setText(consultant.getGoodAtLabel());
				//实名或专家
				String userType = consultant.getUser_type();
				// Only user type "3" gets the yellow mark; any other value, empty or null
				// included, gets the blue one.
				if(!TextUtils.isEmpty(userType) && "3".equalsIgnoreCase(userType)){
					holderView.mImageViewMark.setImageResource(R.drawable.level_yello);
				}else{
					holderView.mImageViewMark.setImageResource(R.drawable.level_blue);
				}
				String avatar = consultant.getPhoto();
				// An empty photo or the literal string "null" shows the default avatar drawable
				// instead of loading from the URL.
				if(!TextUtils.isEmpty(avatar) && !"null".equalsIgnoreCase(avatar)){
					ImageLoader.getInstance().displayImage(avatar, holderView.mImageViewAvatar,
							ImageLoadOptions.getOptions(R.drawable.avatar), ImageLoadListenerUtils.getImageLoadingListener());
				}else{
					holderView.mImageViewAvatar.setImageResource(R.drawable.avatar);
				}
				view.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						try{
							Intent intent = new Intent();
							intent.setClass(ConsultantsListActivity.this, ConsultantPersonCenterActivity.class);
							// Looks up the consultant from the adapter's list at click time and
							// passes it to ConsultantPersonCenterActivity.
							intent.putExtra(ConsultantPersonCenterActivity.INTENT_KEY_CONSULTANT, mListConsultant.get(mPosition));
							startActivity(intent);
						}catch(Exception e){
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
	 * Groups the four row views found during one getView call.
	 */
	private class HolderView {
		private TextView mTextViewName;
		private TextView mTextViewInfo;
		private ImageView mImageViewMark;
		private ImageView mImageViewAvatar;
	}

	// 在主线程把一页加入列表、翻页并立即刷新：列表显示时，它的数据只在通知的同一步里改变；
	// 该列表又开始了一次加载（下拉刷新、再次上拉）时，这一页作废
	private void appendPage(final String type, final int load, final List<Consultant> page) {
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				if("2".equalsIgnoreCase(type)){
					// Example: the university tab starts load 1, then a pull-down starts load 2.
					// When the page from load 1 arrives, 1 != loadUniversity (2), so it is dropped
					// without touching the list or the page counter.
					if (load != loadUniversity) return;
					pageUniversity ++;
					mListConsultantUniversity.addAll(page);
				}else if("3".equalsIgnoreCase(type)){
					if (load != loadExpert) return;
					pageExpert ++;
					mListConsultantExpert.addAll(page);
				}else if("7".equalsIgnoreCase(type)){
					if (load != loadTeacher) return;
					pageTeacher ++;
					mListConsultantTeacher.addAll(page);
				}
				// Reached only for an accepted page; a discarded page returns above without
				// touching any adapter.
				myHandler.handleMessage(myHandler.obtainMessage(REFRESH_VIEW));
			}
		});
	}

	private class GetConsultantThread extends Thread {
		// 创建时（在主线程）记下分栏和这次加载的序号：其间切换分栏，这一页仍进它自己的列表
		private final String currentType = ConsultantsListActivity.this.currentType;
		/**
		 * The counter is incremented before it is read, so each new thread gets a number one above
		 * the last for its tab; loadUniversity 0 gives the first thread 1. Any type other than "2"
		 * or "3" counts on loadTeacher, and onClick sets only "7" besides those.
		 */
		private final int load = "2".equals(currentType) ? ++loadUniversity
				: "3".equals(currentType) ? ++loadExpert : ++loadTeacher;

		@Override
		public void run() {
			super.run();

			// Each run shows the loading dialog first, and every path below later queues
			// DISMISS_PROGRESS_DIALOG.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
		    
			String message = null;
			boolean success =false;
			try {
				// With no network, the thread toasts connection_error and still sends REFRESH_VIEW
				// so a pull indicator stops, then ends without requesting. An exception from the
				// check itself is only printed, and the request goes ahead.
				if (!Utils.getNetWorkStatus(ConsultantsListActivity.this)) {
					message = getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String result = "";
				// The page number is read here on the worker thread when it runs, not when the
				// thread was created. A type outside the three leaves result empty and skips
				// parsing.
				if("2".equalsIgnoreCase(currentType)){
					result = WrapperInterFace.getConsultantList(currentType,pageUniversity+"");
				}else if("3".equalsIgnoreCase(currentType)){
					result = WrapperInterFace.getConsultantList(currentType, pageExpert+"");
				}else if("7".equalsIgnoreCase(currentType)){
					result = WrapperInterFace.getConsultantList(currentType,pageTeacher+"");
				}
				
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						// Only status "1" counts as success. Any other status reports the server's
						// message if one is present, and a reply without status fails with a null
						// message.
						if ("1".equals(status)) {// 成功
							success = true;
							
							String consult = jsonObject.optString("consult");
							// Falls back to the consutl key when consult is missing or empty.
							if(TextUtils.isEmpty(consult)){
								consult = jsonObject.optString("consutl");
							}
							// A success with no consultants, or with the text "null", adds nothing
							// and leaves the page counter unchanged, so the next pull-up asks for
							// the same page again.
							if (!TextUtils.isEmpty(consult) && !"null".equalsIgnoreCase(consult)) {
								List<Consultant> mListTmp = JSON.parseArray(
										consult, Consultant.class);
						
								if(mListTmp != null && mListTmp.size() >0){
									for(int i=0;i<mListTmp.size();i++){
										Consultant cons = mListTmp.get(i);
										List<GoodAt> mListGoodAt = cons.getGood_at();
										// Joins the names of the GoodAt entries with ", ": names A
										// and B give "A, B", and no entries give an empty label.
										String goodAtLabels = "";
										for(int j=0;j<mListGoodAt.size();j++){
											if(!TextUtils.isEmpty(goodAtLabels)){
												goodAtLabels += ", ";
											}
										    goodAtLabels += mListGoodAt.get(j).getName();
										}
										cons.setGoodAtLabel(goodAtLabels);
										mListTmp.set(i, cons);
									}
									LogUtils.logDebug("****tmp size="+mListTmp.size()+", current type="+currentType);
									appendPage(currentType, load, mListTmp);
								}
							}
						} else if (jsonObject.has("message")) {
							message = jsonObject.getString("message");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}
			// A failed load toasts the message collected above, which may be a server message, an
			// exception message or null.
			if(!success){
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			
			LogUtils.logDebug("***university size=" + mListConsultantUniversity.size()+",expert size="+mListConsultantExpert.size()+",tearcher size="+mListConsultantTeacher.size());
			// Queued after the Runnable that appendPage posted, so the page is already in the list
			// when this refresh runs, and the dialog closes last.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

}
