/*
 * Binds the four TextViews of TabOfficeActivity's layout into its fields by id and clears them
 * again; inject must run after the layout is set, and reset drops the references.
 */
package com.dream.xcyf.minshengrexian7900000.office;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class TabOfficeActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted field name in its message when the id is
   * absent from source, so a layout missing any of these four ids stops binding.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.office.TabOfficeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_judge_depart, "field 'tvJudgeDepart'");
    target.tvJudgeDepart = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_sub_center, "field 'tvSubCenter'");
    target.tvSubCenter = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_connection_depart, "field 'tvConnectionDepart'");
    target.tvConnectionDepart = (TextView) view;
  }

  public static void reset(com.dream.xcyf.minshengrexian7900000.office.TabOfficeActivity target) {
    target.tvTitle = null;
    target.tvJudgeDepart = null;
    target.tvSubCenter = null;
    target.tvConnectionDepart = null;
  }
}
