/*
 * Binds three TextViews of UserPrivacyActivity to fields and clears them again. inject looks up
 * each view by resource id with findRequiredView, passing a field description for its error, and
 * casts it into the field; reset must run only after the views are no longer needed.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UserPrivacyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.UserPrivacyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
  }

  /**
   * Nulls the same three fields that inject set.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.UserPrivacyActivity target) {
    target.tvContent = null;
    target.tvTitle = null;
    target.tvBack = null;
  }
}
