/*
 * Binds eleven TextViews from the detail activity's layout onto the activity's fields by resource
 * id, and clears those fields again. inject looks each view up through the ButterKnife Finder and
 * casts it to TextView. The quoted field name is passed so that a missing required view can be
 * reported, in which case ButterKnife throws. reset sets the same fields back to null, so after it
 * runs the activity must not touch them until inject runs again.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.dream.xcyf.minshengrexian7900000.R;

public class XiebanCaseDetailActivity$$ViewInjector {
  public static void inject(Finder finder, final com.dream.xcyf.minshengrexian7900000.office.subcenter.XiebanCaseDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_name, "field 'mTextViewName'");
    target.mTextViewName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_bjsj, "field 'mTextViewBJSJ'");
    target.mTextViewBJSJ = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_area, "field 'mTextViewArea'");
    target.mTextViewArea = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tranid, "field 'mTextViewTranId'");
    target.mTextViewTranId = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_lxdh, "field 'mTextViewLXDH'");
    target.mTextViewLXDH = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_cbdw, "field 'mTextViewCBDW'");
    target.mTextViewCBDW = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_bjsj2, "field 'mTextViewBJSJ2'");
    target.mTextViewBJSJ2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_content, "field 'mTextViewContent'");
    target.mTextViewContent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_address, "field 'mTextViewAddress'");
    target.mTextViewAddress = (android.widget.TextView) view;
  }

  public static void reset(com.dream.xcyf.minshengrexian7900000.office.subcenter.XiebanCaseDetailActivity target) {
    target.mTextViewName = null;
    target.mTextViewBJSJ = null;
    target.mTextViewArea = null;
    target.mTextViewTranId = null;
    target.tvTitle = null;
    target.mTextViewLXDH = null;
    target.mTextViewCBDW = null;
    target.mTextViewBJSJ2 = null;
    target.mTextViewContent = null;
    target.tvBack = null;
    target.mTextViewAddress = null;
  }
}
