/*
 * Fills the five view fields of DaijiaobanCaseTuihuiActivity from the given source, and clears
 * them again in reset.
 */
package com.dream.xcyf.minshengrexian7900000.office;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class DaijiaobanCaseTuihuiActivity$$ViewInjector {
  /**
   * Each view is looked up by id in source and cast to the field's widget type. The quoted field
   * name goes into ButterKnife's error when a required id is missing from the layout. The
   * edittext_thly id is bound to mEditTextYqly.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.office.DaijiaobanCaseTuihuiActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_cancel, "field 'mTextViewCancel'");
    target.mTextViewCancel = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'mTextViewSubmit'");
    target.mTextViewSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_thly, "field 'mEditTextYqly'");
    target.mEditTextYqly = (EditText) view;
  }

  /**
   * Nulls all five fields. The activity must not use them after this until inject runs again.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.office.DaijiaobanCaseTuihuiActivity target) {
    target.tvBack = null;
    target.tvTitle = null;
    target.mTextViewCancel = null;
    target.mTextViewSubmit = null;
    target.mEditTextYqly = null;
  }
}
