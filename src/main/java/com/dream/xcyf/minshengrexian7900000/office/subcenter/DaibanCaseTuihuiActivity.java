/*
 * Sends back a pending case. It loads the case's earlier return records into a list, takes a
 * reason and up to three attachments, submits the return, then uploads any attachments before
 * finishing with RESULT_OK. Three worker threads do the network work and post message codes to
 * myHandler, and only the handler touches views, dialogs and finish. The case arrives as a
 * serialized Appeal extra, and the stored account and password are read in onCreate before the
 * loading thread starts. The slot index set in onClick is shared state, read again when the
 * chooser returns and when the slot icon is redrawn.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.R;
import com.dream.xcyf.minshengrexian7900000.model.Appeal;
import com.dream.xcyf.minshengrexian7900000.model.Attachment;
import com.dream.xcyf.minshengrexian7900000.model.Reject;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;
import com.dream.xcyf.minshengrexian7900000.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 待办案件退回界面
 */
public class DaibanCaseTuihuiActivity extends Activity implements View.OnClickListener{

	@InjectView(R.id.textview_back)
	TextView tvBack;
	@InjectView(R.id.imageview_attachment_1)
	ImageView mImageViewAttachement1;
	@InjectView(R.id.textview_title)
	TextView tvTitle;
	@InjectView(R.id.pull_refresh_list)
	PullToRefreshListView mPullRefreshListView;
	@InjectView(R.id.imageview_attachment_3)
	ImageView mImageViewAttachement3;
	
	@InjectView(R.id.textview_thtx)
	TextView mTextViewThtx;
	@InjectView(R.id.imageview_attachment_2)
	ImageView mImageViewAttachement2;
	
	@InjectView(R.id.textview_submit)
	TextView mTextViewSubmit;
	@InjectView(R.id.textview_cancel)
	TextView mTextViewCancel;
	@InjectView(R.id.edittext_thly)
	EditText mEditTextYqly;
	
	/**
	 * Filled by GetAppealsThread and shown through appealAdapter1, which holds this same list
	 * object, so notifyDataSetChanged picks up new rows without a new list being handed over.
	 */
	private List<Reject> mListAppeals1=new ArrayList<Reject>();
	/**
	 * Created on the first REFRESH_VIEW; later refreshes only notify it.
	 */
	private AppealAdapter appealAdapter1;

	
	/**
	 * Read from SharedPreferencesSettings in onCreate and sent with every request; an absent entry
	 * leaves an empty string.
	 */
	private String account="";
	private String password="";
	
	
	/**
	 * Only one dialog is kept at a time: each SHOW_PROGRESS_DIALOG dismisses and replaces the
	 * current one.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Taken from the INTENT_KEY_APPEAL extra; its tranid keys all three requests. When the extra
	 * is missing this stays null, and each thread's call on it falls into that thread's catch
	 * block.
	 */
	private Appeal appeal;
	
	/**
	 * Captured in onClick just before TuihuiThread starts, so the thread sends the text as it was
	 * at submit time.
	 */
	private String thly="";
	
	/**
	 * One attachment per slot, null while the slot is empty; set in onActivityResult and read by
	 * TUIHUI_SUCCESS and UploadAttachmentThread.
	 */
	private Attachment attachment1;
	private Attachment attachment2;
	private Attachment attachment3;
	
	
	
	/**
	 * Public and static, so any class that starts this screen can put the Appeal under the same
	 * key.
	 */
	public static String INTENT_KEY_APPEAL="appeal";
	/**
	 * Handler message codes; each value is distinct so the switch in myHandler routes it to one
	 * case.
	 */
	private static final int TUIHUI_SUCCESS=1;
	
	private static final int SHOW_PROGRESS_DIALOG = 2;
	// 关闭等待按钮
	private static final int DISMISS_PROGRESS_DIALOG=3;
	// 详细message文字
	private static final int SHOW_TOAST_MESSAGE=4;
	
	// 请求码--选择添加附件返回
	private static final int REQUEST_CODE_ATTACHMENT=17;
	private static final int REFRESH_VIEW=5;
	
	private static final int UPLOAD_ATTACHMENT_SUCCESS=6;
	private static final int UPLOAD_ATTACHMENT_FAIL=8;
	private static final int REFRESH_ATTACHMENT=7;
	/**
	 * Slot 1, 2 or 3 last tapped, and 0 until any slot is tapped. onActivityResult stores the
	 * chosen file in this slot, and REFRESH_ATTACHMENT redraws this slot's icon.
	 */
	private int attachmentPosition=0;
	
	
	private Resources resources;
	private SharedPreferencesSettings preferencesSettings;
	/**
	 * Built while the activity is constructed on the main thread, so it runs there. Worker threads
	 * reach the UI only through messages sent here, and each case catches its own exceptions so
	 * none reaches the looper.
	 */
	private Handler myHandler=new Handler(){
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case REFRESH_VIEW:
				try{
					// appeal is null when the extra was missing; the list below is still
					// refreshed.
					if(appeal!=null){
						String tmp=appeal.getThtx();
						// A blank value or the literal text null hides the reminder row with GONE,
						// so it takes no space. Any other text is shown with a prefix.
						if(!TextUtils.isEmpty(tmp) && !"null".equalsIgnoreCase(tmp)){
							mTextViewThtx.setText("提醒："+tmp);
							mTextViewThtx.setVisibility(View.VISIBLE);
						}else{
							mTextViewThtx.setText("");
							mTextViewThtx.setVisibility(View.GONE);
						}
						
					}
					
					if(appealAdapter1==null){
						appealAdapter1=new AppealAdapter(mListAppeals1);
						mPullRefreshListView.setAdapter(appealAdapter1);
					}else{
						appealAdapter1.notifyDataSetChanged();
					}

					mPullRefreshListView.onRefreshComplete();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
				
			case REFRESH_ATTACHMENT:
				
				ImageView imageview=null;
				Attachment attachment=null;
				try{
					// Picks the view and attachment for the slot last tapped. With
					// attachmentPosition 0 both stay null, the catch below absorbs the failure,
					// and no icon changes.
					switch (attachmentPosition){
					case 1:
						imageview=mImageViewAttachement1;
						attachment=attachment1;
						break;
					case 2:
						imageview=mImageViewAttachement2;
						attachment=attachment2;
						break;
					case 3:
						imageview=mImageViewAttachement3;
						attachment=attachment3;
						break;
					}
					
					// Type codes map to icons: 2 to icon_pic, 1 to icon_audio, 3 to icon_video.
					// Any other value, null included, shows add_attachment_icon again.
					if("2".equals(attachment.getType())){
						imageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_pic));
					}else if("1".equals(attachment.getType())){
						imageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_audio));
					}else if("3".equals(attachment.getType())){
						imageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_video));
					}else{
						imageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.add_attachment_icon));
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case SHOW_TOAST_MESSAGE:
				try{
					// msg.obj must be non-null, since toString is called on it directly; every
					// sender here supplies a string.
					Utils.showToast(DaibanCaseTuihuiActivity.this, msg.obj.toString());
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case SHOW_PROGRESS_DIALOG:
				
				try{
					// Drops any dialog still open before building the new one, so back-to-back
					// requests never stack dialogs.
					if(mProgressDialog!=null){
						if(mProgressDialog.isShowing()){
							mProgressDialog.dismiss();
						}
						
						mProgressDialog=null;
					}
					
					mProgressDialog=Utils.getProgressDialog(DaibanCaseTuihuiActivity.this, (String) msg.obj);
					mProgressDialog.show();
				}catch(Exception e){
					e.printStackTrace();
				}
				
				break;
			case DISMISS_PROGRESS_DIALOG:
				try{
					// The dismissed dialog object is kept; only the next SHOW_PROGRESS_DIALOG
					// replaces it.
					if(mProgressDialog!=null){
						if(mProgressDialog.isShowing()){
							mProgressDialog.dismiss();
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case TUIHUI_SUCCESS:
				try{
					// The return itself was accepted at this point. With every slot empty the
					// screen closes at once with RESULT_OK; otherwise the attachments go in a
					// separate request, and the upload cases below close the screen.
					if(attachment1==null && attachment2==null && attachment3==null){
						setResult(RESULT_OK);
						finish();
					}else{
						new UploadAttachmentThread().start();
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
				
			case UPLOAD_ATTACHMENT_SUCCESS:
				try{
					Utils.showToast(DaibanCaseTuihuiActivity.this, "附件上传成功");
					// 退回成功
					setResult(RESULT_OK);
					finish();
					
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case UPLOAD_ATTACHMENT_FAIL:
				try{
					// The return stands even though its files did not go up, so the caller is told
					// and a second tap cannot return the case again.
					Utils.showToast(DaibanCaseTuihuiActivity.this, "附件上传失败：" + msg.obj);
					setResult(RESULT_OK);
					finish();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			default:break;
			}
			
		}
	};
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before ButterKnife.inject, which finds the views in this layout,
		// and initViews needs those injected fields.
		setContentView(R.layout.daiban_case_tuihui_activity);
		ButterKnife.inject(this);
		
		try{
			// A missing extra, or one of the wrong type, is caught here and leaves appeal null.
			appeal=(Appeal) getIntent().getSerializableExtra(INTENT_KEY_APPEAL);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		resources=getResources();
		preferencesSettings=new SharedPreferencesSettings(this);
		
		initViews();
		
		// Read before GetAppealsThread starts, because that thread sends them. The threads read
		// these fields without locking.
		account=preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
		password=preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
		
		new GetAppealsThread().start();
	}

	
	private void initViews(){
		
		tvTitle.setText("退回");
		
		// Pulling is switched off; the list is loaded once, by the thread started in onCreate.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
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
			// An Intent is built on every click, but only the three attachment slots use it.
			Intent intent=new Intent();
            switch (v.getId()) {
            case R.id.textview_back:
            //关闭activity
            	finish();
            	break;
            	
            case R.id.textview_cancel:
            	this.finish();
            	break;
            	
            case R.id.textview_submit:
            	// The reason is checked only for emptiness, so spaces alone pass. Each tap with
            	// text starts a new TuihuiThread.
            	thly=mEditTextYqly.getText().toString();
            	
            	if(TextUtils.isEmpty(thly)){
            		Utils.showToast(this, "请输入退回理由");
            	}else{
            		new TuihuiThread().start();
            	}
            	
            	break;
            	
            case R.id.imageview_attachment_1:
            	// Remembered so onActivityResult knows which slot the chosen file belongs to.
            	// Choosing for a filled slot replaces its attachment.
            	attachmentPosition=1;
            	intent.setClass(this, ChooseAttachmentActivity.class);
            	startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
            	break;
            case R.id.imageview_attachment_2:
            	attachmentPosition=2;
            	intent.setClass(this, ChooseAttachmentActivity.class);
            	startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
            	break;
            case R.id.imageview_attachment_3:
            	attachmentPosition=3;
            	intent.setClass(this, ChooseAttachmentActivity.class);
            	startActivityForResult(intent, REQUEST_CODE_ATTACHMENT);
            	break;
            default:break;
            }
			
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A cancelled chooser leaves every slot as it was.
		if(RESULT_OK == resultCode){
            switch (requestCode) {
            case REQUEST_CODE_ATTACHMENT:
            	try{
            		Utils.logDebug("***Appeal Activity---onActivityResult() add attachment");
            		// The chooser returns the Attachment under the ATTACHMENT key. Null data or a
            		// null path throws into the catch, and no slot changes.
            		Attachment attachment = (Attachment)data.getSerializableExtra("ATTACHMENT");
                    // 文件路径
                    String path=attachment.getPath();
                    File f=new File(path);
                    Utils.logDebug("****file length="+f.length());
                    // Files of 100*1024*1024 = 104,857,600 bytes or more are refused with a toast.
                    // A 50 MB file, 52,428,800 bytes, is kept. A path that does not exist reports
                    // length 0 and also passes.
                    if(f.length()<100*1024*1024){
                    	switch (attachmentPosition){
    					case 1:
    						attachment1=attachment;
    						break;
    					case 2:
    						attachment2=attachment;
    						break;
    					case 3:
    						attachment3=attachment;
    						break;
    					default:break;
    					}
                    	// The icon redraw goes through the handler, queued with the other UI
                    	// messages.
                    	myHandler.sendEmptyMessage(REFRESH_ATTACHMENT);
                    }else{
                    	Utils.showToast(this, "附件超过100M");
                    }
            	}catch(Exception e){
            		e.printStackTrace();
            	}
            	
            	break;
            // Request codes 1 and 2 both close this screen with RESULT_OK, passing success on to
            // the caller.
            case 1:
            	try{
            		setResult(RESULT_OK);
                	finish();
            	}catch(Exception e){
            		e.printStackTrace();
            	}
            	break;
            case 2:
            	try{
            		setResult(RESULT_OK);
                	finish();
            	}catch(Exception e){
            		e.printStackTrace();
            	}
            	break;
            }
		}
	}
	
	
	/**
	 * Holds a row's two text views. A fresh holder is built on every getView call instead of being
	 * kept on the row.
	 */
	class HolderView{
		private TextView mTextViewTbdw;
		private TextView mTextViewThyy;
	}
	
	private class AppealAdapter extends BaseAdapter {
		private List<Reject> mListAppeals;
		public AppealAdapter(List<Reject> mListAppeals){
			this.mListAppeals=mListAppeals;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return mListAppeals==null?0:mListAppeals.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Reject row.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A row is inflated only when no recycled view is offered; a recycled row is refilled
			// below.
			if(convertView==null){
				LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.list_item_daiban_tuihui, null);
			}
			
			HolderView holderView=new HolderView();
			
			holderView.mTextViewTbdw=(TextView) view.findViewById(R.id.item_textview_thdw);
			holderView.mTextViewThyy=(TextView) view.findViewById(R.id.item_textview_thyy);
			
			try{
				// Fills both text views from the Reject at this position. If this fails, a
				// recycled row keeps its old text.
				Reject reject=mListAppeals.get(position);
				
				holderView.mTextViewTbdw.setText(reject.getDw());
				holderView.mTextViewThyy.setText(reject.getYy());
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return view;
		} 

	}
	
	/**
	 * 加载待办退回案件数据
	 *
	 */
	private class GetAppealsThread extends Thread {
		@Override
        public void run() {
			super.run();
			
			// The dialog is requested first, so it is showing while the request runs.
			Message msg=new Message();
			msg.what=SHOW_PROGRESS_DIALOG;
			msg.obj=resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			
			String message=null;
			boolean success=false;
			
			
			// 1 网络是否可用
			try{
				// Offline, the thread toasts, refreshes with whatever rows the list already holds,
				// closes the dialog and stops before any request.
				if(!Utils.getNetWorkStatus(DaibanCaseTuihuiActivity.this)){
					message=resources.getString(R.string.connection_error);
					
					Message msg2=new Message();
					msg2.what=SHOW_TOAST_MESSAGE;
					msg2.obj=message;
					myHandler.sendMessage(msg2);
					
					myHandler.sendEmptyMessage(REFRESH_VIEW);
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
			// 2 获取详情数据
			try{
				String result=WrapperInterFace.getHistoryHuituiCaseInfo(account, password, appeal.getTranid());
				if(!TextUtils.isEmpty(result)){
					
					JSONObject jsonObject=new JSONObject(result);
					if(jsonObject.has("status")){
						String status = jsonObject.getString("status");
						// Only status 1 counts as success. showlist is parsed with fastjson into
						// Reject rows that are appended to any rows already present. An empty or
						// literal null showlist adds nothing but still counts as success.
						if("1".equals(status)){
							success=true;
							
							String showList=jsonObject.optString("showlist");
							if(!TextUtils.isEmpty(showList) && !"null".equalsIgnoreCase(showList)){
								List<Reject> mListTmp=JSON.parseArray(showList, Reject.class);
								if(mListTmp!=null && mListTmp.size()>0){
									mListAppeals1.addAll(mListTmp);
								}
							}
							
						}else{
							if(jsonObject.has("message")){
								message=jsonObject.getString("message");
							}
						}
					}
				}
				
			}catch(Exception e){
				e.printStackTrace();
				
				// Any failure here, including a null appeal or bad JSON, replaces the server's
				// message with the generic one.
				message=resources.getString(R.string.error_code_message_unknown);
			}
			
			
			// 3 提示错误信息--成功时不提示了
			if(!success){
				Message msg2=new Message();
				msg2.what=SHOW_TOAST_MESSAGE;
				msg2.obj=TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
				myHandler.sendMessage(msg2);
			}
			
			// Both outcomes that reach this point refresh the list and close the dialog.
			myHandler.sendEmptyMessage(REFRESH_VIEW);
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	

	/**
	 * 退回 
	 *
	 */
	private class TuihuiThread extends Thread {
		@Override
        public void run() {
			super.run();
			
			
			
			
			Message msg=new Message();
			msg.what=SHOW_PROGRESS_DIALOG;
			msg.obj=resources.getString(R.string.progress_message_get_data);
			myHandler.sendMessage(msg);
			
			// Starts as the generic text, so a reply without a status field still yields a
			// readable toast.
			String message=resources.getString(R.string.error_code_message_unknown);
			
			// 1 网络是否可用
			try{
				// Offline, it shows the connection error and closes the dialog without sending
				// anything.
				if(!Utils.getNetWorkStatus(DaibanCaseTuihuiActivity.this)){
					message=resources.getString(R.string.connection_error);
					
					Message msg2=new Message();
					msg2.what=SHOW_TOAST_MESSAGE;
					msg2.obj=message;
					myHandler.sendMessage(msg2);
					
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			boolean isSuccess=false;
			
			try{
				String result=WrapperInterFace.setDaibanCaseTuihui(account, password, appeal.getTranid(),thly);
				if(!TextUtils.isEmpty(result)){
					
					JSONObject jsonObject=new JSONObject(result);
					if(jsonObject.has("status")){
						String status = jsonObject.getString("status");
						if("1".equals(status)){
							isSuccess=true;
						}else{
							if(jsonObject.has("message")){
								message=jsonObject.getString("message");
							}
						}
					}
				}
				
			}catch(Exception e){
				e.printStackTrace();
				
				// Uses the exception's own message; when that is null, the fallback below switches
				// to the generic text.
				message=e.getMessage();
			}
			
			
			// 3 提示错误信息
			if(isSuccess){
				// No toast on success; TUIHUI_SUCCESS decides between closing the screen and
				// uploading.
				myHandler.sendEmptyMessage(TUIHUI_SUCCESS);
			}else{
				Message msg2=new Message();
				msg2.what=SHOW_TOAST_MESSAGE;
				msg2.obj=TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
				myHandler.sendMessage(msg2);
			}
			
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}
	
	
	/**
	 * 上传附件
	 */
	private class UploadAttachmentThread extends Thread {
		@Override
        public void run() {
			super.run();
			
			
			Message msg=new Message();
			msg.what=SHOW_PROGRESS_DIALOG;
			msg.obj="附件上传中...";
			myHandler.sendMessage(msg);
			
			String message=null;
				
			// 1 网络是否可用
			try{
				if(!Utils.getNetWorkStatus(DaibanCaseTuihuiActivity.this)){
					// Offline, the error goes through UPLOAD_ATTACHMENT_FAIL, so the screen still
					// closes with RESULT_OK without a network.
					message=resources.getString(R.string.connection_error);
					
					Message msg2=new Message();
					msg2.what=UPLOAD_ATTACHMENT_FAIL;
					msg2.obj=message;
					myHandler.sendMessage(msg2);
					
					myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
					return;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
				
			boolean isSuccess=false;
			
			try{
				// 附件名以"#"分隔
				String fileName="";
				File file1=null;
				File file2=null;
				File file3=null;
				
				if(attachment1!=null){
					file1=new File(attachment1.getPath());
					
					// A separator goes in only before a second or later name, so no # leads or
					// trails. A.jpg in slot 1, an empty slot 2 and b.mp3 in slot 3 give
					// a.jpg#b.mp3, with file2 left null.
					if(fileName.length()>0){
						fileName+="#";
					}
					fileName+=attachment1.getName();
				}
				
				if(attachment2!=null){
					file2=new File(attachment2.getPath());
					if(fileName.length()>0){
						fileName+="#";
					}
					fileName+=attachment2.getName();
				}
				
				if(attachment3!=null){
					file3=new File(attachment3.getPath());
					if(fileName.length()>0){
						fileName+="#";
					}
					fileName+=attachment3.getName();
				}
				
				// BG_THFJ is passed as it stands, together with the case's tranid, the joined
				// names and all three files, in a single request.
				String result = WrapperInterFace.uploadAttachments("BG_THFJ",account,password,appeal.getTranid(), fileName,file1,file2,file3);
				if(!TextUtils.isEmpty(result)){
					
					JSONObject jsonObject=new JSONObject(result);
					if(jsonObject.has("status")){
						String status = jsonObject.getString("status");
						if("1".equals(status)){
							isSuccess=true;
						}else{
							if(jsonObject.has("message")){
								message=jsonObject.getString("message");
							}
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				
				// Any exception, bad JSON included, reports the generic text instead of a server
				// message.
				message=resources.getString(R.string.error_code_message_unknown);
			}
			
			// 3 提示错误信息
			if(isSuccess){
				
				// Every filled slot was sent in this single request. The handler finishes with
				// RESULT_OK on either path, as the return itself has been accepted.
				myHandler.sendEmptyMessage(UPLOAD_ATTACHMENT_SUCCESS);
			}else{
				Message msg2=new Message();
				msg2.what=UPLOAD_ATTACHMENT_FAIL;
				msg2.obj=TextUtils.isEmpty(message) ? resources.getString(R.string.error_code_message_unknown) : message;
				myHandler.sendMessage(msg2);
			}
			
			myHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		}
	}

}
