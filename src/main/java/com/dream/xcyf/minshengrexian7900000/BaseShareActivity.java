package com.dream.xcyf.minshengrexian7900000;


/**
 * TODO(skeleton)
 */
public class BaseShareActivity extends BaseActivity {
}
