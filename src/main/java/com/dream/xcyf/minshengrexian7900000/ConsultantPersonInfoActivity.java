package com.dream.xcyf.minshengrexian7900000;


/**
 * TODO(skeleton)
 */
public class ConsultantPersonInfoActivity extends BaseActivity {
    public static final String INTENT_KEY_CONSULT = "consult";
}
