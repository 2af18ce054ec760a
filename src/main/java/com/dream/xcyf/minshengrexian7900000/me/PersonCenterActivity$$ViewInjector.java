/*
 * Binds the eight views in PersonCenterActivity's layout to its fields by resource id, and clears
 * them again. inject looks up each id in source through the ButterKnife Finder and casts the view
 * to the field's widget type. reset sets the same eight fields to null.
 */
package com.dream.xcyf.minshengrexian7900000.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dream.xcyf.minshengrexian7900000.R;

public class PersonCenterActivity$$ViewInjector {
  /**
   * Each id is passed with a string naming the target field, and findRequiredView reports that
   * name when source lacks the id. A view of the wrong widget type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final PersonCenterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview_avatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textview_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_account, "field 'tvAccount'");
    target.tvAccount = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_password, "field 'tvPassword'");
    target.tvPassword = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.textview_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
  }

  /**
   * Any of these fields read after this call is null.
   */
  public static void reset(PersonCenterActivity target) {
    target.ivAvatar = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvAccount = null;
    target.tvPassword = null;
    target.tvPhone = null;
    target.tvBack = null;
  }
}
