/*
 * Binds the views of MyAskEvaluationActivity to its fields by resource id and clears them again.
 * inject looks up ten views in the source, casts each one and stores it in the matching field of
 * the target. reset sets those same ten fields back to null.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class MyAskEvaluationActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks the id up in source and throws if the view is absent; the
   * quoted field description is used in that error. The cast then has to match the field's
   * declared widget type (EditText, TextView or RatingBar), or a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final MyAskEvaluationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext_eva_result, "field 'etEvaResult'");
    target.etEvaResult = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_result_my, "field 'tvResultMy'");
    target.tvResultMy = (TextView) view;
    view = finder.findRequiredView(source, R.id.ratingbar_score, "field 'rbScore'");
    target.rbScore = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.textview_result_bmy, "field 'tvResultBmy'");
    target.tvResultBmy = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_progress_bmy, "field 'tvProgressBmy'");
    target.tvProgressBmy = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_progress_my, "field 'tvProgressMy'");
    target.tvProgressMy = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_eva_progress, "field 'etEvaProgress'");
    target.etEvaProgress = (EditText) view;
  }

  /**
   * Clears exactly the fields that inject filled, so the target no longer holds references to the
   * views.
   */
  public static void reset(MyAskEvaluationActivity target) {
    target.etEvaResult = null;
    target.tvResultMy = null;
    target.rbScore = null;
    target.tvResultBmy = null;
    target.tvBack = null;
    target.tvProgressBmy = null;
    target.tvSubmit = null;
    target.tvProgressMy = null;
    target.tvTitle = null;
    target.etEvaProgress = null;
  }
}
