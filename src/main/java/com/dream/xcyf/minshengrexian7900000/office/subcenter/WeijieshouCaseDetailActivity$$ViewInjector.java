/*
 * Fills the activity's sixteen view fields and later clears them. inject looks up each view by its
 * layout id in the given source and assigns it, cast to TextView or EditText, to the matching
 * field. reset sets every one of those fields back to null. The quoted field name passed with each
 * lookup describes which field a missing view belongs to.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class WeijieshouCaseDetailActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout that lacks any of these ids fails here rather than
   * leaving a null field. The cast must match the widget type declared in the layout: edittext_jbr
   * and edittext_jbrdh must be EditText views, and all the rest TextView, or a ClassCastException
   * is thrown. The order of the assignments does not matter, because each field is set on its own.
   */
  public static void inject(ButterKnife.Finder finder, WeijieshouCaseDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_lxdh, "field 'mTextViewLXDH'");
    target.mTextViewLXDH = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_bjsj, "field 'mTextViewBJSJ'");
    target.mTextViewBJSJ = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_area, "field 'mTextViewArea'");
    target.mTextViewArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_jbrdh, "field 'mEditTextJbrdh'");
    target.mEditTextJbrdh = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_content, "field 'mTextViewContent'");
    target.mTextViewContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_jbr, "field 'mEditTextJbr'");
    target.mEditTextJbr = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_xbdw, "field 'mTextViewXBDW'");
    target.mTextViewXBDW = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_bjsj2, "field 'mTextViewBJSJ2'");
    target.mTextViewBJSJ2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tranid, "field 'mTextViewTranId'");
    target.mTextViewTranId = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_address, "field 'mTextViewAddress'");
    target.mTextViewAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_receiver, "field 'mTextViewReceiver'");
    target.mTextViewReceiver = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_zbyj, "field 'mTextViewZBYJ'");
    target.mTextViewZBYJ = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_name, "field 'mTextViewName'");
    target.mTextViewName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_reject, "field 'mTextViewReject'");
    target.mTextViewReject = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject sets, so a cleared target holds no references to views.
   */
  public static void reset(WeijieshouCaseDetailActivity target) {
    target.mTextViewLXDH = null;
    target.mTextViewBJSJ = null;
    target.tvBack = null;
    target.mTextViewArea = null;
    target.tvTitle = null;
    target.mEditTextJbrdh = null;
    target.mTextViewContent = null;
    target.mEditTextJbr = null;
    target.mTextViewXBDW = null;
    target.mTextViewBJSJ2 = null;
    target.mTextViewTranId = null;
    target.mTextViewAddress = null;
    target.mTextViewReceiver = null;
    target.mTextViewZBYJ = null;
    target.mTextViewName = null;
    target.mTextViewReject = null;
  }
}
