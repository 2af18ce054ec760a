/*
 * Shows one assisted case fetched from the server by its tranid. onCreate reads the tranid from
 * the Intent and the stored account and password, then starts GetDetailThread. That thread calls
 * the network wrapper, parses the JSON reply into the shared appeal field and posts what codes to
 * myHandler. myHandler runs on the main thread and shows or dismisses the progress dialog, shows
 * toasts and copies appeal into the views. All UI changes go through the handler, so the worker
 * thread never touches views directly.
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
import android.view.View.OnClickListener;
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
 * 协办案件的详情页面
 *
 */
public class XiebanCaseDetailActivity extends Activity implements OnClickListener {
	@InjectView(R.id.textview_tranid)
	TextView mTextViewTranId;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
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
	@InjectView(R.id.textview_bjsj)
	TextView mTextViewBJSJ;
	@InjectView(R.id.textview_bjsj2)
	TextView mTextViewBJSJ2;

	@InjectView(R.id.textview_content)
	TextView mTextViewContent;
	@InjectView(R.id.textview_back)
	TextView tvBack;

	// Intent key for tranid
	public static String INTENT_KEY_TRANID = "tranid";

	private ProgressDialog mProgressDialog;
	private final static int REFEASH_VIEW = 0x0001;
	private final static int SHOW_PROGRESS_DIALOG = 0x0002;
	private final static int DISMISS_PROGRESS_DIALOG = 0x0003;
	private final static int SHOW_TOAST_MESSAGE = 0x0004;

	private String account = "";
	private String password = "";
	private String tranid = "";

	/**
	 * Starts as an empty Appeal, so a refresh with no parsed detail still has a non-null object to
	 * read from.
	 */
	private Appeal appeal = new Appeal();

	private Resources resources;
	private SharedPreferencesSettings preferencesSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xieban_case_detail_activity);
		// Must follow setContentView, because injection looks the views up in the layout that was
		// just set.
		ButterKnife.inject(this);
		try {
			tranid = getIntent().getStringExtra(INTENT_KEY_TRANID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getStringExtra returns null when the extra is absent, so the request falls back to an
		// empty tranid instead of a null one.
		if (tranid == null) {
			tranid = "";
		}
		resources = getResources();
		preferencesSettings = new SharedPreferencesSettings(this);

		// Runs after injection because it uses tvTitle and tvBack.
		initViews();
		account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
		password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");

		// account, password and tranid are all set before the thread starts, so the thread reads
		// their final values.
		new GetDetailThread().start();
	}

	private void initViews() {
		tvTitle.setText(getString(R.string.main_func_4_label));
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
						String tmp = appeal.getXbdw();
						// The literal text "null" from the server counts as empty, the same as a
						// blank value.
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							mTextViewCBDW.setText("");
						} else {
							mTextViewCBDW.setText(tmp);
						}
						mTextViewContent.setText(appeal.getHcontent());

						String bjsx = appeal.getBjsx();
						if (TextUtils.isEmpty(bjsx) || "null".equalsIgnoreCase(bjsx)) {
							mTextViewBJSJ.setText("");
							mTextViewBJSJ2.setText("");
						} else {
							// bjsx holds up to three parts joined by "&". For example, "a&b&c"
							// puts "a" in the first field and "b", a line break, a space and "c"
							// in the second.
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
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					// Any earlier dialog is dismissed and dropped first, so only one progress
					// dialog is ever on screen.
					mProgressDialog = Utils.getProgressDialog(XiebanCaseDetailActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(XiebanCaseDetailActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	private class GetDetailThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			// The dialog is requested before the network check, so the offline branch also has to
			// send DISMISS_PROGRESS_DIALOG.
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			// Defaults to the unknown-error text. It is replaced by the server's message on a
			// non-"1" status, or by the exception text on a failure.
			String message = resources.getString(R.string.error_code_message_unknown);
			try {
				// If the status check itself throws, the exception is only logged and the fetch
				// still goes ahead.
				if (!Utils.getNetWorkStatus(XiebanCaseDetailActivity.this)) {
					message = resources.getString(R.string.connection_error);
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
				String result = WrapperInterFace.getXiebanCaseDetail(account, password, tranid);
				// An empty reply, or one without "status", leaves isSuccess false. That leads to a
				// toast with the default unknown-error message.
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isSuccess = true;
							String detail = jsonObject.optString("detail");
							// A "1" status with an empty or "null" detail still counts as success
							// and refreshes the views from the existing appeal.
							if (!TextUtils.isEmpty(detail) && !"null".equalsIgnoreCase(detail)) {
								appeal = JSON.parseObject(detail, Appeal.class);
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
				// getMessage can return null. The null check further down then falls back to the
				// unknown-error text.
				message = e.getMessage();
			}

			if (isSuccess) {
				myHandler.sendEmptyMessage(REFEASH_VIEW);
			} else {
				msg = new Message();
				msg.what = SHOW_TOAST_MESSAGE;
				msg.obj = TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
				myHandler.sendMessage(msg);
			}
			// Sent after either outcome. The handler processes messages in send order, so the
			// dialog closes only after the refresh or the toast.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

}
