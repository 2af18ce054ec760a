/*
 * Holds process-wide state: the logged-in user and permission level as static fields any screen
 * can read or set. It also sets up ImageLoader once.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.app.Application;

import com.dream.xcyf.minshengrexian7900000.model.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用：当前用户、权限级别与图片加载的初始化
 */
public class MyApplication extends Application {

    // 包名（静态初始化中拼接广播 action 用）
    public static final String PACKAGE_NAME = "com.dream.xcyf.minshengrexian7900000";
    // 分页的起始页
    public static final int DEFAULT_PAGE_START = 1;
    // 当前登录用户
    public static User user;
    // 权限级别：0 未登录，1 市民，2 及以上 工作人员
    public static int permission = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // This has to run before any displayImage call. Application.onCreate runs before any
        // activity is created, so every screen finds the loader ready.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
