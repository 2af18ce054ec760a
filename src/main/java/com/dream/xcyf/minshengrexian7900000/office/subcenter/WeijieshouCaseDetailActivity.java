/*
 * Shows one case, identified by the tranid passed in the starting intent, and lets the user either
 * accept it or open a reject screen. onCreate reads the stored account and password, then starts
 * GetDetailThread, which fetches the case detail from the server and parses it into appeal.
 * Accepting requires a handler name and phone; ReceiverThread then posts them to the server. Both
 * threads change the screen only by sending codes to myHandler, which updates views on the UI
 * thread. Both threads also share the fields account, password, tranid, jbr, jbrdh and appeal with
 * the activity.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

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

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Appeal;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import org.json.JSONObject;

public class WeijieshouCaseDetailActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Read from shared preferences in onCreate and sent with every server call.
	 */
	private String account = "";
	private String password = "";
	
	public static String INTENT_KEY_TRANID = "tranid";
	/**
	 * Normalized to "" in onCreate when the extra is missing, so server calls never receive null.
	 */
	private String tranid = "";
	
	/**
	 * Starts as an empty Appeal, so the reject screen receives a non-null object even before the
	 * detail has loaded. GetDetailThread replaces it only when the server returns a non-empty
	 * detail.
	 */
	private Appeal appeal = new Appeal();
	
	@InjectView(R.id.edittext_jbr) EditText mEditTextJbr;
	@InjectView(R.id.textview_reject) TextView mTextViewReject;
	@InjectView(R.id.textview_area) TextView mTextViewArea;
	@InjectView(R.id.textview_receiver) TextView mTextViewReceiver;
	@InjectView(R.id.textview_zbyj) TextView mTextViewZBYJ;
	@InjectView(R.id.textview_bjsj) TextView mTextViewBJSJ;
	@InjectView(R.id.textview_bjsj2) TextView mTextViewBJSJ2;
	@InjectView(R.id.textview_name) TextView mTextViewName;
	@InjectView(R.id.textview_lxdh) TextView mTextViewLXDH;
	@InjectView(R.id.textview_tranid) TextView mTextViewTranId;
	@InjectView(R.id.edittext_jbrdh) EditText mEditTextJbrdh;
	@InjectView(R.id.textview_address) TextView mTextViewAddress;
	@InjectView(R.id.textview_xbdw) TextView mTextViewXBDW;
	@InjectView(R.id.textview_content) TextView mTextViewContent;
	@InjectView(R.id.textview_title) TextView tvTitle;
	@InjectView(R.id.textview_back) TextView tvBack;
	
	/**
	 * Captured on the UI thread in onClick before ReceiverThread starts; the thread then reads
	 * these fields.
	 */
	private String jbr = "";
	private String jbrdh = "";
	
	/**
	 * Message codes understood by myHandler; each background thread ends by sending
	 * DISMISS_PROGRESS_DIALOG.
	 */
	private static final int REFEASH_VIEW = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int RECEIVER_SUCCESS = 5;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.weijieshou_case_detail_activity);
		
		// Must follow setContentView, or the views it looks up do not exist yet.
		ButterKnife.inject(this);
		try {
			tranid = getIntent().getStringExtra(INTENT_KEY_TRANID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(tranid == null) {
			tranid = "";
		}
		
		// resources is set before GetDetailThread starts, because that thread reads strings from
		// it immediately.
		resources = getResources();
		preferencesSettings = new SharedPreferencesSettings(
				WeijieshouCaseDetailActivity.this);
		
		initViews();
		
		account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT,"");
		password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD,"");
		
		GetDetailThread getDetailThread = new GetDetailThread();
		getDetailThread.start();
	}
	
	private void initViews() {
		tvTitle.setText(getString(R.string.main_func_1_label));
		tvBack.setOnClickListener(this);
		mTextViewReceiver.setOnClickListener(this);
		mTextViewReject.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch(v.getId()) {
			case R.id.textview_back:
				finish();
				break;
			case R.id.textview_receiver:
				// Both inputs are trimmed, and the literal text "null" in any case counts as
				// empty.
				jbr = mEditTextJbr.getText().toString().trim();
				jbrdh = mEditTextJbrdh.getText().toString().trim();
				if(TextUtils.isEmpty(jbr) || "null".equalsIgnoreCase(jbr)) {
					Utils.showToast(WeijieshouCaseDetailActivity.this, "请输入经办人姓名");
					return ;
				}
				if(TextUtils.isEmpty(jbrdh) || "null".equalsIgnoreCase(jbrdh)) {
					Utils.showToast(WeijieshouCaseDetailActivity.this, "请输入经办人电话");
					return ;
				}
				ReceiverThread receiverThread = new ReceiverThread();
				receiverThread.start();
				break;
			case R.id.textview_reject:
				Intent intent = new Intent();
				intent.setClass(WeijieshouCaseDetailActivity.this, DaibanCaseTuihuiActivity.class);
				// This may still be the empty default Appeal if the detail request has not
				// finished or has failed.
				intent.putExtra(DaibanCaseTuihuiActivity.INTENT_KEY_APPEAL,appeal);
				// Request code 1 is the code that onActivityResult checks.
				startActivityForResult(intent, 1);
				break;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 1 closes this screen, and it passes RESULT_OK on to this
		// activity's caller; any other result leaves the screen open.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				try {
					setResult(RESULT_OK);
					finish();
					
				}catch(Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and is the only place the threads' results reach the views.
	 */
	private Handler myHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			
			case REFEASH_VIEW:
				try {
					if(appeal != null) {
						// For example, tranid "A1" with a jjcd value "x" shows as "A1(x)".
						mTextViewTranId.setText(tranid + "(" + appeal.getJjcd() + ")");
						mTextViewName.setText(appeal.getName());
						mTextViewLXDH.setText(appeal.getPhones());
						mTextViewAddress.setText(appeal.getAddress());
						mTextViewArea.setText(appeal.getArea());
						String tmp = appeal.getXbdw();
						if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
							mTextViewXBDW.setText(tmp);
						}else {
							mTextViewXBDW.setText("");
						}
						mTextViewContent.setText(appeal.getHcontent());
						// Deadline text is "&"-separated: first part, then up to two more lines
						String bjsx = appeal.getBjsx();
						if(!TextUtils.isEmpty(bjsx) && !"null".equalsIgnoreCase(bjsx)) {
							// For example, "a&b&c" sets BJSJ to "a" and BJSJ2 to "b", a newline,
							// then " c". With four or more parts, BJSJ2 is not updated.
							String[] bjsxs = bjsx.split("&");
							if(bjsxs != null) {
								mTextViewBJSJ.setText(bjsxs[0]);
								if(bjsxs.length == 1) {
									mTextViewBJSJ2.setText("");
								}else if(bjsxs.length == 2) {
									mTextViewBJSJ2.setText(bjsxs[1]);
								}else if(bjsxs.length == 3) {
									mTextViewBJSJ2.setText(bjsxs[1] + "\n " + bjsxs[2]);
								}
							}
						}else {
							mTextViewBJSJ.setText("");
							mTextViewBJSJ2.setText("");
						}
						tmp = appeal.getZbyj();
						if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)) {
							mTextViewZBYJ.setText(tmp);
						}else {
							mTextViewZBYJ.setText("");
						}
						tmp = appeal.getThkz();
						// Reject is shown only when thkz is exactly "1". INVISIBLE keeps the
						// view's space in the layout.
						if(!TextUtils.isEmpty(tmp) && "1".equalsIgnoreCase(tmp)) {
							mTextViewReject.setVisibility(View.VISIBLE);
						}else {
							mTextViewReject.setVisibility(View.INVISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break ;
				
				
			case SHOW_PROGRESS_DIALOG:
				
				try {
					
					// Any earlier dialog is dismissed and dropped first, so at most one progress
					// dialog is showing.
					if(mProgressDialog != null){
						
						if(mProgressDialog.isShowing()){
							
							mProgressDialog.dismiss();
						}
						
						mProgressDialog = null;
					}
					
					// msg.obj must be a String here; senders put a resource string in it.
					mProgressDialog = Utils.getProgressDialog(
							WeijieshouCaseDetailActivity.this, (String)msg.obj);
					mProgressDialog.show();
					
				} catch (Exception e) {
					
					e.printStackTrace();
				}

				break ;
				
			case DISMISS_PROGRESS_DIALOG:
				
				try {
					
					if(mProgressDialog != null && mProgressDialog.isShowing()){
						
						mProgressDialog.dismiss();
					}
					
				} catch (Exception e) {
					
					e.printStackTrace();
				}

				break ;
			case SHOW_TOAST_MESSAGE:
				try {
					Utils.showToast(WeijieshouCaseDetailActivity.this, msg.obj.toString());
				}catch(Exception e) {
					e.printStackTrace();
				}
				break;
				
			// This case has no break, but it is the last case, so control simply leaves the
			// switch.
			case RECEIVER_SUCCESS:
				try {
					setResult(RESULT_OK);
					finish();
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	
	private ProgressDialog mProgressDialog;
	private SharedPreferencesSettings preferencesSettings;
	
	private Resources resources;
	
	
	/**
	 * Steps: show progress, check the network, request the detail, then send either REFEASH_VIEW
	 * or a toast, and finally dismiss the dialog.
	 */
	private class GetDetailThread extends Thread {
		
		@Override
		public void run() {
			super.run();
			
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			
			String message = resources.getString(R.string.error_code_message_unknown);
			
			try {
				// When offline, it sends a toast, dismisses the dialog and stops. If the check
				// itself throws, the request still goes ahead.
				if(!Utils.getNetWorkStatus(WeijieshouCaseDetailActivity.this)) {
					message = resources.getString(R.string.connection_error);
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
				// The reply must be JSON with a "status" field. A status of "1" marks success; its
				// "detail" string is parsed by fastjson into an Appeal. An empty or "null" detail
				// still counts as success, and appeal keeps its previous value.
				String result = WrapperInterFace.getWeijieshouCaseDetail(account,password,tranid);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						 String status = jsonObject.getString("status");
						 if ("1".equals(status)) {
							 isSuccess = true;
							 String detail = jsonObject.optString("detail");
							 if(!TextUtils.isEmpty(detail)  && !"null".equalsIgnoreCase(detail) ) {
								 appeal = JSON.parseObject(detail, Appeal.class);
							 }
						 } 
						else if (jsonObject.has("message")) {
							// When the status is not "1", the server's message replaces the
							// default. When the message is absent, or the status field itself is
							// missing, the unknown-error string stays.
							message = jsonObject.getString("message");
						}
					}
				}
				
			}catch(Exception e) {
				e.printStackTrace();
				// getMessage can be null, in which case the unknown-error string is used below.
				message = e.getMessage();
			}
			if(isSuccess) {
				myHandler.sendEmptyMessage(REFEASH_VIEW);
			}else {
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
				myHandler.sendMessage(msg2);
			}
			// Queued after the refresh or the toast; the handler processes messages in order, so
			// the dialog closes last.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	/**
	 * Follows the same flow as GetDetailThread, but it sends the accept request with jbr and
	 * jbrdh. A toast is shown whether the request succeeds or fails.
	 */
	private class ReceiverThread extends Thread {
		
		@Override
		public void run() {
			super.run();
			
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			
			String message = resources.getString(R.string.error_code_message_unknown);
			
			try {
				if(!Utils.getNetWorkStatus(WeijieshouCaseDetailActivity.this)) {
					message = resources.getString(R.string.connection_error);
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
				String result = WrapperInterFace.getWeijieshouCaseReceiver(account, password, tranid, jbr, jbrdh);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						 String status = jsonObject.getString("status");
						 if ("1".equals(status)) {
							 isSuccess = true;
							 // The success text replaces the default message.
							 message = "接收成功！";
						 } 
						else if (jsonObject.has("message")) {
							message = jsonObject.getString("message");
						}
					}
				}
				
			}catch(Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}
			
			Message msg2 = new Message();
			msg2.what = SHOW_TOAST_MESSAGE;
			msg2.obj = TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
			myHandler.sendMessage(msg2);
			// Sent after the toast, so the success message is queued before the screen closes with
			// RESULT_OK.
			if(isSuccess) {
				myHandler.sendEmptyMessage(RECEIVER_SUCCESS);
			}
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
}
