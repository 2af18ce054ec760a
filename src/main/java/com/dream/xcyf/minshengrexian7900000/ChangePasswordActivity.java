/*
 * Screen that changes the user's password. onClick checks the three password fields on the UI
 * thread. If all checks pass, it starts ChangePasswordThread, which sends work to myHandler
 * through message codes: show a progress dialog, check the network, call
 * WrapperInterFace.changePassword and parse the JSON reply. When the status is "1", the thread
 * saves the new password in preferences, and the handler returns the password to the caller as the
 * result and finishes. onClick, the thread and the handler share the password fields, and only the
 * handler touches views and dialogs.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.xcyf.minshengrexian7900000.me.PersonInfoEditActivity;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

/**
 * <p>
 * Description:更改密码
 * </p>
 */
public class ChangePasswordActivity extends BaseActivity implements OnClickListener {

	@InjectView(R.id.edittext_password1)
	EditText etPassword1;
	@InjectView(R.id.textview_ok)
	TextView tvOk;
	@InjectView(R.id.edittext_password_old)
	EditText etPasswordOld;
	@InjectView(R.id.edittext_password2)
	EditText etPassword2;

	/**
	 * Only read or written inside myHandler, so the dialog is always created and dismissed on the
	 * handler's thread.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Values for Message.what that myHandler switches on; each code selects one UI action.
	 */
	private static final int CHANGE_SUCCESS = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	/**
	 * Filled by onClick before the thread starts. The thread then sends them to the server, and
	 * CHANGE_SUCCESS returns password1 to the caller.
	 */
	private String password1 = "";
	private String password2 = "";
	private String passwordOld = "";

	public static String INTENT_KEY_TYPE = "type";
	private String type = "2";
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	/**
	 * Created in onCreate; the background thread writes the new password into it after the server
	 * reports success.
	 */
	private SharedPreferencesSettings preferencesSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_activity);
		ButterKnife.inject(this);

		preferencesSettings = new SharedPreferencesSettings(this);

		initViews();
	}

	private void initViews() {
		tvBack.setOnClickListener(this);
		tvTitle.setText("更改密码");
		tvOk.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Made with the no-argument constructor during field setup, so it uses the looper of the
	 * thread that builds the activity, and handleMessage runs there.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_SUCCESS:
				try {
					Intent intent = new Intent();
					// The caller receives the new password under
					// PersonInfoEditActivity.INTENT_KEY_RESULT together with RESULT_OK.
					intent.putExtra(PersonInfoEditActivity.INTENT_KEY_RESULT,
							password1);
					ChangePasswordActivity.this.setResult(RESULT_OK, intent);
					ChangePasswordActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SHOW_PROGRESS_DIALOG:
				try {
					// Any dialog still showing is dismissed and dropped first, so at most one
					// progress dialog exists at a time. msg.obj must be a String, or the cast
					// throws and is caught.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}

					mProgressDialog = Utils.getProgressDialog(
							ChangePasswordActivity.this, (String) msg.obj);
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
					// If msg.obj is null, for example an exception without a message, toString
					// throws, the catch swallows it and no toast appears.
					Utils.showToast(ChangePasswordActivity.this, msg.obj
							.toString());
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
		try {
			switch (v.getId()) {
			case R.id.textview_ok:
				passwordOld = etPasswordOld.getText().toString();
				password1 = etPassword1.getText().toString();
				password2 = etPassword2.getText().toString();
				// Checks run in order: old, new, confirm, then equality, and only the first
				// failure is reported. Example: old "a", new "b", confirm "c" passes the three
				// empty checks, fails on "b" versus "c" and shows the mismatch toast without
				// starting a request.
				if (TextUtils.isEmpty(passwordOld)) {
					Utils.showToast(ChangePasswordActivity.this, "请输入旧密码");
				} else if (TextUtils.isEmpty(password1)) {
					Utils.showToast(ChangePasswordActivity.this, "请输入新密码");
				} else if (TextUtils.isEmpty(password2)) {
					Utils.showToast(ChangePasswordActivity.this, "请输入确认密码");
				} else if (!password1.equals(password2)) {
					Utils.showToast(ChangePasswordActivity.this,
							"两次输入的新密码不一致");
				} else {
					new ChangePasswordThread().start();
				}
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

	/**
	 * Runs the network request off the UI thread and reports every result back through myHandler.
	 */
	private class ChangePasswordThread extends Thread {
		@Override
		public void run() {
			super.run();
			// 显示progress dialog
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;

			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);
			boolean isSuccess = false;
			// Default text, replaced by the offline text, the server's message, the success text
			// or an exception's message, whichever case is hit.
			String message = getString(R.string.error_code_message_unknown);
			try {

				// When offline, the thread queues the toast and then the dismiss and stops. If the
				// status check itself throws, the exception is only printed and the request goes
				// ahead.
				if (!Utils.getNetWorkStatus(ChangePasswordActivity.this)) {
					message = getString(R.string.connection_error);
					Message messageToast = new Message();
					messageToast.what = SHOW_TOAST_MESSAGE;
					messageToast.obj = message;
					myHandler.sendMessage(messageToast);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
			try {
				String result = WrapperInterFace.changePassword(account,
						passwordOld, password1);
				// An empty reply, or one without "status", leaves isSuccess false and keeps the
				// default message.
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if ((jsonObject.has("status"))) {
						String status = jsonObject.getString("status");
						// Success is the status string equal to "1"; any other value shows the
						// server's "message" if present.
						if ("1".equals(status)) {
							isSuccess = true;
							preferencesSettings
									.setPreferenceValue(
											SharedPreferencesSettings.KEY_PASSWORD,
											password1);
							message = "密码修改成功";
						} else {
							if ((jsonObject.has("message"))) {
								message = jsonObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}
			// The handler handles messages in the order they were sent: the toast first, then
			// finishing the screen on success, then the dismiss. The dismiss therefore runs after
			// finish.
			Message messageToast = new Message();
			messageToast.what = SHOW_TOAST_MESSAGE;
			messageToast.obj = message;
			myHandler.sendMessage(messageToast);
			if (isSuccess) {
				myHandler.sendEmptyMessage(CHANGE_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
