/*
 * Binds the fourteen view fields of ConsultantPersonCenterActivity to their views by resource id,
 * and clears them again. inject looks up each id in source through the ButterKnife Finder and
 * casts the view to the field's declared type. reset sets the same fields back to null.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.view.ExpandGridView;

public class ConsultantPersonCenterActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails when the id is absent from source. The quoted string names
   * the field in that error. The cast must match the field type, for example spinner_reward to
   * Spinner and gridview to ExpandGridView.
   */
  public static void inject(ButterKnife.Finder finder, final ConsultantPersonCenterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_flow, "field 'tvFlow'");
    target.tvFlow = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_answers, "field 'tvAnswers'");
    target.tvAnswers = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_reward, "field 'spinnerReward'");
    target.spinnerReward = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_offical, "field 'tvOffical'");
    target.tvOffical = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_evaluations, "field 'tvEvaluations'");
    target.tvEvaluations = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_coments, "field 'tvComents'");
    target.tvComents = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_question, "field 'etQuestion'");
    target.etQuestion = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = (ExpandGridView) view;
    view = finder.findRequiredView(source, R.id.textview_submit_consultant, "field 'tvSubmitConsultant'");
    target.tvSubmitConsultant = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_consultant_type, "field 'tvConsultantType'");
    target.tvConsultantType = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_nickname, "field 'tvNickname'");
    target.tvNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_avatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject assigns, in the same order, so the activity no longer
   * holds the views.
   */
  public static void reset(ConsultantPersonCenterActivity target) {
    target.tvFlow = null;
    target.tvAnswers = null;
    target.spinnerReward = null;
    target.tvOffical = null;
    target.tvEvaluations = null;
    target.tvComents = null;
    target.etQuestion = null;
    target.tvBack = null;
    target.gridView = null;
    target.tvSubmitConsultant = null;
    target.tvConsultantType = null;
    target.tvNickname = null;
    target.ivAvatar = null;
    target.tvTitle = null;
  }
}
