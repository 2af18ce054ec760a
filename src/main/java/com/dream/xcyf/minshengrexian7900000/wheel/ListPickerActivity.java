/*
 * Base class for list pickers: shows mListName in a ListView and, on a tap, returns the matching
 * mListValue entry. Subclasses fill the two parallel lists directly or through showItems, and
 * fetch data by overriding request and onLoaded and then calling load. LoadThread checks
 * connectivity, calls request off the main thread, and posts REFRESH_VIEW only for a JSON reply
 * whose status is "1", so onLoaded runs on the main thread. Every other outcome ends in a toast,
 * and all UI work goes through myHandler.
 */
package com.dream.xcyf.minshengrexian7900000.wheel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dream.xcyf.minshengrexian7900000.BaseActivity;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器的共用部分：一个列表，点一项即返回 "名称|值"
 */
abstract class ListPickerActivity extends BaseActivity implements
		View.OnClickListener {

	private static final int REFRESH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;

	/** 列表显示的名称 */
	protected List<String> mListName = new ArrayList<String>();
	/** 与名称对应的值 */
	protected List<String> mListValue = new ArrayList<String>();

	private TextView tvTitle;
	private ListView mListView;
	private ArrayAdapter<String> mAdapter;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_picker_list_activity);
		tvTitle = (TextView) findViewById(R.id.textview_title);
		findViewById(R.id.textview_back).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		// The adapter holds mListName itself, so subclasses must change that same list and never
		// replace it.
		mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, mListName);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes both lists, so they must stay the same length and in the same
				// order.
				onPick(position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.textview_back) {
			finish();
		}
	}

	/**
	 * Works only after onCreate has set tvTitle, so subclasses call it after super.onCreate.
	 */
	protected void setPickerTitle(String title) {
		tvTitle.setText(title);
	}

	/** 点选一项；默认即返回该项 */
	protected void onPick(int position) {
		// The result is the name and the value joined by |, for example "A|12".
		returnResult(mListName.get(position) + "|" + mListValue.get(position));
	}

	/** 返回结果（调用方都以 UserTypePickerCustomActivity.INTENT_KEY_EXTRA 读取） */
	protected void returnResult(String extra) {
		Intent intent = new Intent();
		intent.putExtra(UserTypePickerCustomActivity.INTENT_KEY_EXTRA, extra);
		setResult(RESULT_OK, intent);
		finish();
	}

	/** 列表内容已改，刷新显示 */
	protected void refreshList() {
		mAdapter.notifyDataSetChanged();
		// Jumps back to the top so a new list does not open at the old scroll position.
		mListView.setSelection(0);
	}

	/** 列出 array 各项的 name，选中时返回的值取各项的 idKey */
	protected void showItems(JSONArray array, String idKey) throws Exception {
		// Appends rather than replaces, so entries already in the lists stay ahead of the server
		// items.
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			mListName.add(item.getString("name"));
			mListValue.add(item.getString(idKey));
		}
		refreshList();
	}

	/** 在工作线程中请求服务器，成功后在主线程调用 onLoaded */
	protected void load() {
		new LoadThread().start();
	}

	/** 工作线程中调用：请求并返回服务器的文本（需要 load 的选择器实现） */
	protected String request() throws Exception {
		// A null or empty return makes LoadThread show the generic error toast.
		return null;
	}

	/** 主线程中调用：读取成功的应答 */
	protected void onLoaded(JSONObject jsonObject) throws Exception {
	}

	/**
	 * Created on the main thread, so messages from LoadThread are handled there.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_VIEW:
				try {
					// Exceptions from onLoaded, such as a missing JSON key, are only printed; the
					// user sees no toast.
					onLoaded((JSONObject) msg.obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				try {
					// Any earlier dialog is dismissed first, so a second load does not leave the
					// old one on screen.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(
							ListPickerActivity.this, (String) msg.obj);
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
					Utils.showToast(ListPickerActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	private class LoadThread extends Thread {
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			// message starts as the generic error and is cleared only on success; a non-null value
			// at the end means a toast.
			String message = getString(R.string.error_code_message_unknown);
			try {
				// With no connection the thread shows a toast, drops the dialog and stops without
				// calling request.
				if (!Utils.getNetWorkStatus(ListPickerActivity.this)) {
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = getString(R.string.connection_error);
					myHandler.sendMessage(msg2);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String result = request();
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					// Only status "1" counts as success, and a missing status reads as an empty
					// string. Any other status shows the server's message if one is present, and
					// the generic error otherwise.
					if ("1".equals(jsonObject.optString("status"))) {
						Message msg2 = new Message();
						msg2.what = REFRESH_VIEW;
						msg2.obj = jsonObject;
						myHandler.sendMessage(msg2);
						message = null;
					} else if (jsonObject.has("message")) {
						message = jsonObject.getString("message");
					}
				}
			} catch (Exception e) {
				// A JSON parse error or an exception from request keeps the generic message.
				e.printStackTrace();
			}

			if (message != null) {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = message;
				myHandler.sendMessage(msg2);
			}
			// The dismiss is queued after REFRESH_VIEW and any toast, so the dialog stays up until
			// onLoaded has run.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
}
