package com.dream.xcyf.minshengrexian7900000;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class UserPrivacyActivity extends BaseActivity implements View.OnClickListener{
	@InjectView(R.id.textview_content) TextView tvContent;
	@InjectView(R.id.textview_title) TextView tvTitle;
	@InjectView(R.id.textview_back) TextView tvBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_privacy_activity);
		ButterKnife.inject(this);
		initViews();
		// The raw file is read off the main thread. The text reaches tvContent only through
		// mHandler, because views may only be changed on the thread that created them.
		new Thread(){
			public void run() {
				super.run();
				String html=getProtocolContent();
				Message msg=new Message();
				msg.what=1;
				msg.obj=html;
				mHandler.sendMessage(msg);
			};
		}.start();
	}
	private void initViews() {
		tvTitle.setText("用户隐私");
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
	/**
	 * This handler is created while the activity is built on the main thread, so handleMessage
	 * runs there and may set view text. A message with what 1 carries the protocol text as a
	 * String.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					String content=(String)msg.obj;
					
					tvContent.setText(content);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Returns the whole raw protocol file with each line ending in "\n", so an empty file gives
	 * "". Any read failure returns "error read" instead.
	 */
	private String getProtocolContent(){
		// No charset is given, so bytes are decoded with the platform default. The reader is
		// closed whether the read succeeds or fails.
		try (BufferedReader mBuffered=new BufferedReader(new InputStreamReader(getBaseContext().getResources().openRawResource(R.raw.protocol)))) {
			String mProtocolString="";
			String temp=null;
			while((temp=mBuffered.readLine())!=null){
				mProtocolString+=temp+"\n";
			}
			return mProtocolString;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return "error read";
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return null;
	}
}
