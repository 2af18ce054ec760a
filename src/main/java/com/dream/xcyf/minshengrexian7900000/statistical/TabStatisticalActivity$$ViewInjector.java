/*
 * Binds the statistics activity's view fields from a layout source and clears them again. inject
 * looks up each required view by its resource id through the finder, casts it to the field's
 * declared type and stores it on the target. reset nulls the same ten fields so that the target
 * stops holding those views.
 */
package com.dream.xcyf.minshengrexian7900000.statistical;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import lecho.lib.hellocharts.view.PieChartView;

public class TabStatisticalActivity$$ViewInjector {
  /**
   * Each lookup is required: the string passed with each id names the field, and the finder uses
   * it in its error when that view is absent. The cast must match the field type, so changing a
   * field's type or an id in the layout means changing it here too.
   */
  public static void inject(ButterKnife.Finder finder, final TabStatisticalActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_table, "field 'llTable'");
    target.llTable = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.chart, "field 'pieChartView'");
    target.pieChartView = (PieChartView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_chart, "field 'llChart'");
    target.llChart = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_tab_table, "field 'tvTabTable'");
    target.tvTabTable = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tab_chart, "field 'tvTabChart'");
    target.tvTabChart = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_total, "field 'tvTotal'");
    target.tvTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list_table, "field 'pullToRefreshListViewTable'");
    target.pullToRefreshListViewTable = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.textview_date, "field 'tvDate'");
    target.tvDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_web, "field 'tvWeb'");
    target.tvWeb = (TextView) view;
  }

  /**
   * Clears exactly the ten fields that inject sets, so any field added to inject needs a matching
   * null here.
   */
  public static void reset(TabStatisticalActivity target) {
    target.tvTitle = null;
    target.llTable = null;
    target.pieChartView = null;
    target.llChart = null;
    target.tvTabTable = null;
    target.tvTabChart = null;
    target.tvTotal = null;
    target.pullToRefreshListViewTable = null;
    target.tvDate = null;
    target.tvWeb = null;
  }
}
