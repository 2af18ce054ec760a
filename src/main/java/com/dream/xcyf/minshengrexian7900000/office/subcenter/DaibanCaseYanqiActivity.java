/*
 * Screen for asking that a pending case get more time: the user enters a reason, extra days, extra
 * hours and a remark, and can pick up to three attachments. Submit checks the inputs, then
 * YanqiThread sends the request. When the server answers status "1", the handler either closes the
 * screen or starts UploadAttachmentThread, which sends all filled slots in one call. Worker
 * threads touch the UI only by posting messages to myHandler. attachmentPosition carries the
 * chosen slot from onClick through onActivityResult to the REFRESH_ATTACHMENT case.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Attachment;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import java.io.File;

import org.json.JSONObject;

/***************************************
 * 待办事件-提交延期申请
 * 
 *
 **************************************/
public class DaibanCaseYanqiActivity extends Activity implements View.OnClickListener{
	/**
	 * Filled by ButterKnife.inject in onCreate; null before that call.
	 */
	@InjectView(R.id.textview_back) TextView tvBack;
	@InjectView(R.id.textview_title) TextView tvTitle;
	@InjectView(R.id.textview_submit) TextView mTextViewSubmit;
	@InjectView(R.id.textview_cancel) TextView mTextViewCancel;
	@InjectView(R.id.edittext_yqly) EditText mEditTextYqly;
	@InjectView(R.id.edittext_add_days) EditText mEditTextAddDays;
	@InjectView(R.id.edittext_remark) EditText mEditTextRemark;
	@InjectView(R.id.edittext_add_hours) EditText mEditTextAddHours;
	@InjectView(R.id.imageview_attachment_1) ImageView mImageViewAttachement1;
	@InjectView(R.id.imageview_attachment_2) ImageView mImageViewAttachement2;
	@InjectView(R.id.imageview_attachment_3) ImageView mImageViewAttachement3;

	/**
	 * Extra key for the case id; if the extra is missing, tranid ends up as "".
	 */
	public static String INTENT_KEY_TRANID = "tranid";
	
	private SharedPreferencesSettings  preferencesSettings;
	private Resources resources;
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * Credentials come from preferences in onCreate. The four form values are copied from the
	 * inputs on submit, before the worker starts, so the thread reads that snapshot.
	 */
	private String account = "";
	private String password = "";
	private String tranid = "";
	private String yqly = "";
	private String addDays = "";
	private String remark = "";
	private String addHour = "";
	
	/**
	 * A null slot is empty. A slot is set only in onActivityResult, and only when the chosen file
	 * is under 100 MiB.
	 */
	private Attachment attachment1;
	private Attachment attachment2;
	private Attachment attachment3;
	/**
	 * Slot (1 to 3) the picker was opened for; 0 until an attachment image is tapped.
	 * onActivityResult and the refresh case both read it.
	 */
	private int attachmentPosition = 0;
	
	/**
	 * what-codes for myHandler. REQUEST_CODE_ATTACHMENT is the startActivityForResult request
	 * code, not a handler message.
	 */
	private static final int YANQI_SUCCESS = 1;
	private static final int SHOW_PROGRESS_DIALOG = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 3;
	private static final int SHOW_TOAST_MESSAGE = 4;
	private static final int REFRESH_ATTACHMENT = 7;
	private static final int UPLOAD_ATTACHMENT_SUCCESS = 6;
	private static final int UPLOAD_ATTACHMENT_FAIL = 8;
	private static final int REQUEST_CODE_ATTACHMENT = 17;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daiban_case_yanqi_activity);
		// Must follow setContentView and precede initViews, which uses the injected fields.
		ButterKnife.inject(this);
		try{
			tranid = getIntent().getStringExtra(INTENT_KEY_TRANID);
		}catch(Exception e){
			e.printStackTrace();
		}
		// getStringExtra gives null when the extra is absent; the null is normalised here so the
		// worker never sends null.
		if (tranid == null){
			tranid = "";
		}
		
		resources = getResources();
		preferencesSettings = new SharedPreferencesSettings(this);
		initViews();
		
		// Read once here and used only by the worker threads, which start after a submit tap.
		account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
        password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
		
	}
	
	
	/**
	 * Sets the title and routes the back, cancel, submit and three attachment views to onClick.
	 */
	private void initViews(){
		tvTitle.setText("延期");
		tvBack.setOnClickListener(this);
		mTextViewSubmit.setOnClickListener(this);
		mTextViewCancel.setOnClickListener(this);
		mImageViewAttachement1.setOnClickListener(this);
		mImageViewAttachement2.setOnClickListener(this);
		mImageViewAttachement3.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		try{
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.textview_back:
				finish();
				break;
			case R.id.textview_cancel:
				finish();
				break;
			case R.id.textview_submit:
				// The inputs are copied to fields here so the thread started below sends exactly
				// what was checked.
				yqly = mEditTextYqly.getText().toString();
				addDays = mEditTextAddDays.getText().toString();
				remark = mEditTextRemark.getText().toString();
				addHour = mEditTextAddHours.getText().toString();
				if (TextUtils.isEmpty(yqly)){
					Utils.showToast(DaibanCaseYanqiActivity.this, "请输入延期理由");
				}else if (TextUtils.isEmpty(addDays)){
					Utils.showToast(DaibanCaseYanqiActivity.this, "请输入申请增加天数");
				}else if (TextUtils.isEmpty(remark)){
					Utils.showToast(DaibanCaseYanqiActivity.this, "请输入备注");
				}else if (TextUtils.isEmpty(addHour)){
					Utils.showToast(DaibanCaseYanqiActivity.this, "请输入申请增加小时");
				}else if (Integer.parseInt(addDays) < 1 && Integer.parseInt(addHour) < 1){
					Utils.showToast(DaibanCaseYanqiActivity.this, "申请增加时间必须大于0小时");
				}
				else {
					YanqiThread yanqiThread = new YanqiThread();
					yanqiThread.start();
				}
				break;
			case R.id.imageview_attachment_1:
				// The slot is recorded before the picker opens, so the result lands in the slot
				// that was tapped.
				attachmentPosition = 1;
				intent.setClass(this, ChooseAttachmentActivity.class);
				startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
				break;
			case R.id.imageview_attachment_2:
				attachmentPosition = 2;
				intent.setClass(DaibanCaseYanqiActivity.this, ChooseAttachmentActivity.class);
				startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
				break;
			case R.id.imageview_attachment_3:
				attachmentPosition = 3;
				intent.setClass(DaibanCaseYanqiActivity.this, ChooseAttachmentActivity.class);
				startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
				break;
			default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled choices leave the slots untouched.
		if (RESULT_OK == resultCode){
			switch (requestCode) {
			case REQUEST_CODE_ATTACHMENT:
				try{
					Utils.logDebug("***Appeal Activity---onActivityResult() add attachment");
					// The picker returns the Attachment under "ATTACHMENT". A null data or missing
					// extra throws, and the catch leaves the slots unchanged.
					Attachment attachment = (Attachment)data.getSerializableExtra("ATTACHMENT");
					String path = attachment.getPath();
					File f = new File(path);
					Utils.logDebug("****file length="+f.length());
					// 104857600 bytes is 100 × 1024 × 1024. File.length gives 0 for a missing
					// path, so such a file passes the check.
					if (f.length() < 104857600){
						switch (attachmentPosition) {
						case 1:
							attachment1 = attachment;
							break;
						case 2:
							attachment2 = attachment;
							break;
						case 3:
							attachment3 = attachment;
							break;
						default:
							break;
						}
						// The icon is redrawn through the handler for the slot in
						// attachmentPosition.
						myHandler.sendEmptyMessage(REFRESH_ATTACHMENT);
					}else{
						Utils.showToast(DaibanCaseYanqiActivity.this, "附件超过100M");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Created on the main thread with the activity, so handleMessage runs on the UI thread; both
	 * worker threads post here.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case YANQI_SUCCESS:
				try{
					// The extension has already been accepted here. The screen closes now only if
					// no slot is filled; otherwise it closes, with RESULT_OK, when the upload ends.
					if (attachment1 == null && attachment2 == null && attachment3 == null){
						setResult(RESULT_OK);
						finish();
					}else {
						// Uploads with the same tranid, so the files go to the case whose
						// extension was just accepted.
						UploadAttachmentThread uploadThread = new UploadAttachmentThread();
						uploadThread.start();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				break;
			case SHOW_PROGRESS_DIALOG:
				try{
					// Any earlier dialog is closed and dropped, so a new progress message never
					// stacks on an old one.
					if (mProgressDialog != null){
						if (mProgressDialog.isShowing()){
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					
					// msg.obj must be a String here; both workers send one.
					mProgressDialog = Utils.getProgressDialog(DaibanCaseYanqiActivity.this, (String)msg.obj);
					mProgressDialog.show();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case DISMISS_PROGRESS_DIALOG:
				try{
					// Only hides the dialog and keeps the reference; the next SHOW replaces it.
					if (mProgressDialog != null && mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try{
					// A null obj would throw here, and the catch would swallow it.
					Utils.showToast(DaibanCaseYanqiActivity.this, msg.obj.toString());
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case REFRESH_ATTACHMENT:
				ImageView imageView = null;
				Attachment attachment = null;
				try{
					// Only the slot last chosen is redrawn.
					switch (attachmentPosition) {
					case 1:
						imageView = mImageViewAttachement1;
						attachment = attachment1;
						break;
					case 2:
						imageView = mImageViewAttachement2;
						attachment = attachment2;
						break;
					case 3:
						imageView = mImageViewAttachement3;
						attachment = attachment3;
						break;
					default:
						break;
					}
					// The type strings "2", "1" and "3" choose the picture, audio and video icons.
					// Any other type restores the add-attachment icon.
					if ("2".equals(attachment.getType())){
						imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pic));
					}else if ("1".equals(attachment.getType())){
						imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_audio));
					}else if ("3".equals(attachment.getType())){
						imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_video));
					}else{
						imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_attachment_icon));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			// Reached only from UploadAttachmentThread, which is started only after the extension
			// succeeded.
			case UPLOAD_ATTACHMENT_SUCCESS:
				try{
					Utils.showToast(DaibanCaseYanqiActivity.this, "附件上传成功");
					setResult(RESULT_OK);
					finish();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case UPLOAD_ATTACHMENT_FAIL:
				try{
					// The extension stands even though its files did not go up, so the caller is
					// told and a second tap cannot send the extension again.
					Utils.showToast(DaibanCaseYanqiActivity.this, "附件上传失败：" + msg.obj);
					setResult(RESULT_OK);
					finish();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Sends the extension request off the UI thread and reports back only through myHandler.
	 */
	private class YanqiThread extends Thread{
		@Override
		public void run() {
			super.run();
			// A fresh Message is built for each send, because a queued Message must not be reused.
			Message msg = new Message();
			msg.what = DaibanCaseYanqiActivity.SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			
			// Fallback text, kept when the reply is empty or has no status.
			String message = resources.getString(R.string.error_code_message_unknown);
			try{
				// Offline means a toast and a return with no request. If the check itself throws,
				// the request is tried anyway.
				if (!Utils.getNetWorkStatus(DaibanCaseYanqiActivity.this)){
					message = resources.getString(R.string.connection_error);
					msg = new Message();
					msg.what = DaibanCaseYanqiActivity.SHOW_TOAST_MESSAGE;
					msg.obj = message;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(DaibanCaseYanqiActivity.DISMISS_PROGRESS_DIALOG);
					return ;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			boolean isSuccess = false;
			try {
				// Success only when "status" is the string "1". Any other status takes the
				// server's "message", if one is present.
				String result = WrapperInterFace.setDaibanCaseYanqi(account, password, tranid, addDays, addHour, yqly, remark);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isSuccess = true;
						} else {
							if (jsonObject.has("message")) {
								message = jsonObject.getString("message");
							}
						}
					}
				}
			}  catch (Exception e) {
				e.printStackTrace();
				// getMessage can be null; the check below then falls back to the generic text.
				message = e.getMessage();
			}
			
			// On success no toast is shown here; YANQI_SUCCESS decides what happens next.
			if (isSuccess){
				myHandler.sendEmptyMessage(DaibanCaseYanqiActivity.YANQI_SUCCESS);
			}
			else{
				msg = new Message();
				msg.what = DaibanCaseYanqiActivity.SHOW_TOAST_MESSAGE;
				msg.obj = TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
				myHandler.sendMessage(msg);
			}
			// Sent on success and on failure, so the dialog is hidden whenever the request ends.
			myHandler.sendEmptyMessage(DaibanCaseYanqiActivity.DISMISS_PROGRESS_DIALOG);
		}
		
	}
	
	/**
	 * Uploads all filled slots in one request after the extension has been accepted.
	 */
	private class UploadAttachmentThread extends Thread{
		@Override
		public void run() {
			super.run();
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = "附件上传中...";
			myHandler.sendMessage(msg);
		
			// Starts null; any empty result falls back to the generic text at the end.
			String message = null;
			try{
				// Offline goes to UPLOAD_ATTACHMENT_FAIL, which still closes the screen with
				// RESULT_OK.
				if (!Utils.getNetWorkStatus(DaibanCaseYanqiActivity.this)){
					message = resources.getString(R.string.connection_error);
					msg = new Message();
					msg.what = DaibanCaseYanqiActivity.UPLOAD_ATTACHMENT_FAIL;
					msg.obj = message;
					myHandler.sendMessage(msg);
					myHandler.sendEmptyMessage(DaibanCaseYanqiActivity.DISMISS_PROGRESS_DIALOG);
					return;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			boolean isSuccess = false;
			try{
				// Names are joined with "#" in slot order, and empty slots are skipped. Example:
				// slots 1 and 3 hold a.jpg and c.mp3, giving "a.jpg#c.mp3", and the files are sent
				// as (file1, null, file3).
				String attachmentNames = "";
				File attachmentFile1 = null;
				File attachmentFile2 = null;
				File attachmentFile3 = null;
				if (attachment1 != null){
					attachmentFile1 = new File(attachment1.getPath());
					attachmentNames += ((attachmentNames.length() > 0) ? "#" : "") + attachment1.getName();
				}
				if (attachment2 != null){
					attachmentFile2 = new File(attachment2.getPath());
					attachmentNames += ((attachmentNames.length() > 0) ? "#" : "") + attachment2.getName();
				}
				if (attachment3 != null){
					attachmentFile3 = new File(attachment3.getPath());
					attachmentNames += ((attachmentNames.length() > 0) ? "#" : "") + attachment3.getName();
				}
				
				String result = WrapperInterFace.uploadAttachments("BG_YQFJ", account, password, tranid, attachmentNames, attachmentFile1, attachmentFile2, attachmentFile3);
				if (!TextUtils.isEmpty(result)){
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")){
						String status = jsonObject.getString("status");
						if ("1".equals(status)){
							isSuccess = true;
						}else{
							if (jsonObject.has("message")){
								message = jsonObject.getString("message");
							}
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				// Unlike YanqiThread, the exception text is replaced by the generic message.
				message = resources.getString(R.string.error_code_message_unknown);
			}
			
			if (isSuccess){
				myHandler.sendEmptyMessage(UPLOAD_ATTACHMENT_SUCCESS);
			}else{
				msg = new Message();
				msg.what = UPLOAD_ATTACHMENT_FAIL;
				msg.obj = TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
				myHandler.sendMessage(msg);
			}
			// Hides the dialog whatever the outcome; the success and fail cases then close the
			// screen.
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

}
