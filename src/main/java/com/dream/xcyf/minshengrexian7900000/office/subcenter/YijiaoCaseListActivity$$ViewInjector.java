/*
 * Binds the seven widget fields of YijiaoCaseListActivity to views found by resource id, and
 * clears them again. inject looks up each view in source through the finder, casts it to the
 * field's declared type and assigns it. The text passed with each lookup names the field for the
 * finder to report. reset nulls the same fields, so it pairs with an earlier inject on the same
 * target.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class YijiaoCaseListActivity$$ViewInjector {
  /**
   * Each cast assumes the layout gives that id a widget of the field's type; any other widget type
   * makes the cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.office.subcenter.YijiaoCaseListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.edittext_keyword, "field 'etKeyword'");
    target.etKeyword = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_tbsj, "field 'mSpinnerTbsj'");
    target.mSpinnerTbsj = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_type, "field 'mSpinnerType'");
    target.mSpinnerType = (Spinner) view;
  }

  /**
   * Nulls exactly the seven fields that inject filled, so the target keeps no view references
   * afterwards.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.office.subcenter.YijiaoCaseListActivity target) {
    target.mPullRefreshListView = null;
    target.etKeyword = null;
    target.tvSearch = null;
    target.tvBack = null;
    target.mSpinnerTbsj = null;
    target.tvTitle = null;
    target.mSpinnerType = null;
  }
}
