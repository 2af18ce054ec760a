/*
 * Drives a three-tab question-and-answer screen. A recommend tab shows fetched answers in an
 * auto-advancing ViewPager with dot indicators, and the all and news tabs show them in
 * pull-to-refresh lists. A form posts a question with a category and a reward chosen in picker
 * screens. Each fetch runs on a GetAnswerListThread that captures the current type, calls the
 * server off the main thread, and appends its rows through a Runnable posted to myHandler, which
 * also does all view updates the threads request. Posting a question runs SubmitQuestionThread,
 * and picker and ask-screen results come back through onActivityResult.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.model.Answer;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.ImageLoadListenerUtils;
import com.dream.xcyf.minshengrexian7900000.utils.ImageLoadOptions;
import com.dream.xcyf.minshengrexian7900000.utils.LogUtils;
import com.dream.xcyf.minshengrexian7900000.utils.TimeUtil;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.dream.xcyf.minshengrexian7900000.wheel.GoodAtPickerCustomActivity;
import com.dream.xcyf.minshengrexian7900000.wheel.RewardPickerCustomActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles clicks from its own title bar, tabs and form; initViews registers it on each of those
 * widgets.
 */
public class QuestionAnswerListActivity extends BaseActivity implements
        OnClickListener {

	@InjectView(R.id.scrollview_recommend)
	ScrollView svRecommend;
	@InjectView(R.id.pull_refresh_list_all)
	PullToRefreshListView mPullRefreshListViewAll;
	@InjectView(R.id.textview_tab_all)
	TextView tvTabAll;
	@InjectView(R.id.textview_submit_consultant)
	TextView tvSubmitConsultant;
	@InjectView(R.id.viewpage_guide)
	ViewPager viewPagerAd;
	@InjectView(R.id.edittext_question)
	EditText etQuestion;
	@InjectView(R.id.textview_next)
	TextView tvNext;
	@InjectView(R.id.linearylayout_point)
	LinearLayout llPoint;
	@InjectView(R.id.view_tab_all)
	View vTabAll;
	@InjectView(R.id.view_tab_news)
	View vTabNews;
	@InjectView(R.id.textview_tab_recommend)
	TextView tvTabRecommend;
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_reward)
	TextView tvReward;
	@InjectView(R.id.pull_refresh_list_news)
	PullToRefreshListView mPullRefreshListViewNews;
	@InjectView(R.id.textview_tab_news)
	TextView tvTabNews;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.view_tab_recommend)
	View vTabRecommend;
	@InjectView(R.id.textview_consultant_type)
	TextView tvConsultantType;

	/**
	 * The what codes understood by myHandler. Worker threads send them, and handleMessage acts on
	 * them on the main thread. SHOW_NEXT is the auto-scroll tick that reschedules itself.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int REFRESH_TOP_BAR = 5;
	private static final int SHOW_NEXT = 6;
	private static final int SUBMIT_SUCCESS = 7;

	/**
	 * Rows of the all and news tabs. Each MyAdapter wraps one of these lists directly, so they are
	 * changed only on the main thread, each change followed by notifyDataSetChanged.
	 */
	private List<Answer> mListAnswerAll = new ArrayList<Answer>();
	private List<Answer> mListAnswerNews = new ArrayList<Answer>();
	private MyAdapter myAdapterAll;
	private MyAdapter myAdapterNews;
	/**
	 * pageAll is sent as the page number in list requests. It rises by one only when a type "2"
	 * page is appended, and pull-down and resetCurrentTab set it back to 0.
	 */
	private int pageAll = 0;
	private int pageNews = 0;
	// 每个列表最新开始的加载的序号：只有这次加载的页加入列表
	private int loadAdTop = 0;
	/**
	 * Example: a pull-down during the first fetch for the all tab builds a new thread that bumps
	 * loadAll from 1 to 2. The older thread still holds load 1, so its Runnable finds 1 != 2 and
	 * drops its rows.
	 */
	private int loadAll = 0;
	private int loadNews = 0;
	/**
	 * Selects both the request and the list that receives its rows. GetAnswerListThread takes it
	 * when it is created, so a tab switch while it runs leaves the result in its own tab's list.
	 */
	private String type = "1";
	/**
	 * Filled from the category picker's "name|value" result. An empty goodAtValue means no
	 * category is chosen, and submitting is refused.
	 */
	private String goodAtValue = "";
	private String goodAtName = "";
	/**
	 * Copied from etQuestion at submit time; SubmitQuestionThread reads it from there.
	 */
	private String content = "";
	/**
	 * Second part of the reward picker's result. It must be non-empty before a question can be
	 * submitted.
	 */
	private String rewardValue = "";
	private ProgressDialog mProgressDialog;
	/**
	 * Rows for the recommend pager. It only grows, and both TopADAdapter and the page click
	 * handler read it by index.
	 */
	private List<Answer> mListAdTop = new ArrayList<Answer>();
	/**
	 * Index of the pager page shown. onPageSelected and SHOW_NEXT update it, and SHOW_NEXT wraps
	 * it back to 0 past the last page.
	 */
	private int currentViewPosition = 0;
	private TopADAdapter topADAdapter;
	/**
	 * 10 * 1000 ms, so the pager advances every 10 seconds.
	 */
	private int PAGE_DURATION = 10 * 1000;
	// 界面已销毁（关闭或随宿主重建）：之后到的取数结果不再开始自动翻页
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_answer_list_activity);
		ButterKnife.inject(this);

		initViews();

		svRecommend.setVisibility(View.VISIBLE);
		mPullRefreshListViewAll.setVisibility(View.GONE);
		mPullRefreshListViewNews.setVisibility(View.GONE);

		// type is still "1" here, so this first fetch counts against loadAdTop and fills
		// mListAdTop for the recommend pager.
		new GetAnswerListThread().start();
	}

	/**
	 * Sets the title bar icons and routes clicks from eight widgets to onClick. It then wires the
	 * two lists' pull handlers, each of which starts a fetch for the current type.
	 */
	private void initViews() {

		tvTitle.setText("问答");
		tvBack.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.home_menu_icon), null);
		tvNext.setText("");
		tvNext.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.post_question), null, null, null);

		tvBack.setOnClickListener(this);
		tvNext.setOnClickListener(this);
		tvTabRecommend.setOnClickListener(this);
		tvTabAll.setOnClickListener(this);
		tvTabNews.setOnClickListener(this);
		tvConsultantType.setOnClickListener(this);
		tvReward.setOnClickListener(this);
		tvSubmitConsultant.setOnClickListener(this);

		mPullRefreshListViewAll
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					// Runs while the all list is visible, so type is "2". Creating the thread
					// bumps loadAll, which voids any page still in flight, and that page cannot
					// land in the list that was just cleared.
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						mListAnswerAll.clear();
						if (myAdapterAll != null) {
							myAdapterAll.notifyDataSetChanged();
							// With the adapter set to null, the next REFRESH_VIEW builds a fresh
							// MyAdapter and attaches it.
							myAdapterAll = null;
							mPullRefreshListViewAll.setAdapter(null);
						}
						pageAll = 0;
						new GetAnswerListThread().start();
					}

					// pageAll is not reset, so this requests the page after the last one appended.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						new GetAnswerListThread().start();
					}
				});
		// The news list allows pulling only from the start, so its pull-down handler is the one
		// that fires.
		mPullRefreshListViewNews.setMode(Mode.PULL_FROM_START);
		mPullRefreshListViewNews
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---clear");
						mListAnswerNews.clear();
						if (myAdapterNews != null) {
							myAdapterNews.notifyDataSetChanged();
							myAdapterNews = null;
							mPullRefreshListViewNews.setAdapter(null);
						}
						pageNews = 0;
						new GetAnswerListThread().start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Utils.logDebug("*******pull down to refresh---add");
						new GetAnswerListThread().start();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停下自动翻页，并丢掉取数线程还要发来的消息
		destroyed = true;
		myHandler.removeCallbacksAndMessages(null);
		// Dismissed here so the dialog is not left showing over a finished activity.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Dispatches by view id. Any exception thrown by a branch is printed and the click is ignored.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_next:
				// Asking needs a login. Request code 3 makes onActivityResult reload the current
				// tab when the ask screen returns RESULT_OK.
				if (!com.dream.xcyf.minshengrexian7900000.Utils.isLogined(this)) {
					com.dream.xcyf.minshengrexian7900000.Utils.showLoginDialog(this);
				} else {
					Intent intent = new Intent();
					intent.setClass(QuestionAnswerListActivity.this,
							AskQuestionActivity.class);
					startActivityForResult(intent, 3);
				}

				break;
			case R.id.textview_consultant_type:
				Intent intentPicker = new Intent();
				intentPicker.setClass(QuestionAnswerListActivity.this,
						GoodAtPickerCustomActivity.class);
				intentPicker.putExtra(
						GoodAtPickerCustomActivity.INTENT_KEY_ADD_ALL, true);
				// Request code 1 is also used for the detail screen, which returns no result.
				// onActivityResult treats any RESULT_OK with code 1 as a category pick.
				startActivityForResult(intentPicker, 1);
				break;
			case R.id.textview_reward:
				Intent intentReward = new Intent();
				intentReward.setClass(QuestionAnswerListActivity.this,
						RewardPickerCustomActivity.class);
				startActivityForResult(intentReward, 2);
				break;
			case R.id.textview_submit_consultant:
				// The checks run in order: login, question text, category, reward. The first
				// failure shows its message and stops, so only a complete form starts
				// SubmitQuestionThread.
				if (!com.dream.xcyf.minshengrexian7900000.Utils.isLogined(this)) {
					com.dream.xcyf.minshengrexian7900000.Utils.showLoginDialog(this);
					break;
				}
				content = etQuestion.getText().toString();
				if (TextUtils.isEmpty(content)) {
					Utils.showToast(QuestionAnswerListActivity.this, "请填写问题");
					break;
				}
				if (TextUtils.isEmpty(goodAtValue)) {
					Utils.showToast(QuestionAnswerListActivity.this, "请选择咨询类别");
					break;
				}
				if (TextUtils.isEmpty(rewardValue)) {
					Utils.showToast(QuestionAnswerListActivity.this, "请选择悬赏");
					break;
				}
				new SubmitQuestionThread().start();
				break;
			case R.id.textview_tab_news:
				// Each tab branch runs the same steps. resetTab hides every pane, then the branch
				// whitens its own indicator, shows its pane and sets type. It fetches only when
				// its list is empty, so a tab that already has rows keeps them.
				resetTab();
				vTabNews.setBackgroundColor(getResources()
						.getColor(R.color.white));
				mPullRefreshListViewNews.setVisibility(View.VISIBLE);
				// type must be set before the thread is constructed, because the thread captures
				// it at construction.
				type = "3";
				if (mListAnswerNews == null || mListAnswerNews.size() < 1) {
					new GetAnswerListThread().start();
				}
				break;
			case R.id.textview_tab_recommend:
				resetTab();
				vTabRecommend.setBackgroundColor(getResources().getColor(
						R.color.white));
				svRecommend.setVisibility(View.VISIBLE);
				type = "1";
				if (mListAdTop == null || mListAdTop.size() < 1) {
					new GetAnswerListThread().start();
				}
				break;
			case R.id.textview_tab_all:
				resetTab();
				vTabAll.setBackgroundColor(getResources().getColor(R.color.white));
				mPullRefreshListViewAll.setVisibility(View.VISIBLE);
				type = "2";
				if (mListAnswerAll == null || mListAnswerAll.size() < 1) {
					new GetAnswerListThread().start();
				}
				break;
			case R.id.textview_back:
			    // Opens the menu of MainActivity over this screen.
			    if(com.dream.xcyf.minshengrexian7900000.Utils.isLogined(this)) {
	                 MainActivity.menuClick(this);
			    } else {
			        com.dream.xcyf.minshengrexian7900000.Utils.showLoginDialog(this);
			    }
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Paints all three indicator bars background_blue and leaves no pane visible; the caller must
	 * show one afterwards.
	 */
	private void resetTab() {
		vTabRecommend.setBackgroundColor(getResources().getColor(
				R.color.background_blue));
		vTabAll.setBackgroundColor(getResources().getColor(
				R.color.background_blue));
		vTabNews.setBackgroundColor(getResources().getColor(
				R.color.background_blue));

		svRecommend.setVisibility(View.GONE);
		mPullRefreshListViewAll.setVisibility(View.GONE);
		mPullRefreshListViewNews.setVisibility(View.GONE);
	}

	/**
	 * Reloads the visible tab from scratch. For types 2 and 3 it empties the list, detaches the
	 * adapter, resets the page and fetches again. The recommend tab (type 1) is left as it is.
	 */
	private void resetCurrentTab() {
		try {
			switch (Integer.parseInt(type)) {
			case 1:
				break;
			case 2:
				mListAnswerAll.clear();
				if (myAdapterAll != null) {
					myAdapterAll.notifyDataSetChanged();
					myAdapterAll = null;
					mPullRefreshListViewAll.setAdapter(null);
				}
				pageAll = 0;
				new GetAnswerListThread().start();
				break;
			case 3:
				mListAnswerNews.clear();
				if (myAdapterNews != null) {
					myAdapterNews.notifyDataSetChanged();
					myAdapterNews = null;
					mPullRefreshListViewNews.setAdapter(null);
				}
				pageNews = 0;
				new GetAnswerListThread().start();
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
		try {
			// Only RESULT_OK is handled, so a cancelled picker leaves the earlier choice in place.
			if (Activity.RESULT_OK == resultCode) {
				// This local shadows the content field, so the question text kept for submitting
				// is not touched here.
				String content = "";
				switch (requestCode) {
				case 1:
					content = data
							.getStringExtra(GoodAtPickerCustomActivity.INTENT_KEY_EXTRA);
					LogUtils.logDebug("***content=" + content);
					// Picker results are "name|value" strings split on an escaped pipe: index 0 is
					// the label shown and index 1 the value sent. Example: "A|7" sets goodAtName
					// to A and goodAtValue to 7. A result without a pipe throws at details[1],
					// which the catch absorbs, and the previous value stays.
					String[] details = content.split("\\|");
					goodAtName = details[0];
					goodAtValue = details[1];
					tvConsultantType.setText(goodAtName);
					break;
				case 2:
					content = data
							.getStringExtra(RewardPickerCustomActivity.INTENT_KEY_EXTRA);
					LogUtils.logDebug("***content=" + content);
					String[] details1 = content.split("\\|");
					// Index 1 is the value sent to the server, and index 0 becomes the label on
					// the reward button.
					rewardValue = details1[1];
					tvReward.setText(details1[0]);
					break;
				case 3:
					// Request code 3 (the ask screen) reloads the current tab from its first page.
					resetCurrentTab();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the list it was given without copying it, so rows appended to mListAnswerAll or
	 * mListAnswerNews show once notifyDataSetChanged runs.
	 */
	private class MyAdapter extends BaseAdapter {

		private List<Answer> mListAnswer;

		public MyAdapter(List<Answer> mListAnswer) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int mPosition = position;
			View view = null;
			// Reuses convertView when one is given and inflates a new row otherwise. The child
			// lookups are repeated on every call.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) QuestionAnswerListActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = mInflater.inflate(
						R.layout.list_item_question_answer,
						null);
			} else {
				view = convertView;
			}
			HolderView holderView = new HolderView();
			holderView.mTextViewName = (TextView) view
					.findViewById(R.id.textview_item_name);
			holderView.mTextViewTime = (TextView) view
					.findViewById(R.id.textview_item_time);
			holderView.mTextViewType = (TextView) view
					.findViewById(R.id.textview_item_type);
			holderView.mImageViewAvatar = (ImageView) view
					.findViewById(R.id.imageview_item_avatar);
			holderView.mTextViewQuestion = (TextView) view
					.findViewById(R.id.textview_item_question);
			holderView.mTextViewAnswer = (TextView) view
					.findViewById(R.id.textview_item_answer);

			try {
				Answer answer = mListAnswer.get(mPosition);

				holderView.mTextViewName.setText(answer.getTo_uid_name());

				// add_time is multiplied by 1000 before formatting, so it is treated as seconds. A
				// value that is not numeric throws, and the catch skips the remaining fields of
				// this row.
				holderView.mTextViewTime
						.setText(TimeUtil.longToString(
								Long.parseLong(answer.getAdd_time()) * 1000,
								"yyyy-MM-dd HH:mm"));
				holderView.mTextViewQuestion.setText(answer.getQuestion());
				
				String tmp = answer.getCnt();
				// cnt is rendered as HTML. When it is empty or the literal text null, the field is
				// cleared so a reused row does not keep an older answer.
				if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
				    holderView.mTextViewAnswer.setText(Html.fromHtml(tmp));
				} else {
				    holderView.mTextViewAnswer.setText("");
				}

				String avatar = answer.getTo_uid_photo();
				// A missing URL, or the text null, shows the default avatar drawable instead of
				// loading an image.
				if (!TextUtils.isEmpty(avatar) && !"null".equalsIgnoreCase(avatar)) {
					ImageLoader.getInstance().displayImage(
							avatar,
							holderView.mImageViewAvatar,
							ImageLoadOptions
									.getOptions(R.drawable.avatar),
							ImageLoadListenerUtils.getImageLoadingListener());
				} else {
					holderView.mImageViewAvatar
							.setImageResource(R.drawable.avatar);
				}

				// Every bind sets a new listener that captures this position. It opens the detail
				// screen with type "2" and the row's Answer.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(
									QuestionAnswerListActivity.this,
									QuestionAnswerDetailListActivity.class);
							intent.putExtra(
									QuestionAnswerDetailListActivity.INTENT_KEY_TYPE,
									"2");
							intent.putExtra(
									QuestionAnswerDetailListActivity.INTENT_KEY_ANSWER,
									mListAnswer
											.get(mPosition));
							startActivityForResult(intent, 1);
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
		private TextView mTextViewName;
		private TextView mTextViewTime;
		private TextView mTextViewType;
		private ImageView mImageViewAvatar;
		private TextView mTextViewQuestion;
		private TextView mTextViewAnswer;
	}

	/**
	 * Created while the activity is constructed on the main thread, so every message and posted
	 * Runnable runs there. That makes it the only place the worker threads' results touch views.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Refreshes both lists whichever tab fetched, and ends the pull spinner on both. It
			// then rebuilds the pager through REFRESH_TOP_BAR. Adapters are created lazily here,
			// so a list whose adapter a pull-down dropped gets a new one.
			case REFRESH_VIEW:
				try {
					if (myAdapterAll == null) {
						myAdapterAll = new MyAdapter(mListAnswerAll);
						mPullRefreshListViewAll.setAdapter(myAdapterAll);
					} else {
						myAdapterAll.notifyDataSetChanged();
					}
					mPullRefreshListViewAll.onRefreshComplete();
					if (myAdapterNews == null) {
						myAdapterNews = new MyAdapter(mListAnswerNews);
						mPullRefreshListViewNews.setAdapter(myAdapterNews);
					} else {
						myAdapterNews.notifyDataSetChanged();
					}
					mPullRefreshListViewNews.onRefreshComplete();

					myHandler.sendEmptyMessage(REFRESH_TOP_BAR);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Replaces any dialog still open so at most one is showing; msg.obj is its text.
			case SHOW_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							QuestionAnswerListActivity.this, (String) msg.obj);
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

					Utils.showToast(QuestionAnswerListActivity.this,
							msg.obj.toString());

				} catch (Exception e) {
				    e.printStackTrace();
				}
				break;
			// Builds a new pager adapter over mListAdTop on each refresh and redraws one dot per
			// answer. The dot at currentViewPosition is drawn pressed. Example: with 3 answers and
			// currentViewPosition 1, the dots are normal, pressed, normal.
			case REFRESH_TOP_BAR:
				try {
					topADAdapter = new TopADAdapter(mListAdTop);
					viewPagerAd.setAdapter(topADAdapter);
					viewPagerAd
							.setOnPageChangeListener(new TopADPageChangeListener());
					viewPagerAd.setCurrentItem(currentViewPosition - 1);

					llPoint.removeAllViews();
					for (int i = 0; i < mListAdTop.size(); i++) {
						ImageView ivPoint = new ImageView(
								QuestionAnswerListActivity.this);
						LayoutParams params = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						params.leftMargin = 5;
						params.rightMargin = 5;

						if (i != currentViewPosition) {
							ivPoint
									.setBackgroundResource(R.drawable.point_normal);
						} else {
							ivPoint
									.setBackgroundResource(R.drawable.point_press);
						}
						llPoint.addView(ivPoint, params);
					}
				} catch (Exception e) {
                                    e.printStackTrace();
				}
				// keep a single auto-scroll loop running, and start none once the screen is destroyed
				// (a fetch that ends after onDestroy still refreshes)
				myHandler.removeMessages(SHOW_NEXT);
				if (!destroyed) {
					myHandler.sendEmptyMessageDelayed(SHOW_NEXT, PAGE_DURATION);
				}
				break;
			// Advances one page and wraps to 0 past the end, then queues itself again. Example:
			// with 3 answers and currentViewPosition 2, the value becomes 3, which is not below 3,
			// so it resets to 0. An empty list also lands on 0.
			case SHOW_NEXT:
				try {
					if (viewPagerAd != null) {
						currentViewPosition = currentViewPosition + 1;
						if (currentViewPosition < mListAdTop.size()) {
							viewPagerAd.setCurrentItem(currentViewPosition,
									true);
						} else {
							currentViewPosition = 0;
							viewPagerAd.setCurrentItem(currentViewPosition,
									true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Re-posting here keeps the loop alive until onDestroy removes the handler's
				// messages.
				myHandler.sendEmptyMessageDelayed(SHOW_NEXT, PAGE_DURATION);
				break;
			// Clears only the question text after a successful post. A failed post keeps the text
			// for another try, and the chosen category and reward stay in both cases.
			case SUBMIT_SUCCESS:
				try {
					etQuestion.setText("");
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
	 * Shows the progress dialog, fetches one page for the current type and has the main thread
	 * append it to the matching list. It then posts REFRESH_VIEW before dismissing the dialog.
	 */
	private class GetAnswerListThread extends Thread {
		// 创建时（在主线程）记下分栏和这次加载的序号：其间切换分栏，这一页仍进它自己的列表
		private final String type = QuestionAnswerListActivity.this.type;
		/**
		 * Example: the first thread built for type "2" pre-increments loadAll from 0 to 1 and
		 * keeps 1. This runs during construction, on the thread that calls new.
		 */
		private final int load = "1".equals(type) ? ++loadAdTop
				: "2".equals(type) ? ++loadAll : ++loadNews;

		@Override
		public void run() {
			super.run();
			// The progress dialog is requested before any network work, and every path below ends
			// by asking for it to be dismissed.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			String message = null;
			boolean success = false;
			try {
				// With no network it shows the error, sends REFRESH_VIEW to end any pull spinner,
				// and returns before making a request. If the check itself throws, the error is
				// printed and the request still goes ahead.
				if (!Utils.getNetWorkStatus(QuestionAnswerListActivity.this)) {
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
				// type is the value captured at construction, not the activity's current one.
				String result = WrapperInterFace.getAnswerList(type, pageAll
						+ "");
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					// Only status "1" counts as success. An answer field that is missing, empty or
					// "null" still succeeds, with nothing appended. Any other status takes the
					// server's message field when there is one.
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							success = true;
							String answers = jsonObject
									.optString("answer");
							if (!TextUtils.isEmpty(answers)
									&& !"null".equalsIgnoreCase(answers)) {
								// fastjson maps the answer JSON array to a list of Answer objects.
								List<Answer> mListTmp = JSON.parseArray(
										answers, Answer.class);
								if (mListTmp != null && mListTmp.size() > 0) {
									// 在主线程加入列表、翻页并立即通知：列表显示时，它的数据只在通知的同一步里改变；
									// 该列表又开始了一次加载时，这一页作废
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											if ("1".equals(type)) {
												if (load != loadAdTop) return;
												mListAdTop.addAll(mListTmp);
												if (topADAdapter != null) topADAdapter.notifyDataSetChanged();
											} else if ("2".equals(type)) {
												if (load != loadAll) return;
												mListAnswerAll.addAll(mListTmp);
												// Only the all tab advances pageAll, and only after
												// its rows are in the list.
												pageAll++;
												if (myAdapterAll != null) myAdapterAll.notifyDataSetChanged();
											} else if ("3".equals(type)) {
												if (load != loadNews) return;
												mListAnswerNews.addAll(mListTmp);
												if (myAdapterNews != null) myAdapterNews.notifyDataSetChanged();
											}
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
				// Any exception in the request or the parsing replaces the message with the
				// generic unknown-error text.
				message = getString(R.string.error_code_message_unknown);
			}

			// Failures show their message before the lists refresh.
			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			// Sent after the append Runnable to the same handler, so it runs afterwards and the
			// adapters see the new rows.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	private class HolderViewTop {
		private TextView mTextViewName;
		private TextView mTextViewType;
		private TextView mTextViewTime;
		private TextView mTextViewQuestion;
		private TextView mTextViewAnswer;
		private ImageView mImageViewAvatarQuestion;
		private ImageView mImageViewAvatarAnswer;
	}

	/**
	 * Pager adapter over mListAdTop. Each page is inflated fresh in instantiateItem and removed in
	 * destroyItem, and the inflated view is its own page key, which isViewFromObject compares by
	 * identity.
	 */
	private class TopADAdapter extends PagerAdapter {
		private List<Answer> mListAd;

		public TopADAdapter(List<Answer> mListAd) {
			this.mListAd = mListAd;
		}

		@Override
		public int getCount() {
			return mListAd == null ? 0 : mListAd.size();
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Binds both avatars, the category and the HTML answer for one recommended item. Any
		 * exception is printed and the method returns null.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			LogUtils.logDebug("*****pager adapter instantiateItem->" + arg1);
			try {
				final int mPosition = arg1;
				View view = null;
				LayoutInflater mInflater = (LayoutInflater) QuestionAnswerListActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = mInflater.inflate(
						R.layout.list_item_question_answer_recommend,
						null);
				HolderViewTop holderView = new HolderViewTop();
				holderView.mImageViewAvatarQuestion = (ImageView) view
						.findViewById(R.id.imageview_item_avatar_question);
				holderView.mTextViewName = (TextView) view
						.findViewById(R.id.textview_item_name_question);
				holderView.mTextViewTime = (TextView) view
						.findViewById(R.id.textview_item_time);
				holderView.mTextViewType = (TextView) view
						.findViewById(R.id.textview_item_type);
				holderView.mTextViewQuestion = (TextView) view
						.findViewById(R.id.textview_item_question);
				holderView.mImageViewAvatarAnswer = (ImageView) view
						.findViewById(R.id.imageview_item_avatar_answer);
				holderView.mTextViewAnswer = (TextView) view
						.findViewById(R.id.textview_item_answer);

				Answer answer = mListAd.get(arg1);
				holderView.mTextViewName.setText(answer.getTo_uid_name());
				holderView.mTextViewTime
						.setText(TimeUtil.longToString(
								Long.parseLong(answer.getAdd_time()) * 1000,
								"yyyy-MM-dd HH:mm"));
				holderView.mTextViewQuestion.setText(answer.getQuestion());
				holderView.mTextViewType.setText(answer.getCat());
				// Unlike the list rows, cnt is passed to Html.fromHtml here without an empty
				// check.
				holderView.mTextViewAnswer.setText(Html
						.fromHtml(answer.getCnt()));

				String avatar = answer.getTo_uid_photo();
				if (!TextUtils.isEmpty(avatar) && !"null".equalsIgnoreCase(avatar)) {
					ImageLoader.getInstance().displayImage(
							avatar,
							holderView.mImageViewAvatarQuestion,
							ImageLoadOptions
									.getOptions(R.drawable.avatar),
							ImageLoadListenerUtils.getImageLoadingListener());
				} else {
					holderView.mImageViewAvatarQuestion
							.setImageResource(R.drawable.avatar);
				}

				// The second avatar comes from user_photo and goes into the answer-side image,
				// with the same fallback rule.
				avatar = answer.getUser_photo();
				if (!TextUtils.isEmpty(avatar) && !"null".equalsIgnoreCase(avatar)) {
					ImageLoader.getInstance().displayImage(
							avatar,
							holderView.mImageViewAvatarAnswer,
							ImageLoadOptions
									.getOptions(R.drawable.avatar),
							ImageLoadListenerUtils.getImageLoadingListener());
				} else {
					holderView.mImageViewAvatarAnswer
							.setImageResource(R.drawable.avatar);
				}

				// Opens the detail screen with type "1" through startActivity, so no result comes
				// back for recommended items.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(
									QuestionAnswerListActivity.this,
									QuestionAnswerDetailListActivity.class);
							intent.putExtra(
									QuestionAnswerDetailListActivity.INTENT_KEY_TYPE,
									"1");
							intent.putExtra(
									QuestionAnswerDetailListActivity.INTENT_KEY_ANSWER,
									mListAdTop
											.get(mPosition));
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				((ViewPager) arg0).addView(view);
				// The returned view is the key that destroyItem and isViewFromObject later
				// receive.
				return view;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	/**
	 * Keeps the page index and dots in step with swipes as well as with auto-scroll.
	 */
	private class TopADPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Storing the position means SHOW_NEXT continues from the page the user chose. Every dot
		 * is reset before the selected one is pressed. Example: selecting page 2 of 3 leaves dots
		 * 0 and 1 normal and dot 2 pressed.
		 */
		@Override
		public void onPageSelected(int position) {
			try {
				currentViewPosition = position;
				for (int i = 0; i < llPoint.getChildCount(); i++) {
					llPoint.getChildAt(i).setBackgroundResource(
							R.drawable.point_normal);
				}
				llPoint.getChildAt(currentViewPosition).setBackgroundResource(
						R.drawable.point_press);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the question with the logged-in user's id, content, goodAtValue and rewardValue, all
	 * read from activity fields set on the main thread before start. Every path sends a toast
	 * message, and a success also clears the question box.
	 */
	private class SubmitQuestionThread extends Thread {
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
				// With no network it shows the error and dismisses the dialog without sending
				// anything; the form is left as it was.
				if (!Utils.getNetWorkStatus(QuestionAnswerListActivity.this)) {
					message = getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String result = WrapperInterFace.askQuestion("4",
						MyApplication.user.getId(), "", rewardValue,
						goodAtValue, content);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							success = true;
							// On success a fixed confirmation replaces the server's message.
							message = "提交成功，请耐心等待咨询师回答！";
						} else {
							if (jsonObject.has("message")) {
								message = jsonObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception during the request or parsing becomes the generic unknown-error
				// message.
				message = getString(R.string.error_unknow);
			}

			// Unlike the list fetch, the outcome is shown whether or not the post succeeded.
			Message msg2 = new Message();
			msg2.what = SHOW_TOAST_MESSAGE;
			msg2.obj = message;
			myHandler.sendMessage(msg2);
			if (success) {
				myHandler.sendEmptyMessage(SUBMIT_SUCCESS);
			}
			// The dialog is dismissed last, after the toast and the clear-text message are queued.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
