/*
 * Shows one question together with the answers it has received. The question header is filled
 * straight from the Answer passed in the intent. A worker thread then asks the server for the
 * answers by type, user id and question id, and hands the result to myHandler. All screen changes
 * go through the handler: the dialog, the toast and replacing the list, which MyAdapter draws with
 * each responder's name, time, HTML answer and avatar.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.model.Answer;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.ImageLoadListenerUtils;
import com.dream.xcyf.minshengrexian7900000.utils.ImageLoadOptions;
import com.dream.xcyf.minshengrexian7900000.utils.TimeUtil;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 问答详情：问题及其回答
 */
public class QuestionAnswerDetailListActivity extends BaseActivity implements
		View.OnClickListener {
	/** 类型："1" 推荐（只看该咨询师的回答），"2" 全部回答 */
	public static final String INTENT_KEY_TYPE = "type";
	/**
	 * Key for a serializable Answer that supplies both the header and the ids used in the request.
	 */
	public static final String INTENT_KEY_ANSWER = "answer";

	/**
	 * These are the codes for myHandler. The handler is created with the activity on the main
	 * thread, so every case runs there.
	 */
	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	private TextView tvBack;
	private TextView tvTitle;
	private TextView tvName;
	private TextView tvTime;
	private TextView tvType;
	private TextView tvQuestion;
	private TextView tvEmpty;
	private ImageView ivAvatar;
	private ListView mListView;

	private String type = "2";
	private Answer answer;
	private List<Answer> mListAnswer = new ArrayList<Answer>();
	private MyAdapter myAdapter;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_answer_detail_list_activity);

		// The default "2" is replaced by the intent value, which is null when the extra is absent.
		type = getIntent().getStringExtra(INTENT_KEY_TYPE);
		answer = (Answer) getIntent().getSerializableExtra(INTENT_KEY_ANSWER);

		// Views are found and the header is filled before the thread starts, because the thread's
		// messages use mListView and tvEmpty.
		initViews();
		new GetAnswerInfoThread().start();
	}

	private void initViews() {
		tvBack = (TextView) findViewById(R.id.textview_back);
		tvTitle = (TextView) findViewById(R.id.textview_title);
		tvName = (TextView) findViewById(R.id.textview_name);
		tvTime = (TextView) findViewById(R.id.textview_time);
		tvType = (TextView) findViewById(R.id.textview_type);
		tvQuestion = (TextView) findViewById(R.id.textview_question);
		tvEmpty = (TextView) findViewById(R.id.textview_empty);
		ivAvatar = (ImageView) findViewById(R.id.imageview_avatar);
		mListView = (ListView) findViewById(R.id.listview);

		tvTitle.setText("问答详情");
		tvBack.setOnClickListener(this);

		// 问题部分取自列表传来的数据
		try {
			// If answer is null or a later step throws, the catch leaves the remaining header
			// views as the layout set them.
			tvName.setText(answer.getTo_uid_name());
			// add_time is in seconds, and multiplying by 1000 gives the milliseconds TimeUtil
			// takes, so 90 becomes 90000.
			tvTime.setText(TimeUtil.longToString(
					Long.parseLong(answer.getAdd_time()) * 1000,
					"yyyy-MM-dd HH:mm"));
			tvType.setText(answer.getCat());
			tvQuestion.setText(answer.getQuestion());
			String avatar = answer.getTo_uid_photo();
			// The header uses to_uid_photo, while each row uses its answer's user_photo. An empty
			// value or the text "null" shows the default avatar.
			if (!TextUtils.isEmpty(avatar) && !"null".equalsIgnoreCase(avatar)) {
				ImageLoader.getInstance().displayImage(avatar, ivAvatar,
						ImageLoadOptions.getOptions(R.drawable.avatar),
						ImageLoadListenerUtils.getImageLoadingListener());
			} else {
				ivAvatar.setImageResource(R.drawable.avatar);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// A null obj means nothing was parsed. The current rows stay, but the adapter
					// and the empty label are still updated.
					if (msg.obj != null) {
						// A non-null result replaces the whole list rather than being appended to
						// it.
						mListAnswer.clear();
						mListAnswer.addAll((List<Answer>) msg.obj);
					}
					// The adapter is created on the first refresh, and later refreshes only notify
					// it.
					if (myAdapter == null) {
						myAdapter = new MyAdapter();
						mListView.setAdapter(myAdapter);
					} else {
						myAdapter.notifyDataSetChanged();
					}
					// tvEmpty is shown exactly when the list has no rows after this refresh.
					tvEmpty.setVisibility(mListAnswer.size() > 0 ? View.GONE
							: View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// The old dialog is dismissed and dropped before a new one is made, so only
					// one stays on screen.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							QuestionAnswerDetailListActivity.this,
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
					Utils.showToast(QuestionAnswerDetailListActivity.this,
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

	/**
	 * 获取问题的回答
	 */
	private class GetAnswerInfoThread extends Thread {
		@Override
		public void run() {
			// This Thread was made without a Runnable, so super.run() does nothing.
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			String message = getString(R.string.error_code_message_unknown);
			boolean success = false;
			List<Answer> mListTmp = null;
			try {
				// Offline: the thread shows the message, closes the dialog and stops. REFRESH_VIEW
				// is not sent, so the list and the empty label keep their earlier state.
				if (!Utils.getNetWorkStatus(QuestionAnswerDetailListActivity.this)) {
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

			try {
				// A blocking network call on this worker thread. If answer is null this line
				// throws, and the catch below sets the generic message.
				String result = WrapperInterFace.getAnswerInfo(type,
						answer.getUser_id(), answer.getQuestion_id());
				// An empty reply, or one without "status", leaves success false and keeps the
				// generic message.
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							success = true;
							String answers = jsonObject.optString("answer");
							if (!TextUtils.isEmpty(answers)
									&& !"null".equalsIgnoreCase(answers)) {
								mListTmp = JSON.parseArray(answers, Answer.class);
							}
						} else if (jsonObject.has("message")) {
							message = jsonObject.getString("message");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including malformed JSON, shows the generic message rather than the
				// exception text.
				message = getString(R.string.error_code_message_unknown);
			}

			if (!success) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			// 列表只在主线程中改动
			Message msg3 = new Message();
			// Sent after the toast and before the dismiss, and the main queue handles them in that
			// order. obj is null when nothing was parsed.
			msg3.what = REFRESH_VIEW;
			msg3.obj = mListTmp;
			myHandler.sendMessage(msg3);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

	/**
	 * 回答列表
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListAnswer.size();
		}

		@Override
		public Object getItem(int position) {
			return mListAnswer.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. The answer text is set on every call, to an empty string when cnt
			// is empty or "null", so text from an earlier row is not left behind.
			View view = convertView;
			if (view == null) {
				LayoutInflater mInflater = (LayoutInflater) QuestionAnswerDetailListActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = mInflater.inflate(
						R.layout.list_item_question_answer_detail, null);
			}
			// Child views are looked up again on every call rather than kept in a holder.
			TextView tvItemName = (TextView) view
					.findViewById(R.id.textview_item_name);
			TextView tvItemTime = (TextView) view
					.findViewById(R.id.textview_item_time);
			TextView tvItemAnswer = (TextView) view
					.findViewById(R.id.textview_item_answer);
			ImageView ivItemAvatar = (ImageView) view
					.findViewById(R.id.imageview_item_avatar);
			try {
				Answer item = mListAnswer.get(position);
				tvItemName.setText(item.getUser_name());
				// A time that does not parse throws here, and the catch leaves the answer text and
				// avatar unset for this call.
				tvItemTime.setText(TimeUtil.longToString(
						Long.parseLong(item.getAdd_time()) * 1000,
						"yyyy-MM-dd HH:mm"));
				String tmp = item.getCnt();
				if (!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
					// cnt holds HTML, which Html.fromHtml turns into styled text.
					tvItemAnswer.setText(Html.fromHtml(tmp));
				} else {
					tvItemAnswer.setText("");
				}
				String avatar = item.getUser_photo();
				if (!TextUtils.isEmpty(avatar) && !"null".equalsIgnoreCase(avatar)) {
					ImageLoader.getInstance().displayImage(avatar, ivItemAvatar,
							ImageLoadOptions.getOptions(R.drawable.avatar),
							ImageLoadListenerUtils.getImageLoadingListener());
				} else {
					ivItemAvatar.setImageResource(R.drawable.avatar);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
	}
}
