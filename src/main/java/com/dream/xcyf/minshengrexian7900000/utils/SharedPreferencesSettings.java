/*
 * Wraps one private SharedPreferences file that holds login details, user info, server version
 * data, a download id and an SMS code, with typed get and set methods by key. Each setter opens
 * its own editor and commits synchronously, so one call writes one key to disk before it returns.
 */
package com.dream.xcyf.minshengrexian7900000.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的设置（一个 SharedPreferences 文件）
 */
public class SharedPreferencesSettings {

    private static final String PREFERENCES_NAME = "minshengrexian_settings";

    // 登录账号
    public static final String KEY_ACCOUNT = "key_account";
    // 登录密码（明文）
    public static final String KEY_PASSWORD = "key_password";
    // 登录返回的用户信息
    public static final String KEY_USER_INFO = "key_user_info";
    // 用户权限等级
    public static final String KEY_USER_PERMISSION = "key_user_permission";
    // 服务器上的软件版本号
    public static final String KEY_SERVER_APP_VERSION = "key_server_app_version";
    // 安装包下载任务的id
    public static final String KEY_APK_DOWNLOAD_ID = "key_apk_download_id";
    // 注册时服务器返回的短信验证码
    public static final String KEY_SMS_VERICODE = "key_sms_vericode";

    private final SharedPreferences preferences;

    public SharedPreferencesSettings(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Getters return defValue when the key is absent. Reading a key that was stored with another
     * type throws ClassCastException, so each key must be written and read with the same type.
     */
    public String getPreferenceValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getPreferenceValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setPreferenceValue(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void setPreferenceValue(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void setPreferenceValue(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }
}
