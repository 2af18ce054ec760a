/*
 * Shows one pending case, fetched by its transaction id, and lets the user close it with up to
 * three attachments or pass it to follow-up screens. onCreate reads the id and the stored
 * credentials, then starts a worker thread that fetches the detail as JSON and parses it into
 * appeal. Closing runs a second thread with the entered name, phone, report and satisfaction code;
 * on success a third thread uploads any chosen attachments. Worker threads never touch views: they
 * post numbered messages to myHandler, which runs on the main thread and shows dialogs, toasts and
 * data, and finishes the screen.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Appeal;
import com.dream.xcyf.minshengrexian7900000.model.Attachment;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;

import java.io.File;

import org.json.JSONObject;

public class DaibanCaseDetailActivity extends Activity implements View.OnClickListener {
	@InjectView(R.id.textview_tranid) TextView mTextViewTranId;
	@InjectView(R.id.textview_name) TextView mTextViewName;
	@InjectView(R.id.textview_lxdh) TextView mTextViewLXDH;
	@InjectView(R.id.textview_address) TextView mTextViewAddress;
	@InjectView(R.id.textview_area) TextView mTextViewArea;
	@InjectView(R.id.textview_xbdw) TextView mTextViewXBDW;
	@InjectView(R.id.textview_content) TextView mTextViewContent;
	@InjectView(R.id.textview_th) TextView mTextViewTH;
	@InjectView(R.id.textview_bjkh) TextView mTextViewBJKH;
	@InjectView(R.id.textview_yq) TextView mTextViewYQ;
	@InjectView(R.id.textview_bjsj) TextView mTextViewBJSJ;
	@InjectView(R.id.textview_bjsj2) TextView mTextViewBJSJ2;
	@InjectView(R.id.textview_title) TextView tvTitle;
	@InjectView(R.id.textview_back) TextView tvBack;
	@InjectView(R.id.textview_bj) TextView mTextViewBJ;
	@InjectView(R.id.edittext_jbr_name) EditText mEditTextJBRName;
	@InjectView(R.id.edittext_jbr_phone) EditText mEditTextJBRPhone;
	@InjectView(R.id.radiogroup_pingjia) RadioGroup mRadioGroupPingjia;
	@InjectView(R.id.edittext_bjqk) EditText mEditTextBJQK;
	
	@InjectView(R.id.imageview_attachment_1) ImageView mImageViewAttachement1;
	@InjectView(R.id.imageview_attachment_2) ImageView mImageViewAttachement2;
	@InjectView(R.id.imageview_attachment_3) ImageView mImageViewAttachement3;
	
	/**
	 * One slot per attachment image view; null means nothing was chosen for that slot.
	 * onActivityResult fills the slots, and the upload thread and the close-success branch read
	 * them.
	 */
	private Attachment attachment1, attachment2, attachment3;
		
	private Resources resources;
	
	/**
	 * Filled from shared preferences in onCreate and sent with every server request these threads
	 * make.
	 */
	private String account = "";
	private String password = "";
	

	
	/**
	 * Comes from the launching intent; a missing extra becomes "" so later calls and setText never
	 * get null.
	 */
	private String tranid = "";
	
	private SharedPreferencesSettings preferencesSettings;
	
	/**
	 * Message codes for myHandler; only their distinctness matters, which is why 7 and 8 are out
	 * of order.
	 */
	private final static int REFEASH_VIEW = 1;
	private final static int SHOW_PROGRESS_DIALOG = 2;
	private final static int DISMISS_PROGRESS_DIALOG = 3;
	private final static int SHOW_TOAST_MESSAGE = 4;
	private final static int BANJIE_SUCCESS = 5;
	private final static int UPLOAD_ATTACHMENT_SUCCESS = 6;
	private final static int UPLOAD_ATTACHMENT_FAIL = 8;
	private final static int REFRESH_ATTACHMENT = 7;

	public static String INTENT_KEY_TRANID = "tranid";
	/**
	 * Starts as an empty Appeal so the follow-up screens and the upload can read it before the
	 * detail arrives. GetDetailThread replaces it from a worker thread.
	 */
	private Appeal appeal = new Appeal();
	
	/**
	 * Read from the edit texts on the main thread before BanjieCaseThread starts; the thread only
	 * reads these copies, never the views.
	 */
	private String jbrName = "";
	private String jbrPhone = "";
	private String bjqk = "";
	
	/**
	 * Stays "0" unless the user changes the radio group selection.
	 */
	private String myd = "0"; // 0:满意;1:基本满意;2:不满意;
	
	/**
	 * At most one dialog is tracked; a new show request replaces the old one.
	 */
	private ProgressDialog mProgressDialog;
	
	/**
	 * Kept apart from request codes 1 and 2, which the follow-up screens use, so onActivityResult
	 * can tell the results apart.
	 */
	private final static int REQUEST_CODE_ATTACHMENT = 17;
	/**
	 * Set just before the chooser opens and read again when its result arrives and when the
	 * handler redraws. While it is 0, no slot is chosen.
	 */
	private int attachmentPosition = 0;  // 1,2,3分别对应3个id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daiban_case_detail_activity);
		// Must follow setContentView, because the injector looks the views up in the content just
		// set.
		ButterKnife.inject(this);
		
		try {
			tranid = getIntent().getStringExtra(INTENT_KEY_TRANID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getStringExtra gives null when the extra is absent; an exception from the intent is only
		// logged, and the same default applies.
		if (tranid == null) tranid = "";

		resources = getResources();
		preferencesSettings = new SharedPreferencesSettings(this);
		
		// Needs the injected views, so it runs after ButterKnife.inject.
		initViews();

		// get account and password
		account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
		// Credentials must be loaded before the detail thread starts, because that thread reads
		// them.
		password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
		
		// get detail
		new GetDetailThread().start();
	}
	
	/**
	 * Sets the title and routes every clickable view to onClick. The radio listener records the
	 * satisfaction code that the close request sends.
	 */
	private void initViews() {
		tvTitle.setText(getString(R.string.main_func_2_label));
		tvBack.setOnClickListener(this);
		mTextViewBJ.setOnClickListener(this);
		mTextViewTH.setOnClickListener(this);
		mTextViewYQ.setOnClickListener(this);
		mTextViewBJKH.setOnClickListener(this);
		
		mImageViewAttachement1.setOnClickListener(this);
		mImageViewAttachement2.setOnClickListener(this);
		mImageViewAttachement3.setOnClickListener(this);
		
		mRadioGroupPingjia.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				try {
					// An unrecognised id leaves myd unchanged.
					switch (checkedId) {
					case R.id.radiobutton_manyi:  // 满意
						myd = "0";
						break;
					case R.id.radiobutton_jibenmanyi:  // 基本满意
						myd = "1";
						break;
					case R.id.radiobutton_bumanyi:  // 不满意
						myd = "2";
						break;

					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// The three attachment views differ only in the slot number stored before the chooser
			// opens; the result is filed under that slot.
			case R.id.imageview_attachment_1: {
				attachmentPosition = 1;
				Intent intent = new Intent();
				intent.setClass(this, ChooseAttachmentActivity.class);
				startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
			}
				break;
			case R.id.imageview_attachment_2: {
				attachmentPosition = 2;
				Intent intent = new Intent();
				intent.setClass(this, ChooseAttachmentActivity.class);
				startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
			}
				break;
			case R.id.imageview_attachment_3: {
				attachmentPosition = 3;
				Intent intent = new Intent();
				intent.setClass(this, ChooseAttachmentActivity.class);
				startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
			}
				break;
			// bujikaohe
			case R.id.textview_bjkh: {
				Intent intent = new Intent();
				intent.setClass(this, DaibanCaseBujikaoheActivity.class);
				intent.putExtra(DaibanCaseBujikaoheActivity.INTENT_KEY_APPEAL, appeal);
				// The bujikaohe screen gets the whole appeal and answers under request code 1.
				startActivityForResult(intent, 1);
			}
				break;
			// yanqi 延期
			case R.id.textview_yq: {
				Intent intent = new Intent();
				intent.setClass(this, DaibanCaseYanqiActivity.class);
				// This passes the id held in appeal, not the intent's tranid field. Before the
				// detail loads, appeal is still the empty default.
				intent.putExtra(DaibanCaseYanqiActivity.INTENT_KEY_TRANID, appeal.getTranid());
				startActivityForResult(intent, 1);
			}
				break;
			// tuihui 退回
			case R.id.textview_th: {
				Intent intent = new Intent();
				intent.setClass(this, DaibanCaseTuihuiActivity.class);
				intent.putExtra(DaibanCaseTuihuiActivity.INTENT_KEY_APPEAL, appeal);
				// Uses request code 2; its RESULT_OK also finishes this screen.
				startActivityForResult(intent, 2);
			}
				break;
			// banjie 办结
			case R.id.textview_bj: {
				// All three fields are captured and checked on the main thread; the first empty
				// one shows a toast and returns without starting the thread.
				jbrName = mEditTextJBRName.getText().toString(); // 经办人姓名
				jbrPhone = mEditTextJBRPhone.getText().toString(); // 经办人电话
				bjqk = mEditTextBJQK.getText().toString();
				
				if (TextUtils.isEmpty(jbrName)) {
					Utils.showToast(this, "请输入经办人姓名");
					return;
				}
				if (TextUtils.isEmpty(jbrPhone)) {
					Utils.showToast(this, "请输入经办人电话");
					return;
				}
				if (TextUtils.isEmpty(bjqk)) {
					Utils.showToast(this, "请输入办结情况");
					return;
				}
				
				// Nothing blocks a second tap while the first request runs, but the progress
				// dialog is shown once the thread posts its first message.
				new BanjieCaseThread().start();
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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or other results are ignored for every request code.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_ATTACHMENT:  // 附件 
			{
				try {
					Utils.logDebug("***Appeal Activity---onActivityResult() add attachment");
					// The chooser returns its pick under the "ATTACHMENT" extra. A missing extra
					// or path throws, which the catch below only logs.
					Attachment attachment = (Attachment) data.getSerializableExtra("ATTACHMENT");
					String path = attachment.getPath();
					File f = new File(path);
					Utils.logDebug("****file length=" + f.length());
					// The limit is 100 * 1024 * 1024 = 104857600 bytes. A file of exactly that
					// length is rejected with a toast, and the slot keeps its old value.
					if (f.length() < 100 * 1024 * 1024) {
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
						// Queued through myHandler rather than drawn here; the handler redraws the
						// slot named by attachmentPosition.
						myHandler.sendEmptyMessage(REFRESH_ATTACHMENT);
					} else {
						Utils.showToast(this, "附件超过100M");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			// Request codes 1 and 2 come from the follow-up screens; a RESULT_OK from either means
			// the case has moved on, so this screen closes with RESULT_OK too.
			case 1:
				try {
					setResult(RESULT_OK);
					this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					setResult(RESULT_OK);
					this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	}
	/**
	 * 获取详情
	 */
	private class GetDetailThread extends Thread {

		@Override
		public void run() {
			// The progress dialog is requested first, and each path after that ends by posting
			// DISMISS_PROGRESS_DIALOG, so the dialog does not outlive the request.
			super.run();

			// show progress dialog
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			// init error message with the unknown-error text
			String message = resources.getString(R.string.error_code_message_unknown);

			// check network
			try {
				if (!Utils.getNetWorkStatus(DaibanCaseDetailActivity.this)) {
					message = resources.getString(R.string.connection_error);
					
					// update the view with error message
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);

					// dismiss progress dialog
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					// With no network, the request is skipped entirely; the toast and the dismiss
					// are queued in that order.
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			boolean isSuccess = false;
			try {
				// Success needs a JSON reply with status "1". Any other status keeps the default
				// text unless the reply carries a message.
				String result = WrapperInterFace.getDaibanCaseDetail(account, password, tranid);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isSuccess = true;
							
							String detail = jsonObject.optString("detail");
							// An empty detail or the literal text "null" leaves appeal as it was,
							// yet the fetch still counts as a success and the views are refreshed
							// from the old value.
							if (!TextUtils.isEmpty(detail) && !"null".equalsIgnoreCase(detail)) {
								appeal = JSON.parseObject(detail, Appeal.class);
							}
						} else if (jsonObject.has("message")) {
							message = jsonObject.getString("message");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// getMessage may be null; the empty check below then falls back to the
				// unknown-error text.
				message = e.getMessage();
			}
			
			if (isSuccess) {
				// Posted before the dismiss, so the views are filled while the dialog is still up.
				myHandler.sendEmptyMessage(REFEASH_VIEW);
			} else {
				// update the view with error message
				Message msg2 = new Message();
				msg2.what = SHOW_TOAST_MESSAGE;
				msg2.obj = TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
				myHandler.sendMessage(msg2);
			}
			// dismiss progress dialog
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
		
	}
	
	/**
	 * 办结
	 */
	private class BanjieCaseThread extends Thread {

		@Override
		public void run() {
			// Runs the close request with the values captured in onClick. Unlike the fetch, it
			// toasts the outcome whether it succeeds or fails.
			super.run();

			// show progress dialog
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);

			// init error message with the unknown-error text
			String message = resources.getString(R.string.error_code_message_unknown);

			// check network
			try {
				if (!Utils.getNetWorkStatus(DaibanCaseDetailActivity.this)) {
					message = resources.getString(R.string.connection_error);
					
					// update the view with error message
					Message msg2 = new Message();
					msg2.what = SHOW_TOAST_MESSAGE;
					msg2.obj = message;
					myHandler.sendMessage(msg2);

					// dismiss progress dialog
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			boolean isSuccess = false;
			try {
				String result = WrapperInterFace.setDaibanCaseBanjie(account, password, tranid, jbrName, jbrPhone, bjqk, myd);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isSuccess = true;
							// On success the toast shows this fixed text instead of anything from
							// the server.
							message = "办结成功!";
						} else if (jsonObject.has("message")) {
							message = jsonObject.getString("message");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = e.getMessage();
			}
			
			// update the view with the result message
			Message msg2 = new Message();
			msg2.what = SHOW_TOAST_MESSAGE;
			msg2.obj = TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
			myHandler.sendMessage(msg2);
			
			if (isSuccess) {
				// Queued after the toast and before the dismiss; the handler either starts the
				// upload or finishes the screen.
				myHandler.sendEmptyMessage(BANJIE_SUCCESS);
			}
			// dismiss progress dialog
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
		
	}

	private class UploadAttachmentThread extends Thread {

		@Override
		public void run() {
			// Sends every filled attachment slot in one request, after the case has been closed.
			// Both outcomes end in a message that finishes the screen.
			super.run();

			// show progress dialog
			Message msg = new Message();
			msg.what = SHOW_PROGRESS_DIALOG;
			msg.obj = "附件上传中...";
			myHandler.sendMessage(msg);

			// Null until a failure sets it; the empty check below then uses the unknown-error
			// text.
			String message = null;

			// check network
			try {
				if (!Utils.getNetWorkStatus(DaibanCaseDetailActivity.this)) {
					message = resources.getString(R.string.connection_error);
					
					// update the view with error message
					Message msg2 = new Message();
					msg2.what = UPLOAD_ATTACHMENT_FAIL;
					msg2.obj = message;
					myHandler.sendMessage(msg2);

					// dismiss progress dialog
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			boolean isSuccess = false;
			
			try {
				String fjmc = "";
				File file1 = null;
				File file2 = null;
				File file3 = null;
				// Names are joined with '#' only between present slots. For example, with slots 1
				// and 3 filled, fjmc is "name1#name3" and file2 is passed as null.
				if (attachment1 != null) {
					file1 = new File(attachment1.getPath());
					if (fjmc.length() > 0) fjmc += "#";
					fjmc += attachment1.getName();
				}
				if (attachment2 != null) {
					file2 = new File(attachment2.getPath());
					if (fjmc.length() > 0) fjmc += "#";
					fjmc += attachment2.getName();
				}
				if (attachment3 != null) {
					file3 = new File(attachment3.getPath());
					if (fjmc.length() > 0) fjmc += "#";
					fjmc += attachment3.getName();
				}
				// Uses the id held in appeal, so it depends on the detail having loaded.
				String result = WrapperInterFace.uploadAttachments("BG_BJFJ", account, password, appeal.getTranid(), fjmc,
						file1, file2, file3);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("1".equals(status)) {
							isSuccess = true;
						} else if (jsonObject.has("message")) {
							message = jsonObject.getString("message");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Unlike the other threads, an exception here always reports the unknown-error
				// text, not the exception's message.
				message = resources.getString(R.string.error_code_message_unknown);
			}
			
			if (isSuccess) {
				myHandler.sendEmptyMessage(UPLOAD_ATTACHMENT_SUCCESS);
			} else {
				// update the view with error message
				Message msg2 = new Message();
				msg2.what = UPLOAD_ATTACHMENT_FAIL;
				msg2.obj = TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
				myHandler.sendMessage(msg2);
			}
			// dismiss progress dialog
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
		
	}
	/**
	 * Created as a field during construction on the main thread, so handleMessage runs on the main
	 * thread and may touch views even when a worker thread posts the message.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_ATTACHMENT:
				try {
					ImageView imageView = null;
					Attachment attachment = null;
					// Redraws only the slot that was just chosen, using attachmentPosition, not a
					// slot carried in the message.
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
					
					// Type "2" shows the picture icon, "1" the audio icon and "3" the video icon;
					// any other type shows the add-attachment icon again.
					if ("2".equals(attachment.getType())) {
						imageView.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.icon_pic));
					} else if ("1".equals(attachment.getType())) {
						imageView.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.icon_audio));
					} else if ("3".equals(attachment.getType())) {
						imageView.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.icon_video));
					} else {
						imageView.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.add_attachment_icon));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case UPLOAD_ATTACHMENT_SUCCESS: {
				try {
					Utils.showToast(DaibanCaseDetailActivity.this, "附件上传成功");
					// RESULT_OK tells the caller the case has been closed and its files sent.
					setResult(RESULT_OK);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case UPLOAD_ATTACHMENT_FAIL: {
				try {
					// The closing (办结) stands even though its files did not go up, so the caller
					// is told and the screen does not offer closing the case again.
					Utils.showToast(DaibanCaseDetailActivity.this, "附件上传失败：" + msg.obj);
					setResult(RESULT_OK);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case BANJIE_SUCCESS: {
				try {
					// Closing the case only finishes this screen when there is nothing to upload.
					// Otherwise the upload finishes it when it ends, whether it succeeds or fails.
					if (attachment1 != null || attachment2 != null || attachment3 != null) {
						new UploadAttachmentThread().start();
					} else {
						setResult(RESULT_OK);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case REFEASH_VIEW: {
				try {
					// Fills only from appeal; the id shown is the one from the intent, not
					// appeal's.
					if (appeal != null) {
						// tranid
						mTextViewTranId.setText(tranid);
						// name
						mTextViewName.setText(appeal.getName());
						// lxdh
						mTextViewLXDH.setText(appeal.getPhones());
						// address
						mTextViewAddress.setText(appeal.getAddress());
						// area
						mTextViewArea.setText(appeal.getArea());
						// xbdw
						String tmp = appeal.getXbdw();
						// The server may send the text "null", which is shown as empty.
						if (TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp)) {
							mTextViewXBDW.setText("");
						} else {
							mTextViewXBDW.setText(tmp);
						}
						// content
						mTextViewContent.setText(appeal.getHcontent());
						// 退回开关 thkz
						String thkz = appeal.getThkz();
						// Each action button is shown only when its switch is exactly "1" (case
						// ignored). Otherwise it is INVISIBLE, not GONE, so it keeps its space in
						// the layout.
						if ("1".equalsIgnoreCase(thkz)) {
							mTextViewTH.setVisibility(View.VISIBLE);
						} else {
							mTextViewTH.setVisibility(View.INVISIBLE);
						}
						// bujikaohe switch bjkz
						String bjkz = appeal.getBjkz();
						if ("1".equalsIgnoreCase(bjkz)) {
							mTextViewBJKH.setVisibility(View.VISIBLE);
						} else {
							mTextViewBJKH.setVisibility(View.INVISIBLE);
						}
						// 延期
						String yqkz = appeal.getYqkz();
						if ("1".equalsIgnoreCase(yqkz)) {
							mTextViewYQ.setVisibility(View.VISIBLE);
						} else {
							mTextViewYQ.setVisibility(View.INVISIBLE);
						}
						// bjsx, parts separated by '&'
						String bjsx = appeal.getBjsx();
						if (TextUtils.isEmpty(bjsx) || "null".equalsIgnoreCase(bjsx)) {
							mTextViewBJSJ.setText("");
							mTextViewBJSJ2.setText("");
						} else {
							// For example, "A&B&C" puts "A" in the first view and "B\n C" in the
							// second; "A" alone clears the second view.
							String[] bjsxs = bjsx.split("&");
							if (bjsxs != null) {
								mTextViewBJSJ.setText(bjsxs[0]);
								if (bjsxs.length == 1) {
									mTextViewBJSJ2.setText("");
								} else if (bjsxs.length == 2) {
									mTextViewBJSJ2.setText(bjsxs[1]);
								} else if (bjsxs.length == 3) {
									mTextViewBJSJ2.setText(bjsxs[1] + "\n " + bjsxs[2]);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case SHOW_TOAST_MESSAGE: {
				try {
					// msg.obj is always a String here, either server or exception text, or a
					// resource string after the empty-text fallback.
					Utils.showToast(DaibanCaseDetailActivity.this, msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case SHOW_PROGRESS_DIALOG: {
				try {
					// Any dialog already showing is dismissed and dropped before a new one is
					// built with the message text. When the close thread hands over to the upload,
					// the upload's dialog replaces the old one this way.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
					}
					mProgressDialog = Utils.getProgressDialog(DaibanCaseDetailActivity.this, (String) msg.obj);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case DISMISS_PROGRESS_DIALOG: {
				try {
					// Only hides the dialog; the reference stays until the next show replaces it.
					if (mProgressDialog != null) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			default:
				break;
			}
		}
	};
}
