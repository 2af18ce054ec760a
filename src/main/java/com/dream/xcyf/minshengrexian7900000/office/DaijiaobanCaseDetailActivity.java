/*
 * Shows one pending case, fetched by its transaction id, and lets the user close it with a note,
 * forward it or return it. onCreate reads the id and the stored credentials, then starts
 * GetDetailThread. That thread and BanjieThread make network calls off the main thread and only
 * post messages to myHandler, which does all UI work: progress dialog, toasts, filling the fields
 * from the shared appeal, and finishing with RESULT_OK. The forward and return screens are started
 * for a result, and RESULT_OK from either also finishes this screen with RESULT_OK.
 */
package com.dream.xcyf.minshengrexian7900000.office;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Appeal;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

/**
 * 待交办事件
 * 
 */
public class DaijiaobanCaseDetailActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Message codes for myHandler; both worker threads post SHOW and DISMISS around their work and
	 * a toast on failure.
	 */
	private static final int REFEASH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	/**
	 * Posted only by BanjieThread after a status "1" response; makes the handler finish with
	 * RESULT_OK.
	 */
	private static final int BANJIE_SUCCESS = 5;

	@InjectView(R.id.textview_sqlx)
	TextView mTextViewSQLX;

	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_zhuanban)
	TextView mTextViewZhuanban;
	@InjectView(R.id.textview_banjie)
	TextView mTextViewBanjie;

	/**
	 * Intent extra the caller supplies; if it is missing, onCreate turns the null into an empty
	 * string.
	 */
	public static String INTENT_KEY_TRANID = "tranid";
	private String account = "";
	private String password = "";

	private String tranid = "";
	private String banjie = "";
	/**
	 * Kept so a second tap on the close button while a submission is still running starts nothing
	 * new.
	 */
	private BanjieThread banjieThread;
	/**
	 * Starts as an empty Appeal, so forward and return can pass it on before the detail arrives;
	 * GetDetailThread replaces it only when the response carries a non-empty detail.
	 */
	private Appeal appeal = new Appeal();

	private Resources resources;
	private SharedPreferencesSettings preferencesSettings;
	private ProgressDialog mProgressDialog;

	@InjectView(R.id.textview_title)
	TextView tvTitle;

	@InjectView(R.id.edittext_banjie)
	EditText mEditTextBanjie;

	/**
	 * 事件ID
	 */
	@InjectView(R.id.textview_tranid)
	TextView mTextViewTranId;

	/**
	 * 事件内容
	 */
	@InjectView(R.id.textview_content)
	TextView mTextViewContent;

	/**
	 * 当事人联系电话
	 */
	@InjectView(R.id.textview_lxdh)
	TextView mTextViewLXDH;

	/**
	 * 所属区域
	 */
	@InjectView(R.id.textview_area)
	TextView mTextViewArea;

	/**
	 * 详细住址
	 */
	@InjectView(R.id.textview_address)
	TextView mTextViewAddress;

	/**
	 * 当事人姓名
	 */
	@InjectView(R.id.textview_name)
	TextView mTextViewName;

	@InjectView(R.id.textview_tuihui)
	TextView mTextViewTuihui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daijiaoban_case_detail_activity);
		
		ButterKnife.inject(this);

		try {
			tranid = this.getIntent().getStringExtra(INTENT_KEY_TRANID);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Later code uses tranid in the request and in setText, so null is turned into an empty
		// string here.
		if (tranid == null) {
			tranid = "";
		}
		this.resources = this.getResources();
		this.preferencesSettings = new SharedPreferencesSettings(this);

		// Runs after ButterKnife.inject because it uses the injected views.
		initViews();

		// Credentials are read before the thread starts, because GetDetailThread reads these
		// fields.
		this.account = this.preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
		this.password = this.preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");

		GetDetailThread getDetailThread = new GetDetailThread();
		getDetailThread.start();

	}

	private void initViews() {
		this.tvTitle.setText("待交办件");
		this.tvBack.setOnClickListener(this);
		this.mTextViewBanjie.setOnClickListener(this);
		this.mTextViewZhuanban.setOnClickListener(this);
		this.mTextViewTuihui.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_banjie:
				this.banjie = this.mEditTextBanjie.getText().toString().trim();
				// Empty text, or text that is literally "null" in any case, is rejected before any
				// request is sent.
				if (TextUtils.isEmpty(this.banjie) || "null".equalsIgnoreCase(this.banjie)) {
					Utils.showToast(this, "请输入办结情况");
					return;
				}

				// Ignores the tap while a previous submission is still alive.
				if (banjieThread != null && banjieThread.isAlive()) break;
				banjieThread = new BanjieThread();
				banjieThread.start();

				break;
			case R.id.textview_zhuanban:
				Intent intent = new Intent();
				intent.setClass(this, DaijiaobanCaseZhuanbanActivity.class);
				intent.putExtra(DaijiaobanCaseZhuanbanActivity.INTENT_KEY_APPEAL, appeal);

				// Request code 2 here and 1 for return below must match the cases in
				// onActivityResult.
				startActivityForResult(intent, 2);
				break;
			case R.id.textview_tuihui:
				Intent intent2 = new Intent();
				intent2.setClass(this, DaijiaobanCaseTuihuiActivity.class);
				intent2.putExtra(DaijiaobanCaseTuihuiActivity.INTENT_KEY_APPEAL, appeal);

				startActivityForResult(intent2, 1);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored and the screen stays open; both request codes
		// are handled the same way.
		if (RESULT_OK == resultCode) {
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

			}
		}
	}

	private class GetDetailThread extends Thread {
		@Override
		public void run() {
			super.run();

			// The progress message is queued first, so the dialog appears before any toast or
			// dismiss from this run.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			// Default text, shown when the response is empty, has no status, or fails without a
			// message.
			String tip = resources.getString(R.string.error_code_message_unknown);

			try {
				// A failed status check is only logged, and the request goes ahead.
				boolean isNetworkAvialable = Utils.getNetWorkStatus(DaijiaobanCaseDetailActivity.this);
				if (!isNetworkAvialable) {
					tip = resources.getString(R.string.connection_error);

					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = tip;
					myHandler.sendMessage(msg);

					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean isSuccess = false;

			try {

				String json = WrapperInterFace.getDaijiaobanCaseDetail(account, password, tranid);

				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						// Only the string "1" counts as success; any other status shows the
						// server's message if one is present.
						if ("1".equals(status)) {
							isSuccess = true;

							String detail = jsonObject.optString("detail");
							if (!TextUtils.isEmpty(detail) && !"null".equalsIgnoreCase(detail)) {
								// Uses fastjson to map the detail object onto Appeal; an empty or
								// "null" detail keeps the previous appeal.
								appeal = JSON.parseObject(detail, Appeal.class);
							}

						} else {
							if (jsonObject.has("message")) {
								tip = jsonObject.getString("message");
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// An exception's message can be null; the empty check below then falls back to the
				// unknown-error text.
				tip = e.getMessage();
			}

			if (isSuccess) {
				myHandler.sendEmptyMessage(REFEASH_VIEW);
			} else {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = TextUtils.isEmpty(tip) ? resources.getString(R.string.error_code_message_unknown) : tip;
				myHandler.sendMessage(msg);
			}

			// Sent on every path that reaches here, after the refresh or toast, so the handler
			// processes it last.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	private class BanjieThread extends Thread {
		@Override
		public void run() {
			super.run();

			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);

			String tip = resources.getString(R.string.error_code_message_unknown);

			try {
				boolean isNetworkAvialable = Utils.getNetWorkStatus(DaijiaobanCaseDetailActivity.this);
				if (!isNetworkAvialable) {
					tip = resources.getString(R.string.connection_error);

					msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = tip;
					myHandler.sendMessage(msg);

					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean isSuccess = false;

			try {

				// Sends the note captured in onClick; banjie is set before the thread starts.
				String json = WrapperInterFace.setDaijiaobanCaseBanjie(account, password, tranid, banjie);

				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isSuccess = true;
							tip = "办结成功！";
						} else {
							if (jsonObject.has("message")) {
								tip = jsonObject.getString("message");
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				tip = e.getMessage();
			}

			// Unlike the detail fetch, a toast is shown on success as well, with the success text.
			msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = TextUtils.isEmpty(tip) ? resources.getString(R.string.error_code_message_unknown) : tip;
			myHandler.sendMessage(msg);

			// BANJIE_SUCCESS is queued before the dismiss, so the screen finishes and the dialog
			// is then dismissed.
			if (isSuccess) {
				myHandler.sendEmptyMessage(BANJIE_SUCCESS);
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case REFEASH_VIEW:
				try {
					if (appeal != null) {

						mTextViewTranId.setText(tranid);

						mTextViewName.setText(appeal.getName());

						mTextViewLXDH.setText(appeal.getPhones());

						mTextViewAddress.setText(appeal.getAddress());

						mTextViewArea.setText(appeal.getArea());

						mTextViewContent.setText(appeal.getHcontent());
						String sqlx = appeal.getSqlx();
						if (!TextUtils.isEmpty(sqlx) && !"null".equalsIgnoreCase(sqlx)) {
							// Dash-separated parts are shown two per line. For example,
							// "a-b-c-d-e" gives five parts, shown as "a b", newline, "c d", and
							// the fifth is dropped. "a-b-c" shows "a b", newline, "c". A value of
							// only dashes splits to no parts and leaves the text unchanged.
							String[] sqlxs = sqlx.split("-");
							if (sqlxs != null && sqlxs.length > 0) {
								if (sqlxs.length >= 4) {
									mTextViewSQLX.setText(sqlxs[0] + " " + sqlxs[1] + "\n" + sqlxs[2] + " " + sqlxs[3]);
								} else if (sqlxs.length == 1) {
									mTextViewSQLX.setText(sqlxs[0]);
								} else if (sqlxs.length == 2) {
									mTextViewSQLX.setText(sqlxs[0] + " " + sqlxs[1]);
								} else if (sqlxs.length == 3) {
									mTextViewSQLX.setText(sqlxs[0] + " " + sqlxs[1] + "\n" + sqlxs[2]);
								}
							}
						} else {
							mTextViewSQLX.setText("");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:

				try {
					// Any dialog already showing is dismissed and replaced, so only one progress
					// dialog is on screen at a time.
					if (null != mProgressDialog) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}

					mProgressDialog = Utils.getProgressDialog(DaijiaobanCaseDetailActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					// The dialog reference is kept after dismissing; the next SHOW replaces it.
					if (null != mProgressDialog && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case SHOW_TOAST_MESSAGE:
				try {
					// msg.obj is always a String here, because both threads put the resolved tip
					// into it.
					Utils.showToast(DaijiaobanCaseDetailActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case BANJIE_SUCCESS:
				try {
					// Tells the caller the case was closed, the same result the forward and return
					// screens produce.
					DaijiaobanCaseDetailActivity.this.setResult(RESULT_OK);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}
	};

}
