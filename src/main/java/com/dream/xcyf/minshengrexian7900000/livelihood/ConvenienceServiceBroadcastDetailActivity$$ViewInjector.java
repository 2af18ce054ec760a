/*
 * Fills the eleven TextView fields of ConvenienceServiceBroadcastDetailActivity from its layout,
 * and can clear them again. inject runs once the layout is set: it looks up each view by its id
 * through the Finder and casts it to TextView. reset sets the same fields back to null, so the
 * target no longer holds its views.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class ConvenienceServiceBroadcastDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.livelihood.ConvenienceServiceBroadcastDetailActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error. The single view local is reused for every lookup before the cast.
    view = finder.findRequiredView(source, R.id.textview_state, "field 'tvState'");
    target.tvState = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_company, "field 'tvCompany'");
    target.tvCompany = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_ask_type, "field 'tvAskType'");
    target.tvAskType = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_question, "field 'tvQuestion'");
    target.tvQuestion = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_answer_eva, "field 'tvAnswerEva'");
    target.tvAnswerEva = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_time_answer, "field 'tvTimeAnswer'");
    target.tvTimeAnswer = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_time_ask, "field 'tvTimeAsk'");
    target.tvTimeAsk = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_id, "field 'tvId'");
    target.tvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_eva_content, "field 'tvEvaContent'");
    target.tvEvaContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject assigned, in the same order.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.livelihood.ConvenienceServiceBroadcastDetailActivity target) {
    target.tvState = null;
    target.tvCompany = null;
    target.tvTitle = null;
    target.tvAskType = null;
    target.tvQuestion = null;
    target.tvAnswerEva = null;
    target.tvTimeAnswer = null;
    target.tvTimeAsk = null;
    target.tvId = null;
    target.tvEvaContent = null;
    target.tvBack = null;
  }
}
