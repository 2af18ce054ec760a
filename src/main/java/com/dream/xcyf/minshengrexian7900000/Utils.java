/*
 * Static helpers shared by activities. They show a login prompt that can open LoginActivity,
 * decide whether the user counts as logged in from stored account and password, open
 * MyBrowserAcitivty on a top-up page for the current user, match a server message against three
 * fixed phrases, and open a consultant's profile screen. Each helper catches any exception and
 * only prints its stack trace, so callers never see a failure and simply get the default result.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dream.xcyf.minshengrexian7900000.model.Consultant;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;

public class Utils {
	/**
	 * Only one dialog reference is kept; a second showLoginDialog call replaces it, and both
	 * button listeners dismiss whatever dialog the field holds when clicked.
	 */
	private static Dialog dialogLogin;
	public static void showLoginDialog(final Activity activity){
		try {
			dialogLogin=new Dialog(activity, R.style.DialogTranslate);
			View view=LayoutInflater.from(activity).inflate(R.layout.dialog_login, null);
			Display display=activity.getWindowManager().getDefaultDisplay();
			dialogLogin.setContentView(view);
			TextView tvCancle=(TextView)view.findViewById(R.id.textview_cancle);
			TextView tvOk=(TextView)view.findViewById(R.id.textview_ok);
			tvCancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						dialogLogin.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			tvOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						Intent intent=new Intent();
						intent.setClass(activity, LoginActivity.class);
						activity.startActivity(intent);
						dialogLogin.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				}
			});
			// With cancelable off, the back key cannot close the prompt, so only the two buttons
			// dismiss it.
			dialogLogin.setCancelable(false);
			dialogLogin.show();
			ViewGroup.LayoutParams params=dialogLogin.getWindow().getAttributes();
			// The dialog takes 80% of the display width, truncated to int, e.g. a 1080 px wide
			// display gives 864 px.
			params.width=(int) (display.getWidth()*0.8);
			dialogLogin.getWindow().setAttributes((WindowManager.LayoutParams) params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public static boolean isLogined(Context context){
		boolean isLogin=false;
		try {
			SharedPreferencesSettings sharedPreferences=new SharedPreferencesSettings(context);
			String account=sharedPreferences.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
			String password=sharedPreferences.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD, "");
			
			// Both stored values must be non-empty to count as logged in; an exception while
			// reading leaves the result false.
			if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
				isLogin=false;
			else {
				isLogin=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLogin;
	}
	public static void buyCoin(Context context){
		try {
			
			Intent intent=new Intent();
			intent.setClass(context, MyBrowserAcitivty.class);
			intent.putExtra(MyBrowserAcitivty.INTENT_KEY_TITLE, "充值");
			// The user id comes from MyApplication.user; if reading it throws, the exception is
			// caught and no screen opens.
			intent.putExtra(MyBrowserAcitivty.INTENT_KEY_URL, "http://hotline.example/HotlineApi/Api/AppServer.aspxapi_pay/pay_coin?user_id="+MyApplication.user.getId());
			context.startActivity(intent);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/*****
	 * 上大学币不够
	 * @param msg
	 * @return
	 */
	public static boolean isCoinNotEnough(String msg){
		boolean isNotEnough=false;
		try {
			// Null, empty, or the text "null" in any letter case gives false without checking the
			// phrases.
			if(!TextUtils.isEmpty(msg) && !"null".equalsIgnoreCase(msg)){
				if(msg.contains("上大学币不足") || msg.contains("充值上大学币") || msg.contains("上大学币为0")){
					isNotEnough=true;
				}else {
					isNotEnough=false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNotEnough;
	}
	/******
	 * 跳转到个人主页界面
	 * @param context
	 * @param consultant
	 */
	public static void goToConsultantPersonCenter(Context context,Consultant consultant){
		try {
			Intent intent=new Intent();
			intent.setClass(context,ConsultantPersonCenterActivity.class);
			// The consultant object travels as an intent extra under the key the profile activity
			// defines.
			intent.putExtra(ConsultantPersonCenterActivity.INTENT_KEY_CONSULTANT, consultant);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
