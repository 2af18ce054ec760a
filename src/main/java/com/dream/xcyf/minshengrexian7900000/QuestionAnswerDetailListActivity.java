package com.dream.xcyf.minshengrexian7900000;


/**
 * TODO(skeleton)
 */
public class QuestionAnswerDetailListActivity extends BaseActivity {
    public static final String INTENT_KEY_TYPE = "type";
    public static final String INTENT_KEY_ANSWER = "answer";
}
