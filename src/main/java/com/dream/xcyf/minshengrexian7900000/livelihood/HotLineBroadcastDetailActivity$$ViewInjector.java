/*
 * Binds the ten TextView fields of HotLineBroadcastDetailActivity to views looked up by resource
 * id, and clears them again. inject asks the Finder for each id in the given source, casts the
 * view to TextView and stores it on the target. reset sets the same fields back to null so the
 * target stops holding view references.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class HotLineBroadcastDetailActivity$$ViewInjector {
  /**
   * findRequiredView gets a description naming the field, so ButterKnife's error for a missing id
   * names the field. A layout lacking any of these ids stops injection at that point, leaving
   * later fields unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.livelihood.HotLineBroadcastDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_ask_name, "field 'tvAskName'");
    target.tvAskName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_state, "field 'tvState'");
    target.tvState = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_question, "field 'tvQuestion'");
    target.tvQuestion = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_answer, "field 'tvAnswer'");
    target.tvAnswer = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_answer_depart, "field 'tvAnswerDepart'");
    target.tvAnswerDepart = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_ask_type, "field 'tvAskType'");
    target.tvAskType = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_time_ask, "field 'tvTimeAsk'");
    target.tvTimeAsk = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_id, "field 'tvId'");
    target.tvId = (TextView) view;
  }

  /**
   * Must clear exactly the fields inject assigns, so adding a binding means adding a line in both
   * methods.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.livelihood.HotLineBroadcastDetailActivity target) {
    target.tvAskName = null;
    target.tvState = null;
    target.tvQuestion = null;
    target.tvAnswer = null;
    target.tvAnswerDepart = null;
    target.tvAskType = null;
    target.tvTimeAsk = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.tvId = null;
  }
}
