/*
 * Shows one convenience-service record. It starts from the record passed in the launching Intent
 * and draws it at once, then fetches a fuller copy from the server on a worker thread and draws
 * again. The worker never touches views; it posts what-codes to myHandler, which runs on the main
 * thread and owns the progress dialog, the toasts and all text updates. The shared
 * convenienceServiceBroadcast field is set in onCreate and may be replaced by the worker, and each
 * REFRESH_VIEW redraws from whatever it holds at that moment.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.ConvenienceServiceBroadcast;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

public class ConvenienceServiceBroadcastDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int ADOPT_SUCCESS = 5;
	private static final int SEND_FLOR_SUCCESS = 6;

	public static String INTENT_KEY_CONVENIENCE_SERVICE = "convenience_service";

	@InjectView(R.id.textview_state)
	TextView tvState;
	@InjectView(R.id.textview_company)
	TextView tvCompany;

	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.textview_ask_type)
	TextView tvAskType;
	@InjectView(R.id.textview_question)
	TextView tvQuestion;
	@InjectView(R.id.textview_answer_eva)
	TextView tvAnswerEva; // 回答与评价
	@InjectView(R.id.textview_time_answer)
	TextView tvTimeAnswer;
	@InjectView(R.id.textview_time_ask)
	TextView tvTimeAsk; // 提交时间
	@InjectView(R.id.textview_id)
	TextView tvId; // 业务单号
	@InjectView(R.id.textview_eva_content)
	TextView tvEvaContent; // 评价内容

	@InjectView(R.id.textview_back)
	TextView tvBack;

	private ConvenienceServiceBroadcast convenienceServiceBroadcast;

	private ProgressDialog mProgressDialog;

	/**
	 * Created with the no-argument constructor while the activity is being built, so it is bound
	 * to the main thread's looper and handles messages there in the order they were sent.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {

					if (convenienceServiceBroadcast != null) {

						String tmp = convenienceServiceBroadcast.getTranid();
						// Text fields treat an empty value and the literal "null" in any case
						// alike, and show an empty string; for example, a tranid of "NULL" leaves
						// tvId blank.
						if (TextUtils.isEmpty(tmp)
								|| "null".equalsIgnoreCase(tmp))
							tmp = "";
						tvId.setText(tmp);

						tmp = convenienceServiceBroadcast.getZt();
						// The state and the answer-and-evaluation fields are made INVISIBLE when
						// missing rather than blanked, so they keep their space in the layout.
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp))
							tvState.setVisibility(View.INVISIBLE);
						else {
							tvState.setText(tmp);
							tvState.setVisibility(View.VISIBLE);
						}

						tmp = convenienceServiceBroadcast.getQy();
						if (TextUtils.isEmpty(tmp)
								|| "null".equalsIgnoreCase(tmp))
							tmp = "";
						tvCompany.setText(tmp);

						tmp = convenienceServiceBroadcast.getType();
						if (TextUtils.isEmpty(tmp)
								|| "null".equalsIgnoreCase(tmp))
							tmp = "";
						tvAskType.setText(tmp);

						tmp = convenienceServiceBroadcast.getTjdate();
						if (TextUtils.isEmpty(tmp)
								|| "null".equalsIgnoreCase(tmp))
							tmp = "";
						tvTimeAsk.setText(tmp);

						tmp = convenienceServiceBroadcast.getTjcontent();
						if (TextUtils.isEmpty(tmp)
								|| "null".equalsIgnoreCase(tmp))
							tmp = "";
						tvQuestion.setText(tmp);

						tmp = convenienceServiceBroadcast.getZhpj();
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp))
							tvAnswerEva.setVisibility(View.INVISIBLE);
						else {
							tvAnswerEva.setText(tmp);
							tvAnswerEva.setVisibility(View.VISIBLE);
						}

						tmp = convenienceServiceBroadcast.getBjdate();
						if (TextUtils.isEmpty(tmp)
								|| "null".equalsIgnoreCase(tmp))
							tmp = "";
						tvTimeAnswer.setText(tmp);

						tmp = convenienceServiceBroadcast.getPjxq();
						if (TextUtils.isEmpty(tmp)
								|| "null".equalsIgnoreCase(tmp))
							tmp = "";
						tvEvaContent.setText(tmp);

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Drops any earlier dialog before showing a new one, so only one is held at a time;
			// msg.obj must be the String shown in the dialog.
			case SHOW_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing())
							mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							ConvenienceServiceBroadcastDetailActivity.this, (String)(msg.obj));
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try {
					if (mProgressDialog != null && mProgressDialog.isShowing())
						mProgressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(
							ConvenienceServiceBroadcastDetailActivity.this,
							msg.obj.toString());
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

		setContentView(R.layout.convenience_service_broadcast_detail_activity);

		ButterKnife.inject(this);

		try {
			// If the extra is absent the field stays null; a wrong type is caught and also leaves
			// it null, and REFRESH_VIEW then draws nothing.
			convenienceServiceBroadcast = (ConvenienceServiceBroadcast) getIntent()
					.getSerializableExtra(INTENT_KEY_CONVENIENCE_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();

		// The first REFRESH_VIEW shows the record held at that moment, usually the Intent's one;
		// the worker's own REFRESH_VIEW later redraws with the fetched copy.
		new GetConvenienceServiceDetailThread().start();
		myHandler.sendEmptyMessage(REFRESH_VIEW);
	}

	private void initViews() {
		tvTitle.setText("便民服务详情");

		tvBack.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (android.app.Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			default:
				break;
			}
		}
	}

	/**
	 * Loads the detail for the current record's tranid and reports back through myHandler in this
	 * order: progress dialog, an optional toast, REFRESH_VIEW, then DISMISS_PROGRESS_DIALOG.
	 */
	private class GetConvenienceServiceDetailThread extends Thread {

		@Override
		public void run() {
			super.run();

			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			boolean success = false;
			String result, message = null;

			try {
				// With no network, the worker toasts the connection error, redraws, closes the
				// dialog and stops. If the status check itself throws, the exception is only
				// printed and the fetch goes on.
				if (!Utils.getNetWorkStatus(ConvenienceServiceBroadcastDetailActivity.this)) {
					message = getString(R.string.connection_error);
					Message errorMsg = new Message();
					errorMsg.what = SHOW_TOAST_MESSAGE;
					errorMsg.obj = message;
					myHandler.sendMessage(errorMsg);
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// If the record is null, getTranid throws; the catch below then turns this into the
			// unknown-error toast.
			try {
				result = WrapperInterFace
						.getConvenienceServiceBroadcastDetail(convenienceServiceBroadcast
								.getTranid());

				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					// An empty reply, or one without a status key, leaves success false and
					// message null. A status other than "1" takes the server's message when one is
					// present.
					if (jsonObject.has("status")) {

						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							success = true;

							String detail = jsonObject.optString("detail");

							// The detail is parsed with fastjson and replaces the record only when
							// parsing yields non-null. An empty or "null" detail keeps the old
							// record but still counts as success.
							if (!TextUtils.isEmpty(detail)
									&& !"null".equalsIgnoreCase(detail)) {

								ConvenienceServiceBroadcast convenienceServiceBroadcastTmp = JSON
										.parseObject(
												detail,
												ConvenienceServiceBroadcast.class);
								if (convenienceServiceBroadcastTmp != null) {
									convenienceServiceBroadcast = convenienceServiceBroadcastTmp;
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
				// Any failure in fetching or parsing sets the generic unknown-error text,
				// overwriting a server message read earlier.
				message = getString(R.string.error_code_message_unknown);
			}

			if (!success) {
				Message errorMsg = new Message();
				errorMsg.what = SHOW_TOAST_MESSAGE;
				errorMsg.obj = message;
				myHandler.sendMessage(errorMsg);
			}

			// Both messages are sent whether or not the fetch worked, so the screen always redraws
			// from the current record and the dialog opened at the start is closed afterwards.
			myHandler.sendEmptyMessage(REFRESH_VIEW); // 刷新界面
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG); // 关闭进度条
		}
	}
}
