/*
 * Screen where the user finishes their profile. They pick an identity type, a province and city,
 * and a school, and unless the type label is "高中生" they also enter a university and major. Each
 * picker is opened with startActivityForResult using request code 1, 2 or 3. onActivityResult
 * splits the picker's "|"-separated reply into the shown label and the stored id. Tapping complete
 * starts CompleteUserInfoThread, which calls WrapperInterFace.completeUserInfo and reports through
 * myHandler. On success it replaces MyApplication.user, saves the raw reply, opens MainActivity,
 * broadcasts LoginActivity's finish action and closes this screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.model.User;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.LogUtils;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.dream.xcyf.minshengrexian7900000.wheel.CountryPickerCustomActivity;
import com.dream.xcyf.minshengrexian7900000.wheel.SchoolPickerCustomActivity;
import com.dream.xcyf.minshengrexian7900000.wheel.UserTypePickerCustomActivity;

import org.json.JSONObject;

/**
 * <p>
 * Description:完善个人资料
 * </p>
 */
public class CompleteUserInfoActivity extends BaseActivity implements
		OnClickListener {

	@InjectView(R.id.edittext_project)
	EditText etProject;
	@InjectView(R.id.textview_school)
	TextView tvSchool;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.edittext_university)
	EditText etUniversity;
	@InjectView(R.id.textview_complete)
	TextView tvComplete;
	@InjectView(R.id.textview_province_city)
	TextView tvProvinceCity;
	@InjectView(R.id.textview_shenfen)
	TextView tvShenfen;

	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.linearlayout_university)
	LinearLayout llUniversity;

	/**
	 * The code part (second field) of the chosen type, sent to the server; tvShenfen only shows
	 * the label.
	 */
	private String shenFen = "";

	/**
	 * Set from the fifth field of the region picker's reply. The school picker cannot be opened
	 * until this is non-empty.
	 */
	private String regionId = "";
	private String schoolId = "";
	/**
	 * Read from the edit texts when complete is tapped; they may be empty when the type label is
	 * "高中生".
	 */
	private String universityName = "";
	private String projectName = "";

	private ProgressDialog mProgressDialog;

	/**
	 * Message codes handled by myHandler; REGISTER_SUCCESS leads to MainActivity.
	 */
	private static final int REGISTER_SUCCESS = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_user_info_activity);
		ButterKnife.inject(this);
		initViews();
		initValues();

	}

	private void initViews() {
		tvBack.setOnClickListener(this);
		tvTitle.setText("完善资料");
		tvShenfen.setOnClickListener(this);
		tvProvinceCity.setOnClickListener(this);
		tvSchool.setOnClickListener(this);
		tvComplete.setOnClickListener(this);

		// The university row stays hidden until a type other than "高中生" is picked in
		// onActivityResult.
		llUniversity.setVisibility(View.GONE);
	}

	private void initValues() {

	}

	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REGISTER_SUCCESS:
				try {
					Intent intent = new Intent(CompleteUserInfoActivity.this,
							MainActivity.class);
					CompleteUserInfoActivity.this.startActivity(intent);

					// Sent after MainActivity is started, using the action string defined on
					// LoginActivity.
					sendBroadcast(new Intent(
							LoginActivity.BROADCAST_ACTION_FINISH));

					CompleteUserInfoActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case SHOW_PROGRESS_DIALOG:
				try {
					// An older dialog is dismissed and dropped before a new one is built, so only
					// one progress dialog remains.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}

					mProgressDialog = Utils.getProgressDialog(
							CompleteUserInfoActivity.this, (String) msg.obj);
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
					Utils.showToast(CompleteUserInfoActivity.this, msg.obj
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
			Intent intent;
			switch (v.getId()) {
			// Request codes 1, 2 and 3 here must match the cases in onActivityResult that read
			// each picker's reply.
			case R.id.textview_shenfen:
				intent = new Intent();
				intent.setClass(CompleteUserInfoActivity.this,
						UserTypePickerCustomActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.textview_province_city:
				intent = new Intent();
				intent.setClass(CompleteUserInfoActivity.this,
						CountryPickerCustomActivity.class);
				intent.putExtra(CountryPickerCustomActivity.INTENT_KEY_IS_SHOW_AREA,
						false);
				startActivityForResult(intent, 2);
				break;
			case R.id.textview_school:
				// School choices depend on the region, so without regionId only a toast is shown.
				if (TextUtils.isEmpty(regionId)) {
					Utils.showToast(CompleteUserInfoActivity.this, "请先选择省市");
				} else {
					intent = new Intent();
					intent.setClass(CompleteUserInfoActivity.this,
							SchoolPickerCustomActivity.class);
					intent.putExtra(SchoolPickerCustomActivity.INTENT_KEY_REGION_ID,
							regionId);
					startActivityForResult(intent, 3);
				}

				break;
			case R.id.textview_complete:
				universityName = etUniversity.getText().toString();
				projectName = etProject.getText().toString();
				// The check uses the displayed label, not shenFen. Example: if the label reads
				// "高中生", university and major may both be empty and the thread still starts. Any
				// other label requires both fields.
				if (!"高中生".equalsIgnoreCase(tvShenfen.getText().toString())) {
					if (TextUtils.isEmpty(universityName)) {
						Utils.showToast(CompleteUserInfoActivity.this,
								"请输入学校名称");
						// Leaving the switch here skips starting the thread.
						break;
					} else if (TextUtils.isEmpty(projectName)) {
						Utils.showToast(CompleteUserInfoActivity.this, "请输入专业");
						break;
					}
				}

				new CompleteUserInfoThread().start();
				break;
			case R.id.textview_back:
				this.finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			String content;
			String[] details;
			// A result other than RESULT_OK, such as a cancelled picker, leaves all fields
			// unchanged.
			if (RESULT_OK == resultCode) {
				switch (requestCode) {
				case 1:
					content = data
							.getStringExtra(UserTypePickerCustomActivity.INTENT_KEY_EXTRA);
					LogUtils.logDebug("***content=" + content);
					// split takes a regex, so the pipe is escaped. A reply "A|B" gives label "A"
					// and code "B".
					details = content.split("\\|");
					tvShenfen.setText(details[0]);
					shenFen = details[1];
					if ("高中生".equalsIgnoreCase(details[0])) {
						llUniversity.setVisibility(View.GONE);
					} else {
						llUniversity.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					// This reply needs at least five fields. For "P|C|x|y|42" the text becomes
					// "PC" and regionId becomes "42".
					content = data
							.getStringExtra(UserTypePickerCustomActivity.INTENT_KEY_EXTRA);
					LogUtils.logDebug("***content=" + content);
					details = content.split("\\|");
					tvProvinceCity.setText(details[0] + details[1]);
					regionId = details[4];
					break;
				case 3:
					content = data
							.getStringExtra(UserTypePickerCustomActivity.INTENT_KEY_EXTRA);
					LogUtils.logDebug("***content=" + content);
					// The school reply follows the same layout as the type reply: the shown name
					// first, the id second.
					details = content.split("\\|");
					tvSchool.setText(details[0]);
					schoolId = details[1];
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class CompleteUserInfoThread extends Thread {

		@Override
		public void run() {
			super.run();
			// 显示progress dialog
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);
			boolean isSuccess = false;
			String message = getString(R.string.error_code_message_unknown);
			try {

				// When offline, the thread queues a toast and a dismiss and returns without
				// sending anything. If the check throws, the exception is only printed and the
				// request is still sent.
				if (!Utils.getNetWorkStatus(CompleteUserInfoActivity.this)) {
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
				// Any exception here, including one from reading the current user's id, is caught,
				// and its message becomes the toast text.
				String result = WrapperInterFace.completeUserInfo(
						MyApplication.user.getId(), shenFen, schoolId,
						universityName, projectName);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if ((jsonObject.has("status"))) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isSuccess = true;

							// optString gives "" for a missing key. The extra check for the text
							// "null" keeps a JSON null from replacing the current user.
							String user = jsonObject.optString("user");
							if (!TextUtils.isEmpty(user)
									&& !"null".equalsIgnoreCase(user)) {
								MyApplication.user = JSON.parseObject(user,
										User.class);
							}

							// The whole raw reply is saved under KEY_USER_INFO, not just the user
							// object.
							preferencesSettings
									.setPreferenceValue(
											SharedPreferencesSettings.KEY_USER_INFO,
											result);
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

			// Success sends no toast, and failure sends only the toast. The dismiss is queued last
			// either way.
			if (isSuccess) {
				myHandler.sendEmptyMessage(REGISTER_SUCCESS);
			} else {
				Message messageToast = new Message();
				messageToast.what = SHOW_TOAST_MESSAGE;
				messageToast.obj = message;
				myHandler.sendMessage(messageToast);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

		}
	}
}
