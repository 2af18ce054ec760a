/*
 * Binds the five annotated view fields of DaibanCaseBujikaoheActivity to views in its layout, and
 * later clears them. inject looks up each view by id through the Finder, casts it, and stores it
 * in the field; reset sets those same fields back to null.
 */
package com.dream.xcyf.minshengrexian7900000.office.subcenter;

import android.view.View;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class DaibanCaseBujikaoheActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DaibanCaseBujikaoheActivity target, Object source) {
    View view;
    // findRequiredView fails if an id is missing and quotes the field name in its message, so
    // injection stops at the first missing view.
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_submit, "field 'mTextViewSubmit'");
    target.mTextViewSubmit = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.textview_cancel, "field 'mTextViewCancel'");
    target.mTextViewCancel = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_reason, "field 'mEditTextReson'");
    target.mEditTextReson = (android.widget.EditText) view;
  }

  /**
   * Clears exactly the fields that inject assigned, so the activity no longer references those
   * views after reset.
   */
  public static void reset(DaibanCaseBujikaoheActivity target) {
    target.tvBack = null;
    target.mTextViewSubmit = null;
    target.tvTitle = null;
    target.mTextViewCancel = null;
    target.mEditTextReson = null;
  }
}
