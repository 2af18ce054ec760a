/*
 * Copies the views of TabMyActivity's layout into the activity's fields and clears them again.
 * inject looks each view up by id through the ButterKnife finder and casts it to the field's type;
 * reset sets every field back to null.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class TabMyActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with an error naming the field in its third argument if the
   * id is absent from source. Each cast throws if the layout element has a different view type.
   * The order of lookups has no effect on the result.
   */
  public static void inject(ButterKnife.Finder finder, final com.dream.xcyf.minshengrexian7900000.me.TabMyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_my_ask, "field 'tvMyAsk'");
    target.tvMyAsk = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_user_name, "field 'tvUsername'");
    target.tvUsername = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_judge_depart, "field 'tvJudgeDepart'");
    target.tvJudgeDepart = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_logout, "field 'tvLogout'");
    target.tvLogout = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_settings, "field 'tvSettings'");
    target.tvSettings = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_connection_depart, "field 'tvConnectionDepart'");
    target.tvConnectionDepart = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_avatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_contact_us, "field 'tvContactUs'");
    target.tvContactUs = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview_had_new, "field 'ivHadNew'");
    target.ivHadNew = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_sub_center, "field 'tvSubCenter'");
    target.tvSubCenter = (TextView) view;
    view = finder.findRequiredView(source, R.id.linearlayout_logout, "field 'llLogout'");
    target.llLogout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.textview_about_app, "field 'tvAboutApp'");
    target.tvAboutApp = (TextView) view;
  }

  /**
   * All 13 fields that inject assigns are nulled, so the activity keeps no view references after
   * reset.
   */
  public static void reset(com.dream.xcyf.minshengrexian7900000.me.TabMyActivity target) {
    target.tvTitle = null;
    target.tvMyAsk = null;
    target.tvUsername = null;
    target.tvJudgeDepart = null;
    target.tvLogout = null;
    target.tvSettings = null;
    target.tvConnectionDepart = null;
    target.ivAvatar = null;
    target.tvContactUs = null;
    target.ivHadNew = null;
    target.tvSubCenter = null;
    target.llLogout = null;
    target.tvAboutApp = null;
  }
}
