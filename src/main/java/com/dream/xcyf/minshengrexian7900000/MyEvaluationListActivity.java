/*
 * Lists ratings for one user on top of AnswerPageListActivity's paging. uid and isConsult are read
 * from the intent before the first loadNextPage and go with every page request. One screen class
 * therefore serves both the received list and the given list. Each row shows a name, the rating
 * time, the question and the rating text.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.minshengrexian7900000.model.Answer;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.TimeUtil;

/**
 * 评价列表：咨询师收到的评价，或用户发出的评价；下拉刷新、上拉加载下一页
 */
public class MyEvaluationListActivity extends AnswerPageListActivity {
    public static final String INTENT_KEY_UID = "uid";
    public static final String INTENT_KEY_IS_CONSULT = "is_consult";

    private String uid = "";
    // true为收到的评价，false为发出的评价
    private boolean isConsult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getIntent().getStringExtra(INTENT_KEY_UID);
        // Without the extra, isConsult is false and the list of given ratings is shown.
        isConsult = getIntent().getBooleanExtra(INTENT_KEY_IS_CONSULT, false);
        ((TextView) findViewById(R.id.textview_title)).setText("评价");
        loadNextPage();
    }

    @Override
    protected String getPage(int page) throws Exception {
        // The page number is sent as text together with the flag, so both kinds of list come from
        // the same call.
        return WrapperInterFace.getMyCommentList(uid, page + "", isConsult);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.list_item_my_evaluation;
    }

    /**
     * rate_time is in seconds and is multiplied by 1000 for TimeUtil. A value that does not parse
     * throws, and the base adapter's catch leaves the rest of this row unbound.
     */
    @Override
    protected void bindItem(View view, Answer answer) {
        // 收到的评价显示评价人，发出的评价显示被评价的咨询师
        ((TextView) view.findViewById(R.id.textview_item_name)).setText(isConsult ? answer.getTo_uid_name() : answer.getUser_name());
        ((TextView) view.findViewById(R.id.textview_item_time)).setText(TimeUtil.longToString(
                Long.parseLong(answer.getRate_time()) * 1000, "yyyy-MM-dd HH:mm"));
        ((TextView) view.findViewById(R.id.textview_item_question)).setText(answer.getQuestion());
        ((TextView) view.findViewById(R.id.textview_item_content)).setText(answer.getRate_cnt());
    }
}
