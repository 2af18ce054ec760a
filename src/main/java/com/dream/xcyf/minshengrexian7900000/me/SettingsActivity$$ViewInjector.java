/*
 * Binds the four SettingsActivity views by id during ButterKnife.inject and clears them in reset.
 * Each lookup is required, so a layout missing one of these ids fails at inject time, with the
 * quoted field name in the error.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class SettingsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingsActivity target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = (View) finder.findRequiredView(source, R.id.textview_version, "field 'tvVersion'");
    target.tvVersion = (TextView) view;
    view = (View) finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = (View) finder.findRequiredView(source, R.id.linearlayout_check_update, "field 'llCheckUpdate'");
    target.llCheckUpdate = (LinearLayout) view;
  }

  /**
   * Nulls exactly the four fields that inject assigns, so a field added to one method must be
   * added to the other.
   */
  public static void reset(SettingsActivity target) {
    target.tvTitle = null;
    target.tvVersion = null;
    target.tvBack = null;
    target.llCheckUpdate = null;
  }
}
