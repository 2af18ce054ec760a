/*
 * Base for the app's activities. In onCreate it loads the saved account and password and registers
 * a receiver that finishes the activity on the app-wide finish broadcast. It also makes sure the
 * static MyApplication.user is filled. getUserInfo rebuilds that user and the permission level
 * from the login reply cached in preferences. LoginThread writes that cache by logging in again
 * with the saved credentials when a logged-in user has none.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dream.xcyf.minshengrexian7900000.model.User;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.SharedPreferencesSettings;

import org.json.JSONObject;

public class BaseActivity extends Activity {
    /**
     * Sending a broadcast with this action finishes every live activity built on this class, since
     * each registers the receiver in onCreate and unregisters it in onDestroy.
     */
    public static String BROADCAST_ACTION_FINISH = MyApplication.PACKAGE_NAME + ".ACTION_FINISH";

    public SharedPreferencesSettings preferencesSettings;
    public  String account = "";
    public String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesSettings = new SharedPreferencesSettings(this);
        account = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT, "");
        password = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD,"");

        IntentFilter intentFilter = new IntentFilter(BROADCAST_ACTION_FINISH);
        registerReceiver(broadcastReceiverFinish, intentFilter);

        try {
            // A reload from the cache runs both when the user is missing and when it has no id.
            // Subclasses that read MyApplication.user after super.onCreate then see cached data,
            // if any exists.
            if (null == MyApplication.user) {
                getUserInfo(BaseActivity.this);
            } else if (TextUtils.isEmpty(MyApplication.user.getId())) {
                getUserInfo(BaseActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logged in but no cached user info: log in again in the background
        String result = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO,"");
        // The cache is read before the thread starts, and the thread fills it asynchronously. So
        // this onCreate and any subclass code run with whatever getUserInfo found.
        if (Utils.isLogined(this)) {
            if (TextUtils.isEmpty(result)) {
                new LoginThread().start();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The catch covers unregisterReceiver throwing when the receiver is not registered.
        try {
            if (null != broadcastReceiverFinish) {
                unregisterReceiver(broadcastReceiverFinish);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver broadcastReceiverFinish = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseActivity.this.finish();
        }
    };

    /**
     * Static so it can be called from any Context. It creates the user if needed and sets its
     * password from preferences. It then replaces the whole object when the cache holds a usable
     * user JSON.
     */
    public static void getUserInfo(Context context) {
        try {
            SharedPreferencesSettings preferencesSettings = new SharedPreferencesSettings(context);

            if (null == MyApplication.user) {
                MyApplication.user = new User();
            }
            MyApplication.user.setPwd(preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD,""));
            String result = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO,"");


            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("status")) {
                    String status = jsonObject.getString("status");
                    // Status "0" marks a failed login and any other status is accepted. The user
                    // JSON is read from "detail", or from "user" when "detail" is absent.
                    if (!"0".equals(status)) {
                        String user = jsonObject.optString(jsonObject.has("detail") ? "detail" : "user");
                        if (!TextUtils.isEmpty(user)) {
                            // optString turns a JSON null into the text "null", so that string is
                            // rejected as well as an empty one.
                            if (!"null".equalsIgnoreCase(user)) {
                                MyApplication.user = JSON.parseObject(user, User.class);
                            }
                        }
                    }
                }
            }
            // The permission is read from its own key, defaulting to 0 when no login has stored
            // one.
            MyApplication.permission = preferencesSettings.getPreferenceValue(SharedPreferencesSettings.KEY_USER_PERMISSION,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A background re-login that reports nothing to the UI and stops silently when offline. On
     * success it updates MyApplication.user and stores the reply, permission and credentials, so
     * later getUserInfo calls find them.
     */
    private class LoginThread extends Thread {
        @Override
        public void run() {
            super.run();

            String message = getString(R.string.error_code_message_unknown);
            try {
                if (!com.dream.xcyf.minshengrexian7900000.utils.Utils.getNetWorkStatus(BaseActivity.this)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String result = WrapperInterFace.login(account, password);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        String status = jsonObject.getString("status");
                        if (!"0".equals(status)) {
                            String user = jsonObject.optString("detail");
                            if (!TextUtils.isEmpty(user)) {
                                if (!"null".equalsIgnoreCase(user)) {
                                    MyApplication.user = JSON.parseObject(user, User.class);
                                }
                            }
                            // The non-zero status also serves as the permission level. A
                            // non-numeric status throws here after the user has already been
                            // replaced, and then nothing is cached.
                            MyApplication.permission = Integer.parseInt(status);
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_USER_PERMISSION, MyApplication.permission);
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_USER_INFO, result);
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_ACCOUNT,account);
                            preferencesSettings.setPreferenceValue(SharedPreferencesSettings.KEY_PASSWORD,password);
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
        }
    }

}
