package com.dream.xcyf.minshengrexian7900000;


/**
 * 可分享界面的基类
 */
public class BaseShareActivity extends BaseActivity {
}
