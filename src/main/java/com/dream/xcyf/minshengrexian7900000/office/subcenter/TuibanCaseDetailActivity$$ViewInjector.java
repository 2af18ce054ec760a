/*
 * Wires the twelve text views of TuibanCaseDetailActivity to its fields and clears them again.
 * ButterKnife.inject(this) in that activity's onCreate leads here: inject looks each id up in
 * source through the finder and casts the view to TextView, and reset sets the same fields back to
 * null. The activity's handler reads these fields, so inject must run after setContentView and
 * before any message that touches the views.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class TuibanCaseDetailActivity$$ViewInjector {
  /**
   * Every lookup is required. The quoted string names the field for the error the finder reports
   * when an id is missing from source.
   */
  public static void inject(ButterKnife.Finder finder, final TuibanCaseDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_tbsj, "field 'mTextViewTBSJ'");
    // A view with this id that is not a TextView fails here with a ClassCastException.
    target.mTextViewTBSJ = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_cbdw, "field 'mTextViewCBDW'");
    target.mTextViewCBDW = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_address, "field 'mTextViewAddress'");
    target.mTextViewAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_name, "field 'mTextViewName'");
    target.mTextViewName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_bjsj, "field 'mTextViewBJSJ'");
    target.mTextViewBJSJ = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_bjsj2, "field 'mTextViewBJSJ2'");
    target.mTextViewBJSJ2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_area, "field 'mTextViewArea'");
    target.mTextViewArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_content, "field 'mTextViewContent'");
    target.mTextViewContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tranid, "field 'mTextViewTranId'");
    target.mTextViewTranId = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_lxdh, "field 'mTextViewLXDH'");
    target.mTextViewLXDH = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  /**
   * Clears the twelve fields that inject sets, so the target drops its references to the views.
   * Code that uses them afterwards sees null.
   */
  public static void reset(TuibanCaseDetailActivity target) {
    target.mTextViewTBSJ = null;
    target.tvBack = null;
    target.mTextViewCBDW = null;
    target.mTextViewAddress = null;
    target.mTextViewName = null;
    target.mTextViewBJSJ = null;
    target.mTextViewBJSJ2 = null;
    target.mTextViewArea = null;
    target.mTextViewContent = null;
    target.mTextViewTranId = null;
    target.mTextViewLXDH = null;
    target.tvTitle = null;
  }
}
