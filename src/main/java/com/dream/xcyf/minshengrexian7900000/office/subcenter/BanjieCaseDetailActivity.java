/*
 * Shows the detail of one case whose id arrives in the tranid intent extra. onCreate binds the
 * views, reads the id and the stored account and password, then starts GetDetailThread. That
 * thread asks WrapperInterFace.getBanjieCaseDetail for JSON and, when status is "1", parses the
 * detail object into appeal with fastjson. Every screen change is sent to myHandler as a message,
 * so it runs on the main thread. The thread requests a progress dialog at the start and sends a
 * dismiss on both of its exits.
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

public class BanjieCaseDetailActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Callers put the case id under this key; a missing extra becomes an empty id.
	 */
	public static String INTENT_KEY_TRANID = "tranid";

	private SharedPreferencesSettings preferencesSettings;
	private Resources resources;

	@InjectView(R.id.textview_title)
	TextView tvTitle;

	@InjectView(R.id.textview_back)
	TextView tvBack;

	@InjectView(R.id.textview_tranid)
	TextView mTextViewTranId;
	@InjectView(R.id.textview_jbr_name)
	TextView mTextViewJbrName;
	@InjectView(R.id.textview_name)
	TextView mTextViewName;
	@InjectView(R.id.textview_lxdh)
	TextView mTextViewLXDH;
	@InjectView(R.id.textview_address)
	TextView mTextViewAddress;
	@InjectView(R.id.textview_area)
	TextView mTextViewArea;
	@InjectView(R.id.textview_xbdw)
	TextView mTextViewXBDW;
	@InjectView(R.id.textview_content)
	TextView mTextViewContent;
	@InjectView(R.id.textview_blls)
	TextView mTextViewBLLS;
	@InjectView(R.id.textview_bjqk)
	TextView mTextViewBJQk;
	@InjectView(R.id.textview_bjsj)
	TextView mTextViewBJSJ;
	@InjectView(R.id.textview_bjsj2)
	TextView mTextViewBJSJ2;

	/**
	 * Read from preferences in onCreate before the thread starts, defaulting to empty strings.
	 */
	private String account = "";
	private String password = "";

	private String tranid = "";

	/**
	 * Starts as an empty Appeal and is replaced by the thread only when the detail text is
	 * non-empty and not "null"; REFEASH_VIEW reads it on the main thread after the thread has set
	 * it.
	 */
	private Appeal appeal = new Appeal();

	private static final int REFEASH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	private ProgressDialog mProgressDialog;

	private Handler myHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFEASH_VIEW:
				try {
					if (appeal != null) {
						mTextViewTranId.setText(tranid);
						mTextViewName.setText(appeal.getName());
						mTextViewLXDH.setText(appeal.getPhones());
						mTextViewAddress.setText(appeal.getAddress());
						mTextViewArea.setText(appeal.getArea());

						// The literal text null, in any case, is shown as blank.
						String tmp = appeal.getXbdw();
						if (TextUtils.isEmpty(tmp)
								|| "null".equalsIgnoreCase(tmp))
							mTextViewXBDW.setText("");
						else
							mTextViewXBDW.setText(tmp);
						mTextViewContent.setText(appeal.getHcontent());
						mTextViewJbrName.setText(appeal.getJbr());

						mTextViewBLLS.setText(appeal.getBlls());
						mTextViewBJQk.setText(appeal.getBjqk());

						String bjsx = appeal.getBjsx();
						if (TextUtils.isEmpty(bjsx)
								|| "null".equalsIgnoreCase(bjsx)) {
							mTextViewBJSJ.setText("");
							mTextViewBJSJ2.setText("");
						} else {
							// bjsx holds up to three parts joined by &. For "a&b&c" the first view
							// gets a, and the second gets b, a line break, a space and c. For "a"
							// the second view is cleared.
							String[] bjsxs = bjsx.split("&");
							if (bjsxs != null) {
								mTextViewBJSJ.setText(bjsxs[0]);
								if (bjsxs.length == 1) {
									mTextViewBJSJ2.setText("");
								} else if (bjsxs.length == 2) {
									mTextViewBJSJ2.setText(bjsxs[1]);
								} else if (bjsxs.length == 3) {
									mTextViewBJSJ2.setText(bjsxs[1] + "\n "
											+ bjsxs[2]);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is dismissed and dropped, so only the new one, with
					// msg.obj as its text, remains.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							BanjieCaseDetailActivity.this, (String) msg.obj);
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
					Utils.showToast(BanjieCaseDetailActivity.this, msg.obj
							.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banjie_case_detail_activity);

		ButterKnife.inject(this);

		try {
			// getStringExtra gives null when the extra is absent; that null is replaced by an
			// empty string below.
			tranid = getIntent().getStringExtra(INTENT_KEY_TRANID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tranid == null) {
			tranid = "";
		}

		// The background thread reads its message strings through this field.
		resources = getResources();
		preferencesSettings = new SharedPreferencesSettings(this);

		initViews();

		account = preferencesSettings.getPreferenceValue(
				SharedPreferencesSettings.KEY_ACCOUNT, "");
		password = preferencesSettings.getPreferenceValue(
				SharedPreferencesSettings.KEY_PASSWORD, "");

		// Started only after account and password are loaded, because the thread passes them to
		// the request.
		new GetDetailThread().start();
	}

	private void initViews() {
		tvTitle.setText(getString(R.string.main_func_3_label));

		tvBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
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

	private class GetDetailThread extends Thread {
		public void run() {
			super.run();

			// 发送开始获取数据的消息
			Message message = new Message();
			message.what = SHOW_PROGRESS_DIALOG;
			message.obj = resources
					.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(message);

			// Default failure text, replaced by the server's message or by an exception's message.
			String errorCodeMessage = resources
					.getString(R.string.error_code_message_unknown);

			try {
				boolean networkStatus = Utils
						.getNetWorkStatus(BanjieCaseDetailActivity.this);
				// With no network the thread shows a toast, dismisses the dialog and returns
				// without making a request.
				if (!networkStatus) {
					errorCodeMessage = resources
							.getString(R.string.connection_error);

					Message msg = new Message();
					msg.what = SHOW_TOAST_MESSAGE;
					msg.obj = errorCodeMessage;
					myHandler.sendMessage(msg);

					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean isSuccess = false;
			try {
				String result = WrapperInterFace.getBanjieCaseDetail(account,
						password, tranid);

				// An empty result, or JSON without status, leaves isSuccess false and ends in the
				// default failure toast.
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);

					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isSuccess = true;

							String detail = jsonObject.optString("detail");
							// An empty or "null" detail still counts as success, and the view is
							// refreshed from the previous appeal.
							if (TextUtils.isEmpty(detail)
									|| "null".equalsIgnoreCase(detail)) {

							} else {
								appeal = JSON.parseObject(detail,
										Appeal.class);
							}
						} else {
							if (jsonObject.has("message")) {
								errorCodeMessage = jsonObject
										.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// getMessage can be null; the toast below then falls back to the unknown-error
				// text.
				errorCodeMessage = e.getMessage();
			}

			if (isSuccess) {
				myHandler.sendEmptyMessage(REFEASH_VIEW);
			} else {
				Message msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = TextUtils.isEmpty(errorCodeMessage) ? resources.getString(R.string.error_code_message_unknown) : errorCodeMessage;
				myHandler.sendMessage(msg);
			}

			// Sent after the refresh or toast message, so the dialog is hidden once the outcome is
			// queued.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	};

}
