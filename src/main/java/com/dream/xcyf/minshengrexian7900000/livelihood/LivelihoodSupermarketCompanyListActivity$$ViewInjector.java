/*
 * Binds the activity's views. Each required view is looked up by id in source and cast into the
 * matching field of the target, and reset sets the same five fields back to null. The description
 * passed with each lookup names the field and is used in the error if the view is missing.
 */
package com.dream.xcyf.minshengrexian7900000.livelihood;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LivelihoodSupermarketCompanyListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LivelihoodSupermarketCompanyListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_type, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_type, "field 'spType'");
    target.spType = (Spinner) view;
  }

  /**
   * Clears only the fields that inject filled, so the activity stops holding its views once they
   * are no longer needed.
   */
  public static void reset(LivelihoodSupermarketCompanyListActivity target) {
    target.tvBack = null;
    target.mPullRefreshListView = null;
    target.tvTitle = null;
    target.tvType = null;
    target.spType = null;
  }
}
