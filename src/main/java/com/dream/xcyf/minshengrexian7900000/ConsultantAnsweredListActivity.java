package com.dream.xcyf.minshengrexian7900000;


/**
 * TODO(skeleton)
 */
public class ConsultantAnsweredListActivity extends BaseActivity {
    public static final String INTENT_KEY_CONSULTANT_ID = "consultant_id";
}
