/*
 * Screen for online questions, with three tabs: a paged list of all answered questions, a submit
 * form, and a paged list of the user's own questions filtered by type and state. Click handlers
 * switch tabs, validate the form and start worker threads. Those threads call WrapperInterFace,
 * parse the JSON status, and report back only through myHandler or posted runnables, so views and
 * lists change on the UI thread alone. Submitting needs a verification code that
 * GetVerifyCodeThread fetched for the same phone number. A Timer counts down before another code
 * may be requested.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.LoginActivity;
import com.dream.xcyf.minshengrexian7900000.MyApplication;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.me.MyAskDetailActivity;
import com.dream.xcyf.minshengrexian7900000.model.Ask;
import com.dream.xcyf.minshengrexian7900000.model.Attachment;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.office.subcenter.ChooseAttachmentActivity;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so a single onClick switch on view id handles every
 * button, tab and option.
 */
public class NetworkAskListActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_tab_all_ask)
	TextView tvTabAllAsk;
	@InjectView(R.id.textview_tab_ask)
	TextView tvTabAsk;
	@InjectView(R.id.textview_tab_my_ask)
	TextView tvTabMyAsk;
	@InjectView(R.id.textview_type_zx)
	TextView tvTypeZx;
	@InjectView(R.id.textview_type_qz)
	TextView tvTypeQz;
	@InjectView(R.id.textview_type_ts)
	TextView tvTypeTs;
	@InjectView(R.id.textview_type_jy)
	TextView tvTypeJy;
	@InjectView(R.id.textview_sex_male)
	TextView tvSexMale;
	@InjectView(R.id.textview_sex_female)
	TextView tvSexFemale;
	@InjectView(R.id.textview_submit)
	TextView tvSubmit;
	@InjectView(R.id.scrollview_ask)
	ScrollView svAsk;
	@InjectView(R.id.imageview_attachment)
	ImageView ivAttachment;
	@InjectView(R.id.edittext_name)
	EditText etName;
	@InjectView(R.id.edittext_phone)
	EditText etPhone;
	@InjectView(R.id.edittext_detail)
	EditText etDetail;
	@InjectView(R.id.edittext_address)
	EditText etAddress;
	@InjectView(R.id.linearlayout_my_ask)
	LinearLayout llMyAsk;

	/**
	 * Intent extra naming the tab to open first: 1 for all questions, 2 for the ask form, 3 for
	 * the user's own questions; any other value leaves every tab unselected.
	 */
	public static String INTENT_KEY_TAB = "tab";
	@InjectView(R.id.pull_refresh_list_all)
	PullToRefreshListView mPullRefreshListViewAll;
	@InjectView(R.id.pull_refresh_list_my)
	PullToRefreshListView mPullRefreshListViewMy;

	/**
	 * Adapters are created lazily in the REFRESH_VIEW handler and set to null on a full reload, so
	 * null means "rebuild on the next refresh".
	 */
	private MyAdapter myAdapterAll, myAdapterMy;
	private List<Ask> mListAll = new ArrayList<Ask>(), mListMy = new ArrayList<Ask>();
	/**
	 * Page number sent with the next request for each list; it advances only after a non-empty
	 * page is appended.
	 */
	private int pageAll = MyApplication.DEFAULT_PAGE_START, pageMy = MyApplication.DEFAULT_PAGE_START;
	/**
	 * Generation counters, one per list, bumped each time a GetAnswerListThread is built. A thread
	 * whose number is no longer current throws its results away.
	 */
	private int loadCountAll, loadCountMy;
	private ProgressDialog mProgressDialog;
	/**
	 * Stored login credentials, read again in onResume so a login that finished in LoginActivity
	 * is picked up; both are passed to the list and submit calls.
	 */
	private String account = "", password = "";
	private SharedPreferencesSettings preferencesSettings;
	/**
	 * Form values sent by AskNetworkThread. typeAsk is "1" to "4" from the four type buttons, and
	 * sex is set by the two sex buttons; the text fields are filled from the edit texts when
	 * submit is pressed.
	 */
	private String typeAsk = "1", sex = "男", name = "", phone = "", content = "", address = "";
	private Attachment attachment;
	/**
	 * Current tab, 1, 2 or 3. GetAnswerListThread reads it when constructed, and list item clicks
	 * read it to decide whether the detail screen is for the user's own question.
	 */
	private int tabSelected = 1;
	@InjectView(R.id.spinner_type)
	Spinner spType;
	@InjectView(R.id.spinner_state)
	Spinner spState;
	@InjectView(R.id.textview_type)
	TextView tvType;
	@InjectView(R.id.textview_state)
	TextView tvState;
	private ArrayAdapter<String> adapterType, adapterState;
	/**
	 * Query filters for the user's own list, taken from typeValues and stateValues by spinner
	 * position; a change applies only to the next fetch of that list.
	 */
	private String type = "0";// 类型
	private String zt = "0";// 状态
	/**
	 * Indexed by spinner position, so the query type and state array resources may hold at most
	 * five and three entries.
	 */
	private String[] typeValues = { "0", "1", "2", "3", "4" };
	private String[] stateValues = { "0", "1", "2" };
	@InjectView(R.id.textview_get_verify_code)
	TextView tvGetVerifyCode;
	@InjectView(R.id.edittext_verify_code)
	EditText etVerifyCode;
	@InjectView(R.id.linearlayout_submit)
	LinearLayout llSubmit;
	/**
	 * Code returned by the server, where empty means none has been fetched yet, and the code the
	 * user typed; submit needs both to be equal.
	 */
	private String veriryCodeServer = "", verifyCode = "";
	// 验证码发往的手机号：验证码只对这个号码有效
	private String verifyCodePhone = "";
	/**
	 * Seconds left before another code may be requested. The timer thread decrements it and resets
	 * it to 60 when the countdown ends.
	 */
	private int TIME_COUNT = 60;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * False while the countdown runs, so taps on the get-code button do nothing until the timer
	 * sets it back to true.
	 */
	private boolean isCanGetVerifyCode = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_ask_list_activity);
		ButterKnife.inject(this);
		try {
			// A missing extra yields the default 1, so the all-questions tab opens.
			tabSelected = this.getIntent().getIntExtra(INTENT_KEY_TAB, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		preferencesSettings = new SharedPreferencesSettings(this);
		account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
		password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
		// Listeners must be attached before the performClick calls below, because performClick
		// only invokes the OnClickListener that is registered.
		initViews();
		// Opening through the click handler reuses its login and permission checks and its
		// first-load logic. Tab 2 therefore starts LoginActivity or the notice screen, not the
		// form itself.
		switch (tabSelected) {
		case 1:
			tvTabAllAsk.performClick();
			break;
		case 2:
			tvTabAsk.performClick();
			break;
		case 3:
			tvTabMyAsk.performClick();
			break;
		}
		// Submit stays hidden until GET_VERIFY_CODE_SUCCESS shows it. INVISIBLE keeps its space in
		// the layout.
		llSubmit.setVisibility(View.INVISIBLE);
		// Daemon timer, so it will not keep the process alive. It must exist before setTimerTask
		// schedules on it, and onDestroy cancels it.
		mTimer = new Timer(true);
	}

	/**
	 * Sets up listeners, the two pull-to-refresh lists and the two filter spinners.
	 */
	private void initViews() {
		tvTitle.setText("网上问政");
		tvBack.setOnClickListener(this);
		tvTabAllAsk.setOnClickListener(this);
		tvTabAsk.setOnClickListener(this);
		tvTabMyAsk.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		tvTypeZx.setOnClickListener(this);
		tvTypeQz.setOnClickListener(this);
		tvTypeTs.setOnClickListener(this);
		tvTypeJy.setOnClickListener(this);
		ivAttachment.setOnClickListener(this);
		tvSexMale.setOnClickListener(this);
		tvSexFemale.setOnClickListener(this);
		tvGetVerifyCode.setOnClickListener(this);
		// Pull down rebuilds a list from the first page, and pull up fetches the next page. Either
		// way the thread fetches whichever tab tabSelected names when it is built.
		mPullRefreshListViewAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
				mListAll.clear();
				if (null != myAdapterAll) {
					myAdapterAll.notifyDataSetChanged();
					myAdapterAll = null;
					mPullRefreshListViewAll.setAdapter(null);
				}
				// Clearing the list, dropping the adapter and resetting the page together make the
				// next REFRESH_VIEW attach a fresh adapter to page one.
				pageAll = MyApplication.DEFAULT_PAGE_START;
				new GetAnswerListThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");
				// Keeps the list and page number, so the thread requests the next page and appends
				// to it.
				new GetAnswerListThread().start();
			}
		});
		mPullRefreshListViewMy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---clear");
				mListMy.clear();
				if (null != myAdapterMy) {
					myAdapterMy.notifyDataSetChanged();
					myAdapterMy = null;
					mPullRefreshListViewMy.setAdapter(null);
				}
				pageMy = MyApplication.DEFAULT_PAGE_START;
				new GetAnswerListThread().start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Utils.logDebug("*******pull down to refresh---add");
				new GetAnswerListThread().start();
			}
		});
		// Entries come from the query type array resource; the listener maps the chosen position
		// to typeValues and echoes the label into tvType.
		adapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.network_ask_query_type));
		adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spType.setAdapter(adapterType);
		spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only the filter value and label change here; no reload is started.
				type = typeValues[position];
				tvType.setText(getResources().getStringArray(R.array.network_ask_query_type)[position]);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		adapterState = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.network_ask_query_state));
		adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spState.setAdapter(adapterState);
		spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				zt = stateValues[position];
				tvState.setText(getResources().getStringArray(R.array.network_ask_query_state)[position]);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Reloads credentials and pre-fills the form from MyApplication.user, which may have changed
	 * while another activity was in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
		password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
		try {
			// getUserInfo comes from BaseActivity and runs when no user id is held; the fields
			// below are filled only if a user object exists at this point.
			if (null == MyApplication.user || TextUtils.isEmpty(MyApplication.user.getId())) {
				getUserInfo(this);
			}
			if (null != MyApplication.user) {
				String tmp = MyApplication.user.getUsername();
				// Blank values and the literal text "null" are skipped, so the edit text keeps
				// whatever it already holds.
				if (!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
					etName.setText(tmp);
				}
				tmp = MyApplication.user.getPhone();
				if (!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
					etPhone.setText(tmp);
				}
				tmp = MyApplication.user.getAddress();
				if (!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
					etAddress.setText(tmp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Cancelling the timer stops any running countdown task from posting label updates
			// after the activity is gone.
			if (null != mTimer) {
				mTimer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_submit:
				// Fields are validated in order name, address, phone, detail, then code, and only
				// the first missing one is reported.
				name = etName.getText().toString().trim();
				phone = etPhone.getText().toString().trim();
				content = etDetail.getText().toString().trim();
				address = etAddress.getText().toString().trim();
				verifyCode = etVerifyCode.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					Utils.showToast(this, "请输入您的姓名");
				} else if (TextUtils.isEmpty(address)) {
					Utils.showToast(this, "请输入您的联系地址");
				} else if (TextUtils.isEmpty(phone)) {
					Utils.showToast(this, "请输入您的电话");
				} else if (TextUtils.isEmpty(content)) {
					Utils.showToast(this, "请输入详细信息");
				} else if (TextUtils.isEmpty(veriryCodeServer)) {
					Utils.showToast(this, "请先获取验证码");
				} else if (!veriryCodeServer.equals(verifyCode) || !phone.equals(verifyCodePhone)) {
					Utils.showToast(this, "验证码错误");
				} else {
					new AskNetworkThread().start();
				}
				break;
			case R.id.textview_sex_male:
				// Both options are first set to the unselected style, then the tapped one gets the
				// highlighted style.
				tvSexMale.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				tvSexFemale.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				tvSexFemale.setTextColor(getResources().getColor(R.color.left_menu_gray));
				tvSexMale.setTextColor(getResources().getColor(R.color.left_menu_gray));
				tvSexMale.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvSexMale.setTextColor(getResources().getColor(R.color.white));
				sex = "男";
				break;
			case R.id.textview_sex_female:
				tvSexMale.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				tvSexFemale.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
				tvSexFemale.setTextColor(getResources().getColor(R.color.left_menu_gray));
				tvSexMale.setTextColor(getResources().getColor(R.color.left_menu_gray));
				tvSexFemale.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvSexFemale.setTextColor(getResources().getColor(R.color.white));
				sex = "女";
				break;
			case R.id.textview_tab_ask:
				// Not logged in goes to LoginActivity. Permission below 1 shows a toast, and the
				// break leaves the switch. Otherwise the notice screen opens for a result.
				if (!com.dream.xcyf.minshengrexian7900000.Utils.isLogined(this)) {
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				} else {
					if (MyApplication.permission < 1) {
						Utils.showToast(this, getString(R.string.permission_no_for_level_1));
						break;
					}
					Intent intent = new Intent();
					intent.setClass(this, NetworkAskNoticeActivity.class);
					// The form tab is shown only when this request returns RESULT_OK, in case 1 of
					// onActivityResult.
					this.startActivityForResult(intent, 1);
				}
				break;
			case R.id.textview_tab_all_ask:
				resetTab();
				tvTabAllAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						getResources().getDrawable(R.drawable.tab_line_white));
				tvTabAllAsk.setTextColor(getResources().getColor(R.color.white));
				mPullRefreshListViewAll.setVisibility(View.VISIBLE);
				tabSelected = 1;
				// A list that is already loaded is shown as it is; only an empty list starts a
				// fetch.
				if (null == mListAll || mListAll.size() < 1) {
					new GetAnswerListThread().start();
				}
				break;
			case R.id.textview_tab_my_ask:
				if (!com.dream.xcyf.minshengrexian7900000.Utils.isLogined(this)) {
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				} else {
					if (MyApplication.permission < 1) {
						Utils.showToast(this, getString(R.string.permission_no_for_level_1));
						break;
					}
					// Same login and permission gate as the ask tab, but this tab opens in place
					// with no extra screen.
					resetTab();
					tvTabMyAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
							getResources().getDrawable(R.drawable.tab_line_white));
					tvTabMyAsk.setTextColor(getResources().getColor(R.color.white));
					llMyAsk.setVisibility(View.VISIBLE);
					tabSelected = 3;
					if (null == mListMy || mListMy.size() < 1) {
						new GetAnswerListThread().start();
					}
				}
				break;
			case R.id.textview_type_zx:
				resetType();
				tvTypeZx.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvTypeZx.setTextColor(getResources().getColor(R.color.white));
				// typeAsk codes 1 to 4 match the zx, qz, ts and jy buttons and are sent as the
				// question type on submit.
				typeAsk = "1";
				break;
			case R.id.textview_type_qz:
				resetType();
				tvTypeQz.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvTypeQz.setTextColor(getResources().getColor(R.color.white));
				typeAsk = "2";
				break;
			case R.id.textview_type_ts:
				resetType();
				tvTypeTs.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvTypeTs.setTextColor(getResources().getColor(R.color.white));
				typeAsk = "3";
				break;
			case R.id.textview_type_jy:
				resetType();
				tvTypeJy.setBackgroundResource(R.drawable.btn_yellow_corner);
				tvTypeJy.setTextColor(getResources().getColor(R.color.white));
				typeAsk = "4";
				break;
			case R.id.imageview_attachment:
				Intent intent = new Intent();
				intent.setClass(this, ChooseAttachmentActivity.class);
				// Uses REQUEST_CODE_ATTACHMENT, 17, which onActivityResult tells apart from the
				// notice request code 1.
				this.startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
				break;
			case R.id.textview_get_verify_code:
				// Ignored during the countdown. Only a phone shorter than 11 characters is
				// rejected here; longer input is sent as it is.
				if (isCanGetVerifyCode) {
					phone = etPhone.getText().toString().trim();
					if (TextUtils.isEmpty(phone)) {
						Utils.showToast(this, "请输入联系电话");
					} else if (phone.length() < 11) {
						Utils.showToast(this, "请输入正确的手机号码");
					} else {
						new GetVerifyCodeThread().start();
					}
				}
				break;
			case R.id.textview_back:
				finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the indicator and color on all three tabs and hides all three content areas; each
	 * caller then highlights and shows exactly one.
	 */
	private void resetTab() {
		tvTabAllAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		tvTabAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		tvTabMyAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		tvTabAllAsk.setTextColor(Color.parseColor("#6BA8EB"));
		tvTabAsk.setTextColor(Color.parseColor("#6BA8EB"));
		tvTabMyAsk.setTextColor(Color.parseColor("#6BA8EB"));
		svAsk.setVisibility(View.GONE);
		mPullRefreshListViewAll.setVisibility(View.GONE);
		llMyAsk.setVisibility(View.GONE);
	}

	private void resetType() {
		tvTypeZx.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
		tvTypeQz.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
		tvTypeTs.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
		tvTypeJy.setBackgroundResource(R.drawable.btn_gray_transltate_corner);
		tvTypeZx.setTextColor(getResources().getColor(R.color.left_menu_gray));
		tvTypeQz.setTextColor(getResources().getColor(R.color.left_menu_gray));
		tvTypeTs.setTextColor(getResources().getColor(R.color.left_menu_gray));
		tvTypeJy.setTextColor(getResources().getColor(R.color.left_menu_gray));
	}

	/**
	 * Results other than RESULT_OK are ignored, so backing out of the chooser or the notice screen
	 * changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			try {
				switch (requestCode) {
				case REQUEST_CODE_ATTACHMENT:
					Utils.logDebug("***Appeal Activity---onActivityResult() add attachment");
					// A missing data intent or extra throws here, and the catch below swallows it.
					Attachment tmp = (Attachment) data.getSerializableExtra("ATTACHMENT");
					String path = tmp.getPath();
					File file = new File(path);
					Utils.logDebug("****file length=" + file.length());
					// Limit is 100 MiB, 104,857,600 bytes. File.length() is 0 for a missing file,
					// so such a path passes.
					if (file.length() < 100 * 1024 * 1024) {
						this.attachment = tmp;
						myHandler.sendEmptyMessage(REFRESH_ATTACHMENT);
					} else {
						Utils.showToast(this, "附件超过100M");
					}
					break;
				// The notice screen returned OK, so the ask form tab is shown.
				case 1:
					resetTab();
					tvTabAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
							getResources().getDrawable(R.drawable.tab_line_white));
					tvTabAsk.setTextColor(getResources().getColor(R.color.white));
					svAsk.setVisibility(View.VISIBLE);
					tabSelected = 2;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Message codes for myHandler plus the attachment request code. REQUEST_CODE_ATTACHMENT must
	 * differ from 1, the notice request code.
	 */
	private static final int REFRESH_VIEW = 1, SHOW_PROGRESS_DIALOG = 2, DISMISS_PROGRESS_DIALOG = 3, SHOW_TOAST_MESSAGE = 4, ASK_NETWORK_SUCCESS = 5, REFRESH_ATTACHMENT = 7, REQUEST_CODE_ATTACHMENT = 17, GET_VERIFY_CODE_SUCCESS = 10;

	/**
	 * Built while the activity is constructed on the UI thread, so it runs there. Worker threads
	 * post every view and dialog change through it.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Refreshes both lists at once, whichever tab loaded, and ends both pull-to-refresh
			// animations. It attaches an adapter where none exists.
			case REFRESH_VIEW:
				try {
					if (null == myAdapterAll) {
						myAdapterAll = new MyAdapter(mListAll);
						mPullRefreshListViewAll.setAdapter(myAdapterAll);
					} else {
						myAdapterAll.notifyDataSetChanged();
					}
					mPullRefreshListViewAll.onRefreshComplete();
					if (null == myAdapterMy) {
						myAdapterMy = new MyAdapter(mListMy);
						mPullRefreshListViewMy.setAdapter(myAdapterMy);
					} else {
						myAdapterMy.notifyDataSetChanged();
					}
					mPullRefreshListViewMy.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any dialog already showing is closed first, so overlapping threads never
					// stack dialogs; only the newest dialog is tracked.
					if (null != mProgressDialog) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(NetworkAskListActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (null != mProgressDialog && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(NetworkAskListActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ASK_NETWORK_SUCCESS:
				try {
					// After a successful submit, the attachment, detail text and code state are
					// cleared. The submit button is hidden until a new code is fetched.
					attachment = null;
					ivAttachment.setImageResource(R.drawable.add_attachment_icon);
					etDetail.setText("");
					llSubmit.setVisibility(View.INVISIBLE);
					veriryCodeServer = "";
					verifyCode = "";
					etVerifyCode.setText("");
					resetTab();
					tvTabMyAsk.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.tab_line_white));
					tvTabMyAsk.setTextColor(getResources().getColor(R.color.white));
					llMyAsk.setVisibility(View.VISIBLE);
					tabSelected = 3;

					// Switches to the user's own tab and reloads it from page one. Starting the
					// thread bumps loadCountMy, so any older pending page is discarded.
					mListMy.clear();
					if (null != myAdapterMy) {
						myAdapterMy.notifyDataSetChanged();
						myAdapterMy = null;
						mPullRefreshListViewMy.setAdapter(null);
					}
					pageMy = MyApplication.DEFAULT_PAGE_START;
					new GetAnswerListThread().start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_ATTACHMENT:
				try {
					// Attachment type "2" shows the picture icon, "1" audio and "3" video; any
					// other type shows the add icon.
					if ("2".equals(attachment.getType())) {
						ivAttachment.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pic));
					} else if ("1".equals(attachment.getType())) {
						ivAttachment.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_audio));
					} else if ("3".equals(attachment.getType())) {
						ivAttachment.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_video));
					} else {
						ivAttachment.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_attachment_icon));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case GET_VERIFY_CODE_SUCCESS:
				try {
					// Starts the 60-second lockout: the button is disabled, the label set, the
					// countdown scheduled, and submit shown.
					isCanGetVerifyCode = false;
					tvGetVerifyCode.setText("获取(60)");
					tvGetVerifyCode.setBackgroundResource(R.drawable.btn_gray_corner);
					setTimerTask();
					llSubmit.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}

	};

	/**
	 * Schedules a fresh countdown on mTimer, with the first tick after 1 s and then one every
	 * second.
	 */
	private void setTimerTask() {
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				try {
					// Runs on the timer thread and sends each label update to the UI thread. Ticks
					// 1 to 60 show 59 down to 0, and tick 61 resets the count and enables the
					// button, so the lockout lasts about 61 s.
					if (TIME_COUNT > 0) {
						final int count = --TIME_COUNT;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									tvGetVerifyCode.setText("获取(" + count + ")");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} else {
						// TIME_COUNT is reset before the next countdown. cancel() stops this task
						// only, so mTimer can schedule the next one.
						TIME_COUNT = 60;
						cancel();
						isCanGetVerifyCode = true;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									tvGetVerifyCode.setText("获取");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// The delay and period are in milliseconds.
		mTimer.schedule(mTimerTask, 1000, 1000);
	}

	/**
	 * Row view references; getView fills a new one for every call and never stores it on the row.
	 */
	private class HolderView {
		private TextView mTextViewId, mTextViewTime, mTextViewQuestion, mTextViewAnswer, mTextViewState, mTextViewType;

	}

	/**
	 * Wraps one of the activity's own lists by reference, so entries added there appear after
	 * notifyDataSetChanged.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<Ask> mList;

		public MyAdapter(List<Ask> mList) {
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return null == mList ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Ask; clicks read the Ask from mList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given, otherwise inflates the row layout. Blank or "null" fields
		 * show as empty text, and the type row always keeps its "类型: " prefix.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (null == view) {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.list_item_my_ask, null);
			}
			// Lookups repeat on every call, because the holder is never cached on the view.
			HolderView holderView = new HolderView();
			holderView.mTextViewId = (TextView) view.findViewById(R.id.textview_item_id);
			holderView.mTextViewTime = (TextView) view.findViewById(R.id.textview_item_time);
			holderView.mTextViewQuestion = (TextView) view.findViewById(R.id.textview_item_question);
			holderView.mTextViewAnswer = (TextView) view.findViewById(R.id.textview_item_answer);
			holderView.mTextViewType = (TextView) view.findViewById(R.id.textview_item_type);
			holderView.mTextViewState = (TextView) view.findViewById(R.id.textview_item_state);
			try {
				Ask ask = mList.get(position);
				holderView.mTextViewId.setText(ask.getTranid());
				String addTime = ask.getTjdate();
				if (!TextUtils.isEmpty(addTime) && !"null".equalsIgnoreCase(addTime)) {
					holderView.mTextViewTime.setText(addTime);
				} else {
					holderView.mTextViewTime.setText("");
				}
				String tmp = ask.getTjcontent();
				if (!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
					holderView.mTextViewQuestion.setText(tmp);
				} else {
					holderView.mTextViewQuestion.setText("");
				}
				tmp = ask.getDfcontent();
				if (!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
					holderView.mTextViewAnswer.setText(tmp);
				} else {
					holderView.mTextViewAnswer.setText("");
				}
				tmp = ask.getZt();
				if (!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
					holderView.mTextViewState.setText(tmp);
				} else {
					holderView.mTextViewState.setText("");
				}
				tmp = ask.getType();
				if (!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
					holderView.mTextViewType.setText("类型: " + tmp);
				} else {
					holderView.mTextViewType.setText("类型: ");
				}
				// The listener is replaced on every bind, so a recycled row opens the Ask at its
				// current position.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(NetworkAskListActivity.this, MyAskDetailActivity.class);
							intent.putExtra(MyAskDetailActivity.INTENT_KEY_ASK, mList.get(position));
							// The own-question flag is decided at click time; on tab 2 neither
							// extra is added.
							if (1 == tabSelected) {// 全部答复
								intent.putExtra(MyAskDetailActivity.INTENT_KEY_IS_MY, false);
							} else if (3 == tabSelected) {// 我的答复
								intent.putExtra(MyAskDetailActivity.INTENT_KEY_IS_MY, true);
							}
							startActivity(intent);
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
	 * Loads one page of the all-questions or own-questions list. The new entries are posted to the
	 * UI thread, followed by REFRESH_VIEW and a dialog dismiss.
	 */
	private class GetAnswerListThread extends Thread {
		private final int tab = tabSelected;
		/**
		 * Both fields are set when the thread is constructed on the UI thread. Example: two
		 * pull-downs raise loadCountAll to 1, then 2, and the first thread's page is dropped when
		 * it arrives.
		 */
		private final int load = 1 == tab ? ++loadCountAll : ++loadCountMy;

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
				// With no network the thread reports the error and still refreshes and dismisses,
				// so the pull animation always ends.
				if (!Utils.getNetWorkStatus(NetworkAskListActivity.this)) {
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
				String result = "";
				// Any tab other than 1 or 3 leaves result empty, so nothing is parsed.
				if (1 == tab) {// 全部答复
					result = WrapperInterFace.getNetworkAskList(pageAll + "");
				} else if (3 == tab) {// 我的答复
					result = WrapperInterFace.getMyNetworkAskList(account, password, type, zt, pageMy + "");
				}
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							success = true;
							String showlist = jsonObject.optString("showlist");
							if (!TextUtils.isEmpty(showlist) && !"null".equalsIgnoreCase(showlist)) {
								List<Ask> mListTmp = JSON.parseArray(showlist, Ask.class);
								if (null != mListTmp && mListTmp.size() > 0) {
									// The list is changed inside a posted runnable so only the UI
									// thread touches it. Posted before REFRESH_VIEW on the same
									// handler, the runnable runs first.
									myHandler.post(new Runnable() {
										@Override
										public void run() {
											if (1 == tab) {// 全部答复
												// A newer load for this list has started since this
												// thread was built, so this page is dropped and the
												// page number stays the same.
												if (load != loadCountAll) return;
												mListAll.addAll(mListTmp);
												pageAll++;
												if (null != myAdapterAll) myAdapterAll.notifyDataSetChanged();
											} else if (3 == tab) {// 我的答复
												if (load != loadCountMy) return;
												mListMy.addAll(mListTmp);
												pageMy++;
												if (null != myAdapterMy) myAdapterMy.notifyDataSetChanged();
											}
										}
									});
								}
							}

						} else if (jsonObject.has("message")) {
							message = jsonObject.getString("message");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = getString(R.string.error_code_message_unknown);
			}
			if (!success) {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = message;
				myHandler.sendMessage(msg);
			}
			// Sent on every path that returns normally, so each fetch refreshes both lists and
			// closes the dialog.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

	/**
	 * Submits the form fields and optional attachment that onClick validated. It always toasts the
	 * outcome, and on success triggers ASK_NETWORK_SUCCESS.
	 */
	private class AskNetworkThread extends Thread {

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
				if (!Utils.getNetWorkStatus(NetworkAskListActivity.this)) {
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
			File file = null;
			try {
				String attachmentName = "";
				// With no attachment, an empty name and a null file are passed.
				if (null != attachment) {
					file = new File(attachment.getPath());
					attachmentName = attachment.getName();
				}
				String result = WrapperInterFace.networkAsk(account, password, typeAsk, name, sex, address, phone, content, attachmentName, file);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							success = true;
							message = "提交成功!";
						} else if (jsonObject.has("message")) {
							message = jsonObject.getString("message");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = getString(R.string.error_code_message_unknown);
			}
			// The toast comes before ASK_NETWORK_SUCCESS, and both come before the dismiss, all in
			// handler order.
			msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = message;
			myHandler.sendMessage(msg);
			if (success) {
				myHandler.sendEmptyMessage(ASK_NETWORK_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

	/**
	 * Requests a code for the current phone, and on status "1" stores the returned code and the
	 * phone it was sent to.
	 */
	private class GetVerifyCodeThread extends Thread {
		public GetVerifyCodeThread() {
		}

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = "获取验证码中...";
			myHandler.sendMessage(msg);
			String message = getString(R.string.error_code_message_unknown);
			try {
				if (!Utils.getNetWorkStatus(NetworkAskListActivity.this)) {
					message = getString(R.string.connection_error);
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
			boolean isSuccess = false;
			try {
				// Takes the number at send time, so verifyCodePhone records the phone the code was
				// actually sent to, even if phone is reassigned later.
				String sentPhone = phone;
				String result = WrapperInterFace.getVerifyCode(sentPhone);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isSuccess = true;
							// These two are set on the worker thread and read by the submit check
							// on the UI thread.
							verifyCodePhone = sentPhone;
							veriryCodeServer = jsonObject.optString("vcode");
							message = "验证码获取成功";
						} else if (jsonObject.has("message")) {
							message = jsonObject.getString("message");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The exception's own message replaces the default unknown-error text in the
				// toast.
				message = e.getMessage();
			}
			msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = message;
			myHandler.sendMessage(msg);
			if (isSuccess) {
				myHandler.sendEmptyMessage(GET_VERIFY_CODE_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}

	}

}
