package com.dream.xcyf.minshengrexian7900000;


/**
 * TODO(skeleton)
 */
public class ChangeIconActivity extends BaseActivity {
}
