/*
 * Binds the six widgets of AskQuestionActivity's layout to its package-visible fields, and clears
 * them again. inject looks up each id through the ButterKnife finder and casts the view to the
 * field's declared type. reset sets the same fields back to null.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class AskQuestionActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails here instead of leaving a null field, and the
   * quoted string names the field in the error. A view of the wrong class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.AskQuestionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_next, "field 'tvNext'");
    target.tvNext = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_consultant_type, "field 'tvConsultantType'");
    target.tvConsultantType = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_reward, "field 'tvReward'");
    target.tvReward = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_content, "field 'etContent'");
    target.etContent = (EditText) view;
  }

  public static void reset(com.dream.xcyf.minshengrexian7900000.AskQuestionActivity target) {
    target.tvNext = null;
    target.tvConsultantType = null;
    target.tvReward = null;
    target.tvTitle = null;
    target.tvBack = null;
    target.etContent = null;
  }
}
