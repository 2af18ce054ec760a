/*
 * Connects the seven view fields of MyAskListActivity to views found in source by resource id, and
 * later clears them. inject has to run before the activity reads any of these fields, which the
 * activity arranges by calling ButterKnife.inject in onCreate; reset undoes the binding.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyAskListActivity$$ViewInjector {
  /**
   * Each lookup casts the found view to the field's declared type; the quoted field name is what
   * findRequiredView reports if the id is missing from source.
   */
  public static void inject(ButterKnife.Finder finder, final MyAskListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_state, "field 'spState'");
    target.spState = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_state, "field 'tvState'");
    target.tvState = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_type, "field 'spType'");
    target.spType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
  }

  /**
   * Nulling each field drops the activity's hold on its views.
   */
  public static void reset(MyAskListActivity target) {
    target.spState = null;
    target.tvTitle = null;
    target.tvState = null;
    target.spType = null;
    target.tvBack = null;
    target.tvType = null;
    target.mPullRefreshListView = null;
  }
}
