/*
 * Binds the detail screen's view fields to their layout views and clears them again. inject looks
 * up thirteen views by id through the finder, casts each to the field's type and stores it on the
 * target; reset sets the same thirteen fields back to null. inject has to run before the activity
 * reads any of these fields, and reset leaves them unusable until inject runs again.
 */
package com.dream.xcyf.minshengrexian7900000.office;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class DaijiaobanCaseDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted field description when the id is absent from
   * source, so a layout missing any of these ids stops injection at that view.
   */
  public static void inject(final ButterKnife.Finder finder, final DaijiaobanCaseDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_sqlx, "field 'mTextViewSQLX'");
    target.mTextViewSQLX = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_zhuanban, "field 'mTextViewZhuanban'");
    target.mTextViewZhuanban = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_banjie, "field 'mTextViewBanjie'");
    target.mTextViewBanjie = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tranid, "field 'mTextViewTranId'");
    target.mTextViewTranId = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_content, "field 'mTextViewContent'");
    target.mTextViewContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_lxdh, "field 'mTextViewLXDH'");
    target.mTextViewLXDH = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_area, "field 'mTextViewArea'");
    target.mTextViewArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_address, "field 'mTextViewAddress'");
    target.mTextViewAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_name, "field 'mTextViewName'");
    target.mTextViewName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_tuihui, "field 'mTextViewTuihui'");
    target.mTextViewTuihui = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // The only EditText here; it is the field the activity reads as the closing note.
    view = finder.findRequiredView(source, R.id.edittext_banjie, "field 'mEditTextBanjie'");
    target.mEditTextBanjie = (EditText) view;
  }

  /**
   * Clears exactly the fields that inject sets, in the same order.
   */
  public static void reset(DaijiaobanCaseDetailActivity target) {
    target.mTextViewSQLX = null;
    target.tvBack = null;
    target.mTextViewZhuanban = null;
    target.mTextViewBanjie = null;
    target.mTextViewTranId = null;
    target.mTextViewContent = null;
    target.mTextViewLXDH = null;
    target.mTextViewArea = null;
    target.mTextViewAddress = null;
    target.mTextViewName = null;
    target.mTextViewTuihui = null;
    target.tvTitle = null;
    target.mEditTextBanjie = null;
  }
}
