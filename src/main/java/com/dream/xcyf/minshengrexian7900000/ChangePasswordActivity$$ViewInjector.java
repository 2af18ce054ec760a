/*
 * Binds and unbinds the view fields of ChangePasswordActivity. inject looks up each required view
 * by resource id in the given source, casts it and stores it in the matching field. reset sets
 * those same six fields back to null.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ChangePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.ChangePasswordActivity target, Object source) {
    View view;
    // The quoted field name is passed to ButterKnife's finder, which uses it to describe the field
    // when the id is not found in the source.
    view = finder.findRequiredView(source, R.id.edittext_password2, "field 'etPassword2'");
    target.etPassword2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_password_old, "field 'etPasswordOld'");
    target.etPasswordOld = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_ok, "field 'tvOk'");
    target.tvOk = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_password1, "field 'etPassword1'");
    target.etPassword1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  /**
   * After this runs, the view fields stay null until inject is called again.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.ChangePasswordActivity target) {
    target.etPassword2 = null;
    target.etPasswordOld = null;
    target.tvOk = null;
    target.etPassword1 = null;
    target.tvBack = null;
    target.tvTitle = null;
  }
}
