/*
 * Shows two news tabs, chosen by the type codes "27" and "32", and each tab has a paged article
 * list and an auto-advancing ad pager inside its own pull-to-refresh scroll view. Tab clicks and
 * pull gestures start a GetNewsThread, which fetches ads when its tab has none, then fetches the
 * next page of articles, and hands every UI change back to myHandler on the main thread. The
 * per-tab lists, page counters and load counters are changed only in main-thread code, and the
 * adapters hold those same list objects, so notifying an adapter shows the new rows. Ads advance
 * every PAGE_DURATION through a SHOW_NEXT message that posts itself again.
 */
package com.dream.xcyf.minshengrexian7900000.news;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.MainActivity;
import com.dream.xcyf.minshengrexian7900000.MyApplication;
import com.dream.xcyf.minshengrexian7900000.MyBrowserAcitivty;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Advertisement;
import com.dream.xcyf.minshengrexian7900000.model.NewsModel;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.DensityUtil;
import com.dream.xcyf.minshengrexian7900000.utils.ImageLoadListenerUtils;
import com.dream.xcyf.minshengrexian7900000.utils.ImageLoadOptions;
import com.dream.xcyf.minshengrexian7900000.utils.LogUtils;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.dream.xcyf.minshengrexian7900000.view.ExpandListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Hosts two news tabs, each with its own list, ad pager, page counter and pull-to-refresh scroll
 * view. The field type, as it is when a GetNewsThread is created, selects which tab's list, ads
 * and page that load reads and fills.
 */
public class TabNewsListActivity extends BaseActivity implements OnClickListener {

	private static final int ITEM_TYPE_HEAD = 0;
	private static final int ITEM_TYPE_CONTENT = 1;

	/**
	 * Message codes for myHandler. REFRESH_VIEW rebinds both lists and ends both pull-to-refresh
	 * animations.
	 */
	private static final int REFRESH_VIEW = 1;
	
	private static final int SHOW_PROGRESS_DIALOG = 2;
	
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	
	private static final int SHOW_TOAST_MESSAGE = 4;
	
	private static final int REFRESH_TOP_BAR = 10;
	
	private static final int SHOW_NEXT = 11;
	
	/**
	 * These fields are filled by ButterKnife.inject in onCreate, so they are null until
	 * setContentView and injection have run.
	 */
	@InjectView(R.id.pull_refresh_list_dynamic)
	ExpandListView elvDynamic;
	
	@InjectView(R.id.scrollview_announcement)
	PullToRefreshScrollView mPullToRefreshScrollViewAnnouncement;
	
	@InjectView (R.id.scrollview_dynamic)
	PullToRefreshScrollView mPullToRefreshScrollViewDynamic;
	
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	
	@InjectView(R.id.viewpage_dynamic)
	ViewPager vpDynamic;
	
	@InjectView(R.id.pull_refresh_list_announcement)
	ExpandListView elvAnnouncement;
	
	@InjectView(R.id.viewpage_announcement)
	ViewPager vpAnnouncement;
	
	@InjectView(R.id.textview_tab_announcement)
	TextView tvTabAnnouncement;
	
	@InjectView(R.id.textview_tab_dynamic)
	TextView tvTabDynamic;
	
	private ProgressDialog mProgressDialog;
	/**
	 * Loading dialog managed by SHOW_PROGRESS_DIALOG, which replaces it on every show; onDestroy
	 * dismisses it if it is still showing.
	 */
	private Dialog dialog;
	
	/**
	 * Created lazily by REFRESH_VIEW and set back to null on pull-down, so the next REFRESH_VIEW
	 * builds a fresh adapter over the same list.
	 */
	private MyAdapter myAdapterAnnouncement;
	private MyAdapter myAdapterDynamic;
	
	/**
	 * Built once by REFRESH_TOP_BAR when its ad list first has items; later passes only notify it.
	 */
	private TopADAdapter adAdapterDynamic;
	private TopADAdapter adAdapterAnnouncement;
	
	/**
	 * The adapters keep references to these exact list objects, so the lists are cleared and
	 * appended in place and never replaced.
	 */
	private List<NewsModel> mListDynamic = new ArrayList<NewsModel>();
	private List<NewsModel> mListAnnouncement = new ArrayList<NewsModel>();
	private List<Advertisement> mListAdDynamic = new ArrayList<Advertisement>();
	private List<Advertisement> mListAdAnnouncement = new ArrayList<Advertisement>();
	
	/**
	 * The tab the next GetNewsThread loads: "27" for the dynamic tab and "32" for the announcement
	 * tab. onClick sets it together with the tab's visibility.
	 */
	private String type = "27";
	
	/**
	 * Next page each tab asks for. It rises only when a page is actually added, and it is reset to
	 * DEFAULT_PAGE_START on pull-down or when an empty tab is reopened.
	 */
	private int pageDynamic = MyApplication.DEFAULT_PAGE_START;
	private int pageAnnouncement = MyApplication.DEFAULT_PAGE_START;
	// Loads started for each tab; only the latest one of a tab may add its page
	private int loadCountDynamic;
	private int loadCountAnnouncement;
	
	/**
	 * Delay between automatic ad page turns, in milliseconds.
	 */
	private int PAGE_DURATION = 6 * 1000;
	/**
	 * Stays false until REFRESH_TOP_BAR first starts the rotation; onDestroy also sets it.
	 */
	private boolean isAdLoop = false;
	
	/**
	 * Aspect ratio of the large ad pictures, 720:350; heights are always computed as width *
	 * HEIGHT / WIDTH.
	 */
	public static int PIC_WIDTH_BIG = 720;
	public static int PIC_HEIGHT_BIG = 350;
	
	/**
	 * Aspect ratio of the list-row pictures, 220:150.
	 */
	public static int PIC_WIDTH_SMALL = 220 ;
	public static int PIC_HEIGHT_SMALL = 150;
	
	/**
	 * Holds 720 only until onCreate replaces it with element 1 of Utils.getWindowHeightAndWeidth.
	 */
	private int screenWidth = 720;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_news_list_activity);
		// Injection must follow setContentView, because the finder searches the inflated layout,
		// and initViews and the sizing below both need the injected views.
		ButterKnife.inject(this);
		screenWidth = Utils.getWindowHeightAndWeidth(this)[1];
		initViews();
		
		LinearLayout.LayoutParams params;
		// Copies the pager's margins, then sets the width to the screen and the height to the
		// 720:350 picture height plus 30dp. Multiplying before dividing keeps integer precision:
		// width 1080 gives 1080 * 350 / 720 = 525 px, plus 30dp.
		MarginLayoutParams param = new MarginLayoutParams(vpAnnouncement.getLayoutParams());
		params = new LinearLayout.LayoutParams(param);
		params.width = screenWidth;
		params.height = screenWidth * PIC_HEIGHT_BIG / PIC_WIDTH_BIG + DensityUtil.dip2px(this, 30);
		vpAnnouncement.setLayoutParams(params);
		
		// Both pagers share this one params object.
		vpDynamic.setLayoutParams(params);
		
		// The dynamic tab is shown first, matching the initial type "27", so this first load fills
		// it.
		mPullToRefreshScrollViewDynamic.setVisibility(View.VISIBLE);
		mPullToRefreshScrollViewAnnouncement.setVisibility(View.GONE);
		new GetNewsThread().start();
	}

	private void initViews() {
		tvTitle.setText("");
		tvTitle.setBackgroundResource(R.drawable.logo_title);
		tvTabDynamic.setOnClickListener(this);
		tvTabAnnouncement.setOnClickListener(this);
		mPullToRefreshScrollViewDynamic.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
				// Clears the list, notifies the old adapter so the view drops its rows, and only
				// then detaches the adapter so that REFRESH_VIEW creates a new one.
				mListDynamic.clear();
				if(myAdapterDynamic != null){
					myAdapterDynamic.notifyDataSetChanged();
					myAdapterDynamic = null;
					elvDynamic.setAdapter(null);
				}
				pageDynamic = MyApplication.DEFAULT_PAGE_START;
				// Creating the thread also raises loadCountDynamic, so a page from an older load
				// still in flight is dropped instead of being appended to the cleared list.
				new GetNewsThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");
				// Asks for pageDynamic, the page after the last one added. The thread reads the
				// tab from type, which matches this visible scroll view because onClick changes
				// both together.
				new GetNewsThread().start();
			}
		});
		
		// Same steps as the dynamic tab's listener, applied to the announcement list, adapter and
		// page counter.
		mPullToRefreshScrollViewAnnouncement.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
				mListAnnouncement.clear();
				if(myAdapterAnnouncement != null){
					myAdapterAnnouncement.notifyDataSetChanged();
					myAdapterAnnouncement = null;
					elvAnnouncement.setAdapter(null);
				}
				pageAnnouncement = MyApplication.DEFAULT_PAGE_START;
				new GetNewsThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");
				new GetNewsThread().start();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the self-reposting SHOW_NEXT loop and pending messages, and closes a dialog left open;
		// isAdLoop also keeps a load that ends after this from starting the loop again
		isAdLoop = true;
		myHandler.removeCallbacksAndMessages(null);
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		try{
			switch (v.getId()) {
			case R.id.textview_tab_dynamic:
				// resetTab hides both scroll views and grays both labels; each case then
				// highlights and shows just one.
				resetTab();
				tvTabDynamic.setTextColor(Color.parseColor("#0a57b3"));
				mPullToRefreshScrollViewDynamic.setVisibility(View.VISIBLE);
				type = "27";
				// Loads only when the tab has no rows yet; a tab that has rows keeps its list and
				// page when the user switches back to it.
				if(mListDynamic == null || mListDynamic.size() < 1){
					pageDynamic = MyApplication.DEFAULT_PAGE_START;
					new GetNewsThread().start();
				}
				break;
			case R.id.textview_tab_announcement:
				resetTab();
				tvTabAnnouncement.setTextColor(Color.parseColor("#0a57b3"));
				mPullToRefreshScrollViewAnnouncement.setVisibility(View.VISIBLE);
				type = "32";
				if(mListAnnouncement == null || mListAnnouncement.size() < 1){
					pageAnnouncement = MyApplication.DEFAULT_PAGE_START;
					new GetNewsThread().start();
				}
				break;
			case R.id.textview_back:
				// Only logged-in users reach the menu of MainActivity, opened over this screen.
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
	
	private void resetTab(){
		tvTabDynamic.setTextColor(getResources().getColor(R.color.left_menu_gray));
		tvTabAnnouncement.setTextColor(getResources().getColor(R.color.left_menu_gray));
		mPullToRefreshScrollViewDynamic.setVisibility(View.GONE);
		mPullToRefreshScrollViewAnnouncement.setVisibility(View.GONE);
	}
	
	/**
	 * List adapter over one tab's NewsModel list. It holds the activity's list itself, so an
	 * append followed by notifyDataSetChanged shows the new rows.
	 */
	private class MyAdapter extends BaseAdapter{
		
		private List<NewsModel> mListNews;
		
		public MyAdapter(List<NewsModel> list){
			mListNews = list;
		}

		@Override
		public int getCount() {
			return mListNews == null ? 0 : mListNews.size();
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
			HolderViewContent holderViewContent = null;
			try{
				// Rows are recycled: a new row looks up its views once and stores them as its tag,
				// and a reused row reads them back from the tag.
				if(convertView == null){
					convertView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_tab_news_content, null);
					holderViewContent = new HolderViewContent();
					holderViewContent.mImageViewLeft = (ImageView)convertView.findViewById(R.id.imageview_item_left);
					holderViewContent.mTextViewTitle = (TextView)convertView.findViewById(R.id.textview_item_title);
					holderViewContent.mImageViewHot = (ImageView)convertView.findViewById(R.id.imageview_item_hot);
					holderViewContent.mTextViewFollow = (TextView)convertView.findViewById(R.id.textview_item_follow);
					holderViewContent.mTextViewTime = (TextView)convertView.findViewById(R.id.textview_item_time);
					holderViewContent.mLinearLayoutPics = (LinearLayout)convertView.findViewById(R.id.linearlayout_item_pics);
					holderViewContent.mImageViewPic1 = (ImageView)convertView.findViewById(R.id.imageview_item_pic1);
					holderViewContent.mImageViewPic2 = (ImageView)convertView.findViewById(R.id.imageview_item_pic2);
					holderViewContent.mImageViewPic3 = (ImageView)convertView.findViewById(R.id.imageview_item_pic3);
					convertView.setTag(holderViewContent);
				}else{
					holderViewContent = (HolderViewContent)convertView.getTag();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try{
				final NewsModel newsModel = mListNews.get(position);
				holderViewContent.mTextViewTitle.setText(newsModel.getTitle());
				holderViewContent.mTextViewTime.setText(newsModel.getUpdate());
				holderViewContent.mTextViewFollow.setText("关注" + newsModel.getGzs());
				String tmp = newsModel.getSfrd();
				if("1".equalsIgnoreCase(tmp)){
					holderViewContent.mImageViewHot.setVisibility(View.VISIBLE);
				}else{
					holderViewContent.mImageViewHot.setVisibility(View.GONE);
				}
				
				String imageCount = newsModel.getImgcount();
				// Both picture areas are hidden first, because a recycled row may still show them
				// from its previous item.
				holderViewContent.mImageViewLeft.setVisibility(View.GONE);
				holderViewContent.mLinearLayoutPics.setVisibility(View.GONE);
				// imgcount "1" with sfdt "1" shows one wide picture in the picture row, and "1"
				// otherwise shows the left thumbnail. "2" and "3" show that many pictures, and any
				// other value leaves the row with text only.
				if("1".equalsIgnoreCase(imageCount)){
					if("1".equalsIgnoreCase(newsModel.getSfdt())){
						holderViewContent.mLinearLayoutPics.setVisibility(View.VISIBLE);
						holderViewContent.mImageViewPic1.setVisibility(View.VISIBLE);
						holderViewContent.mImageViewPic2.setVisibility(View.GONE);
						holderViewContent.mImageViewPic3.setVisibility(View.GONE);
						MarginLayoutParams param = new MarginLayoutParams(holderViewContent.mImageViewPic1.getLayoutParams());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(param);
						// Width is the screen minus 30dp and height keeps 220:150. For example,
						// screen 720 with 30dp = 90 px gives 630 wide and 630 * 150 / 220 = 429
						// high.
						params.width = screenWidth - DensityUtil.dip2px(TabNewsListActivity.this, 30);
						params.height = params.width * PIC_HEIGHT_SMALL / PIC_WIDTH_SMALL;
						holderViewContent.mImageViewPic1.setLayoutParams(params);
					}else{
						holderViewContent.mImageViewLeft.setVisibility(View.VISIBLE);
					}
				}else if("2".equalsIgnoreCase(imageCount)){
					holderViewContent.mLinearLayoutPics.setVisibility(View.VISIBLE);
					holderViewContent.mImageViewPic1.setVisibility(View.VISIBLE);
					holderViewContent.mImageViewPic2.setVisibility(View.VISIBLE);
					holderViewContent.mImageViewPic3.setVisibility(View.GONE);
					MarginLayoutParams param = new MarginLayoutParams(holderViewContent.mImageViewPic1.getLayoutParams());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(param);
					// Each of the two pictures takes half of the screen minus 30dp. With the same
					// numbers that is 630 / 2 = 315 wide and 315 * 150 / 220 = 214 high, and one
					// params object serves both.
					params.width = (screenWidth - DensityUtil.dip2px(TabNewsListActivity.this, 30)) / 2;
					params.height = params.width * PIC_HEIGHT_SMALL / PIC_WIDTH_SMALL;
					holderViewContent.mImageViewPic1.setLayoutParams(params);
					holderViewContent.mImageViewPic2.setLayoutParams(params);
				}else if("3".equalsIgnoreCase(imageCount)){
					// Sets no sizes, so the three pictures keep whatever layout params their views
					// already carry.
					holderViewContent.mLinearLayoutPics.setVisibility(View.VISIBLE);
					holderViewContent.mImageViewPic1.setVisibility(View.VISIBLE);
					holderViewContent.mImageViewPic2.setVisibility(View.VISIBLE);
					holderViewContent.mImageViewPic3.setVisibility(View.VISIBLE);
				}
				
				// Every picture view gets an image, even hidden ones. An empty URL or the literal
				// string "null" shows the avatar drawable instead.
				String pic = newsModel.getImgurl1();
				if(TextUtils.isEmpty(pic) || "null".equalsIgnoreCase(pic)){
					holderViewContent.mImageViewPic1.setImageResource(R.drawable.avatar);
				}else{
					ImageLoader.getInstance().displayImage(pic, holderViewContent.mImageViewPic1, ImageLoadOptions.getOptions(R.drawable.avatar),ImageLoadListenerUtils.getImageLoadingListener());
				}
				
				// The left thumbnail shows the same first URL as the first picture.
				pic = newsModel.getImgurl1();
				if(TextUtils.isEmpty(pic) || "null".equalsIgnoreCase(pic)){
					holderViewContent.mImageViewLeft.setImageResource(R.drawable.avatar);
				}else{
					ImageLoader.getInstance().displayImage(pic, holderViewContent.mImageViewLeft, ImageLoadOptions.getOptions(R.drawable.avatar),ImageLoadListenerUtils.getImageLoadingListener());
				}
				
				
				pic = newsModel.getImgurl2();
				if(TextUtils.isEmpty(pic) || "null".equalsIgnoreCase(pic)){
					holderViewContent.mImageViewPic2.setImageResource(R.drawable.avatar);
				}else{
					ImageLoader.getInstance().displayImage(pic, holderViewContent.mImageViewPic2, ImageLoadOptions.getOptions(R.drawable.avatar),ImageLoadListenerUtils.getImageLoadingListener());
				}
				
				pic = newsModel.getImgurl3();
				if(TextUtils.isEmpty(pic) || "null".equalsIgnoreCase(pic)){
					holderViewContent.mImageViewPic3.setImageResource(R.drawable.avatar);
				}else{
					ImageLoader.getInstance().displayImage(pic, holderViewContent.mImageViewPic3, ImageLoadOptions.getOptions(R.drawable.avatar),ImageLoadListenerUtils.getImageLoadingListener());
				}
				
				// A new listener is set on each bind and captures this row's model, so a recycled
				// row opens its current item. msgid is passed as the browser's URL extra.
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try{
							Intent intent = new Intent();
							intent.setClass(TabNewsListActivity.this, MyBrowserAcitivty.class);
							intent.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, newsModel.getTitle());
							intent.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, newsModel.getMsgid());
							startActivity(intent);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return convertView;
		}
	}
	
	/**
	 * Views of one list row, cached as the row's tag.
	 */
	private class HolderViewContent{
		private ImageView mImageViewLeft;
		private TextView mTextViewTitle;
		private ImageView mImageViewHot;
		private TextView mTextViewFollow;
		private TextView mTextViewTime;
		private LinearLayout mLinearLayoutPics;
		private ImageView mImageViewPic1;
		private ImageView mImageViewPic2;
		private ImageView mImageViewPic3;
	}
	
	private class HolderViewHeard{
		private ViewPager mViewPagerAD;
	}
	
	/**
	 * Views of one ad page; a new holder is built for every page the pager instantiates.
	 */
	private class HolderView{
		private ImageView mImageViewGuide;
		private TextView mTextViewTitle;
		private TextView mTextViewPageCurrent;
		private TextView mTextViewPageAll;
	}
	
	/**
	 * Pager adapter over one tab's ad list. Each page is inflated anew and removed again in
	 * destroyItem, and the page view itself serves as the key object.
	 */
	private class TopADAdapter extends PagerAdapter{
		
		private List<Advertisement> mListAd;
		
		public TopADAdapter(List<Advertisement> list){
			mListAd = list;
		}

		@Override
		public int getCount() {
			return mListAd == null ? 0 : mListAd.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			LogUtils.logDebug("*****pager adapter instantiateItem->" + position);
			View view = null;

			try{
				view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_search_filter_top_ad, null);
				HolderView holderView = new HolderView();
				holderView.mTextViewTitle = (TextView)view.findViewById(R.id.textview_item_title);
				holderView.mTextViewPageCurrent = (TextView)view.findViewById(R.id.textview_item_page_current);
				holderView.mTextViewPageAll = (TextView)view.findViewById(R.id.textview_item_page_all);
				holderView.mImageViewGuide = (ImageView)view.findViewById(R.id.imageview_item_guide);
				// The picture spans the screen width at 720:350; for example, 720 wide gives 350
				// high.
				MarginLayoutParams param = new MarginLayoutParams(holderView.mImageViewGuide.getLayoutParams());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(param);
				params.width = screenWidth;
				params.height = screenWidth * PIC_HEIGHT_BIG / PIC_WIDTH_BIG;
				holderView.mImageViewGuide.setLayoutParams(params);
				
				final Advertisement advertisement = mListAd.get(position);
				holderView.mTextViewTitle.setText(advertisement.getTitle());
				// The counter shows the 1-based position and the total; for example, position 0 of
				// 3 ads gives "1" and "/3".
				holderView.mTextViewPageCurrent.setText((position + 1) + "");
				holderView.mTextViewPageAll.setText("/" + mListAd.size());
				String picUrl = advertisement.getImgurl();
				if(TextUtils.isEmpty(picUrl) || "null".equalsIgnoreCase(picUrl)){
					holderView.mImageViewGuide.setImageResource(R.drawable.ic_launcher);
				}else{
					ImageLoader.getInstance().displayImage(picUrl, holderView.mImageViewGuide,ImageLoadOptions.getOptions(R.drawable.ic_launcher),ImageLoadListenerUtils.getImageLoadingListener());
				}
				
				holderView.mImageViewGuide.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try{
							// Reads the ad from the list at click time, using the position
							// captured when the page was built.
							Advertisement advertisement = mListAd.get(position);
							Intent intent = new Intent(); 
							intent.setClass(TabNewsListActivity.this, MyBrowserAcitivty.class);
							intent.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, advertisement.getMsgid());
							intent.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, advertisement.getTitle());
							startActivity(intent);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
				((ViewPager)container).addView(view);
				return view;
			}catch(Exception e){
				e.printStackTrace();
			}
			// Reached only when inflating or binding threw, in which case the pager gets null for
			// this page.
			return null;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void startUpdate(View container) {
			
		}

		@Override
		public void finishUpdate(View container) {
			
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}
	}
	
	/**
	 * All callbacks are empty, so page turns are driven by SHOW_NEXT and not by this listener.
	 */
	private class TopADPageChangeListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			
		}
		
	}
	
	/**
	 * Created on the main thread while the activity is constructed, so every message and posted
	 * Runnable runs there, one at a time, in posting order.
	 */
	private Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case REFRESH_VIEW:
				try{
					// Rebinds both tabs, whichever one was loaded. A null adapter (first load or
					// after a pull-down) is created over the tab's list, an existing one is
					// notified, and both pull-to-refresh views are told the refresh is done.
					if(myAdapterDynamic == null){
						myAdapterDynamic = new MyAdapter(mListDynamic);
						elvDynamic.setAdapter(myAdapterDynamic);
					}else{
						myAdapterDynamic.notifyDataSetChanged();
					}
					mPullToRefreshScrollViewDynamic.onRefreshComplete();
					
					if(myAdapterAnnouncement == null){
						myAdapterAnnouncement = new MyAdapter(mListAnnouncement);
						elvAnnouncement.setAdapter(myAdapterAnnouncement);
					}else{
						myAdapterAnnouncement.notifyDataSetChanged();
					}
					mPullToRefreshScrollViewAnnouncement.onRefreshComplete();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case REFRESH_TOP_BAR:
				try{
					// A tab with no ads hides its pager. The adapter and page listener are
					// attached only once, starting at page 0.
					if(mListAdDynamic != null && mListAdDynamic.size() > 0){
						vpDynamic.setVisibility(View.VISIBLE);
						if(adAdapterDynamic == null){
							adAdapterDynamic = new TopADAdapter(mListAdDynamic);
							vpDynamic.setAdapter(adAdapterDynamic);
							vpDynamic.setOnPageChangeListener(new TopADPageChangeListener());
							vpDynamic.setCurrentItem(0);
						}else{
							adAdapterDynamic.notifyDataSetChanged();
						}
					}else{
						vpDynamic.setVisibility(View.GONE);
					}
					
					if(mListAdAnnouncement != null && mListAdAnnouncement.size() > 0){
						vpAnnouncement.setVisibility(View.VISIBLE);
						if(adAdapterAnnouncement == null){
							adAdapterAnnouncement = new TopADAdapter(mListAdAnnouncement);
							vpAnnouncement.setAdapter(adAdapterAnnouncement);
							vpAnnouncement.setOnPageChangeListener(new TopADPageChangeListener());
							vpAnnouncement.setCurrentItem(0);
						}else{
							adAdapterAnnouncement.notifyDataSetChanged();
						}
					}else{
						vpAnnouncement.setVisibility(View.GONE);
					}
					
					// isAdLoop ensures only one SHOW_NEXT chain is started, and none after onDestroy;
					// SHOW_NEXT then re-posts itself.
					if(!isAdLoop){
						isAdLoop = true;
						sendEmptyMessageDelayed(SHOW_NEXT, PAGE_DURATION);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case SHOW_NEXT:
				// advance each ad pager by one page, wrapping to the first, then reschedule
				try{
					// Needs at least two ads. For example, with 3 ads page 1 moves to 2, and page
					// 2 wraps to 0.
					if(vpDynamic != null && mListAdDynamic.size() > 1){
						int currentViewPosition = vpDynamic.getCurrentItem();
						currentViewPosition++;
						if(currentViewPosition < mListAdDynamic.size()){
							vpDynamic.setCurrentItem(currentViewPosition, true);
						}else{
							int firstPosition = 0;
							vpDynamic.setCurrentItem(firstPosition, true);
						}
					}
					
					if(vpAnnouncement != null && mListAdAnnouncement.size() > 1){
						int currentViewPosition = vpAnnouncement.getCurrentItem();
						currentViewPosition++;
						if(currentViewPosition < mListAdAnnouncement.size()){
							vpAnnouncement.setCurrentItem(currentViewPosition, true);
						}else{
							int firstPosition = 0;
							vpAnnouncement.setCurrentItem(firstPosition, true);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				// Posted again even after an exception, so the rotation continues until onDestroy
				// removes the pending messages.
				sendEmptyMessageDelayed(SHOW_NEXT, PAGE_DURATION);
				break;
			case SHOW_PROGRESS_DIALOG:
				try{
					// Any dialog still held is dismissed and dropped before a new one with msg.obj
					// as its text is shown.
					if(dialog != null){
						if(dialog.isShowing()){
							dialog.dismiss();
						}
						dialog = null;
					}
					String message = (String)msg.obj;
					dialog = Utils.createLoadingDialog(TabNewsListActivity.this, message);
					dialog.show();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try{
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try{
					// A null msg.obj makes toString throw; the catch absorbs it, and no toast
					// appears.
					Utils.showToast(TabNewsListActivity.this, msg.obj.toString());
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * One load for the type current when it is created. It posts show-dialog first and dismiss
	 * last, and the handler processes messages in posting order.
	 */
	private class GetNewsThread extends Thread{
		// The tab this load is for, kept even if the user switches tabs while it runs
		private final String type = TabNewsListActivity.this.type;
		/**
		 * Initialized when the thread object is created on the main thread. For example, if load 1
		 * is running when a pull-down starts load 2, load 1's page is discarded because 1 !=
		 * loadCountDynamic.
		 */
		private final int load = "27".equalsIgnoreCase(type) ? ++loadCountDynamic : ++loadCountAnnouncement;

		@Override
		public void run() {
			super.run();
			// The show-dialog message is queued first, so it is handled before the dismiss that
			// every path queues last.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			String message = null;
			boolean success = false;
			
			try{
				// When offline, the load shows a toast, ends the refresh animations through
				// REFRESH_VIEW, dismisses the dialog and stops. If the status check itself throws,
				// the load goes on.
				if(!Utils.getNetWorkStatus(TabNewsListActivity.this)){
					message = getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// Ads are fetched synchronously before the list, and only while this load's tab has
			// none.
			if("27".equalsIgnoreCase(type) && (mListAdDynamic == null || mListAdDynamic.size() < 1)){
				getTopBigPicNews(type);
			}else if("32".equalsIgnoreCase(type) && (mListAdAnnouncement == null || mListAdAnnouncement.size() < 1)){
				getTopBigPicNews(type);
			}
			
			try{
				// A type other than "27" or "32" leaves result empty, so nothing is parsed.
				String result = "";
				if("27".equalsIgnoreCase(type)){
					result = WrapperInterFace.getNewsList(type, pageDynamic);
				}else if("32".equalsIgnoreCase(type)){
					result = WrapperInterFace.getNewsList(type, pageAnnouncement);
				}
				if(!TextUtils.isEmpty(result)){
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.has("status")){
						String status = jsonObject.getString("status");
						// Status "1" counts as success even when showlist is empty or "null", and
						// in that case no toast is shown.
						if("1".equals(status)){
							success = true;
							String showlist = jsonObject.optString("showlist");
							if(!TextUtils.isEmpty(showlist) && !"null".equalsIgnoreCase(showlist)){
								// Parsed on this worker thread; the rows reach the lists only
								// through the Runnable below.
								List<NewsModel> mListTmp = JSON.parseArray(showlist, NewsModel.class);
								if(mListTmp != null && mListTmp.size() > 0){
									// The page joins its tab's list on the main thread, and only if no
									// later load of that tab was started meanwhile
									myHandler.post(new Runnable() {
										public void run() {
											if("27".equalsIgnoreCase(type)){
												// The page counter advances only together with the
												// rows it added, so a dropped page is requested
												// again by the next load.
												if(load != loadCountDynamic) return;
												pageDynamic++;
												mListDynamic.addAll(mListTmp);
												if(myAdapterDynamic != null) myAdapterDynamic.notifyDataSetChanged();
											}else if("32".equalsIgnoreCase(type)){
												if(load != loadCountAnnouncement) return;
												pageAnnouncement++;
												mListAnnouncement.addAll(mListTmp);
												if(myAdapterAnnouncement != null) myAdapterAnnouncement.notifyDataSetChanged();
											}
										}
									});
								}
							}
						}else if(jsonObject.has("error_msg")){
							message = jsonObject.getString("error_msg");
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				// Any network or parsing exception becomes the toast text.
				message = e.getMessage();
			}
			
			// message stays null when the result was empty, had no status, or failed without
			// error_msg; the toast handler then gets null and shows nothing.
			if(!success){
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			// Queued after the page Runnable, so adapters created or notified here already see the
			// new rows. It also ends the pull-to-refresh animation after a failure.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	/**
	 * Runs on the calling worker thread. It appends ads to the given tab's list, on the main thread
	 * and only while that list is still empty, and posts REFRESH_TOP_BAR whenever status is "1",
	 * even if nothing was added.
	 */
	private void getTopBigPicNews(final String type){
		try{
			String result = WrapperInterFace.getNewsBigImage(type);
			if(!TextUtils.isEmpty(result)){
				JSONObject jsonObject = new JSONObject(result);
				if(jsonObject.has("status")){
					String status = jsonObject.getString("status");
					if("1".equals(status)){
						String showlist = jsonObject.optString("showlist");
						if(!TextUtils.isEmpty(showlist) && !"null".equalsIgnoreCase(showlist)){
							List<Advertisement> mListTmp = JSON.parseArray(showlist, Advertisement.class);
							if(mListTmp != null && mListTmp.size() > 0){
								myHandler.post(new Runnable() {
									public void run() {
										// Checked again on the main thread, so two loads that both
										// fetched ads for an empty tab add only one set.
										if("27".equalsIgnoreCase(type) && mListAdDynamic.isEmpty()){
											mListAdDynamic.addAll(mListTmp);
										}else if("32".equalsIgnoreCase(type) && mListAdAnnouncement.isEmpty()){
											mListAdAnnouncement.addAll(mListTmp);
										}
									}
								});
							}
						}
						// Queued after the Runnable above, so REFRESH_TOP_BAR sees the ads it
						// added.
						myHandler.sendEmptyMessage(REFRESH_TOP_BAR);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
