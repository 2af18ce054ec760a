/*
 * Binds the views of JudgeDepartActivity's layout to that activity's fields and later clears them
 * again. inject looks up 23 view ids in source through the finder, casts each found view to its
 * field's declared type and stores it on target. reset sets the same 23 fields back to null.
 * inject has to run before target reads any of these fields, and after reset they stay null until
 * inject runs again.
 */
package com.dream.xcyf.minshengrexian7900000.office;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class JudgeDepartActivity$$ViewInjector {
  /**
   * source is whatever the finder searches, such as the activity itself. findRequiredView fails
   * with an error that quotes the field description when an id is absent, so a layout missing any
   * of these ids stops inject at that lookup, with the fields before it already set.
   */
  public static void inject(ButterKnife.Finder finder, final JudgeDepartActivity target, Object source) {
    View view;
    // Each lookup is cast straight into its field, so a view of a different class under one of
    // these ids fails at the cast rather than later in the activity.
    view = finder.findRequiredView(source, R.id.textview_func_8_num, "field 'tvFunc8Num'");
    target.tvFunc8Num = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_func_6, "field 'llFunc6'");
    target.llFunc6 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_func_9_num, "field 'tvFunc9Num'");
    target.tvFunc9Num = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_func_1_num, "field 'tvFunc1Num'");
    target.tvFunc1Num = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_date, "field 'tvDate'");
    target.tvDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_func_3_num, "field 'tvFunc3Num'");
    target.tvFunc3Num = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_func_7_num, "field 'tvFunc7Num'");
    target.tvFunc7Num = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_func_9, "field 'llFunc9'");
    target.llFunc9 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.linearlayout_func_2, "field 'llFunc2'");
    target.llFunc2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.linearlayout_func_5, "field 'llFunc5'");
    target.llFunc5 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_func_2_num, "field 'tvFunc2Num'");
    target.tvFunc2Num = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_func_3, "field 'llFunc3'");
    target.llFunc3 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_func_6_num, "field 'tvFunc6Num'");
    target.tvFunc6Num = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_func_4, "field 'llFunc4'");
    target.llFunc4 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_func_5_num, "field 'tvFunc5Num'");
    target.tvFunc5Num = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_func_8, "field 'llFunc8'");
    target.llFunc8 = (LinearLayout) view;
    // The chart id must hold a hellocharts ColumnChartView, because the activity hands its column
    // data to this field.
    view = finder.findRequiredView(source, R.id.chart, "field 'columnChartView'");
    target.columnChartView = (ColumnChartView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_func_7, "field 'llFunc7'");
    target.llFunc7 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_func_4_num, "field 'tvFunc4Num'");
    target.tvFunc4Num = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_total, "field 'tvTotal'");
    target.tvTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_func_1, "field 'llFunc1'");
    target.llFunc1 = (LinearLayout) view;
  }

  /**
   * Drops every reference inject stored, so target no longer holds onto views from its layout;
   * code that reads these fields afterwards sees null.
   */
  public static void reset(JudgeDepartActivity target) {
    target.tvFunc8Num = null;
    target.llFunc6 = null;
    target.tvTitle = null;
    target.tvFunc9Num = null;
    target.tvFunc1Num = null;
    target.tvDate = null;
    target.tvBack = null;
    target.tvFunc3Num = null;
    target.tvFunc7Num = null;
    target.llFunc9 = null;
    target.llFunc2 = null;
    target.llFunc5 = null;
    target.tvFunc2Num = null;
    target.llFunc3 = null;
    target.tvFunc6Num = null;
    target.llFunc4 = null;
    target.tvFunc5Num = null;
    target.llFunc8 = null;
    target.columnChartView = null;
    target.llFunc7 = null;
    target.tvFunc4Num = null;
    target.tvTotal = null;
    target.llFunc1 = null;
  }
}
