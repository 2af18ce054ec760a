/*
 * Lists the answers one consultant has written, using the paging, refresh and adapter of
 * AnswerPageListActivity. The consultant id is read from the intent before the first loadNextPage,
 * so every getPage call has it. Tapping a row opens ConsultantAnsweredDetailActivity with that
 * row's Answer.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dream.xcyf.minshengrexian7900000.model.Answer;
import com.dream.xcyf.minshengrexian7900000.net.WrapperInterFace;
import com.dream.xcyf.minshengrexian7900000.utils.TimeUtil;

/**
 * 咨询师的回答列表，下拉刷新、上拉加载下一页，点击进入回答详情
 */
public class ConsultantAnsweredListActivity extends AnswerPageListActivity {
    public static final String INTENT_KEY_CONSULTANT_ID = "consultant_id";

    private String consultantId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        consultantId = getIntent().getStringExtra(INTENT_KEY_CONSULTANT_ID);
        ((TextView) findViewById(R.id.textview_title)).setText("回答列表");
        // super.onCreate has already set up the list, so the first load can start here.
        loadNextPage();
    }

    @Override
    protected String getPage(int page) throws Exception {
        // The page number is sent as text, so 2 becomes "2".
        return WrapperInterFace.getConsultantAnswerList(consultantId, page + "");
    }

    @Override
    protected int getItemLayout() {
        return R.layout.list_item_consultant_answered;
    }

    /**
     * add_time is read as seconds and multiplied by 1000 for TimeUtil, so "60" becomes 60000 ms. A
     * value that does not parse throws and stops binding there; the base adapter catches it.
     */
    @Override
    protected void bindItem(View view, final Answer answer) {
        ((TextView) view.findViewById(R.id.textview_item_name)).setText(answer.getTo_uid_name());
        ((TextView) view.findViewById(R.id.textview_item_time)).setText(TimeUtil.longToString(
                Long.parseLong(answer.getAdd_time()) * 1000, "yyyy-MM-dd HH:mm"));
        ((TextView) view.findViewById(R.id.textview_item_question)).setText(answer.getQuestion());
        ((TextView) view.findViewById(R.id.textview_item_answer)).setText(Html.fromHtml(answer.getCnt()));
        // The listener is set again on every bind because rows are recycled, and it captures this
        // row's answer.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConsultantAnsweredListActivity.this, ConsultantAnsweredDetailActivity.class);
                intent.putExtra(ConsultantAnsweredDetailActivity.INTENT_KEY_ANSWER, answer);
                startActivity(intent);
            }
        });
    }
}
