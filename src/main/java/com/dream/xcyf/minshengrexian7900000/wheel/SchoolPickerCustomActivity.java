package com.dream.xcyf.minshengrexian7900000.wheel;

import com.dream.xcyf.minshengrexian7900000.BaseActivity;

/**
 * TODO(skeleton)
 */
public class SchoolPickerCustomActivity extends BaseActivity {
    public static final String INTENT_KEY_REGION_ID = "region_id";
}
