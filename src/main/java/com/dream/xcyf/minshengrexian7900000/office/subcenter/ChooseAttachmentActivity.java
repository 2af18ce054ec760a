package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import com.dream.xcyf.minshengrexian7900000.BaseActivity;

/**
 * TODO(skeleton)
 */
public class ChooseAttachmentActivity extends BaseActivity {
}
