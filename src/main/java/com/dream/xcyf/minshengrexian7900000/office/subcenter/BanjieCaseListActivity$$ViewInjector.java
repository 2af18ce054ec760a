/*
 * Binds the twelve annotated view fields of BanjieCaseListActivity to views in its inflated
 * layout, and later clears them again. inject looks up each id through the ButterKnife finder and
 * casts the result to the field's widget type. reset sets those same fields back to null so the
 * activity stops holding its views.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BanjieCaseListActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking one of these ids fails during
   * injection rather than later, when the field is used. The quoted text names the field in
   * ButterKnife's error message. The cast after each lookup must match the widget type declared in
   * the layout, or it throws a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final BanjieCaseListActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_csqk, "field 'mSpinnerCsqk'");
    target.mSpinnerCsqk = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_search, "field 'tvSearch'");
    target.tvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.checkbox_bmycbj, "field 'mCheckBoxBmycbj'");
    target.mCheckBoxBmycbj = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.checkbox_sfbm, "field 'mCheckBoxSfbm'");
    target.mCheckBoxSfbm = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.spinner_sfhf, "field 'mSpinnerSfhf'");
    target.mSpinnerSfhf = (Spinner) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.checkbox_cftbj, "field 'mCheckBoxCftbj'");
    target.mCheckBoxCftbj = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.spinner_type, "field 'mSpinnerType'");
    target.mSpinnerType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.spinner_hfqk, "field 'mSpinnerHfqk'");
    target.mSpinnerHfqk = (Spinner) view;
    view = finder.findRequiredView(source, R.id.edittext_keyword, "field 'etKeyword'");
    target.etKeyword = (EditText) view;
  }

  /**
   * Nulls exactly the fields that inject assigns; a field added to inject needs a matching line
   * here.
   */
  public static void reset(BanjieCaseListActivity target) {
    target.tvTitle = null;
    target.mSpinnerCsqk = null;
    target.tvSearch = null;
    target.mCheckBoxBmycbj = null;
    target.mCheckBoxSfbm = null;
    target.mSpinnerSfhf = null;
    target.tvBack = null;
    target.mPullRefreshListView = null;
    target.mCheckBoxCftbj = null;
    target.mSpinnerType = null;
    target.mSpinnerHfqk = null;
    target.etKeyword = null;
  }
}
