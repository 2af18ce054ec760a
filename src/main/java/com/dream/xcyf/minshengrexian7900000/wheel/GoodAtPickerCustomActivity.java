package com.dream.xcyf.minshengrexian7900000.wheel;

import com.dream.xcyf.minshengrexian7900000.BaseActivity;

/**
 * TODO(skeleton)
 */
public class GoodAtPickerCustomActivity extends BaseActivity {
    public static final String INTENT_KEY_ADD_ALL = "add_all";
    public static final String INTENT_KEY_EXTRA = "extra";
}
