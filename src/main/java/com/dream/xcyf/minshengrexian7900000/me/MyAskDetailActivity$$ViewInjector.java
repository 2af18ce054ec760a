/*
 * Binds the detail screen's view fields to the views in its layout, and later clears them again.
 * inject looks up each of the eighteen fields by its resource id and casts it to its declared
 * widget type. reset sets the same eighteen fields back to null.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class MyAskDetailActivity$$ViewInjector {
  /**
   * The finder resolves each id against source. findRequiredView fails, with an error naming the
   * quoted field, when that id is absent, so any layout used here must keep all eighteen ids. Each
   * cast must match the widget in the layout: for example, ratingbar_eva must be a RatingBar and
   * linearlayout_eva a LinearLayout. Otherwise a ClassCastException stops the binding partway and
   * leaves the later fields unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.me.MyAskDetailActivity target, Object source) {
    View view;
    // One reused local holds each found view only until it is cast into its field.
    view = finder.findRequiredView(source, R.id.textview_progress_myd, "field 'tvProgressMyd'");
    target.tvProgressMyd = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_result_myd, "field 'tvResultMyd'");
    target.tvResultMyd = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_state, "field 'tvState'");
    target.tvState = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_eva, "field 'tvEva'");
    target.tvEva = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_result_eva, "field 'tvResultEva'");
    target.tvResultEva = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_time_answer, "field 'tvTimeAnswer'");
    target.tvTimeAnswer = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_time_ask, "field 'tvTimeAsk'");
    target.tvTimeAsk = (TextView) view;
    view = finder.findRequiredView(source, R.id.ratingbar_eva, "field 'rbEva'");
    target.rbEva = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.textview_progress_eva, "field 'tvProgressEva'");
    target.tvProgressEva = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_ask_type, "field 'tvAskType'");
    target.tvAskType = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_answer_depart, "field 'tvAnswerDepart'");
    target.tvAnswerDepart = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_question, "field 'tvQuestion'");
    target.tvQuestion = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_id, "field 'tvId'");
    target.tvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_time_eva, "field 'tvTimeEva'");
    target.tvTimeEva = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_eva, "field 'llEva'");
    target.llEva = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_answer, "field 'tvAnswer'");
    target.tvAnswer = (TextView) view;
  }

  /**
   * Nulls exactly the eighteen fields that inject sets, so the activity stops holding its views,
   * and any use of them after this call sees null.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.me.MyAskDetailActivity target) {
    target.tvProgressMyd = null;
    target.tvResultMyd = null;
    target.tvState = null;
    target.tvEva = null;
    target.tvResultEva = null;
    target.tvTimeAnswer = null;
    target.tvTimeAsk = null;
    target.rbEva = null;
    target.tvProgressEva = null;
    target.tvAskType = null;
    target.tvAnswerDepart = null;
    target.tvQuestion = null;
    target.tvId = null;
    target.tvTimeEva = null;
    target.tvBack = null;
    target.llEva = null;
    target.tvTitle = null;
    target.tvAnswer = null;
  }
}
