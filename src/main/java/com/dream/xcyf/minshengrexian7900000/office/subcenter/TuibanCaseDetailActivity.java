/*
 * Shows the details of one case, chosen by the tranid that arrives in the starting intent.
 * onCreate binds the views, reads the stored account and password and starts GetDetailThread. That
 * thread calls WrapperInterFace.getTuibanCaseDetail and parses the JSON reply into an Appeal. It
 * then reports to myHandler, which runs on the main thread, in this order: show progress, then a
 * refresh or a toast, then dismiss. The appeal field is shared. The worker writes it before it
 * sends REFEASH_VIEW, and the handler reads it when that message arrives.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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

public class TuibanCaseDetailActivity extends Activity implements View.OnClickListener {
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;

	@InjectView(R.id.textview_tranid)
	TextView mTextViewTranId;
	@InjectView(R.id.textview_name)
	TextView mTextViewName;
	@InjectView(R.id.textview_lxdh)
	TextView mTextViewLXDH;
	@InjectView(R.id.textview_address)
	TextView mTextViewAddress;
	@InjectView(R.id.textview_area)
	TextView mTextViewArea;
	@InjectView(R.id.textview_cbdw)
	TextView mTextViewCBDW;
	@InjectView(R.id.textview_content)
	TextView mTextViewContent;
	@InjectView(R.id.textview_tbsj)
	TextView mTextViewTBSJ;
	@InjectView(R.id.textview_bjsj)
	TextView mTextViewBJSJ;
	@InjectView(R.id.textview_bjsj2)
	TextView mTextViewBJSJ2;

	private Resources resources;
	private SharedPreferencesSettings preferencesSettings;
	private String account = "";
	private String password = "";
	/**
	 * Callers put the case id under this key. If the extra is absent, tranid ends up as "".
	 */
	public static String INTENT_KEY_TRANID = "tranid";
	private String tranid = "";
	/**
	 * Starts as an empty Appeal. It is replaced only when the reply has status "1" and a non-blank
	 * detail, so otherwise a refresh shows this empty object.
	 */
	private Appeal appeal = new Appeal();

	/**
	 * Message codes sent from GetDetailThread to myHandler.
	 */
	private static final int REFEASH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuiban_case_detail_activity);
		ButterKnife.inject(this);
		try {
			// getStringExtra returns null when the key is absent. The check below turns that into
			// "", which is then sent in the request and shown as text.
			tranid = getIntent().getStringExtra(INTENT_KEY_TRANID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tranid == null) {
			tranid = "";
		}
		resources = getResources();
		preferencesSettings = new SharedPreferencesSettings(this);
		// Runs after ButterKnife.inject, because initViews uses the bound fields.
		initViews();
		account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
		password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
		// Starts only after account and password are loaded, so the thread sends the stored
		// credentials.
		new GetDetailThread().start();
	}

	private void initViews() {
		tvTitle.setText(getString(R.string.main_func_5_label));
		tvBack.setOnClickListener(this);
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
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch the views.
	 */
	private Handler myHandler = new Handler() {
		@Override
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
						String tmp = appeal.getXbdw();
						// The server can send the literal text "null". It is treated the same as
						// blank.
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							mTextViewCBDW.setText("");
						} else {
							mTextViewCBDW.setText(tmp);
						}

						mTextViewContent.setText(appeal.getHcontent());
						mTextViewTBSJ.setText(appeal.getTbsj());

						String bjsx = appeal.getBjsx();
						if (TextUtils.isEmpty(bjsx) || "null".equalsIgnoreCase(bjsx)) {
							mTextViewBJSJ.setText("");
							mTextViewBJSJ2.setText("");
							// Leaves handleMessage early, because nothing else depends on the
							// deadline parts.
							return;
						}
						// The parts are split on "&". For example, "a&b&c" puts "a" in BJSJ and
						// "b\n c" in BJSJ2. With four or more parts, BJSJ2 keeps its previous
						// text.
						String[] bjsxs = bjsx.split("&");
						if (bjsxs != null) {
							mTextViewBJSJ.setText(bjsxs[0]);
							if (bjsxs.length == 1) {
								mTextViewBJSJ2.setText("");
							} else if (bjsxs.length == 2) {
								mTextViewBJSJ2.setText(bjsxs[1]);
							} else if (bjsxs.length == 3) {
								mTextViewBJSJ2.setText(bjsxs[1] + "\n " + bjsxs[2]);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG: // 显示进度框
				try {
					// Any existing dialog is closed and dropped first, so repeated show messages
					// leave only one dialog open.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(TuibanCaseDetailActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG: // 关闭进度框
				try {
					// Only closes the dialog. The field stays set until the next show message
					// replaces it.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					// msg.obj must be non-null here, or toString throws and the exception is
					// caught.
					Utils.showToast(TuibanCaseDetailActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * 获取退办案件详情
	 * 
	 */
	private class GetDetailThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			// The default toast text. It is replaced by the connection error, the server's
			// message, or the exception message.
			String message = resources.getString(R.string.error_code_message_unknown);
			try {
				boolean networkAvailable = Utils.getNetWorkStatus(TuibanCaseDetailActivity.this);
				// When offline, the thread shows a toast, closes the dialog and stops without
				// making a request. If the status check itself throws, the exception is swallowed
				// and the request is still tried.
				if (!networkAvailable) {
					message = resources.getString(R.string.connection_error);
					Message sendMsg = new Message();
					sendMsg.what = SHOW_TOAST_MESSAGE;
					sendMsg.obj = message;
					myHandler.sendMessage(sendMsg);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean isSuccess = false;
			try {
				String data = WrapperInterFace.getTuibanCaseDetail(account, password, tranid);
				if (!TextUtils.isEmpty(data)) {
					JSONObject jsonObject = new JSONObject(data);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						// Only status "1" counts as success. Any other status uses the "message"
						// field when present. Empty data or a missing status leaves the default
						// text.
						if ("1".equals(status)) {
							isSuccess = true;
							// optString returns "" when "detail" is absent, so the Appeal is not
							// replaced.
							String detail = jsonObject.optString("detail");
							if (!TextUtils.isEmpty(detail) && !"null".equalsIgnoreCase(detail)) {
								appeal = JSON.parseObject(detail, Appeal.class);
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
			if (isSuccess) {
				myHandler.sendEmptyMessage(REFEASH_VIEW);
			} else {
				Message sendMsg = new Message();
				sendMsg.what = SHOW_TOAST_MESSAGE;
				sendMsg.obj = TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
				myHandler.sendMessage(sendMsg);
			}
			// Sent on every path that reaches here, after the refresh or toast. The handler
			// processes messages in order, so the dialog closes last.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
