package com.dream.xcyf.minshengrexian7900000.wheel;

import com.dream.xcyf.minshengrexian7900000.BaseActivity;

/**
 * TODO(skeleton)
 */
public class CountryPickerCustomActivity extends BaseActivity {
    public static final String INTENT_KEY_IS_SHOW_AREA = "is_show_area";
}
