/*
 * Binds the views of the question-and-answer screen. inject looks up eighteen required views by
 * resource id in the given source and stores each one into the matching package-visible field of
 * the activity, cast to that field's type. reset sets the same eighteen fields back to null.
 * QuestionAnswerListActivity reaches inject through ButterKnife.inject(this) in onCreate, so every
 * field is filled before initViews uses it.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class QuestionAnswerListActivity$$ViewInjector {
  /**
   * findRequiredView throws if an id is absent from source, and the quoted field description is
   * the name its error reports. A layout that holds a different widget class under one of these
   * ids fails at the cast with ClassCastException, before any later field is set.
   */
  public static void inject(ButterKnife.Finder finder, final QuestionAnswerListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollview_recommend, "field 'svRecommend'");
    target.svRecommend = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_all, "field 'mPullRefreshListViewAll'");
    target.mPullRefreshListViewAll = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_all, "field 'tvTabAll'");
    target.tvTabAll = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_submit_consultant, "field 'tvSubmitConsultant'");
    target.tvSubmitConsultant = (TextView) view;
    view = finder.findRequiredView(source, R.id.viewpage_guide, "field 'viewPagerAd'");
    target.viewPagerAd = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.edittext_question, "field 'etQuestion'");
    target.etQuestion = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_next, "field 'tvNext'");
    target.tvNext = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearylayout_point, "field 'llPoint'");
    target.llPoint = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_tab_all, "field 'vTabAll'");
    // The three tab indicator bars are declared as plain View, so they need no cast.
    target.vTabAll = view;
    view = finder.findRequiredView(source, R.id.view_tab_news, "field 'vTabNews'");
    target.vTabNews = view;
    view = finder.findRequiredView(source, R.id.textview_tab_recommend, "field 'tvTabRecommend'");
    target.tvTabRecommend = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_reward, "field 'tvReward'");
    target.tvReward = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_news, "field 'mPullRefreshListViewNews'");
    target.mPullRefreshListViewNews = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_news, "field 'tvTabNews'");
    target.tvTabNews = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_tab_recommend, "field 'vTabRecommend'");
    target.vTabRecommend = view;
    view = finder.findRequiredView(source, R.id.textview_consultant_type, "field 'tvConsultantType'");
    target.tvConsultantType = (TextView) view;
  }

  /**
   * Clears every field inject sets, in the same order. Afterwards the activity holds no view
   * references and must not use these fields until inject runs again.
   */
  public static void reset(QuestionAnswerListActivity target) {
    target.svRecommend = null;
    target.mPullRefreshListViewAll = null;
    target.tvTabAll = null;
    target.tvSubmitConsultant = null;
    target.viewPagerAd = null;
    target.etQuestion = null;
    target.tvNext = null;
    target.llPoint = null;
    target.vTabAll = null;
    target.vTabNews = null;
    target.tvTabRecommend = null;
    target.tvBack = null;
    target.tvReward = null;
    target.mPullRefreshListViewNews = null;
    target.tvTabNews = null;
    target.tvTitle = null;
    target.vTabRecommend = null;
    target.tvConsultantType = null;
  }
}
