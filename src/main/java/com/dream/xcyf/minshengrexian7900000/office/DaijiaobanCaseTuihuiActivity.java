/*
 * Screen where the user types a reason and submits a return for the Appeal passed in through the
 * intent. onCreate reads that Appeal, binds the views and loads the stored account and password.
 * Submit starts a TuihuiThread, which checks the network, sends the credentials, the appeal's
 * tranid and the reason to WrapperInterFace, and reads the JSON "status" field. The worker never
 * touches views. It posts progress, toast, success and dismiss messages to myHandler, which acts
 * on them on the main thread. On success the screen returns RESULT_OK to its caller.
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

import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Appeal;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

/**
 * 代交办申诉退回Activity
 */
public class DaijiaobanCaseTuihuiActivity extends Activity implements View.OnClickListener {
	/** 申诉退回成功 */
	private static final int TUIHUI_SUCCESS = 1;
	
	/** 显示进度对话框 */
	private static final int SHOW_PROGRESS_DIALOG = 2;
	/** 隐藏进度对话框 */
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	/** 显示提示信息 */
	private static final int SHOW_TOAST_MESSAGE = 4;
	/** refresh view */
	private static final int REFRESH_VIEW = 5;
	
	/**
	 * Key under which the caller must put a Serializable Appeal; onCreate reads it.
	 */
	public static String INTENT_KEY_APPEAL = "appeal";
	/** 国际化资源 */
	private Resources resources;
	/** SharedPreferences */
	private SharedPreferencesSettings preferencesSettings;
	
	/**
	 * Stays null if the extra is missing or of another type. The worker's getTranid call then
	 * throws inside its try block.
	 */
	private Appeal appeal;
	@InjectView(R.id.textview_back)
    TextView tvBack;//返回
    @InjectView(R.id.textview_title)
    TextView tvTitle;// 标题
    @InjectView(R.id.textview_cancel)
	TextView mTextViewCancel;
	@InjectView(R.id.textview_submit)
	TextView mTextViewSubmit;
	@InjectView(R.id.edittext_thly)
	EditText mEditTextYqly;

	/**
	 * Both default to "" when nothing is stored, and both are sent with the request.
	 */
	private String account = "";
	private String password = "";
	/**
	 * Written on the UI thread at submit, just before the worker starts, and read by the worker.
	 */
	private String thly = "";
	/**
	 * Kept so that a second submit is ignored while the first worker is still alive.
	 */
	private TuihuiThread tuihuiThread;
	
	/** 进度对话框 	 */
	private ProgressDialog mProgressDialog;
	
	/**
	 * 处理Handler消息
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler was created on the main thread, so these cases run there and may touch
			// views and dialogs.
			switch (msg.what) {
			case TUIHUI_SUCCESS:// 申诉退回成功
				try {
					// RESULT_OK tells the caller the return went through before this screen
					// closes.
					setResult(RESULT_OK);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			/** 显示进度对话框 */
			case SHOW_PROGRESS_DIALOG:
				// Any earlier dialog is dismissed and dropped first, so repeated SHOW messages
				// never leave an old dialog on screen.
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					
					// msg.obj must be a String here, because of the cast.
					mProgressDialog = Utils.getProgressDialog(DaijiaobanCaseTuihuiActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			/** 隐藏进度对话框 */
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			/** 显示提示信息 */
			case SHOW_TOAST_MESSAGE:
				try {
					// msg.obj must be non-null. The worker always substitutes the unknown-error
					// text for an empty message.
					Utils.showToast(DaijiaobanCaseTuihuiActivity.this, msg.obj.toString());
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.daijiaoban_case_tuihui_activity);
		ButterKnife.inject(this);
		
		try {
			// A missing or mistyped extra is caught here, which leaves appeal null.
			appeal = (Appeal) getIntent().getSerializableExtra(INTENT_KEY_APPEAL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		resources = getResources();
		
		preferencesSettings = new SharedPreferencesSettings(this);
		
		initViews();
		
		// Read after initViews. The worker only reads these values after a click, so the order is
		// enough.
		account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
		password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
	}
	
	private void initViews() {
		tvTitle.setText("退回");
		tvBack.setOnClickListener(this);
		mTextViewSubmit.setOnClickListener(this);
		mTextViewCancel.setOnClickListener(this);
	}
	
	/**
	 * 设置申诉退回线程类
	 */
	private class TuihuiThread extends Thread {
		@Override
		public void run() {
			super.run();
			
			// The progress dialog is requested before any network work starts.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);

			// This default is what gets shown if the reply is empty or has no "status" field.
			String message = resources.getString(R.string.error_code_message_unknown);
			
			try {
				// With no network, the worker shows the connection error, hides the dialog and
				// returns without calling the server.
				if (!Utils.getNetWorkStatus(DaijiaobanCaseTuihuiActivity.this)) {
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
				String status = null;
				// This is a blocking call, which is why it runs off the main thread.
				String jsonString = WrapperInterFace.setDaijiaobanCaseTuihui(account, password, appeal.getTranid(), thly);
				if (!TextUtils.isEmpty(jsonString)) {
					JSONObject jsonObject = new JSONObject(jsonString);
					if (jsonObject.has("status")) {
						status = jsonObject.getString("status");
						// Only the exact string "1" counts as success. For example,
						// {"status":"0","message":"x"} toasts "x", while {"status":"0"} keeps the
						// unknown-error text.
						if ("1".equals(status)) {
							isSuccess = true;
							message = "退办成功！";
						} else {
							if (jsonObject.has("message")) {
								message = jsonObject.getString("message");
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The exception text may be null. If so, the fallback below replaces it.
				message = e.getMessage();
			}
			
			msg = new Message();
			msg.what = SHOW_TOAST_MESSAGE;
			msg.obj = TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
			myHandler.sendMessage(msg);
			
			// Messages are handled in the order they are sent: the toast first, then finish, then
			// the dismiss of the still-open dialog.
			if (isSuccess) {
				myHandler.sendEmptyMessage(TUIHUI_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * 事件处理函数
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.textview_back:
				finish();
				break;
			case R.id.textview_submit:
				thly = mEditTextYqly.getText().toString();
				/** 验证输入是否正确 */
				if (TextUtils.isEmpty(thly)) {
					Utils.showToast(this, "请输入退回理由");
					return;
				}
				if (tuihuiThread != null && tuihuiThread.isAlive()) break;
				tuihuiThread = new TuihuiThread();
				tuihuiThread.start();
				break;
			case R.id.textview_cancel:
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
		// Request codes 1 and 2 both pass RESULT_OK on to this screen's caller and close it. Other
		// codes and results are ignored.
		switch (requestCode) {
		case 1:
			if (Activity.RESULT_OK == resultCode) {
				try {
					setResult(Activity.RESULT_OK);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 2:
			if (Activity.RESULT_OK == resultCode) {
				try {
					setResult(Activity.RESULT_OK);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

}
