/*
 * Binds the view with id pull_refresh_list into the activity's llXbdw field as a ListView on
 * inject, and clears that field on reset.
 */
package com.dream.xcyf.minshengrexian7900000.office;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

// Generated code from Butter Knife. Do not modify!
public class DaijiaobanCaseCompanyChooseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.office.DaijiaobanCaseCompanyChooseActivity target, Object source) {
    View view;
    // The quoted text names the field in the error Butter Knife raises when the view is not found.
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'llXbdw'");
    target.llXbdw = (ListView) view;
  }

  public static void reset(com.dream.xcyf.minshengrexian7900000.office.DaijiaobanCaseCompanyChooseActivity target) {
    target.llXbdw = null;
  }
}
