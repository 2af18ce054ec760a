/*
 * Binds the detail activity's fifteen view fields to views found in source by resource id, and
 * clears them again. inject looks up each id through the finder and casts the result to the
 * field's widget type. reset sets the same fields to null, so inject must run again before the
 * activity uses them.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LivelihoodSupermarketCompanyDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails when a view with the id is absent, and the quoted field name describes
   * which field was missing. A view of a different type under an id makes its cast throw
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final LivelihoodSupermarketCompanyDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_service_intro, "field 'tvServiceIntro'");
    target.tvServiceIntro = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_subscript, "field 'tvSubscript'");
    target.tvSubscript = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_open_time, "field 'tvOpenTime'");
    target.tvOpenTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_order, "field 'tvTabOrder'");
    target.tvTabOrder = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_company_intro, "field 'tvCompanyIntro'");
    target.tvCompanyIntro = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_contact, "field 'tvContact'");
    target.tvContact = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_order, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_info, "field 'tvTabInfo'");
    target.tvTabInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.gridview_service, "field 'gvService'");
    target.gvService = (GridView) view;
    view = finder.findRequiredView(source, R.id.scrollview_info, "field 'svInfo'");
    target.svInfo = (ScrollView) view;
  }

  /**
   * Nulls every field that inject assigned, one for one, so the activity keeps no references to
   * views once it is released.
   */
  public static void reset(LivelihoodSupermarketCompanyDetailActivity target) {
    target.tvServiceIntro = null;
    target.tvSubscript = null;
    target.tvTitle = null;
    target.tvOpenTime = null;
    target.tvBack = null;
    target.tvTabOrder = null;
    target.tvCompanyIntro = null;
    target.tvContact = null;
    target.tvPhone = null;
    target.mPullRefreshListView = null;
    target.tvTabInfo = null;
    target.tvName = null;
    target.tvAddress = null;
    target.gvService = null;
    target.svInfo = null;
  }
}
