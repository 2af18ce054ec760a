/*
 * Binds the eight view fields of DaibanCaseListActivity. inject looks up each view in source by
 * its resource id, through a finder that treats every one as required, and casts it to the field's
 * widget type; reset sets the same eight fields back to null. The activity calls
 * ButterKnife.inject(this) right after setContentView, so every id must exist in that inflated
 * layout.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DaibanCaseListActivity$$ViewInjector {
  /**
   * The text passed with each id names the field, so the finder can report which view it could not
   * find.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.office.subcenter.DaibanCaseListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_type, "field 'mSpinnerType'");
    target.mSpinnerType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.spinner_bjsysj, "field 'mSpinnerBjsysj'");
    target.mSpinnerBjsysj = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_csqk, "field 'mSpinnerCsqk'");
    target.mSpinnerCsqk = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.edittext_keyword, "field 'etKeyword'");
    target.etKeyword = (EditText) view;
  }

  /**
   * Clears each field that inject filled, so the target no longer holds any of these views.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.office.subcenter.DaibanCaseListActivity target) {
    target.mSpinnerType = null;
    target.mSpinnerBjsysj = null;
    target.tvBack = null;
    target.tvSearch = null;
    target.mSpinnerCsqk = null;
    target.tvTitle = null;
    target.mPullRefreshListView = null;
    target.etKeyword = null;
  }
}
