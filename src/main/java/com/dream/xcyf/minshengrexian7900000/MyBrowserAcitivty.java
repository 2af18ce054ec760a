package com.dream.xcyf.minshengrexian7900000;


/**
 * TODO(skeleton)
 */
public class MyBrowserAcitivty extends BaseActivity {
    public static final String INTENT_KEY_TITLE = "title";
    public static final String INTENT_KEY_URL = "url";
}
