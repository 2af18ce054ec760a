/*
 * Shows one consultant's profile and lets the user send that consultant a question or a flower.
 * onCreate stores the Consultant passed in the launching Intent in the static consultant field,
 * wires the clicks, and starts GetUserInfoThread to fetch fresh data. Each worker thread runs its
 * network call off the main thread and reports back through myHandler. It posts show-progress, a
 * toast, then refresh or success, and finally dismiss. The question category is held in
 * consultantTypeValue and consultantTypeName, and can come from the picker activity's result or
 * from tapping a cell in the good-at grid.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.model.Consultant;
import com.dream.xcyf.minshengrexian7900000.model.GoodAt;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.ImageLoadListenerUtils;
import com.dream.xcyf.minshengrexian7900000.utils.ImageLoadOptions;
import com.dream.xcyf.minshengrexian7900000.utils.LogUtils;
import com.dream.xcyf.minshengrexian7900000.view.ExpandGridView;
import com.dream.xcyf.minshengrexian7900000.wheel.GoodAtPickerCustomActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class ConsultantPersonCenterActivity extends BaseShareActivity
		implements View.OnClickListener {
	/**
	 * Intent extra key under which the launching screen passes a Serializable Consultant.
	 */
	public static String INTENT_KEY_CONSULTANT = "consultant";
	@InjectView(R.id.textview_flow)
	TextView tvFlow;
	@InjectView(R.id.textview_answers)
	TextView tvAnswers;
	@InjectView(R.id.spinner_reward)
	Spinner spinnerReward;
	@InjectView(R.id.textview_offical)
	TextView tvOffical;
	@InjectView(R.id.textview_evaluations)
	TextView tvEvaluations;
	@InjectView(R.id.textview_coments)
	TextView tvComents;
	@InjectView(R.id.edittext_question)
	EditText etQuestion;
	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.gridview)
	ExpandGridView gridView;
	@InjectView(R.id.textview_submit_consultant)
	TextView tvSubmitConsultant;
	@InjectView(R.id.textview_consultant_type)
	TextView tvConsultantType;
	@InjectView(R.id.textview_nickname)
	TextView tvNickname;
	@InjectView(R.id.imageview_avatar)
	ImageView ivAvatar;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	private MyAdapter myAdapter;
	/**
	 * Message codes handled by myHandler. A worker posts them in sequence, and the handler runs
	 * them on the main thread in the order they were sent.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int SUBMIT_CONSULTANT_SUCCESS = 5;
	private static final int SEND_FLOR_SUCCESS = 6;
	/**
	 * Id and display name of the chosen question category. Submitting is refused while the id is
	 * empty.
	 */
	private String consultantTypeValue = "";
	private String consultantTypeName = "";
	/**
	 * Copy of the question text taken on the main thread just before SubmitConsultantThread
	 * starts, so the worker never reads the EditText.
	 */
	private String question = "";
	/**
	 * Static, so it is shared by every instance of this screen. It holds the Intent's copy first,
	 * and GetUserInfoThread may replace it from a worker thread.
	 */
	public static Consultant consultant;
	private ProgressDialog mProgressDialog;
	/**
	 * Built with the no-argument constructor while the activity is created, so it is bound to the
	 * main thread's Looper and handleMessage may touch views.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUBMIT_CONSULTANT_SUCCESS:
				try {
					// Clears the question box only after the server accepted the question, so a
					// failed submit keeps the text for another try.
					etQuestion.setText("");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Dismisses and drops any earlier dialog first, so only one progress dialog is
					// on screen. msg.obj carries the new dialog's text.
					if (null != mProgressDialog) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = com.dream.xcyf.minshengrexian7900000.utils.Utils.getProgressDialog(
							ConsultantPersonCenterActivity.this,
							(String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_VIEW:
				try {
					// Any field that comes back empty leaves the text its view already had.
					if (null != consultant) {

						String tmp = consultant.getNick_name();
						if (!TextUtils.isEmpty(tmp)) {
							tvNickname.setText(tmp);
						}
						tmp = consultant.getFlower();
						if (!TextUtils.isEmpty(tmp)) {
							tvFlow.setText(tmp);
						}
						tmp = consultant.getLevel_name();
						// Cleared each time because the label is built with append. For user_type
						// "2" the level is added in colour, so level name L with level 3 gives
						// "L(等级3)". Other types show only the level name.
						tvOffical.setText("");
						if (!TextUtils.isEmpty(tmp) && "2".equalsIgnoreCase(consultant.getUser_type())) {
							tvOffical.append(tmp + "(");
							tvOffical.append(com.dream.xcyf.minshengrexian7900000.utils.Utils.getSpannable(
									ConsultantPersonCenterActivity.this,
									"等级" + consultant.getLevel(), "#ffbb33"));
							tvOffical.append(")");
						} else if(!TextUtils.isEmpty(tmp)){
							tvOffical.append(tmp);
						}
						tmp = consultant.getAnswer_num();
						if (!TextUtils.isEmpty(tmp)) {
							// Each count is shown under a label line, so answer_num "12" gives
							// "回答数" on one line and "12" below it.
							tvAnswers.setText("回答数\n"+tmp);
						}
						tmp = consultant.getComment_num();
						if (!TextUtils.isEmpty(tmp)) {
							tvComents.setText("评说\n"+tmp);
						}
						tmp = consultant.getScore_num();
						if (!TextUtils.isEmpty(tmp)) {
							tvEvaluations.setText("评价\n"+tmp);
						}
						// The adapter is built once with the good_at list of the consultant at
						// that moment. Later refreshes only notify it, so it keeps reading that
						// same list object.
						if (null == myAdapter) {
							myAdapter = new MyAdapter(consultant.getGood_at());
							gridView.setAdapter(myAdapter);
						} else {
							myAdapter.notifyDataSetChanged();
						}
						String avatar = consultant.getPhoto();
						// The literal string "null" counts as no photo. The default avatar
						// drawable is also the image used while loading.
						if (!TextUtils.isEmpty(avatar)
								&& !"null".equalsIgnoreCase(avatar)) {
							ImageLoader.getInstance().displayImage(
									avatar,
									ivAvatar,
									ImageLoadOptions
											.getOptions(R.drawable.avatar),
									ImageLoadListenerUtils
											.getImageLoadingListener());
						} else {
							ivAvatar.setImageResource(R.drawable.avatar);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try {
					com.dream.xcyf.minshengrexian7900000.utils.Utils.showToast(ConsultantPersonCenterActivity.this,
							msg.obj.toString());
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
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before ButterKnife.inject, which looks up the annotated views in
		// that layout, and initViews needs the injected fields.
		setContentView(R.layout.consultant_person_center_activity);
		ButterKnife.inject(this);
		try {
			consultant = (Consultant) getIntent().getSerializableExtra(
					INTENT_KEY_CONSULTANT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		// Started last, after the views are wired, because its REFRESH_VIEW message writes to
		// them.
		new GetUserInfoThread().start();
	}

	private void initViews() {
		// tvComents and the grid get no listener here. Grid cells set their own click listeners in
		// MyAdapter.getView.
		tvTitle.setText("咨询师");
		tvBack.setOnClickListener(this);
		tvConsultantType.setOnClickListener(this);
		tvSubmitConsultant.setOnClickListener(this);
		tvAnswers.setOnClickListener(this);
		tvFlow.setOnClickListener(this);
		tvEvaluations.setOnClickListener(this);
		ivAvatar.setOnClickListener(this);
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
			// Request code 1 is the code onActivityResult matches. INTENT_KEY_ADD_ALL is passed to
			// the picker as false.
			case R.id.textview_consultant_type:
				Intent intent = new Intent();
				intent.setClass(this, GoodAtPickerCustomActivity.class);
				intent.putExtra(GoodAtPickerCustomActivity.INTENT_KEY_ADD_ALL,
						false);
				startActivityForResult(intent, 1);
				break;
			case R.id.textview_submit_consultant:
				// Checks run in the order login, category, question text. The first failing check
				// shows its prompt and nothing is sent.
				if (!Utils.isLogined(this)) {
					Utils.showLoginDialog(this);
					break;
				}
				question = etQuestion.getText().toString();
				if (TextUtils.isEmpty(consultantTypeValue)) {
					com.dream.xcyf.minshengrexian7900000.utils.Utils.showToast(this, "请选择咨询类别");
					break;
				}
				if (TextUtils.isEmpty(question)) {
					com.dream.xcyf.minshengrexian7900000.utils.Utils.showToast(this, "请输入咨询内容");
					break;
				}
				new SubmitConsultantThread().start();
				break;
			case R.id.imageview_avatar:
				Intent intent2 = new Intent();
				intent2.setClass(ConsultantPersonCenterActivity.this,
						ConsultantPersonInfoActivity.class);
				// The info screen gets the whole consultant, while the answers and evaluations
				// screens get only its id.
				intent2.putExtra(ConsultantPersonInfoActivity.INTENT_KEY_CONSULT, consultant);
				startActivity(intent2);
				break;
			case R.id.textview_flow:
				if (!Utils.isLogined(this)) {
					Utils.showLoginDialog(this);
					break;
				}
				new SendFlowThread().start();
				break;
			case R.id.textview_answers:
				Intent intent3 = new Intent();
				intent3.setClass(ConsultantPersonCenterActivity.this,
						ConsultantAnsweredListActivity.class);
				intent3.putExtra(ConsultantAnsweredListActivity.INTENT_KEY_CONSULTANT_ID, consultant.getId());
				startActivity(intent3);
				break;
			case R.id.textview_evaluations:
				Intent intent4 = new Intent();
				intent4.setClass(ConsultantPersonCenterActivity.this,
						MyEvaluationListActivity.class);
				intent4.putExtra(MyEvaluationListActivity.INTENT_KEY_UID, consultant.getId());
				// The evaluation list gets the consultant id together with the
				// INTENT_KEY_IS_CONSULT flag set to true.
				intent4.putExtra(MyEvaluationListActivity.INTENT_KEY_IS_CONSULT, true);
				startActivity(intent4);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 1 is the category picker started above.
			if (RESULT_OK == resultCode) {
				switch (requestCode) {
				case 1:
					// result has the form "name|value"
					String content = data
							.getStringExtra(GoodAtPickerCustomActivity.INTENT_KEY_EXTRA);
					LogUtils.logDebug("***content=" + content);
					// split takes a regex, so the bar is escaped; "Tax|7" gives name "Tax" and
					// value "7". A result with no bar sets the name but then throws on details[1].
					// The catch swallows this, so the value and the label text stay as before.
					String[] details = content.split("\\|");
					consultantTypeName = details[0];
					consultantTypeValue = details[1];
					tvConsultantType.setText(consultantTypeName);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class HolderView {
		private TextView mTextViewName;

	}

	/**
	 * Feeds the good-at grid. Each cell shows a category name, and tapping a cell selects that
	 * category just as the picker result does.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<GoodAt> mListGoodAt;

		public MyAdapter(List<GoodAt> listGoodAt) {
			this.mListGoodAt = listGoodAt;
		}

		@Override
		public int getCount() {
			// Shows at most six categories: a list of 9 gives 6 cells, and a null list gives none.
			if (null == mListGoodAt) {
				return 0;
			} else {
				if (mListGoodAt.size() > 6) {
					return 6;
				} else {
					return mListGoodAt.size();
				}
			}
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int mPosition = position;
			View view;
			// Reuses a recycled cell when one is given. The name view is looked up again on every
			// call because no holder is stored on the view.
			if (null == convertView) {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				view = layoutInflater
						.inflate(
								R.layout.list_item_consultant_person_center_good_at,
								null);
			} else {
				view = convertView;
			}
			HolderView holderView = new HolderView();
			holderView.mTextViewName = (TextView) view
					.findViewById(R.id.textview_item_name);
			try {
				final GoodAt item = mListGoodAt.get(mPosition);
				holderView.mTextViewName.setText(item.getName());
				// The listener reads the list at mPosition when tapped, not when bound, and sets
				// both the category id and its label.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							GoodAt goodAt = mListGoodAt.get(mPosition);
							consultantTypeValue = goodAt.getGood_id();
							consultantTypeName = goodAt.getName();
							tvConsultantType.setText(consultantTypeName);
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
	 * Runs off the main thread, so all UI work goes through myHandler messages.
	 */
	private class SubmitConsultantThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = "提交中...";
			myHandler.sendMessage(msg);
			// message starts as the unknown-error text. It is replaced by the success text, the
			// server's message or the exception message, and whichever is left is toasted.
			String message = getString(R.string.error_code_message_unknown);
			try {
				// A failed network check ends the thread early after a toast and a dismiss. If the
				// check itself throws, the error is printed and the request still goes ahead.
				if (!com.dream.xcyf.minshengrexian7900000.utils.Utils.getNetWorkStatus(ConsultantPersonCenterActivity.this)) {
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
				// Arguments are "1", the logged-in user's id, the consultant's id, an empty
				// string, the category id and the copied question text.
				String result = WrapperInterFace.askQuestion("1",
						MyApplication.user.getId(),consultant.getId(), "", consultantTypeValue,
						question);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						// Only status "1" counts as success. Any other status uses the server's
						// message when the response has one.
						if ("1".equals(status)) {
							isSuccess = true;
							message = "提交成功，请耐心等待咨询师回答！";
						} else if (jsonObject.has("message")) {
							message = jsonObject.getString("message");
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
			// SUBMIT_CONSULTANT_SUCCESS is queued only on success, after the toast and before the
			// dismiss.
			if (isSuccess) {
				myHandler.sendEmptyMessage(SUBMIT_CONSULTANT_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	private class SendFlowThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_set_data);
			myHandler.sendMessage(msg);
			// Same message flow as SubmitConsultantThread: it starts with the unknown-error text,
			// checks the network, then makes one request.
			String message = getString(R.string.error_code_message_unknown);
			try {
				if (!com.dream.xcyf.minshengrexian7900000.utils.Utils.getNetWorkStatus(ConsultantPersonCenterActivity.this)) {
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
				String result = WrapperInterFace.sendFlow(MyApplication.user.getId(), consultant.getId());
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isSuccess = true;
							String flower = jsonObject
									.optString("current_flower");
							// current_flower from the response updates the shared consultant and
							// the count view. runOnUiThread is needed because this thread cannot
							// touch views. A missing or "null" value leaves the old count.
							if (!TextUtils.isEmpty(flower)
									&& !"null".equalsIgnoreCase(flower)) {
								consultant.setFlower(flower);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											tvFlow.setText(consultant.getFlower());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

							}
							message = getString(R.string.send_flow_success_message);
						} else if (jsonObject.has("message")) {
							message = jsonObject.getString("message");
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
			} else {
				// On failure the final message is passed to Utils.isCoinNotEnough. When that
				// returns true, Utils.buyCoin runs on the main thread.
				if(Utils.isCoinNotEnough(message)){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utils.buyCoin(ConsultantPersonCenterActivity.this);
						}
					});
				}
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	private class GetUserInfoThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			String message = getString(R.string.error_code_message_unknown);
			try {
				if (!com.dream.xcyf.minshengrexian7900000.utils.Utils.getNetWorkStatus(ConsultantPersonCenterActivity.this)) {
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
				// Fetches by the id of the current consultant, which is the Intent's copy at
				// first. On status "1" it is replaced by the first element of the parsed array,
				// and an empty or absent array keeps the old object.
				String result = WrapperInterFace.getConsultInfo(consultant.getId());
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isSuccess = true;
							String consult = jsonObject.optString("consult");
							// fall back to the alternate spelling of the key
							if(TextUtils.isEmpty(consult) || "null".equalsIgnoreCase(consult)){
								consult = jsonObject.optString("consutl");
							}
							if(!TextUtils.isEmpty(consult) && !"null".equalsIgnoreCase(consult)){
								List<Consultant> mListTmp = JSON.parseArray(consult,Consultant.class);
								if(null != mListTmp && mListTmp.size()>0){
									consultant = mListTmp.get(0);
								}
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
			// REFRESH_VIEW is sent on failure too, after the toast, so the data already held from
			// the Intent is still drawn.
			if(isSuccess){
				myHandler.sendEmptyMessage(REFRESH_VIEW);
			}else{
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
				myHandler.sendEmptyMessage(REFRESH_VIEW);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
