/*
 * Binds the detail screen's views for ButterKnife. ButterKnife.inject(this) in the activity's
 * onCreate reaches inject, which looks up each view by its resource id in the already-inflated
 * layout and writes it straight into the activity's package-visible fields. reset nulls the same
 * 22 fields so the activity no longer holds those views. inject must run after setContentView, or
 * the lookups find nothing.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ConsultantAnsweredDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with its description, naming the field, when the id is absent
   * from source. Each cast throws ClassCastException if the layout uses a different widget type
   * for that id. Lookup order does not matter, because every field is written independently.
   */
  public static void inject(ButterKnife.Finder finder, final ConsultantAnsweredDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview_avatar_comment, "field 'ivAvatarComment'");
    target.ivAvatarComment = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageview_answer_mark, "field 'IvUserType'");
    target.IvUserType = (ImageView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_question_add, "field 'llQuestionAdd'");
    target.llQuestionAdd = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_question_add, "field 'tvQuestionAdd'");
    target.tvQuestionAdd = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_avatar_question, "field 'IvAvatarQuestion'");
    target.IvAvatarQuestion = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imageview_avatar_answer, "field 'IvAvatarAnswer'");
    target.IvAvatarAnswer = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_comment_content, "field 'tvCommentContent'");
    target.tvCommentContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_answer, "field 'tvAnser'");
    target.tvAnser = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_comment_time, "field 'tvCommentTime'");
    target.tvCommentTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_ask_time, "field 'tvAskTime'");
    target.tvAskTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_name_comment, "field 'tvNameComment'");
    target.tvNameComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_comment, "field 'tvComment'");
    target.tvComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_send_flow, "field 'ivSendFlow'");
    target.ivSendFlow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_question_add_time, "field 'tvQuestionAddTime'");
    target.tvQuestionAddTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_name_answer, "field 'tvNameAnswer'");
    target.tvNameAnswer = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_comment, "field 'llComment'");
    target.llComment = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_name_question, "field 'tvNameQuestion'");
    target.tvNameQuestion = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_question, "field 'tvQuestion'");
    target.tvQuestion = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_adopt, "field 'tvAdpot'");
    target.tvAdpot = (TextView) view;
  }

  /**
   * Clears every field that inject set, one for one, so a new field added to inject needs a
   * matching line here.
   */
  public static void reset(ConsultantAnsweredDetailActivity target) {
    target.ivAvatarComment = null;
    target.IvUserType = null;
    target.llQuestionAdd = null;
    target.tvQuestionAdd = null;
    target.IvAvatarQuestion = null;
    target.IvAvatarAnswer = null;
    target.tvCommentContent = null;
    target.tvAnser = null;
    target.tvCommentTime = null;
    target.tvAskTime = null;
    target.tvNameComment = null;
    target.tvType = null;
    target.tvBack = null;
    target.tvComment = null;
    target.ivSendFlow = null;
    target.tvQuestionAddTime = null;
    target.tvNameAnswer = null;
    target.llComment = null;
    target.tvNameQuestion = null;
    target.tvQuestion = null;
    target.tvTitle = null;
    target.tvAdpot = null;
  }
}
