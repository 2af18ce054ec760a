/*
 * Binds the list screen's five annotated view fields to views found by resource id under a source
 * object, and reset sets those same five fields back to null.
 */
package com.dream.xcyf.minshengrexian7900000.office;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DaijiaobanCaseListActivity$$ViewInjector {
  /**
   * Each lookup fails, labelled with the quoted field name, when the id is absent from the source.
   * Each cast assumes the layout declares that id with the matching widget type, so inject has to
   * run after the layout is in place.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.office.DaijiaobanCaseListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.edittext_keyword, "field 'etKeyword'");
    target.etKeyword = (EditText) view;
  }

  public static void reset(com.dream.xcyf.minshengrexian7900000.office.DaijiaobanCaseListActivity target) {
    target.tvSearch = null;
    target.tvTitle = null;
    target.tvBack = null;
    target.mPullRefreshListView = null;
    target.etKeyword = null;
  }
}
