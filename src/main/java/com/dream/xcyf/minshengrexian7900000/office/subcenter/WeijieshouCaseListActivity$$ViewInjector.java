/*
 * Binds seven widgets of the case-list activity's layout to that activity's fields by resource id,
 * and clears them again. inject looks each view up in source through the finder and casts it to
 * the field's widget type. The quoted text given to findRequiredView names the field for the error
 * raised when the view is absent. reset nulls the same seven fields so the activity no longer
 * holds its views.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WeijieshouCaseListActivity$$ViewInjector {
  /**
   * Each cast assumes the view at that id has the field's type; a different widget there fails
   * with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.office.subcenter.WeijieshouCaseListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_keyword, "field 'etKeyword'");
    target.etKeyword = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_one_key_receive, "field 'tvOneKeyReceive'");
    target.tvOneKeyReceive = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.spinner_status, "field 'mSpinnerStatus'");
    target.mSpinnerStatus = (Spinner) view;
  }

  /**
   * Sets back to null exactly the fields inject assigned, in the same order.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.office.subcenter.WeijieshouCaseListActivity target) {
    target.tvBack = null;
    target.tvSearch = null;
    target.etKeyword = null;
    target.tvTitle = null;
    target.tvOneKeyReceive = null;
    target.mPullRefreshListView = null;
    target.mSpinnerStatus = null;
  }
}
