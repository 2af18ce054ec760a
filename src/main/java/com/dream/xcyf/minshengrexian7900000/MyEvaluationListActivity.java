package com.dream.xcyf.minshengrexian7900000;


/**
 * TODO(skeleton)
 */
public class MyEvaluationListActivity extends BaseActivity {
    public static final String INTENT_KEY_UID = "uid";
    public static final String INTENT_KEY_IS_CONSULT = "is_consult";
}
