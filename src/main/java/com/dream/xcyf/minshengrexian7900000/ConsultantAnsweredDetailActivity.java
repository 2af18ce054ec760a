/*
 * Shows one consultant answer, with its question, any follow-up question and any rating, and lets
 * the asker adopt it, rate it or send flowers. onCreate reads the Answer from the launching intent
 * and posts REFRESH_VIEW. Clicks start worker threads that call WrapperInterFace and report back
 * only through myHandler messages: show progress, toast, adopt success, dismiss. The handler then
 * updates views and the shared answer on the main thread. The answer object is read by the workers
 * and written by both sides, and every redraw rebuilds the screen from its current fields.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.xcyf.minshengrexian7900000.model.Answer;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.ImageLoadListenerUtils;
import com.dream.xcyf.minshengrexian7900000.utils.ImageLoadOptions;
import com.dream.xcyf.minshengrexian7900000.utils.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 回复问题
 */
public class ConsultantAnsweredDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key under which the caller puts the Serializable Answer. A missing or
	 * unreadable extra leaves answer null and the screen blank.
	 */
	public static String INTENT_KEY_ANSWER = "answer";

	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.textview_title)
	TextView tvTitle;

	@InjectView(R.id.textview_type)
	TextView tvType;
	@InjectView(R.id.textview_adopt)
	TextView tvAdpot;
	@InjectView(R.id.textview_comment)
	TextView tvComment;

	@InjectView(R.id.imageview_send_flow)
	ImageView ivSendFlow;

	// 问题部分
	@InjectView(R.id.textview_name_question)
	TextView tvNameQuestion;
	@InjectView(R.id.textview_question)
	TextView tvQuestion;
	@InjectView(R.id.textview_ask_time)
	TextView tvAskTime;
	@InjectView(R.id.imageview_avatar_question)
	ImageView IvAvatarQuestion;

	// 追问部分
	@InjectView(R.id.linearlayout_question_add)
	LinearLayout llQuestionAdd;
	@InjectView(R.id.textview_question_add)
	TextView tvQuestionAdd;
	@InjectView(R.id.textview_question_add_time)
	TextView tvQuestionAddTime;

	// 回答部分
	@InjectView(R.id.textview_name_answer)
	TextView tvNameAnswer;
	@InjectView(R.id.textview_answer)
	TextView tvAnser;
	@InjectView(R.id.imageview_avatar_answer)
	ImageView IvAvatarAnswer;
	@InjectView(R.id.imageview_answer_mark)
	ImageView IvUserType;

	// 评论部分
	@InjectView(R.id.linearlayout_comment)
	LinearLayout llComment;
	@InjectView(R.id.textview_name_comment)
	TextView tvNameComment;
	@InjectView(R.id.imageview_avatar_comment)
	ImageView ivAvatarComment;
	@InjectView(R.id.textview_comment_content)
	TextView tvCommentContent;
	@InjectView(R.id.textview_comment_time)
	TextView tvCommentTime;

	
	/**
	 * Replaced on each SHOW_PROGRESS_DIALOG. It is touched only on the main thread, by the handler
	 * and by onDestroy.
	 */
	private ProgressDialog mProgressDialog;
	
	/**
	 * Message codes for myHandler. Workers send them in the order progress, then toast, then an
	 * optional success code, then dismiss, and the main thread handles them in that order.
	 */
	private final static int REFRESH_VIEW = 1;
	private final static int SHOW_PROGRESS_DIALOG = 2;
	private final static int DISMISS_PROGRESS_DIALOG = 3;
	private final static int SHOW_TOAST_MESSAGE = 4;
	private final static int ADOPT_SUCCESS = 5;
	private final static int SEND_FLOR_SUCCESS = 6;

	/**
	 * Source of every drawn value. Workers read its ids, and CommentThread writes the rating
	 * fields before asking for a redraw.
	 */
	private Answer answer;

	/**
	 * Built in a field initializer with no Looper argument, so it binds to the thread creating the
	 * activity, the main thread. That is why worker threads must go through it to touch views.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				// 更新界面，主要是回答数据
				try {
					// A null answer draws nothing. If ConsultantPersonCenterActivity.consultant is
					// null, the first setter throws, the catch below swallows it, and no field is
					// drawn.
					if (answer != null) {
						
						// 回答者信息取自当前顾问
						
						answer.setUser_name(ConsultantPersonCenterActivity.consultant.getNick_name());
						answer.setUser_photo(ConsultantPersonCenterActivity.consultant.getPhoto());
						answer.setUser_type(ConsultantPersonCenterActivity.consultant.getUser_type());
						
						tvNameQuestion.setText(answer.getTo_uid_name());
						// add_time holds seconds, so it is multiplied into milliseconds, e.g.
						// 1500000000 becomes 1500000000000. A null or non-numeric value throws
						// here and aborts the rest of the redraw.
						tvAskTime.setText(TimeUtil.longToString(
								Long.parseLong(answer.getAdd_time()) * 1000,
								"yyyy-MM-dd HH:mm"));
						tvQuestion.setText(answer.getQuestion());

						tvAnser.setText(Html.fromHtml(answer.getCnt()));
						tvNameAnswer.setText(answer.getUser_name());
						String usertype = answer.getUser_type();
						// User type "3" gets the yellow mark. Every other value, including empty,
						// gets blue.
						if (!TextUtils.isEmpty(usertype)&&"3".equalsIgnoreCase(usertype)) {
							IvUserType
									.setImageResource(R.drawable.level_yello);
						} else {
							IvUserType.setImageResource(R.drawable.level_blue);
						}

						// 如果是提问者设置采纳按钮，如果有追问，设置追问
						llQuestionAdd.setVisibility(View.GONE);
						// Every optional block is hidden first, so a redraw after a state change,
						// such as a new rating, starts from the same baseline and drops controls
						// that no longer apply.
						llComment.setVisibility(View.GONE);
						tvAdpot.setVisibility(View.GONE);
						tvComment.setVisibility(View.GONE);
						String add = answer.getQuestion_add();
						// The literal text "null" is treated the same as empty, here and in the
						// checks below.
						if (!TextUtils.isEmpty(add)&&!"null".equalsIgnoreCase(add)) {
							llQuestionAdd.setVisibility(View.VISIBLE);
							tvQuestionAdd.setText(add);
							// The follow-up time is taken from the answer's add_time, so it
							// matches the ask time.
							tvQuestionAddTime.setText(TimeUtil.longToString(
									Long.parseLong(answer.getAdd_time()) * 1000,
									"yyyy-MM-dd HH:mm"));
						}

						// 是否显示采纳或评价按钮只对登录用户有效
						if (MyApplication.user != null
								&& !TextUtils.isEmpty(MyApplication.user.getId())) {

							// Adopt and rating controls appear only when the logged-in user is the
							// asker (to_uid). A null to_uid throws and ends the redraw.
							if (answer.getTo_uid().equalsIgnoreCase(
									MyApplication.user.getId())) {
								String isAdopt = answer.getIs_accept();
								// Adopt shows unless is_accept is "2". ADOPT_SUCCESS sets "2", so
								// later redraws keep it hidden.
								if (TextUtils.isEmpty(isAdopt)
										|| !"2".equalsIgnoreCase(isAdopt)) {
									tvAdpot.setVisibility(View.VISIBLE);
								}

								String comment = answer.getRate_cnt();
								// A stored rating shows the rating block. Otherwise the comment
								// button appears instead, so exactly one of the two is visible for
								// the asker.
								if (!TextUtils.isEmpty(comment)&&!"null".equalsIgnoreCase(comment)) {
									llComment.setVisibility(View.VISIBLE);

									tvCommentContent.setText(comment);
									String comment_time = answer.getRate_time();
									if (!TextUtils.isEmpty(comment_time)&&!"null".equalsIgnoreCase(comment_time)) {
										// rate_time is in seconds, matching what CommentThread
										// stores, and is multiplied into milliseconds for
										// formatting.
										tvCommentTime
												.setText(TimeUtil
														.longToString(
																Long.parseLong(comment_time) * 1000,
																"yyyy-MM-dd HH:mm"));
									} else {
										tvCommentTime.setText("");
									}
									
									// The rating is shown under the asker's name and photo,
									// because the asker wrote it.
									String name_comment = answer.getTo_uid_name();
									if(!TextUtils.isEmpty(name_comment)&&!"null".equalsIgnoreCase(name_comment)){
										tvNameComment.setText(name_comment);
									}else{
										tvNameComment.setText("");
									}

									String avatar_comment = answer.getTo_uid_photo();
									if (!TextUtils
											.isEmpty(avatar_comment)&&!"null".equalsIgnoreCase(avatar_comment)) {
										// The image loads asynchronously, with the default avatar
										// as placeholder and fallback.
										ImageLoader.getInstance().displayImage(
												avatar_comment,
												ivAvatarComment,
												ImageLoadOptions
														.getOptions(R.drawable.avatar),
												ImageLoadListenerUtils
														.getImageLoadingListener());
									} else {
										ivAvatarComment
												.setImageResource(R.drawable.avatar);
									}

								} else {
									tvComment.setVisibility(View.VISIBLE);
								}

							}
						}

						// The question avatar also comes from to_uid_photo, the same photo used in
						// the rating block.
						String avatar = answer.getTo_uid_photo();
						if (!TextUtils.isEmpty(avatar)&&!"null".equalsIgnoreCase(avatar)) {
							ImageLoader.getInstance().displayImage(avatar,
									IvAvatarQuestion,
									ImageLoadOptions.getOptions(R.drawable.avatar),
									ImageLoadListenerUtils
											.getImageLoadingListener());
						} else {
							IvAvatarQuestion.setImageResource(R.drawable.avatar);
						}

						// user_photo was overwritten above from the current consultant, so this
						// shows the consultant's photo.
						avatar = answer.getUser_photo();
						if (!TextUtils.isEmpty(avatar)&&!"null".equalsIgnoreCase(avatar)) {
							ImageLoader.getInstance().displayImage(avatar,
									IvAvatarAnswer,
									ImageLoadOptions.getOptions(R.drawable.avatar),
									ImageLoadListenerUtils
											.getImageLoadingListener());
						} else {
							IvAvatarAnswer
									.setImageResource(R.drawable.avatar);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				// An existing dialog is dismissed and dropped first, so overlapping requests never
				// leave an unreachable dialog on screen.
				try {
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}

					// msg.obj carries the dialog text as a String.
					mProgressDialog = com.dream.xcyf.minshengrexian7900000.utils.Utils.getProgressDialog(
							ConsultantAnsweredDetailActivity.this,
							(String) msg.obj);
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
					// A null msg.obj, for example from an exception with no message, throws here,
					// is caught, and shows no toast.
					com.dream.xcyf.minshengrexian7900000.utils.Utils.showToast(ConsultantAnsweredDetailActivity.this,
							msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ADOPT_SUCCESS:
				try {
					// Hides adopt after success so it cannot be pressed again; the answer
					// keeps it adopted for later redraws.
					answer.setIs_accept("2");
					tvAdpot.setVisibility(View.GONE);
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
		// The layout must be inflated before inject, or the required-view lookups fail.
		setContentView(R.layout.consultant_answered_detail_activity);
		ButterKnife.inject(this);
		try {
			// A failed cast or read is swallowed and leaves answer null, which REFRESH_VIEW then
			// ignores.
			answer = (Answer) getIntent().getSerializableExtra(
					INTENT_KEY_ANSWER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		// Posting rather than calling directly runs the first draw after onCreate returns, on the
		// main looper.
		myHandler.sendEmptyMessage(REFRESH_VIEW);
	}

	private void initViews() {
		tvTitle.setText("问答单页");
		tvBack.setOnClickListener(this);
		tvAdpot.setOnClickListener(this);
		tvComment.setOnClickListener(this);
		ivSendFlow.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 丢掉采纳、送花等线程还要发来的消息，关掉还显示着的进度框
		myHandler.removeCallbacksAndMessages(null);
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.imageview_send_flow:
				// Each action first requires login. Otherwise the login dialog appears and nothing
				// is sent.
				if (!Utils.isLogined(ConsultantAnsweredDetailActivity.this)) {
					Utils.showLoginDialog(ConsultantAnsweredDetailActivity.this);
				} else {
					// Each click starts a new thread, so repeated taps send repeated requests.
					SendFlowThread thread = new SendFlowThread();
					thread.start();
				}
				break;
			case R.id.textview_adopt:
				if (!Utils.isLogined(ConsultantAnsweredDetailActivity.this)) {
					Utils.showLoginDialog(ConsultantAnsweredDetailActivity.this);
				} else {
					AdoptThread thread = new AdoptThread();
					thread.start();
				}
				break;
			case R.id.textview_comment:
				if (!Utils.isLogined(ConsultantAnsweredDetailActivity.this)) {
					Utils.showLoginDialog(ConsultantAnsweredDetailActivity.this);
				} else {
					// 评论框，提交后经giveComment发表评论
					final EditText etComment = new EditText(this);
					etComment.setHint("请输入评论内容");
					new AlertDialog.Builder(this).setTitle("评论").setView(etComment)
							.setNegativeButton("取消", null)
							.setPositiveButton("提交", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The trimmed text, possibly empty, goes to CommentThread,
									// which does the network work off the main thread.
									new CommentThread(etComment.getText().toString().trim()).start();
								}
							}).show();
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Only request code 1 with RESULT_OK triggers a redraw, and it redraws from the
			// in-memory answer without reloading anything.
			if (RESULT_OK == resultCode) {
				switch (requestCode) {
				case 1:
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 采纳回答线程
	private class AdoptThread extends Thread {

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);

			// Default toast text, replaced by the success text, the server's message or the
			// exception message.
			String message = getString(R.string.error_code_message_unknown);

			try {

				// If offline, it toasts, dismisses and returns before any request. If the check
				// itself throws, the request still proceeds.
				boolean netWorkStatus = com.dream.xcyf.minshengrexian7900000.utils.Utils
						.getNetWorkStatus(ConsultantAnsweredDetailActivity.this);
				if (!netWorkStatus) {
					message = getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean isSuccess = false;
			try {

				// Adopts using the asker id (to_uid) and the answerer id (user_id).
				String json = WrapperInterFace.adoptAnswer(answer.getTo_uid(),
						answer.getUser_id());
				if (!TextUtils.isEmpty(json)) {

					JSONObject jsonObject = new JSONObject(json);
					// Status "1" means success. Any other status takes the server's message if one
					// exists. An empty reply or missing status keeps the unknown-error text.
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {

							isSuccess = true;
							message = "满意并采纳成功！";
						} else {
							if (jsonObject.has("message")) {
								message = jsonObject.getString("message");
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// getMessage may be null, which the toast handler then drops.
				message = e.getMessage();
			}

			Message msg2 = new Message();
			msg2.what = SHOW_TOAST_MESSAGE;
			msg2.obj = message;
			myHandler.sendMessage(msg2);

			// ADOPT_SUCCESS is queued before DISMISS, so the adopt button hides while the dialog
			// is still up.
			if (isSuccess) {
				myHandler.sendEmptyMessage(ADOPT_SUCCESS);
			}

			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	// 评论回答线程：提问者评论回答者，成功后显示评论
	private class CommentThread extends Thread {
		/**
		 * Trimmed comment text from the dialog, sent as is.
		 */
		private String content;

		CommentThread(String content) {
			this.content = content;
		}

		@Override
		public void run() {
			// Unlike the adopt and flower threads, this one skips the network check, so connection
			// failures reach the toast as exception text.
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);
			String message = getString(R.string.error_code_message_unknown);
			try {
				// 评分取评价界面的默认值5
				String json = WrapperInterFace.giveComment(MyApplication.user.getId(),
						answer.getUser_id(), "5", content);
				// An empty reply or a missing status key throws here, and the exception text
				// becomes the toast.
				JSONObject jsonObject = new JSONObject(json);
				if ("1".equals(jsonObject.getString("status"))) {
					message = "评论成功！";
					// The local answer is updated so the queued REFRESH_VIEW shows the rating
					// block instead of the button. The time is stored in seconds to match the
					// ×1000 in the redraw, e.g. 1700000000123 ms becomes "1700000000".
					answer.setRate_cnt(content);
					answer.setRate_time(System.currentTimeMillis() / 1000 + "");
					myHandler.sendEmptyMessage(REFRESH_VIEW);
				} else if (jsonObject.has("message")) {
					message = jsonObject.getString("message");
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}
			Message msg2 = new Message();
			msg2.what = SHOW_TOAST_MESSAGE;
			msg2.obj = message;
			myHandler.sendMessage(msg2);
			// The dismiss goes last, after the toast and any redraw.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	// 送花线程
	private class SendFlowThread extends Thread {

		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);

			String message = getString(R.string.error_code_message_unknown);

			try {

				boolean netWorkStatus = com.dream.xcyf.minshengrexian7900000.utils.Utils
						.getNetWorkStatus(ConsultantAnsweredDetailActivity.this);
				if (!netWorkStatus) {
					message = getString(R.string.connection_error);
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean isSuccess = false;
			try {

				// Sends from the logged-in user to the answerer, with the same status and message
				// handling as adopt.
				String json = WrapperInterFace.sendFlow(MyApplication.user.getId(),
						answer.getUser_id());
				if (!TextUtils.isEmpty(json)) {

					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {

							isSuccess = true;
							message = getString(R.string.send_flow_success_message);
						} else {
							if (jsonObject.has("message")) {
								message = jsonObject.getString("message");
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}

			Message msg2 = new Message();
			msg2.what = SHOW_TOAST_MESSAGE;
			msg2.obj = message;
			myHandler.sendMessage(msg2);

			if (isSuccess) {
				myHandler.sendEmptyMessage(SEND_FLOR_SUCCESS);
			}
			else if(Utils.isCoinNotEnough(message)){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.buyCoin(ConsultantAnsweredDetailActivity.this);
					}
				});
			}

			// Always queued last, so the dialog closes even after the buy flow starts.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);

		}
	}
}
