package com.dream.xcyf.minshengrexian7900000.wheel;

import com.dream.xcyf.minshengrexian7900000.BaseActivity;

/**
 * TODO(skeleton)
 */
public class RewardPickerCustomActivity extends BaseActivity {
    public static final String INTENT_KEY_EXTRA = "extra";
}
