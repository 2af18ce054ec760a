/*
 * Binds LoginActivity's six view fields to the views found by resource id in the given source, and
 * later clears them. inject must run once the layout holding those ids is in place, because every
 * lookup is required. reset nulls the same six fields, so the activity no longer holds its views.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing; the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.textview_login, "field 'tvLogin'");
    target.tvLogin = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_account, "field 'etAccount'");
    target.etAccount = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_next, "field 'tvNext'");
    target.tvNext = (TextView) view;
    view = finder.findRequiredView(source, R.id.edittext_password, "field 'etPassword'");
    target.etPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  /**
   * Must clear every field that inject sets, so add or remove them in pairs.
   */
  public static void reset(LoginActivity target) {
    target.tvLogin = null;
    target.etAccount = null;
    target.tvNext = null;
    target.etPassword = null;
    target.tvBack = null;
    target.tvTitle = null;
  }
}
