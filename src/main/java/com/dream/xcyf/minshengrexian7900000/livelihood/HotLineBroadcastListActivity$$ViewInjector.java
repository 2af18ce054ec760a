/*
 * Binds the views of HotLineBroadcastListActivity's layout to its fields and later releases them.
 * inject looks up each of the activity's 18 view fields by resource id through the ButterKnife
 * Finder, casts the view to the field's type and assigns it. reset sets the same fields back to
 * null. inject must run after the layout is set, because every lookup is required.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HotLineBroadcastListActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with an exception naming the quoted field if the id is absent
   * from source, so a layout missing any of these views stops injection at that field. A view of a
   * different class than the field makes the cast throw instead. One local is reused for all
   * lookups, so the order of the pairs does not matter.
   */
  public static void inject(ButterKnife.Finder finder, final HotLineBroadcastListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_answer_depart, "field 'tvAnswerDepart'");
    target.tvAnswerDepart = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.scrollview_query, "field 'svQuery'");
    target.svQuery = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.textview_ask_type, "field 'tvAskType'");
    target.tvAskType = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_id, "field 'tvId'");
    target.tvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_state, "field 'tvState'");
    target.tvState = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_ask_name, "field 'tvAskName'");
    target.tvAskName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_query, "field 'tvQuery'");
    target.tvQuery = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_answer, "field 'tvAnswer'");
    target.tvAnswer = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_query, "field 'tvTabQuery'");
    target.tvTabQuery = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_question, "field 'tvQuestion'");
    target.tvQuestion = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_list, "field 'tvTabList'");
    target.tvTabList = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_query, "field 'llQuery'");
    target.llQuery = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_time_ask, "field 'tvTimeAsk'");
    target.tvTimeAsk = (TextView) view;
  }

  /**
   * Drops every reference that inject set, the same 18 fields. Any activity code that touches
   * these views after reset sees null.
   */
  public static void reset(HotLineBroadcastListActivity target) {
    target.tvAnswerDepart = null;
    target.etPhone = null;
    target.svQuery = null;
    target.tvAskType = null;
    target.etVerifyCode = null;
    target.tvId = null;
    target.tvState = null;
    target.tvAskName = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.mPullRefreshListView = null;
    target.tvQuery = null;
    target.tvAnswer = null;
    target.tvTabQuery = null;
    target.tvQuestion = null;
    target.tvTabList = null;
    target.llQuery = null;
    target.tvTimeAsk = null;
  }
}
