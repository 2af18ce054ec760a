/*
 * Generated ButterKnife binder for RegisterActivity: ButterKnife.inject in
 * RegisterActivity.onCreate finds this class by its name and calls inject, which looks up each id
 * under the source view and casts it into the matching package-visible field. reset undoes this by
 * clearing the same thirteen fields. The two methods must stay in step with the @InjectView fields
 * in RegisterActivity: adding, renaming or retyping a field there needs the same change here.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RegisterActivity$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a missing id stops injection with a failure
   * whose text is the quoted field description. Each cast must match the declared widget type in
   * the layout, or a ClassCastException is thrown here.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.RegisterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edittext_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_address, "field 'etAddress'");
    target.etAddress = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_reset, "field 'tvReset'");
    target.tvReset = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_register, "field 'tvRegister'");
    target.tvRegister = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_password_2, "field 'etPassword2'");
    target.etPassword2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_password_1, "field 'etPassword1'");
    target.etPassword1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.edittext_account, "field 'etAccount'");
    target.etAccount = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_get_verify_code, "field 'tvGetVerifyCode'");
    target.tvGetVerifyCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_register, "field 'llRegister'");
    target.llRegister = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edittext_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
  }

  /**
   * Drops every view reference injected above, so the activity stops holding the views once
   * unbound; the fields are null afterwards until inject runs again.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.RegisterActivity target) {
    target.etVerifyCode = null;
    target.etAddress = null;
    target.tvReset = null;
    target.tvRegister = null;
    target.etName = null;
    target.etPassword2 = null;
    target.tvBack = null;
    target.etPassword1 = null;
    target.etAccount = null;
    target.tvGetVerifyCode = null;
    target.tvTitle = null;
    target.llRegister = null;
    target.etPhone = null;
  }
}
